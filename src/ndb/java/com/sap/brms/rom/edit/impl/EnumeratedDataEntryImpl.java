package com.sap.brms.rom.edit.impl;

import com.sap.brms.rom.edit.EnumeratedDataEntry;
import com.sap.brms.rom.edit.RuleEditorAPIBaseInterface;
import com.sap.brms.rom.edit.RuleEditorException;
import com.sap.ndb.rules.alias.AliasFactory;
import com.sap.ndb.rules.alias.AliasSet;
import com.sap.ndb.rules.alias.BaseAlias;
import com.sap.ndb.rules.alias.EnumeratedData;
import com.sap.ndb.rules.alias.StaticValueAlias;
import com.sap.ndb.studio.model.base.BaseFactory;
import com.sap.ndb.studio.model.base.Descriptions;

import java.io.Serializable;

import org.eclipse.emf.ecore.util.EcoreUtil;

/**
 * Specific {@link EnumeratedDataEntry} implementation
 *  which provides functionality to create / edit / delete
 *  {@link EnumeratedData} in a {@link DataTypeEntry} <br>
 * <tt>isStatic()</tt> always returns <tt>true</tt> since only
 * enums of type static are allowed to add in a data type.
 * 
 * @see EnumeratedDataEntry
 * @see DataTypeEntry
 * 
 */
public class EnumeratedDataEntryImpl implements EnumeratedDataEntry, Serializable {
	
	private static final long serialVersionUID = 9090296018647760924L;
	/**
	 * holds the original value, to be applied when modifications are
	 * abandoned in this instance
	 */
	private EnumeratedData originalEnumData;
	
	/**
	 * The {@link EnumeratedData} which is edited in this interface
	 */
	private EnumeratedData enumData;
	
	/**
	 * Hold whether this instance is newly added / created
	 * This will be used while calling save() -
	 * if this flag is set, the instance is added
	 * to the parent on save()
	 */
	private boolean newlyAdded;
	
	/**
	 * Holds the reference to the parent {@link DataTypeEntry}
	 */
	private RuleEditorAPIBaseInterface dataTypeEntry;
	
	/**
	 * holds the reference to the {@link AliasSet}
	 */
	private AliasSet aSet;
	
	/**
	 * holds the reference to the {@link IVocabulary}
	 */
	private IVocabulary vocab;
	
	/**
	 * Specific constructor for {@link EnumeratedDataEntryImpl}
	 * @param parent
	 * @param enumData
	 * @param vocab
	 * @throws RuleEditorException
	 */
	public EnumeratedDataEntryImpl(RuleEditorAPIBaseInterface parent, EnumeratedData enumData,
			IVocabulary vocab) throws RuleEditorException {
		
		// Only the parent is checked. A null vocab fails at getAliasset below.
		if(parent == null)
			throw new RuleEditorException("DataType Entry can not be null");
		this.enumData = enumData;
		// EcoreUtil.copy makes a separate snapshot that later edits to enumData leave untouched.
		// abandonChanges restores from this snapshot.
		this.originalEnumData = (EnumeratedData)EcoreUtil.copy(enumData);
		this.dataTypeEntry = parent;
		this.vocab = vocab;
		this.aSet = vocab.getAliasset();
	}

	protected EnumeratedData getCurrentEnumeratedData(){
		return enumData;		
	}
	
	protected void setNewlyAdded(){
		newlyAdded = true;
	}
	
	protected boolean isNewlyAdded(){
		return newlyAdded;
	}
	
	@Override
	public void abandonChanges() {
		// Only the static alias is restored, and only when the snapshot has one. If setStaticValue
		// has replaced enumData, the restore goes into the new object.
		StaticValueAlias alias = originalEnumData.getStaticalias();
		if(alias != null)
			enumData.setStaticalias(alias);
		
	}
	@Override
	public void addChildToParent(RuleEditorAPIBaseInterface i) {
	}
	@Override
	public void callSaveRecursivelyOnAllChildren() throws RuleEditorException {
		// does nothing since this does not have any children
		
	}
	@Override
	public void clear() {
		
	}
	@Override
	public RuleEditorAPIBaseInterface getParent() {
		return dataTypeEntry;
	}
	
	/**
	 * This always reports unmodified, and setModified does nothing.
	 */
	public boolean isModified() {
		return false;
	}
	@Override
	public void removeChildFromParent(RuleEditorAPIBaseInterface i) {
		//does nothing since this is applicable to parent
		
	}
	@Override
	public void save() throws RuleEditorException {
		// The snapshot is refreshed first, so a later abandonChanges returns to the state at this
		// save.
		originalEnumData = (EnumeratedData)EcoreUtil.copy(enumData);
		if(newlyAdded){
			// The parent is notified once. The flag is then cleared, so later saves do not add the
			// entry again.
			dataTypeEntry.addChildToParent(this);
			newlyAdded = false;
		}
		
	}
	public void setModified() {
		// does nothing here
		
	}
	public void operateRecursively(
			AbstractRuleEdiorRecursiveOperation operation) {
		//does nothing
	}
	
	@Override
	public String getValue() {
		
		// This throws a NullPointerException when no static alias has been set.
		return enumData.getStaticalias().getValue();
	}
	
	public BaseAlias getAlias(){
		
		return enumData.getStaticalias();
	}
	@Override
	public void setStaticValue(String val) {
		// The whole EnumeratedData is replaced, not edited. The new alias uses val both as its
		// value and as its default description.
		enumData = AliasFactory.eINSTANCE.createEnumeratedData();
		StaticValueAlias sAlias = AliasFactory.eINSTANCE.createStaticValueAlias();
		Descriptions descriptions = BaseFactory.eINSTANCE.createDescriptions();
		descriptions.setDefaultDescription(val);
		sAlias.setDescriptions(descriptions);
		sAlias.setValue(val);
		enumData.setStaticalias(sAlias);
	}
	
	/**
	 * Only static enumerated data is supported, so this is always true.
	 */
	public boolean isStatic() {
		
		return true;
	}

}
