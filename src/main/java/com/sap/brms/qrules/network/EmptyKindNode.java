/*
 * Injects an empty assert token into the network once, when the first token that is not a clear
 * arrives. Clear tokens are forwarded and re-arm the node, so the next token triggers the
 * injection again. The incoming token itself is never passed on unless it is a clear. The output
 * kind combo is a fresh KindCombo fixed at construction.
 */
package com.sap.brms.qrules.network;

/**
 * Represents network node that is used to inject empty token to network.
 */
public class EmptyKindNode extends KindNode implements NodeOutputKindIsPredictable
{
	private Rete engine;
	private ReteToken emptyAssertToken;
	private ReteToken emptyRetractToken;
	private KindCombo fKindCombo = new KindCombo();
	private boolean tokenSent;
	
	/**
	 * constructs empty kind node
	 *
	 */
	public EmptyKindNode(Rete engine)
	{
		super();
		this.engine = engine;
		this.emptyAssertToken = new EmptyReteToken(engine, ReteToken.ASSERT);
		this.emptyAssertToken.setFactResolver(engine.getContext().getFactResolver());
		this.emptyRetractToken = new EmptyReteToken(engine, ReteToken.RETRACT);
		this.emptyRetractToken.setFactResolver(engine.getContext().getFactResolver());
		this.tokenSent = false;
	}
	
	
   public boolean doBusiness(ReteToken t) throws ReteException
   {
      if(t.getTag() == ReteToken.CLEAR)
      {
         passToAllSuccessors(t);
         this.tokenSent = false;
      }
      else if(!this.tokenSent)
      {
         this.tokenSent = true;
         passToAllSuccessors(this.emptyAssertToken);
      }

      // Returns true for every tag.
      return true;
   }

   public KindCombo getOutputKindCombo()
   {
      return fKindCombo;
   }

   public String toString()
   {
      return "EmptyKindNode";
   }
   
  	public boolean equals(Object node)
	{
	   if (node == this)
	         return true;
	   if (node instanceof EmptyKindNode)
	      return true;
	   else
	      return false;
	}
}
