package com.sap.brms.qrules.network;

/**
 *EmptyReteToken class extends default implementation of ReteToken and used by
 *<code>EmptyKindNode</code> class to indicate an <code>empty</code> token
 *from the output of the Alpha Network (of the RETE).
 *
 */
public class EmptyReteToken extends ReteToken
{
	private Rete engine;
	
   public EmptyReteToken(Rete engine)
   {
   	// The default tag 1 is the one toString labels as assert.
   	this(engine, 1);
   }

   public EmptyReteToken(Rete engine, int tag)
   {
   	super(tag);
   	this.engine = engine;
   }
   
   public String displayString()
   {
      return "EMPTY_TOKEN";
   }

   public Rete getEngine()
   {
       return this.engine;
   }

   public String toString()
   {
      // Tag 1 prints as assert and tag 2 as retract; any other tag prints as clear.
      return displayString() + " : " + ((getTag() == ReteToken.ASSERT) ? "assert" : ((getTag() == ReteToken.RETRACT) ? "retract" : "clear"));
   }

   public String toShortString()
   {
      return displayString();
   }
	
   /**
    * Any two empty tokens are equal, whatever their tag or engine.
    */
   public boolean equals(Object obj)
   {
      if (obj==this)
                 return true;
              if (obj instanceof EmptyReteToken)
                 return true;
              else
                 return false;	
   }
	
   /**
    * Merging two empty tokens returns this token unchanged; any other token uses the inherited
    * merge.
    */
   public ReteToken merge(ReteToken tok)
   {
   	if(tok instanceof EmptyReteToken)
   	{
   		return this;
   	}
   	
   	return super.merge(tok);
   }
}
