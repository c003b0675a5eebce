/*
 * Wraps one decision-table cell, either a condition cell or an action cell, and converts between
 * the cell's stored model objects and the alias text that an editor shows and accepts. Reads find
 * the layout, then the stub, then the value, which is keyed by the cell's reference id or by an
 * action value key. Writes check text or an alias holder, build an expression where an alias or
 * enumeration applies, and pass the result to DecisionTableOperationsHelper. Action cells also
 * keep a list of expression entries: getValueEntries fills it lazily, addExpression and
 * deleteExpression edit it, and only save writes it back. The constructor that ran fixes
 * isConditionCell, and the public methods branch on it.
 */
package com.sap.brms.rom.edit.impl;

import com.sap.brms.commons.logging.InternalLogger;
import com.sap.brms.commons.logging.LogManager;
import com.sap.brms.commons.logging.Logger;
import com.sap.brms.qrules.aliases.Alias;
import com.sap.brms.qrules.aliases.AliasSet;
import com.sap.brms.qrules.aliases.BaseAlias;
import com.sap.brms.qrules.aliases.StaticValueAlias;
import com.sap.brms.qrules.rom.Action;
import com.sap.brms.qrules.rom.ActionStub;
import com.sap.brms.qrules.rom.ActionStubLayout;
import com.sap.brms.qrules.rom.ActionValue;
import com.sap.brms.qrules.rom.ActionValueKey;
import com.sap.brms.qrules.rom.Argument;
import com.sap.brms.qrules.rom.Cell;
import com.sap.brms.qrules.rom.CompoundRangeExpression;
import com.sap.brms.qrules.rom.ConditionStub;
import com.sap.brms.qrules.rom.ConditionStubLayout;
import com.sap.brms.qrules.rom.ConditionValue;
import com.sap.brms.qrules.rom.DecisionTable;
import com.sap.brms.qrules.rom.Expression;
import com.sap.brms.qrules.rom.Primitive;
import com.sap.brms.qrules.rom.RangeExpression;
import com.sap.brms.qrules.rom.Reference;
import com.sap.brms.qrules.rom.SimpleExp;
import com.sap.brms.qrules.rom.SimpleExpList;
import com.sap.brms.qrules.rom.SimpleRangeExpression;
import com.sap.brms.qrules.rom.TableLayout;
import com.sap.brms.qrules.rom.VariableReference;
import com.sap.brms.qrules.rom.XmlAction;
import com.sap.brms.qrules.rom.XmlReference;
import com.sap.brms.qrules.romoperations.DecisionTableOperationsHelper;
import com.sap.brms.qrules.romoperations.RomFactory;
import com.sap.brms.qrules.util.ClassAndMemberPair;
import com.sap.brms.qrules.util.ConditionValueParser;
import com.sap.brms.qrules.util.ParseException;
import com.sap.brms.qrules.util.PrimitiveUtil;
import com.sap.brms.rom.edit.ActionEntry;
import com.sap.brms.rom.edit.ActionStubEntry;
import com.sap.brms.rom.edit.ArgumentEntry;
import com.sap.brms.rom.edit.CellEntry;
import com.sap.brms.rom.edit.ConditionStubEntry;
import com.sap.brms.rom.edit.DataTypeEntry;
import com.sap.brms.rom.edit.DecisionTableEntry;
import com.sap.brms.rom.edit.EnumeratedDataEntry;
import com.sap.brms.rom.edit.ExpressionEntry;
import com.sap.brms.rom.edit.IAliasHolder;
import com.sap.brms.rom.edit.ProjectEntry;
import com.sap.brms.rom.edit.RuleEditorAPIBaseInterface;
import com.sap.brms.rom.edit.RuleEditorException;
import com.sap.brms.rom.edit.RulesetEntry;
import com.sap.brms.rom.edit.alias.impl.AliasHolder;
import com.sap.brms.rom.edit.constant.MessageID;
import com.sap.brms.rom.edit.helper.DateHelper;
import com.sap.brms.rom.edit.helper.RuleEditHelper;
import com.sap.brms.rom.edit.helper.Validator;
import com.sap.brms.rom.edit.impl.util.RuleEditorHelper;
import com.sap.brms.rom.edit.internal.BaseRuleEditorAPIContext;
import com.sap.brms.rom.edit.internal.RuleEditorFactory;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;
import java.util.logging.Level;

/**
 * Represents an entry for one of the cells present in decision table.
 */
public class CellEntryImpl implements CellEntry, Serializable {
    /**
     * Logger instance
     */
    private static transient Logger logger = LogManager.getLogger(CellEntry.class);

    /**
     * It stores the reference to DecisionTableEntry.
     */

    private DecisionTableEntry decisionTableEntry;

    /**
     * It stores the reference to ConditionStubEntry.
     */

    private ConditionStubEntry csEntry;

    /**
     * It stores the reference to ActionStubEntry.
     */

    private ActionStubEntry asEntry;

    /**
     * The index of ConditionStubLayout
     */
    private int csLayoutIndex;

    /**
     * The index of ActionStubLayout
     */
    private int asLayoutIndex;

    /**
     * The index of cell to which this entry belongs.
     */

    private int cellIndex;

    /**
     * Set only by the constructors. It decides which index pair is meaningful: condition cells use
     * csLayoutIndex with csEntry, and action cells use asLayoutIndex with asEntry.
     */
    private boolean isConditionCell;
    private RuleEditorAPIContext apiContext=null;

    /**
     * Cache of ExpressionEntry objects for an action cell. Only the action constructor creates it,
     * so it stays null for condition cells; every method that touches it rejects condition cells
     * first or returns early for them.
     */
    private List valueEntries;    
    private AliasSet aSet;
    private AliasSet varASet;
    private AliasSet commonVarAliasSet;
    /**
     * Holds the three alias sets in the order project, variable, common variable. The action
     * constructor fills it, and getValueEntries and addExpression use it to resolve the alias
     * behind a single expression.
     */
    private AliasSet[] aSets;
    /**
     * Constructor
     * @param context the api context
     * @param dte the decision table entry
     *            @param cse the condition stub entry
     *            @param cslIndex the index of ConditionStubLayout to which the cell is a part of.
     *            @param cellIndex the index of the cell
     */
    public CellEntryImpl(RuleEditorAPIContext context, DecisionTableEntry dte, ConditionStubEntry cse, int cslIndex, int cellIndex) {
        // A condition cell keeps only its stub entry and indexes. valueEntries and the alias-set
        // fields stay unset, which is why the expression-list methods refuse condition cells.
        this.decisionTableEntry = dte;
        this.csEntry = cse;
        this.csLayoutIndex = cslIndex;
        this.cellIndex = cellIndex;
        this.isConditionCell = true;
        this.apiContext=context;
    }

    /**
     * Constructor
     * @param context the api context
     * @param dte the decision table entry
     * @param ase the action stub entry
     * @param aslIndex the index of ActionStubLayout to which this cell object is a part of
     * @param cellIndex the index of this action stub cell
     */
    public CellEntryImpl(RuleEditorAPIContext context, DecisionTableEntry dte, ActionStubEntry ase, int aslIndex, int cellIndex) {
        // An action cell reads its alias sets from the ruleset once, here. Later expression
        // entries reuse these references instead of querying the ruleset again.
        this.decisionTableEntry = dte;
        this.asEntry = ase;
        this.asLayoutIndex = aslIndex;
        this.cellIndex = cellIndex;
        this.isConditionCell = false;
        this.apiContext=context;
        valueEntries=new ArrayList();
        // The cast assumes the ruleset entry is a RulesetEntryImpl, because only that class
        // exposes getCommonVarAliasSet as used here.
        RulesetEntryImpl ruleset=(RulesetEntryImpl)decisionTableEntry.getRulesetEntry();
        aSet=ruleset.getAliasSet();
        commonVarAliasSet=ruleset.getCommonVarAliasSet();                
        varASet=ruleset.getVarAliasSet();
        aSets=new AliasSet[3];
        aSets[0]=aSet;            
        aSets[1]=varASet;           
        aSets[2]=commonVarAliasSet;
    }

    /**
     * Checks if this cell is visible. If the cell is part of the span, this will return false.
     * @return true if this is visible, false otherwise
     * @throws RuleEditorException
     */
    public boolean isVisible() throws RuleEditorException {
        // A condition cell covered by a neighbour's span reports a span below 1, so a span of 0 or
        // less hides it. Action cells have no spans and are always visible.
        if (this.isConditionCell) {
            int span = getSpan();
            if (span < 1) {
                return false;
            }
            return true;
        } else {
            return true;
        }
    }

    /**
     * Gets the value
     * @return the value.
     * @throws RuleEditorException
     */
    public String getValue() throws RuleEditorException {
        // Dispatches to the reader that matches the cell kind. Both readers return null when the
        // cell has no stored value.
        if (this.isConditionCell) {
            return getConditionCellValue(this.csLayoutIndex, this.cellIndex);
        } else {
            return getActionCellValue(this.asLayoutIndex, this.cellIndex);
        }
    }

    /**
     * Checks whether cell value can be a static value
     * @return true if cell value can be static value, false otherwise
     * @throws RuleEditorException
     */
    public boolean canTakeStaticValue() throws RuleEditorException {
        // Decides whether free text can be typed into the cell. It cannot when the value type is
        // boolean, when the stub's alias maps to a project data type (enumerated values), or when
        // the type is assignable to java.lang.Enum. getDynamicChoices relies on this to return an
        // empty choice list for static-capable cells.
        RulesetEntry rse = this.decisionTableEntry.getRulesetEntry();
        ProjectEntry prjE = rse.getProjectEntry();
        AliasSet prjAliasSet = rse.getAliasSet();
        if (isConditionCell) {
            ConditionStub cs = getConditionStub(this.csLayoutIndex);
            String type = cs.getType();
            if (PrimitiveUtil.canBeTreatedAsBoolean(type)) {
                return false;
            }
            // For a condition cell, the alias of the first left-hand expression decides the mapped
            // data type. If no alias is found, a default alias built from the expression's class
            // and member pair is used.
            BaseAlias al = getConditionStubLValueAlias(this.csLayoutIndex);
            String dataType=RuleEditorHelper.getMappedDataTypeOfReturnType(prjE,al);
            if (dataType!=null)
                return false;
            Boolean isEnumAssignable = prjAliasSet.canBeAssigned("java.lang.Enum", type);
            if (isEnumAssignable)
                return false;
            return true;
        } else {
            // For an action cell, the type being tested is the action's argument type as reported
            // by the stub entry.
            String type = ((ActionStubEntryImpl)this.asEntry).getActionArgumentType();
            if (PrimitiveUtil.canBeTreatedAsBoolean(type)) {
                return false;
            }
            Alias al = getActionStubAlias(this.asLayoutIndex);
            String dataType=null;
            // Only Assign actions check the mapped type of the alias's return value. Every action
            // kind then also checks the mapped type of argument 0, so an Assign cell is refused if
            // either mapping exists.
            if(this.asEntry.getActionEntry().getType().equals("Assign")){
                dataType=RuleEditorHelper.getMappedDataTypeOfReturnType(prjE,al);
                if (dataType!=null)
                    return false;  
            }
            dataType=RuleEditorHelper.getMappedDataTypeOfArgument(prjE,al,0);
            if (dataType!=null)
                return false;
            Boolean isEnumAssignable = prjAliasSet.canBeAssigned("java.lang.Enum", type);
            if (isEnumAssignable)
                return false;
            return true;
        }

    }


