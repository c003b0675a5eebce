/*
 * Exports the fixture's Status decision table through the export handler from ImportExportFactory
 * into memory, unzips the package and checks its parts as text. The workbook names one sheet after
 * the table, and rId3 links it to worksheets/sheet1.xml. That sheet holds a header row of stub
 * aliases followed by one row per table row.
 */
package com.sap.brms.rom.edit.exim.impl;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.sap.brms.rom.edit.DecisionTableEntry;
import com.sap.brms.rom.edit.RulesetEntry;
import com.sap.brms.rom.edit.ToolsFixture;
import com.sap.brms.rom.edit.exim.ImportExportFactory;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * A decision table exported as a spreadsheet package (.xlsx).
 */
public class DTExportHandlerTest {

	@TempDir
	Path folder;

	@Test
	public void writesWorkbookWithStubsAndCells() throws Exception {
		RulesetEntry ruleset = ToolsFixture.newOrders(ToolsFixture.newShop(folder));
		DecisionTableEntry table = ruleset.getDecisionTable("Status");

		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImportExportFactory.getInstance().getExportHandler().exportData(table, out);

		Map<String, String> parts = unzip(out.toByteArray());
		assertTrue(parts.keySet().containsAll(java.util.List.of("[Content_Types].xml", "_rels/.rels",
				"xl/workbook.xml", "xl/_rels/workbook.xml.rels", "xl/styles.xml", "xl/sharedStrings.xml")));
		// The sheet is found through rId3 in the workbook relationships, so workbook.xml, its rels
		// and the content types must all agree on the sheet.
		assertTrue(parts.get("xl/workbook.xml").contains("<sheet name=\"Status\" r:id=\"rId3\" sheetId=\"1\"/>"));
		assertTrue(parts.get("xl/_rels/workbook.xml.rels").contains("Id=\"rId3\" Target=\"worksheets/sheet1.xml\""));
		assertTrue(parts.get("[Content_Types].xml").contains("PartName=\"/xl/worksheets/sheet1.xml\""));

		String sheet = parts.get("xl/worksheets/sheet1.xml");
		// Row 1 holds the condition stub in column A with style 1 and the action stub in column B
		// with style 3, both as inline strings. Below it, condition cells use style 2 and action
		// cells style 4.
		assertTrue(sheet.contains("<row r=\"1\"><c r=\"A1\" s=\"1\" t=\"inlineStr\"><is><t>" + ToolsFixture.AMOUNT
				+ "</t></is></c><c r=\"B1\" s=\"3\" t=\"inlineStr\"><is><t>" + ToolsFixture.SET_STATUS
				+ "</t></is></c></row>"), sheet);
		// < and > are escaped as XML entities, and action values are written in single quotes, as
		// in 'small'.
		assertTrue(sheet.contains("<c r=\"A2\" s=\"2\" t=\"inlineStr\"><is><t>&lt; 100</t></is></c>"
				+ "<c r=\"B2\" s=\"4\" t=\"inlineStr\"><is><t>'small'</t></is></c>"), sheet);
		assertTrue(sheet.contains("<c r=\"A3\" s=\"2\" t=\"inlineStr\"><is><t>&gt;= 100</t></is></c>"
				+ "<c r=\"B3\" s=\"4\" t=\"inlineStr\"><is><t>'big'</t></is></c>"), sheet);
		// Two table rows plus the header make three sheet rows, so no fourth row may appear.
		assertEquals(-1, sheet.indexOf("<row r=\"4\""));
	}

	/**
	 * Maps each zip entry name to its content decoded as UTF-8. readAllBytes stops at the end of
	 * the current entry, so each value holds one part.
	 */
	static Map<String, String> unzip(byte[] zip) throws Exception {
		Map<String, String> parts = new HashMap<String, String>();
		ZipInputStream in = new ZipInputStream(new ByteArrayInputStream(zip));
		for (ZipEntry entry = in.getNextEntry(); entry != null; entry = in.getNextEntry()) {
			parts.put(entry.getName(), new String(in.readAllBytes(), StandardCharsets.UTF_8));
		}
		return parts;
	}
}
