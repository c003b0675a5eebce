package com.sap.brms.qrules.network1;

import com.sap.brms.commons.logging.LogManager;
import com.sap.brms.commons.logging.Logger;
import com.sap.brms.qrules.network.SDOMethodInvocationHelper;
import com.sap.brms.qrules.network.SDOXMLHelper;
import com.sap.brms.qrules.network.SDOXmlEvaluator;
import com.sap.brms.qrules.networkcommon.EngineUtil;
import com.sap.brms.qrules.rom.AndFact;
import com.sap.brms.qrules.rom.Expression;
import com.sap.brms.qrules.rom.Fact;
import com.sap.brms.qrules.rom.OrFact;
import com.sap.brms.qrules.rom.Primitive;
import com.sap.brms.qrules.rom.QRNameSpaceMapping;
import com.sap.brms.qrules.rom.Reference;
import com.sap.brms.qrules.rom.SimpleExp;
import com.sap.brms.qrules.rom.SimpleExpList;
import com.sap.brms.qrules.rom.SimpleFact;
import com.sap.brms.qrules.rom.Variable;
import com.sap.brms.qrules.rom.VariableReference;
import com.sap.brms.qrules.rom.XmlReference;
import com.sap.brms.qrules.util.Comparator;
import com.sap.brms.qrules.util.DateUtil;
import com.sap.brms.qrules.util.PrimitiveUtil;
import com.sap.brms.qrules.util.RulesXMLDataObject;
import com.sap.brms.qrules.util.Types;
import com.sap.brms.qrules.util.Value;
import com.sap.brms.qrules.xml.XMLObject;

import commonj.sdo.DataObject;
import commonj.sdo.Property;

import java.lang.reflect.Member;
import java.math.BigDecimal;
import java.math.BigInteger;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * 
 * Provides a convenience methods for the core network classes.
 * 
 */
public class NetworkUtil {

    private static final Logger logger = LogManager.getLogger(NetworkUtil.class
            .getName());

    /**
     * Holds static helpers only; the private constructor keeps the class from being instantiated.
     */
    private NetworkUtil() {
    }

    /**
     * @param list
     * @param o
     * @return true if <code>o</code> is contained (by identity) in the
     *         <code>list</code>.
     */

    public static boolean containsObject(List list, Object o) {
        // Compares by identity (==), not equals(), so an equal but distinct object is not found. A
        // null o matches a null entry.
        int size = list.size();
        for (int i = 0; i < size; i++) {
            if (list.get(i) == o) {
                return true;
            }
        }
        return false;
    }

    /**
     * @param list
     * @param o
     * @return index of <code>o</code> in the <code>list</code>. -1 is returned
     *         if not found.
     */
    public static int indexOfObject(List list, Object o) {
        // Uses the same identity rule as containsObject and returns the index of the first entry
        // that is the very object o.
        int size = list.size();
        for (int i = 0; i < size; i++) {
            if (list.get(i) == o) {
                return i;
            }
        }
        return -1;
    }

    /**
     * @param doc
     * @return the schema name associated with the XML. The
     *         "{Root Element}{Schema} is computed as the schemaName if none
     *         exists.
     */
    public static String getSchemaName(XMLObject doc) {
        String schemaName = doc.getSchemaName();
        // A name is derived from the root element only when the document carries none. For
        // example, root "Order" gives "OrderSchema".
        if (schemaName == null) {
            schemaName = doc.getSDOXMLDocument().getRootElementName()
                    + "Schema";
            // Interned so that every derived name for the same root is one shared String instance.
            schemaName = schemaName.intern();
        }
        return schemaName;
    }

