/*
 * Declares lookups by name for facts, variables, classes and namespace mappings, plus the system
 * date, all facts in the engine, the next action event id and an XML helper.
 */
package com.sap.brms.qrules.network;

import com.sap.brms.qrules.rom.QRNameSpaceMapping;
import com.sap.brms.qrules.rom.Variable;
import com.sap.brms.qrules.util.RulesXMLDataObject;

import java.util.Calendar;
import java.util.Vector;

public interface IFactResolver {

	public Calendar getSystemDate();

	public Object resolveFact(String name, boolean createNew);

	/**
	 * Callers must catch or declare Exception.
	 */
	public Class getClassGivenClassName(String jvar) throws Exception;

	public Variable getVariable(String name);

	public QRNameSpaceMapping getNameSpaceMapping(String mappingClassName);

	public Vector getAllFactsAvailableInEngine();

	public int getNextActionEventId();

	public void addToRootAndImmediateScopes(
			RulesXMLDataObject dataObject);

	public SDOXMLHelper getXMLHelper();
}
