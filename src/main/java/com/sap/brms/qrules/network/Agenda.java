package com.sap.brms.qrules.network;

import com.sap.brms.commons.logging.LogManager;
import com.sap.brms.commons.logging.Logger;
import com.sap.brms.commons.logging.SeverityLevel;
import com.sap.brms.qrules.networkcommon.EngineUtil;
import com.sap.brms.qrules.rom.Expression;
import com.sap.brms.qrules.rom.RulePriority;
import com.sap.brms.qrules.rom.Ruleset;
import com.sap.brms.qrules.rom.RulesetFunctionResult;
import com.sap.brms.qrules.rom.RulesetFunctionSignature;
import com.sap.brms.qrules.util.Counter;
import com.sap.brms.qrules.util.PrimitiveUtil;
import com.sap.brms.qrules.util.Types;
import com.sap.brms.qrules.util.Value;

import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Vector;

/**
 * The agenda keeps track of activations and fires the highest priority rule.
 * It also keeps statistics about the rules fired during a run.
 * Implementation: 
 * The agendas consists of a list of ActivationInfo objects, one for each priority.
 * When all the activationInfo objects are emptied, it means, that the agenda is empty too.
 * The list of ActivationInfo objects should always be kept sorted in descending order of priority.
 */
public class Agenda {

	public static final Logger logger = LogManager.getLogger(Agenda.class);

	private Rete rete;    
	
	/**
	 * Priority of the activation taken most recently in runActivations. addActivation reads it to
	 * decide whether a new activation may enter the agenda, and it treats -1 as no limit.
	 */
	private RulePriority currentFiredPriority;
	/**
	 * Rule name to Integer count, summed over every run. runActivations and reset never clear it;
	 * only clearActivationsFired does.
	 */
	private java.util.Map activationsFired;
	/**
	 * Rule name to Counter for the current run only. runActivations swaps in a new map at its
	 * start, so a map fetched before a run keeps the older counts.
	 */
	private java.util.Map latestActivationFired;
	
	/**
	 * Holds at most one ActivationInfo per priority, sorted by descending priority (see
	 * addActivation). Emptied entries stay in the list until reset.
	 */
	private java.util.List/*<ActivationInfo>*/ fActivationInfoList;
	
	/**
	 * information that the agenda needs to track for each priority value
	 * 
	 */
	private static class ActivationInfo {
		/**
		 * the priority for this information object
		 */
		private int priority;
		
		/**
		 * the list of activations with the same priority
		 */
		private List/*<Activation>*/ activationList = new LinkedList/*<Activation>*/();
		
		/**
		 * constructor
		 * 
		 * @param priority the priority of this ActivationInfo object
		 */
		public ActivationInfo(int priority) {
			this.priority = priority;
		} 
		
		/**
		 * adds an activation to its own list of activations only if the priority matches
		 * 
		 * @param activation the activation being added
		 * @return true if the activation was added
		 */
		public boolean addActivation(Activation activation) {
			boolean retVal = false;
			
			final RulePriority rp = activation.getRulePriority();
			final int val = compareToPriority(rp.getPriority());
			if (val == 0) {
				activationList.add(activation);
				retVal = true;
			}
			
			return retVal;
		}
		
		public int getActivationCount() {
			return activationList.size();
		}
		
		/**
		 * A match needs an equal rule name and a token that contains t, so retracting one fact
		 * removes every activation whose token includes it. The iterator's own remove keeps the
		 * loop valid while entries are dropped.
		 */
		public void removeMatchingActivations(String rule, ReteToken t) {
			Iterator iterator = activationList.iterator();			
			while (iterator.hasNext()) {
				Activation a = (Activation) iterator.next();
				if (a.getRule().equals(rule) && a.getToken().contains(t)) {
					iterator.remove();
					a.clear();
				}
			}
		}
		
		/**
		 * Activations are appended at the end, so the first active entry is the oldest one.
		 * Inactive entries before it are skipped and left in the list.
		 */
		public Activation removeOldestActivation() {
			Activation retVal = null;
			Iterator iterator = activationList.iterator();
			
			while (iterator.hasNext()) {
				Activation a = (Activation) iterator.next();
				if (!a.isInactive()) {
					retVal = a;
					iterator.remove();
					// retain the token and handle
					break;
				}
			}
			
			return retVal;
		}
		
		/**
		 * Returns the live list, so a change made by the caller changes the agenda.
		 */
		public List getAllActivations() {
			return activationList;
		}
		
