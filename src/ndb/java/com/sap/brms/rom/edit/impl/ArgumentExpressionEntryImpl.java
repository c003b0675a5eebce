/*
 * Expression entry owned by an argument entry, mainly producing the aliases offered as dynamic
 * values for that argument. getAliasListForDynamicValueChoices combines the inherited alias set
 * aSet with AND-ed filters: zero-argument aliases, return-type rules chosen by the expected type,
 * and the context's own alias filter. Non-primitive expected types are matched by assignability in
 * getAliasWithNonPrimitiveReturnType; other types are matched by AliassetUtil. The parent argument
 * entry is required at construction and is what getParent returns.
 */
package com.sap.brms.rom.edit.impl;

import com.sap.brms.rom.edit.ArgumentEntry;
import com.sap.brms.rom.edit.IAliasHolder;
import com.sap.brms.rom.edit.RuleEditorAPIBaseInterface;
import com.sap.brms.rom.edit.RuleEditorException;
import com.sap.brms.rom.edit.impl.util.RuleEditorHelper;
import com.sap.ndb.rules.alias.AliasSet;
import com.sap.ndb.rules.alias.BaseAlias;
import com.sap.ndb.rules.aliases.filters.AliasFilter;
import com.sap.ndb.rules.aliases.filters.AndAliasFilter;
import com.sap.ndb.rules.aliases.filters.ArgumentCountAliasFilter;
import com.sap.ndb.rules.aliases.filters.OrAliasFilter;
import com.sap.ndb.rules.aliases.filters.PrimitiveReturnTypeAliasFilter;
import com.sap.ndb.rules.aliases.filters.ReturnTypeAliasFilter;
import com.sap.ndb.rules.aliases.filters.StringReturnTypeAliasFilter;
import com.sap.ndb.rules.core.SimpleExp;
import com.sap.ndb.rules.utils.AliassetUtil;
import com.sap.ndb.rules.utils.PrimitiveUtil;

import java.util.ArrayList;
import java.util.List;

public class ArgumentExpressionEntryImpl extends BaseExpressionEntryImpl {

  private ArgumentEntry argEntry;

  public ArgumentExpressionEntryImpl(RuleEditorAPIContext apiContext,
      ArgumentEntry parent, IVocabulary vocab,
      SimpleExp exp, String expectedType, String dataType,
      boolean isDynamicValueAllowed)
      throws RuleEditorException {
    super(apiContext, parent, vocab, exp, expectedType, dataType,
        isDynamicValueAllowed);
    // The null check runs only after the superclass constructor has already received the parent.
    if (parent == null) {
      throw new RuleEditorException("Argument Entry can not be null");
    }
    this.argEntry = parent;
  }

  /**
   * Assumes the parent is a BaseArgumentEntryImpl, since the cast fails otherwise; when enumerated
   * data is expected it also copies the parent's data type name into dataType as a side effect.
   */
  protected boolean isEnumeratedDataExpected() {
    boolean isDataType =
        (((BaseArgumentEntryImpl) (this.argEntry))).
        isEnumeratedDataExpected();
    if (isDataType) {
      String dataTypeName =
          ((BaseArgumentEntryImpl) (this.argEntry)).getDataTypeName();
      if (dataTypeName != null) {
        if (!dataTypeName.equals(this.dataType)) {
          this.dataType = dataTypeName;
        }
      }
    }
    return isDataType;
  }

  public void setDynamicValue(IAliasHolder aliasHolder) throws RuleEditorException {
    super.setDynamicValue(aliasHolder);
    boolean isBaseArgument = this.argEntry instanceof BaseArgumentEntryImpl;
  }

  public void setModified() {
    this.isModified = true;
  }

