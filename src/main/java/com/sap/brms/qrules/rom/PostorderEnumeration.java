package com.sap.brms.qrules.rom;

import java.util.Enumeration;
import java.util.NoSuchElementException;
import java.util.Vector;

/**
 * Walks a fact tree in postorder: the facts of each fact's fact vector come, left to right,
 * before the fact itself, so the root fact is the last element. A fact without a fact vector
 * (a simple fact) is a leaf.
 */
public class PostorderEnumeration implements Enumeration
{
	private Vector facts = new Vector();

	private int index = 0;

	public PostorderEnumeration(Fact root)
	{
		collect(root);
	}

	private void collect(Fact fact)
	{
		Vector children = fact.getFactVector();
		if (children != null)
		{
			for (int i = 0; i < children.size(); i++)
			{
				collect((Fact) children.get(i));
			}
		}
		facts.add(fact);
	}

	public boolean hasMoreElements()
	{
		return index < facts.size();
	}

	public Object nextElement()
	{
		if (index >= facts.size())
		{
			throw new NoSuchElementException();
		}
		return facts.get(index++);
	}
}
