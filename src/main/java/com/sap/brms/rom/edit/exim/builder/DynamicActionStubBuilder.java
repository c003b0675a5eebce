package com.sap.brms.rom.edit.exim.builder;

import com.sap.brms.rom.edit.ActionStubEntry;
import com.sap.brms.rom.edit.CellEntry;
import com.sap.brms.rom.edit.IClassService;
import com.sap.brms.rom.edit.RuleEditorException;

/**
 * Builds a dynamic action cell value with the action stub's type pushed as the entry context type.
 */
public class DynamicActionStubBuilder {
	
	private final ActionStubEntry stubEntry;
	private final AdditionalEntryBuildContext buildContext;
	
	//one class info may suffice since the action signature is limited to 0 or 1 argument
	private ClassInfo classInfo;
	
	public DynamicActionStubBuilder(ActionStubEntry stubEntry, IClassService service){
		this(stubEntry, new AdditionalEntryBuildContext(service));
	}
	
	public DynamicActionStubBuilder(ActionStubEntry stubEntry, AdditionalEntryBuildContext buildContext){
		this.stubEntry = stubEntry;
		this.buildContext = buildContext;
	}
	
	public void addDynamicActionValueForCell(CellEntry cellEntry, String text) throws RuleEditorException{
		if(stubEntry==null){
			return;
		}
		//initialize the class info as needed
		if(classInfo==null){
			String[] paramArray = stubEntry.getAliasForActionStub().getParameterTypes();
			String type = null;
			String enumType = null;
			if(paramArray.length==0){
				type = stubEntry.getAliasForActionStub().getReturnType();
				//map the type to original data type
				enumType = stubEntry.getAliasForActionStub().getMappedDataTypeNameForReturnType();
			} else if(paramArray.length == 1 ){
				type = stubEntry.getAliasForActionStub().getParameterTypes()[0];
				//take the enum type if any
				enumType = stubEntry.getAliasForActionStub().getMappedDataTypeNameForParameter(0);
			} else {
				//not expected
				throw new RuleEditorException("Unexpected Error");
			}
			classInfo = ClassInfo.newClassInfo(type, enumType, false);
		}
		try {
			//push type of the stub to the context
			buildContext.pushEntryContextClassType(classInfo);
			DynamicActionBuilder builder = new DynamicActionBuilder(cellEntry, buildContext);
			builder.addDynamicAction(text);
		} catch(RuleEditorException ex){
			throw ex;
		} finally{
			buildContext.popEntryContextClassType();
		}
	}

}