    /**
     * @param fact
     * @return the Fact that represents the logical inverse(negation) of the
     *         passed-in Fact.
     */
    public static Fact invertFact(Fact fact) {

        // Builds a new tree rather than editing the passed-in one. Type 1 becomes an OrFact and
        // type 2 an AndFact, and each child is inverted in turn (De Morgan).
        Fact retVal = null;
        if (fact.getType() == Fact.AND_FACT) {
            retVal = new OrFact();
        } else if (fact.getType() == Fact.OR_FACT) {
            retVal = new AndFact();
        } else if (fact.getType() == Fact.SIMPLE_FACT) {
            SimpleFact sFact = (SimpleFact) fact;
            try {
                // The simple fact is cloned before its comparator is flipped, so the caller's fact
                // and any tree sharing it stay unchanged.
                sFact = (SimpleFact) sFact.clone();
            } catch (CloneNotSupportedException ex) {
                // A failed clone is fatal: it is logged and rethrown unchecked, since the method
                // declares no checked exceptions.
                logger.fatalTWithMessageId(ex, "BRM.engine.000029",
                                           "Unable to clone SimpleFact", new Object[0]);
                throw new RuntimeException(
                        "Unable to clone SimpleFact: " + ex.getMessage(), ex);
            }
            sFact.setComparator(Comparator.getOppositeComparator(sFact
                    .getComparator()));
            retVal = sFact;
        }

        // Only composite facts have children to invert. A simple fact is complete after the
        // comparator flip.
        if (fact.getType() != Fact.SIMPLE_FACT) {
            Vector childFacts = fact.getFactVector();
            for (int i = 0; i < childFacts.size(); i++) {
                Fact childFact = (Fact) childFacts.get(i);
                retVal.addFact(NetworkUtil.invertFact(childFact));
            }
        }

        return retVal;
    }

    /**
     * @param fact
     * @return extracts Simple Facts from <code>fact</code> and gathers them
     *         inside a new And Fact
     */
    public static Fact getSimpleFacts(Fact fact) {

        // Takes only direct simple children, not ones nested deeper, and keeps the same
        // connective: type 1 collects into an AndFact, type 2 into an OrFact. The children are
        // added as they are, not copied.
        Fact retVal = null;
        if (fact == null) {
            throw new IllegalArgumentException("fact cannot be null");
        } else if (fact.getType() == Fact.SIMPLE_FACT) {
            // A simple fact on its own is wrapped in a one-element AndFact.
            retVal = new AndFact();
            retVal.addFact(fact);
            return retVal;
        } else if (fact.getType() == Fact.AND_FACT) {
            retVal = new AndFact();
        } else if (fact.getType() == Fact.OR_FACT) {
            retVal = new OrFact();
        }

        // add all simple facts

        Iterator it = fact.getFactVector().iterator();
        while (it.hasNext()) {
            Fact subFact = (Fact) it.next();
            if (subFact.getType() == Fact.SIMPLE_FACT) {
                retVal.addFact(subFact);
            }
        }

        // no simple facts found
        if (retVal.getFactVector().size() == 0) {
            // Null, not an empty fact, tells the caller there were no direct simple children.
            retVal = null;
        }

        return retVal;
    }

    /**
     * 
     * @param fact
     *            Fact
     * @return non simple facts by removing Simple Facts that are direct children
     *         of <code>fact</code>.
     */
    public static final Fact getNonSimpleFacts(Fact fact) {

        // This is the counterpart of getSimpleFacts: it keeps the direct composite children under
        // the same connective, shared rather than copied. A simple fact has no children, so null
        // is returned for it.
        Fact retVal = null;
        if (fact == null) {
            throw new IllegalArgumentException("fact cannot be null");
        } else if (fact.getType() == Fact.SIMPLE_FACT) {
            return null;
        } else if (fact.getType() == Fact.AND_FACT) {
            retVal = new AndFact();
        } else if (fact.getType() == Fact.OR_FACT) {
            retVal = new OrFact();
        }

        // add all non-simple facts

        Iterator it = fact.getFactVector().iterator();
        while (it.hasNext()) {
            Fact subFact = (Fact) it.next();
            if (subFact.getType() != Fact.SIMPLE_FACT) {
                retVal.addFact(subFact);
            }
        }

        // no non-simple facts found
        if (retVal.getFactVector().size() == 0) {
            // Null when every direct child was simple.
            retVal = null;
        }

        return retVal;
    }

