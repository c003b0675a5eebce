/*
 * Accepts an alias when any parameter of its member carries the configured data type name,
 * scanning the parameter objects of its class-and-member pair and stopping at the first match.
 */
package com.sap.brms.qrules.aliases.filters;

import com.sap.brms.qrules.aliases.AbstractAliasFilter;
import com.sap.brms.qrules.aliases.Alias;
import com.sap.brms.qrules.util.ClassAndMemberPair;
import com.sap.brms.qrules.util.MethodParam;

import java.util.List;

public class EnumeratedDataTypeAsParamTypeFilter extends AbstractAliasFilter {
    
    String dataTypeName;
    
    public EnumeratedDataTypeAsParamTypeFilter(String dataTypeName) {
        this.dataTypeName = dataTypeName;
    }
    
    @Override
    public boolean accept(String localeCode, Alias alias) {
        ClassAndMemberPair pair = alias.getPair();
        List<MethodParam> params = pair.getParamObjects();
        for(MethodParam param: params) {
            if( (param.getDataType() != null) && (param.getDataType().equals(dataTypeName))) {
               return true; 
            }
        }
        // An empty parameter list, or no parameter with a matching type, rejects the alias.
        return false;    
    }

}
