/*
 * Edits one vocabulary definition: a Variable with a return type, a name and a right-hand-side
 * list of SimpleExp values. The constructor keeps the given Variable as both the original and the
 * working variable, builds cached expression entries from its right-hand side, and snapshots its
 * metadata. Setters change the working variable and mirror each change into the working metadata,
 * which isMetaDataModified compares against the initial snapshot. save validates the cached
 * entries, writes them back as the right-hand side, deep-copies the working variable into the
 * original and registers or updates the definition with the first vocabulary entry. abandonChanges
 * rebuilds the working variable from that copy.
 */
package com.sap.brms.rom.edit.impl;

import com.sap.brms.rom.edit.DataTypeEntry;
import com.sap.brms.rom.edit.DefinitionEntry;
import com.sap.brms.rom.edit.EnumeratedDataEntry;
import com.sap.brms.rom.edit.ExpressionEntry;
import com.sap.brms.rom.edit.PropertiesEntry;
import com.sap.brms.rom.edit.RuleEditorAPIBaseInterface;
import com.sap.brms.rom.edit.RuleEditorException;
import com.sap.brms.rom.edit.VocabularyEntry;
import com.sap.brms.rom.edit.helper.Validator;
import com.sap.brms.rom.edit.impl.util.RuleEditorHelper;
import com.sap.brms.rom.edit.internal.BaseRuleEditorAPIContext;
import com.sap.brms.rom.edit.internal.RuleEditorFactory;
import com.sap.ndb.rules.alias.Alias;
import com.sap.ndb.rules.alias.AliasSet;
import com.sap.ndb.rules.alias.BaseAlias;
import com.sap.ndb.rules.core.AbstractReference;
import com.sap.ndb.rules.core.CoreFactory;
import com.sap.ndb.rules.core.SimpleExp;
import com.sap.ndb.rules.core.ValueDomain;
import com.sap.ndb.rules.core.VarSelection;
import com.sap.ndb.rules.core.Variable;
import com.sap.ndb.rules.core.VariableType;
import com.sap.ndb.rules.utils.PrimitiveUtil;
import com.sap.ndb.rules.utils.RomFactory;
import com.sap.ndb.studio.rules.api.REAPIActivator;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.emf.common.util.BasicEList;
import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.util.EcoreUtil;

/**
 * Implementation of {@link DefinitionEntry}
 *
 */
public class DefinitionEntryImpl implements DefinitionEntry, AbstractRuleEditorOperations, Serializable
{

	private static final long				serialVersionUID	= 3366235325546490533L;

	/**
	 * Names that setName refuses as definition names; the candidate is trimmed first, so " int "
	 * is refused as "int".
	 */
	public static final String[]			primitiveReturnType	= new String[]{
		"int", "short", "byte", "long", "boolean", "double", "float", "char", "java.lang.String"
	};

	/**
	 * Cast to BaseRuleEditorAPIContext in createDefinitionExpression to reach the factory that
	 * builds expression entries.
	 */
	protected RuleEditorAPIContext			apiContext;

	// This is an original variable in Voc not the new formed and dropped
	// variable.
	protected Variable						originalVariable;

	/**
	 * Working variable that every setter edits. The constructor makes it the same object as
	 * originalVariable; they only diverge once save or abandonChanges replaces one of them with a
	 * deep copy.
	 */
	protected Variable						variable;

	/**
	 * Alias set taken from the vocabulary. It is used to check new names and to resolve and print
	 * aliased values.
	 */
	protected AliasSet						aSet;

	/**
	 * True until a successful save adds the definition to its vocabulary entry. It also makes
	 * abandonChanges call removeFromParent.
	 */
	protected boolean						newlyAdded;

	protected boolean						isCommonDef;

	// To make it pure editor caching values.
	protected List							valueEntries;

	/**
	 * Entries created by addExpression that save must leave out. addTheExpressionToDefinition
	 * takes an entry off this list once it is confirmed.
	 */
	protected List							newlyAddedDefEntries;

	protected List							disallow;

	/**
	 * Set only by save and setModified; nothing here resets it to false.
	 */
	protected boolean						isModified;

	// To avoid NPE in cases the RHS has currently no Values.
	protected String						varType				= "";

	private PropertiesEntry					props;

	/**
	 * Metadata snapshot taken at construction. abandonChanges puts it back after rebuilding, so
	 * isMetaDataModified always compares against this first state.
	 */
	protected DefinitionMetaData			initialDefinitionMetaData;

	/**
	 * Metadata mirror of the working variable. Each setter updates it alongside the variable, and
	 * equals compares two definitions by it.
	 */
	protected DefinitionMetaData			workingDefinitionMetaData;

	/**
	 * Set by abandonChanges on a newly added definition. A later save then updates the vocabulary
	 * entry instead of adding the definition again.
	 */
	protected boolean						isAbandonChangesCalled	= false;

