/*
 * Editable working copy of a flow's layout. On construction it reads the FlowLayout's layout type
 * and wraps each stored ElementUIData in an entry, keyed by element id. Adds, removes and type
 * changes touch only this copy. save() then writes the layout type and every mapped entry back
 * into the FlowLayout, and on the first save it registers this object with its parent flow entry.
 * abandonChanges() throws the working copy away and rebuilds it from the FlowLayout.
 */
package com.sap.brms.rom.edit.impl;

import com.sap.brms.qrules.rom.ConnectorUIData;
import com.sap.brms.qrules.rom.ElementUIData;
import com.sap.brms.qrules.rom.FlowLayout;
import com.sap.brms.qrules.rom.ShapeUIData;
import com.sap.brms.qrules.rom.UIData;
import com.sap.brms.rom.edit.ElementUIDataEntry;
import com.sap.brms.rom.edit.FlowEntry;
import com.sap.brms.rom.edit.FlowLayoutEntry;
import com.sap.brms.rom.edit.PropertiesEntry;
import com.sap.brms.rom.edit.RuleEditorAPIBaseInterface;
import com.sap.brms.rom.edit.RuleEditorException;
import com.sap.brms.rom.edit.UIDataEntry;
import com.sap.brms.rom.edit.constant.MessageID;
import com.sap.brms.rom.edit.internal.BaseRuleEditorAPIContext;
import com.sap.brms.rom.edit.internal.RuleEditorFactory;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FlowLayoutEntryImpl implements FlowLayoutEntry {

	/**
	 * Working layout type; the setter only accepts FlowLayout.AUTO_LAYOUT or
	 * FlowLayout.USER_LAYOUT.
	 */
	private int layoutType;
	private FlowLayout flowLayout = null;
	private FlowEntry flowEntry = null;
	private RuleEditorFactory factory = null;
	private RuleEditorAPIContext apiContext = null;
	/**
	 * True until the first save(), which then adds this layout to flowEntry as a child and clears
	 * the flag.
	 */
	private boolean newlyAdded = false;
	/**
	 * Keyed by element id; entries with a null id are never stored, and a second entry with the
	 * same id replaces the first. Because it is a HashMap, save() writes elements in map iteration
	 * order, not in their original order.
	 */
	private Map<String, ElementUIDataEntry> elementIdVsElementUIDataMap = null;
	protected PropertiesEntry properties = null;

	public FlowLayoutEntryImpl(RuleEditorAPIContext apiContext, FlowEntry flowEntry, FlowLayout flowLayout, boolean newlyAdded) throws RuleEditorException {
		if (apiContext == null) {
			throw new RuleEditorException(MessageID.ARG_NULL_1_ARG, new String[] {
				"APIContext"
			});
		}
		if (flowEntry == null) {
			throw new RuleEditorException(MessageID.ARG_NULL_1_ARG, new String[] {
				"FlowEntry"
			});
		}
		if (flowLayout == null) {
			throw new RuleEditorException(MessageID.ARG_NULL_1_ARG, new String[] {
				"FlowLayout"
			});
		}
		this.flowLayout = flowLayout;
		this.flowEntry = flowEntry;
		this.apiContext = apiContext;
		// Requires the context to be a BaseRuleEditorAPIContext, otherwise a ClassCastException is
		// thrown.
		factory = ((BaseRuleEditorAPIContext) apiContext).getReFactory();
		this.newlyAdded = newlyAdded;
		// Must run after flowLayout and factory are set, because initialize reads both.
		initialize();

	}

	public ElementUIDataEntry addElementUIData(FlowEntry.ElementType flowElementType) throws RuleEditorException {
		// create ElementUIData
		ElementUIData elementUIData = createElementUIData();
		// create UIData
		UIData uiData = createUIData(flowElementType);
		// Links the new UIData to its new ElementUIData before the entries are created.
		uiData.setParent(elementUIData);
		// create ElementUIDataEntry
		ElementUIDataEntry elementUIDataEntry = factory.createElementUIDataEntry(apiContext, this, elementUIData, true);
		UIDataEntry uiDataEntry = null;
		// These branches match createUIData, so each cast matches the class that was created:
		// shapes for nodes and annotations, connectors for connectors and annotation connectors.
		if (flowElementType.equals(FlowEntry.ElementType.NODE) || flowElementType.equals(FlowEntry.ElementType.ANNOTAION)) {
			ShapeUIData shapeUIData = (ShapeUIData) uiData;
			uiDataEntry = factory.createShapeUIDataEntry(apiContext, elementUIDataEntry, shapeUIData, true);
		}
		else if (flowElementType.equals(FlowEntry.ElementType.CONNECTOR) || flowElementType.equals(FlowEntry.ElementType.ANNOTATION_CONNECTOR)) {
			ConnectorUIData connectorUIData = (ConnectorUIData) uiData;
			uiDataEntry = factory.createConnectorUIDataEntry(apiContext, elementUIDataEntry, connectorUIData, true);
		}
		// set UIDataEntry to ElementUIDataEntry
		((ElementUIDataEntryImpl) elementUIDataEntry).setUIData(uiDataEntry);
		// Add the ElementUIData to the Map - Its ID is also known
		String elementId = elementUIDataEntry.getElementId();
		// An entry with no id yet is returned but not kept, so save() skips it unless it is later
		// passed to addChildToParent with an id set.
		if (elementId != null) {
			elementIdVsElementUIDataMap.put(elementId, elementUIDataEntry);
		}
		return elementUIDataEntry;
	}

	public ElementUIDataEntry removeElementUIData(String elementID) throws RuleEditorException {
		if (elementID != null) {
			// Returns the removed entry, or null if the id was unknown; the FlowLayout itself
			// changes only on save().
			return elementIdVsElementUIDataMap.remove(elementID);
		}
		else {
			throw new RuleEditorException(MessageID.ARG_NULL_1_ARG, new String[] {
				"elementID"
			});
		}
	}

	public ElementUIDataEntry getElementUIData(String elementID) throws RuleEditorException {
		if (elementID != null) {
			return elementIdVsElementUIDataMap.get(elementID);
		}
		else {
			throw new RuleEditorException(MessageID.ARG_NULL_1_ARG, new String[] {
				"elementID"
			});
		}
	}

	public List<ElementUIDataEntry> getElementUIDatas() {
		// A fresh list each call, so changing it leaves the map untouched.
		List<ElementUIDataEntry> elementUIDatas = new ArrayList<ElementUIDataEntry>();
		elementUIDatas.addAll(elementIdVsElementUIDataMap.values());
		return elementUIDatas;
	}

	public void clearElementUIData() {
		elementIdVsElementUIDataMap.clear();
	}

	public int getLayoutType() {
		return layoutType;
	}

	public void setLayoutType(int layoutType) {
		// Any other value is ignored without an error, and the old type stays.
		if (FlowLayout.AUTO_LAYOUT == layoutType || FlowLayout.USER_LAYOUT == layoutType) {
			this.layoutType = layoutType;
		}
	}

	public FlowLayout getFlowLayout() {
		return flowLayout;
	}

	public PropertiesEntry getPropertiesEntry() {
		// this method creates the attribute for you on the fly
		if (properties == null) {
			properties = new PropertiesEntryImpl(this);
		}
		return properties;
	}

// private methods
	private void initialize() throws RuleEditorException {
		// Both the type and the map are loaded from the FlowLayout, so a new instance starts out
		// matching the stored layout.
		layoutType = flowLayout.getLayoutType();
		elementIdVsElementUIDataMap = new HashMap<String, ElementUIDataEntry>();
		// Prepare all the lists
		populateElementIdAndUIDataLists();
	}

	private void populateElementIdAndUIDataLists() throws RuleEditorException {
		List<ElementUIData> uiDatas = flowLayout.getElementUIDatas();
		ElementUIDataEntry elementUIDataEntry = null;
		for (ElementUIData uiData : uiDatas) {
			// Existing elements are wrapped with newlyAdded false, and elements without an id are
			// skipped.
			elementUIDataEntry = factory.createElementUIDataEntry(apiContext, this, uiData, false);
			String elementId = uiData.getElementID();
			if (elementId != null) {
				elementUIDataEntry.setElementId(elementId);
				elementIdVsElementUIDataMap.put(elementId, elementUIDataEntry);
			}
		}
	}

	private ElementUIData createElementUIData() {
		ElementUIData elementUIData = new ElementUIData();
		elementUIData.setParent(flowLayout);
		return elementUIData;
	}

	private UIData createUIData(FlowEntry.ElementType type) {
		UIData uiData = null;
		if (type.equals(FlowEntry.ElementType.NODE) || type.equals(FlowEntry.ElementType.ANNOTAION)) {
			uiData = new ShapeUIData();
		}
		else if (type.equals(FlowEntry.ElementType.CONNECTOR) || type.equals(FlowEntry.ElementType.ANNOTATION_CONNECTOR)) {
			uiData = new ConnectorUIData();
		}
		return uiData;
	}

	public void abandonChanges() throws RuleEditorException {
		layoutType = flowLayout.getLayoutType();
		// Discards unsaved adds, removes and type changes; the entries are recreated, so entries
		// held from before no longer belong to the map.
		elementIdVsElementUIDataMap.clear();
		populateElementIdAndUIDataLists();
	}

	public void addChildToParent(RuleEditorAPIBaseInterface child) {
		// Children of other types are ignored here, while removeChildFromParent throws for them.
		if (child instanceof ElementUIDataEntry) {
			ElementUIDataEntry elementUIData = (ElementUIDataEntry) child;
			String elementId = elementUIData.getElementId();
			if (elementId != null) {
				elementIdVsElementUIDataMap.put(elementId, elementUIData);
			}
		}
	}

	public void callSaveRecursivelyOnAllChildren() throws RuleEditorException {
		// Nothing to do here.
	}

	public void clear() {
		// nothing to clear here for me.
	}

	public RuleEditorAPIBaseInterface getParent() {
		return (RuleEditorAPIBaseInterface) flowEntry;
	}

	public boolean isModified() {
		// Always false, whatever edits are pending.
		return false;
	}

	public void removeChildFromParent(RuleEditorAPIBaseInterface child) throws RuleEditorException {
		if (child instanceof ElementUIDataEntry) {
			ElementUIDataEntry elementUIDataEntry = (ElementUIDataEntry) child;
			elementIdVsElementUIDataMap.remove((elementUIDataEntry).getElementId());
		}
		else {
			throw new RuleEditorException(MessageID.ARG_INVALID_1_ARG, new String[] {
				"Child entity of flowlayout"
			});
		}
	}

	public void save() throws RuleEditorException {
		flowLayout.setLayoutType(layoutType);
		// Replaces the layout's element list with exactly the mapped entries, so removals take
		// effect here.
		flowLayout.clearElementUIData();
		List<ElementUIDataEntry> elementUIDatas = getElementUIDatas();
		for (ElementUIDataEntry elementUIDataEntry : elementUIDatas) {
			ElementUIDataEntryImpl impl = (ElementUIDataEntryImpl) elementUIDataEntry;
			flowLayout.addElementUIData(impl.getElementUIData());
		}
		// Only the first save registers this layout with the flow; later saves just write the
		// data.
		if (newlyAdded) {
			RuleEditorAPIBaseInterface parent = (RuleEditorAPIBaseInterface) flowEntry;
			parent.addChildToParent((RuleEditorAPIBaseInterface) this);
			newlyAdded = false;
		}
		// setModified has an empty body here.
		setModified();
	}

	public void setModified() {
	}
}
