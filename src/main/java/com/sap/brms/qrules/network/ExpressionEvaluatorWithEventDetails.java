/*
 * Records how an expression was evaluated by building a tree of expression details alongside the
 * evaluation inherited from ExpressionEvaluator. Each overridden evaluate method delegates to the
 * superclass first and then updates a shared stack; inner parts finish first, so their details are
 * already on the stack when the outer step pops them as children. A simple expression decorates
 * its operand's detail, a reference pops one argument detail per argument, a list pops one detail
 * per element, and an argument wraps its expression's detail. The stack persists across calls
 * until clear is called.
 */
package com.sap.brms.qrules.network;

import com.sap.brms.qrules.eventdetails.ArgumentDetail;
import com.sap.brms.qrules.eventdetails.ExpressionDetail;
import com.sap.brms.qrules.networkcommon.ArgumentSettableExpressionDetail;
import com.sap.brms.qrules.networkcommon.DefaultArgumentDetail;
import com.sap.brms.qrules.networkcommon.DefaultConstValueExpressionDetail;
import com.sap.brms.qrules.networkcommon.DefaultJavaRefExpDetail;
import com.sap.brms.qrules.networkcommon.DefaultMultiExpressionDetail;
import com.sap.brms.qrules.networkcommon.DefaultVarRefExpDetail;
import com.sap.brms.qrules.networkcommon.DefaultXmlRefExpDetail;
import com.sap.brms.qrules.networkcommon.SettableExpressionDetail;
import com.sap.brms.qrules.rom.Argument;
import com.sap.brms.qrules.rom.Expression;
import com.sap.brms.qrules.rom.Primitive;
import com.sap.brms.qrules.rom.Reference;
import com.sap.brms.qrules.rom.SimpleExp;
import com.sap.brms.qrules.rom.SimpleExpList;
import com.sap.brms.qrules.rom.Variable;
import com.sap.brms.qrules.rom.VariableReference;
import com.sap.brms.qrules.rom.XmlReference;
import com.sap.brms.qrules.util.Value;
import com.sap.brms.qrules.util.ValueAdapter;

import java.util.ArrayList;
import java.util.EmptyStackException;
import java.util.Iterator;
import java.util.List;
import java.util.Stack;

public class ExpressionEvaluatorWithEventDetails extends ExpressionEvaluator {
    
	/**
	 * Holds details that still await a parent; it is a raw Stack, so whatever is popped is cast by
	 * the caller.
	 */
	protected Stack stack = new Stack();
	
	public ExpressionEvaluatorWithEventDetails() {
	}
	 /**
	   * Pushes the given <code>obj</code> into the stack
	   *
	   * @param  obj
	   */
	public void pushObject (Object obj){
		stack.push(obj);
	}
	  
    /**
      * Pops the topmost object from the stack
      *
      * @return  Object
      * @throws EmptyStackException
      */
	public Object popObject() {
		// An empty stack is reported by printing the trace and rethrowing, so the failure still
		// reaches the caller.
		try{
			return stack.pop();			
		}catch (java.util.EmptyStackException ese) {
			ese.printStackTrace();
			throw ese;
		}
	}
	  
	/**
	 * Peeks at the object on top of event stack
	 * 
   * @return  Object
   * @throws EmptyStackException
	 */
	  public Object peekObject(){
			try{
				return stack.peek();			
			}catch (java.util.EmptyStackException ese) {
				ese.printStackTrace();
				throw ese;
			}
	  }
	  /**
	   * Pops top <code>numberToPop</code> objects from the stack and returns
	   * a List of all of them in the same order in which they were on the stack. 
	   *
	   * @return  List
	   */
	  public List popObjectsAndInvert(int numberToPop){
	    // Inserting at index 0 turns the pop order back into push order: with A, B, C pushed and
	    // numberToPop 2, C then B are popped and the list is [B, C]. Zero or a negative count
	    // returns an empty list without touching the stack; asking for more than are present
	    // throws EmptyStackException, and the objects already popped are lost.
	    List stackWithObjects = new ArrayList(5);
	    
		if (numberToPop > 0) {
			for (int i = 0; i < numberToPop; i++) {
				    			
				stackWithObjects.add(0, popObject());
			
			}
		}
		return stackWithObjects;
	  }
	  
