/*
 * Wraps one BaseAlias so the rule editor can ask it for names, class, member, parameter and return
 * types through IAliasHolder. The three constructors pick a mode: a plain alias, an alias tied to
 * an enumerated data type name, or a bare ruleset-result choice string with no alias at all. Most
 * getters answer only when the wrapped alias is the richer Alias subtype and otherwise return null
 * or false. Equality and hashing follow the wrapped alias, not the holder's other fields.
 */
package com.sap.brms.rom.edit.alias.impl;

import com.sap.brms.qrules.aliases.Alias;
import com.sap.brms.qrules.aliases.BaseAlias;
import com.sap.brms.qrules.aliases.StaticValueAlias;
import com.sap.brms.qrules.rom.AbstractGenericType;
import com.sap.brms.qrules.util.ClassAndMemberPair;
import com.sap.brms.qrules.util.MethodParam;
import com.sap.brms.rom.edit.IAliasHolder;
import com.sap.brms.rom.edit.ProjectEntry;

import java.util.ArrayList;
import java.util.List;

public class AliasHolder implements IAliasHolder {
	private BaseAlias alias;
	private boolean isAliased;
	private String viewingLocale;
	private String dataTypeName;
	boolean isenumeratedDataType = false;
	private String rulesetResultChoice;
	private ProjectEntry prjEntry;

	public AliasHolder(ProjectEntry prjEntry, BaseAlias al, boolean isAliased) {
		this.prjEntry = prjEntry;
		this.alias = al;
		this.isAliased = isAliased;
		this.viewingLocale = prjEntry.getViewingLocale();
		isenumeratedDataType = false;
	}

	public AliasHolder(ProjectEntry prjEntry, BaseAlias al, boolean isAliased,
			String dataTypeName) {
		this.prjEntry = prjEntry;
		this.alias = al;
		this.isAliased = isAliased;
		this.viewingLocale = prjEntry.getViewingLocale();
		// Only this constructor sets the flag, which lets getClassName report dataTypeName for a
		// StaticValueAlias.
		isenumeratedDataType = true;
		this.dataTypeName = dataTypeName;
	}

	/**
	 * Only the choice string is set here: alias stays null and isAliased false, so the name and
	 * class getters return the string and the Alias-based getters return null.
	 */
	public AliasHolder(String rulesetResultChoice) {
		this.rulesetResultChoice = rulesetResultChoice;
	}

	@Override
	public String getAliasName() {
		// A ruleset-result choice wins over any alias; a localized name is used only when aliased
		// and a viewing locale exists, otherwise the default name.
		if (rulesetResultChoice != null)
			return rulesetResultChoice;
		else if (isAliased && viewingLocale != null) {
			return alias.getAliasName(viewingLocale);
		} else {

			return alias.getDefaultName();
		}
	}

	@Override
	public String getClassName() {
		if (rulesetResultChoice != null)
			return rulesetResultChoice;
		else if (isenumeratedDataType && alias instanceof StaticValueAlias) {
			return dataTypeName;
		} else if (alias instanceof Alias) {
			return ((Alias) alias).getClassName();
		} else {
			return null;
		}
	}

	@Override
	public String getMappedDataTypeNameForParameter(int parameterIndex) {

		if (alias instanceof Alias) {
			Alias al = (Alias) alias;
			return al.getDataTypeAssignedToArgument(parameterIndex);
		} else
			return null;
	}

	@Override
	public String getMappedDataTypeNameForReturnType() {

		if (alias instanceof Alias) {
			Alias al = (Alias) alias;
			return al.getDataTypeAssignedToReturnValue();
		} else
			return null;
	}

	@Override
	public String getMemberName() {
		if (alias instanceof Alias) {
			return ((Alias) alias).getMemberName();
		} else {
			return null;
		}
	}

	@Override
	public String[] getParameterTypes() {
		if( alias instanceof  Alias) {
		 Alias al = (Alias) alias;

		// The count comes from the alias, and the types from its ClassAndMemberPair by index
		// 0..count-1; zero params yields an empty array.
		int paramCount = al.getNumberOfParams();
		List<String> paramType = new ArrayList<String>();
		ClassAndMemberPair cp = al.getPair();
		for (int i = 0; i < paramCount; ++i) {
			String type = cp.getParamType(i);
			paramType.add(type);
		}
		return paramType.toArray(new String[0]);
		}
		else{
			return null;
		}
	}

	@Override
	public String[] getParameterTypesWithGenericInformation() {
		if( alias != null && alias instanceof  Alias) {
		Alias al = (Alias) alias;
		List<String> paramTypes = new ArrayList<String>();

		ClassAndMemberPair cmp = al.getPair();
		List<MethodParam> params = cmp.getParamObjects();
		for (MethodParam param : params) {
			AbstractGenericType genericParamType = param
					.getParamGenericType();
			// Each MethodParam contributes one entry, preferring its generic type's string form
			// and falling back to the plain type name.
			if (genericParamType != null) {
				paramTypes.add(genericParamType.toString());
			} else {
				paramTypes.add(param.getParamType());
			}
		}
		return paramTypes.toArray(new String[0]);
		}
		else{
			return null;
		}
	}

	@Override
	public String getReturnType() {
		// Unlike the other getters this works for any BaseAlias kind, needing only a non-null
		// alias.
		if (alias != null)
			return alias.getReturnType();
		return null;
	}

	@Override
	public String getGenericReturnType() {
		if (alias != null && alias instanceof Alias) {
			Alias al = (Alias) alias;
			AbstractGenericType genericReturnType = al.getGenericReturnType();
			// No fallback to getReturnType: without generic information this yields null.
			if (genericReturnType != null) {
				return genericReturnType.toString();
			}
		}
		return null;
	}

	@Override
	public String getVariableName() {
		if (alias instanceof Alias) {
			return ((Alias) alias).getVarName();
		} else {
			return null;
		}
	}

	public BaseAlias getAlias() {
		return alias;
	}

	@Override
	public boolean isXMLAlias() {
		if (alias instanceof Alias) {
			return ((Alias) alias).isXmlAlias();
		} else {
			return false;
		}
	}

	@Override
	public boolean hasVarArgs() {
		if (alias instanceof Alias) {
			return ((Alias) alias).isVarArgs();
		}
		return false;
	}

	@Override
	public int hashCode() {
		// Hashing on the wrapped alias keeps equal holders in the same bucket; with no alias the
		// identity hash is used.
		return alias != null ? alias.hashCode() : super.hashCode();
	}

	@Override
	public boolean equals(Object obj) {

		if (obj instanceof AliasHolder) {
			// This local shadows the field and holds the other holder's alias; when that is null,
			// only the same instance counts as equal.
			BaseAlias alias = ((AliasHolder) obj).getAlias();
			if (alias == null)
				return obj == this;
			return alias.equals(this.alias);
		}
		return super.equals(obj);
	}

}
