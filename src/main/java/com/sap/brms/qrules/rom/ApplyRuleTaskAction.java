package com.sap.brms.qrules.rom;

import com.sap.brms.qrules.util.CompareUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Rules are named either by static references or by expressions that yield rule names at run time,
 * never both. Adding to or setting either list clears the other. Arguments and the variable to
 * update are independent of that choice.
 */
public class ApplyRuleTaskAction extends TaskAction {

	private List arguments;
	private List ruleReferences;
	private List simpleExps;
	private String variableName;
	private String variableGuid;  // guid of <code>variableName</code>

	public ApplyRuleTaskAction() {
		super(0);

		arguments = new ArrayList();
		ruleReferences = new ArrayList();
		simpleExps = new ArrayList();
	}

	/**
	 * Adds an argument to this task action.
	 *
	 * @param argument The argument to add.
	 *
	 * @throws IllegalArgumentException if <code>argument</code> is <code>null</code>.
	 */
	public void addArgument( Argument argument ) {
		if (argument == null) {
			throw new IllegalArgumentException("argument must not be null");
		}
		arguments.add(argument);
	}

	/**
	 * Add a rule by name to this task action.
	 *
	 * @param ruleName The name of the rule.
	 */
	public void addRuleName( String ruleName ) {
		// The reference holds only the name and the type "rule"; its guid is null.
		EntityRef ref = new EntityRef(ruleName, "rule", null);
		this.ruleReferences.add(ref);
		// Static names replace any dynamic name expressions.
		this.simpleExps.clear();
	}

	/**
	 * Add a simple expression which return the dynamic rule name to this task action.
	 *
	 */
	public void addDynamiRuleNameExpression(SimpleExp sExp) {
		// Dynamic names replace any static rule references.
		this.simpleExps.add(sExp);
		this.ruleReferences.clear();
	}

	/**
	 * Adds a rule reference to this task action.
	 *
	 * @param entityRef The reference to add.
	 *
	 * @throws IllegalArgumentException if <code>entityRef</code> is <code>null</code>.
	 */
	public void addRuleReference( EntityRef entityRef ) {
		if (entityRef == null) {
			throw new IllegalArgumentException("entityRef must not be null");
		}
		// The caller's reference object is changed in place to type "rule".
		entityRef.setType( "rule" );
		this.ruleReferences.add(entityRef);
		this.simpleExps.clear();
	}

	//Object
	public Object clone() throws CloneNotSupportedException
	{
		// Each list is rebuilt with cloned elements, so editing the clone's lists or their items
		// does not reach the original.
		ApplyRuleTaskAction retVal = (ApplyRuleTaskAction) super.clone();

		// copy the references
		retVal.ruleReferences = new ArrayList();
		for (int i = 0; i < this.ruleReferences.size(); i++) {
			EntityRef ref = (EntityRef) this.ruleReferences.get(i);
			retVal.ruleReferences.add(ref.clone());
		}

		// copy the dynamic rule name expressions
		retVal.simpleExps = new ArrayList();
		for (int i = 0; i < this.simpleExps.size(); i++) {
			SimpleExp exp = (SimpleExp) this.simpleExps.get(i);
			retVal.simpleExps.add(exp.clone());
		}

		// copy act arguments
		retVal.arguments = new ArrayList();
		for (int i = 0; i < this.arguments.size(); i++) {
			Argument arg = (Argument) this.arguments.get(i);
			retVal.arguments.add(arg.clone());
		}

		return retVal;
	}

	/**
	 * {@inheritDoc}
	 */
	public void doRecursive(RecursiveOperation op) {
		// The operation sees this action first, then references, name expressions and arguments,
		// in list order.
		op.operateOnApplyRuleTaskAction(this);

		// do it on all the references
		for (int i = 0; i < this.ruleReferences.size(); i++) {
			EntityRef ref = (EntityRef) this.ruleReferences.get(i);
			ref.doRecursive(op);
		}

		// do it on all simple expression
		for (int i = 0; i < this.simpleExps.size(); i++) {
			SimpleExp exp = (SimpleExp) this.simpleExps.get(i);
			exp.doRecursive(op);
		}

		// do it on all action arguments
		for (int i = 0; i < this.arguments.size(); i++) {
			Argument arg = (Argument) this.arguments.get(i);
			arg.doRecursive(op);
		}
	}

	/**
	 * @return The arguments to the rule to apply, not <code>null</code> but may be empty.
	 */
	public List getArguments() {
		// This is the live list, so changes made through it change this action.
		return this.arguments;
	}

	/**
	 * @return the array of rules to be called, not <code>null</code> but may be empty.
	 */
	public List getRuleReferences() {
		return this.ruleReferences;
	}

	/**
	 * @return the list of simple exps of rule names to be called. Should not be <code>null</code> but may be empty.
	 */
	public List getDynamicRuleNameExpressions() {
		return this.simpleExps;
	}

	/**
	 * @return {@link #variableName}
	 */
	public String getVariableName() {
		return variableName;
	}

	/**
	 * @return {@link #variableGuid}
	 */
	public String getVariableGuid() {
		return variableGuid;
	}

	/**
	 * Sets the list of argument for this task action.
	 *
	 * @param listOfArguments The new list of arguments.
	 *
	 * @throws IllegalArgumentException if <code>listOfArguments</code> is <code>null</code>.
	 */
	public void setArguments( List listOfArguments ) {
		if (listOfArguments == null) {
			throw new IllegalArgumentException("arguments must not be null");
		}

		// Without this guard, clear() would empty the caller's list before addAll() copies it,
		// leaving no arguments.
		if (this.arguments == listOfArguments) {
			return;
		}

		this.arguments.clear();
		// The elements are copied into the existing list; the caller's list object is not kept.
		this.arguments.addAll(listOfArguments);
	}

