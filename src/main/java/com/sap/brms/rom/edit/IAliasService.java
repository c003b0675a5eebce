package com.sap.brms.rom.edit;

import com.sap.brms.rom.edit.search.IEntryLocationInformation;

import java.io.InputStream;
import java.util.List;

import javax.xml.namespace.QName;

/**
 * Generates and removes aliases within one project, either for a Java class or for XML Schema root
 * elements. The remove and reload operations return the locations of the artifacts they affect, so
 * callers can recheck those artifacts. Reload means removing the aliases and then generating them
 * again from the supplied class or schema streams.
 */
public interface IAliasService {
	
	/**
	 * Generates aliases for a java class.
	 * 
	 * @param project
	 * @param clazz
	 * @throws RuleEditorException
	 */
	void createAliasesForClass(ProjectEntry project,Class<?> clazz) throws RuleEditorException;

	/**
	 * Generates the default aliases for the project.
	 * 
	 * @param project
	 *            - the project
	 * @param populateValueHelpInfo
	 *            = set to true if value help information has to be generated as
	 *            well
	 * @throws RuleEditorException
	 */
	void createDefaultAliases(ProjectEntry project,boolean populateValueHelpInfo) throws RuleEditorException;


	/**
	 * Removes the aliases for a particular fully qualified java class name.
	 *
	 * @param project
	 *            -the Project
	 * @param className
	 *            - the fully qualified java class name
	 * @throws RuleEditorException
	 * 
	 * @return List of IEntryLocationInformation for the Artifacts
	 *         that have been affected by this operation.
	 * 
	 */
	List<IEntryLocationInformation> removeAliasesForClass(ProjectEntry project,String className)
			throws RuleEditorException;

	/**
	 * Removes and regenerates the aliases belonging to the given class.
	 * 
	 * @param project
	 * @param clazz
	 *            - the class object representing the java class
	 * @throws RuleEditorException
	 * @return List of IEntryLocationInformation for the Artifacts
	 *         that have been affected by this operation.
	 */
	List<IEntryLocationInformation> reloadAliasesForClass(ProjectEntry project,Class<?> clazz)
			throws RuleEditorException;

	/**
	 * Use to create aliases for root element nodes in XML Schema.
	 * 
	 * @param project
	 * @param xsStreams
	 *            - the XML Schema streams
	 * @param rootElementQNames
	 *            - the QNames of the root elements
	 * @param xsdAliasGenProperties
	 *            - additional aliasing properties for aliases associated with
	 *            XML Schema
	 * @throws RuleEditorException
	 * 
	 */
	void createAliasesForXSD(ProjectEntry project, List<InputStream> xsStreams,List<QName> rootElementQNames,
			XSDAliasGenProperties xsdAliasGenProperties) throws RuleEditorException;

	/**
	 * Removes the aliases for the element identified by the given QName.
	 * 
	 * @param project
	 * @param elementQName
	 *            - the QName for the particular element whose aliases are being
	 *            removed
	 * @throws RuleEditorException
	 * @return List of IEntryLocationInformation for the Artifacts
	 *         that have been affected by this operation.
	 */
	List<IEntryLocationInformation> removeAliasesForXSD(ProjectEntry project, QName elementQName) throws RuleEditorException;

	/**
	 * Removes and adds the aliases for the elements identified by the given
	 * QNames.
	 * 
	 * @param project
	 * @param xsStreams
	 *            - the XML Schema streams
	 * @param rootElements
	 *            - the QNames of the root elements
	 * @param xsdAliasGenProperties
	 *            - additional properties to be used while generating aliases
	 * @return List of IEntryLocationInformation for the Artifacts
	 *         that have been affected by this operation.
	 * @throws RuleEditorException
	 * 
	 */

	List<IEntryLocationInformation> reloadAliasesForXSD(ProjectEntry project, List<InputStream> xsStreams, List<QName> rootElements, XSDAliasGenProperties xsdAliasGenProperties) throws RuleEditorException;

}
