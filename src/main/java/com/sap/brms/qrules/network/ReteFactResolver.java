package com.sap.brms.qrules.network;

import com.sap.brms.qrules.rom.Action;
import com.sap.brms.qrules.rom.Argument;
import com.sap.brms.qrules.rom.Expression;
import com.sap.brms.qrules.rom.Reference;
import com.sap.brms.qrules.rom.SimpleExp;
import com.sap.brms.qrules.rom.SimpleExpList;
import com.sap.brms.qrules.rom.Variable;
import com.sap.brms.qrules.rom.VariableReference;
import com.sap.brms.qrules.rom.XmlAction;
import com.sap.brms.qrules.rom.XmlReference;

import java.util.Enumeration;
import java.util.Iterator;
import java.util.List;

/**
 * ReteFactResolver - Identifies fact objects based on rule and token.
 */
public class ReteFactResolver
{

/**
 * resolveChangedVariable - Method to resolve changed variable objects and
 * add them to a collection of changed objects.
 *
 * @param className - Name of class to be resolved.
 * @param token - Token containing hierarchy tree for fact object.
 * @param changedFacts - Collection to add the changed fact object to.
 * @param checkAllFacts - Flag for checking all facts for resolution (if variable not found).
 */
public static void resolveChangedVariable(String className, ReteToken token, boolean checkAllFacts, List changedFacts) 
{
    //Resolve class name to fact object.
    ReteFact ff = (ReteFact)token.getFact(className);
    
    // A fact found in the token is added once. The engine-wide scan happens only when the token
    // has no such fact and checkAllFacts is set.
    if (ff != null) 
    {
        //Add fact object to collection.
        if(!changedFacts.contains(ff))
        {
            // contains compares by equals and scans the list, so each addition costs time linear
            // in the list size.
            changedFacts.add(ff);
        }
    }
    else if (checkAllFacts)
    {
		//Get the engine, which contains all the facts
        Rete engine = token.getEngine();

        //Loop over the collected facts.
	    for (int i = 0; i < engine.facts.size(); i++)
        {
            //Resolve the current fact  of the facts array.
            ReteFact curr = (ReteFact)engine.facts.get(i);

            //If the current fact object is of the kind referenced by the method name.
            if (curr.doesFactMatchKind(className))
            {
                //If fact has not already been added then add it to the to the collection.
                if(!changedFacts.contains(curr))
                {
                    // The break sits inside the not-yet-added check, so facts already in the list
                    // are skipped and the first new match is added. Example: facts A1 and A2 of
                    // kind A with A1 already listed adds A2, then the scan stops.
                    changedFacts.add(curr);

                    //Found fact in all network facts - but don't want to return multiple matches.
                    break;
                }
            }
        }
    }
}

/**
 * resolveChangedExpression - Method to recasting a general expression to a simple expression
 *
 * @param exp - Expression to be resolved.
 * @param token - Token containing hierarchy tree for fact object.
 * @param changedFacts - Collection to add the changed fact object to.
 * @param checkAllFacts - Flag for checking all facts for resolution (if variable not found).
 */
public static void resolveChangedExpression(Expression exp,ReteToken token,boolean checkAllFacts, List changedFacts) 
{
    //If simple expression.
    if (exp instanceof SimpleExp)
    {
        // Expressions that are neither SimpleExp nor SimpleExpList add nothing.
        resolveChangedSimpleExp((SimpleExp)exp, token, checkAllFacts, changedFacts);
    }
    //If simple expression list.
    else if (exp instanceof SimpleExpList)
    {
        resolveChangedSimpleExpList((SimpleExpList)exp, token, checkAllFacts, changedFacts);
    }
}

/**
 * resolveChangedSimpleExp
 *
 * @param exp - Expression to be resolved.
 * @param t - Token containing hierarchy tree for fact object.
 * @param changedFacts - Collection to add the changed fact object to.
 * @param checkAllFacts - Flag for checking all facts for resolution (if variable not found).
 */
public static void resolveChangedSimpleExp(SimpleExp exp, ReteToken t, boolean checkAllFacts, List changedFacts) 
{
	// Type 0 and any code other than 1, 2 or 3 add no facts.
	if (exp.getType() == SimpleExp.PRIMITIVE)
		return;
    if (exp.getType() == SimpleExp.REFERENCE) 
    {
        resolveChangedReference(exp.getReferenceValue(), t, checkAllFacts, changedFacts);
    } 
    else if (exp.getType() == SimpleExp.VARIABLE_REFERENCE) 
    {
        resolveChangedVariableReference(exp.getVariableReferenceValue(), t, checkAllFacts, changedFacts);
    }
    else if (exp.getType() == SimpleExp.XML_REFERENCE) 
    {
        resolveChangedXmlReference(exp.getXmlReferenceValue(), t, checkAllFacts, changedFacts);
    }
    
    
}


/**
 * resolveChangedReference- Method to resolve changed objects and
 * add them to a collection of changed objects.
 *
 * @param ref - Object to be resolved.
 * @param t - Token containing hierarchy tree for fact object.
 * @param changedFacts - Collection to add the changed fact object to.
 * @param checkAllFacts - Flag for checking all facts for resolution (if variable not found).
 */	
public static void resolveChangedReference(Reference ref, ReteToken t, boolean checkAllFacts, List changedFacts) 
{
    
    String className = ref.getClassName();
    ref.getMethodName();
    Object fact = null;
    
    //If the reference is non-static.
    if (!ref.isItStatic()) 
    {
        resolveChangedVariable(className, t, checkAllFacts, changedFacts);
    }
	if(ref.hasArguments())
	{
		resolveChangedArgumentsOfReference(ref,t,checkAllFacts, changedFacts);
	}
}
/**
 * resolveChangedXmlReference- To resolve changed  XML object and
 * add them to a collection of changed objects.
 *
 * @param xmlRef - Object to be resolved.
 * @param t - Token containing hierarchy tree for fact object.
 * @param changedFacts - Collection to add the changed fact object to.
 * @param checkAllFacts - Flag for checking all facts for resolution (if variable not found).
 */
public static void resolveChangedXmlReference(XmlReference xmlRef, ReteToken t, boolean checkAllFacts, List changedFacts) 
{
	// XML facts are matched by kind "schema:xpath". Example: schema "s" and xpath "/a/b" give
	// "s:/a/b".
	String xmlKind = xmlRef.getSchemaName()+":"+xmlRef.getXpath();
	resolveChangedVariable(xmlKind, t, checkAllFacts, changedFacts);
	if(xmlRef.hasArguments()) {
	    resolveChangedArgumentsOfXmlReference(xmlRef,t,checkAllFacts, changedFacts);
	}
}
/**
 * resolveChangedArgumentsOfReference - Method to resolve changed arguments 
 * 
 * @param ref - Java method or property object to be resolved.
 * @param t - Token containing hierarchy tree for fact object.
 * @param changedFacts - Collection to add the changed fact object to.
 * @param checkAllFacts - Flag for checking all facts for resolution (if variable not found).
 */
public static void resolveChangedArgumentsOfReference(Reference ref, ReteToken t, boolean checkAllFacts, List changedFacts)
{

	if(ref.hasArguments())
	{
		Iterator it = ref.getArguments();
		while(it.hasNext())
		{
			resolveChangedArgument((Argument)it.next(),t,checkAllFacts, changedFacts);
		}
	}
}

/**
 * resolveChangedArgumentsOfXmlReference - Method to resolve changed arguments for xml property .
 *
 * @param xmlRef - XML property or method  object to be resolved.
 * @param t - Token containing hierarchy tree for fact object.
 * @param changedFacts - Collection to add the changed fact object to.
 * @param checkAllFacts - Flag for checking all facts for resolution (if variable not found).
 */
public static void resolveChangedArgumentsOfXmlReference(XmlReference xmlRef, ReteToken t, boolean checkAllFacts, List changedFacts)
{
	if(xmlRef.hasArguments())
	{
		Iterator it = xmlRef.getArguments();
		while(it.hasNext())
		{
			resolveChangedArgument((Argument)it.next(),t,checkAllFacts, changedFacts);
		}
	}		
}

/**
 * resolveChangedArgument - Resolve changed arguments of method or property.
 * @param arg - Argument object to be resolved.
 * @param t - Token containing hierarchy tree for fact object.
 * @param changedFacts - Collection to add the changed fact object to.
 * @param checkAllFacts - Flag for checking all facts for resolution (if variable not found).
 */
public static void resolveChangedArgument(Argument arg, ReteToken t, boolean checkAllFacts, List changedFacts)
{
	    Expression expr = arg.getValue();
        // Arguments made only of primitives reference no facts, so they are skipped.
        if(expr.containsOnlyPrimitive())  return; 
		resolveChangedExpression(expr,t,checkAllFacts, changedFacts);
}

/**
 * resolveChangedVariableReference - Method to resolve changed Variable 
 * reference and add them to a collection of changed objects.
 *
 * @param varref - Variable reference to be resolved.
 * @param t - Token containing hierarchy tree for fact object.
 * @param changedFacts - Collection to add the changed fact object to.
 * @param checkAllFacts - Flag for checking all facts for resolution (if variable not found).
 */	
public static void resolveChangedVariableReference(VariableReference varref, ReteToken t, boolean checkAllFacts,List changedFacts) 
{
	//Resolve variable name.
    Variable var = t.getEngine().getVariable(varref.getVarName());
    
    //Resolve the value from it.
    resolveChangedExpression(var.getValue(),t, checkAllFacts, changedFacts);
    
    //If  variable reference has arguments.
    if(varref.hasArguments())
    {
        // Arguments are resolved after the variable's own expression, so the facts behind its
        // value are added first.
        resolveChangedArgumentsOfVariableReference(varref, t, checkAllFacts,changedFacts);
    }		
    

}

/**
 * resolveChangedArgumentsOfVariableReference - Common method to resolve changed arguments 
 * 
 * @param varref - Variable reference object to be resolved.
 * @param t - Token containing hierarchy tree for fact object.
 * @param changedFacts - Collection to add the changed fact object to.
 * @param checkAllFacts - Flag for checking all facts for resolution (if variable not found).
 */
public static void resolveChangedArgumentsOfVariableReference(VariableReference varref, ReteToken t,boolean checkAllFacts, List changedFacts)
{
	if(varref.hasArguments())
	{
		Iterator it = varref.getArguments();
		while(it.hasNext())
		{
			resolveChangedArgument((Argument)it.next(),t,checkAllFacts, changedFacts);
		}
	}
}

/**
 * resolveChangedSimpleExpList
 *
 * @param exp - Simple expression list to be resolved.
 * @param t - Token containing hierarchy tree for fact object.
 * @param changedFacts - Collection to add the changed fact object to.
 * @param checkAllFacts - Flag for checking all facts for resolution (if variable not found).
 */
public static void resolveChangedSimpleExpList(SimpleExpList exp, ReteToken t, boolean checkAllFacts, List changedFacts) 
{
	List list=exp.getList();
    
    for(int i=0;i<list.size();i++)
    {
        // Every list element must be a SimpleExp, otherwise the cast throws ClassCastException.
        SimpleExp curr = (SimpleExp)list.get(i);     
		resolveChangedSimpleExp(curr,t, checkAllFacts, changedFacts);
    }
}

/**
 * resolveChangedArgumentsOfAction - Resolve changed arguments of DVR's Action.
 * @param action
 * @param t - Token containing hierarchy tree for fact object.
 * @param changedFacts - Collection to add the changed fact object to.
 */
public static void resolveChangedArgumentsOfAction(Action action, ReteToken t, List changedFacts)
{

	if(action.hasArguments())
	{
		Enumeration it = action.getArguments();
		while(it.hasMoreElements())
		{
			// Action arguments always scan all engine facts when the token does not hold the
			// referenced fact.
			resolveChangedArgument((Argument)it.nextElement(),t,true, changedFacts);
		}
	}

}

/**
 * resolveChangedArgumentsOfXmlAction - Resolve changed arguments of DVR's XML Action object.
 *
 * @param xmlAction
 * @param t - Token containing hierarchy tree for fact object.
 * @param changedFacts - Collection to add the changed fact object to.
 */
public static void resolveChangedArgumentsOfXmlAction(XmlAction xmlAction, ReteToken t, List changedFacts){
    if(xmlAction.hasArguments()){
        List args = xmlAction.getArgumentsList();
        for(int i = 0; i < args.size(); i++){
            // As with plain actions, checkAllFacts is always true here.
            resolveChangedArgument((Argument)args.get(i),t,true, changedFacts);
        }
    }
}


}
