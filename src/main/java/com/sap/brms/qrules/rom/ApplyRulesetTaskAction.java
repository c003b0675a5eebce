package com.sap.brms.qrules.rom;

import com.sap.brms.qrules.util.CompareUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * The target is either a static ruleset reference or a dynamic name expression, at most one at a
 * time. Every setter for one clears the other.
 */
public class ApplyRulesetTaskAction extends TaskAction {

    public static final String RULESET_TYPE = "ruleset";
    public static final String FRS_TYPE = "flowruleset";
    public static final String IS_ABORT_FULL_FLOW_STACK = "isabortfullflowstack";
    private List arguments;
    private EntityRef rulesetRef = null;
    private SimpleExp dynamicRulesetNameExp = null;
    private boolean abortFullFlowStack = false;

    /**
     * No target is set: the reference and the expression are both null.
     */
    public ApplyRulesetTaskAction() {
        super(1);
        arguments = new ArrayList();
    }

    public ApplyRulesetTaskAction(EntityRef entityRef) {
        super(1);
        // Name and guid must both be non-blank. The reference type is not checked.
        if (!isEntityRefValid(entityRef)) {
            throw new IllegalArgumentException("The entity ref must contain an entity name and an entity GUID.");
        }
        this.arguments = new ArrayList();
        this.rulesetRef = entityRef;
    }

    public ApplyRulesetTaskAction(SimpleExp simpleExp) {
        super(1);
        if (simpleExp == null) {
            throw new IllegalArgumentException("SimpleExp can not be null.");
        }
        // The name expression must be typed as a String. The check compares the type name exactly.
        if (!simpleExp.getJavaType().equals("java.lang.String")) {
            throw new IllegalArgumentException("The Ruleset name must be an expression whose return type is java.lang.String.");
        }

        this.arguments = new ArrayList();
        this.dynamicRulesetNameExp = simpleExp;
    }

    private boolean isEntityRefValid(EntityRef entityRef) {
        if (entityRef == null) {
            return false;
        }
        // A name or guid that is empty after trimming, such as "  ", counts as missing.
        if (entityRef.getName() == null || entityRef.getName().trim().length() <= 0 || entityRef.getGuid() == null || entityRef.getGuid().trim().length() <= 0) {
            return false;
        }
        return true;
    }

    /**
     * Adds an argument to this task action.
     * 
     * @param arg
     *            The argument to add.
     * 
     * @throws IllegalArgumentException
     *             if <code>arg</code> is <code>null</code>.
     */
    public void addArgument(Argument arg) {
        if (arg == null) {
            throw new IllegalArgumentException("arg must not be null");
        }
        arguments.add(arg);
    }

    // Object
    public Object clone() throws CloneNotSupportedException {
        // The reference, the expression and the arguments are cloned, so the clone can be edited
        // without touching the original.
        ApplyRulesetTaskAction retVal = (ApplyRulesetTaskAction) super.clone();

        if (this.rulesetRef != null) {
            retVal.rulesetRef = (EntityRef) this.rulesetRef.clone();
        }

        if (this.dynamicRulesetNameExp != null) {
            retVal.dynamicRulesetNameExp = (SimpleExp) this.dynamicRulesetNameExp.clone();
        }

        // copy act arguments
        retVal.arguments = new ArrayList();
        for (int i = 0; i < this.arguments.size(); i++) {
            retVal.arguments.add(((Argument) this.arguments.get(i)).clone());
        }

        return retVal;
    }

    /**
     * {@inheritDoc}
     */
    public void doRecursive(RecursiveOperation recursiveOperation) {
        // The operation sees this action first, then the static reference or the expression, then
        // each argument.
        recursiveOperation.operateOnApplyRulesetTaskAction(this);

        if (this.rulesetRef != null) {
            rulesetRef.doRecursive(recursiveOperation);
        }

        if (this.dynamicRulesetNameExp != null) {
            this.dynamicRulesetNameExp.doRecursive(recursiveOperation);
        }

        // do it on all action arguments
        for (int i = 0; i < this.arguments.size(); i++) {
            ((Argument) this.arguments.get(i)).doRecursive(recursiveOperation);
        }
    }

    /**
     * @return The arguments to the ruleset to apply, not <code>null</code> but may be empty.
     */
    public List getArguments() {
        // This is the live list; changes made through it change this action.
        return arguments;
    }

    /**
     * @return The referenced ruleset entity or <code>null</code>.
     */
    public EntityRef getEntityRef() {
        return this.rulesetRef;
    }

    /**
     * Retrieves the guid of the ruleset to call.
     * 
     * @return The ruleset GUID associated with this task action, or <code>null</code> if none.
     */
    public String getRulesetGuid() {
        if (this.rulesetRef == null) {
            return null;
        }

        return this.rulesetRef.getGuid();
    }

    /**
     * Retrieves the name of the ruleset or flowruleset to call.
     * 
     * @return The ruleset or flowruleset name associated with this task action, or <code>null</code>.
     */
    public String getRulesetName() {
        if (this.rulesetRef == null) {
            return null;
        }

        return this.rulesetRef.getName();
    }

    /**
     * Returns null whenever there is no static reference, including when a dynamic expression is
     * set.
     */
    public String getRulesetType() {
        if (this.rulesetRef == null) {
            return null;
        }

        return this.rulesetRef.getType();
    }

    /**
     * The dynamic ruleset name expression which returns a dynamic ruleset name during runtime.
     * 
     * @return The Simple Expression which returns the dynamic ruleset name
     */

    public SimpleExp getDynamicRulesetNameExpression() {
        return this.dynamicRulesetNameExp;
    }

