/*
 * Shared constants for building a SpreadsheetML workbook package as DOM documents: element and
 * attribute names, part paths, namespace and relationship-type URIs, a worksheet content type and
 * integer style ids. The export handler uses them to create sheet, relationship and content-type
 * override nodes. The names must match the Office Open XML vocabulary exactly, because the values
 * end up as literal element and attribute names in the written parts.
 */
package com.sap.brms.rom.edit.exim.impl;

public interface OOXMLConstants {

	// elements
	public static final String ELEM_RELATIONSHIPS = "Relationships";
	/**
	 * One Relationship element is appended to the workbook relationships document for each
	 * exported sheet.
	 */
	public static final String ELEM_RELATIONSHIP = "Relationship";
	/**
	 * One Override element is added to the content-types document for each worksheet part.
	 */
	public static final String ELEM_OVERRIDE = "Override";
	public static final String ELEM_WORKSHEET = "worksheet";
	public static final String ELEM_SHEET_DATA = "sheetData";
	public static final String ELEM_SHEET_ROW = "row";
	public static final String ELEM_MERGE_CELLS = "mergeCells";
	public static final String ELEM_MERGE_CELL = "mergeCell";
	public static final String ELEM_SHEETS = "sheets";
	public static final String ELEM_SHEET = "sheet";
	public static final String ELEM_WORKSHEET_COLS = "cols";
	public static final String ELEM_CELL = "c";

	// attributes
	public static final String ATTR_ID = "Id";
	public static final String ATTR_Type = "Type";
	public static final String ATTR_TARGET = "Target";
	public static final String ATTR_DEFAULT_NS = "xmlns";
	public static final String ATTR_PARTNAME = "PartName";
	public static final String ATTR_CONTENT_TYPE = "ContentType";
	public static final String ATTR_NAME = "name";
	public static final String ATTR_SHEET_ID = "sheetId";
	/**
	 * Both this cell reference and the row index below are named r; they apply to different
	 * elements, so the shared value is intended.
	 */
	public static final String ATTR_CELL_LOC_REFERENCE = "r";
	public static final String ATTR_ROW_INDEX = "r";

	// folder locations and files
	public static final String LOC_CONTENT_TYPES = "/[Content_Types].xml";
	public static final String LOC_WB_LOCATION = "/xl/workbook.xml";
	public static final String LOC_WB_RELS_LOCATION = "/xl/_rels/workbook.xml.rels";
	public static final String LOC_SHARED_STR_LOCATION = "/xl/sharedStrings.xml";
	public static final String LOC_STYLES = "/xl/styles.xml";
	public static final String LOC_WORKSHEET_FOLDER = "/xl/worksheets/";

	// namespaces
	public static final String NS_RELATIONSHIPS = "http://schemas.openxmlformats.org/officeDocument/2006/relationships";
	public static final String NS_WORKSHEET = "http://schemas.openxmlformats.org/spreadsheetml/2006/main";

	// types
	public static final String TYPE_WORKSHEET = "http://schemas.openxmlformats.org/officeDocument/2006/relationships/worksheet";
	/**
	 * Set as the ContentType of every worksheet Override entry, paired with that worksheet's part
	 * name.
	 */
	public static final String CT_WORKSHEET = "application/vnd.openxmlformats-officedocument.spreadsheetml.worksheet+xml";

	// style ids - start with 1
	public static final int STYLE_COND_HEADER = 1;
	public static final int STYLE_COND_VALUE = 2;
	public static final int STYLE_ACTION_HEADER = 3;
	public static final int STYLE_ACTION_VALUE = 4;
}