		/**
		 * Returns 0 for an equal priority, -1 when this object's priority is lower than p and 1
		 * when it is higher. For example, priority 5 against p = 7 gives -1.
		 */
		public int compareToPriority(int p) {
            int retVal = -1;
            if (priority == p) {
                retVal = 0;
            } else if (priority < p) {
                retVal = -1;
            } else {
                retVal = 1;
            }
			return retVal;
		}
	}
	
	public Agenda(Rete rete) { 
	      this.rete = rete;
	      // the number here does not signify anything
	      fActivationInfoList = new ArrayList/*<ActivationInfo>*/(10);
          activationsFired = new HashMap/*<String, Integer>*/(21);
          latestActivationFired = new HashMap/*<String, Counter>*/(21);
          currentFiredPriority = new RulePriority();
	}
	
	/**
	 * clear the activationList and reset the current fired priority
	 * This is called as a part of flushing out the working memory fact base.
	 */
	public void reset() {
		// Drops all pending activations and the priority limit; both fired-count maps are kept.
		fActivationInfoList.clear();
		currentFiredPriority = new RulePriority();
	}
		
    /**
     * Fires all the activations, highest priority first.
	 * @exception ReteException the wrapper for all exceptions thrown
     */
    public void runActivations() throws ReteException {
        logger.debugTWithMessageId("BRM.engine.000017", "Run activations for ruleset {0}",
                                    new Object[] { rete.getRuleset().getName() });
        
        latestActivationFired = new HashMap/*<String, Counter>*/();
        Activation lastFired = null;
        
		// find out if the engine should terminate on exceptions
        Ruleset rs = rete.getRuleset();
        // Only "yes", in any letter case, stops the run. A missing property or any other value
        // keeps firing after a failed rule.
        String stopOnExceptionProperty = rs.getProperty("StopExecutionOnException");
        //if the property does not exist, the default is No
        if (stopOnExceptionProperty == null) {
            stopOnExceptionProperty = "no";
        }
        final boolean stopOnExceptionFlag = "yes".equalsIgnoreCase(stopOnExceptionProperty);
                		
		// Each pass scans again from the highest priority, so activations added while a rule fires
		// are seen on the next pass. The loop ends when no active activation is left.
		while (true) {
			// the activation found is banished from the agenda, and
            // may still be active, but never tried again
            Activation a = getTopPriorityActivation();
		
            if (a == null) {
            	break;
            } else {
                // Set before firing so that activations created during fire are checked against
                // this priority in addActivation.
                currentFiredPriority = a.getRulePriority();
            }
            
		    try {
                rete.notifyBeforeRuleFiring(a.getRule());
                
		    	a.fire(rete);
		        // Only set when fire returns normally.
		        lastFired = a;
		    } catch (Exception anye){
		        if (stopOnExceptionFlag){
		            Exception actualException = anye;
	                // The rule's own exception becomes the cause. If the target is not an
	                // Exception, the InvocationTargetException itself is wrapped.
	                if(anye instanceof InvocationTargetException){
	                    Throwable t = (((InvocationTargetException) anye).getTargetException()); 
	                    if(t instanceof Exception){
	                        actualException = (Exception) t;
	                    }     
	                }
	                throw new ReteException("Exception in firing rule "+a.getRule(),actualException);
		        }
		        // From here on the failure is only logged. The rule is still reported to
		        // notifyRuleFiring and still counted below.
		        logger.errorTWithMessageId("BRM.engine.000018", "Exception in firing rule {0}", new Object[]{a.getRule()});
			    if(anye instanceof InvocationTargetException){
//                  TODO: add two exception parameters to the error calls
		           logger.traceThrowableTWithMessageId(SeverityLevel.ERROR, ((InvocationTargetException)anye).getTargetException(), "BRM.engine.000019", "Exception in firing rule {0}", new Object[]{a.getRule()});
			    }else{
                   logger.traceThrowableTWithMessageId(SeverityLevel.ERROR, anye, "BRM.engine.000020", "Exception in firing rule {0}", new Object[]{a.getRule()});
			    }
		    }
		    
		    rete.notifyRuleFiring(a.getRule());
		    
		    // the counter for currently fired rules is updated
            int latestCount = 1;
            // A new Counter replaces the old one each time, so a third firing in this run stores
            // Counter(3).
            Counter latestCountInt = (Counter) latestActivationFired.get(a.getRule());
            if (latestCountInt != null) {
                latestCount = latestCountInt.getCount();
                latestCount++;
            } 
            latestActivationFired.put(a.getRule(), new Counter(latestCount));
		
            // the counter for all the rules is updated here
            int count = 1;
            Integer countInt = (Integer) activationsFired.get(a.getRule());
            if (countInt != null) {
                count = countInt.intValue();
                count++;
            } 
            activationsFired.put(a.getRule(), new Integer(count));
		}
        
        // Statistics are shown only when at least one fire returned normally, and then through the
        // last such activation.
        if (lastFired != null) {
            lastFired.displayStatistics();
        }		
    }
    
