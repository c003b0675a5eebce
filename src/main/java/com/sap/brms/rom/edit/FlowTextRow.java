/*
 * Turns a flow's nodes into display rows that are numbered and linked to each other. populateTable
 * makes one row per node. It then walks each node's outgoing connectors, adding a successor to the
 * source row and a predecessor to the target row. Next it numbers the rows so that each one uses
 * as many numbers as its span. Last, it copies those numbers into every predecessor and successor
 * link. getNodeName, getPredecessorsString, getPropertiesString and Successor.getSuccessorInfo
 * then build the text shown for a row from its node and its links.
 */
package com.sap.brms.rom.edit;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * This class is the independent class representing rows in the Rule Text view.
 * It can be used to populate a table, static listing or otherwise in the Rule
 * Text view.
 */

public class FlowTextRow implements Serializable {
	private static String START="Start";
	private static String END="End";
	private static String ERROR="Error";

	private static String ROW_SPACE = "Row ";
	private static String OP_PARAN = "(";
	private static String CL_PARAN = ")";
	private static String OP_BRACKET = "[";
	private static String CL_BRACKET = "]";
	private static String COLON_SPACE = "; ";
	private static String DEFAULT = "Default";
	private static String HYPHEN = "-";
	private static String ERROR_MESSAGE = "Error Message";
	private static String STOP_ERROR = "Stop Execution on Error";
	private static String FOR_EACH_SPACE = "For Each ";
	private static String SPACE_IN_SPACE = " In ";
	private static String INPUT_OBJECTS_SPACE = "Input Objects ";
	private static String COMMA_SPACE = ", ";

	
	/**
	 * Stays -1 until populateTable numbers the row, starting at 1.
	 */
	private int rowNo = -1;
	private NodeEntry node = null;

	private List<Predecessor> predecessor = new ArrayList<Predecessor>();
	private List<Successor> successors = new ArrayList<Successor>();

	/**
	 * Given a flow entry, this method returns a list of FlowTextRow objects
	 * that are ready for display. They are already enumerated and cross
	 * referenced.
	 * 
	 * @param flow
	 *            The flow entry object.
	 * @return the rows of the flow, empty if the flow is null
	 */
	public static List<FlowTextRow> populateTable(FlowEntry flow) {
		List<FlowTextRow> rows = new ArrayList<FlowTextRow>();
		if (flow == null) {
			return rows;
		}
		List<NodeEntry> nodes = flow.getAllNodes();

		// Maps each node GUID to its row so the connector pass can find a target's row. If two
		// nodes share a GUID, the later row holds the map entry and gets every predecessor meant
		// for that GUID.
		Map<String, FlowTextRow> idVsRow = new HashMap<String, FlowTextRow>();

		for (NodeEntry node : nodes) {
			FlowTextRow row = new FlowTextRow(node);
			rows.add(row);
			idVsRow.put(node.getGuid(), row);
		}
		for (FlowTextRow row : rows) {
			NodeEntry node = row.getNode();
			List<ConnectorEntry> connectors = node.getOutgoingConnectors();
			for (ConnectorEntry connector : connectors) {
				NodeEntry targetNode = connector.getTargetNode();
				// A connector with no target node adds neither a successor nor a predecessor.
				if (targetNode != null) {
					String targetID = targetNode.getGuid();
					FlowTextRow targetRow = idVsRow.get(targetID);

					Successor successor = new Successor(targetNode);
					// Only connectors leaving a gateway get a named-condition label and a default
					// flag. Every other successor keeps an empty alternative and isDefault false.
					if (node instanceof GatewayNodeEntry) {
						GatewayNodeEntry gatewayNode = (GatewayNodeEntry) node;
						DecisionEntry decision = gatewayNode.getDecision();
						String namedCondId = connector.getNamedConditionId();
						NamedConditionEntry namedCondition = decision
								.getNamedCondition(namedCondId);
						successor.setAlternative(namedCondition.getName());
						successor.setDefault(connector.isDefaultPath());
					}
					row.getSuccessors().add(successor);

					Predecessor predecessor = new Predecessor(node);
					targetRow.getPredecessors().add(predecessor);
				}
			}
		}
		Map<String, Integer> idVsRowNo = new HashMap<String, Integer>();
		int currentNo = 1;

		// each row occupies as many display lines as it has successors
		for (FlowTextRow row : rows) {
			row.setRowNo(currentNo);
			idVsRowNo.put(row.getNode().getGuid(), new Integer(currentNo));
			// For example, with rows A (2 successors), B (0) and C (1), A gets 1, B gets 3 and C
			// gets 4, because a row with no successors still takes one number.
			currentNo += row.getSpan();
		}
		// This runs only after every row has its number, since a link can point to a row that
		// comes later in the list.
		for (FlowTextRow row : rows) {
			for (Predecessor predecessor : row.getPredecessors()) {
				String preID = predecessor.getNode().getGuid();
				predecessor.setRowNo(idVsRowNo.get(preID).intValue());
			}
			for (Successor successor : row.getSuccessors()) {
				String sucID = successor.getNode().getGuid();
				successor.setRowNo(idVsRowNo.get(sucID).intValue());
			}
		}

		return rows;
	}