    /**
     * @param fact
     * @return List of <code>Fact</code> objects by expanding the passed-in
     *         <code>fact</code>.
     */
    public static List getNormalizedFacts(Fact fact) {

        // Flattens one connective. An OrFact inside an OrFact, or an AndFact inside an AndFact, is
        // expanded recursively, while the other kind stays whole. For example, Or(a, Or(b, And(c,
        // d))) gives [a, b, And(c, d)]. A null fact yields an empty list.
        List retVal = new ArrayList();
        if (fact instanceof SimpleFact) {
            retVal.add(fact);
        } else if (fact instanceof OrFact) {
            List subFacts = fact.getFactVector();
            Iterator itr = subFacts.iterator();
            while (itr.hasNext()) {
                Fact subFact = (Fact) itr.next();
                if ((subFact instanceof SimpleFact)
                        || (subFact instanceof AndFact)) {
                    retVal.add(subFact);
                } else {
                    retVal.addAll(NetworkUtil
                            .getNormalizedFacts((OrFact) subFact));
                }
            }
        } else if (fact instanceof AndFact) {
            List subFacts = fact.getFactVector();
            Iterator itr = subFacts.iterator();
            while (itr.hasNext()) {
                Fact subFact = (Fact) itr.next();
                if ((subFact instanceof SimpleFact)
                        || (subFact instanceof OrFact)) {
                    retVal.add(subFact);
                } else {
                    retVal.addAll(NetworkUtil
                            .getNormalizedFacts((AndFact) subFact));
                }
            }
        }
        return retVal;
    }

    /**
     * Computes the type of an expression given the runtime context.
     * 
     * @param ctx
     *            EvaluationContext
     * @param exp
     *            Expression
     * @return the type of the <code>Expression</code> given runtime values.
     */
    public static int getExpressionType(IEvaluationContext ctx, Expression exp) {
        // Stays -1 when no type can be found, including for an empty list.
        int retVal = -1;
        if (exp instanceof SimpleExp) {
            retVal = NetworkUtil.getExpressionType(ctx, (SimpleExp) exp);
        } else if (exp instanceof SimpleExpList) {

            SimpleExpList sExpList = (SimpleExpList) exp;
            List list = sExpList.getList();
            if (list.size() > 0) {
                retVal = NetworkUtil
                        .getExpressionType(ctx, (Expression) list.get(0));
                // Only a numeric first element is widened by the rest. Otherwise the first
                // element's type is the result, and non-numeric later elements are ignored either
                // way.
                if (Types.isNumericType(retVal)) {
                    for (int i = 1; i < list.size(); i++) {
                        Expression tempExp = (Expression) list.get(i);
                        int type1 = NetworkUtil.getExpressionType(ctx, tempExp);
                        // Types 0 and 1 are raised to 2, the type getPrimitiveAsValue gives an
                        // Integer, before widening.
                        if (type1 == Types.SHORT || type1 == Types.BYTE) {
                            type1 = Types.INTEGER;
                        }
                        if (tempExp instanceof SimpleExp) {
                            String operator = ((SimpleExp) tempExp)
                                    .getOperator();
                            // Both division spellings force type 6, the type getPrimitiveAsValue
                            // gives any other Number, so [2, / 3] is widened with 6 rather than 2.
                            // Types 14 and 15 (BigDecimal and BigInteger there) keep their own
                            // type.
                            if ("/".equals(operator)
                                    || ")/(".equals(operator)) {
                                // division yields a double unless BigDecimal/BigInteger
                                if ((type1 != 14)
                                        && (type1 != 15)) {
                                    type1 = 6;
                                }
                            }
                        }
                        if (Types.isNumericType(type1)) {
                            // The running result moves only to whatever Types.getHigherNumericType
                            // picks from the two.
                            retVal = Types.getHigherNumericType(retVal, type1);
                        }
                    }
                }
            }
        } else {
            // A null expression also ends here, since it is neither kind.
            throw new IllegalArgumentException(
                    "not a known expression type: " + exp);
        }
        return retVal;
    }

