package com.sap.brms.rom.edit.validation;

import com.sap.brms.qrules.aliases.AliasSet;
import com.sap.brms.rom.edit.ProjectEntry;
import com.sap.brms.rom.edit.RuleEditorException;

import java.util.List;

/**
 *
 * This class is responsible for validating the Shared Resources of a project.
 *
 */
public interface ISharedResourceValidator extends IBRMSValidator {

	/**
	 * This method is responsible for SharedResources validation.
	 * 
	 * @param projectEntry
	 * @throws RuleEditorException
	 */
	List<IValidationDiagnostic> validateSharedResources(ProjectEntry projectEntry) throws RuleEditorException ;
	


	/**
	 * This method is to validate SharedResource with other ProjectEntry Source.
	 * 
	 * @param source
	 * @param target
	 */
	List<IValidationDiagnostic> validateSharedResources(ProjectEntry source,ProjectEntry target) throws RuleEditorException ;
	
	/**
	 * This method is to validate SharedResource for AliasSet.
	 * 
	 * @param sharedResources
	 * @param affectedalias
	 */
	List<IValidationDiagnostic> validateSharedResourcesForAlaises(ProjectEntry sharedResources, AliasSet[] affectedalias ) throws RuleEditorException ;
}
