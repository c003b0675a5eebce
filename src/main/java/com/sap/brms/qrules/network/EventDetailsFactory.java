/*
 * Builds the event-detail objects that describe rule expressions, arguments, actions, conditions
 * and decision-table range expressions, mostly by copying names and types from rule-model objects
 * into the matching Default*Detail classes. Each model-object overload reads the needed fields and
 * delegates to a String-based overload, so both paths yield the same kind of detail. Range
 * expressions and condition-value expressions are converted recursively: compound ranges and
 * expression lists call back into the same methods for each child, producing a tree of details in
 * the same order as the model. Every method is static and the class keeps no state.
 */
package com.sap.brms.qrules.network;

import com.sap.brms.qrules.engine.ValueObject;
import com.sap.brms.qrules.engine.ValueObjectFactory;
import com.sap.brms.qrules.eventdetails.ActionValueDetail;
import com.sap.brms.qrules.eventdetails.CompoundRangeExpressionDetail;
import com.sap.brms.qrules.eventdetails.ConditionEventDetail;
import com.sap.brms.qrules.eventdetails.ConditionValueDetail;
import com.sap.brms.qrules.eventdetails.ExpressionDetail;
import com.sap.brms.qrules.eventdetails.RangeExpressionDetail;
import com.sap.brms.qrules.eventdetails.RowDetail;
import com.sap.brms.qrules.eventdetails.SimpleFactDetail;
import com.sap.brms.qrules.eventdetails.SimpleRangeExpressionDetail;
import com.sap.brms.qrules.networkcommon.DefaultActionValueDetail;
import com.sap.brms.qrules.networkcommon.DefaultArgumentDetail;
import com.sap.brms.qrules.networkcommon.DefaultAssignActionEventDetail;
import com.sap.brms.qrules.networkcommon.DefaultCompoundRangeExpressionDetail;
import com.sap.brms.qrules.networkcommon.DefaultConditionEventDetail;
import com.sap.brms.qrules.networkcommon.DefaultConditionValueDetail;
import com.sap.brms.qrules.networkcommon.DefaultConstValueExpressionDetail;
import com.sap.brms.qrules.networkcommon.DefaultEvaluateActionEventDetail;
import com.sap.brms.qrules.networkcommon.DefaultJavaRefExpDetail;
import com.sap.brms.qrules.networkcommon.DefaultMultiExpressionDetail;
import com.sap.brms.qrules.networkcommon.DefaultRowDetail;
import com.sap.brms.qrules.networkcommon.DefaultSimpleFactDetail;
import com.sap.brms.qrules.networkcommon.DefaultSimpleRangeExpressionDetail;
import com.sap.brms.qrules.networkcommon.DefaultVarRefExpDetail;
import com.sap.brms.qrules.networkcommon.DefaultXmlRefExpDetail;
import com.sap.brms.qrules.networkcommon.SettableExpressionDetail;
import com.sap.brms.qrules.rom.Action;
import com.sap.brms.qrules.rom.Argument;
import com.sap.brms.qrules.rom.CompoundRangeExpression;
import com.sap.brms.qrules.rom.Expression;
import com.sap.brms.qrules.rom.Primitive;
import com.sap.brms.qrules.rom.RangeExpression;
import com.sap.brms.qrules.rom.Reference;
import com.sap.brms.qrules.rom.SimpleExp;
import com.sap.brms.qrules.rom.SimpleExpList;
import com.sap.brms.qrules.rom.SimpleRangeExpression;
import com.sap.brms.qrules.rom.Variable;
import com.sap.brms.qrules.rom.VariableReference;
import com.sap.brms.qrules.rom.XmlAction;
import com.sap.brms.qrules.rom.XmlReference;

import java.util.List;

public class EventDetailsFactory {
	public EventDetailsFactory(){
		
	}
	
	/**
	 * The detail carries no value when returned; callers attach one afterwards, as
	 * getExpressionDetailForConditionValueExpression does by setting a ValueObject built from the
	 * primitive.
	 */
	public static DefaultConstValueExpressionDetail createConstValueExpressionDetail(Primitive prim){
		DefaultConstValueExpressionDetail detail=  new DefaultConstValueExpressionDetail();
		return detail;
	}
	/**
	 * Reads the class and method name from the reference and delegates to the String overload, so
	 * both entry points build the same detail.
	 */
	public static DefaultJavaRefExpDetail createJavaRefExpDetail(Reference ref){
		String className= ref.getClassName();
        String memberName = ref.getMethodName();
        DefaultJavaRefExpDetail detail =createJavaRefExpDetail(className,memberName);
        return detail;
	}
	
	
	public static DefaultJavaRefExpDetail createJavaRefExpDetail(String className,String memberName){
		return new DefaultJavaRefExpDetail(className, memberName);
	}
	