    /**
     * Builds the fixed boolean choice list. Condition cells also get "*" as a third choice, and
     * action cells get only true and false.
     */
    private IAliasHolder[] getBooleanChoies(boolean isActionCell) {

        List<IAliasHolder> alHolders = new ArrayList<IAliasHolder>();
        alHolders.add(new AliasHolder("true"));
        alHolders.add(new AliasHolder("false"));
        if (!isActionCell) {
            alHolders.add(new AliasHolder("*"));
        }
        return alHolders.toArray(new IAliasHolder[0]);
    }

    /**
     * Returns the Java enum constants for the type with "*" appended after them. For example,
     * three constants give an array of four, with "*" at index 3.
     */
    private String[] getChoicesForEnumTypesInConditionValues(ProjectEntry prje, String type) {
        String[] choices = RuleEditorHelper.getJavaEnumChoices(prje, type);
        String finalChoices[] = new String[choices.length + 1];
        for (int i = 0; i < choices.length; i++) {
            finalChoices[i] = choices[i];
        }

        finalChoices[choices.length] = "*";
        return finalChoices;
    }

    /**
     * Same as the method above, but it works on alias holders, so the result can be returned
     * directly from getDynamicChoices. The wildcard is a new AliasHolder holding "*".
     */
    private IAliasHolder[] getChoicesForEnumTypesInConditionValues1(ProjectEntry prje, String type) {
        IAliasHolder[] choices = RuleEditorHelper.getJavaEnumChoices1(prje, type);
        IAliasHolder finalChoices[] = new IAliasHolder[choices.length + 1];
        for (int i = 0; i < choices.length; i++) {
            finalChoices[i] = choices[i];
        }

        finalChoices[choices.length] = new AliasHolder("*");
        return finalChoices;
    }

    /**
     * Sets the initial value for the action cell. Note that the initial value setting is not allowed for condition cell entries.
     * @throws RuleEditorException if not called on action cell entries.
     */
    public void setInitialValue() throws RuleEditorException {
        // initialValue stays null. An action cell therefore gets a null value written through
        // setActionCellValue with validation switched off, because the validator rejects null.
        String initialValue = null;
        if (isConditionCell) {
            throw new RuleEditorException(MessageID.ENTITY_INVALID_FOR_ENTITY_3_NAME_TYPE_PARENT, new String[]{"Set initial value", "operation", "condition cell entries"});
        } else {
            setActionCellValue(this.asLayoutIndex, this.cellIndex, initialValue, false);
        }
    }

    /**
     * sets value to the cell
     * @param value the value
     * @throws RuleEditorException
     */
    public void setValue(String value) throws RuleEditorException {
        // Text values are validated for action cells (flag true). Condition cell text goes through
        // its own parsing in setConditionCellValue.
        if (isConditionCell) {
            setConditionCellValue(this.csLayoutIndex, this.cellIndex, value);
        } else {
            setActionCellValue(this.asLayoutIndex, this.cellIndex, value, true);
        }
    }

    /**
     * Gets span value for the cell
     * @return span value
     * @throws RuleEditorException
     */
    public int getSpan() throws RuleEditorException {
        // Spans come from the layout cell of a condition stub. Action cells always report 1, which
        // keeps isVisible true for them.
        if (isConditionCell) {
            Cell cell = getConditionCell(this.csLayoutIndex, this.cellIndex);
            int span = cell.getSpan();
            return span;
        } else {
            return 1;
        }
    }

    /**
     * A negative layout index selects the horizontal condition stub layout, and any other index
     * selects a vertical one. The two null checks raise different messages depending on which
     * layout was missing.
     */
    private Cell getConditionCell(int cslIndex, int cIndex) throws RuleEditorException {


        ConditionStubLayout csl = getConditionStubLayout(cslIndex);
        if (cslIndex >= 0 && csl == null) {
            throw new RuleEditorException(MessageID.ARG_NULL_1_ARG, new String[]{"Condition stub"});
        }
        if (cslIndex < 0 && csl == null) {
            throw new RuleEditorException(MessageID.ENTITY_DOESNOT_EXIST_3_TYPE_NAME_PARENT, new String[]{"", "Horizontal condition stub", decisionTableEntry.getName()});
        }
        // The layout index is checked, but the cell index is passed straight to the layout.
        // Out-of-range handling for it is left to ConditionStubLayout.getCell.
        Cell cell = csl.getCell(cIndex);
        return cell;
    }

    /**
     * Looks the first left-hand expression of the condition stub up in the project, variable and
     * shared-resource alias sets. If none matches, it builds a default alias from the expression's
     * class and member pair, so callers get a value to ask for mapped data types.
     */
    private BaseAlias getConditionStubLValueAlias(int cslIndex) throws RuleEditorException {
        RulesetEntry rse = this.decisionTableEntry.getRulesetEntry();
        ProjectEntry prje = rse.getProjectEntry();
        AliasSet prjAliasSet = rse.getAliasSet();
        AliasSet varASet = rse.getVarAliasSet();
        AliasSet commonVarASet = prje.getSharedResourceAliasSet();

        ConditionStub cs = getConditionStub(cslIndex);
        BaseAlias al = RuleEditorHelper.getAlias(prjAliasSet, varASet, commonVarASet, ConditionStubEntryImpl.getFirstLValueExp(cs));
        if (al == null) {
            return getDummyAlias(getCmp(cs));
        }
        return al;
    }

    /**
     * Pulls the class and member pair out of the first left-hand expression for the three
     * reference kinds: plain, XML and variable. Any other expression type leaves the result null.
     */
    private ClassAndMemberPair getCmp(ConditionStub cs) {
        SimpleExp sexp = ConditionStubEntryImpl.getFirstLValueExp(cs);
        ClassAndMemberPair camp = null;
        if (sexp.getType() == SimpleExp.REFERENCE) {
            Reference ref = sexp.getReferenceValue();
            camp = ref.getPair();
        } else if (sexp.getType() == SimpleExp.XML_REFERENCE) {
            XmlReference xmlRef = sexp.getXmlReferenceValue();
            camp = xmlRef.getPair();
        } else if (sexp.getType() == SimpleExp.VARIABLE_REFERENCE) {
            VariableReference varRef = sexp.getVariableReferenceValue();
            camp = varRef.getPair();
        }
        return camp;
    }

    /**
     * Resolves the alias behind the action stub's action, which is either an Action or an
     * XmlAction. Both carry a class and member pair. A missing action is reported as a null
     * argument, and an unmatched pair falls back to a default alias.
     */
    private Alias getActionStubAlias(int aslIndex) throws RuleEditorException {
        RulesetEntry rse = this.decisionTableEntry.getRulesetEntry();
        ProjectEntry prje = rse.getProjectEntry();
        AliasSet prjAliasSet = rse.getAliasSet();
        AliasSet varASet = rse.getVarAliasSet();
        AliasSet commonVarASet = prje.getSharedResourceAliasSet();

        ActionStub as = getActionStub(aslIndex);
        Object action = as.getAction();
        if (action == null) {
            throw new RuleEditorException(MessageID.ARG_NULL_1_ARG, new String[]{"Action"});
        }
        ClassAndMemberPair camp = null;
        if (action instanceof Action) {
            Action act = (Action) action;
            camp = act.getPair();
        } else {
            XmlAction act = (XmlAction) action;
            camp = act.getPair();
        }
        Alias al = RuleEditorHelper.getAlias(prjAliasSet, varASet, commonVarASet, camp);
        if (al == null) {
            return getDummyAlias(camp);
        }
        return al;

    }

    /**
     * Builds an Alias from the pair with a default name. A null class name is first replaced with
     * "" on the given pair object itself, before the pair is attached and setDefaultName runs.
     */
    private Alias getDummyAlias(ClassAndMemberPair cmp) {
        Alias al = new Alias();
        if ((cmp.getClassName()) == null) {
            cmp.setClassName("");
        }
        al.setPair(cmp);
        al.setDefaultName();
        return al;
    }

    /**
     * Negative index means the single horizontal condition stub layout, otherwise the vertical
     * layout at that position. This is the same convention that the -1 test in the setters uses to
     * route to horizontal writes.
     */
    private ConditionStubLayout getConditionStubLayout(int cslIndex) {
        DecisionTable dt = ((DecisionTableEntryImpl) this.decisionTableEntry).getDecisionTable();
        TableLayout tl = dt.getTableLayout();
        ConditionStubLayout csl = cslIndex < 0 ? tl.getHorizontalConditionStubLayout() : tl.getVerticalConditionStubLayoutAt(cslIndex);
        return csl;
    }

    /**
     * The layout only stores the stub id, so the stub itself is looked up in the decision table by
     * that id. An id with no stub is reported using the layout index.
     */
    private ConditionStub getConditionStub(int cslIndex) throws RuleEditorException {
        ConditionStubLayout csl = getConditionStubLayout(cslIndex);
        DecisionTable dt = ((DecisionTableEntryImpl) this.decisionTableEntry).getDecisionTable();
        String csStubId = csl.getConditionStubId();
        ConditionStub cs = dt.getConditionStub(csStubId);
        if (cs == null) {
            throw new RuleEditorException(MessageID.ENTITY_INVALID_FOR_ENTITY_3_NAME_TYPE_PARENT, new String[]{String.valueOf(cslIndex), "Condition Stub index", dt.getName()});
        }
        return cs;
    }

    /**
     * Action stubs are found the same way, by the id stored in the action stub layout at the given
     * index.
     */
    private ActionStub getActionStub(int aslIndex) throws RuleEditorException {
        DecisionTable dt = ((DecisionTableEntryImpl) this.decisionTableEntry).getDecisionTable();
        TableLayout tl = dt.getTableLayout();
        ActionStubLayout asl = tl.getActionStubLayoutAt(aslIndex);
        String astubId = asl.getActionStubId();
        ActionStub as = dt.getActionStub(astubId);
        if (as == null) {
            throw new RuleEditorException(MessageID.ENTITY_DOESNOT_EXIST_3_TYPE_NAME_PARENT, new String[]{"Action Stub with index", String.valueOf(aslIndex), dt.getName()});
        }
        return as;
    }
    /**
     * gets the condition cell value
     * @param cslIndex the condition stub layout index
     * @param cIndex the cell index
     * @return the cell value
     * @throws RuleEditorException
     */


