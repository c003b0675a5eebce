package com.sap.brms.qrules.network;

import com.sap.brms.qrules.engine.RuleEngine;

/**
 * Class ReteToken represents a tuple of ReteFact objects.
 */
public class ReteToken extends RuleToken {

	/**
	 * Loader of the engine classes; getClassLoader falls back to it when no fact has a loader of
	 * its own.
	 */
	private static final ClassLoader MY_CLASSLOADER = RuleEngine.class.getClassLoader();

	/**
	 * Tags are distinct powers of two.
	 */
	public static final int ASSERT = 1;
	public static final int RETRACT = 2;
	public static final int CLEAR = 4;
	/**
     * Tag for ReteToken representing a signature event
     */
	public static final int SIGNATURE = 8;

	private ReteNode sender;

	private int tag;

	public ReteToken(ReteFact newFact, String factType, int tag) {
		super(newFact, factType);
		this.tag = tag;
	}

	public ReteToken(int tag) {
		super();
		this.tag = tag;
	}

	protected ReteToken(int tag, int arrlength) {
		super(arrlength);
		this.tag = tag;
	}

	public ReteToken(ReteToken template, int tag) {
		this(template, tag, template.size);
	}

	private ReteToken(ReteToken template, int tag, int arrlength) {
		super(template, arrlength);
		this.tag = tag;
	}

	public final ReteNode getSender() {
		return sender;
	}

	public final void setSender(ReteNode sender) {
		this.sender = sender;
	}

	public final int getTag() {
		return tag;
	}

	private static int MERGE_COUNT = 0;
	private static int MERGE_CHECK_COUNT = 0;

	public boolean canMerge(ReteToken rt) {
		// tokens can be merged if they have no common facts, or if their common facts are identical
		
		for (int i = 0; i < rt.size; ++i) {
			for (int j = 0; j < size; ++j) {
				if (rt.factTypes[i] == factTypes[j]) {  // notice "==", because the fact type strings are compared by identity
					if (rt.factIds[i] != factIds[j]) {
						return false;
					}
					break; // we found a common fact in both tokens, and they are identical - no use looking for more
				}
			}
		}
		return true;
	}


    public ReteToken merge(ReteToken rt) {
		// Copies this token and appends only facts of rt whose id is not already here; type
		// conflicts are not checked, so canMerge must be called first.
		ReteToken result = new ReteToken(this, tag);
		result.setFactResolver(getFactResolver());


		boolean alreadyThere = false;

		int originalSize = size;

		for (int i = 0; i < rt.size; ++i) {

			if (!containsReteFact(rt.factIds[i])) {
                result.addFact(rt.factTypes[i], rt.facts[i]);
            }

		}
		return result;
	}

	public boolean containsReteFact(ReteFact rf) {
		return containsReteFact(rf.getId());
	}

	public boolean containsReteFact(int id) {
		for (int j = 0; j < size; ++j) {
			if (id == factIds[j]) {
                    return true;
                }
		}
		return false;
	}

	/**
	 * @return String representation of the object.
	 */

	public String toString() {
		StringBuffer sb = new StringBuffer(100);
		// Any tag other than ASSERT or RETRACT, SIGNATURE included, prints as CLR.
		sb.append("RT: " + (tag == ASSERT ? "AST" : (tag == RETRACT ? "RTR" : "CLR")));
		sb.append("[");
		for (int i = 0; i < size; i++) {
			sb.append(factTypes[i]).append("=").append(facts[i].getId());
			if (i < size - 1) {
                sb.append(",");
            }
		}
		sb.append("]");
		return sb.toString();
	}
	
	public Rete getEngine(){
		// A token without facts has no engine and gives null.
		if(size>0){
			ReteFact fact = (ReteFact)facts[0];
			return fact.getEngine();
		}
		return null;
	}
	
	  public ClassLoader getClassLoader(){
	        ClassLoader loader = null; 
	        for(int i = 0; i < size; i++){
	        	// XML facts are skipped; the first plain fact whose class loader is neither null
	        	// nor the engine's loader decides.
	        	if(facts[i] instanceof XmlReteFact) continue; 
	            loader = facts[i].getFact().getClass().getClassLoader();
	            if(loader !=MY_CLASSLOADER && loader!=null){
	                return loader;
	            }
	        }
	        return MY_CLASSLOADER;
	    }

}
