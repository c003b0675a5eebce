/*
 * Checks that each static value parses as the SQL type, using PrimitiveUtil for numeric types and
 * DateHelper for date types; other types are not checked. Every failing value adds its own ERROR
 * message naming the value and the type, with no early exit.
 */
package com.sap.brms.rom.edit.validator;

import com.sap.brms.rom.edit.helper.DateHelper;
import com.sap.brms.rom.edit.impl.i18n.Messages;
import com.sap.ndb.rules.utils.PrimitiveUtil;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.osgi.util.NLS;

public class InputTypeCheckRule implements IValidatorRule {
	
	private String sqlType;
	private List<String> staticValueList;
	
	public InputTypeCheckRule(String sqlType, List<String> staticValueList) {
		if (sqlType == null) {
			throw new IllegalArgumentException("SQL Type Cannot be null.");
		}
		if (staticValueList == null) {
			throw new IllegalArgumentException("StaticValue List cannot be null");
		}
		this.sqlType = sqlType;
		this.staticValueList = staticValueList;
	}

	@Override
	public List<IValidatorMessage> validate() {
		List<IValidatorMessage> messageList = new ArrayList<IValidatorMessage>();
		for (String value : staticValueList) {
			if (PrimitiveUtil.canBeTreatedAsNumeric(sqlType)) {
				try {
					// The converted object is discarded; only the IllegalArgumentException raised
					// for a bad value matters.
					PrimitiveUtil.getPrimitiveObject(sqlType, value);
				} catch (IllegalArgumentException e) {
					String message = NLS.bind(Messages.INVALID_INPUT_MSG, value, sqlType);
					messageList.add(new ValidatorMessage(value, message, MessageSeverity.ERROR, false));
				}
			} else if (PrimitiveUtil.canBeTreatedAsDate(sqlType)) {
				try {
					// Any return value is ignored; only a ParseException marks the value as
					// invalid.
					DateHelper.isValidDateString(value, sqlType);
				} catch (ParseException e) {
					String message = NLS.bind(Messages.INVALID_INPUT_MSG, value, sqlType);
					messageList.add(new ValidatorMessage(value, message, MessageSeverity.ERROR, false));
				}
			}
		}
		return messageList;
	}
}
