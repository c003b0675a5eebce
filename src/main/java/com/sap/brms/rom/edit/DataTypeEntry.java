package com.sap.brms.rom.edit;

import com.sap.brms.qrules.aliases.BaseAlias;

import java.io.Serializable;

/**
 * This class represents the data type entry.
 * 
 */
public interface DataTypeEntry extends RuleEditorAPIBaseInterface, Serializable {

    /**
     * Gets the project entry.
     * 
     * @return returns project entry
     */
    ProjectEntry getProjectEntry();

    /**
     * Gets the name.
     * 
     * @return returns the name of the data
     */
    String getName();

    /**
     * Gets the base type.
     * 
     * @return returns the base type of the data
     */
    String getBaseType();

    /**
     * Gets the choices for the dynamic value.
     * 
     * @return returns the array of choices for the dynamic value
     */
    String[] getChoicesForDynamicValue();

    /**
     * Get the array of enumerated data entries.
     * 
     * @return array of {@link EnumeratedDataEntry}
     */
    EnumeratedDataEntry[] getEnumeratedDatas();
    
    /**
     * Gets the enumerated data entry specified by the <code>name</code>.
     * 
     * @param name Name of the enumerated data entry
     * @return Enumerated data entry having the name
     */
    EnumeratedDataEntry getEnumeratedData(String name);

    /**
     * Gets the enumerated data entry specified by the static 
     * <code>alias</code>.
     * 
     * @param alias Alias object of enumerated data entry
     * @return Enumerated data entry specified by the alias string
     */
    EnumeratedDataEntry getEnumeratedData(BaseAlias alias);

    /**
     * Adds an enumerated data entry.
     * 
     * @return Added enumerated data entry
     */
    EnumeratedDataEntry addEnumeratedData();

    /**
     * Deletes the <code>EnumeratedDatum</code> entry.
     * 
     * @param enumeratedDatum Enumerated data entry to be deleted from
     * the enumerated data entry array
     * @throws RuleEditorException
     */
    void deleteEnumeratedData(EnumeratedDataEntry enumeratedDatum) 
        throws RuleEditorException;

    /**
     * Saves the changes.
     * 
     * @throws RuleEditorException
     */
    void save() throws RuleEditorException;

    /**
     * Discards the changes.
     */
    void abandonChanges();

    /**
     * Gets the properties entry.
     * 
     * @return returns properties entry
     */
    PropertiesEntry getPropertiesEntry();

    /**
     * Gets the Guid of this data type entry.
     * 
     * @return The Guid of this data type entry
     */
    String getGuid();

    /**
     * Sets the data type name.
     * 
     * @param name The name of this data type.
     */
    void setName(String name);
    
    /**
     * Removes all the dynamic data from the object represented by this
     * data type entry. The properties are not affected.
     */
    void clearDynamicData();

    /**
     * Removes all the static data from the object represented by this
     * data type entry. The properties are not affected.
     */
    void clearStaticData();
}
