/*
 * Checks that a decision table's spreadsheet export can be read back into the table, either
 * replacing its rows or appending the sheet's rows after them. Before each test the table is
 * exported to bytes and then edited, so only a working import brings the exported values back. The
 * tests feed those bytes, sometimes with one cell rewritten inside the zipped sheet, to an import
 * handler from the factory. They then read the table through a row helper that pairs each amount
 * condition with its action cell. Invalid cells, horizontal condition layouts, handler reuse,
 * buffered streams and a missing sheet number are covered as well.
 */
package com.sap.brms.rom.edit.exim.impl;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.sap.brms.rom.edit.ActionStubEntry;
import com.sap.brms.rom.edit.ConditionStubEntry;
import com.sap.brms.rom.edit.DecisionTableEntry;
import com.sap.brms.rom.edit.IStatus;
import com.sap.brms.rom.edit.RulesetEntry;
import com.sap.brms.rom.edit.ToolsFixture;
import com.sap.brms.rom.edit.exim.DTImportException;
import com.sap.brms.rom.edit.exim.IDTImportHandler;
import com.sap.brms.rom.edit.exim.ImportExportFactory;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * A spreadsheet exported from a decision table imported back into it, replacing or
 * appending its rows.
 */
public class DTImportHandlerTest {

	/**
	 * JUnit creates a fresh folder for each test, so the project store built from it never carries
	 * over between tests.
	 */
	@TempDir
	Path folder;

	private RulesetEntry ruleset;
	private DecisionTableEntry table;
	/**
	 * The spreadsheet as exported before the edits in the setup; tests import it, or a rewritten
	 * copy of it, to undo those edits.
	 */
	private byte[] exported;

	/** Table "Status" (&lt; 100 small, &gt;= 100 big) exported, then changed to (&lt; 5 tiny, &gt;= 100 big). */
	@BeforeEach
	public void exportAndChange() throws Exception {
		ruleset = ToolsFixture.newOrders(ToolsFixture.newShop(folder));
		table = ruleset.getDecisionTable("Status");
		// The export comes first, so these bytes hold the rows (< 100 small, >= 100 big) and not
		// the changed ones.
		exported = export(table);
		// Only the first row is changed, so a replace import must turn "< 5 -> tiny" back into "<
		// 100 -> small" and leave the second row as it was.
		table.getVConditionStubEntryAt(0).getCellEntry(0).setValue("< 5");
		table.getActionStubEntryAt(0).getCellEntry(0, 0).setValue("tiny");
	}

	@Test
	public void replaceRestoresTheExportedRows() throws Exception {
		IDTImportHandler importer = ImportExportFactory.getInstance().getImportHandler();
		// The false flag asks for replace rather than append, and 1 names the sheet to read; the
		// missing-sheet test shows that 2 is rejected for this one-sheet export.
		importer.importData(table, new ByteArrayInputStream(exported), false, 1);

		assertFalse(importer.excelHasAnyInvalidValues());
		assertEquals(List.of("< 100 -> small", ">= 100 -> big"), rows());
	}

	/** One handler used for two imports: the second starts from an empty cache. */
	@Test
	public void aReusedHandlerImportsAgain() throws Exception {
		IDTImportHandler importer = ImportExportFactory.getInstance().getImportHandler();
		importer.importData(table, new ByteArrayInputStream(exported), false, 1);
		// The second call reads the same bytes through the same handler; if state from the first
		// import were kept, the rows or the invalid-value flag could differ.
		importer.importData(table, new ByteArrayInputStream(exported), false, 1);

		assertFalse(importer.excelHasAnyInvalidValues());
		assertEquals(List.of("< 100 -> small", ">= 100 -> big"), rows());
	}

	/** A buffered stream supports mark, but no mark was set: the loader must not reset it. */
	@Test
	public void importsFromABufferedStream() throws Exception {
		IDTImportHandler importer = ImportExportFactory.getInstance().getImportHandler();
		// The stream is wrapped so that it reports mark support, while no mark has ever been set
		// on it.
		importer.importData(table, new BufferedInputStream(new ByteArrayInputStream(exported)), false, 1);

		assertEquals(List.of("< 100 -> small", ">= 100 -> big"), rows());
	}

	@Test
	public void appendAddsTheSheetRowsAfterTheTableRows() throws Exception {
		IDTImportHandler importer = ImportExportFactory.getInstance().getImportHandler();
		// The true flag appends: the two edited rows stay, and the two sheet rows follow them.
		importer.importData(table, new ByteArrayInputStream(exported), true, 1);

		assertFalse(importer.excelHasAnyInvalidValues());
		// The edited rows come first, then the sheet rows; ">= 100 -> big" appears twice because
		// appending keeps a row even when an equal one already exists.
		assertEquals(List.of("< 5 -> tiny", ">= 100 -> big", "< 100 -> small", ">= 100 -> big"), rows());
	}

