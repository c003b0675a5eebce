package com.sap.brms.qrules.network;

import com.sap.brms.qrules.engine.RuleEngine;

import java.util.ArrayList;
import java.util.List;

/**
 * HierarchicalReteToken representation of info (XmlReteFacts ) for a token
 * 
 * 
 */
public class HierarchicalReteToken extends ReteToken {

	/**
	 * Every token reports the class loader that loaded RuleEngine, whatever its family or facts.
	 */
	private static final ClassLoader MY_CLASSLOADER = RuleEngine.class.getClassLoader();

	private String familyName = null;
	private List xmlReteFacts = new ArrayList();
	private String schemaName = null;
	private String rootNS = null;
	private String rootElName = null;

	/**
	 * Construct a root level ReteToken for the given family without any facts
	 */
	public HierarchicalReteToken(String familyName, int tag) {
		super(tag);
		setFamilyName(familyName);
	}

	/**
	 * Construct a root level ReteToken from a XmlReteFact
	 * 
	 * @param xmlReteFact
	 */
	public HierarchicalReteToken(String familyName, XmlReteFact xmlReteFact, int tag) {
		super(tag);
		setFamilyName(familyName);
		addXmlReteFact(xmlReteFact);
	}

	/**
	 * Copy Constructor construct a new ReteToken that has the same fields as the provided original
	 * 
	 * @param familyReteToken
	 */
	public HierarchicalReteToken(HierarchicalReteToken familyReteToken, int tag) {
		super(tag);
		copyFamily(familyReteToken);
	}

	/**
	 * Copy Constructor construct a new ReteToken that has the same fields as the provided original and one new fact
	 * 
	 * @param familyReteToken
	 * @param xmlReteFact
	 */
	public HierarchicalReteToken(HierarchicalReteToken familyReteToken, XmlReteFact xmlReteFact, int tag) {
		super(tag);
		copyFamily(familyReteToken);
		addXmlReteFact(xmlReteFact);
	}

	public String getFamilyName() {
		return familyName;
	}

	/**
	 * Returns XmlReteFact, whose type matches with the parameter <code>type</code>
	 * 
	 * @param type
	 * 
	 * @return Returns XmlReteFact
	 */
	public XmlReteFact getFact(String type) {
		if (type == null) return null;
		type = type.intern();
		for (int i = 0; i < xmlReteFacts.size(); ++i) {
			XmlReteFact xmlFact = (XmlReteFact) xmlReteFacts.get(i);
			if (xmlFact.getFactType().equals(type)) {
				return xmlFact;
			}
		}
		return null;
	}

	/**
	 * Returns ReteFact, that is at position provided by the parameter <code>index</code>
	 * 
	 * @param index
	 * 
	 * @return Returns XmlReteFact
	 */
	public XmlReteFact getFact(int index) {
		return (XmlReteFact) xmlReteFacts.get(index);
	}

	public String getFactType(int index) {
		XmlReteFact reteFact = getFact(index);
		return reteFact.getFactType();
	}

	public String[] getFactTypes() {
		String[] factTypes = new String[xmlReteFacts.size()];
		for (int i = 0; i < xmlReteFacts.size(); ++i) {
			XmlReteFact xmlReteFact = (XmlReteFact) xmlReteFacts.get(i);
			factTypes[i] = xmlReteFact.getFactType();
		}
		return factTypes;
	}

	public int getNumberOfFacts() {
		return xmlReteFacts.size();
	}

	/**
	 * Returns Object that corresponds to the jvar represented by <code>classType</code>
	 * 
	 * @param classType
	 * 
	 * @return Returns the fact object, or null if no fact of that type exists
	 */
	public Object resolveVariable(String classType) {
		XmlReteFact xmlReteFact = getFact(classType);
		return xmlReteFact == null ? null : xmlReteFact.getFact();
	}

