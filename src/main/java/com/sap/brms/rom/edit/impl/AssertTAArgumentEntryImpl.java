/*
 * Edits one argument of an assert task action, taking the alias and local variables from the
 * owning AssertTAEntryImpl, to which it casts. The constructor stores the task action first, then
 * refreshes the enumerated data type, fills the four alias sets and loads the value entries, since
 * those steps read from it. Both choice listing and alias-string resolution include the task
 * action's local variables.
 */
package com.sap.brms.rom.edit.impl;

import com.sap.brms.qrules.aliases.AliasSet;
import com.sap.brms.qrules.aliases.BaseAlias;
import com.sap.brms.qrules.rom.Argument;
import com.sap.brms.qrules.rom.SimpleExp;
import com.sap.brms.rom.edit.AssertTAEntry;
import com.sap.brms.rom.edit.ProjectEntry;
import com.sap.brms.rom.edit.RuleEditorAPIBaseInterface;
import com.sap.brms.rom.edit.RuleEditorException;
import com.sap.brms.rom.edit.RulesetEntry;
import com.sap.brms.rom.edit.impl.util.DefaultRuleEditorUtil;
import com.sap.brms.rom.edit.impl.util.RuleEditorHelper;

import java.io.Serializable;

/**
 * A value entry for argument valued assert task action.
 */
@SuppressWarnings("serial")
public class AssertTAArgumentEntryImpl
    extends BaseArgumentEntryImpl
    implements Serializable {

    // AssertTAEntry represents the task action with which this value entry is associated.
    protected AssertTAEntry assertTAEntry;

    public AssertTAArgumentEntryImpl(RuleEditorAPIContext apiContext, com.sap.brms.rom.edit.ProjectEntry projectEntry, RulesetEntry rsEntry, AliasSet aSet,
                                     AliasSet varASet, AliasSet commonVarAliasSet,
                                     Argument argument,
                                     AssertTAEntry assertTAEntry, int index) throws RuleEditorException {
        super(argument, apiContext, projectEntry, rsEntry, aSet, varASet, commonVarAliasSet, index);
        // Must be assigned before initializeAliases, which reads localVarSet from the task action.
        this.assertTAEntry = assertTAEntry;
        this.isEnumeratedDataExpected();
        initializeAliases();
        this.getValueEntries();
    }

    protected BaseAlias getAlias() {
        // The alias describing this argument belongs to the task action, not to the argument
        // itself.
        return ((AssertTAEntryImpl)assertTAEntry).getAlias();
    }

    /**
     * Child add and remove are empty here.
     */
    public void addChildToParent(RuleEditorAPIBaseInterface i) {
    }

    public void removeChildFromParent(RuleEditorAPIBaseInterface i) {

    }

    public String[] getChoicesForDynamicValue() {
        // Passes false as the flag to the one-argument form.
        return getChoicesForDynamicValue(false);
    }

    public String[] getChoicesForDynamicValue(boolean withoutAliases) {
        AliasSet localVarSet = ((AssertTAEntryImpl)assertTAEntry).localVarSet;
        return DefaultRuleEditorUtil.getChoicesForArgument(this,getGenericReturnType(), isEnumeratedDataExpected(), localVarSet, withoutAliases);
    }

    public String getAliasString() throws RuleEditorException {
        // Static arguments have no alias. For a dynamic one, the argument's SimpleExp is resolved
        // across all four sets, and null is returned if nothing matches.
        if (!isStatic()) {
            AliasSet localVarSet = ((AssertTAEntryImpl)assertTAEntry).localVarSet;
            String viewingLocale = projectEntry.getViewingLocale();
            SimpleExp exp = null;
            exp = (com.sap.brms.qrules.rom.SimpleExp)argument.getValue();


            BaseAlias al = RuleEditorHelper.getAlias(aSet, commonVarAliasSet, varASet, localVarSet, exp);
            return al != null ? al.getAliasName(viewingLocale) : null;
        }
        return null;
    }

    protected void initializeAliases() {
        AliasSet localVarSet = ((AssertTAEntryImpl)assertTAEntry).localVarSet;
        // Same slot order as the expression entry: global, variables, common variables, then the
        // task's local variables, read at call time.
        aSets = new AliasSet[4];

        aSets[0] = aSet;
        aSets[1] = varASet;
        aSets[2] = commonVarAliasSet;
        aSets[3] = localVarSet;
    }

  public RuleEditorAPIBaseInterface getParent() {
    return assertTAEntry;
  }
}