    private String getConditionCellValue(int cslIndex, int cIndex) throws RuleEditorException {

        // Returns null both for hidden cells (negative span) and for cells whose stub has no value
        // for the reference id.
        ConditionValue conditionValue = getConditionValue(cslIndex, cIndex);
        if (conditionValue == null) {
            return null;
        }

        RangeExpression rangeExp = conditionValue.getRangeExpression();
        Expression exp = null;
        String value = null;
        // Compound ranges are shown by their own toString, without any alias translation.
        if (rangeExp instanceof CompoundRangeExpression) {

            value = conditionValue.toString();

        } else if (rangeExp instanceof SimpleRangeExpression) {
            SimpleRangeExpression simpleExp = (SimpleRangeExpression) rangeExp;

            RulesetEntry rse = decisionTableEntry.getRulesetEntry();
            ProjectEntry prje = rse.getProjectEntry();
            String locale = prje.getViewingLocale();

            BaseAlias al = null;
            exp = simpleExp.getExpression();

            // A single expression is shown by alias where possible. When the stub maps to a
            // project data type, the aliased string of the expression is returned at once, so the
            // date wording below is skipped.
            if (exp instanceof SimpleExp) {
                if (this.getDataType() != null) {
                    return getStringValueOfExpression(exp);
                }

                // The instanceof test repeats the enclosing branch condition, so the lookup always
                // runs here. A null alias falls back to the condition value's toString.
                al = exp instanceof SimpleExp ? RuleEditorHelper.getAlias(prje, rse, (SimpleExp) exp) : null;

                if (al != null) {
                    value = al.getAliasName(locale);
                } else {
                    value = conditionValue.toString();
                }
                ConditionStub cs = getConditionStub(cslIndex);
                String returnType = cs.getType();
                // Date stubs replace the alias text with words. For example, comparator "Less
                // Than" with an expression printing as 2020-01-31 yields "before 2020-01-31", and
                // "Greater Than" yields "after ..."; other comparators keep the text built above.
                if (returnType != null && returnType.equals("java.util.Date")) {
                    String comparator = simpleExp.getComparator();
                    if (comparator.equals("Less Than")) {
                        value = "before " + simpleExp.getExpression().toString();
                    } else if (comparator.equals("Greater Than")) {
                        value = "after " + simpleExp.getExpression().toString();
                    }
                }

            } else if (exp instanceof SimpleExpList) {

                // Builds "In" or "Not In" lists as the comparator followed by each item, with a
                // leading space and ";" between items. For example, items A, B and C give "In A;
                // B; C", which starts with "In " and so parses back as a list in
                // setConditionCellValue.
                if ("Not In".equalsIgnoreCase(simpleExp.getComparator()) || "In".equalsIgnoreCase(simpleExp.getComparator())) {
                    StringBuffer sb = new StringBuffer();
                    sb.append(((SimpleRangeExpression) rangeExp).getComparator());
                    List expList = ((SimpleExpList) exp).getList();
                    int size = expList.size();
                    for (int i = 0; i < size; i++) {
                        Expression newExp = (Expression) expList.get(i);
                        if (newExp instanceof SimpleExp) {
                            SimpleExp sExp = (SimpleExp) newExp;
                            // Each item is first resolved through the aliases. If that fails and
                            // the stub maps to a data type, the primitive value is compared with
                            // each enumerated value, and a match supplies the enumerated entry's
                            // alias. When several match, the last one wins.
                            al = RuleEditorHelper.getAlias(prje, rse, sExp);
                            if (al == null) {
                                Primitive pri = sExp.getPrimitiveValue();
                                String priValue = pri.getValue();
                                String dataType = getDataType();
                                if (dataType != null) {
                                    DataTypeEntry dEntry = prje.getDataType(dataType);
                                    EnumeratedDataEntry[] data = dEntry.getEnumeratedDatas();
                                    for (EnumeratedDataEntry eDEntry : data) {
                                        if ((eDEntry.getValue()).equals(priValue)) {
                                            al = eDEntry.getAlias();
                                        }
                                    }
                                }
                            }
                        }
                        // al carries over between iterations and is not reset for items that are
                        // not SimpleExp. An item that is not a SimpleExp therefore prints with the
                        // alias found for the previous item, if there was one.
                        if (al != null) {
                            sb.append(" ").append(al.getAliasName(locale));
                        } else {
                            sb.append(" ").append(newExp.toString().trim());
                        }

                        if (i != (size - 1)) {
                            sb.append(";");
                        }
                    }
                    value = sb.toString();
                } else {
                    value = conditionValue.toString();
                }
            }
        }
        return value;
}

    private ConditionValue getConditionValue(int cslIndex, int cIndex) throws RuleEditorException {

        // Negative spans mean the cell is covered, so no value is looked up. A span of 0 still
        // goes to the stub.
        Cell cell = getConditionCell(cslIndex, cIndex);
        int span = cell.getSpan();
        if (span < 0) {
            return null;
        }
        // Condition values are stored on the stub and keyed by the layout cell's reference id, not
        // by position.
        String cellRefId = cell.getRefId();
        ConditionStub cs = getConditionStub(cslIndex);
        ConditionValue conditionValue = cs.getConditionValue(cellRefId);
        return conditionValue;
    }

    private String getActionCellValue(int aslIndex, int cIndex) throws RuleEditorException {
        // The action-stub count used to turn the layout index into a horizontal cell index
        // includes the additional action stub entry when the table has one. For example, 2 stub
        // entries plus the additional one give 3, and layout index 7 maps to horizontal cell 2.
        int asCount = this.decisionTableEntry.getActionStubEntriesCount();

        if (this.decisionTableEntry.hasAdditionalActionStubEntry()) {
            asCount++;
        }

        int hCellIndex = aslIndex / asCount;

        // The stub entry builds the key from the horizontal cell index and the cell index. A key
        // with no stored value returns null.
        ActionValueKey key = ((ActionStubEntryImpl) this.asEntry).getActionValueKey(hCellIndex, cIndex);
        ActionStub as = getActionStub(aslIndex);
        ActionValue av = as.getActionValue(key);
        if (av == null) {
            return null;
        }
        Expression exp = av.getExpression();

        String value = getStringValueOfExpression(exp);
        return value;
    }

    /**
     * Renders an expression as alias text in the project's viewing locale. Failure to read shared
     * resources is logged at INFO, and only the project and variable alias sets are then used.
     */
    private String getStringValueOfExpression(Expression exp) {
        RulesetEntry rse = this.decisionTableEntry.getRulesetEntry();
        ProjectEntry prje = rse.getProjectEntry();
        AliasSet prjAliasSet = rse.getAliasSet();
        AliasSet varASet = rse.getVarAliasSet();
        AliasSet commonVarASet = null;
        try {
            commonVarASet = prje.getSharedResourceAliasSet();
        } catch (RuleEditorException e) {
            InternalLogger.log(CellEntryImpl.class, "Could not get SharedResources from project", e, Level.INFO, new String[]{"getStringValueOfExpression"});
        }

        //collect the available alias sets
        AliasSet[] aSets = new AliasSet[]{prjAliasSet, varASet};
        if (commonVarASet != null) {
            aSets = new AliasSet[3];
            aSets[0] = prjAliasSet;
            aSets[1] = varASet;
            aSets[2] = commonVarASet;
        }
        String viewingLocale = prje.getViewingLocale();

        DataTypeEntry dEntry = null;
        // A data type entry is looked up only for expressions made purely of primitives, so their
        // values can be shown through the enumerated aliases. A lookup failure is logged, and the
        // rendering continues with a null entry.
        if (exp.containsOnlyPrimitive()) {
            try {
            String dataType = getDataType();
            dEntry = prje.getDataType(dataType);
            } catch (RuleEditorException e) {
            InternalLogger.log(CellEntryImpl.class, "Could not get DataType from project", e, Level.INFO, new String[]{"getStringValueOfExpression"});
            //Just log a message and go ahead
       }
        }
        String value = RuleEditorHelper.getAliasedString(exp, aSets, viewingLocale, dEntry);
        return value;
    }