	/**
	 * call this method after running the rules if the ruleset has a valid signature with result
     * This method assumes that it is being called after the rules are run.
	 * @exception ReteException the wrapper for all exceptions thrown
	 */
	public void computeFunctionResult() throws ReteException {
		// get the result of executing the ruleset
	    // and store it into the network
        RulesetFunctionSignature signature = rete.getRuleset().getRulesetFunctionSignature();
	    // Without a signature or a result expression, no result is set.
	    if(signature != null){
	        RulesetFunctionResult result = signature.getResult();	        
	        Expression resultValueMappedExpression = result.getResultValue();		
	        if(resultValueMappedExpression != null){
	            ExpressionEvaluator evaluator = rete.getContext().getExpressionEvaluator();
		        try{
		            // The token holds no facts; it only gives the evaluator a fact resolver.
		            ReteToken dummy = new SignatureReteToken(rete);
		            dummy.setFactResolver(rete.getContext().getFactResolver());
		            Value resultValue = evaluator.evaluateExpression(resultValueMappedExpression, dummy, true);		
		            //get the formal signature type
		            String resultType = EngineUtil.getJavaTypeOfRulesetFunctionResult(result);	            
		            //do the conversion from Value to the actual object
		            if(!result.isMultiple()){
		                // Single result: converted to the Java type of the signature through
		                // getActualValue.
		                rete.setRulesetFunctionResult(getActualValue(resultType,resultValue));
		            } else {
		                Object resultRefValue = resultValue.getData();
		                // Multiple result: each list element is converted separately. Data that is
		                // not a List is stored unconverted.
		                if (resultRefValue instanceof List) {
		                    List/*<Object>*/ resultRefValueList = (List) resultRefValue;
		                    List/*<Object>*/ actualFunctionResult = new ArrayList();
		                    for(int i = 0; i < resultRefValueList.size(); i++){
		                        Object element = resultRefValueList.get(i);
		                        actualFunctionResult.add(EngineUtil.convertValue(resultType, element));
		                    }
		                    rete.setRulesetFunctionResult(actualFunctionResult);
		                } else {
		                    rete.setRulesetFunctionResult(resultRefValue);
		                }
		            }
		        }catch(InsufficientDataForEvaluationException e){
		            // Missing data is logged at debug level only, and the ruleset result is not
		            // set.
		            logger.debugTWithMessageId("BRM.engine.000021", "Could not compute the ruleset function result for ruleset {0} of project {1}. The cause is : {2}", 
		                                        new Object[]{rete.getRuleset().getName(), rete.getRuleset().getProjectName(), e.getMessage()});
		        }catch(Exception e){
			        throw new ReteException("Exception in evaluating function result for ruleset "+rete.getRuleset().getName(), e);
			    }
	        }
	    
	    }
	}
	
	/**
	 * gets the Java Object from the Value object
	 * 
	 * @param type
	 * @param value
	 * @return the Java object deduced from the type and value creating a matching object
	 * @throws Exception 
	 */
	public Object getActualValue(String type, Value value) throws Exception {
	    // A null Value gives null, whatever the type.
	    if(null == value){
	        return null;
	    }
	    
	    // This null shortcut applies only to numeric target types. Other types go on to
	    // adjustObject.
	    if(PrimitiveUtil.canBeTreatedAsNumeric(type)){
	        int valueType = value.getType();
	        if(valueType == Types.NULL){
	            //doing Value(value.fData, Type.Float).adjustObject() on a reference value
	            //will throw an exception. so return null here
	            //this can happen when for example a function signature
	            //which has Float as result has resultvalue as null i.e. things
	            //like set ((out)) to null
	            return null;
	        }
	    }
	    
	    // The conversion works on a new Value built with the target type, and returns its adjusted
	    // data.
	    Value newValue = new Value(value.fData, Types.getTypeByName(type));
	    newValue.adjustObject();
	    return newValue.fData;
	}
	
	/**
	 * @return the top priority activation. The method expects the activations to be sorted according
	 * to priority, and returns the first activation that was added to the agenda for the highest priority.
	 */
	private Activation getTopPriorityActivation() {
		// Removes and returns the oldest active activation of the highest priority that still has
		// one. Returns null when every entry is empty or inactive.
		Activation retVal = null;
		
		Iterator iterator = fActivationInfoList.iterator();
		while (iterator.hasNext()) {
			ActivationInfo aInfo = (ActivationInfo) iterator.next();
			retVal = aInfo.removeOldestActivation();
			if (retVal != null) {
				break;
			}
		}
		
		return retVal;
	}

