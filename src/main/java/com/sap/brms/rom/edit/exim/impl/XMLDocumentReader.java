package com.sap.brms.rom.edit.exim.impl;

import com.sap.brms.rom.edit.RuleEditorException;
import com.sap.brms.rom.edit.exim.DTImportException;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Reads one worksheet of a spreadsheet package as a grid of cells for the import. Rows and columns
 * are counted from 0 here, while cell ids ("B3") keep the spreadsheet's own numbering. A position
 * the sheet leaves out inside the grid is served as an empty cell, so every cell has an id.
 * An empty cell reads as "Value NA". Merged ranges give the span of their top-left cell; a cell
 * covered by a merge, but not its top-left one, has the span -1.
 */
public class XMLDocumentReader {

	private static final String VALUE_NA = "Value NA";

	private SpreadsheetXMLLoader loader;
	private Document sheet;
	private List<String> sharedStrings;
	private int totalColumnCount;
	private boolean hMergeAllowed;
	private int totalRowCount;
	private int columnCount;

	/** row -> column -> cell element */
	private Map<Integer, TreeMap<Integer, Element>> rows = new HashMap<Integer, TreeMap<Integer, Element>>();

	/** position -> merged range {first row, first column, last row, last column} covering it */
	private Map<Long, int[]> merges = new HashMap<Long, int[]>();

	/**
	 * Reads the whole package; the worksheet is chosen later in calculateValues.
	 */
	public XMLDocumentReader(InputStream in) throws RuleEditorException, DTImportException, IOException {
		loader = new SpreadsheetXMLLoader(in);
		loader.loadContent();
		sharedStrings = readSharedStrings(loader.getSharedStringsXML());
	}

	/**
	 * @param count
	 *            the number of columns the decision table has in a sheet (conditions and actions)
	 */
	public void setTotalColumnCount(int count) {
		this.totalColumnCount = count;
	}

	/**
	 * @param allowed
	 *            whether merges across columns are accepted (only tables with a horizontal
	 *            condition have them)
	 */
	public void setHMergeAllowed(boolean allowed) {
		this.hMergeAllowed = allowed;
	}

	/**
	 * Loads worksheet sheetN.xml of the package and lays out its cells and merged ranges.
	 */
	public void calculateValues(int sheetNo) throws DTImportException, IOException {
		sheet = loader.getWorksheetXML(sheetNo);
		if (sheet == null) {
			throw new DTImportException("Sheet " + sheetNo + " is not found in the spreadsheet");
		}
		rows.clear();
		merges.clear();
		totalRowCount = 0;
		columnCount = totalColumnCount;

		int rowIndex = -1;
		for (Element row : getChildElements(sheet.getDocumentElement(), "sheetData", "row")) {
			String r = row.getAttribute("r");
			rowIndex = r.length() > 0 ? Integer.parseInt(r) - 1 : rowIndex + 1;
			TreeMap<Integer, Element> cells = new TreeMap<Integer, Element>();
			rows.put(rowIndex, cells);
			int colIndex = -1;
			for (Element cell : getChildElements(row, "c")) {
				String ref = cell.getAttribute("r");
				if (ref.length() > 0) {
					colIndex = getPosition(ref)[1];
				} else {
					colIndex++;
					cell.setAttribute("r", ExImUtil.getSpreadsheetCellId(rowIndex + 1, colIndex + 1));
				}
				cells.put(colIndex, cell);
				if (!VALUE_NA.equals(getCellValue(cell))) {
					totalRowCount = Math.max(totalRowCount, rowIndex + 1);
					columnCount = Math.max(columnCount, colIndex + 1);
				}
			}
		}

		for (Element mergeCell : getChildElements(sheet.getDocumentElement(), "mergeCells", "mergeCell")) {
			String ref = mergeCell.getAttribute("ref");
			String[] ends = ref.split(":");
			int[] first = getPosition(ends[0]);
			int[] last = getPosition(ends[ends.length - 1]);
			int[] range = new int[] { first[0], first[1], last[0], last[1] };
			if (!hMergeAllowed && range[3] > range[1]) {
				throw new DTImportException("Horizontal merging of cells is not allowed: " + ref);
			}
			for (int i = range[0]; i <= range[2]; i++) {
				for (int j = range[1]; j <= range[3]; j++) {
					merges.put(getKey(i, j), range);
				}
			}
			totalRowCount = Math.max(totalRowCount, range[2] + 1);
		}
	}

	/**
	 * @return the number of rows up to the last one holding a value or a merged range
	 */
	public int getTotalRowCount() {
		return totalRowCount;
	}

	/**
	 * @return the cell at the position, or null outside the sheet's rows and columns
	 */
	public Node getCell(int row, int col) {
		if (row < 0 || col < 0 || row >= totalRowCount || col >= columnCount) {
			return null;
		}
		TreeMap<Integer, Element> cells = rows.get(row);
		if (cells == null) {
			cells = new TreeMap<Integer, Element>();
			rows.put(row, cells);
		}
		Element cell = cells.get(col);
		if (cell == null) {
			cell = sheet.createElement("c");
			cell.setAttribute("r", ExImUtil.getSpreadsheetCellId(row + 1, col + 1));
			cells.put(col, cell);
		}
		return cell;
	}