    /**
     * Parses condition text into an expression when the stub maps to a data type or to a Java
     * enum, and writes plain text otherwise. If the result equals the stored value, nothing is
     * written. Writes go to the vertical or the horizontal helper depending on the layout index.
     */
    private void setConditionCellValue(int cslIndex, int cIndex, String newValue) throws RuleEditorException {

        if (newValue == null) {
            throw new RuleEditorException(MessageID.ARG_NULL_1_ARG, new String[]{"Condition value"});
        }
        // The decision table is read before the stub so that its name is available for the error
        // message.
        DecisionTable dt = ((DecisionTableEntryImpl) this.decisionTableEntry).getDecisionTable();
        ConditionStub cs = null;
        try {
            cs = getConditionStub(cslIndex);
        } catch (RuleEditorException ree) {
            throw new RuleEditorException(ree);
        }
        if (cs == null) {
            throw new RuleEditorException(MessageID.ENTITY_DOESNOT_EXIST_3_TYPE_NAME_PARENT, new String[]{"Condition stub  at index " + String.valueOf(cslIndex), dt.getName()});
        }
        RulesetEntry rse = this.decisionTableEntry.getRulesetEntry();
        ProjectEntry prjE = rse.getProjectEntry();
        // The alias-set order here is variable, project, common variable, so aSets[1] is the
        // project set that the enum assignability test uses.
        AliasSet[] aSets = new AliasSet[3];
        aSets[0] = rse.getVarAliasSet();
        aSets[1] = rse.getAliasSet();
        aSets[2] = ((RulesetEntryImpl) rse).getCommonVarAliasSet();
        BaseAlias condAlias=RuleEditorHelper.getAlias(aSets, ConditionStubEntryImpl.getFirstLValueExp(cs));
        String dataTypeName=RuleEditorHelper.getMappedDataTypeOfReturnType(prjE,condAlias);
        DataTypeEntry dataType=null;
        // Enum assignability is tested on the stub's type even when a data type was also found.
        // The data type check takes priority in the branches below.
        boolean isEnumAssignable = aSets[1].canBeAssigned("java.lang.Enum",cs.getType());
        try {
            if (dataTypeName!=null)
                dataType = prjE.getDataType(dataTypeName);
        } catch (RuleEditorException e) {
            InternalLogger.log(CellEntryImpl.class, "Could not get DataYype from project", e, Level.INFO, new String[]{"setConditionCellValue"});
        }


        ConditionValue tempCV = null;
        Expression exp = null;
        String comparator = "Equals";
        if (dataType != null||isEnumAssignable) {

	    // Any value whose text begins with "In " or "Not In" is parsed as a list. "In " is tested
	    // first, and "Not In" does not start with it, so the two never overlap.
	    boolean isInExp = newValue.startsWith("In ");
            boolean isNotInExp = newValue.startsWith("Not In");

            // Single values must be one of the allowed choices; "*" is always accepted for
            // conditions. A resolvable Alias becomes a reference expression, and any other alias
            // kind leaves exp null, so the raw text is written.
            if (!(isInExp || isNotInExp)) {
                if(dataType!=null){
                    checkExistenceOFEnumeratedDataChoices(rse,dataType,newValue,false);
                }else if (isEnumAssignable){
                    checkExistenceOFEnumChoices(rse,cs.getType(),newValue,false);
                }
                BaseAlias alias = RuleEditorHelper.getAlias(prjE, rse, newValue);
                if (alias != null) {
                    if (alias instanceof Alias) {
                        exp = RomFactory.createExpression((Alias) alias);
                    }
                }else{
                    // With no alias, an enum cell accepts only "*", stored as a String primitive.
                    // A data-type cell stores the text as a primitive of the stub type.
                    if (isEnumAssignable){
                        if (!"*".equals(newValue)) {
                            throw new RuleEditorException(MessageID.ENTITY_DOESNOT_EXIST_3_TYPE_NAME_PARENT, new String[]{"value",newValue, cs.getType()});
                        }
                        exp=RomFactory.createPrimitiveExpression(newValue, "java.lang.String");
                    }else{
                        exp= RomFactory.createPrimitiveExpression(newValue, cs.getType());
                    }
                }
            } else {
                // The start index skips only the keyword; the space after "In" stays in the buffer
                // and is removed by trim. For "Not In" the same happens with the text that follows
                // it.
                int startingIndex = 0;
                if (isInExp) {
                    startingIndex = "In".length();
                } else {
                    startingIndex = "Not In".length();
                }

                char[] valueChar = newValue.toCharArray();
                SimpleExpList expList = new SimpleExpList();

                StringBuffer sb = new StringBuffer();
                // Splits on both ',' and ';'. A token is flushed at each separator and at the last
                // character, so "In A, B;C" yields A, B and C. Every token is checked against the
                // allowed choices before it is resolved.
                for (int i = startingIndex; i < valueChar.length; i++) {
                    if (valueChar[i] != ',' && valueChar[i] != ';') {
                        sb.append(valueChar[i]);
                    }
                    if (valueChar[i] == ',' || valueChar[i] == ';' || i == (valueChar.length - 1)) {
                        String value = sb.toString().trim();
                        BaseAlias alias=null;
                        if (dataType!=null){
                            checkExistenceOFEnumeratedDataChoices(rse,dataType,value,false);
                        }else if (isEnumAssignable){
                            checkExistenceOFEnumChoices(rse,cs.getType(), value,false);
                        }
                        alias = RuleEditorHelper.getAlias(prjE, rse, value);

                        // If the general alias lookup fails, the token is matched against
                        // enumerated alias names in the viewing locale. This finds values whose
                        // display name differs from any project alias.
                        if (alias == null && dataType != null) {
                            EnumeratedDataEntry[] data = dataType.getEnumeratedDatas();
                            for (EnumeratedDataEntry eData : data) {
                                if (eData.getAlias().getAliasName(prjE.getViewingLocale()).equals(value)) {
                                    alias = eData.getAlias();
                                }
                            }
                        }
                        SimpleExp newExp=null;
                        if (alias != null) {
                            if (alias instanceof Alias) {
                                newExp = RomFactory.createExpression((Alias) alias);
                            } else if (alias instanceof StaticValueAlias) {
                                newExp = RomFactory.createPrimitiveExpression(((StaticValueAlias) alias).getStaticValue(), cs.getType());
                            }
                        } else{
                            if (isEnumAssignable){
				throw new RuleEditorException(MessageID.ENTITY_DOESNOT_EXIST_3_TYPE_NAME_PARENT, new String[]{"value",value, cs.getType()});
			    }else {
                                newExp = RomFactory.createPrimitiveExpression(value, cs.getType());
                            }
                        }
                        // Tokens that produce no expression, such as a resolved alias of another
                        // kind, are dropped from the list.
                        if (newExp!=null)
                            expList.addToList(newExp);
                        sb.setLength(0);
                    }
                }

                // The first item keeps its default operator and every later item is joined with
                // ",". For three items, items 1 and 2 get ",".
                for (int i = 1; i < expList.getList().size(); i++) {
                    SimpleExp simpleExp = (SimpleExp) expList.getList().get(i);
                    simpleExp.setOperator(",");
                }
                exp = expList;

                if (isInExp) {
                    comparator = "In";
                } else {
                    comparator = "Not In";
                }
            }

            // Both the single-value and the list branches end in one simple range expression with
            // the chosen comparator. The result is used only to compare with the stored value; the
            // write uses exp and comparator directly.
            SimpleRangeExpression rangeExpression = new SimpleRangeExpression();
            rangeExpression.setComparator(comparator);
            rangeExpression.setExpression(exp);

            tempCV = new ConditionValue();
            tempCV.setRangeExpression(rangeExpression);
        }

        try {
            // Skips the write when nothing changes. Parsed values compare by
            // ConditionValue.equals, and plain text compares with the stored value's trimmed
            // toString, where a missing value counts as "".
            ConditionValue cv = getConditionValue(cslIndex, cIndex);
            if (tempCV != null) {
                if (tempCV.equals(cv)) {
                    return;
                }
            } else {
                String cvValue = (cv != null) ? cv.toString().trim() : "";
                if (newValue != null && newValue.equals(cvValue)) {
                    return;
                }
            }

        } catch (RuleEditorException ree) {
            throw new RuleEditorException(ree);
        }
        StringBuffer sb = new StringBuffer();
        boolean isSuccessful = true;
        // Index -1 means the horizontal stub, which needs no layout index. A null exp means plain
        // text, which the helper parses itself. The helper appends its error text to sb and
        // reports failure through the return value.
        if (!(cslIndex == -1)) {
            if (exp == null) {
                isSuccessful = DecisionTableOperationsHelper.setVConditionCellValue(dt, cslIndex, cIndex, newValue, sb);

            } else {
                isSuccessful = DecisionTableOperationsHelper.setVConditionCellValue(dt, cslIndex, cIndex, exp, comparator, sb);

            }
        } else {
            if (exp == null) {
                isSuccessful = DecisionTableOperationsHelper.setHConditionCellValue(dt, cIndex, newValue, sb);
            } else {
                isSuccessful = DecisionTableOperationsHelper.setHConditionCellValue(dt, cIndex, exp, comparator, sb);
            }
        }

        if (!isSuccessful) {
            throw new RuleEditorException(sb.toString());
        }
    }

    /**
     * Alias-holder version of the condition setter. The value comes from the chosen holder instead
     * of typed text, and lists are not supported.
     */
    private void setConditionCellValue(int cslIndex, int cIndex, IAliasHolder alHolder) throws RuleEditorException {

        if (alHolder==null){
            throw new RuleEditorException(MessageID.ARG_NULL_1_ARG, new String[]{"Condition value"});
        }
        DecisionTable dt = ((DecisionTableEntryImpl) this.decisionTableEntry).getDecisionTable();
        ConditionStub cs = null;
        try {
            cs = getConditionStub(cslIndex);
        } catch (RuleEditorException ree) {
            throw new RuleEditorException(ree);
        }
        if (cs == null) {
            throw new RuleEditorException(MessageID.ENTITY_DOESNOT_EXIST_3_TYPE_NAME_PARENT, new String[]{"Condition Stub at index ", String.valueOf(cslIndex), dt.getName()});
        }
        RulesetEntry rse = this.decisionTableEntry.getRulesetEntry();
        ProjectEntry prjE = rse.getProjectEntry();
        AliasSet[] aSets = new AliasSet[3];
        aSets[0] = rse.getVarAliasSet();
        aSets[1] = rse.getAliasSet();
        aSets[2] = ((RulesetEntryImpl) rse).getCommonVarAliasSet();
        BaseAlias condAlias=RuleEditorHelper.getAlias(aSets, ConditionStubEntryImpl.getFirstLValueExp(cs));
        String dataTypeName=RuleEditorHelper.getMappedDataTypeOfReturnType(prjE,condAlias);
        DataTypeEntry dataType=null;
        boolean isEnumAssignable = aSets[1].canBeAssigned("java.lang.Enum",cs.getType());
        try {
            if (dataTypeName!=null)
                dataType = prjE.getDataType(dataTypeName);
        } catch (RuleEditorException e) {
            InternalLogger.log(CellEntryImpl.class, "Could not get DataType from project", e, Level.INFO, new String[]{"setConditionCellValue"});
        }


        ConditionValue tempCV = null;
        Expression exp = null;
        String newValue = null;
        String comparator = "Equals";
        BaseAlias alias = null;
        if (dataType != null||isEnumAssignable) {



            // Works out newValue from the holder: a static value alias gives its static value, a
            // holder whose class name is "*" gives the wildcard, and any other holder gives its
            // alias name. Holders that are not AliasHolder leave alias and newValue null.
            if (alHolder instanceof AliasHolder) {
                AliasHolder alH = (AliasHolder) alHolder;
                alias = alH.getAlias();
                if (alias instanceof StaticValueAlias) {
                    newValue = ((StaticValueAlias) alias).getStaticValue();
                } else {
		    String value = alHolder.getClassName();
		    if ("*".equals(value)) {
			    newValue = value;
		    } else {
			    newValue = alH.getAliasName();
		    }
                }
            }
            // For data types, the alias itself must be one of the enumerated entries, and the
            // wildcard is exempt. Enum types are checked by newValue against the enum constants.
            if(dataType!=null&&!"*".equals(newValue)){
                checkExistenceOFEnumeratedDataChoices(rse,dataType,alias);
            }else if (isEnumAssignable){
                checkExistenceOFEnumChoices(rse,cs.getType(),newValue,false);
            }
            if (alias != null) {
                if (alias instanceof Alias) {
                    exp = RomFactory.createExpression((Alias) alias);
                } else if (alias instanceof StaticValueAlias) {
                    exp = RomFactory.createPrimitiveExpression(newValue, cs.getType());
                }
            } else{
                if (isEnumAssignable){
                    if (!"*".equals(newValue)) {
                        throw new RuleEditorException(MessageID.ENTITY_DOESNOT_EXIST_3_TYPE_NAME_PARENT, new String[]{"Value",newValue, cs.getType()});
                    }
                    exp=RomFactory.createPrimitiveExpression(newValue, "java.lang.String");
                }else{
                    exp= RomFactory.createPrimitiveExpression(newValue, cs.getType());
                }
            }
            SimpleRangeExpression rangeExpression = new SimpleRangeExpression();
            rangeExpression.setComparator(comparator);
            rangeExpression.setExpression(exp);

            tempCV = new ConditionValue();
            tempCV.setRangeExpression(rangeExpression);
        }

        try {
            ConditionValue cv = getConditionValue(cslIndex, cIndex);
            // The no-change test and the plain-text write use the holder's alias name, not the
            // static value or "*" chosen above.
            if (alHolder != null) {
                newValue = alHolder.getAliasName();
            }
            if (tempCV != null) {
                if (tempCV.equals(cv)) {
                    return;
                }
            } else {
                String cvValue = (cv != null) ? cv.toString().trim() : "";
                if (newValue != null && newValue.equals(cvValue)) {
                    return;
                }
            }

        } catch (RuleEditorException ree) {
            throw new RuleEditorException(ree);
        }
        StringBuffer sb = new StringBuffer();
        boolean isSuccessful = true;
        if (!(cslIndex == -1)) {
            if (exp == null) {
                isSuccessful = DecisionTableOperationsHelper.setVConditionCellValue(dt, cslIndex, cIndex, newValue, sb);

            } else {
                isSuccessful = DecisionTableOperationsHelper.setVConditionCellValue(dt, cslIndex, cIndex, exp, comparator, sb);

            }
        } else {
            if (exp == null) {
                isSuccessful = DecisionTableOperationsHelper.setHConditionCellValue(dt, cIndex, newValue, sb);
            } else {
                isSuccessful = DecisionTableOperationsHelper.setHConditionCellValue(dt, cIndex, exp, comparator, sb);
            }
        }

        if (!isSuccessful) {
            throw new RuleEditorException(sb.toString());
        }
    }

