package com.sap.brms.qrules.network;

import com.sap.brms.commons.logging.LogManager;
import com.sap.brms.commons.logging.Logger;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * This node implements the "or" of all kinds and values.
 * 
 */
public class SingleKindNode1 extends ReteNode3 implements NodeOutputKindIsPredictable {
	/**
	 * Logger.
	 */
	private static Logger logger = LogManager.getLogger(SingleKindNode1.class);

	/**
	 * Kind.
	 */
	private String kind = null;
	
	/** KindCombo. */
	private KindCombo kindCombo = null;

	private boolean isXmlKind = false;

	private String xmlFamilyName = null;

	private List<String> matchingClasses = new ArrayList<String>();
	
	private List<String> failingClasses = new ArrayList<String>();
	
	private boolean foundMatch = false;
	
	/**
	 * Constructor.
	 * 
	 * @param kind kind.
	 */
	public SingleKindNode1(String kind) {
		this.kind = kind.intern();
		this.kindCombo = new KindCombo(kind);
		// ':' must appear after the first character; a kind starting with ':' is not treated as
		// xml.
		this.isXmlKind = kind.indexOf(':') > 0;
		if(isXmlKind){
			// The family is the text before the first '/', e.g. "apo:A/apo:A1" gives "apo:A"; it
			// is interned like the kind.
			this.xmlFamilyName = this.kind;
			int index = xmlFamilyName.indexOf('/');
			if(index > 0){
				this.xmlFamilyName = kind.substring(0, index).intern();
			}
		}
	}
	
	/**
	 * Gets kind combo object.
	 *
	 * @return Kind combo.
	 */
	public KindCombo getOutputKindCombo() {
		return this.kindCombo;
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
		boolean result = false;
		if (token.getTag() == ReteToken.ASSERT || token.getTag() == ReteToken.RETRACT) {
			// Each fact in the token is handled separately. The call sits left of "||", so every
			// fact is handled even after a match; the result is true if any fact matched.
			for(int i = 0; i < token.size; i++){
				result = handleReteFact(token, (ReteFact) token.facts[i], token.factTypes[i]) || result;
			}
		} else if (token.getTag() == ReteToken.CLEAR) {
			// if we get a clear event, clear all tokens.
			// this is because the parent will pass along clear tokens only for
			// value that has gone off.
			// so clearing is enough.
			passToAllSuccessors(token);
			foundMatch = false;
			result = true;
		}
		// Tags other than 1, 2 and 4 return false.
		return result;
	}

	/** {@inheritDoc} */
	public boolean doBusinessDirectly(ReteFact reteFact, Map factsVsTokens)	throws ReteException {
		// Only the first call between clears passes a token; later calls return false and leave
		// the map unchanged.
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
	 * Compare for equality. Only the same instance is equal.
	 * 
	 * @param object
	 *            the reference object with which to compare.
	 * @return true if this object is the same as the obj argument; false
	 *         otherwise.
	 */
	public boolean equals(Object object) {
		// Identity only, so two nodes with the same kind are never equal.
		if (object == this) {
		   return true;
		}
		return false;
	}

	/** {@inheritDoc} */
	public List<String> getPreferedCheckList() {
		// Built on first use as a one-element list holding this node's kind.
		if(preferedCheckList == null) {
			preferedCheckList = new ArrayList<String>();
			preferedCheckList.add(kind);
		}
		return preferedCheckList;
	}

	/** 
	 * Handle ReteFact. Function will check if the fact type is matching with the Single kind Node's kind parameter
	 * or not. If kind is matching then the boolean return value will become true otherwise false.
	 * For xml kinds the matching is done on family level: if "apo:A/apo:A1/apo:A11" facts
	 * are asserted and rule is written for "apo:A", a family member is matched and a hierarchical token
	 * for the family is passed on. Each token passed on stores only one fact.
	 *
	 * @param token Rete token.
	 * @param reteFact Fact to be handled.
	 * @param factType Type of the fact.
	 * @return True if handled matched the class.
	 * @throws ReteException If match fails.
	 */
	private boolean handleReteFact(ReteToken token, ReteFact reteFact, String factType) throws ReteException {
		if(isXmlKind){
			// Facts that are not XmlReteFact never match an xml kind.
			if(reteFact instanceof XmlReteFact) {
				XmlReteFact xmlReteFact = (XmlReteFact) reteFact;
				if (reteFact.doesFactMatchKind(kind)) {
					//TODO might want to check to get a nestedfactlist
					ReteToken rt = new HierarchicalReteToken(xmlFamilyName, xmlReteFact, token.getTag());
					passToAllSuccessors(rt);
					foundMatch = true;
					return true;
				}
			}
			return false;
		}else{
			// Non-xml results are cached per fact type, so a type is checked against the kind at
			// most once.
			if(failingClasses.contains(factType)) return false;
			boolean isValueMatching = true;
			if(!matchingClasses.contains(factType)){
				isValueMatching = reteFact.doesFactMatchKind(kind);
				if(isValueMatching) matchingClasses.add(factType);
				else failingClasses.add(factType);
			}
			if (isValueMatching) {
				// Each outgoing token holds exactly one fact.
				ReteToken1 oReteToken = new ReteToken1(reteFact, factType, token.getTag());
				passToAllSuccessors(oReteToken);
				foundMatch = true;
			}
			return isValueMatching;
		}
	}
}