    /**
     * Computes the type of an simple expression given the runtime context.
     * 
     * @param ctx
     *            EvaluationContext
     * @param sExp
     *            Expression
     * @return the type of the <code>SimpleExp</code> given runtime values.
     */
    public static int getExpressionType(IEvaluationContext ctx, SimpleExp sExp) {
        int retVal = -1;
        // Each case leaves -1 when its part is absent or cannot be resolved.
        switch (sExp.getType()) {
        case SimpleExp.PRIMITIVE: // primitive
            String javatype = sExp.getJavaType();
            // String is recognized by its short name in any case or by the exact qualified name.
            // Type 7 is returned before the literal is parsed, so a literal "42" declared String
            // stays 7.
            if (javatype.equalsIgnoreCase("String")
                    || javatype.equals("java.lang.String")) {
                return 7;
            } else {
                Primitive primitive = sExp.getPrimitiveValue();
                if (primitive != null) {
                    Value tempValue = NetworkUtil.getPrimitiveAsValue(primitive);
                    retVal = tempValue.getType();
                }
            }
            break;

        case SimpleExp.REFERENCE: // reference
            Reference ref = sExp.getReferenceValue();
            if (ref != null) {
                // Resolved with a null class loader, unlike getReferenceMember(Reference,
                // ClassLoader).
                Member tempMember = EngineUtil.getReferenceMember(
                    ref.getClassName(),
                    ref.getMethodName(),
                    ref.isConstructor(),
                    ref.getArgumentsList(),
                    null);
                if (tempMember != null) {
                    retVal = Types.getReturnType(tempMember);
                }
            }
            break;

        case SimpleExp.VARIABLE_REFERENCE: // variable reference
            VariableReference varRef = sExp.getVariableReferenceValue();
            Variable variable = null;
            if (varRef != null) {
                String varName = varRef.getVarName();
                // Without a context no variable is found, and the result stays -1.
                if (ctx != null) {
                    variable = ctx.getVariable(varName);
                }
                String methodName = varRef.getMethodName();
                if (methodName != null && methodName.length() > 0) {

                    if (null != variable) {
                        // The variable's declared type is used as the class whose method is looked
                        // up.
                        Member tempMember =
                            EngineUtil.getReferenceMember(
                                variable.getType(),
                                methodName,
                                false,
                                varRef.getArgumentsList(),
                                null);
                        if (tempMember != null) {
                            retVal = Types.getReturnType(tempMember);
                        }
                    }
                } else {

                    if (null != variable) {
                        retVal = Types.getTypeByName(variable.getType());
                    }
                }
            }
            break;

        case SimpleExp.XML_REFERENCE: // XML reference
            XmlReference xmlRef = sExp.getXmlReferenceValue();
            if (xmlRef != null) {
                retVal = Types.getTypeByName(xmlRef.getReturnType());
            }
            break;

        default:
            throw new IllegalArgumentException(
                    "Unsupported SimpleExp type: " + sExp);
        }
        return retVal;
    }

    /**
     * @param primitive
     * @return the <code>Value</code> corresponding to the <code>Primitive</code>
     * 
     */
    public static Value getPrimitiveAsValue(Primitive primitive) {

        if (primitive == null) {
            throw new IllegalArgumentException("primitive cannot by null");
        }

        Value value = null;

        String str = primitive.getValue();
        // Order matters: a number parse is tried first, then a date, then the fixed words. A
        // string that parses as a number therefore never becomes a date or a string.
        Number num = Types.getNumberFromString(str);
        if (num != null) {
            if (num instanceof Integer) {
                value = new Value(num, Types.INTEGER);
            } else if (num instanceof Long) {
                value = new Value(num, Types.LONG);
            } else if (num instanceof Float) {
                value = new Value(num, Types.FLOAT);
            } else if (num instanceof BigDecimal) {
                value = new Value(num, Types.BIGDECIMAL);
            } else if (num instanceof BigInteger) {
                value = new Value(num, Types.BIGINTEGER);
            } else {
                // Any other Number subclass falls to type 6.
                value = new Value(num, Types.DOUBLE);
            }
        } else {

            Date dt = null;
            // A failed date conversion is swallowed and treated as "not a date".
            try {
                dt = DateUtil.convertToDate(str);
            } catch (Exception ex) {
            }

            if (dt != null) {
                value = new Value(dt, Types.DATE);
            } else if ("true".equals(str) || "false".equals(str)) {
                value =
                    new Value("true".equals(str) ? Boolean.TRUE
                        : Boolean.FALSE, Types.BOOLEAN);
            } else if ("*".equals(str)) {
                value = new Value("*", Types.WILDCARD);
            } else if ("null".equals(str)) {
                // The word null yields a null value, still typed 7 like a string.
                value = new Value(null, Types.STRING);
            } else {
                value = new Value(str, Types.STRING);
            }
        }

        return value;
    }

