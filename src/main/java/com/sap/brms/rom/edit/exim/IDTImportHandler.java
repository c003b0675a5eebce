package com.sap.brms.rom.edit.exim;

import com.sap.brms.rom.edit.DecisionTableEntry;
import com.sap.brms.rom.edit.IStatus;
import com.sap.brms.rom.edit.RuleEditorException;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;

/**
 * This interface contains methods to importing data to a Decision table Rules
 * Entity.
 * 
 * 
 */
public interface IDTImportHandler {

	/**
	 * 
	 * @param decisionTableToUpdate
	 *            Decision Table cannot be null
	 * @param source
	 *            Import source. this is an InputStream.
	 * @param displayDialogs
	 *            some of the import implementations can display dialogs
	 *            depending on the Import implementation.
	 * @throws DTImportException
	 *             thrown if the import fails.
	 * @throws IOException
	 *             This exception can be thrown if the implementations cannot
	 *             communicate.
	 */
	public void importData(DecisionTableEntry decisionTableToUpdate,
			InputStream source, boolean displayDialogs, int decisionTableColumnIndex) throws DTImportException,
			IOException;

	/**
	 * @return true if the loaded data had any invalid values
	 */
	public boolean excelHasAnyInvalidValues();

	/**
	 * this method returns a consolidated text message with all the invalid
	 * values available from the excel.
	 * 
	 * @return returns a consolidated text message with all the invalid values
	 *         available from the excel.
	 */
	public String getInvalidCellsInfo();

	/**
	 * @return the statuses describing the invalid cells of the loaded data.
	 */
	public List<IStatus> getIStatusListOfInvalidCells();

	/**
	 * Clears the any data loaded from the import file and reverts back to the
	 * state when the import handler was created.
	 * 
	 * @param reason
	 *            Reason why you want to abort. Cannot be null
	 * @throws RuleEditorException
	 *             thrown when there is an error in Rule Editor.
	 * @throws DTImportException
	 *             thrown when there is an Import Error.
	 */
	public void abortImport(String reason) throws RuleEditorException,
			DTImportException;
}
