/*
 * Declares a serializable, tree-shaped store of execution messages. Messages are added with a
 * string key, a string value, an int type code and optional Properties. addSubCategory returns
 * child stores of the same interface, and the query methods select by identifier, type and
 * qualifier Properties or gather across sub-categories. The constants are the type codes and fixed
 * string keys shared by callers and implementations.
 */
package com.sap.brms.qrules.eventdetails.flow.messages.impl;

import com.sap.brms.qrules.eventdetails.flow.messages.ApplyRulesetTaskActionEventDeatils;

import java.io.Serializable;
import java.util.Properties;

public interface QueryInterface extends Serializable{

    /**
     * Interface fields are implicitly public static final. The SUBCATEGORY_ codes and
     * APPLY_RULESET_CATEGORY are single bits 20 to 25; for example, 1 << 20 = 1048576.
     */
    static int SUBCATEGORY_FLOW_RULESET = (1 <<20);
	static int SUBCATEGORY_FLOW = ( 1 << 21);
	static int SUBCATEGORY_ACTIVITY = (1 << 22);
	static int SUBCATEGORY_GATEWAY = (1 << 23);
	static int SUBCATEGORY_RULESCRIPT = (1 << 24);
	static int APPLY_RULESET_CATEGORY =  (1 << 25);
	/**
	 * FLOW, DECISION, TASK and RULE continue the sequence with bits 26 to 29.
	 */
	static int FLOW = (1 << 26);
	static int DECISION = (1 << 27);
	static int TASK = (1 << 28);
	static int RULE = (1 << 29);
	/**
	 * DECISIONTABLE and ACTIVITY are RULE plus 1 and RULE plus 2 (536870913 and 536870914). Unlike
	 * the codes above, they are not single bits, and they share RULE's bit.
	 */
	static int DECISIONTABLE = (1 << 29) + 1;
	static int ACTIVITY = (1 << 29) + 2;

	static String IS_DEFAULT_PATH = "isDefaultPath";
	static String ALTERNATIVE = "alternative";
    static String TA_IDENTIFIER = "TA";
    static String ACT_IDENTIFIER = "ACT";
    static String APPLY_RULESET_IDENTIFIER = "APPLYRULESET";


	/**
	 * Returns a store of the same interface type, which is what lets categories nest inside each
	 * other.
	 */
	public QueryInterface addSubCategory(String identifier, int type);
	public void addMessage(String msgKey, String msgValue, int type);
	public void addMessage(String msgKey, String msgValue, int type, Properties properties);
	public QueryInterface[] getSubCategories(String identifier, int type);
	public QueryInterface[] getSubCategories(String identifier, int type, Properties qualfiers);
	public EventKey[] getKeysOfType(int type, Properties qualfiers);
	public String[] getNameOfExecutedSubCategoriesOfType(int type, Properties qualfiers);
	public String[] getNameOfExecutedSubCategoriesOfType(int type, boolean elem, Properties qualfiers);
	public String[] getAllMessagesExcludingKeyType(int type);
	public String[] getAllMessagesByType(int type);
	public String[] getMessages(int type, Properties qualfiers);
	public String[] getAllMessagesIncludingAllSubCategories();
	public int getMessageCountIncludingSubCategory();
	public String getIdentifier();
	public String getProperty(String identifier);
	public void setProperty(String identifier, String property);
	public void setProperties(Properties property);
    public void addApplyRulesetTaskActionEventDetails(ApplyRulesetTaskActionEventDeatils details);
    public ApplyRulesetTaskActionEventDeatils[] getApplyRulesetTaskActionEventDeatils();
    public void addFlowEventContainnerForGiveSubFlow(QueryInterface flowContainer, String identifier, int type );

}