	protected RuleEditorAPIBaseInterface	parent;

	/**
	 * Vocabulary that resolves data types, checks name uniqueness and supplies the vocabulary
	 * entry that save registers with.
	 */
	protected IVocabulary					vocab;

	/**
	 * Constructor for DefinitionEntryImpl
	 *
	 * @param con
	 */
	public DefinitionEntryImpl(RuleEditorAPIContext con, RuleEditorAPIBaseInterface parent,
		IVocabulary v, Variable var, boolean isCommon, boolean isNewlyAdded) throws RuleEditorException
	{
		this.apiContext = con;
		this.aSet = v.getAliasset();
		this.isCommonDef = isCommon;
		this.vocab = v;
		this.originalVariable = var;
		this.varType = this.originalVariable.getType(); // Vardef
		this.variable = (Variable)originalVariable;
		newlyAdded = isNewlyAdded;
		isAbandonChangesCalled = false;
		valueEntries = new ArrayList();
		newlyAddedDefEntries = new ArrayList();
		disallow = new ArrayList();
		// Order matters: the expression cache is filled first, and initializeMetaData needs at
		// least one right-hand-side expression, because it reads element 0.
		initialize();
	}

	/**
	 * Initialization
	 */
	private void initialize() throws RuleEditorException
	{
		getValueEntries();
		initializeMetaData();
	}

	public Variable getVariable()
	{
		return this.originalVariable;
	}

	public Variable getCurrentVariable()
	{
		return this.variable;
	}

	public boolean isCalculatedAttribute()
	{
		// Reads the working variable, so an unsaved setVariableType call is already reflected
		// here.
		return VariableType.CALCULATED.equals(this.variable.getVartype());
	}

	public String getName()
	{
		return getVariableName();
	}

	/**
	 *
	 * @param name
	 * @throws RuleEditorException
	 *             this will throw exception when there are errors setting the
	 *             name to variable.
	 */
	public void setName(String name) throws RuleEditorException
	{
		if (name == null)
		{
			throw new RuleEditorException("Definition Name can not be null");
		}
		// Trimming comes before every check, so reserved-word, syntax, alias and uniqueness checks
		// all see the stored form.
		name = name.trim();
		if (Arrays.asList(this.primitiveReturnType).contains(name))
		{
			throw new RuleEditorException("Reserved Word is not allowed");
		}

		RuleEditorHelper.checkEntityName(name, false);
		// Rejects a name that clashes with an alias in the alias set; the uniqueness check on the
		// next call then covers other definitions in the vocabulary.
		RuleEditorHelper.checkAliasNameValidation(aSet, name, null);

		// Naming Conflict for every type.
		checkNamingConflictForNormalDef(name);
		// Variable and working metadata are only updated after all checks pass, so a rejected name
		// leaves both unchanged.
		variable.setName(name);
		this.workingDefinitionMetaData.name = name;
	}

	public String getReturnType()
	{
		String retType = variable.getType();
		return retType;
	}

	public void setReturnType(String type)
	{
		// varType is type in the Variable
		// Resetting the value according to type of RHS.
		DataTypeEntry dataType = null;

		try
		{
			// A failed lookup is only logged, and dataType stays null; that value later chooses
			// between the unsupported branch and a plain default.
			dataType = vocab.getDataType(type);

		}
		catch (RuleEditorException e)
		{
			REAPIActivator.getLogger().log(e.getLocalizedMessage(), e, IStatus.ERROR);
		}

		if (type != null)
		{

			String actualType = type;
			// Placeholder expression. It stays empty only when a data type's first enumerated
			// value is dynamic and resolves to no Alias.
			SimpleExp defaultExp = CoreFactory.eINSTANCE.createSimpleExp();
			// under guard 'varType' is the type in the variable

			if (!varType.equals(actualType))
			{

				// Nothing happens when the new type equals the current varType. Otherwise the
				// variable type and varType are updated before the default value is chosen.
				setActualReturnType(actualType);
				varType = actualType;

				// if its Primitive or String
				if (PrimitiveUtil.canBeTreatedAsPrimitive(actualType))
				{
					// Primitive or String: the right-hand side becomes the type's default literal.
					String defaultValue = RuleEditorHelper.getDefaultValueForType(actualType);
					defaultExp = RomFactory.createPrimitiveSimpleExpression(defaultValue);

				}
				else
				{
					// else its either a date or a data type
					boolean isDateType = PrimitiveUtil.canBeTreatedAsDate(actualType);
					if (isDateType)
					{
						String defaultValue = RuleEditorHelper.getDefaultValueForType(actualType);
						defaultExp = RomFactory.createPrimitiveSimpleExpression(defaultValue);
					}
					else
					{
						// A type that is neither primitive, String nor date must be a known data
						// type; if it is not, the call fails here.
						if (dataType == null)
						{
							throw new UnsupportedOperationException("Operation Not Supported");
						}
						// means Data type and need to give that dummy value and
						// check if you
						// can make alias out of it

						EnumeratedDataEntry[] enumeratedDatas = dataType.getEnumeratedDatas();
						if (enumeratedDatas.length > 0)
						{
							// Only the first enumerated value is used. A static value becomes a
							// literal; a dynamic one is looked up as an alias and used only if it
							// is an Alias.
							String value = enumeratedDatas[0].getValue();
							if (enumeratedDatas[0].isStatic())
							{
								defaultExp = RomFactory.createPrimitiveSimpleExpression(value);
							}
							else
							{

								final BaseAlias alias = RuleEditorHelper.getAlias(aSet, null, value);
								if (alias != null && alias instanceof Alias)
								{
									defaultExp = RomFactory.createExpression((Alias)alias);
								}
							}

						}
						else
						{
							// we need to know what default value gives what
							// basetype?
							String defaultValue = RuleEditorHelper.getDefaultValueForType(actualType);
							defaultExp = RomFactory.createPrimitiveSimpleExpression(defaultValue);
						}

					}
				}
				// lets set the actual type of the value.
				if (dataType != null)
				{
					// A data type's expression carries the data type's base type rather than the
					// data type name.
					defaultExp.setType(dataType.getBaseType());
				}
				else
				{
					defaultExp.setType(actualType);
				}

				// Update the metadata.
				this.workingDefinitionMetaData.returntype = actualType;

				// setting values.
				EList<SimpleExp> rExp = new BasicEList(1);

				rExp.add(defaultExp);
				// The right-hand side is replaced by this single default expression. Clearing the
				// cache afterwards makes the next getValueEntries rebuild entries from it.
				setRHSValue(rExp);
				valueEntries.clear();
			}
		}
	}

