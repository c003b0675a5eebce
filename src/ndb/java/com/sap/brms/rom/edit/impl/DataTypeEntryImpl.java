/*
 * Editable wrapper around a vocabulary DataType and its enumerated values. The model's enumdata
 * list is mirrored by a list of EnumeratedDataEntryImpl wrappers built in loadEnumeratedData.
 * Edits such as clear, clearDynamicData and clearStaticData touch only the wrappers. save rewrites
 * the model list from the wrappers, snapshots the type and hands it to the vocabulary, and
 * abandonChanges restores the enum list from that snapshot and rebuilds the wrappers. Renaming
 * pushes the new name to every vocabulary entry through a recursive operation.
 */
package com.sap.brms.rom.edit.impl;

import com.sap.brms.rom.edit.DataTypeEntry;
import com.sap.brms.rom.edit.EnumeratedDataEntry;
import com.sap.brms.rom.edit.PropertiesEntry;
import com.sap.brms.rom.edit.RuleEditorAPIBaseInterface;
import com.sap.brms.rom.edit.RuleEditorException;
import com.sap.brms.rom.edit.VocabularyEntry;
import com.sap.ndb.rules.alias.AliasFactory;
import com.sap.ndb.rules.alias.AliasSet;
import com.sap.ndb.rules.alias.BaseAlias;
import com.sap.ndb.rules.alias.DataType;
import com.sap.ndb.rules.alias.EnumeratedData;
import com.sap.ndb.rules.alias.StaticValueAlias;
import com.sap.ndb.studio.model.base.BaseFactory;
import com.sap.ndb.studio.model.base.Descriptions;
import com.sap.ndb.studio.rules.api.REAPIActivator;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.eclipse.emf.ecore.util.EcoreUtil;

public class DataTypeEntryImpl implements DataTypeEntry, Serializable {

  private static final long serialVersionUID = -8781619104928343139L;

  /**
   * Snapshot used by abandonChanges; it is the same object as dataType until the first save
   * replaces it with a copy.
   */
  private DataType originalDataType;
  private DataType dataType;
  /**
   * Wrappers in display order; save writes the model list in this same order.
   */
  private List<EnumeratedDataEntry> enumDataEntries = new ArrayList<EnumeratedDataEntry>();
  private PropertiesEntry props;
  /**
   * Supplies the alias set, the vocabulary entries walked by operateRecursively, and the target of
   * save.
   */
  private IVocabulary vocab;
  
  

  public DataTypeEntryImpl(DataType dataType, IVocabulary vocab, boolean isNewlyAdded) {
    super();
    this.dataType = dataType;
    this.originalDataType = dataType;
    this.vocab = vocab;
    // Builds one wrapper per existing enumerated value so the getters work straight after
    // construction.
    loadEnumeratedData();
   
  }

  protected AliasSet getProjectAliasSet() {
    AliasSet aliasSet = null;
    aliasSet = vocab.getAliasset();
    return aliasSet;
  }

  protected DataType getCurrentDataType() {
    return this.dataType;
  }

  public void setName(String name) {
    String oldName = this.dataType.getName();
    // A repeated name with both values non-null is a no-op and no rename pass runs; a null on
    // either side always goes through.
    if (oldName != null && name != null && oldName.equals(name)) {
      return;
    }
    // The name is set before the rename pass, so it stays changed even if building the operation
    // fails and the error is only logged at level 2.
    this.dataType.setName(name);
    AbstractRuleEdiorRecursiveOperation operation;
    try {
      operation = new RenameDataTypeREAPIRecursiveOperation(oldName, name);
      operateRecursively(operation);
    } catch (RuleEditorException e) {
      REAPIActivator.getLogger().log(e.getLocalizedMessage(), e, 2);
    }
  }

  public String getName() {
    return this.dataType.getName();
  }

  public void setBaseType(String type) {
    this.dataType.setBasetype(type);
  }

  public String getBaseType() {
    return this.dataType.getBasetype();
  }

  public EnumeratedDataEntry[] getEnumeratedDatas() {
    return this.enumDataEntries.toArray(new EnumeratedDataEntry[] {});
  }