  /**
   * Every alias returned passes the zero-argument filter plus the context filter for aSet, and the
   * list is not deduplicated across the branches below.
   */
  protected List<BaseAlias> getAliasListForDynamicValueChoices() {
    final List<BaseAlias> allAliases = new ArrayList<BaseAlias>(20);

    AndAliasFilter filter = new AndAliasFilter();
    filter.addFilter(new ArgumentCountAliasFilter(0));

    final String viewingLocale = null;

    String typeForAlias = expectedType;
    // The assignability path is taken only when the expected type cannot be treated as primitive
    // and the entry can take a static value; it also rejects aliases with primitive return types.
    if (!PrimitiveUtil.canBeTreatedAsPrimitive(typeForAlias) &&
        canTakeAStaticValue()) {
      filter.addNotFilter(new PrimitiveReturnTypeAliasFilter(true));
      filter.addFilter(apiContext.getAliasFilter(aSet));
      allAliases.addAll(getAliasWithNonPrimitiveReturnType(aSet, typeForAlias,
          filter));
    } else {

      // With strict checking off, numeric types take the PrimitiveAndWrapperNumericFilter branch,
      // so both primitive and wrapper numeric return types can match the expected type.
      final boolean enableStrictTypeChecking = false;

      boolean isNumeric = PrimitiveUtil.canBeTreatedAsNumeric(typeForAlias);

      AndAliasFilter actualReturnTypeFilter = new AndAliasFilter();
      if (isNumeric) {
        actualReturnTypeFilter.addFilter(new PrimitiveReturnTypeAliasFilter(enableStrictTypeChecking));
        if (!enableStrictTypeChecking)
          actualReturnTypeFilter.addFilter(new PrimitiveAndWrapperNumericFilter(typeForAlias));
        else
          actualReturnTypeFilter.addFilter(new ReturnTypeAliasFilter(typeForAlias, enableStrictTypeChecking));
          
      } else {        
        actualReturnTypeFilter.addFilter(new ReturnTypeAliasFilter(typeForAlias, enableStrictTypeChecking));
      }

      // Only a vararg BaseArgumentEntryImpl wraps the return-type filter in an OR filter; every
      // other parent adds it directly.
      if (argEntry instanceof BaseArgumentEntryImpl) {
        BaseArgumentEntryImpl baseArgEntry =
          (BaseArgumentEntryImpl) argEntry;
        if (baseArgEntry.isVarArg()) {
          OrAliasFilter orReturnTypeFilter = new OrAliasFilter();
          orReturnTypeFilter.addFilter(actualReturnTypeFilter);
          filter.addFilter(orReturnTypeFilter);
        } else
          filter.addFilter(actualReturnTypeFilter);
      } else {
        filter.addFilter(actualReturnTypeFilter);
      }

      filter.addFilter(apiContext.getAliasFilter(aSet));      
      allAliases.addAll(AliassetUtil.getAliases(aSet,
          viewingLocale, filter));
    }

    // For an expected type of java.lang.Object, zero-argument string-returning aliases are
    // appended as well, so an alias already matched above can appear twice.
    if (typeForAlias.equals("java.lang.Object")) {
      AndAliasFilter strCheckFilter = new AndAliasFilter();
      ArgumentCountAliasFilter countFilter =
        new ArgumentCountAliasFilter(0);
      StringReturnTypeAliasFilter strFilter =
        new StringReturnTypeAliasFilter();
      strCheckFilter.addFilter(strFilter);
      strCheckFilter.addFilter(countFilter);
      strCheckFilter.addFilter(apiContext.getAliasFilter(aSet));

      allAliases.addAll(AliassetUtil.getAliases(aSet,
          viewingLocale, strCheckFilter));

    }
    return allAliases;
  }

  protected List<BaseAlias> getAliasWithNonPrimitiveReturnType(AliasSet aSet,
      String retType, AliasFilter filter) {
    // Scans every alias in aSet in order and keeps those accepted by the filter whose return type
    // is assignable to retType.
    List<BaseAlias> retarr = new ArrayList<BaseAlias>(10);
    List<BaseAlias> als = aSet.getBasealias();
    final String viewingLocale = null;
    for (int i = 0; i < als.size(); i++) {
      BaseAlias al = als.get(i);
      if (filter.accept(viewingLocale, al)) {
        // A null alias passes without the assignability check, so it is kept whenever the filter
        // accepts it.
        if (RuleEditorHelper.isNullAlias(al)) {
        retarr.add(al);
        } else if (aSet.canBeAssigned(retType, al.getReturnType())) {
          retarr.add(al);
        }
      }
    }
    return retarr;
  }

  public void save() throws RuleEditorException {
      boolean isSaved = false;

    if (!isSaved) {
      super.save();
    }

  }

  public void operateRecursively(AbstractRuleEdiorRecursiveOperation operation) throws RuleEditorException {

    super.operateRecursively(operation);

  }

  /**
   * Reads the flag that setModified sets to true.
   */
  public boolean isModified() {
    return this.isModified;
  }


  /**
   * Saves only this entry, because the class defines no child entries of its own to descend into.
   */
  public void callSaveRecursivelyOnAllChildren() throws RuleEditorException {
  
    this.save();
  }

  /**
   * Returns the argument entry given to the constructor, which is never null after construction.
   */
  public RuleEditorAPIBaseInterface getParent() {    
    return this.argEntry;
  }

}
