/*
 * An end node that carries a localized message, reports TYPE_ERROR_NODE as its type and dispatches
 * to operateOnErrorNode when traversed.
 */
package com.sap.brms.qrules.rom;

public class ErrorNode extends EndNode
{
	public static final String	ERROR				= "error";

	private static final long	serialVersionUID	= -3817582735856235312L;
	/*
	 * Localized message of this error node.
	 */
	private I18NString			message;


	public I18NString getMessage()
	{
		return message;
	}


	public void setMessage(I18NString message)
	{
		this.message = message;
	}


	@Override
	public void doRecursive(RecursiveOperation op)
	{
		op.operateOnErrorNode(this);
	}


	/**
	 * Returns the string associated with this node.
	 */
	public String toString()
	{
		StringBuffer sb = new StringBuffer();
		sb.append("Node Id = ");
		sb.append(this.id);
		sb.append("\t");
		// A null message prints as "null" inside the quotes, e.g. Node Id = 5, a tab, then
		// error"null".
		sb.append(ERROR + "\"" + this.message + "\"");
		return sb.toString();
	}


	@Override
	public int getNodeType()
	{
		return TYPE_ERROR_NODE;
	}
}
