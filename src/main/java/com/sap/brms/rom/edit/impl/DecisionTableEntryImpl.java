package com.sap.brms.rom.edit.impl;

import com.sap.brms.commons.logging.LogManager;
import com.sap.brms.commons.logging.Logger;
import com.sap.brms.qrules.aliases.Alias;
import com.sap.brms.qrules.aliases.BaseAlias;
import com.sap.brms.qrules.rom.ActionStub;
import com.sap.brms.qrules.rom.ActionStubLayout;
import com.sap.brms.qrules.rom.ConditionStub;
import com.sap.brms.qrules.rom.ConditionStubLayout;
import com.sap.brms.qrules.rom.ConditionValue;
import com.sap.brms.qrules.rom.DecisionTable;
import com.sap.brms.qrules.rom.Expression;
import com.sap.brms.qrules.rom.SimpleFact;
import com.sap.brms.qrules.rom.TableLayout;
import com.sap.brms.qrules.romoperations.DecisionTableOperationsHelper;
import com.sap.brms.qrules.romoperations.RomFactory;
import com.sap.brms.qrules.util.ParseException;
import com.sap.brms.rom.edit.ActionStubEntry;
import com.sap.brms.rom.edit.AdditionalActionStubEntry;
import com.sap.brms.rom.edit.AdditionalConditionStubEntry;
import com.sap.brms.rom.edit.ConditionStubEntry;
import com.sap.brms.rom.edit.DecisionTableEntry;
import com.sap.brms.rom.edit.IAliasHolder;
import com.sap.brms.rom.edit.ProjectEntry;
import com.sap.brms.rom.edit.PropertiesEntry;
import com.sap.brms.rom.edit.RuleEditorAPIBaseInterface;
import com.sap.brms.rom.edit.RuleEditorException;
import com.sap.brms.rom.edit.RulesetEntry;
import com.sap.brms.rom.edit.alias.impl.AliasHolder;
import com.sap.brms.rom.edit.constant.MessageID;
import com.sap.brms.rom.edit.impl.util.DecisionTableLayoutHelper;
import com.sap.brms.rom.edit.impl.util.RuleEditorHelper;
import com.sap.brms.rom.edit.internal.BaseRuleEditorAPIContext;
import com.sap.brms.rom.edit.internal.RuleEditorFactory;
import com.sap.brms.util.uid.GUIDGenerator;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * This is a entity class representing a DecisionTableEntry in a RuleSet.
 * The DecisionTableEntry class implements all the interfaces and methods for setting properties, getting
 * contained entities and deleting the contained entities.
 */