	protected BaseAlias getAlias(String aliasString)
	{
		return RuleEditorHelper.getAlias(aSet, null, aliasString);
	}

	public String getValueString()
	{

		return RuleEditorHelper.getAliasedString(getRHSValue(), aSet, null, getDataTypeEntry());
	}

	public ExpressionEntry[] getValueEntries() throws RuleEditorException
	{
		// The cache is trusted whenever it is non-empty. Callers that change the right-hand side
		// must clear valueEntries, or stale entries are returned.
		if (this.valueEntries.size() != 0)
		{
			return (ExpressionEntry[])valueEntries.toArray(new ExpressionEntry[valueEntries.size()]);
		}

		valueEntries.clear();
		String type = varType;
		boolean isNumeric = PrimitiveUtil.canBeTreatedAsNumeric(type);
		EList<SimpleExp> expList = getRHSValue();
		DataTypeEntry dEntry = getDataTypeEntry();
		String dataTypeName = null;
		if (dEntry != null)
		{
			dataTypeName = dEntry.getName();
		}
		boolean isDateType = PrimitiveUtil.canBeTreatedAsDate(type);
		if (expList != null)
		{
			for (int i = 0; i < expList.size(); i++)
			{
				SimpleExp sexp = expList.get(i);
				// For date types the first expression is the absolute date and may be dynamic;
				// later ones are relative offsets. Example: three date expressions give index 0
				// absolute and dynamic, and indexes 1 and 2 relative and not dynamic. For non-date
				// types every entry may be dynamic.
				boolean isRelativeDateAllowed = isDateType && (i != 0);
				boolean isAbsoluteDateAllowed = isDateType && (i == 0);
				boolean isDynamicValueAllowed = !isDateType || (isDateType && (i == 0));
				ExpressionEntry entry = createDefinitionExpression(sexp, isNumeric, type, dataTypeName,
					isRelativeDateAllowed, isAbsoluteDateAllowed, isDynamicValueAllowed);
				valueEntries.add(entry);
			}
		}
		return (ExpressionEntry[])valueEntries.toArray(new ExpressionEntry[valueEntries.size()]);
	}

	/*
	 * creates the definition expression
	 */

	protected ExpressionEntry createDefinitionExpression(SimpleExp sexp, boolean isNumeric, String type, String dataType,
		boolean isRelativeDateAllowed, boolean isAbsoluteDateAllowed, boolean isDynamicValueAllowed) throws RuleEditorException
	{
		// The factory receives the context, this definition, the vocabulary, the expression, the
		// type, the data type name and the dynamic flag.
		RuleEditorFactory factory = ((BaseRuleEditorAPIContext)apiContext).getReFactory();
		ExpressionEntry entry = factory.createDefinitionExpressionEntry(apiContext, this, vocab, sexp,
			type, dataType, isDynamicValueAllowed);
		return entry;
	}

