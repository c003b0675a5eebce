/*
 * Wraps one action stub of a decision table and derives from it a display header, the action cell
 * at a given position and the Java type of the stub's alias. The alias is resolved against the
 * ruleset's project, variable and common variable alias sets. That lookup also stores the ruleset
 * and the project alias set in fields, and the type construction reads them afterwards. The header
 * and the type are computed on first request and then cached.
 */
package com.sap.brms.rulesedit.impl;

import com.sap.brms.qrules.aliases.Alias;
import com.sap.brms.qrules.aliases.AliasSet;
import com.sap.brms.qrules.aliases.DataType;
import com.sap.brms.qrules.rom.Action;
import com.sap.brms.qrules.rom.ActionStub;
import com.sap.brms.qrules.rom.ActionStubLayout;
import com.sap.brms.qrules.rom.DecisionTable;
import com.sap.brms.qrules.rom.TableLayout;
import com.sap.brms.qrules.rom.XmlAction;
import com.sap.brms.rom.edit.impl.util.RuleEditorHelper;
import com.sap.brms.rulesedit.ICell;
import com.sap.brms.rulesedit.IProject;
import com.sap.brms.rulesedit.RulesEditAPIException;
import com.sap.brms.rulesedit.alias.model.Types;
import com.sap.brms.rulesedit.helper.RulesEditAPIHelper;
import com.sap.brms.rulesedit.helper.ValueBuilderHelper;
import com.sap.brms.rulesedit.rom.api.IInternalActionStub;
import com.sap.brms.rulesedit.rom.api.IInternalDecisionTable;
import com.sap.brms.rulesedit.rom.api.IInternalProject;
import com.sap.brms.rulesedit.rom.api.IInternalRuleset;
import com.sap.brms.rulesedit.rom.api.IType;

public class ActionStubImpl extends RulesArtifact<IInternalDecisionTable> 
									implements IInternalActionStub {
	private IInternalDecisionTable iDecisionTable;
	private DecisionTable decisionTable;
	private IInternalRuleset ruleset;
	/**
	 * Assigned only as a side effect of getAlias, so getJavaType must call getAlias before it
	 * reads this field.
	 */
	private AliasSet prjAliasSet;
	private ActionStub actionStub;
	private String headerName;
	private IType type;
	
	public ActionStubImpl(IInternalDecisionTable iDecisionTable ,ActionStub as) throws RulesEditAPIException{
		super(iDecisionTable);
		if (iDecisionTable == null) {
			throw new RulesEditAPIException("DecisionTable cannot be null");
		}
		if (as == null) {
			throw new RulesEditAPIException("Action Stub cannot be null");
		}
		this.iDecisionTable = iDecisionTable;
		this.decisionTable = iDecisionTable.getDecisionTable();
		if (decisionTable == null) {
			throw new RulesEditAPIException("DecisionTable cannot be null");
		}
		this.actionStub=as;
	}
	
	/*
	 * Returns the Header of Action Stub
	 */	
	public String getHeaderName(){
		// Cached after the first lookup that finds a header. If the alias cannot be resolved, the
		// header stays null and the lookup runs again on the next call. Default stubs use the
		// stub's own name instead of an alias.
		if (headerName == null){
				if(actionStub.getStubType().equals("default")){
					headerName = actionStub.getName();
				}
				else{
					Alias al = getAlias();
					IInternalRuleset ruleset = iDecisionTable.getRuleset();
					if (al != null) {
						IProject prj = ruleset.getProject();
						String viewingLocale = ((IInternalProject) prj).getViewingLocale();
						headerName = al.getAliasName(viewingLocale);
					} 
				}
		}
		return headerName;
	}

	private Alias getAlias() {
		Alias alias = null;
		ruleset = iDecisionTable.getRuleset();
		prjAliasSet = ruleset.getAliasSet();
		AliasSet varAliasSet = ruleset.getVarAliasSet();
		AliasSet commonVarAliasSet = ruleset.getCommonVarAliasSet();
		Object obj = actionStub.getAction();
		// The stub's action is either a ROM Action or, in every other case, cast to XmlAction, and
		// each kind goes through its own alias lookup helper.
		if(obj instanceof Action){
			Action action = (Action) obj;
			alias = RulesEditAPIHelper.getAlias(prjAliasSet, varAliasSet, commonVarAliasSet, action);
		} else {
			alias = RuleEditorHelper.getAlias(prjAliasSet, varAliasSet, commonVarAliasSet, (XmlAction) obj);
		}
		return alias;
	}

	
	/*
	 * Returns the underlying Action Stub
	 */
	public ActionStub getActionStub(){
		return actionStub;
	}


	/** 
	 * Gets the ActionCell instance of the Action Stub.
	 * @param hCellIndex Specifies the horizontal cell index for getting the ActionCell. A value of -1 is treated as 0. 
	 * @param cellIndex Specifies the cell index for getting the ActionCell.
	 * @return The action cell at the specified position.
	 * @throws RulesEditAPIException
	 * 
	 */
	public ICell getICell(int hCellIndex, int cellIndex) throws RulesEditAPIException{
    	int aslIndex = 0;
    	int asCount = decisionTable.getActionStubCount();
    	String thisStubId = actionStub.getId();
    	TableLayout tl = decisionTable.getTableLayout();
    	if (hCellIndex == -1){
    		hCellIndex = 0;
    	}
        // Action stub layouts are stored in blocks of asCount entries, one block per horizontal
        // cell, so the block for hCellIndex starts at hCellIndex*asCount. For example, with 3
        // action stubs and hCellIndex 2 the loop checks layouts 6, 7 and 8 and keeps the one whose
        // id matches this stub.
        for(int i=0; i<asCount; i++){
        	int localASLIndex = hCellIndex * asCount + i;
        	ActionStubLayout asl = tl.getActionStubLayoutAt(localASLIndex);
        	String asId = asl.getActionStubId();
        	if(thisStubId.equals(asId)){
        		aslIndex = localASLIndex;
        		break;
        	}
        }
		return new ActionCellImpl(this.iDecisionTable, this, aslIndex ,cellIndex);
	}

	/**
	 *Get java type of the Action Stub's alias
	 */
	public IType getJavaType() {
		if (type == null) {
			// This call also assigns prjAliasSet, which is used below. A missing alias returns
			// null without caching anything, so a later call tries again.
			Alias alias = getAlias();
			if (alias == null) {
				return null;
			}
			String enumType = alias.getDataTypeAssignedToReturnValue();
			String returnType = alias.getReturnType();
			String[] paramTypes = ValueBuilderHelper.getParameterTypes(alias);
			// When the alias declares parameters, the type and assigned data type of the first
			// parameter replace the return type and its data type.
			if (paramTypes != null && paramTypes.length > 0) {
				returnType = paramTypes[0];
				enumType = alias.getDataTypeAssignedToArgument(0);
			}
			Types types=new Types(prjAliasSet);
			type=null;
			// A non-null data type name yields an enumerated type that carries the GUID of that
			// data type from the project alias set; otherwise a plain type is created from the
			// type name alone.
			if (enumType!=null){
	            	DataType dataType = prjAliasSet.getDataType(enumType);
	            	String  typeGuid = dataType.getGuid();
	            	type = types.getTypeFactory().createEnumeratedType(returnType, enumType, typeGuid);
	            }else{
	            	type = types.getTypeFactory().createType(returnType);
	            }
		}
		return type;
	}

}