	  /**
	   * Clears the stack
	   *
	   */
	  public void clear() {	   
		  stack.clear();
	  }
	  
	  /**
	   * Says whether stack is empty or not
	   *
	   * @return  boolean
	   */	 
	  public boolean isEventStackEmpty() {
		  return stack.isEmpty();
	  }
	  
	@Override
	public Object evaluateArgument(Argument arg, RuleToken t, boolean checkAllFacts) 
    throws InsufficientDataForEvaluationException, Exception {
		// The superclass runs first, so the argument expression's detail is already on top of the
		// stack when it is wrapped.
		Object obj = super.evaluateArgument(arg, t, checkAllFacts);
		createEventForArgumentDetail(arg, obj);
		return obj;
	}

	@Override
	@SuppressWarnings("unchecked")
	public Value evaluateMultipleValueExpression(Expression exp, RuleToken rt, boolean checkAllFacts) throws Exception {
		Value val = super.evaluateMultipleValueExpression(exp, rt, checkAllFacts);
		// A non-list expression is taken to have left one detail on the stack, while a
		// SimpleExpList is taken to have left one per element, so that many are popped.
		int numberOfExp = 1;
        if (exp instanceof SimpleExpList) {
           numberOfExp = ((SimpleExpList)exp).getList().size();
        }             	            
            createEventForMultiExpressionDetail(exp,numberOfExp, val);
		return val;
	}
	
	@Override
	public Value evaluateExpression(Expression exp, RuleToken t, boolean checkAllFacts)
			throws InsufficientDataForEvaluationException, Exception {
		return super.evaluateExpression(exp, t, checkAllFacts);
	}
	
	@Override
	protected List getCachedValues(SimpleExpList expl) { 		
		return null;
	}
	
	protected void createEventForArgumentDetail(Argument arg, Object obj)throws InsufficientDataForEvaluationException, Exception {
			// Replaces the top expression detail with an argument detail wrapping it, so the stack
			// depth stays the same.
			ExpressionDetail expDetail = (ExpressionDetail)popObject();
	        DefaultArgumentDetail argDetail = EventDetailsFactory.createArgumentDetail(arg, expDetail);
	        pushObject(argDetail);
	}
	
	@SuppressWarnings("unchecked")
	protected void createEventForMultiExpressionDetail(Expression exp,int numberOfExp,Value val)throws InsufficientDataForEvaluationException, Exception {
				
			DefaultMultiExpressionDetail multiExpList = EventDetailsFactory.createMultiExpressionDetail(exp);           
            
			// Popping in push order keeps the element details in the order of the source
			// expressions; the evaluated value is attached afterwards through a ValueAdapter.
			List sExps = popObjectsAndInvert( numberOfExp);
            for(int i =0;i< sExps.size();i++){
            	ExpressionDetail det = (ExpressionDetail) sExps.get(i);
            	multiExpList.addExpressionDetail(det);
            }
            
            multiExpList.setValueObject(new ValueAdapter(val));
            
            pushObject(multiExpList);
	}

	protected void createEventForReferenceDetail(Reference ref, Value val) {
		DefaultJavaRefExpDetail expDetail = EventDetailsFactory.createJavaRefExpDetail(ref);
		// The argument details for this reference lie on top of the stack and are moved into it
		// before it is pushed.
		addArguments(expDetail,ref.getNumberOfArguments());
		pushObject(expDetail);

    }
	
	protected void createEventForReferenceDetail(XmlReference ref, Value val) {
		DefaultXmlRefExpDetail expDetail = EventDetailsFactory.createXmlRefExpDetail(ref);
		addArguments(expDetail,ref.getNumberOfArguments());
		pushObject(expDetail);
    }
	
