package com.sap.brms.qrules.network;

import java.util.Enumeration;
import java.util.IdentityHashMap;
import java.util.LinkedList;
import java.util.Map;
import java.util.NoSuchElementException;

/**
 * Walks a Rete network level by level from its root: the root, then its successors, then theirs.
 * A node reached over several parents (e.g. a join node) is returned once, at its first level.
 */
public class BreadthFirstEnumeration implements Enumeration
{
	private LinkedList queue = new LinkedList();
	private Map seen = new IdentityHashMap();

	public BreadthFirstEnumeration(RootNode root)
	{
		if(root != null)
		{
			queue.add(root);
			seen.put(root, root);
		}
	}

	public boolean hasMoreElements()
	{
		return !queue.isEmpty();
	}

	public Object nextElement()
	{
		if(queue.isEmpty())
		{
			throw new NoSuchElementException();
		}
		ReteNode node = (ReteNode)queue.removeFirst();
		for(Enumeration e = node.getSuccessors(); e.hasMoreElements();)
		{
			Object succ = e.nextElement();
			if(!seen.containsKey(succ))
			{
				seen.put(succ, succ);
				queue.add(succ);
			}
		}
		return node;
	}
}