	public static DefaultXmlRefExpDetail createXmlRefExpDetail(XmlReference xmlRef){
		String schemaName = xmlRef.getSchemaName();
        String returnType = xmlRef.getReturnType();
        String xpath = xmlRef.getXpath();
        String elementName = xmlRef.getElemName();
        String propertyName = xmlRef.getPropName();
        String methodName = xmlRef.getMethodName();
		
        // Argument order here follows the String overload's parameters, where methodName comes
        // before propertyName; swapping the two would store the method name as the property
        // without any error.
        DefaultXmlRefExpDetail expDetail = createXmlRefExpDetail(schemaName, returnType, xpath, elementName, methodName, propertyName);
        return expDetail;
	}
	
	public static DefaultXmlRefExpDetail createXmlRefExpDetail(String schemaName,String returnType,String xpath,String elementName, String methodName, String propertyName){
		// The constructor takes no method name, so it is supplied through the setter before the
		// detail is returned.
		DefaultXmlRefExpDetail expDetails = new DefaultXmlRefExpDetail(schemaName, returnType, xpath, elementName, propertyName);
		expDetails.setMethodName(methodName);
		return expDetails;
	}
	

	/**
	 * Name and method come from the reference, while the return type comes from the separately
	 * resolved Variable; variable must be non-null or getType throws NullPointerException.
	 */
	public static DefaultVarRefExpDetail  createVarRefExpDetail(VariableReference varRef,Variable variable){
		String variableName = varRef.getVarName();
		String retType = variable.getType();
		String methodName = varRef.getMethodName();
        DefaultVarRefExpDetail expDetail = createVarRefExpDetail(variableName, retType, methodName);
		return expDetail;
	}
	
	public static DefaultVarRefExpDetail  createVarRefExpDetail(String  variableName, String retType, String methodName){
		return new DefaultVarRefExpDetail(variableName, retType, methodName);
	}
	

	/**
	 * Pairs an already built detail for the argument's expression with the argument's declared
	 * type; the expression detail itself is not inspected.
	 */
	public static DefaultArgumentDetail createArgumentDetail(Argument arg,  ExpressionDetail argExpDetail)
			throws Exception {
		
		String argType = arg.getType() ;
		
		return new DefaultArgumentDetail(argExpDetail, argType);
	}
	
	public static DefaultMultiExpressionDetail createMultiExpressionDetail(Expression exp)
			throws Exception {
		return new DefaultMultiExpressionDetail();
	}
	
	
	
	public static DefaultConditionEventDetail createConditionEventDetail(String projectName, String rulesetName, String[] rules)
			throws Exception {
		
        DefaultConditionEventDetail conditionEventDetail = 
            new DefaultConditionEventDetail(projectName, rulesetName, rules);
        
    	return conditionEventDetail;
    	
		
	}

	
	/**
	 * Only Action and XmlAction are accepted; any other object, including null, makes the method
	 * return null instead of throwing, so callers must check the result. What is recorded is the
	 * action's toString text, not the action object.
	 */
	public static DefaultEvaluateActionEventDetail createDefaultEvaluateActionEventDetail(String projectName,
			String rulesetName, String rule, Object action, ExpressionDetail expDetail) throws Exception {
		String actionString = null;
        if (action instanceof Action || action instanceof XmlAction) {
			actionString = (action).toString();
		}else{
			return null;
		}
		DefaultEvaluateActionEventDetail actionEventDetail = 
				new DefaultEvaluateActionEventDetail(projectName, rulesetName, rule, actionString, expDetail);    	
		return actionEventDetail;
		
	}
	

	
	public static DefaultAssignActionEventDetail createDefaultAssignActionEventDetail(String projectName,
			String rulesetName, String rule,ExpressionDetail expDetail
    		,Action action, ValueObject value) throws Exception {
	 // action must be non-null; its toString text and its variable name are stored next to the
	 // assigned value.
	 String actionString = action.toString();
		String varName = action.getVarName();
		
		DefaultAssignActionEventDetail dasaed = 
						new DefaultAssignActionEventDetail(projectName, rulesetName, 
																							  rule,varName,expDetail, value, actionString);
		return dasaed;
	}
	
