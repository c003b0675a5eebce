/*
 * Defines a ReteNode3 subclass that prints as a fixed label and offers no preferred checks.
 */
package com.sap.brms.qrules.network;

import java.util.ArrayList;
import java.util.List;

/**
 * A node that has no parent.
 */
public class NoParentNode extends ReteNode3
{
	@Override
	public String toString()
	{ return "NoParentNode"; }

    @Override
    public List<String> getPreferedCheckList()
    {
        // Each call returns a new empty list.
        return new ArrayList<String>();
    }

}
