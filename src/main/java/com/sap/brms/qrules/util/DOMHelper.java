/*
 * Reads and writes DOM element attributes, treating an empty attribute value and a missing one
 * alike, because the DOM returns an empty string for an absent attribute.
 */
package com.sap.brms.qrules.util;

import org.w3c.dom.Element;

public class DOMHelper
{
	
	/**
	 * Hidden constructor. To be used as utility class.
	 * 
	 */

	private DOMHelper()
	{
	}
	
	public static int getIntAttribute(Element element, 
										String attributeName,
										int defaultValue)
	{
		String attrValue=element.getAttribute(attributeName);
		
		int retVal=defaultValue;
		
		try
		{
			if ((attrValue != null) && (attrValue.length() > 0))
			{
				// Non-numeric text such as "12a" throws, and the catch below returns defaultValue
				// instead.
				retVal=Integer.parseInt(attrValue);
			}
		}
		
		catch (NumberFormatException ex)
			// if there is an exception return the default value
		{ retVal=defaultValue; }
		
		return retVal;
	}

	public static String getStringAttribute(Element element,
											String attributeName)
	{
		String attrValue=element.getAttribute(attributeName);
		if ((attrValue != null) && (attrValue.length() > 0))
		{
			return attrValue;
		}
		return null;
	}
	
	public static void setAttribute(Element element, String attributeName,
									String attributeValue)
	{
		// Writing null as empty text means getStringAttribute later reads it back as null.
		if (attributeValue == null)
		{
			attributeValue = "";
		}
		element.setAttribute(attributeName, attributeValue);
	}


} // end of class DOMHelper
