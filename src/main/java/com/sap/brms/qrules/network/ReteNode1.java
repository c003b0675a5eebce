/*
 * Abstract subclass of ReteNode that adds no members of its own.
 */
package com.sap.brms.qrules.network;

public abstract class ReteNode1 extends ReteNode
{
}
