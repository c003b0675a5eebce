package com.sap.brms.rom.edit.impl;

import com.sap.brms.commons.logging.InternalLogger;
import com.sap.brms.commons.logging.LogManager;
import com.sap.brms.commons.logging.Logger;
import com.sap.brms.qrules.aliases.Alias;
import com.sap.brms.qrules.aliases.AliasSet;
import com.sap.brms.qrules.aliases.BaseAlias;
import com.sap.brms.qrules.aliases.DataType;
import com.sap.brms.qrules.aliases.EnumeratedData;
import com.sap.brms.qrules.aliases.StaticValueAlias;
import com.sap.brms.rom.edit.DataTypeEntry;
import com.sap.brms.rom.edit.EnumeratedDataEntry;
import com.sap.brms.rom.edit.ProjectEntry;
import com.sap.brms.rom.edit.PropertiesEntry;
import com.sap.brms.rom.edit.RuleEditorAPI;
import com.sap.brms.rom.edit.RuleEditorAPIBaseInterface;
import com.sap.brms.rom.edit.RuleEditorException;
import com.sap.brms.rom.edit.SharedResourceEntry;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.logging.Level;

public class DataTypeEntryImpl implements DataTypeEntry, Serializable {

	

	private DataType originalDataType;
	private DataType dataType;
	private RuleEditorAPI reAPI;
	private ProjectEntry projectEntry;
	 /** enumDataEntries holds list of EnumeratedDataEntry objects
     * which are the wrappers of EnumeratedData objects
     */
    private List<EnumeratedDataEntry> enumDataEntries = new ArrayList<EnumeratedDataEntry>();;
    private  PropertiesEntry props;
    private boolean isNewlyadded;
    private static transient Logger  logger = LogManager.getLogger(DataTypeEntryImpl.class);
    private String[] CHOICES_FOR_BASE_TYPE = {"int", "double", "float", "short", "String"};
	/**
	 * Constructor of DataTypeEntryImpl sets up all necessery objects
	 * @param dataType DataType entity object
	 * @param reAPI reference of RuleEidtorAPI
	 * @param projectEntry ProjectEntry Object
	 * @param isNewlyAdded whether a newly added 'Data Type Entry'
	 */
	public DataTypeEntryImpl(DataType dataType, RuleEditorAPI reAPI, ProjectEntry projectEntry, boolean isNewlyAdded) {
		super();
		
        this.dataType = dataType;
		try {
			originalDataType = (DataType)dataType.clone();
		} catch (CloneNotSupportedException cnse) {
			// should not happend
		}
		
		this.reAPI = reAPI;
		this.projectEntry = projectEntry;
		this.isNewlyadded = isNewlyAdded;
		
		loadEnumeratedData();
	}
	
	 /** Returns the AliasSet in this Project, null in case of RuleEditorException
	     *  @return AliasSet object in question, null in case of an error
	     */ 
	   protected AliasSet getProjectAliasSet() {
	        AliasSet aliasSet = null;
	        try {
			    aliasSet = projectEntry.getProjectAliasSet();
			} catch (RuleEditorException ree) {
				logger.warn(ree.getLocalizedMessage(), ree);
			}
	        return aliasSet;
	    }
	   
	   /**
	     * @return DataType, current Entity contained in this object
	     */
	    protected DataType getCurrentDataType()
	    {
	        return dataType;
	    }
	    
	    /**
	     *  @return Parent Project Entry object.
	     */
	    public ProjectEntry getProjectEntry()
	    {
	        return projectEntry;
	    }
	    
	    
	 
	    

	/* (non-Javadoc)
	 * @see com.sap.brms.rom.edit.DataTypeEntry#getChoicesForDynamicValue()
	 */
	public String[] getChoicesForDynamicValue() {
		String[] retArray;
		String baseType = this.getBaseType();
		if("String".equals(baseType))
			baseType = "java.lang.String";
		AliasSet aliasSet = getProjectAliasSet();
		if (aliasSet == null)
			return new String[0];
		List aliasChoicesList = aliasSet.getAliasesThatCanBeEnumeratedData(baseType, true);
		
		 retArray = new String[aliasChoicesList.size()];
		for(int i=0;i<aliasChoicesList.size();i++) {
			retArray[i] = ((Alias)aliasChoicesList.get(i)).getAliasName(projectEntry.getViewingLocale());
		}
		return retArray;
	} 

	/* (non-Javadoc)
	 * @see com.sap.brms.rom.edit.DataTypeEntry#getChoicesForBaseType()
	 */
	public String[] getChoicesForBaseType() {
		
		return this.CHOICES_FOR_BASE_TYPE;
	}