	/**
	 * Sets the list of references to rules to be called.
	 *
	 * @param listOfReferences The list of references.
	 *
	 * @throws IllegalArgumentException if <code>listOfReferences</code> is <code>null</code>.
	 */
	public void setRuleReferences( List listOfReferences ) {
		if (listOfReferences == null) {
			throw new IllegalArgumentException("references must not be null");
		}

		// The same list is already in place, so the dynamic expressions are left as they are.
		if (this.ruleReferences == listOfReferences) {
			return;
		}

		this.ruleReferences.clear();
		this.ruleReferences.addAll(listOfReferences);
		// Setting static references drops any dynamic name expressions.
		this.simpleExps.clear();
	}

	/**
	 * Sets the list of simple expressions which returns the dynamic rule names.
	 *
	 * @param listOfExpessions The list of expressions.
	 *
	 * @throws IllegalArgumentException if <code>listOfExpessions</code> is <code>null</code>.
	 */
	public void setDynamicRuleNameExpressions( List listOfExpessions ) {
		if (listOfExpessions == null) {
			throw new IllegalArgumentException("list of dynamic rule name expressions must not be null");
		}

		// Without this guard, clear() would empty the source before the copy.
		if (this.simpleExps == listOfExpessions) {
			return;
		}

		this.simpleExps.clear();
		this.simpleExps.addAll(listOfExpessions);
		// Setting dynamic expressions drops any static references.
		this.ruleReferences.clear();
	}

	/**
	 * Sets the name of the variable to update.
	 *
	 * @param name The name of the variable.
	 */
	public void setVariableName(String name) {
		// Only the name changes; a guid set earlier is kept.
		this.variableName = name;
	}

	/**
	 * set the variable name to be updated
	 *
	 * @param name name of the variable to update
	 * @param guid guid of the variable to update
	 */
	public void setVariableToUpdateFiringStatus(String name, String guid) {
		this.variableName = name;
		this.variableGuid = guid;
	}

	/**
	 * @return the string representation of the apply rule task action statement
	 */
	public String toString() {
		// Example: references A and B, argument x and variable v give: apply rule "A", "B" on x
		// update v.
		StringBuffer buffer = new StringBuffer();

		buffer.append("apply rule ");
		for (int i = 0; i < this.ruleReferences.size(); i++) {
			if (i != 0) {
				buffer.append(", ");
			}
			EntityRef entityRef = (EntityRef) ruleReferences.get(i);
			buffer.append("\"" + entityRef.getName() + "\"");
		}
		// Now add the dynamic rule name expression
		for (int i = 0; i < this.simpleExps.size(); i++) {
			if (i != 0) {
				buffer.append(", ");
			}
			SimpleExp exp = (SimpleExp) simpleExps.get(i);
			// Expression text is quoted in the same way as a static rule name.
			buffer.append("\"" + exp.toString() + "\"");
		}

		if (arguments.size() > 0) {
			buffer.append( " on " );

			for (int i = 0; i < arguments.size(); i++) {
			  buffer.append( arguments.get( i ).toString() );
			}
		}

		if (this.variableName != null) {
			buffer.append(" update ");
			buffer.append(this.variableName);
		}

		return buffer.toString();
	}

	/**
	 * {@inheritDoc}
	 */
	public boolean equals(Object object) {
		// Lists are compared element by element in order, so the same items in a different order
		// count as unequal.
		if (object == null) {
			return false;
		}
		//same object
		if (this == object) {
			return true;
		}

		boolean isEqual = (object instanceof ApplyRuleTaskAction);
		if (isEqual) {
			ApplyRuleTaskAction taskAction = (ApplyRuleTaskAction) object;

			// compare rule lists
			isEqual = (this.ruleReferences.size() == taskAction.ruleReferences.size());
			Object thisRuleRef;
			Object taskActionRuleRef;
			for (int ruleReferenceIndex = 0; isEqual && ruleReferenceIndex < this.ruleReferences.size(); ruleReferenceIndex++) {
				thisRuleRef = this.ruleReferences.get(ruleReferenceIndex);
				taskActionRuleRef = taskAction.ruleReferences.get(ruleReferenceIndex);
				isEqual = CompareUtil.compareObjects(thisRuleRef, taskActionRuleRef);
			}

			// compare simple expression lists
			isEqual = isEqual && (this.simpleExps.size() == taskAction.simpleExps.size());
			Object thisSimpleExp;
			Object taskActionSimpleExp;
			for (int simpleExpIndex = 0; isEqual && simpleExpIndex < this.simpleExps.size(); simpleExpIndex++) {
				thisSimpleExp = this.simpleExps.get(simpleExpIndex);
				taskActionSimpleExp = taskAction.simpleExps.get(simpleExpIndex);
				isEqual = CompareUtil.compareObjects(thisSimpleExp, taskActionSimpleExp);
			}

			isEqual = isEqual && (this.arguments.size() == taskAction.arguments.size());

			Object thisArgument;
			Object taskActionArgument;
			for (int argumentIndex = 0; isEqual && argumentIndex < this.arguments.size(); argumentIndex++) {
				thisArgument = this.arguments.get(argumentIndex);
				taskActionArgument = taskAction.arguments.get(argumentIndex);
				isEqual = CompareUtil.compareObjects(thisArgument, taskActionArgument);
			}

			// variable name
			isEqual = isEqual && CompareUtil.compareObjects(variableName, taskAction.variableName);
			
			isEqual = isEqual && CompareUtil.compareObjects(variableGuid, taskAction.variableGuid);
			
		}
		return isEqual;
	}
}