	/**
	 * Returns meaningful decription as a string for supplied supplied node
	 * object
	 * 
	 * @param node
	 * @return returns the name corresponding to different type of nodes
	 */

	public static String getNodeName(NodeEntry node) {
		// Node types not checked below give null.
		String nodeName = null;
		if (node instanceof ActivityNodeEntry) {
			ActivityNodeEntry activityNode = (ActivityNodeEntry) node;
			nodeName = activityNode.getReferenceEntityName();
		} else if (node instanceof GatewayNodeEntry) {
			GatewayNodeEntry gatewayNode = (GatewayNodeEntry) node;
			DecisionEntry decision = gatewayNode.getDecision();
			nodeName = decision.getName();
		} else if (node instanceof ErrorNodeEntry) {
			nodeName = ERROR;
		} else if (node instanceof EndNodeEntry) {
			nodeName = END;
		} else if (node instanceof StartNodeEntry) {
			nodeName = START;
		}
		return nodeName;
	}

	public FlowTextRow(NodeEntry node) {
		this.node = node;
	}

	public NodeEntry getNode() {
		return node;
	}

	public int getRowNo() {
		return rowNo;
	}

	void setRowNo(int rowNo) {
		this.rowNo = rowNo;
	}

	public List<Predecessor> getPredecessors() {
		return predecessor;
	}

	/**
	 * Each predecessor's text already ends in "; ", so a single Start predecessor in row 1 gives
	 * "Start(Row 1); ", including the trailing separator.
	 */
	public String getPredecessorsString() {
		StringBuffer sb = new StringBuffer();
		for (Predecessor predecessor : this.predecessor) {
			sb.append(predecessor.toString());
		}
		return sb.toString();
	}