	/* (non-Javadoc)
	 * @see com.sap.brms.rom.edit.DataTypeEntry#setName(java.lang.String)
	 */
	public void setName(String name) {
            String oldName = dataType.getDataTypeName();
            if (oldName!=null && name !=null && oldName.equals(name)) {
                return;
            }
            dataType.setDataTypeName(name);
		// recursively operate BO Navigation Entries 
		try {
                    AbstractRuleEdiorRecursiveOperation operation = new RenameDataTypeREAPIRecursiveOperation(oldName, name);
                    this.operateRecursively(operation);
		} catch (RuleEditorException e) {
			logger.warn(e.getLocalizedMessage(), e);
		}
	


	}

	/* (non-Javadoc)
	 * @see com.sap.brms.rom.edit.DataTypeEntry#getName()
	 */
	public String getName() {
		return dataType.getDataTypeName();
	}

	/* (non-Javadoc)
	 * @see com.sap.brms.rom.edit.DataTypeEntry#setBaseType(java.lang.String)
	 */
	public void setBaseType(String type) {
		dataType.setBaseType(type);

	}

	/* (non-Javadoc)
	 * @see com.sap.brms.rom.edit.DataTypeEntry#getBaseType()
	 */
	public String getBaseType() {
		return dataType.getBaseType();
	}

	/**
	 * Method  to get the enumerated data entries related to this data type.
	 * @see com.sap.brms.rom.edit.DataTypeEntry#getEnumeratedDatas()
	 * @return EnumeratedDataEntryImpl[] enumerated data entries related to this data type
	 */
	public EnumeratedDataEntry[] getEnumeratedDatas() {
	
		return enumDataEntries.toArray(new EnumeratedDataEntry[0]);
	}

	/**
	 * Method  to get the enumerated data entry corresponding to the Value 
	 * @see com.sap.brms.rom.edit.DataTypeEntry#getEnumeratedData()
	 * @param  String value - value of this enum.
	 * @return EnumeratedDataEntry EnumeratedDataEntryImpl corresponding to the alias name. null if no such object.
	 */
	public EnumeratedDataEntry getEnumeratedData(String value) {
		
		for(int i=0;i<enumDataEntries.size();i++) {
			if(value.equals(enumDataEntries.get(i).getValue()))
				return enumDataEntries.get(i);
		}
		return null;
	}
	/**
	 * Method  to get the enumerated data entry corresponding to the AliasName 
	 * @see com.sap.brms.rom.edit.DataTypeEntry#getEnumeratedData()
	 * @param  String aliasName - alias name of alias realted to this enum.
	 * @return EnumeratedDataEntry EnumeratedDataEntryImpl corresponding to the alias name. null if no such object.
	 */
	public EnumeratedDataEntry getEnumeratedDataWithAliasName(String aliasName) {
		EnumeratedDataEntry[] data = getEnumeratedDatas();
		for(EnumeratedDataEntry entry : data) {
			if(entry.getAlias().getAliasName(projectEntry.getViewingLocale()).equals(aliasName))
				return entry;
		}
		return null;
	}
	

	/* (non-Javadoc)
	 * @see com.sap.brms.rom.edit.DataTypeEntry#addEnumeratedData()
	 */
	public EnumeratedDataEntry addEnumeratedData() {
		EnumeratedDataEntryImpl enumData = new EnumeratedDataEntryImpl(projectEntry, 
				new EnumeratedData("value"),this);
		enumData.setNewlyAdded();
		
		return enumData;
	}

	/* (non-Javadoc)
	 * @see com.sap.brms.rom.edit.DataTypeEntry#deleteEnumeratedData(com.sap.brms.rom.edit.EnumeratedDataEntry)
	 */
	public void deleteEnumeratedData(EnumeratedDataEntry ede) throws RuleEditorException {
	List listOfData = dataType.getAllData();
		listOfData.remove(((EnumeratedDataEntryImpl)ede).getCurrentEnumeratedData());
	enumDataEntries.remove(ede);
	}

