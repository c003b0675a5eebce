/*
 * Builds a converter named "project" that delegates to ProjectConversionHandler; cloning
 * constructs a fresh converter with the same registration.
 */
package com.sap.brms.qrules.parser;

import com.sap.brms.qrules.convert.Converter;

public class ProjectConverter extends Converter
{

	public ProjectConverter()
	{
		super("project");
		ProjectConversionHandler pch = new ProjectConversionHandler();
		addConversionHandler(pch);
	}

	@Override
	public Object clone()
	{
		// The clone gets only the handler registered in the constructor, not anything added to
		// this instance later.
		return new ProjectConverter();
	}
}