	@SuppressWarnings("unchecked")
	protected void createEventForReferenceDetail(VariableReference ref,RuleToken t, Value val, 
            								boolean wasVarEvaluated) {
		String variableName = ref.getVarName();
		Variable variable = t.getFactResolver().getVariable(variableName );
        DefaultVarRefExpDetail expDetail = EventDetailsFactory.createVarRefExpDetail(ref, variable);
        addArguments(expDetail,ref.getNumberOfArguments());
        
		// When the flag is true, the variable's defining expression detail must lie beneath the
		// argument details, since the arguments are popped first and the defining detail second.
		if(wasVarEvaluated){
			ExpressionDetail definingExpDetail =(ExpressionDetail) popObject();
            expDetail.setExpression(definingExpDetail);
		}
		pushObject(expDetail);

    }
	protected void createEventForSimpleExp(SimpleExp exp,Value val){
		// Unlike the other events this pushes no new node: it pops the operand's detail, adds the
		// operator, value and bracket counts, and pushes it back. The popped detail must implement
		// SettableExpressionDetail.
		ExpressionDetail expDetail = (ExpressionDetail)popObject();
        (( SettableExpressionDetail )expDetail).setOperator(exp.getOperator());
        (( SettableExpressionDetail )expDetail).setValueObject(new ValueAdapter(val));
        (( SettableExpressionDetail )expDetail).setNoOfOpenBrackets(exp.getOpenBracketCount());
        (( SettableExpressionDetail )expDetail).setNoOfCloseBrackets(exp.getCloseBracketCount());
        pushObject(expDetail);
	}
	
	protected void createEventForPrimitive(Primitive prim, Value val){
        DefaultConstValueExpressionDetail expDetail = EventDetailsFactory.createConstValueExpressionDetail(prim);
        pushObject(expDetail);
	}
	
	protected void addArguments(ArgumentSettableExpressionDetail expDetail,int numberOfArguments){
		// Pops numberOfArguments details in push order and adds them, so the first argument stays
		// first; a count of zero adds none.
		Iterator varIt = popObjectsAndInvert(numberOfArguments).iterator();
		while(varIt.hasNext()){
			ArgumentDetail argDetail = (ArgumentDetail)varIt.next();
			expDetail.addArgumentDetail(argDetail);
			
		}
	}

	@Override
	protected Value evaluatePrimitive(Primitive prim) {
		Value val = super.evaluatePrimitive(prim);
		createEventForPrimitive(prim, val);
		return val;
	}

	@Override
	protected Value evaluatePrimitive(Primitive prim, String javaType) {
		Value val = super.evaluatePrimitive(prim, javaType);
		createEventForPrimitive(prim, val);
		return val;
	}
	
	@Override
	protected Value evaluateSimpleExpList(SimpleExpList exp, RuleToken t, boolean checkAllFacts) throws InsufficientDataForEvaluationException, Exception{
		Value val = super.evaluateSimpleExpList(exp, t, checkAllFacts);
		@SuppressWarnings("unchecked")
		int numberOfExp = exp.getList().size();		
		createEventForMultiExpressionDetail(exp, numberOfExp, val);
		return val;
	}
	
	@Override
	protected Value evaluateSimpleExp(SimpleExp exp, RuleToken t, boolean checkAllFacts)
    	throws InsufficientDataForEvaluationException, Exception {		
		Value val = super.evaluateSimpleExp(exp, t, checkAllFacts);
		createEventForSimpleExp(exp, val);
		return val;
	}

	@Override
	protected Value evaluateVariableReference(VariableReference ref, RuleToken t, boolean checkAllFacts) 
		throws InsufficientDataForEvaluationException, Exception{
		
		// The flag stays true only when the variable had no actual value before this call; in that
		// case createEventForReferenceDetail pops one extra detail as the variable's defining
		// expression. The check is made before delegating, so it reflects the state before this
		// evaluation.
		boolean isVarValueEvaluatedAlready = true;
		
		Variable var = t.getFactResolver().getVariable(ref.getVarName());
		if (var.getActualValue() != null) {
			isVarValueEvaluatedAlready = false;
		}
		Value val = super.evaluateVariableReference(ref, t, checkAllFacts);
		createEventForReferenceDetail(ref, t, val, isVarValueEvaluatedAlready);
		return val;
	}

	@Override
	protected Value evaluateReference(Reference ref, RuleToken t, boolean checkAllFacts)
			throws InsufficientDataForEvaluationException, Exception {
		Value val = super.evaluateReference(ref, t, checkAllFacts);
		createEventForReferenceDetail(ref, val);
		return val;
	}

	@Override
	protected Value evaluateXmlReference(XmlReference ref, RuleToken t, boolean checkAllFacts)
			throws InsufficientDataForEvaluationException, Exception {
		Value val = super.evaluateXmlReference(ref, t, checkAllFacts);
		createEventForReferenceDetail(ref, val);
		return val;
	}
	
}
