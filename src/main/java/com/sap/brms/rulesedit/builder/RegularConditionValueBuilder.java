/*
 * Parses the text of a condition value for a regular, non-enumerated condition stub into a
 * ConditionValue. The stub's Java type name guides ConditionValueParser. Any parse failure
 * surfaces as a ROMBuilderException that wraps the original cause. translate does nothing, and
 * getType returns the stub's own Java type.
 */
package com.sap.brms.rulesedit.builder;

import com.sap.brms.qrules.rom.ConditionValue;
import com.sap.brms.qrules.util.ConditionValueParser;
import com.sap.brms.qrules.util.ParseException;
import com.sap.brms.rulesedit.alias.model.AliasModelMap;
import com.sap.brms.rulesedit.rom.api.IEnumeratedType;
import com.sap.brms.rulesedit.rom.api.IInternalConditionStub;
import com.sap.brms.rulesedit.rom.api.IROMBuilder;
import com.sap.brms.rulesedit.rom.api.IType;

public class RegularConditionValueBuilder implements IROMBuilder<ConditionValue>{
	
	private final IInternalConditionStub iConditionStub;
	
	private final String value;

	public RegularConditionValueBuilder(IInternalConditionStub iConditionStub, String value) {
		// Null text is rejected, but an empty string is accepted and left to the parser.
		if(value==null)
			 throw new IllegalArgumentException("Condition value cannot be null");
		this.value = value;
		
		if(iConditionStub==null || iConditionStub.getConditionStub()==null)
			 throw new IllegalArgumentException("Condition Stub cannot be null");
		
		// The stub type must equal "regular". A null stub type makes this comparison throw
		// NullPointerException.
		if(!iConditionStub.getConditionStub().getStubType().equals("regular"))
			throw new IllegalArgumentException("Only regular condition stub is allowed");
		
		// Stubs with an enumerated Java type are refused here;
		// RegularEnumeratedConditionValueBuilder handles them.
		if(iConditionStub.getJavaType() instanceof IEnumeratedType)
			throw new IllegalArgumentException("Only enumerated type Condition stub is allowed"); 			
		
		this.iConditionStub = iConditionStub;
	}

	@Override
	public void translate(AliasModelMap modelMap, IType expectedType) throws ROMBuilderException {				
	}

	@Override
	public ConditionValue build(AliasModelMap modelMap) throws ROMBuilderException {
		if (modelMap == null)
			throw new IllegalArgumentException("Alias model map cannot be null");
		
		ConditionValueParser parser = new ConditionValueParser();
		ConditionValue cValue;		
		IType type = iConditionStub.getJavaType();
		String javaType = type.getType();
		// Both catch clauses wrap the cause, so callers see only ROMBuilderException, including
		// for runtime exceptions raised by the parser.
		try{
			cValue = parser.parse(value, javaType);
		}catch(ParseException e){
			throw new ROMBuilderException(e);
		}catch(Exception e){
			throw new ROMBuilderException(e);
		}
		
		return cValue;
	}

	@Override
	public IType getType(AliasModelMap modelMap) throws ROMBuilderException {
		return iConditionStub.getJavaType();
	}

	@Override
	public boolean isLiteral() {
		return true;
	}

}