	/**
	 * Loads the value entries and removes the given expression entry from the
	 * newly added entries.
	 *
	 * @param expressionEntry
	 * @throws RuleEditorException
	 */
	protected void addTheExpressionToDefinition(ExpressionEntry expressionEntry) throws RuleEditorException
	{
		// Fills the cache if it is empty. Removing the entry from the pending list lets the next
		// save include it.
		getValueEntries();
		newlyAddedDefEntries.remove(expressionEntry);
	}

	public ExpressionEntry addExpression(int index) throws RuleEditorException
	{

		ExpressionEntry[] entries = getValueEntries();
		if (entries == null)
		{
			return null;
		}
		int size = entries.length;
		// Index may equal the size, which appends. Example: with 2 entries, indexes 0 to 2 are
		// accepted and 3 is rejected.
		if (index < 0 || index > size)
		{
			throw new RuleEditorException("Index " + String.valueOf(index) + " out of range. Size: "
				+ String.valueOf(size));
		}

		else
		{
			// Only definitions that allow complex values, such as numeric or suitable date types,
			// may gain extra expressions.
			if (canValueBeComplex())
			{
				String type = varType;
				SimpleExp defaultExp = null;
				boolean isNumeric = PrimitiveUtil.canBeTreatedAsNumeric(type);

				/*
				 * parameters required for rhs of date
				 */
				boolean isDateType = PrimitiveUtil.canBeTreatedAsDate(type);
				// An added date expression is always a relative, non-dynamic offset; only the
				// first date expression may be absolute.
				boolean isRelativeDateAllowed = isDateType;
				boolean isAbsoluteDateAllowed = false;
				boolean isDynamicValueAllowed = !isDateType;

				DataTypeEntry entry = getDataTypeEntry();
				String dataTypeName = null;
				if (entry != null)
				{
					isNumeric = PrimitiveUtil.canBeTreatedAsNumeric(entry.getBaseType());
					defaultExp = createDefaultExpForVarWhoseReturnTypeIsDataType(entry.getName());
					dataTypeName = entry.getName();
				}
				else
				// Not a data type.
				{
					isNumeric = PrimitiveUtil.canBeTreatedAsNumeric(type);
					String defaultValue = RuleEditorHelper.getDefaultValueForType(type);
					defaultExp = RomFactory.createPrimitiveSimpleExpression(defaultValue);
					defaultExp.setType(type);
				}
				ExpressionEntry ete = createDefinitionExpression(defaultExp, isNumeric, type, dataTypeName,
					isRelativeDateAllowed, isAbsoluteDateAllowed, isDynamicValueAllowed);
				((BaseExpressionEntryImpl)ete).setNewlyAdded(true);

				// The entry goes into the cache and the pending list but not into the variable.
				// save leaves it out until addTheExpressionToDefinition confirms it.
				this.valueEntries.add(index, ete);
				newlyAddedDefEntries.add(ete);
				return ete;
			}

			else
			{
				throw new RuleEditorException("Value cannot have complex expressions");
			}
		}

	}

	public ExpressionEntry getExpression(int index) throws RuleEditorException
	{
		ExpressionEntry[] entries = getValueEntries();
		int size = entries.length;

		// Unlike addExpression, the size itself is out of range here.
		if ((index < 0) || (index >= size))
		{
			throw new RuleEditorException("Index " + String.valueOf(index) + " out of range. Size: "
				+ String.valueOf(size));
		}
		return entries[index];

	}

	public void deleteExpressionFromValue(ExpressionEntry exp)
	{
		// At least one expression must remain. Removal only touches the cache; the variable's
		// right-hand side changes on the next save.
		if (valueEntries.size() == 1)
		{
			throw new UnsupportedOperationException("There should be atleast one Expression for Definition Value.");
		}
		valueEntries.remove(exp);
	}

	public boolean canValueBeComplex() throws RuleEditorException
	{
		String type = varType;
		if (type == null)
		{
			return false;
		}
		// Data types never allow complex values, whatever their base type.
		final DataTypeEntry dataType = vocab.getDataType(type);
		// for data types
		if (dataType != null)
		{
			return false;
		}
		final ExpressionEntry[] expArray = getValueEntries();
		if (PrimitiveUtil.canBeTreatedAsDate(type) && (expArray.length > 0))
		{
			// For a date with entries, the answer depends on the first entry: false when it is
			// static, true otherwise. A date with no entries yet allows it.
			return !expArray[0].isStatic();
		}
		if (PrimitiveUtil.canBeTreatedAsDate(type) && (expArray.length == 0))
		{
			return true;
		}

		// Remaining types allow complex values only when numeric; for example String and boolean
		// do not.
		return PrimitiveUtil.canBeTreatedAsNumeric(type);
	}