public class DecisionTableEntryImpl implements DecisionTableEntry,
		AbstractRuleEditorOperations, Serializable {
	/**
	 * The logger is obtained for the DecisionTableEntry interface, not for this class.
	 */
	private static transient Logger logger = LogManager
			.getLogger(DecisionTableEntry.class);
	/*
	 * Properties of the Decision table represented via PropertiesEntry
	 */
	private PropertiesEntry props;
	/*
	 * This object is required to get the value of GUID of the parent ie., ruleset
	 * and to get the parent entity for recursive Ruleset/project level operations.
	 */
	protected RulesetEntry rulesetEntry;

	/*
	 * This holds the original DecisionTable entity.
	 * And abandonChanges overwrites the modified DecisionTable entity with this object. 
	 */
	private DecisionTable originalDecisionTable;

	/*
	 * The actual DecisionTable entity which is operate on.
	 */
	private DecisionTable decisionTable;

	/*
	 * holds the Horizontal Condition stub entity. This is lazily initialized when
	 * client asks for getHConditionStub() method.
	 */
	private ConditionStubEntry hCse;

	/*
	 * This flag tracks the changes to the decision table
	 */
	private boolean isModified = false;

	/*
	 * This flag specifies whether this entity is newly added or loaded from the ruleset
	 */
	protected boolean isNewlyAdded = false;

	/*
	 * This object is used to get the information on entire RuleEditorAPI
	 */
	protected  RuleEditorAPIContext apiContext = null;
	
	/**
	 * This validates for the existence of default condition
	 */
	private boolean hasDefaultConditionStub = false;
	
	/**
	 * This is used to validate the existence of default action
	 */
	private boolean hasDefaultActionStub = false;

	/**
	 * This constructor creates a copy of the input {@link DecisionTable} entity.
	 * @param rulesetEntry corresponding {@link RulesetEntry} object
	 * @param decisionTable decisionTable object for which this API called
	 * @param newlyAdded whether this added newly or loaded from the ruleset
	 * @param apiContext current context of the Editor API 
	 */
	public DecisionTableEntryImpl(RulesetEntry rulesetEntry,
			DecisionTable decisionTable, boolean newlyAdded, RuleEditorAPIContext apiContext) {
		this.rulesetEntry = rulesetEntry;
		// keeps the reference to original object
		this.originalDecisionTable = decisionTable;
		this.apiContext  = apiContext;
	
		// These two properties are written onto the passed-in table before it is cloned. That way
		// both originalDecisionTable (the same object) and the working clone carry them as
		// strings, for example "true" or "false".
		decisionTable.setProperty("ReturnMultipleMatch", decisionTable.isReturnMultipleMatch()+"");
		decisionTable.setProperty("RowsAreMutuallyExclusive", decisionTable.isRowsAreMutuallyExclusive()+"");
	

		// The editor works on a clone, so edits leave originalDecisionTable alone until save()
		// copies them back. If cloning fails, only a warning is logged.
		try {
			// clone the original object for properties of the decisionTable
			this.decisionTable = (DecisionTable) decisionTable.clone();
		} catch (CloneNotSupportedException cnse) {
			logger.warn(cnse.getLocalizedMessage(), cnse);
		}
		hCse = null;
		isModified = false;
		this.isNewlyAdded = newlyAdded;
		initializeDefaultStubFlags(decisionTable);
	}

	/**
	 * A default condition stub is recognised only when it is the last vertical layout, and a
	 * default action stub only when it is the last action layout. Every index method below
	 * relies on this: indexes 0..count-1 are the regular stubs, and the default, if any, sits
	 * at index count. With no vertical condition layout or no action layout, the matching
	 * flag is false.
	 */
	private void initializeDefaultStubFlags(DecisionTable decisionTable) {
		TableLayout tl = decisionTable.getTableLayout();
		int noOfVerticalStubs = tl.getVerticalConditionStubLayoutCount();
		hasDefaultConditionStub = noOfVerticalStubs > 0 && decisionTable.getConditionStub(tl.getVerticalConditionStubLayoutAt(noOfVerticalStubs-1).getConditionStubId()).getStubType().equals("default");
		int noOfActionStubs = tl.getActionStubLayoutCount();
		hasDefaultActionStub = noOfActionStubs > 0 && decisionTable.getActionStub(tl.getActionStubLayoutAt(noOfActionStubs-1).getActionStubId()).getStubType().equals("default");
	}

	/**
	 * Gets the name of Decision Table object.
	 * 
	 * @return name of the Decision Table object
	 */
	public String getName() {
		return decisionTable.getName();
	}

	/**
	 * Sets the name of Decision Table object.
	 * 
	 * @param name
	 *            to be set to the Decision Table.
	 * @throws RuleEditorException
	 *             when the name is null, empty or not a valid entity name
	 */
	public void setName(String name) throws RuleEditorException {
		// validate the name
		if (name == null || (name.trim().length() == 0)) {
			throw new RuleEditorException(MessageID.ARG_INVALID_1_ARG,
					new String[] { "Decision Table Name" });
		}
		// The name is stored trimmed, and validation runs on the trimmed form.
		name = name.trim();
		RuleEditorHelper.checkEntityName(name, false);
		decisionTable.setName(name);
	}

	/**
	 * Gets the comments of DecisionTableEntry object.
	 * 
	 * @return the comments of the DecisionTableEntry
	 */
	public String getComments() {
		return decisionTable.getComments();
	}

	/**
	 * Sets the comments for a DecisionTableEntry object.
	 * 
	 * @param comments
	 *            comments to be set for the DecisionTable
	 */
	public void setComments(String comments) {
		decisionTable.setComments(comments);
	}

	/**
	 * Gets the count of vertical {@link ConditionStubEntry}s associated with
	 * this DecisionTable.
	 * 
	 * @return count of vertical {@link ConditionStubEntry}s of this decision
	 *         table.
	 */
	public int getVConditionStubEntriesCount() {
		TableLayout tl = decisionTable.getTableLayout();
		int noOfVerticalStubs = tl.getVerticalConditionStubLayoutCount();
		// The default condition stub is not counted. For example, 4 vertical layouts with a
		// default gives 3, so regular indexes are 0..2 and the default is at layout index 3.
		if(hasDefaultConditionStub){
			return (noOfVerticalStubs-1);
		}else{
			return noOfVerticalStubs;
		}
		
	
	}

	/**
	 * Checks if this DecisionTable has a horizontal {@link ConditionStubEntry}.
	 * 
	 * @return true, if this DecisionTable has a horizontal
	 *         {@link ConditionStubEntry}.
	 */
	public boolean hasHConditionStubEntry() {
		TableLayout tl = decisionTable.getTableLayout();
		// A table without a layout is reported as having no horizontal stub.
		if (tl == null) {
			return false;
		}
		return tl.hasHorizontalConditionStub();
	}

	
	/**
	 * Checks if this DecisionTable has a Additional {@link ConditionStubEntry}.
	 * 
	 * @return true, if this DecisionTable has a Additional
	 *         {@link ConditionStubEntry}.
	 */
	public boolean hasAdditionalConditionStubEntry() {
		return hasDefaultConditionStub;
	}
	
	/**
	 * Returns whether the contents of this DecisionTable have been modified by
	 * the Editor without being persisted in the ruleset.
	 * 
	 * @return true, if the contents of this decision table have been modified.
	 * 
	 */
	public boolean isModified() {
		return isModified;
	}

	/**
	 * Sets the modified status of this Decision Table object. This is called by
	 * the editor when a sub-object associated with this Decision Table is
	 * edited.
	 */
	public void setModified() {
		isModified = true;
	}

	public void clear() {
		// no implementation
	}

	public void addChildToParent(RuleEditorAPIBaseInterface i) {
		// no implementation
	}

	public void removeChildFromParent(RuleEditorAPIBaseInterface i) {
		// no implementation
	}

	/**
	 * Gets the horizontal {@link ConditionStubEntry} associated with this
	 * decision table. If null is set to Horizontal Conditon Stub or if there is
	 * no Horizontal Conditon Stub then a null value will be returned .
	 * 
	 * @return horizontal {@link ConditionStubEntry} of this decision table.
	 * @throws RuleEditorException
	 *             is thrown when an error occurs. For e.g. if the table has no
	 *             layout or the referenced condition stub does not exist.
	 */
	public ConditionStubEntry getHConditionStubEntry()
			throws RuleEditorException {
		TableLayout tl = decisionTable.getTableLayout();
		if (tl == null) {
			throw new RuleEditorException(
					MessageID.ENTITY_DOESNOT_EXIST_3_TYPE_NAME_PARENT,
					new String[] {"", "Table Layout",
							"Decision Table : " + getName()});
		}

		ConditionStubLayout csl = tl.getHorizontalConditionStubLayout();
		// No horizontal stub is reported as null, not as an error.
		if (csl == null) {
			return null;
		}

		String stubId = csl.getConditionStubId();
		ConditionStub cs = decisionTable.getConditionStub(stubId);
		if (cs == null) {
			throw new RuleEditorException(
					MessageID.ENTITY_DOESNOT_EXIST_3_TYPE_NAME_PARENT,
					new String[] { "Condition Stub with ", stubId, decisionTable.getName() });
		}
		// A new entry is built on every call. hCse only keeps the latest one and is cleared when
		// the horizontal stub is deleted or the layout rearranged.
		RuleEditorFactory factory = ((BaseRuleEditorAPIContext)apiContext).getReFactory();
		ConditionStubEntry cse = factory.createConditionStub(this, cs, apiContext);
		hCse = cse;
		return hCse;
	}

	/**
	 * Gets the vertical {@link ConditionStubEntry} at the specified index
	 * attached to the Decision Table.
	 * 
	 * @param index
	 *            Index of the required ConditionStub (>= 0). The index of the
	 *            condition stub is the same as what would be shown in the user
	 *            interface.
	 * @return vertical {@link ConditionStubEntry} at the given index of this
	 *         decision table.
	 * @throws RuleEditorException
	 *             is thrown when an error occurs. For e.g. if the index is
	 *             negative or there is no vertical condition stub at the index.
	 */
	public ConditionStubEntry getVConditionStubEntryAt(int index)
			throws RuleEditorException {
		if (index < 0) {
			throw new RuleEditorException(
					MessageID.INDEX_OUTOF_RANGE_OR_NEGATIVE_IDX_2_IDX_ENTITY,
					new String[] { String.valueOf(index) });
		}

		TableLayout tl = decisionTable.getTableLayout();
		int cslCount = hasDefaultConditionStub ? (tl.getVerticalConditionStubLayoutCount() - 1) : tl
				.getVerticalConditionStubLayoutCount();
		// The bound excludes the default stub, so the default cannot be reached through this
		// method.
		if (cslCount <= index) {
			throw new RuleEditorException(
					MessageID.ENTITY_DOESNOT_EXIST_3_TYPE_NAME_PARENT,
					new String[] { "condition stub with index ",
							String.valueOf(cslCount), decisionTable.getName() });
		}

		ConditionStubLayout csl = tl.getVerticalConditionStubLayoutAt(index);
		if (csl == null) {
			throw new RuleEditorException(
					MessageID.ENTITY_INCONSISTENT_1_NAME,
					new String[] { "Decision table " + getName() });
		}

		String stubId = csl.getConditionStubId();
		ConditionStub cs = decisionTable.getConditionStub(stubId);
		if (cs == null) {
			throw new RuleEditorException(
					MessageID.ENTITY_DOESNOT_EXIST_3_TYPE_NAME_PARENT,
					new String[] { "condition stub with index ",
							String.valueOf(index), decisionTable.getName() });
		}
		RuleEditorFactory factory = ((BaseRuleEditorAPIContext)apiContext).getReFactory();
		ConditionStubEntry cse = factory.createConditionStub(this, cs, apiContext);

		return cse;
	}

	/**
	 * Creates a new {@link ConditionStubEntry} from the alias.
	 * 
	 * @param alias
	 *            name of the alias on which this condition stub entry is
	 *            created.
	 * @return the created condition stub entry
	 * @throws RuleEditorException
	 *             is thrown when an alias cannot be found with the given alias
	 *             name.
	 */
	public ConditionStubEntry createConditionStubEntry(String alias)
			throws RuleEditorException {
		if (alias == null) {
			throw new RuleEditorException(MessageID.ARG_NULL_1_ARG,
					new String[] { "Alias" });
		}
		RulesetEntry rse = getRulesetEntry();
		ProjectEntry prje = rse.getProjectEntry();
		BaseAlias al = RuleEditorHelper.getAlias(prje, rse, alias);
		if (al == null) {
			throw new RuleEditorException(MessageID.ARG_INVALID_1_ARG,
					new String[] { "Alias  " + alias });
		}
		return createConditionStubEntry(al);
	}

	/**
	 * Creates a new {@link ConditionStubEntry} from the alias in the
	 * {@link IAliasHolder}.
	 * 
	 * @param aliasHolder
	 *            alias holder object on which the condition stub needs to be
	 *            created.
	 * @return the created condition stub entry
	 * @throws RuleEditorException
	 *             is thrown when the aliasHolder is null or holds no alias.
	 */
	public ConditionStubEntry createConditionStubEntry(IAliasHolder aliasHolder)
			throws RuleEditorException {
		if (aliasHolder == null) {
			throw new RuleEditorException(MessageID.ARG_NULL_1_ARG,
					new String[] { "Alias Holder Object" });
		}
		// The holder is cast to AliasHolder, so other IAliasHolder implementations fail with
		// ClassCastException.
		BaseAlias al = ((AliasHolder) aliasHolder).getAlias();
		if (al == null) {
			throw new RuleEditorException(MessageID.ARG_INVALID_1_ARG,
					new String[] { "Alias Reference" });
		}
		return createConditionStubEntry(al);
	}
	
	/**
	 * Creates a new and empty default {@link ConditionStubEntry}.
	 * @param conditionStubName name of the default condition stub; if null or
	 * 			empty the name "Default" is used.
	 * 
	 * @return the created additional condition stub entry
	 * @throws RuleEditorException
	 * 			on error.
	 */
	
	public AdditionalConditionStubEntry createAdditionalConditionStubEntry(String conditionStubName) throws RuleEditorException {
		// A null or empty name falls back to "Default".
		if(conditionStubName == null || conditionStubName.equals("")){
			conditionStubName = "Default";
		}
		
		// The stub built here is not added to the table; it takes effect only through
		// setAdditionalConditionStub.
		ConditionStub cs = new ConditionStub();
        String cs_guid_identifier = "CS"; //$NON-NLS-1$
        String cs_guid = GUIDGenerator.generateGUID(cs_guid_identifier);
        cs.setId(cs_guid);
        cs.setName(conditionStubName);
		// The type "default" is what the constructor later uses to recognise this stub as the
		// default.
		cs.setStubType("default");
		
        // The default stub carries one condition value built from an empty SimpleFact.
        SimpleFact fact = new SimpleFact();
        ConditionValue cv = DecisionTableOperationsHelper
                .createConditionValue(fact);
        cs.addConditionValue(cv);
		
		RuleEditorFactory factory = ((BaseRuleEditorAPIContext)apiContext).getReFactory();
		AdditionalConditionStubEntry cse = factory.createDefaultConditionStub(this, cs, apiContext);
		return cse;
	}
	
	/**
	 * Sets the Additional Conditon stub of a Decision Table.
	 * @param defaultConditionStubEntry
	 * @throws RuleEditorException
	 * 			On failure to set the stub.
	 */
	public void setAdditionalConditionStub(AdditionalConditionStubEntry defaultConditionStubEntry) throws RuleEditorException {		
		DecisionTable dt = getDecisionTable();		
		
		StringBuffer sb = new StringBuffer();
		boolean isSuccessful = true;
		if(hasDefaultConditionStub){
			AdditionalConditionStubEntryImpl defaultCondition = null;
			try {
				defaultCondition = (AdditionalConditionStubEntryImpl) getAdditionalConditionStubEntry();
			} catch (RuleEditorException e1) {
				throw new RuleEditorException(e1, "Could not get the existing default condition ");	
			}
			// The existing default is removed first, so the table never holds two stubs of type
			// "default".
			isSuccessful = DecisionTableOperationsHelper.deleteConditionStub(dt, defaultCondition.getConditionStub(), sb);
			if(!isSuccessful){
				throw new RuleEditorException(sb.toString());
			}
			hasDefaultConditionStub = false;
		}
				
		
		ConditionStub cs = ((AdditionalConditionStubEntryImpl) defaultConditionStubEntry).getConditionStub();
		isSuccessful = DecisionTableOperationsHelper.addVConditionStub(dt, cs,getVConditionStubEntriesCount(), sb);
		if (!isSuccessful) {
			throw new RuleEditorException(sb.toString());
		}
		// From here on, the last vertical layout is treated as the default.
		hasDefaultConditionStub = true;
	}
	
	/**
	 * Gets the Default condition stub of the decision table
	 * @return {@link AdditionalConditionStubEntry}
	 * 			Default condition stub of the dt
	 * 			null if there is none.
	 * @throws RuleEditorException
	 * 			 on error.
	 */
	public AdditionalConditionStubEntry getAdditionalConditionStubEntry() throws RuleEditorException {
			
		if (hasDefaultConditionStub) {
			
			TableLayout tl = decisionTable.getTableLayout();
			if (tl == null) {
				throw new RuleEditorException(
						MessageID.ENTITY_DOESNOT_EXIST_3_TYPE_NAME_PARENT,
						new String[] {"", "Table Layout",
								"Decision Table : " + getName()});
			}
			int noOfverticalConditions = getVConditionStubEntriesCount();
			// The index equals the non-default count, which is the last layout. For example, 4
			// layouts with a default gives a count of 3, so layout 3 is read.
			ConditionStubLayout csl = tl.getVerticalConditionStubLayoutAt(noOfverticalConditions);
			if (csl == null) {
				return null;
			}
			String stubId = csl.getConditionStubId();
			ConditionStub cs = decisionTable.getConditionStub(stubId);
			if (cs == null) {
				throw new RuleEditorException(
						MessageID.ENTITY_DOESNOT_EXIST_3_TYPE_NAME_PARENT,
						new String[] { "Condition Stub with index ", stubId, decisionTable.getName() });
			}
	        RuleEditorFactory factory = ((BaseRuleEditorAPIContext)apiContext).getReFactory();
	        AdditionalConditionStubEntry cse = factory.createDefaultConditionStub(this, cs, apiContext);
			
			return cse;
		}
		return  null;
	}
	/**
	 * Sets the horizontal condition stub associated with this decision table.
	 * If there is no Horizontal Conditon Stub a new Horizontal Conditon Stub
         * will be added to this decision table. If the input is null then the
         * existing Horizontal Conditon Stub will be deleted.
	 * 
	 * @param conditionStubEntry
	 *            is the horizontal {@link ConditionStubEntry} of this decision
	 *            table.
	 * @throws RuleEditorException
	 *             is thrown when an error occurs. For e.g. if there is already
	 *             a condition stub with the same expression.
	 */
	public void setHConditionStubEntry(ConditionStubEntry conditionStubEntry)
			throws RuleEditorException {
		DecisionTable dt = getDecisionTable();
		StringBuffer sb = new StringBuffer();
		boolean isSuccessful = true;
		if (conditionStubEntry != null) {
			ConditionStub cs = ((ConditionStubEntryImpl) conditionStubEntry)
					.getConditionStub();
		    int csCount = dt.getConditionStubCount();
		    // Every condition stub in the table is compared (horizontal, vertical and default),
		    // not just the horizontal one. Existing stubs with a null LValue never count as
		    // duplicates. A stub whose LValue equals one already in the table is rejected, and
		    // that includes the same stub being set again.
		    for (int i = 0; i < csCount; i++) {
		        ConditionStub existingCS = dt.getConditionStubAt(i);
		        Expression headerExp =  existingCS.getLValue();
		        Expression newExp =  cs.getLValue();
                if (headerExp != null && headerExp.equals(newExp)) {
                    // attempting to create duplicate conditions
                    throw new RuleEditorException(
                        MessageID.ENTITY_ALREADY_EXISTS_1_NAME,
                        new String[] {"Condition with expression"});
                }
		    }
			isSuccessful = DecisionTableOperationsHelper.setHConditionStub(
					dt, 
					cs, 
					sb);
		}else{
			 // A null entry removes the current horizontal stub.
			 isSuccessful = DecisionTableOperationsHelper.setHConditionStub(
						dt, 
						null, 
						sb);
		}
		if (!isSuccessful) {
			throw new RuleEditorException(sb.toString());
		}
        return;
	}

	/**
	 * Adds the vertical condition stub associated with this decision table.
	 * 
	 * @param cse
	 *            is the vertical {@link ConditionStubEntry} of this decision
	 *            table.
	 * @throws RuleEditorException
	 *             is thrown when an error occurs. For e.g. if there is already
	 *             one condition stub with the same expression.
	 */
	public void addVConditionStubEntry(ConditionStubEntry cse)
			throws RuleEditorException {
		if (cse == null) {
			throw new RuleEditorException(MessageID.ARG_NULL_1_ARG,
					new String[] { "Condition stub " });
		}
		// The count excludes the default stub, so the new stub is appended at that position and
		// the default stays last.
		int vcsCount = getVConditionStubEntriesCount();
		ConditionStub cs = ((ConditionStubEntryImpl) cse).getConditionStub();
		DecisionTable dt = getDecisionTable();
		StringBuffer sb = new StringBuffer();
        int csCount = dt.getConditionStubCount();
        for (int i = 0; i < csCount; i++) {
            ConditionStub existingCS = dt.getConditionStubAt(i);
	        Expression headerExp =  existingCS.getLValue();
	        Expression newExp =  cs.getLValue();
            if (headerExp != null && headerExp.equals(newExp)) {
                // attempting to create duplicate conditions
                throw new RuleEditorException(
                    MessageID.ENTITY_ALREADY_EXISTS_1_NAME,
                    new String[] {"Condition with expression"});
            }
        }
		boolean isSuccessful = DecisionTableOperationsHelper
				.addVConditionStub(dt, cs, vcsCount, sb);
		if (!isSuccessful) {
			throw new RuleEditorException(sb.toString());
		}
		return;
	}

	/**
	 * Adds the vertical condition stub at specified index associated with this
	 * decision table.
	 * 
	 * @param cse
	 *            is the vertical {@link ConditionStubEntry} of this decision
	 *            table.
	 * @param index
	 *            is the index at which the provided
	 *            {@link ConditionStubEntry} is to be added.
	 * @throws RuleEditorException
	 *             is thrown when an error occurs. For e.g. if there is already
	 *             one condition stub with the same expression.
	 */
	public void addVConditionStubEntry(ConditionStubEntry cse, int index)
			throws RuleEditorException {
		if(cse == null){
			throw new RuleEditorException(MessageID.ARG_NULL_1_ARG,
				new String[] { "ConditionStub Entry" });
		}
		// An index past the last regular stub is clamped to the count, so a new stub is never
		// placed after the default stub.
		int vcsCount = getVConditionStubEntriesCount();
		if (index > vcsCount) {
			index = vcsCount;
		}
		ConditionStub cs = ((ConditionStubEntryImpl) cse).getConditionStub();
		DecisionTable dt = getDecisionTable();
		StringBuffer sb = new StringBuffer();
		int csCount = dt.getConditionStubCount();
        // This is the same duplicate rule as the other add methods: an equal LValue on any
        // existing condition stub is rejected.
        for (int i = 0; i < csCount; i++) {
            ConditionStub existingCS = dt.getConditionStubAt(i);
	        Expression headerExp =  existingCS.getLValue();
	        Expression newExp =  cs.getLValue();
            if (headerExp != null && headerExp.equals(newExp)) {
                // attempting to create duplicate conditions
                throw new RuleEditorException(
                    MessageID.ENTITY_ALREADY_EXISTS_1_NAME,
                    new String[] {"Condition with Expression"});
            }
        }
		boolean isSuccessful = DecisionTableOperationsHelper
				.addVConditionStub(dt, cs, index, sb);
		if (!isSuccessful) {
			throw new RuleEditorException(sb.toString());
		}
		return;
	}

	/**
	 * Deletes the {@link ConditionStubEntry} of this decision table at the
         * specified index. If -1 is passed in as index then the Horizontal
         * Conditon Stub will be deleted. 
         *
	 * @param cStubIndex
         *            index of the condition stub to be deleted. Note that index
         *            is same as what is shown as user interface and -1 can be
         *            passed to delete Horizontal Condition stub.
	 * @throws RuleEditorException
         *             is thrown when an error occurs. For e.g. if there is no
         *             such Condition Stub
	 */
    public void deleteConditionStubEntry(int cStubIndex)
    throws RuleEditorException {
        StringBuffer sb = new StringBuffer();
        boolean deleted = true;
        boolean deletingDefaultCond = false;
        // -1 means the horizontal stub, which is removed by setting it to null rather than deleted
        // by index.
        if (cStubIndex != -1) {
            try {
                
                ConditionStub cs = null;
                // An index below the non-default count is a regular vertical stub. An index equal
                // to that count means the default stub, and anything larger is rejected. For
                // example, with 2 regular stubs plus a default, index 2 deletes the default.
                if(cStubIndex < getVConditionStubEntriesCount()) {
                    ConditionStubEntry cse = getVConditionStubEntryAt(cStubIndex);
                    cs = ((ConditionStubEntryImpl) cse).getConditionStub();
                } else if (cStubIndex == getVConditionStubEntriesCount()) {
                    AdditionalConditionStubEntry cse = getAdditionalConditionStubEntry();
                    cs = ((AdditionalConditionStubEntryImpl) cse).getConditionStub();
                    deletingDefaultCond = true;
                } else { 
                    throw new RuleEditorException(
                            MessageID.ENTITY_DOESNOT_EXIST_3_TYPE_NAME_PARENT,
                            new String[] { "Condition Stub", "cs", "DecisionTable" });
                }
                deleted = DecisionTableOperationsHelper
                        .deleteConditionStub(decisionTable,
                                cs, 
                                sb);
            } catch(RuleEditorException ree) {
                // Lookup and index errors are rethrown wrapped in a new RuleEditorException.
                throw new RuleEditorException(ree);
            }
        } else {
            deleted = DecisionTableOperationsHelper
                    .setHConditionStub(
                            decisionTable,
                            null, 
                            sb);  
        }


        if (!deleted) {
            throw new RuleEditorException(sb.toString());
        }
        
        // The cached horizontal entry refers to a stub that is no longer in the layout.
        if(cStubIndex == -1) {
            hCse = null;
        }
        // The flag is cleared only after the delete succeeded. It is not cleared earlier because
        // getAdditionalConditionStubEntry depends on it to locate the stub.
        if(deletingDefaultCond){
        	hasDefaultConditionStub = false;
        }
        return;
    }

	/**
	 * Gets the count of {@link ActionStubEntry}s of this decision table.
	 * 
	 * @return count of {@link ActionStubEntry}s of this decision table.
	 */
    public int getActionStubEntriesCount() {
    	// the default action stub is not counted
    	int asCount = hasDefaultActionStub ? (decisionTable.getActionStubCount() - 1) : decisionTable.getActionStubCount() ;
        return asCount;
    }

	/**
	 * Deletes all the rows of the decision table.
	 * 
	 * @throws RuleEditorException
	 *             on error
	 */

	public void deleteAllCells() throws RuleEditorException {

		// delete only the cell contents if Vertical condition stubs exists
		int vConditionStubEntriesCount = getVConditionStubEntriesCount();
		for (int VCSindex = 0; VCSindex < vConditionStubEntriesCount; VCSindex++) {
			ConditionStubEntry cse = getVConditionStubEntryAt(VCSindex);
			cse.deleteAllCellEntries();
		}

		//delete the cell contents of the default condition stub
		if ( hasAdditionalConditionStubEntry() ) {
			AdditionalConditionStubEntry cse = getAdditionalConditionStubEntry();
			cse.deleteAllCellEntries();
		}

		// delete the cell contents if action stubs exists
		int actionStubEntriesCount = getActionStubEntriesCount();
		for (int ASindex = 0; ASindex < actionStubEntriesCount; ASindex++) {
			ActionStubEntry ase = getActionStubEntryAt(ASindex);
			// Action stubs are told their own index when clearing their cells.
			ase.deleteAllCellEntries(ASindex);
		}

		//delete the cell content of the default action stub
		if ( hasAdditionalActionStubEntry() ) {
			AdditionalActionStubEntry ase = getAdditionalActionStubEntry();
			ase.deleteAllCellEntries();
		}

	}

	/**
	 * Gets the {@link ActionStubEntry} of this decision table.
	 * 
	 * @param index
	 *            Required ActionStub index. The index of the Action stub is the
	 *            same as what would be shown in the user interface.
	 * @return Action stub entry of this decision table.
	 * @throws RuleEditorException
	 *             is thrown if the given index is invalid.
	 */
	public ActionStubEntry getActionStubEntryAt(int index)
			throws RuleEditorException {
		
		if (index < 0) {
			throw new RuleEditorException(
					MessageID.INDEX_OUTOF_RANGE_2_IDX_SIZE, new String[] {
							"Index", String.valueOf(index) });
		}
		
		
		int asCount = getActionStubEntriesCount();
		if (asCount <= index) {
			throw new RuleEditorException(
					MessageID.INDEX_OUTOF_RANGE_2_IDX_SIZE,
					new String[] { String.valueOf(index) });
		}
		
		// The action layout order, not the stub list order, decides which stub an index addresses.
		String actionStubId = decisionTable.getTableLayout()
				.getActionStubLayoutAt(index).getActionStubId();
		ActionStub as = decisionTable.getActionStub(actionStubId);
		if (as == null) {
			throw new RuleEditorException(
					MessageID.ENTITY_INCONSISTENT_1_NAME,
					new String[] { "Decision table : " + getName() });
		}
	
        RuleEditorFactory factory = ((BaseRuleEditorAPIContext)apiContext).getReFactory();
        ActionStubEntry ase = factory.createActionStub(this, as, apiContext);
		
		return ase;
	}

	/**
	 * Creates an {@link ActionStubEntry} of the {@link Alias} mentioned.
	 * 
	 * @param al
	 *            name of the alias on this the required action stub is created.
	 * @return the created {@link ActionStubEntry}.
	 * @throws RuleEditorException
	 *             is thrown if the alias name is invalid.
	 */
	public ActionStubEntry createActionStubEntry(String al)
			throws RuleEditorException {
		if (al == null) {
			throw new RuleEditorException(MessageID.ARG_NULL_1_ARG,
					new String[] { "Alias" });
		}
		RulesetEntry rse = getRulesetEntry();
		ProjectEntry prje = rse.getProjectEntry();
		BaseAlias alias = RuleEditorHelper.getAlias(prje, rse, al);
		// Action stubs accept only Alias instances, while condition stubs accept any BaseAlias.
		if (alias == null || !(alias instanceof Alias)) {
			throw new RuleEditorException(MessageID.ARG_INVALID_1_ARG,
					new String[] { "Alias " });
		}
		return createActionStubEntry((Alias) alias);
	}

	/**
	 * Creates an {@link ActionStubEntry} of the given alias holder.
	 * 
	 * @param aliasHolder
	 *            Alias holder on which the action stub to be created.
	 * @return the created {@link ActionStubEntry}.
	 * @throws RuleEditorException
	 *             is thrown if the alias holder does not hold a valid alias.
	 */
	public ActionStubEntry createActionStubEntry(IAliasHolder aliasHolder)
			throws RuleEditorException {
		if (aliasHolder == null) {
			throw new RuleEditorException(MessageID.ARG_NULL_1_ARG,
					new String[] { "Alias Holder " });
		}
		BaseAlias alias = ((AliasHolder) aliasHolder).getAlias();
		// A holder whose alias is not an Alias instance is rejected as if it held none.
		if (alias == null || !(alias instanceof Alias)) {
			throw new RuleEditorException(
					MessageID.ENTITY_DOESNOT_EXIST_3_TYPE_NAME_PARENT,
					new String[] { " Alias Reference", String.valueOf(alias),
							"Alias Holder Object" });
		}
		return createActionStubEntry((Alias) alias);
	}

	/**
	 * Adds an {@link ActionStubEntry} to the end of the action section of the
	 * decision table.
	 * 
	 * @param actionStubEntry
	 *            An action stub entry to be added.
	 * @throws RuleEditorException
	 *             is thrown if the action stub entry is null.
	 */
	public void addActionStubEntry(ActionStubEntry actionStubEntry)
			throws RuleEditorException {
		if (actionStubEntry == null) {
			throw new RuleEditorException(MessageID.ARG_NULL_1_ARG,
					new String[] { "ActionStubEntry" });
		}
		// Appending at the non-default count places the new stub ahead of the default action stub.
		int asCount = getActionStubEntriesCount();
		addActionStubEntry(actionStubEntry, asCount);
	}

	/**
	 * Adds an {@link ActionStubEntry} at an index of the action
	 * section of the decision table.
	 * 
	 * @param actionStubEntry
	 *            An action stub entry to be added.
	 * @param index
	 *            Index of the action stub to be added. The index of the action
	 *            stub is the same as what would be shown in the user interface.
	 * @throws RuleEditorException
	 *             is thrown if the action stub entry is null.
	 */
	public void addActionStubEntry(ActionStubEntry actionStubEntry, int index)
			throws RuleEditorException {
		if (actionStubEntry == null) {
			throw new RuleEditorException(MessageID.ARG_NULL_1_ARG,
					new String[] { "ActionStubEntry" });
		}
		DecisionTable dt = getDecisionTable();
		
		ActionStub as = ((ActionStubEntryImpl) actionStubEntry).getActionStub();
		// While a default action exists, an index past the last regular action is clamped to the
		// count, so the default stays last.
		if (hasDefaultActionStub && index > getActionStubEntriesCount()) {
			index = getActionStubEntriesCount();
		}
		DecisionTableOperationsHelper.addActionStub(dt, as, index);
	}

	/**
	 * Deletes the {@link ActionStubEntry} at an index of the action
	 * section of the decision table.
	 * 
	 * @param index
	 *            Index of the action stub entry to be deleted. The index of the
	 *            action stub is the same as what would be shown in the user
	 *            interface.
	 * @throws RuleEditorException
	 *             is thrown if the given index is invalid.
	 */
	public void deleteActionStubEntry(int index) throws RuleEditorException {
		if (index < 0) {
			throw new RuleEditorException(
					MessageID.INDEX_OUTOF_RANGE_2_IDX_SIZE, new String[] {
							"Index", String.valueOf(index) });
		}
		// This bound uses the full action stub count, including the default, so the default can be
		// deleted by passing the last index. For example, 2 regular stubs plus a default gives a
		// count of 3, and index 2 deletes the default.
		int asCount = decisionTable.getActionStubCount();
		if (index >= asCount) {
			throw new RuleEditorException(
					MessageID.INDEX_OUTOF_RANGE_2_IDX_SIZE,
					new String[] { String.valueOf(index) });
		}
		DecisionTable dt = getDecisionTable();

		//check whether the actionstub to be deleted is a default actionstub
		//if it is a default actionstub deleting it will make default action stub false
		boolean deletingDefaultAction = false;
		// The flag must be decided before deletion, because the count used here changes once the
		// stub is gone.
		if ( hasAdditionalActionStubEntry() && index == (asCount-1) ) {
			deletingDefaultAction = true;
		}

		ActionStub as = dt.getActionStubAt(index);
		StringBuffer sb = new StringBuffer();
		boolean isSuccessful = DecisionTableOperationsHelper
				.deleteActionStub(dt, as, sb);
		if (!isSuccessful) {
			throw new RuleEditorException(sb.toString());
		}

		// The flag is cleared only after a successful delete; a failed delete throws first and
		// leaves it set.
		if ( deletingDefaultAction ) {
			hasDefaultActionStub = false;
		} 

	}

	/**
	 * Saves the changes: the current decision table becomes the original one,
	 * a newly added entry is added to its ruleset, and the entry is marked as
	 * modified.
	 * 
	 * @throws RuleEditorException
	 *             on error
	 */
	
	public void save() throws RuleEditorException {
		// The working table stays the one being edited; a clone becomes the new baseline for
		// abandonChanges.
		try {
			// create clone of the new object to save it.
			this.originalDecisionTable = (DecisionTable) decisionTable.clone();
		} catch (CloneNotSupportedException dee) {
			logger.warn(dee.getLocalizedMessage(), dee);
		}
		// if save is called without saving the ruleset.
		// then it should be added to ruleset to save it.
		if (isNewlyAdded) {
			RuleEditorAPIBaseInterface bIface  = rulesetEntry;
			bIface.addChildToParent(this);
			isNewlyAdded = false;
		}
		// Saving marks the entry as modified, so the ruleset still sees unsaved changes to
		// persist.
		setModified();
		return;
	}

	/**
	 * recursively operates on entity passed in the operation object. The
	 * operation is applied to this decision table first and then to the
	 * condition and action stubs contained in it.
	 * 
	 * @throws RuleEditorException
	 *             on error
	 */
	public void operateRecursively(AbstractRuleEdiorRecursiveOperation operation)
			throws RuleEditorException {
		// The order is fixed: the table itself first, then the horizontal, vertical and default
		// conditions, then regular and default actions.
		operation.operateOnDecisionTable(this);

		ConditionStubEntryImpl horizontalCondition = null;
		// getHConditionStubEntry throws when the layout or the referenced stub is missing. That
		// failure is logged at debug level and the horizontal stub is skipped, not treated as
		// fatal.
		try {
			//get the horizontal condition
			horizontalCondition = (ConditionStubEntryImpl) getHConditionStubEntry();
		} catch(RuleEditorException ruleEditorException){
			//if there is no horizontal condition log the message
			logger.debug("Could not get Horizontal Condition while operating recursively on decision table ", ruleEditorException);
		}

		// call recursive operation on horizontal condition
		// if condition stub is present
		if(horizontalCondition != null){
			horizontalCondition.operateRecursively(operation);
		}

		// get the no of vertical conditions
		int noOfVerticalConditions = getVConditionStubEntriesCount();

		//for each vertical condition call recursive operation
		for(int i=0; i < noOfVerticalConditions; i++){
			// A vertical stub that cannot be read is logged and skipped, so the remaining stubs
			// are still visited.
			try {
				//get the vertical condition
				ConditionStubEntryImpl  verticalCondition = (ConditionStubEntryImpl) getVConditionStubEntryAt(i);
				//call recusive on it
				verticalCondition.operateRecursively(operation);
			}catch(RuleEditorException ruleEditorException){
				//if the vertical condition cannot be read log the message
				logger.debug("Could not get Horizontal Condition while operating recursively on decision table ", ruleEditorException);
			}
		}
		
		//call recursive operation on the default condition if present
		if ( hasAdditionalConditionStubEntry() ) {
			AdditionalConditionStubEntryImpl defaultCondition = null;
			try {
				defaultCondition = (AdditionalConditionStubEntryImpl) getAdditionalConditionStubEntry();
				defaultCondition.operateRecursively(operation);
			} catch (RuleEditorException ree) {
				logger.debug("Could not get Default Condition while operating recursively on decision table ", ree);
			}
		}
		
		//get the no of action stubs
		int noOfActionStubs = getActionStubEntriesCount();

		//for each action stub call recursive operation
		for(int i=0; i < noOfActionStubs; i++){
			// Unlike condition stubs, a failure on an action stub is not caught and ends the
			// traversal.
			ActionStubEntryImpl actionStubEntry = (ActionStubEntryImpl) getActionStubEntryAt(i);
			actionStubEntry.operateRecursively(operation);
		}
		
		//call recursive operation on the default action if present
		if ( hasDefaultActionStub ) {
			AdditionalActionStubEntryImpl defaultAction = null;
			try {
				defaultAction = (AdditionalActionStubEntryImpl) getAdditionalActionStubEntry();
				defaultAction.operateRecursively(operation);
			} catch (RuleEditorException ree) {
				logger.debug("Could not get Default Action while operating recursively on decision table ", ree);
			}
		}
	}

	/**
	 * Abandons the changes done after the last successful save operation by
	 * restoring a copy of the original decision table.
	 * 
	 * @throws RuleEditorException
	 *             on Error
	 */

	public void abandonChanges() throws RuleEditorException {
		try {
			// Restoring from a clone keeps originalDecisionTable intact, so abandonChanges can be
			// called repeatedly.
			decisionTable = (DecisionTable) originalDecisionTable.clone();
		} catch (CloneNotSupportedException cnse) {
			logger.warn(cnse.getLocalizedMessage(), cnse);
		}
		initializeDefaultStubFlags(decisionTable);
		return;
	}

	/**
	 * Gets the GUID of this entity
	 * 
	 * @return GUID of this entity
	 */
	public String getGuid() {
		return decisionTable.getGuid();
	}

	/**
	 * Returns the DecisionTable associated with this DecisionTableEntry.
	 * 
	 * @return The {@link DecisionTable} associated with this
	 *         {@link DecisionTableEntry}.
	 */
	public DecisionTable getDecisionTable() {
		return decisionTable;
	}

	/**
	 * Returns the original DecisionTable associated with this
	 * DecisionTableEntry.
	 * 
	 * @return The {@link DecisionTable} associated with this
	 *         {@link DecisionTableEntry}.
	 */
	public DecisionTable getOriginalDecisionTable() {
		return originalDecisionTable;
	}

	/**
	 * Returns the RulesetEntry associated with this DecisionTableEntry.
	 * 
	 * @return The {@link RulesetEntry} associated with this
	 *         {@link DecisionTableEntry}.
	 */
	public RulesetEntry getRulesetEntry() {
		return rulesetEntry;
	}

	/**
	 * Creates an {@link ActionStubEntry} of the {@link Alias} mentioned.
	 * 
	 * @param al
	 *            the alias on which the required action stub is created.
	 * @return the created {@link ActionStubEntry}.
	 * @throws RuleEditorException
	 *             is thrown if the alias is null.
	 */
	ActionStubEntry createActionStubEntry(Alias al) throws RuleEditorException {
		if (al == null) {
			throw new RuleEditorException(MessageID.ARG_NULL_1_ARG,
					new String[] { "Alias" });
		}
		// The stub is created but not added to the table; callers must pass the entry to
		// addActionStubEntry.
		ActionStub as = DecisionTableOperationsHelper.createEmptyActionStub(
				getRulesetEntry().getAliasSet(), al);
		RuleEditorFactory factory = ((BaseRuleEditorAPIContext)apiContext).getReFactory();
		ActionStubEntry ase =factory.createActionStub(this, as, apiContext); 

		return ase;
	}

	/**
	 * Creates a {@link ConditionStubEntry} of the alias mentioned with a
	 * condition value holding the default value of the alias type.
	 * 
	 * @param alias
	 *            the alias on which the required condition stub must be
	 *            created.
	 * @return the created {@link ConditionStubEntry}.
	 * @throws RuleEditorException
	 *             is thrown if the alias is null or the default value cannot
	 *             be parsed.
	 */
	ConditionStubEntry createConditionStubEntry(BaseAlias alias)
			throws RuleEditorException {
		if (alias == null) {
			throw new RuleEditorException(MessageID.ARG_NULL_1_ARG,
					new String[] { "Alias" });
		}

		// The stub is built with an empty third argument; its single condition value is added
		// below.
		ConditionStub cs = DecisionTableOperationsHelper.createConditionStub(
				getRulesetEntry().getAliasSet(),
				alias, "");
		RulesetEntry rse = getRulesetEntry();
		ProjectEntry prje = rse.getProjectEntry();

		String defaultValue = RuleEditorHelper.getDefaultValueForType(alias,
				(ProjectEntryImpl) prje, rse.getRulesetName());
		// check if the default value is a valid alias name
		BaseAlias al = RuleEditorHelper.getAlias(prje, rse, defaultValue);

		Expression exp = null;
		// Only an Alias, not other BaseAlias kinds, becomes an expression condition value.
		if (al != null && al instanceof Alias) {
			exp = RomFactory.createExpression((Alias) al);
		}

		try {
			ConditionValue cv = null;
			// When the default value names no alias, it is parsed as a literal of the stub's type.
			// A value that does not parse surfaces as RuleEditorException.
			if(exp == null){
				cv = DecisionTableOperationsHelper.createConditionValue(defaultValue, cs.getType());
			}else{
				cv = DecisionTableOperationsHelper.createConditionValue(exp,null);
			}
			cs.addConditionValue(cv);
		} catch (ParseException pe) {
			throw new RuleEditorException(pe, pe.getMessage());
		}
		// The entry wraps a stub that is not yet in the table; it is placed only when passed to
		// addVConditionStubEntry or setHConditionStubEntry.
		RuleEditorFactory factory = ((BaseRuleEditorAPIContext)apiContext).getReFactory();
		ConditionStubEntry cse =factory.createConditionStub(this, cs, apiContext);

		return cse;
	}


	public void callSaveRecursivelyOnAllChildren() throws RuleEditorException {
		save();
		
	}

	/**
	 * Gets the value of PropertiesEntry object corresponding to this class.
	 * PropertiesEntry represents the properties of this class as an
         * alternative to get/set method for the properties of this class.
	 * 
	 * @return the PropertiesEntry object for this class
	 */
	
	public PropertiesEntry getPropertiesEntry() {
            // The properties entry is created lazily, once per entry.
            if (props == null) {
                props = new PropertiesEntryImpl(this);
            }
            return props;
	}

	
	public RuleEditorAPIBaseInterface getParent() {
		// An instanceof check on a null field is false, so null is returned when there is no
		// ruleset entry.
		if(rulesetEntry instanceof RuleEditorAPIBaseInterface){
			return (RuleEditorAPIBaseInterface)rulesetEntry;
		}
		return null;
	}

	/**
	 * Rearranges the rows and columns in a given Decision Table based on the
	 * given list of ConditionStub and ActionStubs
	 * 
	 * @param hConditionStubEntry
	 *            The first condition stub in the decision table, null to
	 *            represent the use of 'no horizontal condition'.
	 * @param verticalConditionStubEntryList
	 *            list of other condition stubs. The order of the condition
	 *            stubs is left to right in the given order.
	 * @param actionStubEntryList
	 *            list of action stubs. The order of the action stubs is top to
	 *            bottom in the given order.
	 * @throws RuleEditorException
	 *             is thrown in any unexpected error.
	 */
	public void reaarangeDecisionTable(
			ConditionStubEntry hConditionStubEntry,
			List<ConditionStubEntry> verticalConditionStubEntryList,
			List<ActionStubEntry> actionStubEntryList)
		throws RuleEditorException {
		
		DecisionTable dt = getDecisionTable();
		ConditionStub hcs = null;
		if(hConditionStubEntry != null){
			hcs = ((ConditionStubEntryImpl) hConditionStubEntry).getConditionStub();
		}
		List<ConditionStub> vConditionStub = new ArrayList<ConditionStub>();
		for(int i=0; i< verticalConditionStubEntryList.size(); i++){
			ConditionStub vcs = ((ConditionStubEntryImpl) verticalConditionStubEntryList
					.get(i)).getConditionStub();
			vConditionStub.add(vcs);
		}
		// The default condition and default action are appended after the caller's lists. The
		// lists passed in should therefore hold only regular stubs, and the defaults stay last
		// after the rearrangement.
		if(hasAdditionalConditionStubEntry()){
			ConditionStub acs = ((AdditionalConditionStubEntryImpl) getAdditionalConditionStubEntry()).getConditionStub();
			vConditionStub.add(acs);
		}
		List<ActionStub> aStub = new ArrayList<ActionStub>();
		for(int i=0; i < actionStubEntryList.size(); i++){
			ActionStub as = ((ActionStubEntryImpl) actionStubEntryList.get(i))
					.getActionStub();
			aStub.add(as);
		}
		
		if (hasAdditionalActionStubEntry ( )) {
			ActionStub aas = ((AdditionalActionStubEntryImpl) getAdditionalActionStubEntry()).getActionStub();
			aStub.add(aas);
		}
		DecisionTableLayoutHelper.rearrangeLayout(dt, hcs, vConditionStub,
				aStub);
		// The layout changed, so any cached horizontal entry is dropped.
		hCse = null;
	}
	
	/**
	 * This method creates the default (additional) action stub with the specified name of
	 * the default action stub.
	 * @param actionStubName name of the default action stub. if null or empty the 
	 * 		name will be set to "Default".
	 * @return the created additional action stub entry
	 * @throws RuleEditorException
	 */
	public AdditionalActionStubEntry createAdditionalActionStubEntry(String actionStubName) throws RuleEditorException{
		// A null or empty name falls back to "Default".
		if(actionStubName == null || actionStubName.equals("")){
			actionStubName = "Default";
		}
		// The stub is not added to the table and has no cells; it takes effect only through
		// setAdditionalActionStub.
		ActionStub as = new ActionStub();
		String as_guid_identifier = "AS"; //$NON-NLS-1$
        String as_guid = GUIDGenerator.generateGUID(as_guid_identifier);
        as.setId(as_guid);
        as.setName(actionStubName);
		// The type "default" is what the constructor later uses to recognise this stub as the
		// default action.
		as.setStubType("default");
		
        RuleEditorFactory factory = ((BaseRuleEditorAPIContext)apiContext).getReFactory();
        AdditionalActionStubEntry ase = factory.createDefaultActionStub(this, as, apiContext);
		return ase;
	}
	
	/**
	 * This method gets the additional action stub object of a decision table, Null if there is none.
	 * @return defaltActionStub-a default action stub, null if there is none
	 * @throws RuleEditorException
	 * 		on Error
	 */
	public AdditionalActionStubEntry getAdditionalActionStubEntry() throws RuleEditorException{
		
		if ( hasDefaultActionStub ) {
			TableLayout tl = decisionTable.getTableLayout();
			if (tl == null) {
				throw new RuleEditorException(
						MessageID.ENTITY_DOESNOT_EXIST_3_TYPE_NAME_PARENT,
						new String[] {"Table Layout for", "Default Action Stub", "Decision Table : " + getName()});
			}
			
			int asCount = getActionStubEntriesCount();
			// As with conditions, the non-default count addresses the last action layout. For
			// example, 3 action layouts with a default gives a count of 2, so layout 2 is read.
			ActionStubLayout asl = tl.getActionStubLayoutAt(asCount);
			if ( asl == null ) {
				return null;
			}
			String stubId = asl.getActionStubId();
			ActionStub as = decisionTable.getActionStub(stubId);
			if ( as == null ) {
				throw new RuleEditorException(MessageID.ENTITY_DOESNOT_EXIST_3_TYPE_NAME_PARENT,
						new String[] {"Default Action Stub with id ", stubId, "Decision Table : " + getName()});
			}
			RuleEditorFactory factory = ((BaseRuleEditorAPIContext)apiContext).getReFactory();
			AdditionalActionStubEntry ase = factory.createDefaultActionStub(this, as, apiContext);
			return ase;
			
		} else {
			return null;
		}
		
	}
	
	/**
	 * 
	 * @return true - when a default action stub exists, false - otherwise
	 */
	public boolean hasAdditionalActionStubEntry (){
		return hasDefaultActionStub;
	}

	/**
	 * This method adds a default action stub to a decision table.
	 * If there is already a default action stub present it is replaced
	 * @param additionalActionStubEntry AdditionalActionStubEntry instance to be added
	 * @throws RuleEditorException 
	 * 		on Error.
	 */
	public void setAdditionalActionStub(
			AdditionalActionStubEntry additionalActionStubEntry) throws RuleEditorException {
		// A null entry is rejected before anything is deleted, so the existing default action
		// survives.
		if(additionalActionStubEntry == null){
			 throw new RuleEditorException(
			    		MessageID.ARG_NULL_1_ARG,
			    		new String[]{"AdditionalActionStubEntry"}); 
		}
		DecisionTable dt = getDecisionTable();
		
		StringBuffer sb = new StringBuffer();
		boolean isSuccessful = true;

		// delete existing default action if present
		if (hasDefaultActionStub) {
			AdditionalActionStubEntryImpl defaultAction = null;
			try {
				defaultAction = (AdditionalActionStubEntryImpl) getAdditionalActionStubEntry();
			} catch (RuleEditorException e1) {
				throw new RuleEditorException(e1, "Could not get the existing default action"); 
			}
			// The existing default action is removed first, so only one stub of type "default"
			// remains.
			isSuccessful = DecisionTableOperationsHelper.deleteActionStub(dt,defaultAction.getActionStub(),sb);
			if (!isSuccessful) {
				throw new RuleEditorException(sb.toString());
			}
			hasDefaultActionStub = false;
		}

		ActionStub as = ((AdditionalActionStubEntryImpl) additionalActionStubEntry).getActionStub();
		DecisionTableOperationsHelper
				.addActionStub(dt, as, getActionStubEntriesCount());
		
		// From here on, the last action layout is treated as the default.
		hasDefaultActionStub = true;
	}
}
