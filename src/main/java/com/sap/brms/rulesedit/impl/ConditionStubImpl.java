/*
 * Wraps one condition stub of a decision table and provides its display header, its visible cells,
 * its cell count and the Java type of the alias behind its left-hand expression. The stub's layout
 * index is computed once in the constructor: -1 for the horizontal condition, otherwise its
 * position among the vertical condition stub layouts. ConditionCellImpl receives that index and
 * uses -1 to choose the horizontal operations.
 */
package com.sap.brms.rulesedit.impl;

import com.sap.brms.qrules.aliases.Alias;
import com.sap.brms.qrules.aliases.AliasSet;
import com.sap.brms.qrules.aliases.DataType;
import com.sap.brms.qrules.rom.ConditionStub;
import com.sap.brms.qrules.rom.ConditionStubLayout;
import com.sap.brms.qrules.rom.DecisionTable;
import com.sap.brms.qrules.rom.Expression;
import com.sap.brms.qrules.rom.SimpleExp;
import com.sap.brms.qrules.rom.TableLayout;
import com.sap.brms.rulesedit.ICell;
import com.sap.brms.rulesedit.IProject;
import com.sap.brms.rulesedit.RulesEditAPIException;
import com.sap.brms.rulesedit.alias.model.Types;
import com.sap.brms.rulesedit.helper.DecisionTableHelper;
import com.sap.brms.rulesedit.helper.RulesEditAPIHelper;
import com.sap.brms.rulesedit.rom.api.IInternalConditionStub;
import com.sap.brms.rulesedit.rom.api.IInternalDecisionTable;
import com.sap.brms.rulesedit.rom.api.IInternalProject;
import com.sap.brms.rulesedit.rom.api.IInternalRuleset;
import com.sap.brms.rulesedit.rom.api.IType;