    /**
     * Sets the list of argument for this task action.
     * 
     * @param argumentList
     *            The new list of arguments.
     * 
     * @throws IllegalArgumentException
     *             if <code>argumentList</code> is <code>null</code>.
     */
    public void setArguments(List argumentList) {
        if (argumentList == null) {
            throw new IllegalArgumentException("list must not be null");
        }

        // Without this guard, clear() would empty the source before addAll() copies it.
        if (argumentList == this.arguments) {
            return;
        }

        this.arguments.clear();
        this.arguments.addAll(argumentList);
    }

    /**
     * Sets the reference to the ruleset to call.
     * 
     * @param entityRef
     */
    public void setRulesetRef(EntityRef entityRef) {
        // No validation is done here, unlike in the constructor. A null reference is accepted and
        // leaves no target at all.
        this.rulesetRef = entityRef;
        this.dynamicRulesetNameExp = null; // clear
    }

    /**
     * Sets the guid of the ruleset to call.
     * 
     * @param rulesetGuid
     *            The new guid of the ruleset to call. May be <code>null</code> to clear it.
     */
    public void setRulesetGuid(String rulesetGuid) {
        // The existing reference is changed in place, so anyone holding it, including the caller
        // of the constructor, sees the new guid.
        if (this.rulesetRef != null) {
            this.rulesetRef.setGuid(rulesetGuid);
        } else {
            // A new reference gets the ruleset type and a null name.
            this.rulesetRef = new EntityRef(null, ApplyRulesetTaskAction.RULESET_TYPE, rulesetGuid);
            this.dynamicRulesetNameExp = null; // clear
        }
    }

    /**
     * Sets the name of the ruleset to call.
     * 
     * @param rulesetName
     *            The new name of the ruleset to call. May be <code>null</code> to clear it.
     */
    public void setRulesetName(String rulesetName) {
        if (this.rulesetRef != null) {
            this.rulesetRef.setName(rulesetName);
        } else {
            // A new reference gets the ruleset type and a null guid.
            this.rulesetRef = new EntityRef(rulesetName, ApplyRulesetTaskAction.RULESET_TYPE, null);
            this.dynamicRulesetNameExp = null; // clear
        }
    }

    /**
     * The type is stored exactly as given, for example FRS_TYPE for a flowruleset.
     */
    public void setRulesetNameAndGUID(String rulesetName, String rulesetGuid, String type) {
        if (this.rulesetRef == null) {
            this.rulesetRef = new EntityRef();
            this.dynamicRulesetNameExp = null; // clear
        }
        this.rulesetRef.setGuid(rulesetGuid);
        this.rulesetRef.setName(rulesetName);
        this.rulesetRef.setType(type);
    }

    /**
     * Set the Dynamic Ruleset Name.
     * 
     * @param simpleExpression
     *            The new SimpleExp which describing the dynamic ruleset name.
     */

    public void setDynamicRulesetNameExpression(SimpleExp simpleExpression) {
        // The static reference is cleared even when the expression is null.
        this.dynamicRulesetNameExp = simpleExpression;
        this.rulesetRef = null; // clear
    }

    /**
     * @return a string representation of an apply ruleset task action.
     * 
     */
    public String toString() {
        StringBuffer buffer = new StringBuffer();

        buffer.append("apply ");
        if (this.rulesetRef != null) {
            // Any type other than "ruleset", including null, prints as "flowruleset". Example:
            // apply ruleset "R" on x.
            if (ApplyRulesetTaskAction.RULESET_TYPE.equals(this.rulesetRef.getType())) {
                buffer.append(RULESET_TYPE);
            } else {
                buffer.append(FRS_TYPE);
            }
            buffer.append(" \"" + rulesetRef.getName() + "\"");
        } else if (this.dynamicRulesetNameExp != null) {
            // A dynamic name is always printed as a ruleset.
            buffer.append(RULESET_TYPE);
            buffer.append(" \"" + this.dynamicRulesetNameExp.toString() + "\"");
        }

        if (arguments.size() > 0) {
            buffer.append(" on ");

            for (int i = 0; i < arguments.size(); i++) {
                buffer.append(arguments.get(i).toString());
            }
        }

        return buffer.toString();
    }

    /**
     * {@inheritDoc}
     */
    public boolean equals(Object object) {
        if (object == null) {
            return false;
        }
        // Same object.
        if (this == object) {
            return true;
        }

        boolean isEqual = (object instanceof ApplyRulesetTaskAction);
        if (isEqual) {
            ApplyRulesetTaskAction taskAction = (ApplyRulesetTaskAction) object;

            // The abort-full-flow-stack flag does not take part in this comparison.
            isEqual = CompareUtil.compareObjects(this.rulesetRef, taskAction.rulesetRef);

            isEqual = isEqual && CompareUtil.compareObjects(this.dynamicRulesetNameExp, taskAction.dynamicRulesetNameExp);

            isEqual = isEqual && (this.arguments.size() == taskAction.arguments.size());

            Object thisArgument;
            Object taskActionArgument;
            for (int i = 0; isEqual && i < this.arguments.size(); i++) {
                thisArgument = this.arguments.get(i);
                taskActionArgument = taskAction.arguments.get(i);

                isEqual = CompareUtil.compareObjects(thisArgument, taskActionArgument);
            }
        }

        return isEqual;
    }

    /**
     * @param abortFullFlowStack
     *            Whether the full flow stack should be aborted.
     */
    public void setAbortFullFlowStack(boolean abortFullFlowStack) {
        // No other setter changes this flag.
        this.abortFullFlowStack = abortFullFlowStack;
    }

    /**
     * @return <code>true</code> if the full flow stack should be aborted.
     * @see #setAbortFullFlowStack(boolean)
     */
    public boolean isAbortFullFlowStack()
    {
      return this.abortFullFlowStack;
    }

}
