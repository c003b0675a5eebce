/*
 * Accepts an alias whose return value is assigned the configured data type name, after first
 * rejecting aliases that are not fields and have neither a member name nor a variable name.
 */
package com.sap.brms.qrules.aliases.filters;

import com.sap.brms.qrules.aliases.AbstractAliasFilter;
import com.sap.brms.qrules.aliases.Alias;

public class EnumeratedDataTypeReturnTypeFilter extends AbstractAliasFilter {

    String dataTypeName;
    
    public EnumeratedDataTypeReturnTypeFilter(String dataTypeName) {
        this.dataTypeName = dataTypeName;
    }
    
    @Override
    public boolean accept(String localeCode, Alias alias) {
      // a field alias may have neither member name nor variable name
      boolean isField = alias.getPair().isField();
      String memberName = alias.getMemberName();
      String varName = alias.getVarName();
      // Whitespace-only names count as missing, so a non-field alias whose names are both blank is
      // rejected even if its mapped type matches.
      if (isEmpty(memberName) && isEmpty(varName) && !isField)
              return false;
      String dataTypeNameMapped = alias.getDataTypeAssignedToReturnValue();

      if( (dataTypeNameMapped != null) && (dataTypeNameMapped.equals(dataTypeName) )) {
         return true; 
      }       
      return false;
      

    }
    
    private boolean isEmpty(String string) {
        // null counts as empty
        return string == null || "".equals(string.trim());
    }

}
