/*
 * Base of all Rete nodes: it keeps an ordered successor list and a parent link, and passes tokens
 * down by calling each successor's doBusiness. mergeSuccessor lets equal nodes be shared through a
 * use count. Subclasses override doBusiness and, to allow sharing, equals.
 */
package com.sap.brms.qrules.network;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;

public abstract class ReteNode
{
	/**
	 * The type codes are distinct powers of two, and ROOT is zero.
	 */
	public static int ROOT = 0;
	public static int SINGLEKIND = 1;
	public static int MULTIKIND = 2;
	public static int ALPHA = 4;
	public static int ANDJOIN = 8;
	public static int ORJOIN = 16;
	public static int TERMINAL = 32;
	public static int MUTEX = 64;

	protected List successors = new ArrayList();

	/**
	 * Built from successors on the first propagation and never rebuilt, so successors changed
	 * afterwards are not reached. The network must be complete before tokens flow.
	 */
	ReteNode[] succs = null;

	/**
	 * Raised by mergeSuccessor each time an equal node is offered again.
	 */
	int useCount;

	private ReteNode parent;

	protected int matchCount = 0;

	protected int attemptCount = 0;

	protected ReteContext reteContext;

	int myType;

	protected int nodeId = -1;

	public void setReteContext(ReteContext reteContext)
	{
		this.reteContext = reteContext;
	}

	public ReteContext getReteContext()
	{
		return this.reteContext;
	}

	public int getNodeId()
	{
		return this.nodeId;
	}

	void setNodeId(int nodeId)
	{
		this.nodeId = nodeId;
	}

	protected int getMatchCount()
	{
		return matchCount;
	}

	protected int getAttemptCount()
	{
		return attemptCount;
	}

	protected void clearCount()
	{
		matchCount = 0;
		attemptCount = 0;
	}

	protected void setParent(ReteNode p)
	{
		parent = p;
	}

	// get successors
	public Enumeration getSuccessors()
	{
		return new SuccEnumeration();
	}

	public int getNumSucc()
	{
		return successors.size();
	}

	public int getType()
	{
		return myType;
	}

	/**
	 * Duplicates, as judged by equals, are ignored. The added node's parent is set to this node.
	 */
	void addSuccessor(ReteNode node) throws ReteException
	{
		if(!successors.contains(node))
		{
			successors.add(node);
			node.setParent(this);
		}
	}

	/**
	 * Allows repeated entries, and each repeat receives the token again.
	 */
	void addSuccessorWithoutCheck(ReteNode node) throws ReteException
	{
		successors.add(node);
		node.setParent(this);
	}

	void removeSuccessor(ReteNode node)
	{
		successors.remove(node);
	}

	private String trimPackage(String sName)
	{
		return sName.substring(sName.lastIndexOf(".") + 1);
	}

	/**
	 * Callers must use the returned node, which may be an existing equal successor. With the base
	 * identity equals, only the same instance matches.
	 */
	protected ReteNode mergeSuccessor(ReteNode node) throws ReteException
	{
		for(int i = 0; i < successors.size(); i++)
		{
			ReteNode current = (ReteNode)successors.get(i);
			if(current.equals(node))
			{
				current.useCount++;
				return current;
			}
		}
		// successor was not found
		addSuccessor(node);
		return node;

	}

	/**
	 * Preorder depth-first walk. A node under two parents is visited once per path.
	 */
	public void recurse(AbstractVisitor visitor)
	{
		visitor.visitReteNode(this);
		for(int i = 0; i < successors.size(); i++)
		{
			((ReteNode) successors.get(i)).recurse(visitor);
		}
	}

	protected void passToAllSuccessors(ReteToken token) throws ReteException
	{
		if(succs == null)
		{
			succs = new ReteNode[successors.size()];
			for(int i = 0; i < successors.size(); i++)
			{
				succs[i] = (ReteNode)successors.get(i);
			}
		}
		for(int i = 0; i < succs.length; i++)
		{
			token.setSender(this);
			succs[i].doBusiness(token);
		}
	}

	public boolean doBusiness(ReteToken t) throws ReteException
	{
		return false;
	}

	@Override
	public boolean equals(Object node)
	{
		return node == this;
	}

	private class SuccEnumeration implements Enumeration
	{
		private int index;

		public boolean hasMoreElements()
		{
			return index < successors.size();
		}

		public Object nextElement()
		{
			if(!hasMoreElements())
			{
				throw new RuntimeException("No more elements!");
			}
			return successors.get(index++);
		}
	}
}
