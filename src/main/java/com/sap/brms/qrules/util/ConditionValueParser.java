package com.sap.brms.qrules.util;

import com.sap.brms.qrules.rom.ConditionValue;

import java.io.StringReader;

public class ConditionValueParser
{

	/**
	 * Parses args[0] as a value of type args[1], or a sample value if no arguments are given.
	 */
	public static void main(String[] args) throws Exception
	{
		String str="-100";
		String type="java.lang.String";
		// Once any argument is given, two are required. A single argument throws
		// ArrayIndexOutOfBoundsException at args[1].
		if (args.length != 0)
		{
			str= args[0];
			type= args[1];
		}
		ConditionValueParser parser = new ConditionValueParser();
		parser.parse(str, type);
	}

	public final ConditionValue parse(String inputValue, String type)
												throws ParseException, Exception
	{
		// The order of these checks decides the parser when a type qualifies more than once:
		// numeric wins over boolean, and boolean wins over date.
		boolean isNumeric=PrimitiveUtil.canBeTreatedAsNumeric(type);
		if (isNumeric)
		{
			NumericConditionValueParser parser = 
					new NumericConditionValueParser(new StringReader(inputValue));
			return parser.parse(type);
		}
		else if (PrimitiveUtil.canBeTreatedAsBoolean(type)) 
		{
			BooleanConditionValueParser parser = 
								new BooleanConditionValueParser(new StringReader(inputValue));
			return parser.parse();
		}
		else if (PrimitiveUtil.canBeTreatedAsDate(type)) 
		{
			DateConditionValueParser parser = 
								new DateConditionValueParser(new StringReader(inputValue));
			return parser.parse();
		}
		else
		{
			// all types other than numeric, boolean or date are parsed as strings
			StringConditionValueParser parser = 
				new StringConditionValueParser(new StringReader(inputValue));
			return parser.parse(type);
		}
	}
}
