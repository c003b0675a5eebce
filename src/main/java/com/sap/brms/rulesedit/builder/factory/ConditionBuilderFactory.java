package com.sap.brms.rulesedit.builder.factory;

import com.sap.brms.qrules.rom.Fact;
import com.sap.brms.qrules.rom.SimpleFact;
import com.sap.brms.rom.edit.exim.grammar.descr.ConditionDescr;
import com.sap.brms.rulesedit.builder.InFactBuilder;
import com.sap.brms.rulesedit.builder.LogicalFactBuilder;
import com.sap.brms.rulesedit.builder.SimpleFactBuilder;
import com.sap.brms.rulesedit.rom.api.IROMBuilder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Stack;

/**
 * ConditionBuilderFactory class contains Enum for Logical Operators
 * This class is for:
 *  	createFactBuilder, for Build the list of conditionDescr
 *  	createFactBuilder, for Build single conditionDescr
 *  	getInstance, Returns ConditionBuilderFactory in singleton pattern
 * 		
 */

public class ConditionBuilderFactory {

	/**
	 * Operator Enum
	 *
	 */
	public static enum LogicalOperator{
		/**
		 * Open parenthesis has precedence 0, so buildStack never reduces across it: 0 >= 1 is
		 * false. AND and OR share precedence 1, so a mixed chain groups left to right: "a and b or
		 * c" becomes (a and b) or c.
		 */
		OPENPAREN (0, "("),
		CLOSEPAREN (3, ")"),
		AND (1, "and"),
		OR 	(1, "or")
		;

		private int precedence;			//Hold int value for the precedence
		private String operator;		//Holds String value for the operator
		/**
		 * This map is refilled from values() on every lookup, not only once.
		 */
		private static Map<String, LogicalOperator> values = new HashMap<String, LogicalOperator>();	//Map the values with LogicalOperator

		LogicalOperator(int value, String op){
			precedence = value;
			operator = op;
		}

		/**
		 * getPrecedence method get the value of the precedence
		 * @return Precedence
		 */
		public int getPrecedence(){
			return precedence;
		}

		/**
		 * getOperator method get the value of the operator
		 * @return Operator
		 */
		public String getOperator(){
			return operator;
		}

		/**
		 * getOperator method get the value of the logical Operator
		 * @param value where the vale is set for the parameter value
		 * @return value which is matching with the logical operator
		 */

		public static LogicalOperator getOperator(String value){
			//value == null check
			if(value == null){
				return null;
			}

			//Get the Logical Operator Array
			LogicalOperator[] opsArray = values();
			for (LogicalOperator op : opsArray) {
				values.put(op.getOperator(), op);
			}

			//return the value mapped with the logical operator
			return values.get(value.toLowerCase(Locale.getDefault()));
		}		
	}

	//private Constructor
	private ConditionBuilderFactory() {}

	/**
	 * private static variable for the creation of instance
	 */
	private static final ConditionBuilderFactory CONDITION_BUILDER_FACTORY = new ConditionBuilderFactory();

