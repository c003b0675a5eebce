package com.sap.brms.rom.edit.validation;

import com.sap.brms.rom.edit.IAliasHolder;

/**
 *
 * Validation diagnostic reported for an Alias.
 *
 */
public interface IAliasValidationDiagnostic extends IValidationDiagnostic {
    /**
     * Returns appropriate Class Name for which validation of Alias will take place.
     * 
     * @return String
     */
    public String getClassName();

    /**
     * Returns appropriate MemberName for which validation of Alias will take place.
     * 
     * @return String
     */
    public String getMemberName();

    /**
     * Returns appropriate Parameter type for which validation of Alias will take place.
     * 
     * @return String[]
     */
    public String[] getParameterTypes();

    /**
     * Returns appropriate ReturnType for which validation of Alias will take place.
     * 
     * @return String
     */
    public String getReturnType();

    /**
     * Returns appropriate Variable Name for which validation of Alias will take place.
     * 
     * @return String
     */
    public String getVariableName();

    /**
     * Returns appropriate Alias for which validation of Alias will take place.
     * 
     * @return IAliasHolder
     */
    public IAliasHolder getAlias();

}