public class ConditionStubImpl extends RulesArtifact<IInternalDecisionTable>
									implements IInternalConditionStub {
	private IInternalDecisionTable iDecisionTable;
	private DecisionTable decisionTable;
	private ConditionStub conditionStub;
	/**
	 * Computed once in the constructor and never updated afterwards.
	 */
	private int cslIndex;
	private String headerName;
	private AliasSet prjAliasSet;
	private IInternalRuleset ruleset;
	private IType type;
	
	public ConditionStubImpl(IInternalDecisionTable dt, ConditionStub cs) throws RulesEditAPIException{
		super(dt);
		if (dt == null) {
			throw new RulesEditAPIException("DecisionTable cannot be null");
		}
		if (cs == null) {
			throw new RulesEditAPIException("Condition Stub cannot be null");
		}
		this.iDecisionTable = dt;
		this.decisionTable = iDecisionTable.getDecisionTable();
		if (this.decisionTable == null) {
			throw new RulesEditAPIException("DecisionTable cannot be null");
		}
		this.conditionStub = cs;
		// Must come after decisionTable and conditionStub are assigned, because getStubIndex reads
		// both; if no layout exists for the stub, construction fails.
		this.cslIndex = getStubIndex();
		// ruleset and prjAliasSet are set here because getAlias and getJavaType read these fields
		// directly.
		ruleset = iDecisionTable.getRuleset();
		prjAliasSet = ruleset.getAliasSet();
	}

	/**
	 *Return ConditionStub
	 */
	public ConditionStub getConditionStub() {
		return conditionStub;
	}

	/**
	 * Return the header of condition stub
	 */
	public String getHeaderName(){
		// Default stubs use their own name; other stubs use the alias name in the project's
		// viewing locale. A missing alias leaves the header null, so the lookup runs again on the
		// next call.
		if (headerName == null){
				if(conditionStub.getStubType().equals("default")){
					headerName = conditionStub.getName();
				}else{
					IInternalRuleset ruleset = iDecisionTable.getRuleset();
					IProject project = ruleset.getProject();
					Alias al = getAlias();
					if (al != null) {
						headerName = al.getAliasName(((IInternalProject) project).getViewingLocale());
					} 
				}
		}
		return headerName;
	}
	
	private Alias getAlias(){
		// The stub's left value is cast to SimpleExp and looked up with the project, variable and
		// common variable alias sets.
		Expression exp = conditionStub.getLValue();
		AliasSet varAliasSet = ruleset.getVarAliasSet();
		AliasSet commonVarAliasSet = ruleset.getCommonVarAliasSet();
		Alias al = (Alias) RulesEditAPIHelper.getAlias(prjAliasSet, varAliasSet, commonVarAliasSet, (SimpleExp)exp);
		return al;
	}

	/**
	 * Gets the ConditionCell present in the ConditionStub.
	 * @param cellIndex Specifies the index of the ConditionCell within the stub layout.
	 * @return The visible condition cell at the specified index
	 * @throws RulesEditAPIException
	 */	
	public ICell getICell(int cellIndex) throws RulesEditAPIException {
		ConditionStubLayout conditionStubLayout = DecisionTableHelper.getConditionStubLayout(conditionStub, decisionTable);
		if(conditionStubLayout == null){
			throw new RulesEditAPIException("Unable to get Condition stub layout");
		}
		// The visible cell at cellIndex is passed in so that the new cell wrapper can find it
		// again later by identity.
		return new ConditionCellImpl(this.iDecisionTable, this, cslIndex, DecisionTableHelper.getVisibleCell(conditionStubLayout,cellIndex));
	}		

	/* Gets the row or column index of the condition stub */
	private int getStubIndex() throws RulesEditAPIException{
		int cslIndex = -1;
		ConditionStubLayout csl = DecisionTableHelper.getConditionStubLayout(conditionStub, decisionTable);
		if(csl==null){
			throw new RulesEditAPIException("Unable to get Condition stub layout");
		}
		int layoutType = csl.getLayoutType();
		// Layout type 1 denotes a vertical condition
		if(layoutType == ConditionStubLayout.VERTICAL_LAYOUT){
			String thisStubId = csl.getConditionStubId();
			TableLayout tableLayout = decisionTable.getTableLayout();
			int vcsCount = tableLayout.getVerticalConditionStubLayoutCount();
			for(int i=0; i<vcsCount; i++){
				ConditionStubLayout vcsl = tableLayout.getVerticalConditionStubLayoutAt(i);
				String stubId = vcsl.getConditionStubId();
				if(thisStubId.equals(stubId)){
					cslIndex = i;
					break;
				}
			}
		}
		return cslIndex;
	}

	/*
	 * Gets the count of ConditionCells present in the ConditionStub
	 */
	public int getCellEntriesCount() throws RulesEditAPIException{
		ConditionStubLayout csl = DecisionTableHelper.getConditionStubLayout(conditionStub, decisionTable);
		if(csl == null){
			throw new RulesEditAPIException("No Condition stub layout found for the given condition stub");
		}
		// Returns the layout's own cell count; ConditionCellImpl walks this same count in steps of
		// each visible cell's span.
		return csl.getCellCount();
	}

	/*
	 * Get the Id of this ConditionStub
	 */
	public String getId(){
		if (this.conditionStub != null) {
			return this.conditionStub.getId();
		}
		return null;		
	}

	/*
	 * Get java type of the ConditionStub
	 */
	public IType getJavaType() {
		// Default stubs have no alias-based type and always return null.
		if(conditionStub.getStubType().equals("default")){
			return null;
		}
		// Cached after the first successful build, while a missing alias returns null without
		// caching. An assigned data type produces an enumerated type carrying that data type's
		// GUID; otherwise a plain type is made from the alias's return type.
		if (type == null) {
            Alias alias = getAlias();
            if (alias == null) {
            	return null;
            }
            String returnType = alias.getReturnType();
            String enumType = alias.getDataTypeAssignedToReturnValue();
        	Types types=new Types(prjAliasSet);
        	type=null;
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
