package com.sap.brms.qrules.rom;

import java.io.Serializable;

/**
 * The <code>BaseStub</code> represents a common base class for stubs.
 *
 */
public class BaseStub implements Serializable,Cloneable {

	/** Default stub type*/
	public static final String DEFAULT_STUB = "default";
	/** Regular stub type*/
	public static final String REGULAR_STUB = "regular";
	
	/**
	 * All string fields start as "" so that equals can call equals on them directly without null
	 * checks.
	 */
	private String fName = "";
	/**
	 * Defaults to REGULAR_STUB, not DEFAULT_STUB. The constructor leaves it unchanged.
	 */
	private String fStubType = REGULAR_STUB;
	private String fId = "";
	private String fType = "";
	private String fComment = "";

	/**
	 * Constructor for BaseStub.
	 * 
	 * Initialize properties to their default values: fName, fId, fComment and fType to "".
	 */
	public BaseStub() {
		fName = "";
		fId = "";
		fComment = "";
		fType = "";

	}

	/**
	 * Get comments of the BaseStub 
	 * 
	 * @return comments of the BaseStub
	 */
	public String getComment() {
		return fComment;
	}

	/**
	 * Set comments of the BaseStub
	 * 
	 * @param comment comments of the BaseStub
	 */
	public void setComment(String comment) {
		fComment = comment;
	}

	/**
	 * Return stub type of the BaseStub
	 * 
	 * @return stub type 
	 */
	public String getStubType() {
		return fStubType;
	}

	/**
	 * Set stub type of the BaseStub. 
	 * 
	 * @param stubType Type of the BaseStub.  
	 */
	public void setStubType(String stubType) {
		fStubType = stubType;
	}

	/**
	 * Get id of the stub.
	 * 
	 * @return id of the stub
	 */
	public String getId() {
		return fId;
	}

	/**
	 * Set id of the stub.
	 * 
	 * @param id of the stub.
	 * @throws IllegalArgumentException if id is null or empty.
	 */
	public void setId(String id) {
		// Blank ids are rejected as well as null, so "  " throws. An accepted id is stored
		// untrimmed, surrounding spaces included.
		if (( id == null )||(id.trim().equals("")) ) {
			throw new IllegalArgumentException("Id can not be null");
		}

		fId = id;
	}

	/**
	 * Get name of the stub.
	 * 
	 * @return name of the stub
	 */
	public String getName() {
		return fName;
	}

	/**
	 * Set name of the stub.
	 * 
	 * @param name of the stub.
	 */
	public void setName(String name) {
		fName = name;
	}

	/**
	 * Get type of the stub.
	 * 
	 * @return type of the stub.
	 */
	public String getType() {
		return fType;
	}

	/**
	 * Set type of the stub.
	 * 
	 * @param type of the stub.
	 */
	public void setType(String type) {
	
		fType = type;
	}

	/**
	 * Checks if the BaseStub is equal to another baseStub
	 * 
	 * @return true if comment, name, type and stub type of the baseStub are identical. otherwise return false.
	 */
	@Override
	public boolean equals(Object baseStub) {
		if(baseStub instanceof BaseStub) {
			if(this == baseStub) return true;
			
			BaseStub stub = (BaseStub)baseStub;
			// The id is not compared, so two stubs that differ only in id are equal. These calls
			// need this stub's fields to be non-null; setName, setComment, setType and setStubType
			// do not check for null.
			if(!fName.equals(stub.fName)) return false;
			if(!fComment.equals(stub.fComment)) return false;
			if(!fType.equals(stub.fType)) return false;
			if(!fStubType.equals(stub.fStubType)) return false;
		} else {
			return false;
		}
		return true;
	}

}