	/**
	 * For an Action, only the EVALUATE type is handled: without a variable name it becomes a Java
	 * reference on class and method, otherwise the variable is looked up through the token's
	 * engine to get its return type. Other Action types fall out of the switch, and they, like
	 * objects that are neither Action nor XmlAction, give null.
	 */
	public static ExpressionDetail getActionExpression(Object action, ReteToken token)
	throws Exception {
		if (action instanceof Action) {
      	  Action act = (Action) action;
      	  int type = act.getType();
      	  switch(type){
      	  case Action.EVALUATE:
      		  String className = act.getClassName();
      	      String memberName = act.getMethodName();
      	      String varName = act.getVarName();
      	      
      	      if (varName == null) {
      	    	  return createJavaRefExpDetail(className,memberName);
      	      }else {
      	    	  Variable variable = token.getEngine().getVariable(varName);
      	    	  	String retType = variable.getType();
      		   return createVarRefExpDetail(varName, retType, memberName); 
      	      }
      	  }
        } else if (action instanceof XmlAction) {
      	  XmlAction act = (XmlAction) action;
      	  // XmlAction fields map one to one onto the String overload, again with the method name
      	  // before the property name.
      	  return createXmlRefExpDetail(act.getSchemaName(), act.getReturnType(), act.getXpath(), act.getElementName(), act.getMethodName(), act.getPropertyName());
        }
		return null;
	}

	public static ConditionValueDetail getConditionValueDetail(
			final String projectName, final String rulesetName,
			final String decisionTableName) {
		return new DefaultConditionValueDetail(projectName, rulesetName, decisionTableName);
	}

	/**
	 * Precondition: rangeExpression is either compound or simple, since the else branch casts; any
	 * other subtype throws ClassCastException, and null passes the cast but fails later when its
	 * comparator is read.
	 */
	public static RangeExpressionDetail getRangeExpressionDetail(final String projectName, final String rulesetName,
			final String decisionTableName,final RangeExpression rangeExpression) throws Exception{
		if(rangeExpression instanceof CompoundRangeExpression){
			CompoundRangeExpression compRangeExp = (CompoundRangeExpression)rangeExpression;
			return getCompoundRangeExpressionDetail(projectName, rulesetName, decisionTableName, compRangeExp);
		}else{
			SimpleRangeExpression simpleRangeExp = (SimpleRangeExpression)rangeExpression;
			return getSimpleRangeExpressionDetail(projectName, rulesetName, decisionTableName, simpleRangeExp);
		}
	}

	/**
	 * Each child goes back through getRangeExpressionDetail, so nested compounds recurse to any
	 * depth and children are added in list order. For example, an operator joining a simple range
	 * and a compound of two simple ranges yields a compound detail with one simple child and one
	 * compound child holding two. An empty list gives a detail with only the operator set. All
	 * children share the project, ruleset and table names.
	 */
	@SuppressWarnings("unchecked")
	public static CompoundRangeExpressionDetail getCompoundRangeExpressionDetail(final String projectName, final String rulesetName,
			final String decisionTableName,final CompoundRangeExpression crExp) throws Exception{
		DefaultCompoundRangeExpressionDetail cred = new DefaultCompoundRangeExpressionDetail(projectName, rulesetName, decisionTableName);
		cred.setOperator(crExp.getOperator());
		List rangeExpList = crExp.getExpressionList();
		for(int i=0; i<rangeExpList.size(); i++){
			RangeExpression rangeExp = (RangeExpression)rangeExpList.get(i);
			cred.add(getRangeExpressionDetail(projectName, rulesetName, decisionTableName, rangeExp));	
		}
		return cred;
	}

	/**
	 * Copies project and ruleset from the condition event, plus both sides, the comparator and the
	 * involved business objects. The comparator is read only through DefaultConditionEventDetail,
	 * so conditionEventDetail must be that class or the cast throws ClassCastException.
	 */
	public static SimpleFactDetail getSimpleFactDetails(final String decisionTableName,
			ConditionEventDetail conditionEventDetail) throws Exception {
		String projectName= conditionEventDetail.getProjectName() ;
        String rulesetName= conditionEventDetail.getRulesetName() ;
       
        DefaultSimpleFactDetail defaultSimpleFactDetails = 
              new DefaultSimpleFactDetail( projectName,  rulesetName, 
                                          decisionTableName);
        defaultSimpleFactDetails.setLHS(conditionEventDetail.getLeftSideValue());
        defaultSimpleFactDetails.setRHS(conditionEventDetail.getRightSideValue());
        defaultSimpleFactDetails.setComparator(((DefaultConditionEventDetail)conditionEventDetail).getStringComparator());
        defaultSimpleFactDetails.setBusinessObjectsInvolvedInCondition(conditionEventDetail.getBusinessObjectsInvolvedInCondition());
        
        return defaultSimpleFactDetails;
	}

