package com.sap.brms.versioncontrol;

import java.io.Serializable;
import java.util.Properties;

/**
 * The properties hold TagAuthor, TagDate and two keys per item, ItemN.EntityPath and ItemN.VerNum.
 * tagName and moduleName live only in fields and are not part of store().
 */
public class ModuleInfo implements Serializable {

	private static String ENTITY_PATH = ".EntityPath";

	private static String ITEM = "Item";

	/**
	 * Both counts drive getNoOfModuleItems and must match the number of keys written per item and
	 * per module.
	 */
	private static int noOfModuleItemProps = 2;

	private static int noOfModuleProps = 2;

	private static String TAG_AUTHOR = "TagAuthor";

	private static String TAG_DATE = "TagDate";

	private static String VER_NUM = ".VerNum";

	private ModuleItem[] moduleItems;

	private String moduleName;

	private Properties props;

	private String tagName;

	/**
	 * creates a new instance of ModuleInfo
	 */
	public ModuleInfo() {
		props = getNewProperties();
	}

	/**
	 * creates a new instance of ModuleInfo 
	 * @param props
	 */
	public ModuleInfo(Properties props) {
		// Null is replaced with fresh properties. Non-null properties are used as given, so they
		// must already hold TagAuthor and TagDate or the item count will be wrong.
		this.props = props;
		if(this.props == null) {
			this.props = getNewProperties();
		}
		loadModuleItems();
	}

	/**
	 * Creates a new instance of ModuleInfo by initialising its fiels with the 
	 * passed parameters
	 * @param tagName
	 * @param moduleName
	 */
	public ModuleInfo(String tagName, String moduleName) {
		props = getNewProperties();
		this.tagName = tagName;
		this.moduleName = moduleName;
	}

	/**
	 * adds a version of an entity to this ModuleInfo
	 * @param item
	 */
	public void addModuleItem(ModuleItem item) {
		// Both keys are built from the current count before either put. For example, with 3 items
		// the new keys are Item3.EntityPath and Item3.VerNum.
		String entityPathKey = ITEM + getNoOfModuleItems() + ENTITY_PATH;
		String verNumKey = ITEM + getNoOfModuleItems() + VER_NUM;
		props.put(entityPathKey,item.getEntityPath());
        props.put(verNumKey,item.getVersionNumber());
        // The cached array is rebuilt so items() reflects the addition.
        loadModuleItems();
	}

	/**
	 * returns the name of the module for which this ModuleInfo instance holds 
	 * the information
	 * @return
	 */
	public String getModuleName() {
		return moduleName;
	}

	/**
	 * returns the number of versions of the entities are stored in this 
	 * ModuleInfo
	 * @return
	 */
	public int getNoOfModuleItems() {
		// Integer division is applied to the property count. For example, 6 properties give
		// (6-2)/2 = 2 items, and 5 properties also give 1 item.
		return (props.size() - noOfModuleProps) / noOfModuleItemProps;
	}

	/**
	 * returns the name of the label creater 
	 * @return
	 */
	public String getTagAuthor() {
		return (String)props.get(TAG_AUTHOR);
	}

	/**
	 * returns the date of label creation
	 * @return
	 */
	public String getTagDate() {
		return (String)props.get(TAG_DATE);
	}

	/**
	 * returns the name of the tag
	 * @return
	 */
	public String getTagName() {
		return tagName;
	}

	/**
	 * returns the entity versions stored in this ModuleInfo
	 * @return
	 */
	public ModuleItem[] items() {
		if(moduleItems == null) {
			loadModuleItems();
		}
		return moduleItems;
	}

	/**
	 * loads the entity versions stored in this ModuleInfo
	 * @param props
	 */
	public void load(Properties props) {
		// The same key layout applies as in the constructor, but null is not replaced here.
		this.props = props;
		loadModuleItems();
	}

	/**
	 * removes a version of an entity, from this ModuleInfo instance
	 * @param item
	 */
	public void removeModuleItem(ModuleItem item) {
		if(item == null) {
			return;
		}
		// read the current items before the properties are reset
		ModuleItem[] currentItems = items();
		// TagAuthor and TagDate are carried over, only the item keys are rebuilt.
		Object tagAuthor = props.get(TAG_AUTHOR);
		Object tagDate = props.get(TAG_DATE);
		props = getNewProperties();
		if(tagAuthor != null) {
			props.put(TAG_AUTHOR,tagAuthor);
		}
		if(tagDate != null) {
			props.put(TAG_DATE,tagDate);
		}
		for(int i = 0; i < currentItems.length; i++) {
			if(!(currentItems[i].equals(item))) {
				// Indices are taken from the rebuilt properties, so the kept items are renumbered
				// from 0 with no gaps, which loadModuleItems relies on. Every item equal to the
				// argument is dropped, not just the first.
				String entityPathKey = ITEM	+ getNoOfModuleItems() + ENTITY_PATH;
				String verNumKey = ITEM	+ getNoOfModuleItems() + VER_NUM;
				props.put(entityPathKey,currentItems[i].getEntityPath());
				props.put(verNumKey,currentItems[i].getVersionNumber());
			}
		}
		loadModuleItems();
	}

	/**
	 * sets the name of the module for which this ModuleInfo instance holds the 
	 * information
	 * @param moduleName
	 */
	public void setModuleName(String moduleName) {
		this.moduleName = moduleName;
	}

	/**
	 * sets the label creater Name
	 * @param tagAuthor
	 */
	public void setTagAuthor(String tagAuthor) {
		props.put(TAG_AUTHOR,tagAuthor);
	}

	/**
	 * sets the tag creation date
	 * @param date
	 */
	public void setTagDate(String date) {
		props.put(TAG_DATE,date);
	}

	/**
	 * sets the name of the tag
	 * @param tagName
	 */
	public void setTagName(String tagName) {
		this.tagName = tagName;
	}

	/**
	 * returns a copy of the properties of this ModuleInfo
	 * @return
	 */
	public Properties store() {
		// The clone means changes made by the caller do not reach this instance.
		return (Properties)props.clone();
	}

	// returns a Properties instance holding a blank tag author and tag date
	private Properties getNewProperties() {
		// The two fixed keys are always present, so the item count starts at zero.
		Properties prop = new Properties();
		prop.put(TAG_AUTHOR,"");
		prop.put(TAG_DATE,"");
		return prop;
	}

	// populates the Module items
	private void loadModuleItems() {
		// Reads Item0 up to ItemN-1, and a missing key yields a ModuleItem with a null field.
		int noOfModuleItems = getNoOfModuleItems();
		moduleItems = new ModuleItem[noOfModuleItems];
		String entityPath = "";
		String verNum = "";
		for(int j = 0; j < noOfModuleItems; j++) {
			entityPath = (String)props.get(ITEM + j + ENTITY_PATH);
			verNum = (String)props.get(ITEM + j + VER_NUM);
			moduleItems[j] = new ModuleItem(entityPath,verNum);
		}
	}

}
