/*
 * Turns rule values into SimpleExp expression nodes. The list-taking getSimpleExp casts its value
 * to Alias and builds one of three references: a VariableReference when a variable name is set,
 * else an XmlReference for XML aliases, else a class Reference. It then appends every given
 * Argument in list order. The typed overload accepts a literal string, an Alias (routed to the
 * first overload with no arguments) or a Reference; anything else gives null.
 */
package com.sap.brms.qrules.romoperations;

import com.sap.brms.qrules.aliases.Alias;
import com.sap.brms.qrules.rom.Argument;
import com.sap.brms.qrules.rom.Primitive;
import com.sap.brms.qrules.rom.Reference;
import com.sap.brms.qrules.rom.SimpleExp;
import com.sap.brms.qrules.rom.VariableReference;
import com.sap.brms.qrules.rom.XmlReference;
import com.sap.brms.qrules.util.PrimitiveUtil;

import java.util.List;

public class ExpressionHelper {
	public static Reference getReference(Alias alias){
		Reference ref = new Reference(alias.getClassName(),alias.getMemberName());
		ref.setIsStatic(alias.isStatic());
		return ref;
	}

	public static SimpleExp getSimpleExp(Object value, List args){
		Alias al = (Alias) value;
		SimpleExp exp = null;
		// The variable name is checked first, so an alias that has one yields a VariableReference
		// even if it is also an XML alias.
		if(al.getVarName()!=null){
			VariableReference varref = ExpressionHelper.getVariableReference(al);
			if (args != null)
				for (int i = 0; i < args.size(); i++)
					varref.addArgument((Argument) args.get(i));
			return new SimpleExp(varref);
		}else{
			if(al.isXmlAlias()){
				XmlReference xmlref = ExpressionHelper.getXmlReference(al);
				if (args != null)
					for (int i = 0; i < args.size(); i++)
						xmlref.addArgument((Argument) args.get(i));
				return new SimpleExp(xmlref);
			}else{
				Reference ref = getReference(al);
				ref.setIsStatic(al.isStatic());
				if (args != null)
					for (int i = 0; i < args.size(); i++)
						ref.addArgument((Argument) args.get(i));
				return new SimpleExp(ref);
			}
		}
	}

	public static SimpleExp getSimpleExp(Object value, String type, String defaultString) {
		// A string equal to defaultString counts as no value and falls through to the final null.
		if(value!=null && value instanceof String && !value.equals(defaultString)){
			String ss = (String)value;
			try{
				// The parsed object is discarded; parsing only checks that the literal fits the
				// type, and any exception from it makes the method return null.
				if(!type.equals("java.lang.Object")){
					PrimitiveUtil.getPrimitiveObject(type, ss);
				}
				return new SimpleExp(new Primitive(ss));
			}catch(Exception e){
				return null;
			}
		}else if( value instanceof Alias){
			return getSimpleExp(value,null);
		}else if( value instanceof Reference){
			return getSimpleExpForReference(value);
		}
		return null;
	}
	public static VariableReference getVariableReference(Alias al){
		return new VariableReference(al.getVarName(), al.getMemberName() );
	}
	public static XmlReference getXmlReference(Alias al){
		return new XmlReference(al.getMemberName(), al.getSchemaName(),
				al.getXpath(), al.getElementName(), al.getPropName(),
				al.getReturnType());
	}
	private static SimpleExp getSimpleExpForReference(Object value){
		Reference ref =(Reference)value;
		return new SimpleExp(ref);
	}
}