	/**
	 * Save will validate the expressions, combine them and set them to RHS.
	 * Updates the RHS value string of Var Entry with new string value
	 *
	 * @throws RuleEditorException
	 */
	public void save() throws RuleEditorException
	{

		// Make sure the expression is valid.
		getValueEntries();
		// Snapshot of the cache minus pending entries; only these are validated and written.
		List expressionsTobeSaved = new ArrayList();
		expressionsTobeSaved.addAll(this.valueEntries);

		expressionsTobeSaved.removeAll(newlyAddedDefEntries);

		boolean isValid = false;
		try
		{
			// Validator failures are reported with the same message as an invalid result, so the
			// caller sees one error either way.
			isValid = Validator.isAValidComplexExpression((ExpressionEntry[])expressionsTobeSaved
				.toArray(new ExpressionEntry[0]));
		}
		catch (RuleEditorException e)
		{
			throw new RuleEditorException("Expression is not valid");

		}
		if (!isValid)
		{
			throw new RuleEditorException("Expression is not valid");

		}
		if (expressionsTobeSaved.size() > 0)
		{
			// reset the operator in the first expression being saved.
			BaseExpressionEntryImpl exp = (BaseExpressionEntryImpl)expressionsTobeSaved.get(0);
			// The first saved expression has its operator reset, since it has nothing before it to
			// combine with.
			exp.resetOperator();

		}

		if (expressionsTobeSaved.size() > 0)
		{

			EList<SimpleExp> expList = new BasicEList();

			for (int i = 0; i < expressionsTobeSaved.size(); i++)
			{
				BaseExpressionEntryImpl expEntry = (BaseExpressionEntryImpl)expressionsTobeSaved.get(i);
				SimpleExp exp = expEntry.getExp();
				expList.add(exp);
			}

			// The metadata value is the aliased text of the full saved list, printed without data
			// type context.
			workingDefinitionMetaData.value = RuleEditorHelper.getAliasedString(expList, aSet, null, null);

			setRHSValue(expList);

			newlyAddedDefEntries.clear();
			this.valueEntries.clear();
			// Pending entries not confirmed by now are dropped from the cache as well as the
			// pending list.
			this.valueEntries.addAll(expressionsTobeSaved);
			// Copying before addingToParent means the vocabulary receives a definition whose
			// original already matches the saved state.
			cloningOnSave();
			// Adding to the parent....
			addingToParent();
			setModified();
		}
		else
		{
			// An empty list is only rejected here, after validation has already run on it.
			REAPIActivator.getLogger().log("Value must contain atleast one Expression");
			throw new RuleEditorException("Value must have atleast one Expression");
		}
	}

	public void operateRecursively(AbstractRuleEdiorRecursiveOperation operation) throws RuleEditorException
	{
		// Visits the definition first, then each cached entry in list order; entries not yet
		// loaded into the cache are not visited.
		operation.operateOnDefinition(this);
		for (int i = 0; i < valueEntries.size(); i++)
		{
			BaseExpressionEntryImpl baseExpressionEntryImpl = (BaseExpressionEntryImpl)valueEntries.get(i);
			baseExpressionEntryImpl.operateRecursively(operation);
		}

	}

	public void abandonChanges() throws RuleEditorException
	{
		if (originalVariable != null)
		{
			// Replaces the working variable with a deep copy of the last saved original, so
			// discarded edits never reach originalVariable.
			variable = (Variable)EcoreUtil.copy(originalVariable);
			varType = variable.getType();
			DefinitionMetaData initial = initialDefinitionMetaData;
			// Rebuilds both snapshots from the restored variable, then puts back the earlier
			// initial snapshot so modification checks keep their baseline.
			initializeMetaData();
			initialDefinitionMetaData = initial;
		}
		if (newlyAdded)
		{
			isAbandonChangesCalled = true;
			removeFromParent();

		}
		// Clearing the cache makes the next read rebuild entries from the restored right-hand
		// side.
		valueEntries.clear();
	}

	protected void removeFromParent() throws RuleEditorException
	{
		// Hook for subclasses.
	}

	protected String getVariableName()
	{
		return variable.getName();
	}

	protected void setActualReturnType(String type)
	{
		variable.setType(type);

	}

	/**
	 * Replaces the whole right-hand side in place: clear first, then add all, so the result holds
	 * exactly the given list.
	 */
	protected void setRHSValue(List<SimpleExp> defaultExp)
	{

		variable.getSimpleexp().clear();
		variable.getSimpleexp().addAll(defaultExp);

	}

	protected EList<SimpleExp> getRHSValue()
	{
		return variable.getSimpleexp();

	}

	protected void cloningOnSave()
	{
		// Deep copy, so later edits to the working variable leave the saved original untouched.
		originalVariable = (Variable)EcoreUtil.copy(variable);
	}