	public boolean containsReteFact(ReteFact rf) {
		// Only XmlReteFacts are stored, so any other kind of fact is never contained.
		if (!(rf instanceof XmlReteFact)) { return false; }
		return this.xmlReteFacts.contains(rf);
	}

	/**
	 * Checks whether once instance of HierarchicalReteToken contains other instance of the same type
	 * 
	 * 
	 * @param reteToken
	 * @return a boolean
	 */
	public boolean contains(HierarchicalReteToken reteToken) {
		// Family names are compared by reference; this works because setFamilyName interns the
		// name and copyFamily copies that interned reference.
		if (reteToken == null || !(reteToken.getFamilyName() == familyName)) { return false; }
		for (int i = 0; i < reteToken.xmlReteFacts.size(); ++i) {
			if (!containsReteFact((XmlReteFact) reteToken.xmlReteFacts.get(i))) {
				return false;
			}
		}
		return true;
	}

	/**
	 * Overridden equals from Object class checks whether once instance of HierarchicalReteToken equals other instance
	 * of the same type
	 * 
	 * 
	 * @param reteToken
	 * @return a boolean
	 */
	public boolean equals(Object object) {

		HierarchicalReteToken reteToken = null;
		if (object instanceof HierarchicalReteToken) reteToken = (HierarchicalReteToken) object;

		// Equal means the same family, the same fact count, and every fact of the other token
		// present in this one; fact order is ignored.
		if (reteToken == null || !(reteToken.getFamilyName() == familyName)
				|| (reteToken.getNumberOfFacts() != this.getNumberOfFacts())) { return false;}
		for (int i = 0; i < reteToken.xmlReteFacts.size(); ++i) {
			if (!containsReteFact((XmlReteFact) reteToken.xmlReteFacts.get(i))) {
				return false;
			}
		}
		return true;
	}

	/**
	 * @return Rete Engine instance this fact instance is handled by.
	 */
	public Rete getEngine() {
		if (xmlReteFacts.size() > 0) {
			// The engine comes from the first fact, so a token without facts returns null.
			return ((XmlReteFact) xmlReteFacts.get(0)).getEngine();
		} else {
			return null;
		}
	}

	/**
	 * @return loader which is used to load class files.
	 */
	public ClassLoader getClassLoader() {
		return MY_CLASSLOADER;
	}

	/**
	 * Return true if it can be determined that this token and parameter token can be safely merged together.
	 * 
	 * @param reteToken
	 *            the token to test.
	 * @return boolean <code>true</code> if this token can be safely merged with the parameter token.
	 */
	public boolean canMerge(HierarchicalReteToken reteToken, String specialType) {
		if (reteToken == null) return false;

		// If the family (model) name is DIFFERENT then it can be merged
		if (!familyName.equals(reteToken.familyName)) return true;

		// If the special type is non null, we have to check
		// if both are different, in that case we cannot merge.
		if (specialType != null) {

			XmlReteFact thisFact = getFact(specialType);
			XmlReteFact oFact = reteToken.getFact(specialType);

			// if both tokens have an XmlReteFact with the special type
			// they can only be merged if it is the same fact.
			if (thisFact != null && oFact != null) { return (thisFact == oFact); }

		}

		// Now go an check
		for (int i = 0; i < xmlReteFacts.size(); ++i) {
			XmlReteFact thisFact = (XmlReteFact) xmlReteFacts.get(i);
			String type = thisFact.getFactType();

			XmlReteFact oFact = reteToken.getFact(type);

			// A type held by only one token does not block merging; only a shared type bound to a
			// different fact instance does.
			if (oFact == null) continue;

			if (oFact != thisFact) { return false; }
		}

		return true;
	}

	public boolean canMerge(ReteToken reteToken) {
		if (reteToken instanceof HierarchicalReteToken)
			return canMerge((HierarchicalReteToken) reteToken);
		else if (reteToken instanceof ReteToken1) { return canMerge((ReteToken1) reteToken); }
		return false;
	}