  public EnumeratedDataEntry getEnumeratedData(String value) {
    for (int i = 0; i < enumDataEntries.size(); i++) {
      // Linear search that returns the first wrapper whose value equals the argument, or null if
      // none does.
      if (value.equals(enumDataEntries.get(i).getValue())) {
        return enumDataEntries.get(i);
      }
    }
    return null;
  }
  
  public EnumeratedDataEntry getEnumeratedDataWithAliasName(String aliasName) {
    EnumeratedDataEntry[] data = getEnumeratedDatas();
    for(EnumeratedDataEntry entry:data) {
      // Compares the name returned by getAliasName with a null argument against the given name;
      // the first match wins.
      if( entry.getAlias().getAliasName(null).equals(aliasName)) {
        return entry;
      }
    }
    return null;
  }
  
  public EnumeratedDataEntry addEnumeratedData() {
    EnumeratedDataEntryImpl enumData = null;
    try {
      // A new value gets a static value alias whose value and default description are both
      // "value".
      EnumeratedData enumdata = AliasFactory.eINSTANCE.createEnumeratedData();
      StaticValueAlias salias = AliasFactory.eINSTANCE.createStaticValueAlias();
      String defaultValue = "value";
      Descriptions descriptions = BaseFactory.eINSTANCE.createDescriptions();
      descriptions.setDefaultDescription(defaultValue);
      salias.setDescriptions(descriptions);
      salias.setValue(defaultValue);
      enumdata.setStaticalias(salias);
      // The wrapper is only created and marked new here; this method itself adds it to neither
      // enumDataEntries nor the model list, which is what addChildToParent does. On a
      // RuleEditorException the method returns null.
      enumData = new EnumeratedDataEntryImpl(this, enumdata, vocab);
      enumData.setNewlyAdded();
    } catch (RuleEditorException e) {
      REAPIActivator.getLogger().log("Errors while creating Enumerated Data", e);
    }

    return enumData;
  }

  public void deleteEnumeratedData(EnumeratedDataEntry ede) throws RuleEditorException {
    List<EnumeratedData> listOfData = this.dataType.getEnumdata();
    // The entry must be an EnumeratedDataEntryImpl. The model object and the wrapper are removed
    // separately so both lists stay in step.
    listOfData.remove(((EnumeratedDataEntryImpl) ede).getCurrentEnumeratedData());
    this.enumDataEntries.remove(ede);
  }

  public void save() throws RuleEditorException {

    // The model list is rebuilt from the wrappers, so wrappers removed by the clear methods drop
    // out of the model here. Wrappers whose current data is null are skipped.
    this.dataType.getEnumdata().clear();
    if (enumDataEntries != null && enumDataEntries.size() > 0) {
      for (EnumeratedDataEntry enumeratedDataEntry : enumDataEntries) {
        EnumeratedDataEntryImpl enumDataEntryImpl = (EnumeratedDataEntryImpl) enumeratedDataEntry;
        EnumeratedData currentEnumeratedData = enumDataEntryImpl.getCurrentEnumeratedData();

        if (currentEnumeratedData != null) {
          this.dataType.getEnumdata().add(currentEnumeratedData);
        }        
      }      
    }
    
    // A deep copy, so later edits to dataType no longer reach the snapshot used by abandonChanges.
    this.originalDataType = (DataType) EcoreUtil.copy(this.dataType);
    
    vocab.saveDataTypesInAliasSet(this);
  }

  /**
   * Applies the operation to every vocabulary entry of the vocabulary.
   * 
   * @param operation
   */
  public void operateRecursively(AbstractRuleEdiorRecursiveOperation operation) {
    // A missing vocabulary or entry array makes this a no-op.
    if (null == vocab) {
      return;
    }

    VocabularyEntry[] vocabulatyEntries = vocab.getVocabulatyEntries();

    if (null == vocabulatyEntries) {
      return;
    }

    for (VocabularyEntry vocabularyEntry : vocabulatyEntries) {
      operation.operateOnVocabulary(vocabularyEntry);
    }
  }

