package com.sap.brms.qrules.network1;

import com.sap.brms.qrules.rom.AbstractRecursiveOperation;
import com.sap.brms.qrules.rom.Action;
import com.sap.brms.qrules.rom.ActionRule;
import com.sap.brms.qrules.rom.ConditionStub;
import com.sap.brms.qrules.rom.ConditionValue;
import com.sap.brms.qrules.rom.Expression;
import com.sap.brms.qrules.rom.ForEachTaskAction;
import com.sap.brms.qrules.rom.Primitive;
import com.sap.brms.qrules.rom.Reference;
import com.sap.brms.qrules.rom.Ruleset;
import com.sap.brms.qrules.rom.SimpleExp;
import com.sap.brms.qrules.rom.SimpleExpList;
import com.sap.brms.qrules.rom.SimpleRangeExpression;
import com.sap.brms.qrules.rom.XmlAction;
import com.sap.brms.qrules.rom.XmlReference;
import com.sap.brms.qrules.util.RuleDetailsUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Preprocessing pass over a ruleset. It gives each kind a dense integer id, records XML element
 * names per schema and the kinds used in actions, and replaces rule and ruleset detail calls with
 * literal values.
 */
public class BvPreprocessRulesetOperation extends AbstractRecursiveOperation {
		
	private Map fKindNameVsKindId = new HashMap(51); //kind-name -> kind-id
	private List fKindsInActions = new ArrayList(); //Kinds used in actions 
	private Map fElementsOfInterestBySchemaName = new HashMap(); // schema name -> list of element names of interest
	
	//Used in preprocessing method calls used inside rule-details section 
	private Ruleset currentRuleset;
	private ActionRule currentActionRule;
	
	public int getKindCount() {
		return fKindNameVsKindId.size();
	}
	
	public Map getKindNameVsKindIdMap() {
		return fKindNameVsKindId;
	}
	
	public Map getElementsOfInterestBySchemaName() {
		return fElementsOfInterestBySchemaName;
	}
	
	/**
	 * Throws for a kind that was never added, so callers call addKind before asking for its id.
	 */
	public int getKindId(String kind) {
		Integer kindId = (Integer)fKindNameVsKindId.get(kind);

		if (kindId == null) {
			throw new IllegalArgumentException("No id assigned to kind " + kind);
		}
		return kindId.intValue();
	}
	
	public List getKindsInActions() {
		return fKindsInActions;
	}
	
	/**
	 * Only kind ids and action kinds are reset, so the next pass numbers kinds from 0 again.
	 */
	public void clear() {
		fKindNameVsKindId.clear();
		fKindsInActions.clear();
	}
	
	public void operateOnReference(Reference ref) {
		//Kind name.
		String className = ref.getClassName().intern();   
		//Method name.
		ref.getMethodName();
		ref.setClassName(className);
		
		// Static references get no kind and no kind id.
		if(ref.isItStatic())
			return;
		
		addKind(className);
		
		//Set the kind id of reference. Reference is overloaded with extra info
		ref.setKindId(getKindId(className));
	}
	
	public void operateOnXmlReference(XmlReference ref) {
		//Kind name
		String kind = ref.getKind();
		addKind(kind);
		
		//Get the actual XML element name.
		String elementName = ref.getElemName().intern();
		
		//Schema name under which the element is recorded.
		String schemaName = ref.getSchemaName().intern();
		
		//Get the list of element names for a schema name.
		List elementsOfInterest = (List)fElementsOfInterestBySchemaName.get(schemaName);
		if(elementsOfInterest == null) {
			elementsOfInterest = new ArrayList();
			fElementsOfInterestBySchemaName.put(schemaName, elementsOfInterest);
		}
		//If the current element name is not present in the list add it to the list.  
		if(!elementsOfInterest.contains(elementName)) {
			elementsOfInterest.add(elementName);
		}
	}
	
	public void operateOnAction(Action action) {
		String className = action.getClassName();
		
		if (className == null || className.length() == 0) {
			return;
		}
		
		//Interning the class name in action has to be done
		className = className.intern();
		action.setClassName(className);
		
		if(!action.isItStatic()) {
			addKind(className);
			//Set the kind id of action.
			action.setKindId(getKindId(className));
		}
		
		// Added for static and non-static actions alike, with no duplicate check, so a kind can
		// appear more than once.
		fKindsInActions.add(className);
	}

	public void operateOnXmlAction(XmlAction action) {
		String kind = action.getXmlKind();
		fKindsInActions.add(kind);
	}
	