	private void addingToParent() throws RuleEditorException
	{
		if (vocab != null)
		{
			VocabularyEntry[] vocabulatyEntries = vocab.getVocabulatyEntries();
			// Only the first vocabulary entry is used; an empty array fails on the index before
			// the null check runs.
			VocabularyEntryImpl veImpl = (VocabularyEntryImpl)vocabulatyEntries[0];

			if (veImpl == null)
			{
				throw new IllegalArgumentException("Vocabulary entry is null");
			}

			// First successful save adds the definition and clears newlyAdded, so every later save
			// takes the update branch.
			if (newlyAdded && !isAbandonChangesCalled)
			{
				// means Add the Variable to veImpl.
				veImpl.addChildToParent(this);
				newlyAdded = false;
			}
			else
			{
				veImpl.updateDefinition(this);
			}
		}
	}

	protected boolean isMetaDataModified()
	{
		// Field-by-field comparison through DefinitionMetaData.equals, so undoing a change by hand
		// counts as unmodified.
		return !initialDefinitionMetaData.equals(workingDefinitionMetaData);
	}

	protected void initializeMetaData()
	{
		// Requires non-null descriptions, value domain and selection objects and a non-empty
		// right-hand side; the value is stored as readable text of expression 0 only.
		String comments = variable.getDescriptions().getDefaultDescription();
		ValueDomain vDomain = variable.getValueDomain();
		String valueType = vDomain.getType();

		VarSelection sel = variable.getSelection();
		String selectionType = sel.getType();

		boolean isMultipleLine = sel.isIsMultiLine();
		String valueOfVar = ((SimpleExp)variable.getSimpleexp().get(0)).toReadableString();
		initialDefinitionMetaData = new DefinitionMetaData(variable.getType(), variable.getName(), valueOfVar,
			comments, variable.getLength(), variable.getScale(), valueType, selectionType, isMultipleLine);

		try
		{
			// The working snapshot is a separate object, so setters can change it without touching
			// the initial one. A clone failure is only logged.
			workingDefinitionMetaData = (DefinitionMetaData)initialDefinitionMetaData.clone();

		}
		catch (CloneNotSupportedException cnse)
		{
			REAPIActivator.getLogger().log(cnse.getLocalizedMessage(), cnse, IStatus.WARNING);
		}

	}

	protected void setNewlyAdded()
	{
		setNewlyAdded(true);
	}

	protected void setNewlyAdded(boolean flag)
	{
		this.newlyAdded = flag;
	}

	protected void checkNamingConflictForNormalDef(String name) throws RuleEditorException
	{
		// The vocabulary decides uniqueness; a duplicate name fails with an exception instead of a
		// false return.
		boolean isUnique = vocab.isDefinitionNameUnique(name);
		if (!isUnique)
		{
			throw new RuleEditorException("Definition name is not unique");
		}
	}

	public boolean isModified()
	{
		return isModified;
	}

	public String toString()
	{
		StringBuffer sb = new StringBuffer();

		// An assignable variable prints as "Variable Def", any other as "Fixed Def". The value is
		// aliased without data type context.
		if (variable.isAssignable())
		{
			sb.append("Variable Def : ");
		}
		else
		{
			sb.append("Fixed Def : ");
		}

		sb.append(varType);
		sb.append(" ");
		sb.append(variable.getName());
		sb.append(" ");
		sb.append(RuleEditorHelper.getAliasedString(getRHSValue(), aSet, null, null));

		return sb.toString();
	}

	public String getAliasString()
	{
		StringBuffer sb = new StringBuffer();

		if (variable.isAssignable())
		{
			sb.append("Variable Def : ");
		}
		else
		{
			sb.append("Fixed Def : ");
		}

		sb.append(varType);
		sb.append(" ");
		sb.append(variable.getName());
		sb.append(" ");
		// Unlike toString, the value text here uses the definition's data type entry.
		sb.append(getValueString());

		return sb.toString();
	}

	public void setModified()
	{
		this.isModified = true;
	}

	public void clear()
	{
		this.valueEntries.clear();
		this.newlyAddedDefEntries.clear();
		this.disallow.clear();
	}


	/**
	 * Value snapshot of one definition's editable fields, used for change detection and for
	 * comparing definitions.
	 */
	static class DefinitionMetaData implements IMetaData, Cloneable
	{

		protected String							returntype;
		protected String							name;
		protected String							value;
		private String								description;
		private short								length;
		private short								scale;
		private String								valueType;
		private String								selectionType;
		private boolean								isMultiLine;

		public DefinitionMetaData(String returnType, String name, String value,
			String description, short length, short scale, String valueType, String selectionType, boolean isMultiLine)
		{

			super();
			this.returntype = returnType;
			this.name = name;
			this.value = value;
			this.description = description;
			this.length = length;
			this.scale = scale;
			this.valueType = valueType;
			this.selectionType = selectionType;
			this.isMultiLine = isMultiLine;
		}

		/**
		 * Leaves description, value type and selection type null, length and scale 0 and the
		 * multi-line flag false.
		 */
		public DefinitionMetaData(String returnType, String name, String value)
		{
			super();
			this.returntype = returnType;
			this.name = name;
			this.value = value;
		}

		public void setName(String varName)
		{
			this.name = varName;
		}