	/**
	 * Writes the enumerated data into the data type, keeps a clone of it as the original
	 * and saves it in the alias set
	 * @throws RuleEditorException exception in  case of error
	 */
	public void save() throws RuleEditorException {
		
		dataType.clearData();
		for(int i=0;i<enumDataEntries.size();i++) 
		    dataType.addData(((EnumeratedDataEntryImpl)enumDataEntries.get(i)).getCurrentEnumeratedData());
		
		try {
			originalDataType = (DataType)dataType.clone();
		} catch (CloneNotSupportedException cnse) {
			// should not happen
		}
			
		((ProjectEntryImpl)projectEntry).saveDataTypesInAliasSet(this);
	}
	
		
	public void operateRecursively(AbstractRuleEdiorRecursiveOperation operation) {
    	
    	ProjectEntry prjEntry = this.getProjectEntry();
    
         
        try {
        operation.operateOnProject(this.projectEntry);
         
        SharedResourceEntry sharedResources = prjEntry.getSharedResourceEntry();
        ((AbstractRuleEditorOperations) sharedResources).operateRecursively(operation);
       
       } catch (RuleEditorException e) {
        	InternalLogger.log(DataTypeEntryImpl.class, e.getLocalizedMessage(), e, Level.INFO, new String[]{"operateRecursively"});
        }
    }

	 /**
     * Changes are abandonded, case when user decides to cancel the transaction
     */
	public void abandonChanges() {
        dataType.clearData();
      
        List<EnumeratedData> listOfData = originalDataType.getAllData();
        for(EnumeratedData enumData : listOfData) {
            dataType.addData(enumData);
        }
              
        dataType.setPropertySet(originalDataType.getPropertySet());
        loadEnumeratedData();
	}
	/**
	 *  @return properties corresponding to this object.
	 */
	public PropertiesEntry getPropertiesEntry() {
		if(props == null) {
			props = new PropertiesEntryImpl(this);
		}
		return props;
	}

	/**
     * Helper method : adds all EnumeratedDataEntry children to this entry
     *
     */
    private void loadEnumeratedData() {
        enumDataEntries.clear();
        EnumeratedDataEntry enumDataEntry = null;
        EnumeratedData data = null;

        List<EnumeratedData> originalEnumDataEntries = dataType.getAllData();
        for(int i = 0, size = originalEnumDataEntries.size(); i < size; i++) {
            data = originalEnumDataEntries.get(i);
            enumDataEntry = new EnumeratedDataEntryImpl(projectEntry, data, this);
            enumDataEntries.add(enumDataEntry);
        }
    }
    
  
    public void addChildToParent(RuleEditorAPIBaseInterface i) 
    {
        if(i instanceof EnumeratedDataEntry)
        {
            EnumeratedDataEntry enumDataEntry = (EnumeratedDataEntry) i;
            enumDataEntries.add(enumDataEntry);
            dataType.addData(((EnumeratedDataEntryImpl)enumDataEntry).getCurrentEnumeratedData());

        }
    }

    public void callSaveRecursivelyOnAllChildren() throws RuleEditorException 
    {
    }

    public void clear() 
    {
        enumDataEntries.clear();
    }

    /**
     * clears ony enumerated data entries that are dependent on dynamic aliases
     */
    public void clearDynamicData() 
    {
       Iterator<EnumeratedDataEntry> itr = enumDataEntries.iterator();       
       while(itr.hasNext())
       {
           EnumeratedDataEntry entry = itr.next();
           if( !entry.isStatic() )
              itr.remove();
       }
    }
    
    /**
     * clears ony enumerated data entries that are dependent on static aliases
     */
    public void clearStaticData() 
    {
      Iterator<EnumeratedDataEntry> itr = enumDataEntries.iterator();
      while(itr.hasNext())
      {
         EnumeratedDataEntry entry = itr.next();
         if( entry.isStatic() )
            itr.remove();
      }
    }

    public RuleEditorAPIBaseInterface getParent() 
    {
        return projectEntry;
    }

    public boolean isModified()
    {
        return false;
    }

    public void removeChildFromParent(RuleEditorAPIBaseInterface i) 
    {
    }

    public void setModified() 
    {
    }

    public String getGuid() 
    {
       return this.dataType.getGuid();
    }

    public EnumeratedDataEntry getEnumeratedData(BaseAlias alias) 
    {
      for (EnumeratedDataEntry dataEntry : this.enumDataEntries)
      {
         BaseAlias alRef = dataEntry.getAlias();
         if (alias instanceof StaticValueAlias && alRef instanceof StaticValueAlias)
         {
            StaticValueAlias sAl1 = (StaticValueAlias) alias;
            StaticValueAlias sAl2 = (StaticValueAlias) alRef;
            if (sAl1.getStaticValue().equals(sAl2.getStaticValue()))
               return dataEntry;
         }
         else if (alias instanceof Alias && alRef instanceof Alias)
         {
            if (alias.getGuid().equals(alRef.getGuid()))
               return dataEntry;
         }
      }
      return null;
    }
}
