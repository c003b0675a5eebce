package com.sap.brms.rom.edit.exim;

import com.sap.brms.rom.edit.DecisionTableEntry;
import com.sap.brms.rom.edit.RuleEditorException;

import java.io.IOException;
import java.io.OutputStream;

/**
 * This interface contains methods to exporting a Decision table Rules Entity
 * 
 */
public interface IDTExportHandler {

	/**
	 * 
	 * @param decisionTable
	 *            Desicion Table. Cannot be null
	 * @param destination
	 *            This is the target where the implementation will export the
	 *            data of decision table. This is an OutputStream.
	 * @throws DTExportException
	 *             thrown if the export to OutputStream fails.
	 * @throws IOException
	 *             thrown if the components used for export are unable to
	 *             communicate.
	 * @throws RuleEditorException
	 */
	public void exportData(DecisionTableEntry decisionTable, OutputStream destination)
			throws DTExportException, IOException, RuleEditorException;

	/**
	 * @return true if the file or data which is exported can also be imported
	 *         to RDBMS.
	 */
	public abstract boolean canImportData();

}