    /**
     * @param ref
     * @return the Member object for the given <code>Reference</code>
     */
    public static Member getReferenceMember(Reference ref, ClassLoader cl) {
        // A null reference yields null rather than an exception.
        if (ref != null) {
            return EngineUtil.getReferenceMember(
                ref.getClassName(),
                ref.getMethodName(),
                ref.isConstructor(),
                ref.getArgumentsList(),
                cl);
        } else {
            return null;
        }
    }

    /**
     * @param str
     * @param delim
     * @return the given <code>str</code> tokenized based on <code>delim</code>
     *         delimiter.
     */
    public static String[] tokenize(String str, String delim) {
        // StringTokenizer treats each character of delim as a separator and drops empty tokens, so
        // "a//b/" split on "/" gives [a, b].
        StringTokenizer tokenizer = new StringTokenizer(str, delim);
        // Counted once before reading, so the array is sized exactly.
        int count = tokenizer.countTokens();
        String[] tokens = new String[count];
        for (int i = 0; i < count; i++) {
            tokens[i] = tokenizer.nextToken();
        }
        return tokens;
    }

    /**
     * 
     * Tell if the given <code>RulesXMLDataObject</code> matches tokenized xPath
     * <code>String</code> Note use of word <code>Xpath</code> which really is
     * not an Xpath. Rather it is a tokenizing of the Xpath.
     * 
     * @param doWrapper
     * @param xpathTokens
     * @return true/false based on if element matches the xPath
     */
    public static boolean doesElementMatchXpath(
            RulesXMLDataObject doWrapper,
            String[] xpathTokens, QRNameSpaceMapping nsMapping) {
        // Matches from the end: the element must match the last token, its parent the token
        // before, and so on. With [a, b, c] the element is c under b under a; nothing above a is
        // checked. No tokens means a match, and running out of parents first means no match.
        RulesXMLDataObject current = doWrapper;
        boolean match = true;
        for (int i = xpathTokens.length - 1; i >= 0; i--) {
            if (current == null) {
                match = false;
                break;
            }
            if (!doesElementMatchLocalNameAndNameSpace(current,
                xpathTokens[i], nsMapping)) {
                match = false;
                break;
            } else {
                current = (RulesXMLDataObject) current.getParent();
            }
        }
        return match;
    }

    /**
     * Tell if the given <code>RulesXMLDataObject</code> matches
     * <code>String</code> schemaName and tokenized xPath
     * 
     * @param dataObjectWrapper
     * @param xpathTokens
     * @return true/false based on if element matches the xPath and schemaName
     */
    public static boolean doesElementMatchXpath(
            RulesXMLDataObject dataObjectWrapper,
            String schemaName,
            String[] xpathTokens,
            QRNameSpaceMapping nsMapping) {

        // The schema is checked first, so the parent chain is walked only for the right schema.
        if (!doesSchemaNameMatch(schemaName, dataObjectWrapper)) {
            return false;
        } else {
            return doesElementMatchXpath(dataObjectWrapper, xpathTokens,
                nsMapping);
        }

    }

    /**
     * Tell if the given <code>RulesXMLDataObject</code> matches the
     * localName/Namespace combination
     * 
     * @param wrapper
     * @param name
     * @param nsMapping
     *            QRNameSpaceMapping
     * @return true/false based on if element matches the localName/Namespace
     *         combination
     */
    public static boolean doesElementMatchLocalNameAndNameSpace(
            RulesXMLDataObject wrapper,
            String name, QRNameSpaceMapping nsMapping) {
        return SDOXmlEvaluator.doesElementMatchLocalNameAndNameSpace(wrapper,
            name, nsMapping);
    }

