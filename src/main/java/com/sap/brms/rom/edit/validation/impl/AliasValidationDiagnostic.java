/*
 * Builds a "not found" diagnostic for an alias from an AliasAndLocationHolder. The constructor
 * stores the holder, the requested severity and an optional target ruleset. It then calls init,
 * which derives the location, the class-and-member pair and the message once. After that, the
 * getters only read those fields or the chosen pair.
 */
package com.sap.brms.rom.edit.validation.impl;

import com.sap.brms.qrules.aliases.Alias;
import com.sap.brms.qrules.util.ClassAndMemberPair;
import com.sap.brms.rom.edit.IAliasHolder;
import com.sap.brms.rom.edit.ProjectEntry;
import com.sap.brms.rom.edit.RulesetInterfaceEntry;
import com.sap.brms.rom.edit.alias.impl.AliasHolder;
import com.sap.brms.rom.edit.search.location.EntryObjectContext;
import com.sap.brms.rom.edit.validation.IAliasValidationDiagnostic;
import com.sap.brms.rom.edit.validation.IValidationDiagnostic;

import java.util.ArrayList;
import java.util.List;

public class AliasValidationDiagnostic
  implements IAliasValidationDiagnostic
{
  private AliasAndLocationHolder aliasAndLocationHolder = null;
  private IValidationDiagnostic.DiagnosticType diagnosticType;
  private EntryObjectContext entryLocation;
  private String message;
  private RulesetInterfaceEntry targetRulesetEntry;
  private ClassAndMemberPair cmp;
  private Alias alias = null;

  /**
   * The target ruleset may be null; it is used only to add the project name to the message.
   */
  public AliasValidationDiagnostic(AliasAndLocationHolder aliasAndLOcationHolder, IValidationDiagnostic.DiagnosticType diagnosticType, RulesetInterfaceEntry targetRsEntry)
  {
    this.aliasAndLocationHolder = aliasAndLOcationHolder;
    this.diagnosticType = diagnosticType;
    this.targetRulesetEntry = targetRsEntry;
    init();
  }

  private void init() {
    this.entryLocation = this.aliasAndLocationHolder.getEntryObjectContext();
    this.alias = this.aliasAndLocationHolder.getAlias();
    // The alias's own pair wins over the holder's pair, so the holder needs at least one of them
    // set, because the pair is dereferenced right below.
    if (this.alias == null)
      this.cmp = this.aliasAndLocationHolder.getClassAndMemberPair();
    else {
      this.cmp = this.alias.getPair();
    }

    String className = this.cmp.getClassName();
    String memberName = this.cmp.getMemberNameShortString(true);
    String varName = this.cmp.getVarName();
    StringBuffer buffer = new StringBuffer();
    // Example: with no variable, class Order, member short string getTotal and target project P,
    // the message is "The Alias for class : Order and member name: getTotal is not found  in
    // project: P", with two spaces before "in".
    if (varName == null) {
      buffer.append("The Alias for class : ");
      buffer.append(className);
    } else {
      buffer.append("The Alias for variable : ");
      buffer.append(varName);
    }
    if ((memberName != null) && (memberName.trim().length() > 0)) {
      buffer.append(" and member name: ");
      buffer.append(memberName);
    }

    buffer.append(" is not found ");
    if (this.targetRulesetEntry != null) {
      buffer.append(" in project: ");
      buffer.append(this.targetRulesetEntry.getProjectName());
    }
    this.message = buffer.toString();
    // The severity check passes the holder's own pair, not the one chosen above, so it gets null
    // when the holder was built from an alias. A true result replaces the constructor's severity
    // with WARNING.
    ClassAndMemberPair cmp = this.aliasAndLocationHolder.getClassAndMemberPair();
    if (ValidationHelper.isAliasACandidateForWarning(cmp))
      this.diagnosticType = IValidationDiagnostic.DiagnosticType.WARNING;
  }

  public IValidationDiagnostic.DiagnosticType getDiagnosticType()
  {
    return this.diagnosticType;
  }

  public EntryObjectContext getEntryObjectContext() {
    return this.entryLocation;
  }

  public String getValidationMessage() {
    return this.message;
  }

  public String toString()
  {
    return this.message;
  }

  public String getClassName() {
    return this.cmp.getClassName();
  }

  public String getMemberName() {
    return this.cmp.getMemberName();
  }

  /**
   * Copies the pair's parameter types in index order; a pair with zero parameters gives an empty
   * array.
   */
  public String[] getParameterTypes() {
    int paramCount = this.cmp.getParamCount();
    List paramType = new ArrayList();
    for (int i = 0; i < paramCount; i++) {
      String type = this.cmp.getParamType(i);
      paramType.add(type);
    }
    return (String[])paramType.toArray(new String[paramType.size()]);
  }

  public String getReturnType() {
    return this.cmp.getReturnType();
  }

  public String getVariableName() {
    return this.cmp.getVarName();
  }

  /**
   * Returns null for pair-based diagnostics; otherwise every call makes a new AliasHolder that
   * wraps the alias and the holder's project entry.
   */
  public IAliasHolder getAlias() {
    if (this.alias == null) {
      return null;
    }
    ProjectEntry prjEntry = this.aliasAndLocationHolder.getProjectEntry();
    AliasHolder alHolder = new AliasHolder(prjEntry, this.alias, true);
    return alHolder;
  }

  /**
   * Replaces the text built in init, and toString returns the new text too.
   */
  public void setMessage(String message)
  {
    this.message = message;
  }
  private boolean isPersistable = true;

  public void setIsPersistable(boolean isPersistable) {
    this.isPersistable = isPersistable;
  }

  public boolean isPersistable()
  {
    return this.isPersistable;
  }
}
