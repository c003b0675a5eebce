/*
 * Rejects compound values when the cell does not allow them, stopping at the first problem with a
 * single ERROR message that has no token. For IN and NOT IN on string or date types, entries after
 * the first must carry a comma operator. Any other condition may hold only one right-hand entry. A
 * bare expression fails for string or date types when more than one descriptor is given.
 */
package com.sap.brms.rom.edit.validator;

import com.sap.brms.rom.edit.impl.i18n.Messages;
import com.sap.brms.rom.parser.descr.ConditionDescr;
import com.sap.brms.rom.parser.descr.ExpressionDescr;
import com.sap.ndb.rules.core.ConditionComparator;
import com.sap.ndb.rules.utils.PrimitiveUtil;

import java.util.ArrayList;
import java.util.List;

public class ComplexExpressionCheckRule implements IValidatorRule {

	private boolean canHaveComplexValue;
	private List descriptors;
	private String type;
	
	public ComplexExpressionCheckRule(List decsr, boolean canHaveComplexValue, String type) {
		if (decsr == null || decsr.size() == 0) {
			throw new IllegalArgumentException("ConditionDescr List cannot be null or empty");
		}
		
		this.descriptors = decsr;
		this.canHaveComplexValue = canHaveComplexValue;
		this.type = type;
	}
	
	@Override
	public List<IValidatorMessage> validate() {
		List<IValidatorMessage> messageList = new ArrayList<IValidatorMessage>();
		// When complex values are allowed, no check runs and the list stays empty.
		if (!canHaveComplexValue) {
			for (Object descr: descriptors) {
				if (descr instanceof ConditionDescr) {
					ConditionDescr cDescr =(ConditionDescr) descr;
					List<ExpressionDescr> rValueEntries = cDescr.getRValueEntries();
					if (ConditionComparator.IN.equals(cDescr.getComparator()) || ConditionComparator.NOT_IN.equals(cDescr.getComparator())) {
						//Check for String or Date Type.
						
						if (PrimitiveUtil.canBeTreatedAsString(type) || PrimitiveUtil.canBeTreatedAsDate(type)) {
							// Starts at index 1, so the first entry's operator is never checked.
							// For example, entries with operators x, ',' and '+' fail at index 2.
							for ( int i=1; i< rValueEntries.size(); i++) {
								ExpressionDescr eDescr = rValueEntries.get(i);
								if (!eDescr.getOperator().equals(",")) {
									String message = Messages.CMPLX_VALUE_NOT_ALLOWED_MSG;
									messageList.add(new ValidatorMessage(null, message, MessageSeverity.ERROR, false));
									return messageList;
								}
							}
						}
						
						// IN and NOT IN skip the single-entry check below; for types that are
						// neither string nor date, any operators pass.
						continue;
					}
					if ((rValueEntries.size() > 1)) {
						String message = Messages.CMPLX_VALUE_NOT_ALLOWED_MSG;
						messageList.add(new ValidatorMessage(null, message, MessageSeverity.ERROR, false));
						return messageList;
					}
				} else if (descr instanceof ExpressionDescr) {
					if ((PrimitiveUtil.canBeTreatedAsString(type) || PrimitiveUtil.canBeTreatedAsDate(type)) && (descriptors.size() > 1)) {
						String message = Messages.CMPLX_VALUE_NOT_ALLOWED_MSG;
						messageList.add(new ValidatorMessage(null, message, MessageSeverity.ERROR, false));
						return messageList;
					}
					 
				}
			}
		} 
		return messageList;
	}
}