	/**
	 * @return the cells of the row by column, as many as the table's columns or up to the last
	 *         column with a value in this row if that is further right
	 */
	public Node[] getCellsOfRow(int row) {
		int width = totalColumnCount;
		TreeMap<Integer, Element> cells = rows.get(row);
		if (cells != null) {
			for (Map.Entry<Integer, Element> entry : cells.entrySet()) {
				if (!VALUE_NA.equals(getCellValue(entry.getValue()))) {
					width = Math.max(width, entry.getKey() + 1);
				}
			}
		}
		Node[] result = new Node[width];
		for (int i = 0; i < width; i++) {
			result[i] = getCell(row, i);
		}
		return result;
	}

	/**
	 * @return the text of the cell, "Value NA" when it holds none, null for no cell
	 */
	public String getCellValue(Node cell) {
		if (cell == null) {
			return null;
		}
		Element c = (Element) cell;
		String type = c.getAttribute("t");
		String value;
		if ("inlineStr".equals(type)) {
			value = getText(getFirstChild(c, "is"));
		} else {
			Element v = getFirstChild(c, "v");
			value = v == null ? null : v.getTextContent();
			if (value != null && "s".equals(type)) {
				value = sharedStrings.get(Integer.parseInt(value.trim()));
			} else if (value != null && "b".equals(type)) {
				value = "1".equals(value.trim()) ? "true" : "false";
			}
		}
		if (value == null || value.trim().length() == 0) {
			return VALUE_NA;
		}
		return value;
	}

	/**
	 * @return the text of the merged range's top-left cell for a cell the range covers, else the
	 *         cell's own text
	 */
	public String getCellValueForMergeCells(Node cell) {
		if (cell == null) {
			return null;
		}
		int[] range = getMergeRange(cell);
		if (range != null) {
			return getCellValue(getCell(range[0], range[1]));
		}
		return getCellValue(cell);
	}

	/**
	 * @return the number of rows the cell spans: 1 unless it starts a merged range, -1 when a
	 *         merged range covers it without starting there
	 */
	public int getSpan(Node cell) {
		return getSpan(cell, 0);
	}

	/**
	 * @return the number of columns the cell spans, with the same rules as getSpan
	 */
	public int getHSpan(Node cell) {
		return getSpan(cell, 1);
	}

	/**
	 * @param axis
	 *            0 for rows, 1 for columns
	 */
	private int getSpan(Node cell, int axis) {
		int[] range = getMergeRange(cell);
		if (range == null) {
			return 1;
		}
		int[] position = getPosition(getCellID(cell));
		if (range[0] != position[0] || range[1] != position[1]) {
			return -1;
		}
		return range[2 + axis] - range[axis] + 1;
	}

	/**
	 * @return the spreadsheet id of the cell, e.g. "B3"
	 */
	public String getCellID(Node cell) {
		if (cell == null) {
			return null;
		}
		return ((Element) cell).getAttribute("r");
	}

	private int[] getMergeRange(Node cell) {
		if (cell == null) {
			return null;
		}
		int[] position = getPosition(getCellID(cell));
		return merges.get(getKey(position[0], position[1]));
	}

	/**
	 * "B3" gives {2, 1}: row and column counted from 0.
	 */
	private static int[] getPosition(String cellId) {
		int i = 0;
		while (i < cellId.length() && Character.isLetter(cellId.charAt(i))) {
			i++;
		}
		int col = ExImUtil.convertStringToColumnNumber(cellId.substring(0, i)) - 1;
		int row = Integer.parseInt(cellId.substring(i)) - 1;
		return new int[] { row, col };
	}

	private static Long getKey(int row, int col) {
		return Long.valueOf(((long) row << 32) | col);
	}

	private static List<String> readSharedStrings(Document doc) {
		List<String> strings = new ArrayList<String>();
		if (doc != null) {
			for (Element si : getChildElements(doc.getDocumentElement(), "si")) {
				strings.add(getText(si));
			}
		}
		return strings;
	}

	/**
	 * Text of a string item: its t child, or the t children of its rich-text runs.
	 */
	private static String getText(Element item) {
		if (item == null) {
			return null;
		}
		StringBuffer text = new StringBuffer();
		for (Element child : getChildElements(item)) {
			if ("t".equals(getName(child))) {
				text.append(child.getTextContent());
			} else if ("r".equals(getName(child))) {
				Element t = getFirstChild(child, "t");
				if (t != null) {
					text.append(t.getTextContent());
				}
			}
		}
		return text.toString();
	}

	private static Element getFirstChild(Element parent, String name) {
		List<Element> children = getChildElements(parent, name);
		return children.isEmpty() ? null : children.get(0);
	}

	/**
	 * The child elements found by following the path of names from parent; all children when no
	 * name is given.
	 */
	private static List<Element> getChildElements(Element parent, String... path) {
		if (path.length == 0) {
			return getChildren(parent, null);
		}
		List<Element> current = new ArrayList<Element>();
		current.add(parent);
		for (String name : path) {
			List<Element> next = new ArrayList<Element>();
			for (Element e : current) {
				next.addAll(getChildren(e, name));
			}
			current = next;
		}
		return current;
	}

	private static List<Element> getChildren(Element parent, String name) {
		List<Element> children = new ArrayList<Element>();
		NodeList nodes = parent.getChildNodes();
		for (int i = 0; i < nodes.getLength(); i++) {
			Node node = nodes.item(i);
			if (node.getNodeType() == Node.ELEMENT_NODE && (name == null || name.equals(getName(node)))) {
				children.add((Element) node);
			}
		}
		return children;
	}

	/**
	 * The element name without a namespace prefix, as parts may be written with one.
	 */
	private static String getName(Node node) {
		String name = node.getNodeName();
		return name.substring(name.indexOf(':') + 1);
	}
}