    /**
     * Looks for the token associated with the SDO via the various properties.
     * This is recursive so that all of the properties (especially structures)
     * can be recursed based on the tokens. The direct children are checked
     * first, then their descendants.
     * 
     * @param referenceDO
     * @param xpathTokens
     * @param nsMapping
     * @param sdoHelper
     * @return the matching <code>RulesXMLDataObject</code>, else null.
     */
    public static final RulesXMLDataObject resolveElementFromChildren(
            RulesXMLDataObject referenceDO,
            String[] xpathTokens, QRNameSpaceMapping nsMapping,
            SDOXMLHelper sdoHelper) {

        // Works in two passes. The first tests every direct child against the full token suffix,
        // and the second recurses into each child in property order. A direct child therefore
        // beats any deeper match, but below that level the search goes depth-first, child by
        // child. With no tokens, the first containment child found matches.
        DataObject dataObject = referenceDO.getTheDataObject();
        List<Property> properties = dataObject.getInstanceProperties();

        // The order of these instance properties is crucial.
        // first horizontal, then vertical found this way

        for (Property property : properties) {
            // In SDO attributes and elements both show up as "property",
            // so non-containment properties (attributes) are skipped

            if (property.isContainment()) {
                String name = sdoHelper.getLocalName(property);
                String uri = sdoHelper.getNamespaceURI(property);
                if (name == null) {
                    // still could be null for properties dynamically created
                    name = property.getName();
                    name = SDOMethodInvocationHelper.getElementName(name);
                }
                // With no namespace URI, the prefix is null and no lookup is done.
                String prefix = uri != null ? nsMapping.getPrefix(uri) : null;

                if (property.isMany()) {
                    List<DataObject> dataObjects =
                        dataObject.getList(property);
                    for (DataObject currentDataObject : dataObjects) {
                        RulesXMLDataObject currentWrapper =
                            new RulesXMLDataObject(referenceDO.getSchemaName(), uri,
                                name, prefix, referenceDO,
                                currentDataObject);
                        currentWrapper.setXmlDoc(referenceDO.getXmlDoc());
                        // look at current element

                        if (doesElementMatchXpath(currentWrapper, xpathTokens,
                            nsMapping)) {
                            return currentWrapper;
                        }
                    }

                } else {
                    DataObject childDo = dataObject.getDataObject(property);
                    if (childDo != null) {
                        RulesXMLDataObject currentWrapper =
                            new RulesXMLDataObject(referenceDO
                                .getSchemaName(), uri, name, prefix,
                                    referenceDO, childDo);
                        currentWrapper.setXmlDoc(referenceDO.getXmlDoc());
                        // look at current element

                        if (doesElementMatchXpath(currentWrapper, xpathTokens,
                            nsMapping)) {
                            return currentWrapper;
                        }
                    }
                }
            }
        }

        // Wrappers are rebuilt here because the first pass kept none. Each recursion repeats both
        // passes one level down.
        for (Property property : properties) {
            // In SDO attributes and elements both show up as "property",
            // so non-containment properties (attributes) are skipped

            if (property.isContainment()) {
                String name = sdoHelper.getLocalName(property);
                String uri = sdoHelper.getNamespaceURI(property);
                if (name == null) {
                    // still could be null for properties dynamically created
                    name = property.getName();
                    name = SDOMethodInvocationHelper.getElementName(name);
                }

                String prefix = uri != null ? nsMapping.getPrefix(uri) : null;
                if (property.isMany()) {
                    List<DataObject> dataObjects =
                        dataObject.getList(property);
                    for (DataObject currentDataObject : dataObjects) {
                        RulesXMLDataObject currentWrapper =
                            new RulesXMLDataObject(referenceDO.getSchemaName(), uri,
                                name, prefix, referenceDO,
                                currentDataObject);
                        currentWrapper.setXmlDoc(referenceDO.getXmlDoc());
                        // look further in currrent element's children

                        RulesXMLDataObject retVal =
                            resolveElementFromChildren(currentWrapper,
                                xpathTokens, nsMapping, sdoHelper);
                        if (retVal != null) {
                            return retVal;
                        }
                    }

                } else {
                    DataObject childDo = dataObject.getDataObject(property);
                    if (childDo != null) {
                        RulesXMLDataObject currentWrapper =
                            new RulesXMLDataObject(referenceDO
                                .getSchemaName(), uri, name,
                                    prefix, referenceDO, childDo);
                        currentWrapper.setXmlDoc(referenceDO.getXmlDoc());
                        // look further in currrent element's children

                        RulesXMLDataObject retVal =
                            resolveElementFromChildren(currentWrapper,
                                xpathTokens, nsMapping, sdoHelper);
                        if (retVal != null) {
                            return retVal;
                        }
                    }
                }
            }
        }
        // Null when no descendant matches.
        return null;
    }