	/**
	 * For an activity node, builds the loop text, then input objects for Rule, Ruleset and
	 * FlowRuleset types, then the stop-on-error flag for FlowRuleset, with each part ending in ";
	 * ". An error node gives its message in brackets, and any other node gives an empty string.
	 */
	public String getPropertiesString() throws RuleEditorException {
		StringBuffer sb = new StringBuffer();
		if (node instanceof ActivityNodeEntry) {
			ActivityNodeEntry activityNode = (ActivityNodeEntry) node;
			LoopEntry loop = activityNode.getLoop();
			if (loop != null) {
				boolean appendColon = false;
				String forEachString = loop.getForEachValueString();
				// Null and empty values are both skipped. For-each "x" with in-value "list" gives
				// "For Each x In list; ". An in-value alone gives " In list; ", with the leading
				// space kept.
				if (forEachString != null && !forEachString.equals("")) {
					sb.append(FOR_EACH_SPACE);
					sb.append(forEachString);
					appendColon = true;
				}
				String inString = loop.getInValueString();
				if (inString != null && !inString.equals("")) {
					sb.append(SPACE_IN_SPACE);
					sb.append(inString);
					appendColon = true;
				}
				if (appendColon) {
					sb.append(COLON_SPACE);
				}
			}

			ActivityType type = activityNode.getActivityType();
			if (ActivityType.Rule.equals(type)
					|| ActivityType.Ruleset.equals(type)
					|| ActivityType.FlowRuleset.equals(type)) {
				ArgumentEntry[] inputObjects = activityNode.getInputData();
				// An empty input array adds nothing. Aliases a and b give "Input Objects [a, b];
				// ", with a comma only between entries.
				if (inputObjects.length > 0) {
					sb.append(INPUT_OBJECTS_SPACE);
					sb.append(OP_BRACKET);
					for (int i = 0; i < inputObjects.length; i++) {
						sb.append(inputObjects[i].getAliasString());
						if (i < inputObjects.length - 1) {
							sb.append(COMMA_SPACE);
						}
					}
					sb.append(CL_BRACKET);
					sb.append(COLON_SPACE);
				}
			}
			if (ActivityType.FlowRuleset.equals(type)
					&& activityNode.getIfStopExecutionOnError()) {
				sb.append(STOP_ERROR);
				sb.append(COLON_SPACE);
			}
		} else if (node instanceof ErrorNodeEntry) {
			ErrorNodeEntry errorNode = (ErrorNodeEntry) node;
			sb.append(ERROR_MESSAGE);
			sb.append(OP_BRACKET);
			sb.append(errorNode.getMessage());
			sb.append(CL_BRACKET);
		}
		return sb.toString();
	}

	public List<Successor> getSuccessors() {
		return successors;
	}

	/**
	 * Counts at least 1, so a row with no successors still takes one number when rows are
	 * numbered.
	 */
	public int getSpan() {
		int span = this.successors.size();
		if (span == 0) {
			span = 1;
		}
		return span;
	}

	public static class Predecessor {
		private NodeEntry node = null;
		private int rowNo = -1;

		Predecessor(NodeEntry node) {
			this.node = node;
		}

		public NodeEntry getNode() {
			return node;
		}

		public int getRowNo() {
			return rowNo;
		}

		@Override
		public String toString() {
			StringBuffer sb = new StringBuffer();
			sb.append(FlowTextRow.getNodeName(node));
			sb.append(FlowTextRow.OP_PARAN);
			sb.append(FlowTextRow.ROW_SPACE); 
			sb.append(rowNo);
			sb.append(FlowTextRow.CL_PARAN);
			sb.append(FlowTextRow.COLON_SPACE);
			return sb.toString();
		}

		void setRowNo(int rowNo) {
			this.rowNo = rowNo;
		}
	}

	public static class Successor {
		/**
		 * An empty string means the link has no label, and getSuccessorInfo then leaves out the
		 * hyphen.
		 */
		private String alternative = "";
		private NodeEntry node = null;
		private int rowNo = -1;
		private boolean isDefault = false;

		Successor(NodeEntry node) {
			this.node = node;
		}

		public String getAlternative() {
			return alternative;
		}

		public NodeEntry getNode() {
			return node;
		}

		public int getRowNo() {
			return rowNo;
		}

		public boolean isDefault() {
			return isDefault;
		}

		/**
		 * Alternative "Yes" on the default path to an End node gives "Yes[Default]-End". An empty
		 * alternative gives just the node name, or "[Default]" followed by the name when isDefault
		 * is set.
		 */
		public String getSuccessorInfo() {
			StringBuffer sb = new StringBuffer();
			sb.append(alternative);
			if (isDefault) {
				sb.append(FlowTextRow.OP_BRACKET);
				sb.append(DEFAULT);
				sb.append(FlowTextRow.CL_BRACKET);
			}
			if (!"".equals(alternative)) {
				sb.append(FlowTextRow.HYPHEN);
			}
			sb.append(FlowTextRow.getNodeName(node));
			return sb.toString();
		}

		void setRowNo(int rowNo) {
			this.rowNo = rowNo;
		}

		/**
		 * A null name is stored as "", so the empty check in getSuccessorInfo also covers unnamed
		 * conditions.
		 */
		void setAlternative(String name) {
			if (name != null) {
				alternative = name;
			} else {
				alternative = "";
			}
		}

		void setDefault(boolean def) {
			isDefault = def;
		}

	}

}