	public boolean canMerge(HierarchicalReteToken reteToken) {
		return canMerge(reteToken, null);
	}

	public boolean canMerge(ReteToken1 reteToken) {
		if (reteToken == null) return false;
		return reteToken.canMerge(this);
	}

	/**
	 * Creates and returns a new ReteToken that is a merger of this token and the parameter token.
	 * 
	 * @param reteToken
	 *            token to be merged with this token.
	 * @return ReteToken merged token.
	 */
	public ReteToken merge(ReteToken reteToken) {
		if (reteToken instanceof HierarchicalReteToken)
			return merge((HierarchicalReteToken) reteToken);
		else if (reteToken instanceof ReteToken1)
			return merge((ReteToken1) reteToken);
		else if (reteToken instanceof EmptyReteToken) return new HierarchicalReteToken(this, getTag());
		return super.merge(reteToken);
	}

	public ReteToken merge(HierarchicalReteToken oFamilyToken) {

		if (oFamilyToken == null) return new HierarchicalReteToken(this, getTag());

		// The families match we can make a simple merging
		if (oFamilyToken.getFamilyName() == familyName) {
			HierarchicalReteToken newToken = new HierarchicalReteToken(oFamilyToken, getTag());
			// Store the current token facts
			for (int i = 0; i < xmlReteFacts.size(); ++i) {
				newToken.addXmlReteFact((XmlReteFact) xmlReteFacts.get(i));
			}
			return newToken;
		}

		// Different families are combined into a ReteToken1, the other token first and this one
		// second.
		List familyList = new ArrayList();
		familyList.add(oFamilyToken);
		familyList.add(this);
		ReteToken1 newToken = new ReteToken1(familyList, getTag());
		return newToken;
	}

	public ReteToken1 merge(ReteToken1 reteToken) {

		if (reteToken == null) return new ReteToken1(this, getTag());

		ReteToken1 newToken = reteToken.merge(this);
		return newToken;
	}

	private void addXmlReteFact(XmlReteFact xmlReteFact) {

		if (xmlReteFact == null) return;

		String type = xmlReteFact.getFactType();
		String factFamily = type;
		int index = type.indexOf('/');
		if (index > 0) {
			factFamily = factFamily.substring(0, index);
		}

		// A token keeps at most one fact per type; a new fact of an existing type replaces the old
		// one at the same position, so fact order stays stable.
		for (int i = 0; i < xmlReteFacts.size(); ++i) {
			XmlReteFact xmlFact = (XmlReteFact) xmlReteFacts.get(i);
			if (xmlFact.getFactType().equals(type)) {
				xmlReteFacts.remove(i);
				xmlReteFacts.add(i, xmlReteFact);
				return;
			}
		}
		xmlReteFacts.add(xmlReteFact);
	}

	private void setFamilyName(String familyName) {

		// Interned so families can be compared with == elsewhere in this class. The name must
		// contain ':', otherwise substring(0, -1) throws StringIndexOutOfBoundsException.
		this.familyName = familyName.intern();

		int index = familyName.indexOf(':');

		schemaName = familyName.substring(0, index).intern();

		// Example: "S:ns:root" gives schema "S", rootNS "ns" and rootElName "root"; "S:root"
		// leaves rootNS null and rootElName "root".
		this.rootElName = familyName.substring(index + 1);
		index = this.rootElName.indexOf(':');
		if (index > 0) {
			this.rootNS = this.rootElName.substring(0, index);
			this.rootElName = this.rootElName.substring(index + 1);
		}

	}

	private void copyFamily(HierarchicalReteToken familyReteToken) {

		this.familyName = familyReteToken.familyName;
		this.schemaName = familyReteToken.schemaName;
		this.rootNS = familyReteToken.rootNS;
		this.rootElName = familyReteToken.rootElName;
		// The facts are shared but the list is this token's own, so adding facts here leaves the
		// source token unchanged.
		this.xmlReteFacts.addAll(familyReteToken.xmlReteFacts);

	}

}
