package com.sap.brms.rom.edit;

import com.sap.brms.qrules.aliases.AliasSet;
import com.sap.brms.rom.edit.validation.IValidationDiagnostic;

import java.io.Serializable;
import java.util.List;

/**
 * A Shared Resource is a container of reusable data elements.Multiple rulesets can include the same shared resources 
 * (definitions and effectivities) for reuse of data elements across all the rulesets which include it
 */


public interface SharedResourceEntry extends RuleEditorAPIBaseInterface, Serializable
{
    /**
     * Add a definition to this shared resource
     * @param definitionName name of Definition
     * @return DefinitionEntry added to the shared resource
     * @throws RuleEditorException on generic errors
     */
    DefinitionEntry addDefinition(String definitionName) throws RuleEditorException;
    
    /**
     * Delete a definition to this shared resource
     * @param deleteDefinition entry
     * @throws RuleEditorException on generic errors
     */
    void deleteDefinition(DefinitionEntry deleteDefinition) throws RuleEditorException;
    
    /**
     * Delete a definition from shared resource which is to be forcefully deleted considering there are compile errors in active rulesets
     * @param deleteDefinition entry
     * @param forcedDeleted a flag for deleting resource
     * @throws RuleEditorException on generic errors
     */
    void deleteDefinition(DefinitionEntry deleteDefinition, boolean forcedDeleted) throws RuleEditorException;
    
    /**
     * Get all the definitions from the shared resource
     * @return Array of Definition Entries
     */
    DefinitionEntry[] getDefinitions();
    
    /**
     * Getter method to get Get Definition Entry
     * @param name definitionname
     * @return Definition Entry
     * @throws RuleEditorException on generic errors
     */
    DefinitionEntry getDefinition(String name) throws RuleEditorException;
    
    /**
     * Rename old definition name to new definition name
     * @param oldDefinitionName old definition to be renamed
     * @param newDefinitionName new definition after renaming
     * @throws RuleEditorException on generic errors
     */
    void renameDefinition (String oldDefinitionName, String newDefinitionName) throws RuleEditorException;
    
    /**
     * Duplicate Defininiton entry
     * @param defToDuplicate duplicating a definition entry
     * @param newDefinitionName definition to be duplicated
     * @return the definition to be duplicated
     * @throws RuleEditorException on generic errors
     */
    DefinitionEntry duplicateDefinition (DefinitionEntry defToDuplicate, String newDefinitionName) throws RuleEditorException;
    
    /**
     * insert the definition into the shared resource entry,possibly as a duplicate.
     * @param definitionToCopy to be copied
     * @param checkForNamingClash true if its duplicable
     * @param newDefToIncluded flag passed on for the newly inserted definition
     * @return the validation diagnostics of the operation
     * @throws RuleEditorException on generic errors
     */
    public List<IValidationDiagnostic>  copyDefinitionEntry(DefinitionEntry definitionToCopy, boolean checkForNamingClash, boolean newDefToIncluded) throws RuleEditorException;
    
    
    /**
     * returns new effectivity
     * @param newEffectVityName name of the new effectivity
     * @return Effectivity Entry
     * @throws RuleEditorException on generic errors
     */
    public EffectivityEntry getNewEffectivity(String newEffectVityName) throws RuleEditorException;
    
    /**
     * Get all Effectivity names
     * @return names of all effectivities
     * @throws RuleEditorException on generic errors
     */
    public String[] getEffectivityNames() throws RuleEditorException;
    
    /**
     * Getter method to get Effectivity by name
     * @param name of the Effectivity
     * @return Effectivity Entry
     * @throws RuleEditorException on generic errors
     */
    public EffectivityEntry getEffectivity(String name) throws RuleEditorException;
    
    /**
     * Renaming Effectivity
     * @param oldEffectivityName old name of the effectivity
     * @param newEffectivityName new name of the Effectivity
     * @return effectivity renamed
     * @throws RuleEditorException on generic errors
     */
    public boolean renameEffectivity(String oldEffectivityName, String newEffectivityName) throws RuleEditorException;
    
    /**
     * Remove the effectivity Entry from the project
     * @param entry - An Effectivity Entry that we want to delete
     * @return effectivity Entry Removed from project
     * @throws RuleEditorException on generic errors
     */
    public boolean removeEffectivity(EffectivityEntry entry) throws RuleEditorException;
    
    
    /**
	 * get the possible choices for the definition return type, based on the format of the definition
	 * @param isJavaFormat true if the definition is in java format
	 * @return String[] if definition  in java format
	 */
	public String[] getChoicesForDefinitionReturnType(boolean isJavaFormat);
    
    /**
	 * get the possible choices for the definition return type. Generics class
	 * @return the possible generic return types
	 */
    public String[] getChoicesForDefinitionGenericReturnType();
    
    /**
     * returns the project entry to which this shared resource belongs
     * @return project entry of shared resource
     */
    public ProjectEntry getProjectEntry();
    
    /**
     * aliases of the definitions in the shared resource
     * @return AliasSet alias sets of definitions
     */
    public AliasSet getSharedResourceAliasSet();
    
    /**
   * returns the list of namespace uris
   * @return the namespace uris
   */
    public List<String> getNamespaceURIs();
  
    /**
     * returns the namespace prefix that is associated with this namespaceURI
     * @return the namespace prefix
     */
    public String getNamespaceURIPrefix(String namespaceURItoCheck);
    /**
     * In this one-argument form the caller gives no prefix, so the prefix tied to namespaceURI
     * comes from the implementation and is read back through getNamespaceURIPrefix. Use the
     * two-argument form when a specific prefix is required.
     */
    public void addNamespaceURIAndPrefix(String namespaceURI);
  /**
   * Ties namespaceURItoAdd to namespacePrefix. getNamespaceURIs lists the registered URIs, and
   * getNamespaceURIPrefix looks up the prefix tied to one of them.
   */
  public void addNamespaceURIAndPrefix(String namespaceURItoAdd, String namespacePrefix);

    
}