    /**
     * Checks the value against the Java enum constants by exact, case-sensitive match. Condition
     * checks let "*" through, and action checks (flag true) do not.
     */
    private void checkExistenceOFEnumChoices(RulesetEntry rse, String type, String value, boolean isCheckForAction) throws RuleEditorException {
        if (!isCheckForAction&&"*".equals(value))
            return;

        String choices[]=RuleEditorHelper.getJavaEnumChoices(rse.getProjectEntry(), type);
        boolean found=false;
        for( int k=0;k<choices.length;k++){
            if (choices[k].equals(value)){
                found=true;
            }
        }
        if (!found){
             throw new RuleEditorException(MessageID.ENTITY_DOESNOT_EXIST_3_TYPE_NAME_PARENT, new String[]{"value",value, type});
        }

    }

    /**
     * Checks that the alias corresponds to an enumerated entry of the data type. The error message
     * shows the alias name in the viewing locale.
     */
    private void checkExistenceOFEnumeratedDataChoices(RulesetEntry rse, DataTypeEntry dataType, BaseAlias alias) throws RuleEditorException {
        EnumeratedDataEntry enumData=dataType.getEnumeratedData(alias);
        if (enumData==null) {
            throw new RuleEditorException(MessageID.ENTITY_DOESNOT_EXIST_3_TYPE_NAME_PARENT, new String[]{"value", alias.getAliasName(rse.getProjectEntry().getViewingLocale()), dataType.getName()});
        }
    }

    /**
     * A value is accepted if it equals some entry's alias name in the viewing locale. Otherwise
     * the data type is asked for an entry by that value, and if it has none the value is rejected.
     * Condition checks skip "*".
     */
    private void checkExistenceOFEnumeratedDataChoices(RulesetEntry rse, DataTypeEntry dataType, String value, boolean isCheckForAction) throws RuleEditorException {
	if (!isCheckForAction&&"*".equals(value))
            return;

	EnumeratedDataEntry[] data=dataType.getEnumeratedDatas();
	for(EnumeratedDataEntry entry : data)
	{
	    if ((entry.getAlias()).getAliasName(rse.getProjectEntry().getViewingLocale()).equals(value))
	    {
		return;
	    }
	}
	EnumeratedDataEntry enumData=dataType.getEnumeratedData(value);
        if (enumData==null) {
            throw new RuleEditorException(MessageID.ENTITY_DOESNOT_EXIST_3_TYPE_NAME_PARENT, new String[]{"value", value, dataType.getName()});
        }
    }
    /**
     * Sets Action Cell Value
     * @param aslIndex
     * @param cIndex
     * @param newValue
     * @throws RuleEditorException
     */


    private void setActionCellValue(int aslIndex, int cIndex, String newValue, boolean validate) throws RuleEditorException {
        // Finds the stub by the id in its layout. A missing stub is reported with the layout index
        // and the table name.
        DecisionTable dt = ((DecisionTableEntryImpl) this.decisionTableEntry).getDecisionTable();
        TableLayout tl = dt.getTableLayout();
        ActionStubLayout asl = tl.getActionStubLayoutAt(aslIndex);
        String actionStubId = asl.getActionStubId();
        ActionStub as = dt.getActionStub(actionStubId);
        if (as == null) {
            throw new RuleEditorException(MessageID.ENTITY_INVALID_FOR_ENTITY_3_NAME_TYPE_PARENT, new String[]{"ActionStub with index ", String.valueOf(aslIndex), this.decisionTableEntry.getName()});
        }
        // Validation runs before anything is resolved, so text that fails it leaves the cell
        // unchanged.
        if (validate) {
            validateActionCellData(as, newValue);
        }
        // This count comes from the decision table, while the readers use the entry count plus any
        // additional stub. For example, with 2 stubs, layout index 5 gives horizontal cell 2.
        int actionStubCount = dt.getActionStubCount();

        int hCellIndex = aslIndex / actionStubCount;
        RulesetEntry rse = decisionTableEntry.getRulesetEntry();
        ProjectEntry prjE = rse.getProjectEntry();
        BaseAlias al = RuleEditorHelper.getAlias(prjE, rse, newValue);

        SimpleExp exp = null;
        // Only a resolvable Alias is stored as an expression. Everything else, including static
        // value aliases, is passed to the helper as text.
        if (al != null) {
            if (al instanceof Alias) {
                exp = RomFactory.createExpression((Alias) al);
            }
        }
        if (exp == null) {
            DecisionTableOperationsHelper.setActionCellValue(dt, as, hCellIndex, cIndex, newValue);
        } else {//set the cell value with alias
            DecisionTableOperationsHelper.setActionCellValue(dt, as, hCellIndex, cIndex, exp);
        }
    }

    private void setActionCellValue(int aslIndex, int cIndex, IAliasHolder alHolder, boolean validate) throws RuleEditorException {
        DecisionTable dt = ((DecisionTableEntryImpl) this.decisionTableEntry).getDecisionTable();
            this.decisionTableEntry.getRulesetEntry().getProjectEntry().getViewingLocale();

        TableLayout tl = dt.getTableLayout();
        ActionStubLayout asl = tl.getActionStubLayoutAt(aslIndex);
        String actionStubId = asl.getActionStubId();
        ActionStub as = dt.getActionStub(actionStubId);
        if (as == null) {
            throw new RuleEditorException(MessageID.ENTITY_DOESNOT_EXIST_3_TYPE_NAME_PARENT, new String[]{"Action Stub with index",String.valueOf(aslIndex), this.decisionTableEntry.getName()});
        }
        BaseAlias al = null;

        // The alias is taken from the holder only when validation is on and the holder is an
        // AliasHolder. A static value is validated by its value and any other alias by its name.
        if (validate) {
            if (alHolder instanceof AliasHolder) {
                AliasHolder alHol = (AliasHolder) alHolder;
                al = alHol.getAlias();

                if (al instanceof StaticValueAlias) {
                    validateActionCellData(as, ((StaticValueAlias) al).getStaticValue());
                } else {
                    validateActionCellData(as, alHolder.getAliasName());
                }
            }
        }
        int actionStubCount = dt.getActionStubCount();

        int hCellIndex = aslIndex / actionStubCount;

        SimpleExp exp = null;
        // A static value alias becomes a primitive typed by the alias's return type. Without a
        // resolved alias, the holder's alias name is written as text.
        if (al != null) {
            if (al instanceof Alias) {
                exp = RomFactory.createExpression((Alias) al);
            } else if (al instanceof StaticValueAlias) {
                exp = RomFactory.createPrimitiveExpression(((StaticValueAlias) al).getStaticValue(), al.getReturnType());
            }
        }
        if (exp == null) {
            DecisionTableOperationsHelper.setActionCellValue(dt, as, hCellIndex, cIndex, alHolder.getAliasName());
        } else {//set the cell value with alias
            DecisionTableOperationsHelper.setActionCellValue(dt, as, hCellIndex, cIndex, exp);
        }
    }

    /**
     * Accepts non-blank text that resolves to an Alias at once. For data-type stubs, an "In " list
     * of comma tokens passes if any token is an alias; tokens that are neither an alias nor a
     * valid primitive fail. Everything else must parse with ConditionValueParser for the stub
     * type.
     */
    private void validateConditionCellData(ConditionStub cs, String data) throws RuleEditorException {
        //check if the data is not null or empty
        if (data == null || data.trim().length() == 0) {
            throw new RuleEditorException(MessageID.ARG_NULL_1_ARG, new String[]{"Cell Value"});
        }
        if (cs == null) {
            throw new RuleEditorException(MessageID.ARG_NULL_1_ARG, new String[]{"Condition Stub"});
        }

        RulesetEntry rse = this.decisionTableEntry.getRulesetEntry();
        ProjectEntry prjE = rse.getProjectEntry();

        BaseAlias al = RuleEditorHelper.getAlias(prjE, rse, data);
        Expression exp = null;
        if (al != null) {
            if (al instanceof Alias) {
                exp = RomFactory.createExpression((Alias) al);
            }
        }

        AliasSet[] aSet = new AliasSet[3];
        aSet[0] = rse.getVarAliasSet();
        aSet[1] = rse.getAliasSet();
        aSet[2] = ((RulesetEntryImpl) rse).getCommonVarAliasSet();
        BaseAlias conditionAlias=RuleEditorHelper.getAlias(aSet,ConditionStubEntryImpl.getFirstLValueExp(cs));
        String dataTypeName=RuleEditorHelper.getMappedDataTypeOfReturnType(prjE,conditionAlias);

        if (exp != null) {
            return;
        } else if ( dataTypeName!= null) {
            // Only text longer than three characters can carry the "In " prefix. Anything shorter
            // falls through to the parser.
            if (data.length() > 3) {
                String test = data.substring(0, 3);
                if (test.equals("In ")) {
                    String newData = data.substring(3);
                    StringTokenizer dataTokens = new StringTokenizer(newData, ",");
                    SimpleExpList expList = new SimpleExpList();
                    boolean shouldReturn = false;
                    while (dataTokens.hasMoreTokens()) {
                        String token = dataTokens.nextToken();
                        token = token.trim();
                        BaseAlias alias = RuleEditorHelper.getAlias(prjE, rse, token);
                        SimpleExp newExp = null;
                        if (alias != null && (alias instanceof Alias)) {
                            newExp = RomFactory.createExpression((Alias) alias);
                        }
                        if (newExp != null) {
                            shouldReturn = true;
                            continue;
                        } else if (!RuleEditorHelper.validatePrimitiveType(cs.getType(), token)) {
                            throw new RuleEditorException(MessageID.ARG_INVALID_1_ARG, new String[]{data});
                        }
                    }
                    if (shouldReturn) {
                        return;
                    }
                }
            }
        }
        String type = cs.getType();
        // Parser errors, including Error subclasses, are reported as invalid argument messages
        // with the original text. Other exceptions are wrapped with their message.
        try {
            ConditionValueParser cvp = new ConditionValueParser();
            cvp.parse(data, type);
        } catch (ParseException pe) {
            throw new RuleEditorException(MessageID.ARG_INVALID_1_ARG, new String[]{data});
        } catch (Error error) {
            throw new RuleEditorException(MessageID.ARG_INVALID_1_ARG, new String[]{data});
        } catch (Exception ex) {
            throw new RuleEditorException(ex, "Exception occurred" + ex.getMessage());
        }
        RuleEditorHelper.validatePrimitiveType(type, data);

    }

