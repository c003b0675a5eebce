package com.sap.brms.qrules.network;

import com.sap.brms.commons.logging.LogManager;
import com.sap.brms.commons.logging.Logger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * This node implements the "or" of all kinds and values.
 * 
 */
public class SingleKindNode extends KindNode implements NodeOutputKindIsPredictable {
	/**
	 * Logger.
	 */
	private static Logger logger = LogManager.getLogger(SingleKindNode.class);

	/**
	 * Kind.
	 */
	private String kind;

	/**
	 * Flag if kind scheme is xml.
	 */
	private boolean xmlkind = false;

	/**
	 * Set when a matching token is passed on and cleared by a tag 4 token; doBusinessDirectly
	 * passes a token only while it is false.
	 */
	private boolean foundMatch = false;

	/**
	 * Constructor.
	 * 
	 * @param kind
	 *            String
	 */
	public SingleKindNode(String kind) {

		// A null kind throws NullPointerException here, so this constructor always leaves kind
		// non-null.
		this.kind = kind.intern();
		fKindCombo = new KindCombo(kind);
		myType = SINGLEKIND;
		// Kinds containing ':' are treated as xml; setXmlKind can override this later.
		xmlkind = (kind.indexOf(":") != -1);
	}
	
	/** SimpleReteToken to be passed to any object. */
	private SimpleReteToken anyObjectToken;
	
	public void createSimpleReteTokenForAnyObject(ReteFact reteFact) {
		anyObjectToken = new SimpleReteToken(reteFact, ReteToken.ASSERT);
	}

	/**
	 * If any kind of xml, set this to true. Examples: IL:Document or apo:Bundle E.g.
	 * custom:score to custom:employeeInformation would also be an xml xpath
	 * scheme and hence this will be true for this.
	 * 
	 * @param boo
	 *            the boolean value
	 */
	public void setXmlKind(boolean boo) {
		this.xmlkind = boo;
	}

	private KindCombo fKindCombo;

	/**
	 * Gets kind combo object.
	 *
	 * @return Kind combo.
	 */
	public KindCombo getOutputKindCombo() {
		return fKindCombo;
	}

	/**
	 * This method of minimal use. Its only used for any objects.
	 * 
	 * @param reteFact
	 *            The fact of interest
	 * @param factsVsTokens
	 *            The map of tokens vs facts.
	 * 
	 * @throws ReteException
	 *             ReteException
	 * @return boolean as to whether successful or not
	 * 
	 */
	public boolean doBusinessDirectly(ReteFact reteFact, Map factsVsTokens)
			throws ReteException {
		// Only the first call between clears creates and records a token; later calls return false
		// and leave the map unchanged.
		if (!foundMatch) {
			SimpleReteToken token = new SimpleReteToken(reteFact, ReteToken.ASSERT);
			passToAllSuccessors(token);
			factsVsTokens.put(reteFact, token);
			foundMatch = true;
			return true;
		}
		return false;
	}

	/**
	 * Send the value to successors if there is matching fact OR any object
	 * exists.
	 * 
	 * @param token
	 *            the value to be checked and then passed to successor.
	 * @throws ReteException
	 *             if bad
	 * @return boolean
	 */
	@Override
	public boolean doBusiness(ReteToken token) throws ReteException {
		// Tags 1 and 2 must carry a SimpleReteToken, or the cast fails. Any other tag except 4 is
		// ignored and reported as true.
		if (token.getTag() == ReteToken.ASSERT || token.getTag() == ReteToken.RETRACT) {
			SimpleReteToken tok = (SimpleReteToken) token;
			if (kind == null) {
				// why select objects if the user wants 'any' object
				passToAllSuccessors(tok);
				return true;
			}

			boolean result = false;
			tok.getFact();
			boolean isKind = false;
			// For non-xml kinds the match result is cached per fact type, so doesFactMatchKind
			// runs at most once per type. Xml kinds are checked on every fact.
			if(!xmlkind) {
				String tokFactType = tok.getFactType();
				// quick look up in first-round done earlier
				if (matchingClasses.contains(tokFactType)) {
					result = true;
				} else { // checking in the failing list
					if (failingClasses.get(tokFactType) != null) {
						result = false;
					} else {
						// Just a simple fact check. The kind fact resolver is not
						// used because kind fact resolver is an overkill
						result = tok.getFact().doesFactMatchKind(kind);
						if (result) { // real check and matched
							matchingClasses.add(tokFactType);
						} else {// real check and failed
							failingClasses.put(tokFactType, tokFactType);
						}
					}
				}
			} else {
				result = tok.getFact().doesFactMatchKind(kind);
			}
			isKind = result;

			if (isKind) {
				// pass on a token carrying this node's kind
				ReteToken rt = new ReteToken(tok.getFact(), kind, token.getTag());
				rt.setFactResolver(reteContext.getFactResolver());
				passToAllSuccessors(rt);
				foundMatch = true;
			}
			return result;
		} else if (token.getTag() == ReteToken.CLEAR) {
			// if we get a clear event, clear all tokens.
			// this is because the parent will pass along clear tokens only for
			// value that has gone off.
			// so clearing is enough.
			passToAllSuccessors(token);
			// Cleared so doBusinessDirectly can pass a token again.
			foundMatch = false;
			return true;
		}
		return true;

	}

	/**
	 * Text summarizing this node.
	 * 
	 * @return String
	 */
	public String toString() {
		return ("SKN" + getNodeId() + "[" + kind + "]");
	}

	/**
	 * Compare for equality. Checks if this is the same instance, first. Then
	 * checks for null value correctness and then the individual parts.
	 * 
	 * @param node
	 *            the node to be compared to.
	 * @return true if nodes are same, false otherwise.
	 */
	public boolean equals(Object node) {
		if (node == this) {
			return true;
		}
		if (!(node instanceof SingleKindNode)) {
			return false;
		}
		SingleKindNode otherNode = (SingleKindNode) node;
		// Kinds are compared null-safely: two null kinds are equal.
		if (kind == null) {
			return (otherNode.kind == null);
		}
		if (otherNode.kind == null) {
			return false;
		}
		return (otherNode.kind.equals(kind));

	}

	/**
	 * List of matching classes.
	 */
	private List matchingClasses = new ArrayList(5);

	/**
	 * Map of failing classes.
	 */
	private Map failingClasses = new HashMap(21);

	/** Class of the kind. */
	private Class fKindClass;

}