    /**
     * Given tokenized xPath and a sdoHelper, determine the most nearby DO
     * that matches the given xPath.
     * 
     * @param otherElement
     * @param xPathTokens
     * @param nsMapping
     *            QRNameSpaceMapping
     * @param sdoHelper
     * @return <code>RulesXMLDataObject</code> that is a match for the xPath,
     *         else null.
     */
    public static RulesXMLDataObject resolveNearbyDO(
            RulesXMLDataObject otherElement,
            String[] xPathTokens, QRNameSpaceMapping nsMapping,
            SDOXMLHelper sdoHelper) {

        // Never assigned. Every path that finds nothing returns null, either directly or through
        // this variable.
        RulesXMLDataObject retVal = null;

        // step 1: Make the non-absolute xPathTokens into an absolute
        // path by finding the closest matching DO
        // Then step 2: Use these Tokens to find the absolute path

        RulesXMLDataObject currentElement = otherElement;
        // Ends as the last index of the common leading run between the target tokens and the
        // element's own XPath tokens. For example, target [order, item, price] against
        // "/order/item" gives 1.
        int matchingIndex = -1;
        while (currentElement != null) {
            // Climbs from otherElement toward the root and stops at the first element that shares
            // at least the first token.
            String currentXPath = currentElement.getXPath();

            String[] currentXPathTokens =
                NetworkUtil.getXPathTokens(currentXPath);
            for (int i = 0; i < xPathTokens.length; i++) {

                // A target longer than the element's path stops at the end of the path.
                if (i <= currentXPathTokens.length - 1) {
                    // Uses plain string equality, so prefixes must be written the same way on both
                    // sides.
                    if (xPathTokens[i].equals(currentXPathTokens[i])) {
                        matchingIndex = i;
                    } else {
                        break;
                    }
                } else {
                    break;
                }
            }

            if (matchingIndex != -1) {
                // found at least one good match
                break;
            }
            currentElement = (RulesXMLDataObject) currentElement.getParent();
        }

        // now that there is a match build the rest of the Tree

        if (matchingIndex != -1) {
            // Descends one token at a time from the element found, taking a child whose local name
            // and namespace match the token. With matchingIndex 1 in the example above, only
            // "price" is looked for.
            for (int i = matchingIndex + 1; i < xPathTokens.length; i++) {
                RulesXMLDataObject childElement = null;
                DataObject dataObject = currentElement.getTheDataObject();
                List<Property> properties = dataObject.getInstanceProperties();

                for (Property property : properties) {
                    // In SDO attributes and elements both show up as
                    // "property", so non-containment properties
                    // (attributes) are skipped

                    if (property.isContainment()) {
                        String name = sdoHelper.getLocalName(property);
                        String uri = sdoHelper.getNamespaceURI(property);
                        if (name == null) {
                            // still could be null for properties dynamically
                            // created
                            name = property.getName();
                            name =
                                SDOMethodInvocationHelper.getElementName(name);
                        }

                        String prefix =
                            uri != null ? nsMapping.getPrefix(uri) : null;
                        if (property.isMany()) {
                            List<DataObject> dataObjects =
                                dataObject.getList(property);
                            for (DataObject currentDataObject : dataObjects) {
                                RulesXMLDataObject currentWrapper =
                                    new RulesXMLDataObject(currentElement.getSchemaName(),
                                        uri, name, prefix, currentElement,
                                        currentDataObject);
                                currentWrapper.setXmlDoc(currentElement
                                    .getXmlDoc());

                                if (doesElementMatchLocalNameAndNameSpace(currentWrapper,
                                    xPathTokens[i], nsMapping)) {
                                    // matched child metaDO - loop on this
                                    // one.
                                    childElement = currentWrapper;
                                    break;
                                }
                            }

                        } else {
                            DataObject childDo =
                                dataObject.getDataObject(property);
                            if (childDo != null) {
                                RulesXMLDataObject currentWrapper =
                                    new RulesXMLDataObject(currentElement.getSchemaName(),
                                        uri, name, prefix, currentElement,
                                        childDo);
                                currentWrapper.setXmlDoc(currentElement
                                    .getXmlDoc());

                                if (doesElementMatchLocalNameAndNameSpace(currentWrapper,
                                    xPathTokens[i], nsMapping)) {
                                    // matched child metaDO - loop on this
                                    // one.
                                    childElement = currentWrapper;
                                    break;
                                }
                            }
                        }
                    }
                }
                if (childElement != null) {
                    // A missing step means the path cannot be completed, so null is returned at
                    // once.
                    currentElement = childElement;
                } else {
                    // no match
                    return null;
                }
            }

            if (currentElement != null) {
                // The final element must still match the whole token suffix.
                if (doesElementMatchXpath(currentElement, xPathTokens,
                    nsMapping)) {
                    return currentElement;
                }
            }
        } else {
            // no match found - get this element from the children
            return resolveElementFromChildren(otherElement, xPathTokens,
                nsMapping, sdoHelper);
        }
        return retVal;
    }