	/**
	 * @return a list of all the activations in the Agenda
	 */
	public List getActivations() {
		// A new flat list in agenda order: highest priority first, oldest first within a priority.
		// Inactive activations are included.
		List retVal = new Vector(10); // the number here has no significance
		
		// get the activations from each of the ActivationInfo objects
		Iterator iterator = fActivationInfoList.iterator();
		while (iterator.hasNext()) {
			ActivationInfo aInfo = (ActivationInfo) iterator.next();
			retVal.addAll(aInfo.getAllActivations());
		}
		
		return retVal;
	}
	
	/**
	 * adds an activation to the internal structure, based on priority the decision to add or not
	 * is made.
	 * 
	 * @param a the activation being added
	 */
	public void addActivation(Activation a) {
		boolean doAdd = false;
	      // When the network allows it, every priority is accepted regardless of the rule
	      // currently firing.
	      if (rete.canActivateHigherPriorityRule()) {
	            // high priority rule activations are allowed to be added to the agenda
	            doAdd = true;
	        } else if (currentFiredPriority.getPriority() == -1) {
	            doAdd = true;
	        } else if (a.getRulePriority().getPriority() <= currentFiredPriority.getPriority()) {
	            doAdd = true;
	        } else {
	            a.ignore();
	            doAdd = false;
	        }

	        if (doAdd) {
		
		RulePriority rp = a.getRulePriority();
		int count = fActivationInfoList.size();
		
		
		ActivationInfo aInfo = null;
		int priority = rp.getPriority();
		
		boolean done = false;
		// where should this priority be inserted
		for (int i = 0; i < count; i++) {
			aInfo = (ActivationInfo) fActivationInfoList.get(i);
			int val = aInfo.compareToPriority(priority);
			if (val == 0) {
				aInfo.addActivation(a);
				done = true;
				break;
			} else if (val == -1) {
	            aInfo = new ActivationInfo(priority);
	            aInfo.addActivation(a);
				fActivationInfoList.add(i, aInfo);
				done = true;
				break;
			} else {
				// val is 1 so proceed
				continue;
			}
		}
		
		// Also covers the empty list.
		if (!done) { // insert at the end as this is of the lowest priority
            aInfo = new ActivationInfo(priority);
            aInfo.addActivation(a);
			fActivationInfoList.add(aInfo);
		}
	        }
	}
	
	/**
	 * if there are any matching activations in the agenda, then they are removed. This is usually
	 * caused by a retract or modify.
	 * 
	 * @param rule the rule name
	 * @param t the ReteToken
	 */
	public void removeActivation(String rule, ReteToken t) {
		// Every priority is searched because only the rule name and token are known here.
		int count = fActivationInfoList.size();
		for (int i = 0; i < count; i++) {
			ActivationInfo aInfo = (ActivationInfo) fActivationInfoList.get(i);
			aInfo.removeMatchingActivations(rule, t);
		}
	}
		
	/**
	 * returns the list of activations for a given rule & ReteToken from all the ActivationInfo
	 * objects in the list.
	 * 
	 * @param rule the rule name
	 * @param t the ReteToken
	 * @return the list of activations that match the rule and ReteToken
	 */
	public List getActivations(String rule, ReteToken t) {
		List retVal = new ArrayList(10); // Ok to change
		
		int count = fActivationInfoList.size();
		for (int i = 0; i < count; i++) {
			ActivationInfo aInfo = (ActivationInfo) fActivationInfoList.get(i);
			List actList = aInfo.getAllActivations();
			Iterator iterator = actList.iterator();
			while (iterator.hasNext()) {
				Activation act = (Activation) iterator.next();
				// Tokens are compared with equals here, while removeActivation uses contains. A
				// token that is only part of an activation's token is found there but not here.
				if (act.getRule().equals(rule) && act.getToken().equals(t)) {
					retVal.add(act);
				}
			}
		}
		
		return retVal;
	}
	
	/**
	 * @return the activations fired map
	 */
	public Map getActivationsFired() {
		// Returns the live map rather than a copy.
		return activationsFired;
	}
	
	/**
	 * clears the activations fired map
	 */
    public void clearActivationsFired() {
        this.activationsFired.clear();
    }
    
    /**
	 * @return the latest activations fired map
	 */
	public Map getLatestActivationsFired() {
		return latestActivationFired;
	}
	
	/**
	 * clears the latest activations fired map
	 */
    public void clearLatestActivationsFired() {
        this.latestActivationFired.clear();
    }
    
}