  public void abandonChanges() {
    
    // Only the enumdata list is restored, and the wrapper list is rebuilt from it. The name and the
    // base type are left as they are.
    List<EnumeratedData> originalData = new ArrayList<EnumeratedData>(originalDataType.getEnumdata());
    // The copy taken just above matters: before the first save originalDataType is dataType
    // itself, so clearing here would otherwise empty the source list too.
    this.dataType.getEnumdata().clear();
    
    List<EnumeratedData> listOfData = originalData;
    for(EnumeratedData enumData: listOfData) {
      this.dataType.getEnumdata().add(enumData);
    }    
    // The wrappers are rebuilt, so wrapper objects handed out earlier are no longer in
    // enumDataEntries.
    loadEnumeratedData();
  }

  
  public PropertiesEntry getPropertiesEntry() {
    return this.props;
  }
  
  private void loadEnumeratedData() {
    // Clearing first means repeated calls never duplicate wrappers. If a wrapper constructor
    // throws, the loop stops, the error is logged and only the wrappers built so far remain.
    enumDataEntries.clear();
    try {
      List<EnumeratedData> originalEnumDataEntries = this.dataType.getEnumdata();
      for (EnumeratedData data : originalEnumDataEntries) {
        EnumeratedDataEntry enumDataEntry = new EnumeratedDataEntryImpl(this, data, vocab);
        enumDataEntries.add(enumDataEntry);
      }
    } catch (RuleEditorException e) {
      REAPIActivator.getLogger().log("Errors while creating Enumerated Data", e);
    }
  }
  
  public void addChildToParent(RuleEditorAPIBaseInterface i) {
    // Only enumerated-data children are accepted and anything else is ignored. The wrapper and its
    // model object are appended to both lists together.
    if(i instanceof EnumeratedDataEntry) {
      EnumeratedDataEntry enumDataEntry = (EnumeratedDataEntry) i;
      this.enumDataEntries.add(enumDataEntry);
      this.dataType.getEnumdata().add(((EnumeratedDataEntryImpl)enumDataEntry).getCurrentEnumeratedData());
    }
  }

  public void callSaveRecursivelyOnAllChildren() throws RuleEditorException {
   
  }

  public void clear() {
    // Affects only the wrapper list; the model is unchanged until save.
    this.enumDataEntries.clear();
  }

  public void clearDynamicData() {
    Iterator<EnumeratedDataEntry> itr = this.enumDataEntries.iterator();
    while(itr.hasNext()) {
      EnumeratedDataEntry entry = itr.next();
      // Keeps static entries and drops the rest; clearStaticData below does the reverse.
      if(!entry.isStatic()) {
        itr.remove();
      }
    }  
  }

  public void clearStaticData() {
    Iterator<EnumeratedDataEntry> itr = this.enumDataEntries.iterator();
    while(itr.hasNext()) {
      EnumeratedDataEntry entry = itr.next();
      if(entry.isStatic()) {
        itr.remove();
      }
    }  
  }

  public RuleEditorAPIBaseInterface getParent() {
    return this.vocab;
  } 

  public boolean isModified() {
    return false;
  }

  public void removeChildFromParent(RuleEditorAPIBaseInterface i) {
   
  }

  public void setModified() {
    
  }

  
  public String getGuid() {
    return this.dataType.getGuid();
  }
  
  public EnumeratedDataEntry getEnumeratedData(BaseAlias alias) {
    for(EnumeratedDataEntry dataEntry: this.enumDataEntries) {
      BaseAlias alRef = dataEntry.getAlias();
      // Static value aliases match by value, so two distinct StaticValueAlias objects both holding
      // "A" match. Any other pairing, including a static alias against a non-static one, falls
      // back to comparing ids.
      if(alias instanceof StaticValueAlias && alRef instanceof StaticValueAlias) {
        StaticValueAlias sAl1 = (StaticValueAlias) alias;
        StaticValueAlias sAl2 = (StaticValueAlias) alRef;
        if(sAl1.getValue().equals(sAl2.getValue())) {
          return dataEntry;
        }
      } else if (alias.getId().equals(alRef.getId())) {
        return dataEntry;
      }
      
    }
    return null;
  }
  
}