	/**
	 * The comparator is copied as is, and the compared expression goes through
	 * getExpressionDetailForConditionValueExpression, which returns a multi-expression detail when
	 * the expression is a list.
	 */
	public static SimpleRangeExpressionDetail getSimpleRangeExpressionDetail(final String projectName, final String rulesetName,
			final String decisionTableName,final SimpleRangeExpression srExp) throws Exception{

		DefaultSimpleRangeExpressionDetail dsred = new DefaultSimpleRangeExpressionDetail(projectName, rulesetName, decisionTableName);
		dsred.setComparator(srExp.getComparator());
		com.sap.brms.qrules.rom.Expression exp =  srExp.getExpression();
		dsred.setExpressionDetail(getExpressionDetailForConditionValueExpression(exp));
		
		return dsred;
	}
	
	/**
	 * A SimpleExp is mapped by its type code; any other expression is treated as a SimpleExpList
	 * and each element is converted recursively into a DefaultMultiExpressionDetail in list order.
	 */
	public static ExpressionDetail getExpressionDetailForConditionValueExpression(
			com.sap.brms.qrules.rom.Expression exp) throws Exception {
		
			if (exp instanceof SimpleExp) {
				ExpressionDetail detail=null;
				SimpleExp simpleExp = (SimpleExp) exp; 
				int type = simpleExp.getType() ;
				// 0: primitive, 1: java reference, 3: xml reference, 2: variable reference
				if (type == SimpleExp.PRIMITIVE){								
					Primitive primitive = ((SimpleExp) exp)
					.getPrimitiveValue();
					 detail = createConstValueExpressionDetail(primitive);
					 
					 // The constant detail is created empty, so the primitive's raw value is
					 // wrapped in a ValueObject through the shared factory and attached here.
					 ValueObjectFactory factory = ValueObjectFactory.getFactory();
					 ValueObject value = factory.createValueObject(primitive.getValue());
					 (( DefaultConstValueExpressionDetail )detail).setValueObject(value);
    
				}else if (type == SimpleExp.REFERENCE){
					 detail = createJavaRefExpDetail(simpleExp.getReferenceValue());
				}else if (type == SimpleExp.XML_REFERENCE){
					detail = createXmlRefExpDetail(simpleExp.getXmlReferenceValue());
					// XML and variable references return at once, so unlike constants and Java
					// references they do not get bracket counts set below.
					return detail;
				} else if (type == SimpleExp.VARIABLE_REFERENCE) {
					VariableReference variableReference = simpleExp.getVariableReferenceValue();
					// The return type is taken from the expression's own Java type rather than
					// from a resolved Variable, so no engine or token is needed here.
					detail = createVarRefExpDetail(variableReference.getVarName(),simpleExp.getJavaType(), variableReference.getMethodName());
					return detail;
				}
				// detail stays null only when the type code matches none of the four branches;
				// null is then returned with no bracket counts set.
				if(detail!=null){
					 (( SettableExpressionDetail )detail).setNoOfCloseBrackets(simpleExp.getCloseBracketCount());
					 (( SettableExpressionDetail )detail).setNoOfOpenBrackets(simpleExp.getOpenBracketCount());
				}
				
				return detail;
			} else {
				 // Any non-SimpleExp is cast to SimpleExpList, so another Expression subtype
				 // throws ClassCastException. An empty list yields an empty multi-expression
				 // detail, and nested lists recurse.
				 List expList= ((SimpleExpList)exp).getList();
				 DefaultMultiExpressionDetail dmed= new DefaultMultiExpressionDetail();
				 for (int i=0; i< expList.size(); i++) {				  
					 
					 dmed.addExpressionDetail(getExpressionDetailForConditionValueExpression((com.sap.brms.qrules.rom.Expression)expList.get(i)));
				 }
				
				return  dmed;
			}
	}
	
	public static ActionValueDetail getActionValueDetail(final String projectName, final String rulesetName,
			final String decisionTableName) {
		return new DefaultActionValueDetail(projectName, rulesetName,decisionTableName);
	}

	public static RowDetail getRowDetail(final String projectName, final String rulesetName,
			final String decisonTableName) {
		return new DefaultRowDetail(projectName, rulesetName,decisonTableName);
	}
	

}