    /**
     * Checks action text against the action argument type. If the project has a data type with
     * that name, its base type is used instead. Aliases are checked for type compatibility; plain
     * text is checked as a date, an enumerated value, an enum constant or a primitive, in that
     * order.
     */
    private void validateActionCellData(ActionStub as, String data) throws RuleEditorException {
        //check if the data is not null or empty
        if (data == null || data.trim().length() == 0) {
            throw new RuleEditorException(MessageID.ARG_NULL_1_ARG, new String[]{"Cell Value"});
        }
        if (as == null ) {
            throw new RuleEditorException(MessageID.ARG_NULL_1_ARG, new String[]{"Action Stub"});
        }
        
        String type=((ActionStubEntryImpl)this.asEntry).getActionArgumentType();

        if (type == null) {
            throw new RuleEditorException(MessageID.ARG_NULL_1_ARG, new String[]{as.toString()});
        }


        RulesetEntry rse = this.decisionTableEntry.getRulesetEntry();
        ProjectEntry prjE = rse.getProjectEntry();

        DataTypeEntry dEntry=null;
        try {
            dEntry=prjE.getDataType(type);
        } catch (RuleEditorException e) {
            InternalLogger.log(CellEntryImpl.class, "Could not get DataYype from project", e, Level.INFO, new String[]{"validateActionCellData"});
        }
        if (dEntry!=null) {
            type=dEntry.getBaseType();
        }

        BaseAlias al = RuleEditorHelper.getAlias(prjE, rse, data);
        Expression exp = null;
        if (al != null) {

            String returnType = al.getReturnType();
            // Compatibility rules for aliases: non-string primitives use the assignability rule
            // with the ruleset's strict-typing flag; strings need a String return type, except
            // Alias objects whose class is ConnUtil; all other types ask the project alias set.
            // aSet here is the field set in the action constructor.
            if (PrimitiveUtil.canBeTreatedAsPrimitive(type, false) && !PrimitiveUtil.canBeTreatedAsString(type)) {
                if (!RuleEditHelper.isAssignable(type, returnType, rse.isStrictTypeCheckingEnabled())) {
                    throw new RuleEditorException(MessageID.ARG_INVALID_1_ARG, new String[]{data});
                }
            } else if (PrimitiveUtil.canBeTreatedAsString(type)) {
                if (!("java.lang.String".equals(returnType) || "String".equals(returnType))) {
                    if (al instanceof Alias) {
                        if (!("com.sap.brms.qrules.network.ConnUtil".equals(((Alias) al).getClassName()))) {
                            throw new RuleEditorException(MessageID.ARG_INVALID_1_ARG, new String[]{data});
                        }
                    }else{
                        throw new RuleEditorException(MessageID.ARG_INVALID_1_ARG, new String[]{data});
                    }
                }
            }else if (!aSet.canBeAssigned(type, returnType)) {
                 throw new RuleEditorException(MessageID.ARG_INVALID_1_ARG, new String[]{data});
            }
            if (al instanceof Alias) {
                exp = RomFactory.createExpression((Alias) al);
            }
        }
        // Any Alias that passed the type checks is accepted without further text checks.
        if (exp != null) {
                return;
        }else if ( PrimitiveUtil.canBeTreatedAsDate(type)) {
            if (DateHelper.isRelativeDate(data)) {
                return;
            }
            try {                
                DateHelper.isValidDateString(data);
            } catch (java.text.ParseException e) {
                throw new RuleEditorException(MessageID.CANNOT_SET_VALUE_REQUIRED_DATE_PATTERN, new String[]{data, "yyyy-MM-dd", e.getMessage()});
            }
        }else {
            // A type that names a project data type must match one of its enumerated values. The
            // action flag disables the "*" exemption.
            if (dEntry!=null){
                checkExistenceOFEnumeratedDataChoices(rse,dEntry,data,true);
                return;
            }
            String expectedType=null;
            Alias asAlias=getActionStubAlias(this.asLayoutIndex);
            ActionEntry actionEntry=asEntry.getActionEntry();
            // With no data type named by the argument type, the expected data type comes from the
            // alias's return value for Assign actions and from argument 0 otherwise.
            if("Assign".equals(actionEntry.getType())){
                expectedType=RuleEditorHelper.getMappedDataTypeOfReturnType(prjE, asAlias);
            }else{
                expectedType=RuleEditorHelper.getMappedDataTypeOfArgument(prjE, asAlias, 0);
            }
            if (expectedType!=null){
                DataTypeEntry dataType = prjE.getDataType(expectedType);
                checkExistenceOFEnumeratedDataChoices(rse,dataType,data,true);
                return;
            }
            if (rse.getAliasSet().canBeAssigned("java.lang.Enum",type)){
                checkExistenceOFEnumChoices(rse,type, data,true);
                return;
            }

            // Last check: the text must be valid for the primitive type, for example a number for
            // numeric arguments.
            boolean isValid = RuleEditorHelper.validatePrimitiveType(type, data);
            if (!isValid) {
                throw new RuleEditorException(MessageID.CANNOT_SET_VALUE_REQUIRED_TYPE, new String[]{data, type});
            }
                       
        }
    }

    /**
     * Alias-only version of the action validator. It applies the same type rules to the alias's
     * return type and has no text checks for dates, enumerations or primitives.
     */
    private void validateActionCellData(ActionStub as, BaseAlias alias) throws RuleEditorException {
        //check if the data is not null or empty
        if (alias == null) {
            throw new RuleEditorException(MessageID.ARG_NULL_1_ARG, new String[]{"Cell Value"});
        }
        if (as == null) {
            throw new RuleEditorException(MessageID.ARG_NULL_1_ARG, new String[]{"Action Stub"});
        }
        as.getAction();
        String type = ((ActionStubEntryImpl) this.asEntry).getActionArgumentType();
        if (type == null) {
            throw new RuleEditorException(MessageID.ARG_NULL_1_ARG, new String[]{as.toString()});
        }
        RulesetEntry rse = this.decisionTableEntry.getRulesetEntry();
        ProjectEntry prjE = rse.getProjectEntry();

        DataTypeEntry dEntry = null;
        try {
            dEntry = prjE.getDataType(type);
        } catch (RuleEditorException e) {
            InternalLogger.log(CellEntryImpl.class, "Could not get Datatype from project", e, Level.INFO, new String[]{"validateActionCellData"});
        }
        if (dEntry != null) {
            type = dEntry.getBaseType();
        }

        Expression exp = null;
        if (alias != null) {
			String returnType = alias.getReturnType();
			if (PrimitiveUtil.canBeTreatedAsPrimitive(type, false) && !PrimitiveUtil.canBeTreatedAsString(type)) {
				if (!RuleEditHelper.isAssignable(type, returnType, rse.isStrictTypeCheckingEnabled())) {
					throw new RuleEditorException(MessageID.ARG_INVALID_1_ARG, new String[] { alias.getAliasName() });
				}
			} else if (PrimitiveUtil.canBeTreatedAsString(type)) {
				if (!("java.lang.String".equals(returnType) || "String".equals(returnType))) {
                    if (alias instanceof Alias) {
                        if (!("com.sap.brms.qrules.network.ConnUtil".equals(((Alias) alias).getClassName()))) {
                            throw new RuleEditorException(MessageID.ARG_INVALID_1_ARG, new String[]{alias.getAliasName()});
                        }
                    }else{
                        throw new RuleEditorException(MessageID.ARG_INVALID_1_ARG, new String[]{alias.getAliasName()});
                    }
				}
			}else if (!aSet.canBeAssigned(type, returnType)) {
                 throw new RuleEditorException(MessageID.ARG_INVALID_1_ARG, new String[]{alias.getAliasName()});
            }
            if (alias instanceof Alias) {
                exp = RomFactory.createExpression((Alias) alias);
            }
        }
        if (exp != null) {
                return;
        }
    }

    /**
     * Condition cells return their stored value, or null when hidden or empty. Action cells always
     * return null here.
     */
    public ConditionValue getConditionValue() throws RuleEditorException {
        if (isConditionCell) {
            return getConditionValue(this.csLayoutIndex, this.cellIndex);
        } else {
            return null;
        }
    }

    /**
     * Uses the same horizontal cell index as getActionCellValue. For example, 2 stub entries with
     * no additional stub and layout index 4 give horizontal cell 2.
     */
    public ActionValue getActionValue() throws RuleEditorException {
        if (isConditionCell) {
            return null;
        } else {
            int asCount = this.decisionTableEntry.getActionStubEntriesCount();
            if (this.decisionTableEntry.hasAdditionalActionStubEntry()) {
                asCount++;
            }
            int hCellIndex = this.asLayoutIndex / asCount;
            ActionValueKey key = ((ActionStubEntryImpl) this.asEntry).getActionValueKey(hCellIndex, this.cellIndex);
            ActionStub as = getActionStub(this.asLayoutIndex);
            ActionValue av = as.getActionValue(key);
            return av;
        }
    }