		public String getVarName()
		{
			return this.name;
		}

		public void setRetType(String retType)
		{
			returntype = retType;
		}

		public String getRetType()
		{
			return returntype;
		}

		public void setDescription(String description)
		{
			this.description = description;
		}

		public String getDescription()
		{
			return description;
		}

		public void setLength(short length)
		{
			this.length = length;
		}

		public short getLength()
		{
			return length;
		}

		public void setScale(short scale)
		{
			this.scale = scale;
		}

		public short getScale()
		{
			return this.scale;
		}

		public void setValueType(String valueType)
		{
			this.valueType = valueType;
		}

		public String getValueType()
		{
			return this.valueType;
		}

		public void setSelectionType(String selectionType)
		{
			this.selectionType = selectionType;

		}

		public String getSelectionType()
		{
			return this.selectionType;
		}

		public void setMultiLine(boolean isMultiLine)
		{
			this.isMultiLine = isMultiLine;

		}

		public boolean getMultiLine()
		{
			return this.isMultiLine;
		}

		public void setValue(String value)
		{
			this.value = value;
		}

		public String getValue()
		{
			return this.value;
		}

		public boolean equals(Object obj)
		{

			if (!(obj instanceof DefinitionMetaData))
			{
				return false;
			}
			DefinitionMetaData dmData = (DefinitionMetaData)obj;
			// Check for null values
			if (dmData == null)
			{
				return false;
			}

			String dmDataLength = String.valueOf(dmData.length);
			String dmDataScale = String.valueOf(dmData.scale);
			String dmDataIsMultiLine = String.valueOf(dmData.isMultiLine);

			// Two snapshots are equal when all nine fields match; null strings match only null.
			// Shorts and the boolean are compared by their string form, for example 10 and 10 give
			// "10" on both sides.
			if (isEqual(dmData.returntype, returntype) && isEqual(dmData.name, name) && isEqual(dmData.value, value)
				&& isEqual(dmData.description, description) && isEqual(dmData.valueType, valueType)
				&& isEqual(dmData.selectionType, selectionType)
				&& dmDataIsMultiLine.equals(String.valueOf(isMultiLine))
				&& dmDataLength.equals(String.valueOf(length)) && dmDataScale.equals(String.valueOf(scale)))
			{
				return true;
			}

			return false;
		}

		public int hashCode()
		{
			return super.hashCode();
		}

		private static boolean isEqual(String a, String b)
		{
			return (a == null) ? (b == null) : a.equals(b);
		}

		public boolean checkForNull(DefinitionMetaData mData)
		{

			// A null argument counts as containing nulls. Otherwise only the string fields of
			// either object can make the result true, since String.valueOf never returns null.
			if (mData == null)
			{
				return true;
			}
			String mDataLength = String.valueOf(mData.length);
			String mDataScale = String.valueOf(mData.scale);
			String mDataIsMultiLine = String.valueOf(mData.isMultiLine);
			if ((mData.returntype == null) || (mData.name == null) || (mData.value == null)
				|| (mData.description == null) || (mDataLength == null) || (mDataScale == null)
				|| (mData.valueType == null) || (mData.selectionType == null) || (mDataIsMultiLine == null))
			{
				return true;
			}
			String lengthValue = String.valueOf(this.length);
			String scaleValue = String.valueOf(this.scale);
			String isMultiLineValue = String.valueOf(this.isMultiLine);
			if ((returntype == null) || (name == null) || (value == null) || (description == null)
				|| (lengthValue == null) || (scaleValue == null) || (valueType == null)
				|| (selectionType == null) || (isMultiLineValue == null))
			{
				return true;
			}
			return false;
		}

		public Object clone() throws CloneNotSupportedException
		{
			super.clone();
			String creturntype = returntype;
			String cname = name;
			String cvalue = null;
			if (value != null)
			{
				cvalue = value;
			}
			String cdescription = description;
			short clength = length;
			short cscale = scale;
			String cvalueType = valueType;
			String cselectionType = selectionType;
			boolean cisMultiLine = isMultiLine;

			// The copy shares the field values, which are Strings and primitives, so the two
			// snapshots change independently through their setters.
			return new com.sap.brms.rom.edit.impl.DefinitionEntryImpl.DefinitionMetaData(creturntype, cname,
				cvalue, cdescription, clength, cscale, cvalueType, cselectionType, cisMultiLine);
		}
	}

	private DefinitionMetaData getWorkingMeatData()
	{
		return workingDefinitionMetaData;
	}

	public boolean equals(Object defEntry)
	{
		if (defEntry == null)
		{
			return false;
		}

		if (!(defEntry instanceof DefinitionEntryImpl))
		{
			return false;
		}
		// Two definitions are equal when their working metadata match, whatever their variables or
		// caches hold.
		return workingDefinitionMetaData.equals(((DefinitionEntryImpl)defEntry).getWorkingMeatData());
	}

