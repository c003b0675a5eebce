/*
 * A flow node that ends a path and so rejects outgoing connectors. Both adding methods throw
 * UnsupportedOperationException. It reports the end node type, and its toString prints "Node Id =
 * <id>" followed by a tab and "end".
 */
package com.sap.brms.qrules.rom;

public class EndNode extends Node {

	private static final long serialVersionUID = 8894223641631325018L;

	public static final String END = "end";

	public EndNode() {
		super();
	}

	public void addOutGoingConnector(Connector connector) {
		throw new UnsupportedOperationException(
				"An End node can not have any Outgoing connectors");
	}

	public void addOutGoingConnectorAt(Connector connector, int index) {
		throw new UnsupportedOperationException(
				"An End node can not have any Outgoing connectors");
	}

	public void doRecursive(RecursiveOperation op) {
		op.operateOnEndNode(this);
	}

	public String toString() {
		StringBuffer sb = new StringBuffer();
		sb.append("Node Id = ");
		sb.append(this.id);
		sb.append("\t");
		sb.append(END);
		return sb.toString();
	}

	@Override
	public int getNodeType() {
		return TYPE_END_NODE;
	}

}