	/**
	 * Create the fact builder with the list of conditions
	 * @param condDescrList : List<ConditionDescr> holds the list of conditions values
	 * @return Returns the fact builders for the conditions
	 */
	public IROMBuilder<? extends Fact> createFactBuilder(
			List<ConditionDescr> condDescrList) {
		//Check whether the condition list is null
		if(condDescrList == null || condDescrList.size() == 0){
			return null;
		}
		IROMBuilder<? extends Fact> fact;

		Stack<LogicalOperator> operatorStack = new Stack<LogicalOperator>();
		Stack<IROMBuilder<? extends Fact>> factBuilderStack = new Stack<IROMBuilder<? extends Fact>>();

		int size  = condDescrList.size();
		//to get the conditionDescr value 
		for(int index = 0; index < size; index++){
			ConditionDescr condDescr = condDescrList.get(index);//Get the single condition
			//Get the Logical Operator of the condition
			LogicalOperator operator = LogicalOperator.getOperator(condDescr.getLogicalOperator());

			// Only the first condition may have no logical operator. Every later one needs a known
			// operator, or pushOperator throws IllegalArgumentException.
			pushOperator(operatorStack, factBuilderStack, operator, index == 0);

			// This can push null onto the fact stack when the condition is incomplete.
			fact = createFactBuilder(condDescr);//Create the fact for the condition
			factBuilderStack.push(fact);

			// A condition's open brackets are pushed after its own fact, and that fact becomes the
			// bracket's first operand. For "a and (b or c)", the bracket on b is pushed after b,
			// and the later close bracket reduces b or c.
			pushOpenParenthesis(operatorStack,condDescr);
			popClosureFact(operatorStack, factBuilderStack, condDescr);
		}

		// Operators left at the end are reduced. The last builder standing is the root of the
		// whole condition tree.
		while(!operatorStack.isEmpty()){
			fact = createLogicalFactBuilder(factBuilderStack, operatorStack);
			factBuilderStack.push(fact);
		}
		return factBuilderStack.pop();//return the fact builder at the top of the stack
	}

	/**
	 * parenthesis will be popedup and the fact builder will be created
	 * @param operatorStack : Stack<LogicalOperator>
	 * @param condDescr : ConditionDescr
	 * @param factBuilderStack : Stack<IROMBuilder<? extends Fact>>
	 */
	private void popClosureFact(Stack<LogicalOperator> operatorStack,
			Stack<IROMBuilder<? extends Fact>> factBuilderStack,
			ConditionDescr condDescr) {

		//int value for the no Of Closed parenthesis 
		int noOfCloseBracket = condDescr.getNoOfCloseBracket();

		// Each close bracket reduces operators down to the nearest open bracket and then discards
		// that bracket. If no open bracket remains, peek on the empty stack throws
		// EmptyStackException.
		for (int index = 0; index < noOfCloseBracket; index ++) {

			while (!operatorStack.isEmpty() && 
					operatorStack.peek()!= LogicalOperator.OPENPAREN) {
				IROMBuilder<? extends Fact> fact = createLogicalFactBuilder(factBuilderStack, operatorStack);
				factBuilderStack.push(fact);
			}

			if (operatorStack.peek() != LogicalOperator.OPENPAREN) {
				throw new IllegalArgumentException();
			}

			operatorStack.pop();
		}
	}

	/**
	 * Push the open parentheses of the condition onto the operator stack
	 * @param operatorStack : Stack<LogicalOperator>
	 * @param condDescr : ConditionDescr
	 */
	private void pushOpenParenthesis(Stack<LogicalOperator> operatorStack,
			ConditionDescr condDescr) {

		int noOfOpenBracket = condDescr.getNoOfOpenBracket();
		for (int index = 0; index < noOfOpenBracket; index++){
			operatorStack.push(LogicalOperator.OPENPAREN);
		}
	}

	/**
	 * Operator to be pushed into the stack. operator will be build to tree
	 * @param operatorStack : Stack<LogicalOperator>
	 * @param factBuilderStack : Stack<IROMBuilder<? extends Fact>>
	 * @param operator : LogicalOperator is for logical Operator value
	 * @param isFirstEntity : boolean
	 */
	private void pushOperator(Stack<LogicalOperator> operatorStack,
			Stack<IROMBuilder<? extends Fact>> factBuilderStack,
			LogicalOperator operator, boolean isFirstEntity) {

		if(isFirstEntity && operator == null){
			return;
		} else if(operator != null)
		{
			switch (operator) {
			case AND :
			case OR :
			case OPENPAREN :
			case CLOSEPAREN :
				buildStack(operatorStack, factBuilderStack,operator);
				return;
			}
		}

		throw new IllegalArgumentException("Invalid Logical operator");
	}

