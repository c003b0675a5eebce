/*
 * Holds a comparator's name, its short form, a short-form alias and a map of display names keyed
 * by locale code. getComparatorAliasName falls back to the comparator name when a locale has no
 * entry, and it stores that fallback in the map, so later lookups for that locale find it.
 * setComparatorAliasName overwrites whatever entry a locale already has.
 */
package com.sap.brms.qrules.aliases;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * Class to represent a comparator with Alias name
 */
public class ComparatorAlias implements Serializable, Cloneable
{
	private Map comparatorAliasNameMap = new HashMap(23); //<locale_code, aliasName>
    
    private String comparatorName;
	private String comparatorShortForm;
	private String comparatorShortFormAlias;
    
	public ComparatorAlias()
	{
	    super();
	}
	
	public ComparatorAlias(String comparatorName, String comparatorShortForm)
	{
	    super();
	    setComparatorName(comparatorName);
	    setComparatorShortForm(comparatorShortForm);
		// The short-form alias starts out equal to the short form and only differs once
		// setComparatorShortFormAlias is called.
		setComparatorShortFormAlias(comparatorShortForm);
	}
    
    public Object clone() throws CloneNotSupportedException
    {
	    ComparatorAlias ca = (ComparatorAlias)super.clone(); 
	    // Copies the map so the clone and the original can add or replace locale names
	    // independently; the String values themselves are shared.
	    ca.comparatorAliasNameMap = new HashMap(comparatorAliasNameMap);
	    return ca;
    }

    public String getComparatorAliasName(String localeCode)
    {
        String retVal = (String)comparatorAliasNameMap.get(localeCode);
        if(retVal == null)
        {
            retVal = getComparatorName();
            // Because the fallback is stored, a later setComparatorName does not change the name
            // already returned for this locale; a null localeCode becomes a HashMap null key.
            comparatorAliasNameMap.put(localeCode, retVal);
        }
        return retVal;
    }
    
    public String getComparatorName()
    {
        return comparatorName;
    }
    
    public String getComparatorShortForm()
    {
        return comparatorShortForm;
    }
    
	public String getComparatorShortFormAlias() 
	{
		return comparatorShortFormAlias;
	}
    
    public Map getMapOfLocaleAndComparatorAliasName()
    {
        return comparatorAliasNameMap;
    }
    
    public void setComparatorAliasName(String compAliasName, String localeCode)
    {
        comparatorAliasNameMap.put(localeCode, compAliasName);
    }

	public void setComparatorName(String compName) 
    {
		this.comparatorName = compName;
	}

	public void setComparatorShortForm(String shortForm)
    {
		this.comparatorShortForm = shortForm;
	}
	
	public void setComparatorShortFormAlias(String shortFormAlias) 
	{
		this.comparatorShortFormAlias = shortFormAlias;
	}
}
