/*
 * Edits one expression that supplies a value to an argument and ties it to its owning
 * ArgumentEntry, adding a fourth alias set for local variables. The second constructor installs
 * that set through initializeAliases, and the first leaves it null. Setting a dynamic value,
 * listing choices and saving all try the local variables first and otherwise fall back to the
 * superclass. Choices are aliases with no arguments and a non-void return, filtered by return type
 * against the expected type or a type derived from a generic argument. When a variable-argument
 * slot can take no more values, setting a dynamic value deletes the sibling values and sibling
 * var-args, then saves the argument and its container.
 */
package com.sap.brms.rom.edit.impl;

import com.sap.brms.commons.logging.LogManager;
import com.sap.brms.commons.logging.Logger;
import com.sap.brms.qrules.aliases.Alias;
import com.sap.brms.qrules.aliases.AliasFilter;
import com.sap.brms.qrules.aliases.AliasSet;
import com.sap.brms.qrules.aliases.BaseAlias;
import com.sap.brms.qrules.aliases.filters.AndAliasFilter;
import com.sap.brms.qrules.aliases.filters.ArgumentCountAliasFilter;
import com.sap.brms.qrules.aliases.filters.OrAliasFilter;
import com.sap.brms.qrules.aliases.filters.PrimitiveReturnTypeAliasFilter;
import com.sap.brms.qrules.aliases.filters.ReturnTypeAliasFilter;
import com.sap.brms.qrules.aliases.filters.StringReturnTypeAliasFilter;
import com.sap.brms.qrules.aliases.filters.VoidReturnTypeAliasFilter;
import com.sap.brms.qrules.rom.AbstractGenericType;
import com.sap.brms.qrules.rom.SimpleExp;
import com.sap.brms.qrules.rom.VariableReference;
import com.sap.brms.qrules.util.ArrayHelper;
import com.sap.brms.qrules.util.ClassAndMemberPair;
import com.sap.brms.qrules.util.PrimitiveUtil;
import com.sap.brms.rom.edit.ActionEntry;
import com.sap.brms.rom.edit.ArgumentEntry;
import com.sap.brms.rom.edit.AssertTAEntry;
import com.sap.brms.rom.edit.DataTypeEntry;
import com.sap.brms.rom.edit.EnumeratedDataEntry;
import com.sap.brms.rom.edit.ExecuteTAEntry;
import com.sap.brms.rom.edit.ExpressionEntry;
import com.sap.brms.rom.edit.IAliasHolder;
import com.sap.brms.rom.edit.ProjectEntry;
import com.sap.brms.rom.edit.RuleEditorAPIBaseInterface;
import com.sap.brms.rom.edit.RuleEditorException;
import com.sap.brms.rom.edit.RulesetEntry;
import com.sap.brms.rom.edit.constant.MessageID;
import com.sap.brms.rom.edit.impl.util.DefaultRuleEditorUtil;
import com.sap.brms.rom.edit.impl.util.RuleEditorHelper;

import java.util.ArrayList;
import java.util.List;

