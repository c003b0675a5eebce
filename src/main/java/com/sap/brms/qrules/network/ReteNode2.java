/*
 * Node with several parents. setParent appends instead of replacing and ignores a node already
 * present by identity, so each addSuccessor call from upstream extends the list in attach order.
 * computeParentIndex stores the last slot holding a given node, or -1 when the node is absent.
 */
package com.sap.brms.qrules.network;

import java.util.ArrayList;

public abstract class ReteNode2 extends ReteNode
{
	protected ArrayList parents = new ArrayList();
	protected int parentIndex;

	public ArrayList getParents()
	{
		return parents;
	}

	@Override
	protected void setParent(ReteNode node)
	{
		if(!hasNodeAsParent(node))
			parents.add(node);
	}
	
	public final int getNumberOfParents()
	{
		return parents.size();
	 }

	protected void computeParentIndex(ReteNode n) {
		for(int i=parents.size()-1; i>=0; i--)
		{
			if(parents.get(i) == n)
			{
				parentIndex = i;
				return;
			}
		}
		
		parentIndex = -1;
		System.out.println("ERROR: Parent index is null: " + this + " got parent Node : "+ n);
		System.out.println("MY parents are: " + parents);
	}	

	private boolean hasNodeAsParent(ReteNode node)
	{
		boolean retVal = false;
		
		for(int i=parents.size()-1; i>=0; i--)
		{
			if(parents.get(i) == node)
			{
				retVal = true;
				break;
			}
		}
		
		return retVal;
	}

}