	/**
	 * The sheet as a spreadsheet program saves it after a user typed "lots" into cell A3: the text
	 * goes to the shared strings. The cell is reported and its row left out.
	 */
	@Test
	public void reportsAnInvalidCellInsteadOfImportingIt() throws Exception {
		// Parts of the exported zip, keyed by entry name, are edited as text and zipped again
		// below.
		Map<String, String> parts = DTExportHandlerTest.unzip(exported);
		// Cell A3, the ">= 100" condition of the second data row, turns from an inline string into
		// a shared-string cell that points at index 0.
		parts.put("xl/worksheets/sheet1.xml", parts.get("xl/worksheets/sheet1.xml").replace(
				"<c r=\"A3\" s=\"2\" t=\"inlineStr\"><is><t>&gt;= 100</t></is></c>", "<c r=\"A3\" s=\"2\" t=\"s\"><v>0</v></c>"));
		// The export writes an empty shared-strings table; it becomes a one-entry table, so index
		// 0 resolves to "lots".
		parts.put("xl/sharedStrings.xml", parts.get("xl/sharedStrings.xml").replace("count=\"0\" uniqueCount=\"0\"/>",
				"count=\"1\" uniqueCount=\"1\"><si><t>lots</t></si></sst>"));

		IDTImportHandler importer = ImportExportFactory.getInstance().getImportHandler();
		importer.importData(table, new ByteArrayInputStream(zip(parts)), false, 1);

		assertTrue(importer.excelHasAnyInvalidValues());
		List<IStatus> statuses = importer.getIStatusListOfInvalidCells();
		assertEquals(1, statuses.size());
		// The amount condition holds int values, so the text "lots" in A3 is reported with the
		// cell's reference and the expected type.
		assertEquals("A3  --> Expected type is int", statuses.get(0).getMessage());
		// The bad row is dropped and not imported, so only the first sheet row is left after the
		// replace.
		assertEquals(List.of("< 100 -> small"), rows());
	}

	/**
	 * A table with a horizontal condition: its values head merged column groups above a separator
	 * row, and the stub headers move to row 3.
	 */
	@Test
	public void readsHorizontalConditionColumns() throws Exception {
		// "Order.getStatus" becomes the horizontal condition, and the two arrays give the vertical
		// conditions and the actions.
		DecisionTableEntry grid = ruleset.createDecisionTableEntry("Grid", "Order.getStatus",
				new String[] { ToolsFixture.AMOUNT }, new String[] { ToolsFixture.SET_STATUS });
		ConditionStubEntry amount = grid.getVConditionStubEntryAt(0);
		amount.getCellEntry(0).setValue("< 100");
		amount.addCell(1, ">= 100");
		ConditionStubEntry status = grid.getHConditionStubEntry();
		status.getCellEntry(0).setValue("new");
		status.addCell(0, "old");
		ActionStubEntry setStatus = grid.getActionStubEntryAt(0);
		// The first index of an action cell picks the horizontal column and the second picks the
		// row, so "d" sits in column 1, row 1.
		setStatus.getCellEntry(0, 0).setValue("a");
		setStatus.getCellEntry(0, 1).setValue("b");
		setStatus.getCellEntry(1, 0).setValue("c");
		setStatus.getCellEntry(1, 1).setValue("d");
		byte[] sheet = export(grid);
		// This change comes after the export, so the assertion on "d" below holds only if the
		// import wrote the sheet's value back.
		setStatus.getCellEntry(1, 1).setValue("changed");

		ImportExportFactory.getInstance().getImportHandler().importData(grid, new ByteArrayInputStream(sheet), false, 1);

		// The three assertions cover the horizontal header value, an action cell inside the column
		// group, and a vertical condition value.
		assertEquals("old", status.getCellEntry(1).getValue());
		assertEquals("d", grid.getActionStubEntryAt(0).getCellEntry(1, 1).getValue());
		assertEquals(">= 100", grid.getVConditionStubEntryAt(0).getCellEntry(1).getValue());
	}

	@Test
	public void missingSheetIsAnImportError() {
		// The export holds a single sheet, so asking for sheet 2 throws, and the message names the
		// requested number.
		DTImportException e = assertThrows(DTImportException.class, () -> ImportExportFactory.getInstance()
				.getImportHandler().importData(table, new ByteArrayInputStream(exported), false, 2));
		assertEquals("Sheet 2 is not found in the spreadsheet", e.getMessage());
	}

	/**
	 * Writes the table with the factory's export handler and returns the bytes that the import
	 * tests feed back in.
	 */
	private static byte[] export(DecisionTableEntry table) throws Exception {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImportExportFactory.getInstance().getExportHandler().exportData(table, out);
		return out.toByteArray();
	}

	/**
	 * Builds one "condition -> action" string per row of the first vertical condition, always
	 * taking the action from horizontal column 0.
	 */
	private List<String> rows() throws Exception {
		ConditionStubEntry amount = table.getVConditionStubEntryAt(0);
		List<String> rows = new ArrayList<String>();
		for (int i = 0; i < amount.getCellEntriesCount(); i++) {
			rows.add(amount.getCellEntry(i).getValue() + " -> "
					+ table.getActionStubEntryAt(0).getCellEntry(0, i).getValue());
		}
		return rows;
	}

	/**
	 * Each map entry becomes one zip entry, written as UTF-8 text; closing the stream finishes the
	 * archive before its bytes are taken.
	 */
	private static byte[] zip(Map<String, String> parts) throws Exception {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ZipOutputStream zip = new ZipOutputStream(out);
		for (Map.Entry<String, String> part : parts.entrySet()) {
			zip.putNextEntry(new ZipEntry(part.getKey()));
			zip.write(part.getValue().getBytes(StandardCharsets.UTF_8));
			zip.closeEntry();
		}
		zip.close();
		return out.toByteArray();
	}
}