    /**
     * Returns the cached entries when there are any. Otherwise it builds them from the stored
     * action value: a default-valued entry when there is none, one entry for a single expression,
     * or one entry per list item. Later setValue calls do not touch this cache; only addExpression
     * and deleteExpression change it.
     */
    public ExpressionEntry[] getValueEntries() throws RuleEditorException {
        if (isConditionCell) {
           throw new RuleEditorException(MessageID.ENTITY_INVALID_FOR_ENTITY_3_NAME_TYPE_PARENT, new String[]{"getValueEntries", "operation", "Condition Cell Entries"});
        }
        if (valueEntries.size()!=0){
            return (ExpressionEntry[])valueEntries.toArray(new ExpressionEntry[valueEntries.size()]);
        }
        valueEntries.clear();
        ActionValue actionValue=getActionValue();
        // An empty cell gets one entry holding the type's default value. Date types allow only
        // relative dates there, and other types allow dynamic values.
        if (actionValue == null) {
            RulesetEntry rsEntry = this.decisionTableEntry.getRulesetEntry();
            ProjectEntry projectEntry=rsEntry.getProjectEntry();
            SimpleExp defaultExp = null;
            String type = (((ActionStubEntryImpl) asEntry).getActionArgumentType());

            boolean isNumeric=PrimitiveUtil.canBeTreatedAsNumeric(type);
            boolean isDateType=PrimitiveUtil.canBeTreatedAsDate(type);
            boolean isRelativeDateAllowed=isDateType?true:false;
            boolean isAbsoluteDateAllowed=isDateType?false:false;
            boolean isDynamicValueAllowed=isDateType?false:true;

            isNumeric=PrimitiveUtil.canBeTreatedAsNumeric(type);
            String defaultValue = RuleEditorHelper.getDefaultValueForType(type);
            defaultExp = new SimpleExp(new Primitive(defaultValue));
            defaultExp.setJavaType(type);

            //create an entry holding the default value of the type
            RuleEditorFactory factory = ((BaseRuleEditorAPIContext) apiContext).getReFactory();
            ExpressionEntry entry= null;
            String dataType=this.getDataType();
            entry = factory.createDtExpressionEntry(apiContext, projectEntry,rsEntry,this,
                        aSet,varASet,commonVarAliasSet,defaultExp, isNumeric,type,dataType, isRelativeDateAllowed,
                        isAbsoluteDateAllowed, isDynamicValueAllowed);
            valueEntries.add(entry);
            return (ExpressionEntry[])valueEntries.toArray(new ExpressionEntry[valueEntries.size()]);
        } else {
            Expression exp = actionValue.getExpression();
            RuleEditorFactory factory = ((BaseRuleEditorAPIContext) apiContext).getReFactory();
            
            RulesetEntry rsEntry = this.decisionTableEntry.getRulesetEntry();
            ProjectEntry projectEntry=rsEntry.getProjectEntry();
            String type = (((ActionStubEntryImpl) asEntry).getActionArgumentType());
            boolean isNumeric=PrimitiveUtil.canBeTreatedAsNumeric(type);
            boolean isDateType=PrimitiveUtil.canBeTreatedAsDate(type);



                if (exp instanceof SimpleExp) {
                    SimpleExp sExp = (SimpleExp) exp;
                    // An empty stored expression yields an empty array and is not cached, so each
                    // call checks the model again.
                    if (sExp.isEmpty()){
                        return new ExpressionEntry[0];
                    }
                    ExpressionEntry entry= null;
                    String dataType=this.getDataType();
                    entry = factory.createDtExpressionEntry(apiContext, projectEntry,rsEntry,this,
                        aSet,varASet,commonVarAliasSet,sExp, isNumeric,type,dataType, false,
                        isDateType, true);
                    valueEntries.add(entry);
                } else {
                    List sexps = ((SimpleExpList) exp).getList();

                    // For dates, item 0 may be an absolute date or a dynamic value and later items
                    // only relative dates. For example, in a three-item date list, items 1 and 2
                    // are relative only. Non-date items all allow dynamic values.
                    for (int i = 0; i < sexps.size(); i++) {
                        SimpleExp sExp = (SimpleExp) sexps.get(i);
                        boolean isRelativeDateAllowed=isDateType&&(i!=0)?true:false;
                        boolean isAbsoluteDateAllowed=isDateType&&(i==0)?true:false;
                        boolean isDynamicValueAllowed=(!isDateType||(isDateType&&(i==0)))?true:false;
                        
                        // Each list item gets its own mapped data type from its alias. The
                        // single-expression branch uses the cell-level getDataType instead.
                        BaseAlias al=RuleEditorHelper.getAlias(aSets, sExp);                        
                        String dataType=RuleEditorHelper.getMappedDataTypeOfReturnType(projectEntry,al);                        
                        ExpressionEntry entry= null;
                        entry = factory.createDtExpressionEntry(apiContext, projectEntry,rsEntry,this,
                        aSet,varASet,commonVarAliasSet,sExp, isNumeric,type,dataType, isRelativeDateAllowed,
                        isAbsoluteDateAllowed, isDynamicValueAllowed);
                        valueEntries.add(entry);
                    }
                }


            return (ExpressionEntry[])valueEntries.toArray(new ExpressionEntry[valueEntries.size()]);
        }
    }

   

    /**
     * Complex expressions are allowed only in action cells whose argument type is known and maps
     * to no data type. Dates qualify unless the first entry is static, or when there are no
     * entries. Otherwise only numeric types qualify.
     */
    public boolean canValueBeComplex() throws RuleEditorException {
        if (this.isConditionCell) {
            return false;
        }
	String type = (((ActionStubEntryImpl) asEntry).getActionArgumentType());
        if (type == null) {
            return false;
        }
        if (this.getDataType() != null) {
            return false;
        }
        ExpressionEntry[] expArray = this.getValueEntries();

        if (PrimitiveUtil.canBeTreatedAsDate(type) && (expArray.length > 0)) {
            return !(expArray[0].isStatic());
        }else if (PrimitiveUtil.canBeTreatedAsDate(type) && (expArray.length == 0)) {
            return true;
        }

        return PrimitiveUtil.canBeTreatedAsNumeric(type);
    }

    /**
     * The mapped data type depends on the cell kind. Execute actions use argument 0. Assign
     * actions use the alias's return-value data type, falling back to argument 0. Condition cells
     * use the return type of the left-hand alias. An action entry of any other kind gives null.
     */
    protected String getDataType() throws RuleEditorException {
        String dataType = null;
        
            RulesetEntry rsEntry = this.decisionTableEntry.getRulesetEntry();
            ProjectEntry projectEntry=rsEntry.getProjectEntry();
        if (asEntry!=null&&"Execute".equals(asEntry.getActionEntry().getType())){
                 Alias al = getActionStubAlias(this.asLayoutIndex);
                 dataType=RuleEditorHelper.getMappedDataTypeOfArgument(projectEntry,al,0);
        }else  if (asEntry!=null&&"Assign".equals(asEntry.getActionEntry().getType())){
            Alias al = getActionStubAlias(this.asLayoutIndex);
            dataType=al.getDataTypeAssignedToReturnValue();
            if (dataType==null){
                 dataType=RuleEditorHelper.getMappedDataTypeOfArgument(projectEntry,al,0);
            }
        }else if (csEntry!=null && getConditionStubLValueAlias(csLayoutIndex) != null) {
            BaseAlias al = getConditionStubLValueAlias(this.csLayoutIndex);            
            dataType=RuleEditorHelper.getMappedDataTypeOfReturnType(projectEntry, al);
        }
        return dataType;
        
       
    }

    /**
     * Valid indexes run from 0 to size - 1 over the entries returned by getValueEntries, which may
     * fill the cache first.
     */
    public ExpressionEntry getExpression(int index) throws RuleEditorException {
        if (isConditionCell) {
           throw new RuleEditorException(MessageID.ARG_INVALID_1_ARG, new String[]{"Condition Cell Entries"});
        }else{
            ExpressionEntry[] entries=getValueEntries();
            int size=entries.length;
            if (index < 0 || index >= size){
                throw new RuleEditorException(MessageID.INDEX_OUTOF_RANGE_2_IDX_SIZE, new String[]{String.valueOf(index),String.valueOf(size)});
            }
            return entries[index];
        }
    }

    /**
     * Appends at the end by inserting at the current size.
     */
    public ExpressionEntry addExpression() throws RuleEditorException {
        ExpressionEntry[] entries=getValueEntries();
        if (entries==null)
            return null;
        int size=entries.length;
        return addExpression(size);
    }

    /**
     * Accepts indexes 0 through size inclusive, where size means append. Adding is allowed only
     * when canValueBeComplex holds; otherwise an unchecked UnsupportedOperationException is
     * thrown.
     */
    public ExpressionEntry addExpression(int index) throws RuleEditorException {
        if (isConditionCell) {
           throw new RuleEditorException(MessageID.ARG_INVALID_1_ARG, new String[]{"Condition Cell Entry"});
        }else{
            ExpressionEntry[] entries=getValueEntries();
            if (entries==null)
                return null;
            int size=entries.length;
            if (index < 0 || index > size){
                throw new RuleEditorException(MessageID.INDEX_OUTOF_RANGE_2_IDX_SIZE, new String[]{String.valueOf(index),String.valueOf(size)});
            }

            if (canValueBeComplex()){
                RulesetEntry rsEntry = this.decisionTableEntry.getRulesetEntry();
                ProjectEntry projectEntry=rsEntry.getProjectEntry();
                SimpleExp defaultExp = null;
                String type = (((ActionStubEntryImpl) asEntry).getActionArgumentType());

                boolean isNumeric=PrimitiveUtil.canBeTreatedAsNumeric(type);
                boolean isDateType=PrimitiveUtil.canBeTreatedAsDate(type);
                boolean isRelativeDateAllowed=isDateType?true:false;
                boolean isAbsoluteDateAllowed=isDateType?false:false;
                boolean isDynamicValueAllowed=isDateType?false:true;

                isNumeric=PrimitiveUtil.canBeTreatedAsNumeric(type);
                String defaultValue = RuleEditorHelper.getDefaultValueForType(type);
                defaultExp = new SimpleExp(new Primitive(defaultValue));
                defaultExp.setJavaType(type);

                //create an entry holding the default value of the type
                RuleEditorFactory factory = ((BaseRuleEditorAPIContext) apiContext).getReFactory();
                ExpressionEntry entry = null;

                // The new entry holds the type's default value, with the same date flags as an
                // empty cell. It is inserted into the cache only, and save must be called to write
                // it.
                BaseAlias al=RuleEditorHelper.getAlias(aSets, defaultExp);
                String dataType=RuleEditorHelper.getMappedDataTypeOfReturnType(projectEntry, al);
                entry = factory.createDtExpressionEntry(apiContext, projectEntry,rsEntry,this,
                    aSet,varASet,commonVarAliasSet,defaultExp, isNumeric,type,dataType, isRelativeDateAllowed,
                    isAbsoluteDateAllowed, isDynamicValueAllowed);
                valueEntries.add(index, entry);
                return entry;
            }else{
                throw new UnsupportedOperationException("CellValue of type "+(((ActionStubEntryImpl) asEntry).getActionArgumentType())+" cannot have complex expressions");
            }
        }

    }
    