	public void operateOnSimpleExp(SimpleExp exp) {	
		int type = exp.getType();
		//Only reference expressions are preprocessed
		if(type != SimpleExp.REFERENCE)
			return;
		
		Reference ref = exp.getReferenceValue();
		String className = ref.getClassName();
		//Method name.
		ref.getMethodName();
		
		if(className.equals("ruleutils.RuleDetails")) {
			preprocessSimpleExpForRuleDetails(exp);
		} else if(className.equals("ruleutils.RulesetDetails")) {
			preprocessSimpleExpForRulesetDetails(exp);
		}
	}

	/**
	 * The current ruleset and action rule must be visited before their nested expressions, because
	 * the detail rewrites read them.
	 */
	public void operateOnRuleset(Ruleset rs) {
		currentRuleset = rs;
	}
	
	public void operateOnActionRule(ActionRule ar) {
		currentActionRule = ar;		
	}
	/**
	 * Replace the "" literal with an empty string when it is used in a condition value.
	 */
	public void operateOnConditionStub(ConditionStub conditionStub){
		if("regular".equals(conditionStub.getStubType()) 
				&& ("java.lang.String".equals(conditionStub.getType()) || "String".equals(conditionStub.getType())))
		{
			int noOfConditionValues = conditionStub.getConditionValueCount();
			
			for(int i=0; i< noOfConditionValues; i++){
				ConditionValue value = conditionStub.getConditionValueAt(i);
				// Every condition value is assumed to hold a SimpleRangeExpression, and any
				// expression that is not a SimpleExp is assumed to be a SimpleExpList.
				Expression exp = ((SimpleRangeExpression)value.getRangeExpression()).getExpression();
				
				if(exp instanceof SimpleExp){
					if(((SimpleExp)exp).containsOnlyPrimitive() && "\"\"".equals(((SimpleExp)exp).getPrimitiveValue().getValue()))
						((SimpleExp)exp).getPrimitiveValue().setValue("");
				}
				else{
					//exp is a SimpleExpList
					SimpleExpList sExp = (SimpleExpList)exp;
					List simpleExps = sExp.getList();
					
					for(int j=0; j<simpleExps.size(); j++){
						SimpleExp simpleExp = (SimpleExp)simpleExps.get(j);
						
						if(simpleExp.containsOnlyPrimitive() && "\"\"".equals(simpleExp.getPrimitiveValue().getValue()))
							simpleExp.getPrimitiveValue().setValue("");
					}
				}				
			}
		}
	}
	
	public void operateOnForEachTaskAction(ForEachTaskAction forEachTA) {
		String kind = forEachTA.getImplicitVariableTypeName();
		
		if (kind == null || kind.length() == 0) {
			return;
		}
		
		kind = kind.intern();
		addKind(kind);
	}
	
	private void addKind(String kind) {
		//If the kind is not seen before, enter it with a unique kind-id 
		if (fKindNameVsKindId.get(kind) == null) {
			// The new id is the current map size, so ids run 0..n-1 in first-seen order. For
			// example, kinds A, B, A get ids 0, 1, 0.
			fKindNameVsKindId.put(kind, new Integer(fKindNameVsKindId.size()));
		}
	}
	
	private void preprocessSimpleExpForRuleDetails(SimpleExp exp) {
		Reference ref = exp.getReferenceValue();
		//Turn the expression into a primitive one
		exp.setType(0);
		
		String methodName = ref.getMethodName();
		Primitive primitive = null;
		
		if(methodName.equals("getRuleName")) {
			primitive = new Primitive(currentActionRule.getName());
		} else {
			// Any other method name is mapped to a property name, and that property's value
			// becomes the literal.
			String prop = RuleDetailsUtil.getPropertyGivenMethodName(methodName);
			String val = currentActionRule.getProperty(prop);
			primitive = new Primitive(val);
		}
		
		exp.setPrimitiveValue(primitive);
	}
	
	private void preprocessSimpleExpForRulesetDetails(SimpleExp exp) {
		Reference ref = exp.getReferenceValue();
		//Turn the expression into a primitive one
		exp.setType(0);
		
		String methodName = ref.getMethodName();
		Primitive primitive = null;
		
		if(methodName.equals("getProjectName")) {
			primitive = new Primitive(currentRuleset.getProjectName());
		} else if(methodName.equals("getRulesetName")) {
			primitive = new Primitive(currentRuleset.getName());
		} else {
			String prop = RuleDetailsUtil.getPropertyGivenMethodName(methodName);
			String val = currentRuleset.getProperty(prop);
			primitive = new Primitive(val);
		}
		
		exp.setPrimitiveValue(primitive);
	}
}
