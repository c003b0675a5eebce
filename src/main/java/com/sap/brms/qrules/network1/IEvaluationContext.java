/*
 * Contract for the evaluation state shared during rule execution. It hands out fact ids, maps kind
 * names to ids, resolves XML data objects by schema and xpath, and exposes variables, calendar and
 * namespace mappings. It also keeps a stack of scopes, and ForEachTaskActionExecutor pairs each
 * pushScope with a popScope in a finally block so the stack stays balanced.
 */
package com.sap.brms.qrules.network1;

import com.sap.brms.qrules.network.RuleDataFact;
import com.sap.brms.qrules.rom.QRNameSpaceMapping;
import com.sap.brms.qrules.rom.Variable;
import com.sap.brms.qrules.util.RulesXMLDataObject;
import com.sap.brms.qrules.util.Value;

import java.util.Calendar;
import java.util.List;
import java.util.Map;

public interface IEvaluationContext {
	
	/**
	 * ForEachTaskActionExecutor asks for a new id for every fact it creates per loop element.
	 */
	int getNextFactId();
	
	RulesXMLDataObject resolveDO(String schemaName, String xpath);
	
	RulesXMLDataObject resolveDO(String schemaName, String[] xpath);

	List getXMLObjects(String schemaName);

	/**
	 * getKindId and getKindNameById convert between a kind name and its numeric id.
	 */
	int getKindId(String kindName);

    String getKindNameById(int kindId);

	String[] getVariableNames();

	Variable getVariable(String variableName);

	Value getVariableValue(String variableName);

	Calendar getCalendar();

	void setCalendar(Calendar calendar);

	QRNameSpaceMapping getNameSpaceMapping(String schemaName);

	void setNameSpaceMappings(Map nameSpaceMapping);

	public void pushScope(IScope qualifiedScope);

	public IScope popScope();

	public IScope peekScope();

	public String getInvocationId();

	public void setInvocationId(String invocationId);

	/**
	 * A scope holds facts, XML elements and variables visible to nested evaluation;
	 * ForEachTaskActionExecutor clears one and adds a single fact per iteration.
	 */
	interface IScope{
		void addFact (RuleDataFact reteFact);

		void removeFact (RuleDataFact reteFact);

		RuleDataFact resolveFact(String kind,  QRNameSpaceMapping  mapping);

		RulesXMLDataObject resolveDO(String schemaName, String xpath, QRNameSpaceMapping mapping);

		RulesXMLDataObject resolveDO(String schemaName, String[] xpath, QRNameSpaceMapping mapping);

		RulesXMLDataObject resolveNearByDO(String schemaName, String[] xpath, QRNameSpaceMapping mapping);

		void addElement(String kind, RulesXMLDataObject wrapper);

		com.sap.brms.qrules.rom.Variable getVariable(String variableName);

		Value getVariableValue(String variableName);

		void clear();
	}
}