public class ArgumentExpressionEntryImpl extends
    BaseExpressionEntryImpl {

  /**
   * Owning argument. isEnumeratedDataExpected and the generics branch of the choice builder cast
   * it to BaseArgumentEntryImpl with no check, so on those paths it must be that type.
   */
  private ArgumentEntry parent;
  /**
   * Stays null unless the second constructor supplies it. While it is null, local-variable lookups
   * in choices, save and setDynamicValueForExp are skipped.
   */
  private AliasSet localVarSet = null;

  private static transient Logger logger = LogManager.getLogger(ArgumentExpressionEntryImpl.class);

  /**
   * Takes no local variable set and does not call initializeAliases. A null argumentEntry is
   * rejected only after the superclass constructor has already run.
   */
  public ArgumentExpressionEntryImpl(RuleEditorAPIContext apiContext,
      com.sap.brms.rom.edit.ProjectEntry projectEntry,
      RulesetEntry rsEntry, AliasSet aSet, AliasSet varASet,
      AliasSet commonVarAliasSet, SimpleExp exp, boolean isNumeric, String expectedType, String dataType,
      boolean isRelativedateAllowed, boolean isAbsoluteDateAllowed,
      boolean isDynamicValueAllowed, ArgumentEntry argumentEntry) throws RuleEditorException {
    super(apiContext,projectEntry, rsEntry, aSet, varASet, commonVarAliasSet, exp, isNumeric, expectedType, dataType,
        isRelativedateAllowed, isAbsoluteDateAllowed,
        isDynamicValueAllowed);
    if (argumentEntry == null) {
        throw new RuleEditorException(MessageID.ARG_NULL_1_ARG, new String[]{"Argument Entry"});
    }
    this.parent = argumentEntry;
  }

  public ArgumentExpressionEntryImpl(RuleEditorAPIContext apiContext,
      com.sap.brms.rom.edit.ProjectEntry projectEntry,
      RulesetEntry rsEntry, AliasSet aSet, AliasSet varASet, AliasSet commonVarAliasSet, AliasSet localVarSet,
      SimpleExp exp, boolean isNumeric, String expectedType, String dataType,
      boolean isRelativedateAllowed, boolean isAbsoluteDateAllowed,
      boolean isDynamicValueAllowed, ArgumentEntry argumentEntry) throws RuleEditorException {
    super(apiContext,projectEntry, rsEntry, aSet, varASet, commonVarAliasSet, exp, isNumeric, expectedType, dataType,
        isRelativedateAllowed, isAbsoluteDateAllowed,
        isDynamicValueAllowed);
    if (argumentEntry == null) {
        throw new RuleEditorException(MessageID.ARG_NULL_1_ARG, new String[]{"Argument Entry"});
    }
    this.parent = argumentEntry;
    // Must be assigned before initializeAliases so that index 3 of aSets receives it.
    this.localVarSet = localVarSet;
    initializeAliases();
  }

  @Override
  protected boolean isEnumeratedDataExpected() {
    // As a side effect, the local dataType is replaced by the parent's data type name when the two
    // differ, so a later getDataType(dataType) looks up the parent's type.
    boolean isDataType = ((BaseArgumentEntryImpl) parent).isEnumeratedDataExpected();
    if (isDataType) {
        String dataTypeName = ((BaseArgumentEntryImpl) parent).getDataTypeName();
        if (dataTypeName != null && !dataTypeName.equals(this.dataType)) {
            this.dataType = dataTypeName;
        }
    }
    return isDataType;
  }

  /**
   * Fixed order: global aliases, variables, common variables, then local variables. Slot 3 may be
   * null.
   */
  public void initializeAliases() {
    aSets = new AliasSet[4];
    aSets[0] = aSet;
    aSets[1] = varASet;
    aSets[2] = commonVarAliasSet;
    aSets[3] = localVarSet;
  }

  public void setDynamicValue(String val) throws RuleEditorException {
    // An enumerated type routes the string through setEnumeratedData; otherwise it is treated as
    // an alias name.
    if (isEnumeratedDataExpected()) {
      setEnumeratedData(val);
    } else {
      setDynamicValueForExp(val);
    }
  }

  public void setDynamicValue(IAliasHolder aliasHolder) throws RuleEditorException {
    super.setDynamicValue(aliasHolder);
    if (parent instanceof BaseArgumentEntryImpl) {
      BaseArgumentEntryImpl currentArg = (BaseArgumentEntryImpl) parent;
      // Applies only when the parent is a var-arg that cannot accept another value. In that case
      // this expression becomes the argument's only value and every other var-arg of the container
      // is removed.
      if (currentArg.isVarArg && !currentArg.canNewVarArgBeAdded()) {
        /** remove all the varArg expressions from the varArg entry;*/
        ExpressionEntry[] expsOfCurrentArg = currentArg.getValueEntries();
        for (ExpressionEntry exp : expsOfCurrentArg) {
          if (!exp.equals(this)) {
            currentArg.deleteExpressionFromValue(exp);
          }else{
            // Brackets are cleared because this expression now stands alone in the argument.
            exp.setCloseBrackets(0);
            exp.setOpenBrackets(0);
          }
        }
        /** synchronize arg*/
        currentArg.save();
        //now delete the other varArgs from the argument's parent
        RuleEditorAPIBaseInterface argParent = currentArg.getParent();
        // Action, expression, execute task action and assert task action containers are handled
        // alike. For any other parent type, the sibling var-args are left untouched.
        if (argParent instanceof ActionEntry) {
          ActionEntry actEntry = (ActionEntry) argParent;
          ArgumentEntry[] args = actEntry.getArguments();
          for (ArgumentEntry arg : args) {
            if (!arg.equals(currentArg)) {
              if(arg.isVarArg()){
                actEntry.deleteVarArgument(arg);
              }
            }
          }
          // The container is saved once, after all sibling deletions.
          actEntry.save();
        }
        else if(argParent instanceof ExpressionEntry){
          ExpressionEntry expEntry = (ExpressionEntry) argParent;
          ArgumentEntry[] args = expEntry.getArguments();
          for (ArgumentEntry arg : args) {
            if (!arg.equals(currentArg)) {
              if(arg.isVarArg()){
                expEntry.deleteVarArgument(arg);
              }
            }
          }
          expEntry.save();
        }
        else if(argParent instanceof ExecuteTAEntry){
          ExecuteTAEntry exTAEntry = (ExecuteTAEntry) argParent;
          ArgumentEntry[] args = exTAEntry.getArgumentsOfExecuteMethod();
          for (ArgumentEntry arg : args) {
            if (!arg.equals(currentArg)) {
              if(arg.isVarArg()){
                exTAEntry.deleteVarArgument(arg);
              }
            }
          }
          exTAEntry.save();
        }
        else if(argParent instanceof AssertTAEntry) {
          AssertTAEntry assertTAEntry = (AssertTAEntry) argParent;
          ArgumentEntry[] args = assertTAEntry.getArgumentsOfExecuteMethod();
          for (ArgumentEntry arg : args) {
            if (!arg.equals(currentArg)) {
              if(arg.isVarArg()){
                assertTAEntry.deleteVarArgument(arg);
              }
            }
          }
          assertTAEntry.save();
        }
      }

    }
  }

  @Override
  public void setModified() {
    // Only sets the flag on this entry; isModified reads the same field.
    isModified = true;
  }

  public String[] getChoicesForDynamicValue() {
    // The no-argument form includes aliases.
    return getChoicesForDynamicValue(true);
  }

  public String[] getChoicesForDynamicValue(boolean withAliases) {

    IAliasHolder[] aliasHolders = null;

    try {
      // A RuleEditorException is logged and turned into an empty array, so callers never see it.
      aliasHolders = getAliasChoicesForDynamicValue(withAliases);
    } catch (RuleEditorException e) {
      logger.warn(e.getLocalizedMessage(), e);
      return new String[0];
    }

    List<String> aliases = new ArrayList<String>();
    for (IAliasHolder al : aliasHolders) {
      aliases.add(al.getAliasName());
    }
    String[] sortedAliases = aliases.toArray(new String[0]);
    // The names are sorted before they are returned, so their order does not follow the alias
    // sets.
    RuleEditorHelper.sortStringArray(sortedAliases, true);
    return sortedAliases;
  }

  protected List<BaseAlias> getAliasListForDynamicValueChoices() {

    List<BaseAlias> allAliases = new ArrayList<BaseAlias>(20);

    AndAliasFilter filter = new AndAliasFilter();
    // Base filter: the alias takes zero arguments and does not return void. The branches below add
    // type checks to this same mutable filter.
    filter.addFilter(new ArgumentCountAliasFilter(0));
    filter.addNotFilter(new VoidReturnTypeAliasFilter());

    String viewingLocale = projectEntry.getViewingLocale();

    boolean genericsArg = parent.isGenericsArg();

    String typeForAlias = this.expectedType;

    if (genericsArg) {
      // For a generic argument, the type comes from the parent's position. If that yields null,
      // the expected type is used instead.
      int argIndex = ((BaseArgumentEntryImpl) parent).index;
      typeForAlias = DefaultRuleEditorUtil.getTypeFromGenricArgumentForAliasChoices(this.parent, argIndex);
    }

    if (typeForAlias == null) {
      typeForAlias = this.expectedType;
    }

    // Non-primitive types: collect aliases whose return type can be assigned to the expected type
    if ((!PrimitiveUtil.canBeTreatedAsPrimitive(typeForAlias))
        && canTakeAStaticValue()) {

      // Non-primitive branch: primitive-returning aliases are excluded and assignability is
      // checked per alias. Local variables are not queried here.
      filter.addNotFilter(new PrimitiveReturnTypeAliasFilter(true));
      List varAliases = getAliasWithNonPrimitiveReturnType(varASet,
          typeForAlias, filter);
      allAliases.addAll(varAliases);

      List commonVarAliases = getAliasWithNonPrimitiveReturnType(
          commonVarAliasSet, typeForAlias, filter);
      allAliases.addAll(commonVarAliases);

      // The ruleset filter is added only after the variable sets are queried, so it narrows only
      // the global aliases.
      if (null != rsEntry) {
        filter.addFilter(((RulesetEntryImpl) rsEntry).getAliasFilter());
      }
      allAliases.addAll(getAliasWithNonPrimitiveReturnType(aSet, typeForAlias, filter));

    } else {
      // Without a ruleset, strict type checking is off.
      boolean enableStrictTypeChecking = null != rsEntry ? rsEntry.isStrictTypeCheckingEnabled() : false;
      boolean isNumeric = PrimitiveUtil.canBeTreatedAsNumeric(typeForAlias);

      AndAliasFilter actualReturnTypeFilter = new AndAliasFilter();

      if (isNumeric) {
        // Numeric types need a primitive return. When checking is not strict, primitive and
        // wrapper matches are accepted through PrimitiveAndWrapperNumericFilter; when it is
        // strict, the exact ReturnTypeAliasFilter applies.
        actualReturnTypeFilter.addFilter(new PrimitiveReturnTypeAliasFilter(enableStrictTypeChecking));

        if (!enableStrictTypeChecking) {
          actualReturnTypeFilter.addFilter(new PrimitiveAndWrapperNumericFilter(
              typeForAlias));
        } else {
          actualReturnTypeFilter.addFilter(new ReturnTypeAliasFilter(typeForAlias, enableStrictTypeChecking));
        }
      } else {
        actualReturnTypeFilter.addFilter(new ReturnTypeAliasFilter(typeForAlias, enableStrictTypeChecking));
      }

      if (parent instanceof BaseArgumentEntryImpl) {
        BaseArgumentEntryImpl baseArgEntry = (BaseArgumentEntryImpl) parent;
        if (baseArgEntry.isVarArg()) {
          // A var-arg accepts either an alias returning the array form of the type or one matching
          // the element filter. If ArrayHelper gives no array type, only the element filter
          // remains in the OR.
          OrAliasFilter orReturnTypeFilter = new OrAliasFilter();
          String arrayTypeForExpectedType = ArrayHelper.getArrayTypeForClassName(typeForAlias);
          if (arrayTypeForExpectedType != null) {
            orReturnTypeFilter.addFilter(new ReturnTypeAliasFilter(arrayTypeForExpectedType,
                enableStrictTypeChecking));
          }
          orReturnTypeFilter.addFilter(actualReturnTypeFilter);
          filter.addFilter(orReturnTypeFilter);
        } else {
          filter.addFilter(actualReturnTypeFilter);
        }
      } else {
        filter.addFilter(actualReturnTypeFilter);
      }

      // Only this branch queries local variables, and only when they exist.
      allAliases.addAll(varASet.getAliases(viewingLocale, filter));
      allAliases.addAll(commonVarAliasSet.getAliases(viewingLocale, filter));
      if (localVarSet != null) {
        allAliases.addAll(localVarSet.getAliases(viewingLocale, filter));
      }

      if (null != rsEntry) {
        filter.addFilter(((RulesetEntryImpl) rsEntry).getAliasFilter());
      }

      allAliases.addAll(aSet.getAliases(viewingLocale, filter));
    }

    // An Object parameter additionally gets aliases returning String. These three queries skip
    // local variables; as above, the ruleset filter narrows only the global aliases.
    if (typeForAlias.equals("java.lang.Object")) {
      // Each added alias must pass both the String return filter and a default
      // ArgumentCountAliasFilter.
      AndAliasFilter strCheckFilter = new AndAliasFilter();
      ArgumentCountAliasFilter countFilter = new ArgumentCountAliasFilter();
      StringReturnTypeAliasFilter strFilter = new StringReturnTypeAliasFilter();
      strCheckFilter.addFilter(strFilter);
      strCheckFilter.addFilter(countFilter);
      AndAliasFilter globalStrCheckFilter = new AndAliasFilter();
      globalStrCheckFilter.addFilter(strCheckFilter);
      if (null != rsEntry) {
        globalStrCheckFilter.addFilter(((RulesetEntryImpl) rsEntry).getAliasFilter());
      }
      allAliases.addAll(aSet.getAliases(viewingLocale, globalStrCheckFilter));
      allAliases.addAll(varASet.getAliases(viewingLocale, strCheckFilter));
      allAliases.addAll(commonVarAliasSet.getAliases(viewingLocale, strCheckFilter));
    }

    if (parent instanceof BaseArgumentEntryImpl) {
      BaseArgumentEntryImpl baseArgEntry = (BaseArgumentEntryImpl) parent;
      // A generic return type narrows the whole collected list. If that fails, the error is logged
      // and the unnarrowed list is returned.
      AbstractGenericType genericType = baseArgEntry.getGenericReturnType();
      if (genericType != null) {
        try {
          allAliases = DefaultRuleEditorUtil.getAliasesWithGenericReturnType(allAliases, genericType, aSet);
        } catch (RuleEditorException e) {
          logger.warn(e.getLocalizedMessage(), e);
        }
      }
    }
    return allAliases;
  }

  /**
   * The parameter aSet shadows the field of the same name; assignability is checked against the
   * set passed in.
   */
  protected List<BaseAlias> getAliasWithNonPrimitiveReturnType(AliasSet aSet,
      String retType, AliasFilter filter) {

    List<BaseAlias> retarr = new ArrayList<BaseAlias>(10);
    List<Alias> als = aSet.getAliases();
    String viewingLocale = projectEntry.getViewingLocale();
    // Every alias in the set is tested, and the locale is passed to filter.accept.
    for (int i = 0; i < als.size(); i++) {
      Alias al = als.get(i);

      if (filter.accept(viewingLocale, al)) {

        // Aliases from this class are taken whenever the filter accepts them, with no return-type
        // check.
        if ("com.sap.brms.qrules.network.ConnUtil"
            .equals(al.getClassName())) {
          retarr.add(al);

        }else {
        	
        	// An Object target accepts any alias that passed the filter.
        	if(Object.class.getName().equals(retType)) {
        		retarr.add(al);
        	}
        	else {
        	 if(aSet.canBeAssigned(retType, (al).getReturnType()))
               retarr.add(al);
        	}

          }
        }

    }
    return retarr;
  }



    /**
   * Saves the arguments directly for a local variable reference;
   * otherwise calls super.save().
   */
  public void save() throws RuleEditorException {

    boolean isSaved = false;

    // variable reference expression resolved against the local variables
    if(exp.getType() == SimpleExp.VARIABLE_REFERENCE && localVarSet != null) {

      VariableReference vR = exp.getVariableReferenceValue();
      // The alias is resolved across all four sets. If it is not found, the method falls through
      // to super.save.
      Alias al = RuleEditorHelper.getAlias(aSet, commonVarAliasSet, varASet, localVarSet, vR.getPair());
      if(al != null) {
        List<ArgumentEntry> argstoSave = new ArrayList<ArgumentEntry>();
        // The arguments are copied into a list because saveArguments takes a List.
        ArgumentEntry [] argstoSaveArray = getArguments();
        for (int i = 0; i < argstoSaveArray.length; i++) {
          argstoSave.add(argstoSaveArray[i]);
        }
        /**
         * firstly, save the Argument's correct alias, variable reference listener.
         */
        this.saveArguments(al, vR, argstoSave);
        // Runs only after the arguments are saved, so the synchronized expression carries them.
        synchronizeOriginalExp();

        isSaved = true;
      }

    }

    if(!isSaved) {
      super.save();
    }

  }

  /**
   * Calls the superclass's operateRecursively method
   */
  public void operateRecursively(AbstractRuleEdiorRecursiveOperation operation)
      throws RuleEditorException {
    super.operateRecursively(operation);
  }

  public boolean isModified() {
    return this.isModified;
  }

  protected void setEnumeratedData(String data) throws RuleEditorException {
    // When the application context is set, the value is stored as static and the enumerated lookup
    // is skipped.
    ProjectEntryImpl prjEntryImpl = (ProjectEntryImpl)projectEntry;

    if (prjEntryImpl.isApplicationContextSet()) {
      setStaticValue(data);

      return;
    }

    String viewingLocale = projectEntry.getViewingLocale();
    // Calling this again refreshes dataType from the parent before getDataType uses it.
    if (isEnumeratedDataExpected()) {
      DataTypeEntry dataTypeEntry = projectEntry.getDataType(dataType);
      // The string is resolved to a class-and-member pair through the global and variable sets,
      // but not the local ones. If no pair is found, the raw string is compared instead.
      ClassAndMemberPair camp = RuleEditorHelper.getCAMP(aSet, varASet, commonVarAliasSet, viewingLocale, data);
      String enumDataValue = camp != null ? camp.toShortString() : data;

      // Each enumerated value that matches triggers a set. If none match, the expression is left
      // unchanged.
      for (EnumeratedDataEntry enumDataEntry : dataTypeEntry.getEnumeratedDatas()) {
        if (enumDataEntry.getValue() != null && enumDataEntry.getValue().equals(enumDataValue)) {
          if (enumDataEntry.isStatic()) {
            setStaticValue(data);
          } else {
            setDynamicValueForExp(data);
          }
        }
      }
    }
  }

  protected void setDynamicValueForExp(String aliasString) throws RuleEditorException {

    String viewingLocale = projectEntry.getViewingLocale();
    // A local-variable alias takes precedence: the expression becomes a variable reference typed
    // by the alias's return type.
    if (localVarSet != null && localVarSet.getAlias(aliasString, viewingLocale) != null) {
      Alias alias = localVarSet.getAlias(aliasString, viewingLocale);
      VariableReference vRef = RuleEditorHelper.createVariableReference(alias);
      exp.setVariableReferenceValue(vRef);
      String javaType = alias.getReturnType();
      exp.setJavaType(javaType);
      // Existing arguments are dropped because the variable reference now holds the value.
      this.argumentEntries.clear();
    } else {
      super.setDynamicValueForExp(aliasString);
    }
  }

  public void callSaveRecursivelyOnAllChildren() throws RuleEditorException {
    // Saves only this entry; there is no descent into children here.
    this.save();
  }

  public RuleEditorAPIBaseInterface getParent() {
    // Returns null when the owning argument is not a RuleEditorAPIBaseInterface.
    if(parent instanceof RuleEditorAPIBaseInterface) {
      return (RuleEditorAPIBaseInterface)parent;
    }
    return null;
  }
}