    /**
     * Writes the cached entries back to the action cell. Condition cells ignore it. The list must
     * first pass the complex-expression validator.
     */
    public void save() throws RuleEditorException {
        if (isConditionCell){
            return;
        }
        if (!Validator.isAValidComplexExpression((ExpressionEntry[])valueEntries.toArray(new ExpressionEntry[valueEntries.size()]))){
            throw new RuleEditorException(MessageID.ARG_INVALID_1_ARG, new String[]{"Cell value"});
        }

        // The first entry's operator is reset, so the stored expression does not begin with a
        // joining operator.
        if (valueEntries.size()>0){
            BaseExpressionEntryImpl firstExp=(BaseExpressionEntryImpl)valueEntries.get(0);
             firstExp.resetOperator();        
        }
        RulesetEntry rse = this.decisionTableEntry.getRulesetEntry();
        ProjectEntry prjE = rse.getProjectEntry();
        List expressionList=new ArrayList();
        for(int i=0;i<valueEntries.size();i++){
            ExpressionEntry expression = (ExpressionEntry)valueEntries.get(i);
            String aliasString=expression.getAliasString();
            List argumentList=new ArrayList();

            ArgumentEntry[] argumentEntries=expression.getArguments();
            // Each entry becomes a reference expression built from its alias and arguments when
            // the alias string resolves to an Alias. Otherwise it becomes a primitive of the
            // action argument type holding the entry text.
            BaseAlias al = RuleEditorHelper.getAlias(prjE, rse,aliasString);

            for (int j=0;j<argumentEntries.length;j++){
                BaseArgumentEntryImpl argumentEntry=(BaseArgumentEntryImpl)argumentEntries[j];
                Argument argument=argumentEntry.getArgument();
                argumentList.add(argument);
            }

            SimpleExp exp = null;

           if (al != null) {
                if (al instanceof Alias) {
                    exp = RomFactory.createExpression((Alias) al, argumentList);
                }
            } 
            if (exp == null) {
                String type = (((ActionStubEntryImpl) asEntry).getActionArgumentType());
                exp = RomFactory.createPrimitiveExpression(expression.getEntry(), type);
            }
            // The operator and the open and close bracket counts are copied to each stored
            // expression so the complex expression keeps its grouping.
            exp.setOperator(expression.getOperator());
            exp.setOpenBracketCount(expression.getCountOfOpenBrackets());
            exp.setCloseBracketCount(expression.getCountOfCloseBrackets());
            expressionList.add(exp);
            
        }
            DecisionTable dt = ((DecisionTableEntryImpl) this.decisionTableEntry).getDecisionTable();
            TableLayout tl = dt.getTableLayout();
            ActionStubLayout asl = tl.getActionStubLayoutAt(this.asLayoutIndex);
            String actionStubId=asl.getActionStubId();
            ActionStub as= dt.getActionStub(actionStubId);
            int actionStubCount = dt.getActionStubCount();
            // The horizontal index again divides by the decision table's stub count. For example,
            // 3 stubs and layout index 6 give horizontal cell 2.
            int hCellIndex = this.asLayoutIndex / actionStubCount;
            // Two or more expressions are stored as a list and one as a single expression. With no
            // entries the cell is left unchanged.
            if (expressionList.size()>1){
                SimpleExpList simpleExpList=new SimpleExpList();
                simpleExpList.setList(expressionList);
                DecisionTableOperationsHelper.setActionCellValue(dt, as, hCellIndex, this.cellIndex,simpleExpList);
            }else if (expressionList.size()==1){
                DecisionTableOperationsHelper.setActionCellValue(dt, as, hCellIndex
                , this.cellIndex,(SimpleExp)expressionList.get(0));
            }
    }

    /**
     * Removes the entry by equality from the cache only. An entry that is not present is ignored.
     */
    public void deleteExpression(ExpressionEntry expression) throws RuleEditorException {
         if (isConditionCell) {
           throw new RuleEditorException(MessageID.ENTITY_INVALID_FOR_ENTITY_3_NAME_TYPE_PARENT, new String[]{"Delete expression", "operation", "Condition Cell Entries"});
        }
        this.valueEntries.remove(expression);
    }

    /**
     * The index is checked against the entries returned by getValueEntries, so the cache is filled
     * before removal if needed.
     */
    public void deleteExpression(int index) throws RuleEditorException {
        if (isConditionCell) {
           throw new RuleEditorException(MessageID.ENTITY_INVALID_FOR_ENTITY_3_NAME_TYPE_PARENT, new String[]{"Delete expression", "operation", "Condition Cell Entries"});
        }else{
            ExpressionEntry[] entries=getValueEntries();
            int size=entries.length;
            if (index < 0 || index >= size){
                throw new RuleEditorException(MessageID.INDEX_OUTOF_RANGE_2_IDX_SIZE, new String[]{String.valueOf(index),String.valueOf(size)});
            }
            this.valueEntries.remove(index);
        }
    }


    /**
     * Passes the operation to each cached or newly built expression entry. A failure to build the
     * entries is logged at debug level and not rethrown.
     */
    public void operateRecursively(AbstractRuleEdiorRecursiveOperation operation) {
        if (isConditionCell) {
            return;
        }
            try {
                ExpressionEntry[] expressions= getValueEntries();
                for (int i=0;i<expressions.length;i++){
                    ((BaseExpressionEntryImpl)expressions[i]).operateRecursively(operation);
                }
            } catch (RuleEditorException ree) {
                logger.debug("Could not get ActionEntry while operating recursively on ActionStubEntryImpl", ree);
            }

       
    }

    /**
     * Action cell changes live in the cache until save, and this method does not touch that cache.
     */
    public void abandonChanges() {
        

    }

    public void addChildToParent(RuleEditorAPIBaseInterface child) {
    }

    public void callSaveRecursivelyOnAllChildren() throws RuleEditorException {
        
    }

    public void clear() {
    }

    /**
     * Returns the stub entry this cell was built with, provided it also implements
     * RuleEditorAPIBaseInterface.
     */
    public RuleEditorAPIBaseInterface getParent() {
        if (csEntry!=null){
            if (csEntry instanceof RuleEditorAPIBaseInterface)
                return (RuleEditorAPIBaseInterface)csEntry;
        }else if (asEntry!=null){
            if (asEntry instanceof RuleEditorAPIBaseInterface)
                return (RuleEditorAPIBaseInterface)asEntry;
        }
        return null;
    }

    /**
     * Always reports unmodified, even when the cache holds unsaved entries.
     */
    public boolean isModified() {
        return false;
    }

    public void removeChildFromParent(RuleEditorAPIBaseInterface child) {
    }

    public void setModified() {
    }
    
    /**
     * Static-capable cells get no choices. Otherwise: booleans give true and false (plus "*" for
     * conditions); enums give their constants (plus "*" for conditions); anything else gives the
     * enumerated values of the mapped data type, with "*" appended for conditions only.
     */
    public IAliasHolder[] getDynamicChoices() throws RuleEditorException {
        RulesetEntry rse = this.decisionTableEntry.getRulesetEntry();
        AliasSet prjAliasSet = rse.getAliasSet();
        ProjectEntry prje = rse.getProjectEntry();
        if (canTakeStaticValue()) {
            return new IAliasHolder[0];
        }

        String expectedType = null;

        if (isConditionCell) {
            ConditionStub cs = getConditionStub(this.csLayoutIndex);
            String type = cs.getType();
            if (PrimitiveUtil.canBeTreatedAsBoolean(type)) {
                return getBooleanChoies(false);
            }
            if (prjAliasSet.canBeAssigned("java.lang.Enum", type)){//Java enum choices
               return getChoicesForEnumTypesInConditionValues1(prje, type);
            }
            BaseAlias al = getConditionStubLValueAlias(this.csLayoutIndex);
            expectedType=RuleEditorHelper.getMappedDataTypeOfReturnType(prje,al);
            IAliasHolder[] choices =RuleEditorHelper.getEnumeratedDataChoices1(prje,expectedType);
            IAliasHolder finalChoices[] = new IAliasHolder[choices.length + 1];
            for (int i = 0; i < choices.length; i++) {
                finalChoices[i] = choices[i];
            }
            finalChoices[choices.length] = new AliasHolder("*");
            return finalChoices;
        } else {
            String type = ((ActionStubEntryImpl)this.asEntry).getActionArgumentType();
            if (PrimitiveUtil.canBeTreatedAsBoolean(type)) {
                return getBooleanChoies(true);
            }
            if (prjAliasSet.canBeAssigned("java.lang.Enum", type)){
               return RuleEditorHelper.getJavaEnumChoices1(prje, type);
            }

            Alias al = getActionStubAlias(this.asLayoutIndex);
			ActionEntry action = this.asEntry.getActionEntry();
			// Action choices come from the data type mapped to the return value for Assign actions
			// and from argument 0 for others, matching the rule in validateActionCellData.
			if ("Assign".equals(action.getType())) {
				expectedType = RuleEditorHelper.getMappedDataTypeOfReturnType(prje, al);
			} else {
				expectedType = RuleEditorHelper.getMappedDataTypeOfArgument(prje, al, 0);
			}

            return RuleEditorHelper.getEnumeratedDataChoices1(prje, expectedType);
        }

    }
    /**
     * Alias-holder counterpart of setValue(String). Action cells are validated against the
     * holder's value before the write.
     */
    public void setValue(IAliasHolder holder) throws RuleEditorException {
        if (isConditionCell) {
            setConditionCellValue(this.csLayoutIndex, this.cellIndex, holder);
        } else {
            setActionCellValue(this.asLayoutIndex, this.cellIndex, holder, true);
        }
    }
    
    public int getCellIndex(){
        return this.cellIndex;
    }

    /**
     * Returns -1 when the table has no horizontal condition stub. Otherwise it divides
     * asLayoutIndex by the decision table's action stub count; for example, 4 stubs and layout
     * index 9 give 2.
     */
    public int getHCellIndex(){
        if (!(this.decisionTableEntry.hasHConditionStubEntry())) return -1;        
            DecisionTable dt = ((DecisionTableEntryImpl) this.decisionTableEntry).getDecisionTable();
            int actionStubCount = dt.getActionStubCount();
            int hCellIndex = this.asLayoutIndex / actionStubCount;
            return hCellIndex;       
    }
}
