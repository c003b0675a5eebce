/*
 * Filters the aliases offered for a decision-table condition stub. The constructor stacks the base
 * filters: a group of return-type filters (primitive, java.util.Date, enum), a zero-argument-count
 * filter, a name filter built with "null" and an active filter. Both accept overloads first ask
 * the superclass to apply these filters. When a return type has been set, an accepted alias must
 * also have a type assignable to it, checked strictly or loosely according to strictTypeCheck. If
 * that check fails, the alias set is asked whether the assignment is allowed instead.
 */
package com.sap.brms.rom.edit.impl;

import com.sap.brms.rom.edit.helper.RuleEditHelper;
import com.sap.ndb.rules.alias.Alias;
import com.sap.ndb.rules.alias.AliasSet;
import com.sap.ndb.rules.alias.TableAlias;
import com.sap.ndb.rules.aliases.filters.ActiveAliasFilter;
import com.sap.ndb.rules.aliases.filters.AndAliasFilter;
import com.sap.ndb.rules.aliases.filters.ArgumentCountAliasFilter;
import com.sap.ndb.rules.aliases.filters.IgnoreAliasNameFilter;
import com.sap.ndb.rules.aliases.filters.OrAliasFilter;
import com.sap.ndb.rules.aliases.filters.PrimitiveReturnTypeAliasFilter;
import com.sap.ndb.rules.aliases.filters.ReturnTypeAliasFilter;
import com.sap.ndb.rules.core.ModelerType;
import com.sap.ndb.rules.utils.PrimitiveUtil;

import java.io.Serializable;

public class ConditionStubAliasFilter extends AndAliasFilter implements Serializable {

  /**
   * Expected type of the condition; while it is null, accept relies only on the base filters.
   */
  String returnType = null;
  /**
   * Chooses the path in canBeAssigned: true uses the primitive-assignability check, false uses the
   * editor helper's general check.
   */
  boolean strictTypeCheck = true;

  ConditionStubAliasFilter() {
    super();
    OrAliasFilter orFilter = new OrAliasFilter();
    orFilter.addFilter(new PrimitiveReturnTypeAliasFilter());
    orFilter.addFilter(new ReturnTypeAliasFilter("java.util.Date"));
    EnumReturnTypeAliasFilter enumFilterPrj = new EnumReturnTypeAliasFilter();
    orFilter.addFilter(enumFilterPrj);
    addFilter(orFilter);
    addFilter(new ArgumentCountAliasFilter(0));
    addFilter(new IgnoreAliasNameFilter("null"));
    addFilter(new ActiveAliasFilter());
  }

  ConditionStubAliasFilter(String returnType, boolean strictTypeCheck) {
    // Calls the no-argument constructor first so the base filter chain exists before the type
    // settings are stored.
    this();
    this.setReturnType(returnType);
    this.setStrictTypeCheck(strictTypeCheck);
  }

  /**
   * @param returnType the returnType to set
   */
  public void setReturnType(String returnType) {
    this.returnType = returnType;
  }

  public void setStrictTypeCheck(boolean strictTypeCheck) {
    this.strictTypeCheck = strictTypeCheck;
  }

  /*
   * (non-Javadoc)
   * 
   * @see com.sap.ndb.rules.aliases.filters.AndAliasFilter#accept(java.lang.String ,
   * com.sap.ndb.rules.alias.AliasSet,
   * com.sap.ndb.rules.alias.Alias)
   */
  public boolean accept(String localeCode, AliasSet aSet, Alias alias) {
    // Type checks run only after the base filters pass, so an alias they reject is never revived
    // here.
    boolean retVal = super.accept(localeCode, aSet, alias);
    if (returnType != null && retVal) {
      // For a plain alias the type compared is its member's return type.
      String aliasReturnType = alias.getMember().getReturntype();
      retVal = canBeAssigned(aliasReturnType, returnType, strictTypeCheck);
      if (!retVal) {
        // Fallback: with an alias set, the set decides whether the alias type can be assigned,
        // taking the expected type first and the alias type second. Without a set the alias stays
        // rejected.
        if (aSet != null) {
          boolean canBeAssignedToEnyum = aSet.canBeAssigned(returnType, aliasReturnType);
          if (canBeAssignedToEnyum == true) {
            return true;
          }
          return false;
        }
      }
    }
    return retVal;
  }

  /*
   * (non-Javadoc)
   * 
   * @see com.sap.ndb.rules.aliases.filters.AndAliasFilter#accept(java.lang.String ,
   * com.sap.ndb.rules.alias.AliasSet,
   * com.sap.ndb.rules.alias.TableAlias)
   */
  public boolean accept(String localeCode, AliasSet aSet, TableAlias alias) {
    boolean retVal = super.accept(localeCode, aSet, alias);
    if (returnType != null && retVal) {
      // For a table alias the column type is compared instead of a member return type.
      String aliasReturnType = alias.getColumntype();
      retVal = canBeAssigned(aliasReturnType, returnType, strictTypeCheck);
      if (!retVal) {
        // Without an alias set there is no fallback and the alias stays rejected.
        if (aSet == null)
          return retVal;
        
        boolean canBeAssignedToEnyum = aSet.canBeAssigned(returnType, aliasReturnType);
        if (canBeAssignedToEnyum) {
          boolean isField = false;
          // Even when the set allows the assignment, only aliases whose model type is TABLE are
          // accepted; any other model type is rejected.
          ModelerType type = alias.getModelType();
          if(!type.equals(ModelerType.TABLE)) {
            isField = true;
          }
          if(isField) {
            return false;
          }
          return true;
        }
        return false;
      }
    }
    return retVal;
  }

  /**
   * Both branches take the alias type first and the expected type second. The strict branch passes
   * its flag, which is always true there, on to PrimitiveUtil.
   */
  private boolean canBeAssigned(String aliasRetType, String retType, boolean isStrictTypeChecking) {
    if (isStrictTypeChecking) {
      return PrimitiveUtil.isPrimitiveAssignable(aliasRetType, retType, isStrictTypeChecking);
    }

    return RuleEditHelper.isAssignable(aliasRetType, retType);
  }
}