	/**
	 * build the tree for stack with operator and fact builderstack
	 * @param operatorStack : Stack<LogicalOperator>
	 * @param factBuilderStack : Stack<IROMBuilder<? extends Fact>>
	 *          If the operator on top of the stack differs and has an equal
	 *          or higher precedence, the pending facts are combined first.
	 * @param operator : LogicalOperator
	 */
	private void buildStack(Stack<LogicalOperator> operatorStack,
			Stack<IROMBuilder<? extends Fact>> factBuilderStack, 
			LogicalOperator operator) {
		// A repeated operator is pushed without reducing. This lets createLogicalFactBuilder later
		// merge "a and b and c" into a single builder.
		if(operatorStack.isEmpty() || operatorStack.peek() == operator){
			operatorStack.push(operator);
		} else if(operatorStack.peek().getPrecedence() >= operator.getPrecedence()){
			// Reduce first when the pending operator binds at least as tightly. Only then push the
			// new operator and the combined fact.
			IROMBuilder<? extends Fact> fact = createLogicalFactBuilder(factBuilderStack, operatorStack);
			operatorStack.push(operator);
			factBuilderStack.push(fact);
		} else{
			operatorStack.push(operator);
		}
	}

	/**
	 * linear Data structure will be squashed to tree structure
	 * @param factBuilderStack : Stack<IROMBuilder<? extends Fact>>
	 * @param operatorStack : Stack<LogicalOperator>
	 * If operator is same as the stack top the new fact will be pushed to the existing logical fact builder
	 * @return IROMBuilder<? extends Fact> returns the fact builder
	 */
	private IROMBuilder<? extends Fact> createLogicalFactBuilder(
			Stack<IROMBuilder<? extends Fact>> factBuilderStack, 
			Stack<LogicalOperator> operatorStack) {
		List<IROMBuilder<? extends Fact>> builderList = new ArrayList<IROMBuilder<? extends Fact>>();

		IROMBuilder<? extends Fact> right, left, fact;
		LogicalOperator op = null;

		op = operatorStack.pop();
		right = factBuilderStack.pop();
		left = factBuilderStack.pop();
		builderList.add(left);
		builderList.add(right);

		// Consecutive identical operators are merged into one builder with many operands. Stack
		// AND, AND with facts a, b, c gives [a, b, c]. Inserting at index 0 keeps left-to-right
		// order.
		while (!operatorStack.isEmpty() && op.equals(operatorStack.peek())) {
			fact = factBuilderStack.pop();
			builderList.add(0, fact);
			operatorStack.pop();
		}

		fact = new LogicalFactBuilder(builderList, op.getOperator());
		return fact;
	}

	/**
	 * getInstance method to get the instance ConditionBuilderFactory
	 * @return CONDITION_BUILDER_FACTORY
	 */
	public static ConditionBuilderFactory getInstance() {
		return CONDITION_BUILDER_FACTORY; 
	}

	/**
	 * createFactBuilder method create the fact builder 
	 * @param condDescr : ConditionDescr 
	 * @return the fact builder for the condition, or null if the condition is incomplete
	 */
	public IROMBuilder<SimpleFact> createFactBuilder(ConditionDescr condDescr){
		//null check for the conditionDescr
		if(condDescr == null || condDescr.getLValueEntries() == null ||
				condDescr.getLValueEntries().size() == 0 || 
				condDescr.getRValueEntries() == null ||
				condDescr.getRValueEntries().size() == 0 || 
				condDescr.getComparator() == null){
			// An incomplete condition yields null here instead of an exception from
			// SimpleFactBuilder.
			return null;
		}

		// "In" matches in any case. "Not In" must match exactly.
		if ("In".equalsIgnoreCase(condDescr.getComparator()) ||
				"Not In".equals(condDescr.getComparator())) {
			return new InFactBuilder(condDescr); 
		}

		return new SimpleFactBuilder(condDescr); 
	}

}
