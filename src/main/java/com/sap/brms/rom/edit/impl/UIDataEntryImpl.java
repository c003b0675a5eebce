/*
 * Holds one UIData node for the rule editor together with an entry for its optional text shape, a
 * ShapeUIData child. Each constructor records the parent, either an ElementUIDataEntry or another
 * UIDataEntry, and initialize wraps any text data already present. getTextUIData creates and
 * attaches text data on first request and flags it. save writes the text entry's data back and
 * registers a newly added entry with its parent once. abandonChanges detaches text data created
 * since the last save and rebuilds the text entry.
 */
package com.sap.brms.rom.edit.impl;

import com.sap.brms.qrules.rom.ShapeUIData;
import com.sap.brms.qrules.rom.UIData;
import com.sap.brms.rom.edit.ElementUIDataEntry;
import com.sap.brms.rom.edit.PropertiesEntry;
import com.sap.brms.rom.edit.RuleEditorAPIBaseInterface;
import com.sap.brms.rom.edit.RuleEditorException;
import com.sap.brms.rom.edit.UIDataEntry;
import com.sap.brms.rom.edit.constant.MessageID;
import com.sap.brms.rom.edit.internal.BaseRuleEditorAPIContext;
import com.sap.brms.rom.edit.internal.RuleEditorFactory;

public class UIDataEntryImpl implements
		UIDataEntry {

	private UIData uiData = null;

	protected ElementUIDataEntry elementUIDataEntry = null;

	protected UIDataEntry parentUIDataEntry = null;

	protected RuleEditorFactory factory = null;

	protected RuleEditorAPIContext apiContext = null;

	protected boolean newlyAdded = false;

	private UIDataEntry textUIDataEntry = null;

	/**
	 * True only while text data created by getTextUIData has not yet been saved; abandonChanges
	 * uses it to tell such data apart from data loaded at construction.
	 */
	private boolean textUIDataAdded = false;

	protected PropertiesEntry properties = null;

	public UIDataEntryImpl(RuleEditorAPIContext apiContext,
			ElementUIDataEntry elementUIDataEntry, UIData uiData,
			boolean newlyAdded) throws RuleEditorException {

		if (apiContext == null) {
			throw new RuleEditorException(MessageID.ARG_NULL_1_ARG,
					new String[] { "APIContext" });
		}
		if (elementUIDataEntry == null) {
			throw new RuleEditorException(MessageID.ARG_NULL_1_ARG,
					new String[] { "ElementUIDataEntry" });
		}
		if (uiData == null) {
			throw new RuleEditorException(MessageID.ARG_NULL_1_ARG,
					new String[] { "UIData" });
		}
		this.uiData = uiData;
		this.elementUIDataEntry = elementUIDataEntry;
		this.apiContext = apiContext;

		factory = ((BaseRuleEditorAPIContext) apiContext).getReFactory();
		this.newlyAdded = newlyAdded;

		initialize();
	}

	/**
	 * Same checks as the other constructor, but the parent is a UIDataEntry, so elementUIDataEntry
	 * stays null and getParent falls back to parentUIDataEntry.
	 */
	public UIDataEntryImpl(RuleEditorAPIContext apiContext,
			UIDataEntry uiDataEntry, UIData uiData, boolean newlyAdded)
			throws RuleEditorException {

		if (apiContext == null) {
			throw new RuleEditorException(MessageID.ARG_NULL_1_ARG,
					new String[] { "APIContext" });
		}
		if (uiDataEntry == null) {
			throw new RuleEditorException(MessageID.ARG_NULL_1_ARG,
					new String[] { "UIDataEntry" });
		}
		if (uiData == null) {
			throw new RuleEditorException("UIData");
		}
		this.uiData = uiData;
		this.parentUIDataEntry = uiDataEntry;
		this.apiContext = apiContext;

		factory = ((BaseRuleEditorAPIContext) apiContext).getReFactory();
		this.newlyAdded = newlyAdded;

		initialize();
	}

	public UIDataEntry getTextUIData() throws RuleEditorException {

		// Creates the text shape on the first call only; it is attached to uiData at once, so
		// uiData changes before save, and the flag lets abandonChanges undo that.
		if (textUIDataEntry == null) {
			ShapeUIData shapeUIData = new ShapeUIData();
			shapeUIData.setParent(uiData);
			uiData.setTextUIData(shapeUIData);
			textUIDataEntry = factory.createShapeUIDataEntry(apiContext, this,
					shapeUIData, true);
			textUIDataAdded = true;
		}

		return textUIDataEntry;
	}

	public UIData getUIData() {

		return uiData;
	}

	public PropertiesEntry getPropertiesEntry() {
		if (properties == null) {
			// Built lazily and then reused, so every caller gets the same PropertiesEntry
			// instance.
			properties = new PropertiesEntryImpl(this);
		}
		return properties;
	}

	private void initialize() throws RuleEditorException {
		initializeTextUIData();
	}

	private void initializeTextUIData() throws RuleEditorException {
		UIData textUIData = uiData.getTextUIData();
		if (textUIData != null) {
			// Existing text data must be a ShapeUIData, or this cast throws ClassCastException.
			ShapeUIData shapeUIData = (ShapeUIData) textUIData;
			textUIDataEntry = factory.createShapeUIDataEntry(apiContext, this,
					shapeUIData, false);
		}
	}

	public void abandonChanges() throws RuleEditorException {

		// Drops text data attached since the last save, then rebuilds the text entry from
		// whatever uiData holds now.
		if (textUIDataAdded) {
			uiData.setTextUIData(null);
			textUIDataEntry = null;
			textUIDataAdded = false;
		}
		initializeTextUIData();
	}

	public void addChildToParent(RuleEditorAPIBaseInterface child)
			throws RuleEditorException {

	}

	public void callSaveRecursivelyOnAllChildren() throws RuleEditorException {
	}

	public void clear() {

	}

	public RuleEditorAPIBaseInterface getParent() {

		return (elementUIDataEntry != null) ? elementUIDataEntry
				: parentUIDataEntry;
	}

	public boolean isModified() {
		return false;
	}

	public void removeChildFromParent(RuleEditorAPIBaseInterface child)
			throws RuleEditorException {

	}

	public void save() throws RuleEditorException {
		if (textUIDataEntry != null) {
			// The factory's entry must be a UIDataEntryImpl for this cast; its UIData replaces
			// uiData's text data, and with no text entry the text data is cleared instead.
			UIData textUIData = ((UIDataEntryImpl) textUIDataEntry)
					.getUIData();
			uiData.setTextUIData(textUIData);
		} else {
			uiData.setTextUIData(null);
		}
		textUIDataAdded = false;

		// Registers with the parent only on the first save after creation; clearing the flag keeps
		// a second save from adding the entry twice.
		if (newlyAdded) {
			RuleEditorAPIBaseInterface parent = getParent();
			parent.addChildToParent(this);
			newlyAdded = false;
		}
	    setModified();
	}

	public void setModified() {
	}

}