	public int hashCode()
	{
		return super.hashCode();
	}

	public void makeDefinitionAssignable()
	{
		variable.setAssignable(true);
	}

	public void callSaveRecursivelyOnAllChildren() throws RuleEditorException
	{
		final int size = valueEntries.size();
		BaseExpressionEntryImpl beEntryImpl = null;

		// Children are saved from the last entry to the first, each after its own descendants, and
		// the definition itself is saved last.
		for (int i = size - 1; i >= 0; i--)
		{
			beEntryImpl = (BaseExpressionEntryImpl)valueEntries.get(i);
			beEntryImpl.callSaveRecursivelyOnAllChildren();
			beEntryImpl.save();
		}
		save();
	}

	private DataTypeEntry getDataTypeEntry()
	{
		DataTypeEntry entry = null;
		try
		{
			// Uses the working variable's type. A lookup error is logged and gives null, the same
			// as a type that is not a data type.
			entry = vocab.getDataType(getReturnType());
		}
		catch (RuleEditorException e)
		{
			REAPIActivator.getLogger().log(e.getLocalizedMessage(), e, IStatus.ERROR);
		}
		return entry;
	}

	private SimpleExp createDefaultExpForVarWhoseReturnTypeIsDataType(String type) throws RuleEditorException
	{
		SimpleExp defaultExp = null;
		String defaultValue = "";
		DataTypeEntry entry = getDataTypeEntry();
		if (entry != null)
		{

			// Only the first enumerated value is used; a data type with no enumerated values fails
			// on this index.
			final EnumeratedDataEntry data = entry.getEnumeratedDatas()[0];
			if (data != null)
			{
				defaultValue = data.getValue();
			}
		}
		else
		// Not a data type.
		{
			defaultValue = RuleEditorHelper.getDefaultValueForType(type);
		}

		// A value that names an alias becomes a reference typed with the alias return type. Any
		// other value becomes a literal typed with the data type's base type, or with the given
		// type when no data type exists.
		BaseAlias al = aSet.getAlias(defaultValue, null);
		if (al != null)
		{
			defaultExp = CoreFactory.eINSTANCE.createSimpleExp();
			AbstractReference ref = al.getReference();
			defaultExp.setAbstractreference(ref);
		}
		else
		// not aliased go for static
		{
			if (entry != null)
			{
				type = entry.getBaseType();
			}
			defaultExp = RomFactory.createPrimitiveSimpleExpression(defaultValue);
			defaultExp.setType(type);

		}

		if (al != null) // aliased
		{
			String javaType = al.getReturnType();

			defaultExp.setType(javaType);

		}
		return defaultExp;
	}

	public PropertiesEntry getPropertiesEntry()
	{
		return this.props;
	}

	public RuleEditorAPIBaseInterface getParent()
	{
		// Returns the vocabulary, not the parent passed to the constructor.
		return this.vocab;
	}

	public void setValueType(String valueType)
	{
		// Like every metadata setter below, it writes the variable and the working snapshot
		// together, keeping isMetaDataModified accurate.
		variable.getValueDomain().setType(valueType);
		workingDefinitionMetaData.setValueType(valueType);

	}

	public void setSelectionType(String selectionType)
	{

		VarSelection selection = variable.getSelection();
		selection.setType(selectionType);
		workingDefinitionMetaData.setSelectionType(selectionType);
	}

	public String getValueType()
	{

		return variable.getValueDomain().getType();

	}

	public String getSelectionType()
	{
		return variable.getSelection().getType();

	}

	public void setDescription(String description)
	{
		variable.getDescriptions().setDefaultDescription(description);
		workingDefinitionMetaData.setDescription(description);

	}

	public String getDescription()
	{
		return variable.getDescriptions().getDefaultDescription();
	}

	public void setLength(short length)
	{
		variable.setLength(length);
		workingDefinitionMetaData.setLength(length);

	}

	public short getLength()
	{
		return variable.getLength();
	}

	public void setScale(short scale)
	{
		variable.setScale(scale);
		workingDefinitionMetaData.setScale(scale);

	}

	public short getScale()
	{
		return variable.getScale();
	}

	public boolean isMultiLine()
	{
		return variable.getSelection().isIsMultiLine();
	}

	public void setMultiLine(boolean isMultiLine)
	{
		variable.getSelection().setIsMultiLine(isMultiLine);
		workingDefinitionMetaData.setMultiLine(isMultiLine);
	}

	public void setVariableType(String varType)
	{
		// The string must be a literal known to VariableType; getType returns that literal again.
		variable.setVartype(VariableType.get(varType));
	}

	public String getType()
	{
		return variable.getVartype().getLiteral();
	}

	public void addChildToParent(RuleEditorAPIBaseInterface i)
	{
	}

	public void removeChildFromParent(RuleEditorAPIBaseInterface reaBi)
	{
	}
}