    /**
     * Given tokenized xPath, RulesXMLDataObject and a sdoHelper, determine the
     * most nearby DO that matches the given xPath and schema name.
     * 
     * @param otherElement
     * @param schemaName
     * @param xPathTokens
     * @return the found <code>RulesXMLDataObject</code> that is the SDO version
     *         of this XPATH object.
     */
    public static RulesXMLDataObject resolveNearbyDO(
            RulesXMLDataObject otherElement, String schemaName,
            String[] xPathTokens, QRNameSpaceMapping nsMapping,
            SDOXMLHelper helper) {
        if (!doesSchemaNameMatch(schemaName, otherElement)) {
            return null;
        } else {
            return
                resolveNearbyDO(otherElement, xPathTokens, nsMapping, helper);
        }
    }

    /**
     * Tells if both schemaName match.
     * 
     * @param schemaName
     * @param doWrapper
     * @return true if schema names of String and RulesXMLDataObject match
     */
    public static boolean doesSchemaNameMatch(
            String schemaName,
            RulesXMLDataObject doWrapper) {
        if (doWrapper.getSchemaName().equals(schemaName)) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Tokenizes an XPath String into individual elements.
     * 
     * @param xPath
     * @return tokens
     */

    private static String[] getXPathTokens(String xPath) {
        // Leading, trailing and doubled slashes produce no empty tokens, so "/order/item" gives
        // [order, item].
        StringTokenizer tokenizer = new StringTokenizer(xPath, "/");
        int count = tokenizer.countTokens();
        String[] xPathTokens = new String[count];
        for (int i = 0; i < count; i++) {
            xPathTokens[i] = tokenizer.nextToken();
        }
        return xPathTokens;
    }

    /**
     * Given a Variable, calculate its type based on Variable Alias Type, Rule
     * Type, and computed type from Expression.
     * 
     * @param variable
     * @return type of the Variable as a <code>String</code>.
     */

    public static String getTypeOfVariable(Variable variable) {
        // Order of preference: the declared type if it can be treated as primitive, then a
        // declared name containing a dot, taken as a qualified class name, then a primitive or
        // date type computed from the value expression. Otherwise the declared type is returned
        // anyway.
        String varType = variable.getType(); // var[alias]type
        boolean isPrimitive = PrimitiveUtil.canBeTreatedAsPrimitive(varType,
            false);
        if (isPrimitive) {
            return varType; // type found in var[alias]type --> use
        }

        if (varType.indexOf(".") != -1) {
            // var[alias]type looks like a fully qualified Java class
            // name --> use
            return varType;
        }
        String javaType = null;
        Expression exp = variable.getValue();
        javaType = getJavaTypeGivenExpression(exp);
        // A blank computed type is ignored.
        if (javaType != null && !javaType.trim().equals("")) {
            isPrimitive =
                PrimitiveUtil.canBeTreatedAsPrimitive(javaType, false);
            boolean isDate = PrimitiveUtil.canBeTreatedAsDate(javaType);
            if (isPrimitive || isDate) {
                // computed type from Expression --> use
                return javaType;
            }
        }

        // give up
        return varType;
    }

    /**
     * @param exp
     * @return the type given the passed-in <code>Expression</code>
     */
    public static String getJavaTypeGivenExpression(Expression exp) {
        // For a list, only the first element decides, recursively. A null or other expression
        // yields null, and an empty list throws.
        String type = null;
        if (exp instanceof SimpleExp) {
            type = ((SimpleExp) exp).getJavaType();
            return type;
        }
        if (exp instanceof SimpleExpList) {
            List expList = ((SimpleExpList) exp).getList();
            return getJavaTypeGivenExpression((Expression) expList.get(0));
        }
        return type;
    }
}
