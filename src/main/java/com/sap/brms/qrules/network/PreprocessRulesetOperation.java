/*
 * Recursive operation that prepares a ruleset's object tree before use. As it walks the tree, it
 * interns class names and gives each class an id and each argument-free method a per-class index,
 * both in order of first appearance. It records the current ruleset and action rule, which it
 * later uses to replace calls to the rule and ruleset detail helpers with constant primitives.
 * Those operations need the ruleset and rule to be visited before their expressions. It also turns
 * String condition values that are just two quote characters into empty strings.
 */
package com.sap.brms.qrules.network;

import com.sap.brms.qrules.rom.AbstractRecursiveOperation;
import com.sap.brms.qrules.rom.Action;
import com.sap.brms.qrules.rom.ActionRule;
import com.sap.brms.qrules.rom.ConditionStub;
import com.sap.brms.qrules.rom.ConditionValue;
import com.sap.brms.qrules.rom.Expression;
import com.sap.brms.qrules.rom.Primitive;
import com.sap.brms.qrules.rom.Reference;
import com.sap.brms.qrules.rom.Ruleset;
import com.sap.brms.qrules.rom.SimpleExp;
import com.sap.brms.qrules.rom.SimpleExpList;
import com.sap.brms.qrules.rom.SimpleRangeExpression;
import com.sap.brms.qrules.util.RuleDetailsUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PreprocessRulesetOperation extends AbstractRecursiveOperation {


    /**
     * Both maps persist across calls until clear, so ids keep counting across every reference
     * visited.
     */
    private Map fKindNameVsKindId = new HashMap(51);   //Kind Name vs Kind Id map. Use to get the Kinds count
    private Map fKindNameVsMethodIdMap = new HashMap(51);   //Kind Name vs map of its own Method Map as Method Name by Method Id;
    
    private Ruleset currentRuleset;
    private ActionRule currentActionRule;

    /**
     * Clear this object and make it ready for next ruleset processing.
     */
    public void clear() {
        fKindNameVsKindId.clear();
        fKindNameVsMethodIdMap.clear();
        currentRuleset = null;
        currentActionRule = null;
    }
    
    public void operateOnRuleset(Ruleset rs)
    {
    	currentRuleset = rs;
    }
    
    public void operateOnActionRule(ActionRule ar)
    {
    	currentActionRule = ar;
    }

    public void operateOnReference(Reference ref) {
        String className = ref.getClassName();
        String methodName = ref.getMethodName();
        // Interning lets equal class names share one String instance; a null class name throws
        // here.
        ref.setClassName(className.intern());
        //Map to Assign Method ids, (key: method name) value: id
        Map methodIdMap = null;
        //the following block, creates kind name vs id and method id
        if (fKindNameVsKindId.get(className) == null) {
            // Ids follow first appearance: the first class seen gets 0, the next new class 1.
            fKindNameVsKindId.put(className, new Integer(fKindNameVsKindId.size()));
            methodIdMap = new HashMap(21);
            fKindNameVsMethodIdMap.put(className, methodIdMap);
        } else {
            methodIdMap = (Map)fKindNameVsMethodIdMap.get(className);
        }
        // References with arguments, or without a method name, get no index. Example: getA then
        // getB on one class get 0 and 1, and a later getA again gets 0.
        if (!ref.hasArguments() && methodName != null) {
            Integer intObj = (Integer)methodIdMap.get(methodName);
            if (intObj == null) {
                intObj = new Integer(methodIdMap.size());
                methodIdMap.put(methodName, intObj);
            }
            ref.setMethodIndex(intObj);
        }
    }

    public  void operateOnAction(Action action)
    {
    	String className = action.getClassName();
    	action.setClassName(className.intern());
    }
    
    
    
    
    public void operateOnSimpleExp(SimpleExp exp)
    {
    	int type  = exp.getType();
    	// type 1: reference
    	if(type == SimpleExp.REFERENCE)
    	{
    		//check if RuleDetails or RulesetDetails static method call
    		Reference ref = exp.getReferenceValue();
    		String className = ref.getClassName();
    		ref.getMethodName();
    		// Only these two helper classes are rewritten; any other reference is left untouched.
    		if(className.equals("ruleutils.RuleDetails"))
    		{
    			preprocessSimpleExpForRuleDetails(exp);
    		}
    		else if(className.equals("ruleutils.RulesetDetails"))
    		{
    			preprocessSimpleExpForRulesetDetails(exp);
    		}
    	}
    }
    
    private void preprocessSimpleExpForRuleDetails(SimpleExp exp)
    {
    	Reference ref = exp.getReferenceValue();
    	// type 0: primitive
    	exp.setType(0);
    	String methodName = ref.getMethodName();
    	Primitive primitive = null;
    	// getRuleName uses the rule's name. Any other method name is mapped to a property name,
    	// whose value is read from the current action rule, which must be set by then.
    	if(methodName.equals("getRuleName"))
    	{
    		primitive = new Primitive(currentActionRule.getName());
    	} else
    	{
    		String prop = RuleDetailsUtil.getPropertyGivenMethodName(methodName);
    		String val = currentActionRule.getProperty(prop);
    		primitive =new Primitive(val);
    	}
    	exp.setPrimitiveValue(primitive);
    }
    
    private void preprocessSimpleExpForRulesetDetails(SimpleExp exp)
    {
    	Reference ref = exp.getReferenceValue();
    	// type 0: primitive
    	exp.setType(0);
    	String methodName = ref.getMethodName();
    	Primitive primitive = null;
    	// getProjectName and getRulesetName read the ruleset directly; other methods go through
    	// the same property-name mapping as rule details.
    	if(methodName.equals("getProjectName"))
    	{
    		primitive = new Primitive(currentRuleset.getProjectName());
    	}else if(methodName.equals("getRulesetName"))
    	{
    		primitive = new Primitive(currentRuleset.getName());
    	} else
    	{
    		String prop = RuleDetailsUtil.getPropertyGivenMethodName(methodName);
    		String val = currentRuleset.getProperty(prop);
    		primitive = new Primitive(val);
    	}
    	exp.setPrimitiveValue(primitive);
    }
    
    
    
    public void operateOnConditionStub(ConditionStub conditionStub)
    {
    	//Is the conditionStub type a String?
    	if("regular".equals(conditionStub.getStubType()))
    	{
    		if("java.lang.String".equals(conditionStub.getType()) || "String".equals(conditionStub.getType()))
    		{
    			for(int i = 0; i< conditionStub.getConditionValueCount(); i++)
    			{
    				ConditionValue value = conditionStub.getConditionValueAt(i);
    				// The range expression is taken to be a SimpleRangeExpression, and any
    				// expression that is not a SimpleExp to be a SimpleExpList; other shapes throw
    				// ClassCastException.
    				Expression exp = ((SimpleRangeExpression)(Object)value.getRangeExpression()).getExpression();
    				if(exp instanceof SimpleExp)
    				{
    					if(((SimpleExp)exp).containsOnlyPrimitive())
    					{
    						//A value of two quote characters becomes the empty string
    						if("\"\"".equals(((SimpleExp)exp).getPrimitiveValue().getValue()))
    							((SimpleExp)exp).getPrimitiveValue().setValue("");
    					}
    				}
    				else
    				{
    					SimpleExpList sExp = (SimpleExpList)exp;
    					List simpleExps = sExp.getList();
    					for(int j=0; j< simpleExps.size(); j++)
    					{
    						SimpleExp simpleExp = (SimpleExp)simpleExps.get(j);
    						if(simpleExp.containsOnlyPrimitive())
        					{
        						//A value of two quote characters becomes the empty string
        						if("\"\"".equals(simpleExp.getPrimitiveValue().getValue()))
        							simpleExp.getPrimitiveValue().setValue("");
        					}
    					}
    				}
    			}
    		}
    	}
    }
}
