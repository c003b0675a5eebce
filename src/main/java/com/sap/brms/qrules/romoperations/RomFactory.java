package com.sap.brms.qrules.romoperations;

import com.sap.brms.commons.logging.LogManager;
import com.sap.brms.commons.logging.Logger;
import com.sap.brms.qrules.aliases.Alias;
import com.sap.brms.qrules.aliases.AliasSet;
import com.sap.brms.qrules.rom.Action;
import com.sap.brms.qrules.rom.Argument;
import com.sap.brms.qrules.rom.Expression;
import com.sap.brms.qrules.rom.Primitive;
import com.sap.brms.qrules.rom.Reference;
import com.sap.brms.qrules.rom.SimpleExp;
import com.sap.brms.qrules.rom.VariableReference;
import com.sap.brms.qrules.rom.XmlAction;
import com.sap.brms.qrules.rom.XmlReference;
import com.sap.brms.qrules.util.ClassAndMemberPair;
import com.sap.brms.qrules.util.MethodParam;

import java.util.Enumeration;
import java.util.Iterator;
import java.util.List;

/**
 * This class houses the factory methods for creating the primitive quality model
 * objects from other model objects (like aliases, actions and references).
 * The static methods of this class take responsibility of copying the attributes also.
 */
public class RomFactory {

  private static Logger logger = LogManager.getLogger(RomFactory.class);

  /**
   * Private constructor, since we are not expecting any instances of this class
   */
  private RomFactory() {

  }

  /**
   * If this alias is created from an xml schema, then fill in the xml related
   * information in an <code>XmlAction</code> object. Otherwise, the
   * <code>varName</code>, <code>methodName</code> and arguments are filled
   * in an <code>Action</code> object.
   */
  public static Object createAction(Alias alias) {
    // An xml alias goes to createXmlAction. Otherwise the Action names either a variable alone or
    // a class method with arguments.
    if (alias == null) {
      throw new IllegalArgumentException("Alias can not be null");
    }
    boolean isXmlAlias = alias.isXmlAlias();
    if (isXmlAlias) {
      return createXmlAction(alias);
    }
    String varName = alias.getVarName();
    String memberName = alias.getMemberName();
    Action action = new Action();
    // A variable-only action needs a non-blank name and no member name. Any other alias fills the
    // class and method, keeps a non-null varName even if blank, and adds one unnamed argument per
    // declared parameter.
    if (varName != null && varName.trim().length() != 0 && memberName == null) {
      action.setVarName(varName);
    } else {
      String className = alias.getClassName();
      String methodName = alias.getMemberName();
      action.setClassName(className);
      action.setMethodName(methodName);
      if (null != varName)
        action.setVarName(varName);
      Argument args[] = createArguments(alias);
      for (int i = 0; i < args.length; i++) {
        action.addArgument(args[i]);
      }
    }
    return action;
  }

  /**
   * Only action types 1 and 2 are accepted, and both are checked before anything is built. The
   * class, method, static flag and arguments are copied from the reference in list order.
   */
  public static Action createAction(Reference reference, int actionType) {
    if (reference == null) {
      throw new IllegalArgumentException("ref must not be null");
    }
    if (actionType != Action.EVALUATE && actionType != Action.ASSERT) {
      throw new IllegalArgumentException("Invalid actionType: " + actionType);
    }
    Action retVal = new Action();
    retVal.setType(actionType);
    retVal.setClassName(reference.getClassName());
    retVal.setMethodName(reference.getMethodName());
    retVal.setIsStatic(reference.isItStatic());
    List args = reference.getArgumentsList();
    for (int i = 0; i < args.size(); i++) {
      retVal.addArgument((Argument) args.get(i));
    }

    return retVal;
  }

  /**
   * Same type rule as for a Reference. Only the variable name, method and arguments are copied,
   * and no class name or static flag is set.
   */
  public static Action createAction(VariableReference variableReferece, int actionType) {
    if (variableReferece == null) {
      throw new IllegalArgumentException("varRef must not be null");
    }
    if (actionType != Action.EVALUATE && actionType != Action.ASSERT) {
      throw new IllegalArgumentException("Invalid actionType: " + actionType);
    }
    Action retVal = new Action();
    retVal.setType(actionType);
    retVal.setVarName(variableReferece.getVarName());
    retVal.setMethodName(variableReferece.getMethodName());
    List args = variableReferece.getArgumentsList();
    for (int i = 0; i < args.size(); i++) {
      retVal.addArgument((Argument) args.get(i));
    }

    return retVal;
  }

  /**
   * No null check here, so a null xmlReference fails with a NullPointerException on the first
   * getter.
   */
  public static XmlAction createAction(XmlReference xmlReference) {
    XmlAction retVal = new XmlAction();

    retVal.setSchemaName(xmlReference.getSchemaName());
    retVal.setElementName(xmlReference.getElemName());
    retVal.setPropertyName(xmlReference.getPropName());
    retVal.setXpath(xmlReference.getXpath());
    retVal.setReturnType(xmlReference.getReturnType());
    retVal.setMethodName(xmlReference.getMethodName());
    List args = xmlReference.getArgumentsList();
    for (int i = 0; i < args.size(); i++) {
      retVal.addArgument((Argument) args.get(i));
    }

    return retVal;
  }

  /**
   * javaType is required. A null name leaves the name unset rather than storing null.
   */
  public static Argument createArgument(String name, String javaType) {
    if (javaType == null) {
      throw new IllegalArgumentException("javaType can not be null");
    }
    Argument arg = new Argument();
    if (null != name) {
      arg.setName(name);
    }
    arg.setType(javaType);
    return arg;
  }

  /**
   * Creates and returns the array of Arguments for the specified alias()
   *
   * @param alias - the <code> Alias </code> for whose parameters we need to find
   *            arguments.
   * @return Argument[] the array of required arguments
   */
  public static Argument[] createArguments(Alias alias) {
    if (alias == null) {
      throw new IllegalArgumentException("Alias can not be null");
    }
    // Arguments come from the declared parameter types of the alias's pair, not from actual
    // values. Example: a varargs method (String, int...) yields two unnamed arguments typed from
    // those declarations, and only the second is marked vararg. A method with no parameters yields
    // an empty array.
    ClassAndMemberPair camp = alias.getPair();

    List<MethodParam> paramObjects = camp.getParamObjects();
    int argCount = paramObjects.size();
    Argument args[] = new Argument[argCount];
    for (int i = 0; i < argCount; i++) {
      MethodParam param = paramObjects.get(i);
      String argType = param.getParamType();
      args[i] = createArgument(null, argType);
      if (camp.isVarArgs() && (i == argCount - 1)) {
        args[i].setIsVarArg(true);
      }
      args[i].setGenericsArg(param.isGenericsParam());
    }
    return args;
  }

  /**
   * Creates a Quality Model SimpleExp from the Action.
   *
   * @param action the action
   * @return SimpleExp wrapping a variable reference if the action has a
   *         variable name, otherwise wrapping a reference
   */
  public static SimpleExp createExpression(Action action) {


    // A null or zero-length varName selects the class reference path. The length is checked
    // without trimming, so a blank name still becomes a variable reference.
    SimpleExp sExp = null;

    String varName = action.getVarName();
    if (varName != null && varName.length() != 0) {
      VariableReference varRef = new VariableReference(varName, action.getMethodName());
      Enumeration enumeration = action.getArguments();
      while (enumeration.hasMoreElements()) {
        Argument arg = (Argument) enumeration.nextElement();
        varRef.addArgument(arg);
      }
      sExp = new SimpleExp(varRef);
    } else {
      Reference ref = new Reference();
      // The class name must be non-null. Interning makes equal class names share one String
      // instance.
      ref.setClassName(action.getClassName().intern());
      ref.setMethodName(action.getMethodName());
      ref.setIsStatic(action.isItStatic());
      ref.setKindId(action.getKindId());
      Enumeration enumeration = action.getArguments();
      while (enumeration.hasMoreElements()) {
        Argument arg = (Argument) enumeration.nextElement();
        ref.addArgument(arg);
      }
      sExp = new SimpleExp(ref);
    }
    return sExp;
  }

  /**
   * Creates a Quality Model SimpleExp from the Alias object
   *
   * @param alias - Alias object containg the variable name or class name /
   *            method name
   * @return SimpleExp The required expression wrapping the reference or variable
   *         reference or xml reference object
   */
  public static SimpleExp createExpression(Alias alias) {
    return createExpression(alias, null);
  }

  /**
   * Creates a Quality Model SimpleExp from the Alias object, and the list of
   * arguments that are the actual parameters passed to the method represented
   * by the alias.
   *
   * @param alias - Alias object containg the variable name or class name /method
   *            name
   * @param exprList - List of Arguments that are actual parameters for the
   *            method call.
   * @return SimpleExp The required expression wrapping the reference or variable
   *         reference or xml reference object
   */
  public static SimpleExp createExpression(Alias alias, List exprList) {
    // Precedence is variable name, then xml alias, then class reference. The pair is only
    // consulted when exprList is non-null, so a null list never touches it. Actual parameters are
    // dropped when the pair takes no params.
    if (alias == null) {
      throw new IllegalArgumentException("Alias can not be null");
    }
    SimpleExp exp = null;
    ClassAndMemberPair camp = alias.getPair();

    if (alias.getVarName() != null) {
      VariableReference varref = createVariableReference(alias);
      if ((exprList != null) && camp.takesParams()) {
        for (int i = 0; i < exprList.size(); i++)
          varref.addArgument((Argument) exprList.get(i));
      }
      exp = new SimpleExp(varref);
      String retType = alias.getReturnType();
      // Only this branch guards the return type. The other two branches pass it through even when
      // null.
      if (retType != null) {
        exp.setJavaType(retType);
      }
    } else {
      if (alias.isXmlAlias()) {
        XmlReference xmlref = createXmlReference(alias);
        if ((exprList != null) && camp.takesParams()) {
          for (int i = 0; i < exprList.size(); i++)
            xmlref.addArgument((Argument) exprList.get(i));
        }
        exp = new SimpleExp(xmlref);
        String retType = alias.getReturnType();
        exp.setJavaType(retType);
      } else {
        Reference ref = createReference(alias);
        ref.setIsStatic(alias.isStatic());
        if ((exprList != null) && camp.takesParams()) {
          for (int i = 0; i < exprList.size(); i++){

            ref.addArgument((Argument) exprList.get(i));
          }
        }
        exp = new SimpleExp(ref);
        String retType = alias.getReturnType();
        exp.setJavaType(retType);
      }
    }
    return exp;
  }

  /**
   * Quality Model SimpleExp which is a XmlReference generated based on input
   * XmlAction.
   *
   * @param xmlAction the xml access definition.
   * @return SimpleExp expression representing XmlAction
   */
  public static SimpleExp createExpression(XmlAction xmlAction) {
    XmlReference xmlReference = new XmlReference();

    xmlReference.setSchemaName(xmlAction.getSchemaName());
    xmlReference.setElemName(xmlAction.getElementName());
    xmlReference.setPropName(xmlAction.getPropertyName());
    xmlReference.setXpath(xmlAction.getXpath());
    xmlReference.setReturnType(xmlAction.getReturnType());
    xmlReference.setMethodName(xmlAction.getMethodName());
    Iterator it = xmlAction.getArguments();
    while (it.hasNext()) {
      Argument arg = (Argument) it.next();
      xmlReference.addArgument(arg);
    }
    SimpleExp sExp = new SimpleExp(xmlReference);
    // The java type is read from the reference after copying, so it matches the action's return
    // type.
    sExp.setJavaType(xmlReference.getReturnType());
    return sExp;
  }

  /**
   * Creates an Primitive object of the specified javaType using the <code> primitiveValue </code>
   *
   * @param primitiveValue - the String representation of the primtive
   * @param javaType       - the type of this primitive object
   * @return SimpleExp with type primitive
   */
  public static SimpleExp createPrimitiveExpression(String primitiveValue, String javaType) {
    // The value is required. javaType is stored as given, null included.
    if (primitiveValue == null) {
      throw new IllegalArgumentException("primitiveValue can not be null");
    }
    Primitive prim = new Primitive(primitiveValue);
    SimpleExp exp = new SimpleExp(prim);
    exp.setJavaType(javaType);
    return exp;
  }

  /**
   * Creates a reference object for the given java method call on a class.
   *
   * @param alias - Alias object
   * @return Reference The required reference created
   * @throws IllegalArgumentException if the alias is null or is a schema alias
   */
  public static Reference createReference(Alias alias) {
    // Schema aliases are rejected; createXmlReference handles those. The variable name is not
    // consulted here.
    if (alias == null) {
      throw new IllegalArgumentException("Alias can not be null");
    }
    boolean isXmlAlias = alias.isXmlAlias();

    // should not be dealing with xml references here.
    if (isXmlAlias) {
      throw new IllegalArgumentException("This alias is a schema alias");
    }

    Reference ref = new Reference(alias.getClassName(), alias.getMemberName());
    ref.setIsStatic(alias.isStatic());
    return ref;
  }

  /**
   * Creates a varible reference object for the given variable, and method call.
   *
   * @param alias - Alias object
   * @return VariableReference The required variable reference object created
   */
  public static VariableReference createVariableReference(Alias alias) {
    if (alias == null) {
      throw new IllegalArgumentException("Alias can not be null");
    }
    String varName = alias.getVarName();
    // Only null is rejected; an empty variable name is accepted.
    if (varName == null) {
      throw new IllegalArgumentException("Alias is not a variable alias");
    }

    VariableReference varRef = new VariableReference(varName, alias.getMemberName());

    return varRef;
  }

  /**
   * Creates a XmlReference object for the reference to the given xml access
   * definition.
   *
   * @param alias - Alias object
   * @return XmlReference The required XmlReference object created
   */
  public static XmlReference createXmlReference(Alias alias) {
    if (alias == null) {
      throw new IllegalArgumentException("Alias can not be null");
    }
    boolean isXmlAlias = alias.isXmlAlias();

    // this should be used only when this is a schema alias
    if (!isXmlAlias) {
      throw new IllegalArgumentException("This alias is not a schema alias");
    }

    // The constructor arguments are member, schema, xpath, element, property and return type.
    // ExpressionHelper.getXmlReference passes the same order, so keep the two in step.
    return new XmlReference(alias.getMemberName(),
      alias.getSchemaName(),
      alias.getXpath(),
      alias.getElementName(),
      alias.getPropName(),
      alias.getReturnType());
  }

  /**
   * Iterates over the given list of aliasSets, and returns the first alias
   * encountered with the given classAmdMember pair. If no such alias exists, a
   * null is returned.
   */
  public static Alias getAliasFromCMP(List aliasSets, ClassAndMemberPair classAndMemberPair) {
    // Sets are searched in list order, and the first match wins. An empty list returns null. Every
    // element must be an AliasSet.
    Alias retVal = null;
    AliasSet aSet;
    for (Iterator iterator = aliasSets.iterator(); iterator.hasNext();) {
      aSet = (AliasSet) iterator.next();
      retVal = aSet.getAlias(classAndMemberPair);
      if (null != retVal) {
        break;
      }
    }
    return retVal;
  }

  /**
   * @param expression the expression to inspect
   * @return The class and member pair, which is most specific to this expression
   *   or null if the given expression is not a simple expression.
   */
  public static ClassAndMemberPair getCMPFromExpression(Expression expression) {
    // Any other Expression subclass, an unknown type code, or a typed expression whose value is
    // null returns null rather than throwing.
    ClassAndMemberPair retVal = null;
    if (expression instanceof SimpleExp) {
      SimpleExp sExp = (SimpleExp) expression;
      switch (sExp.getType()) {
        case SimpleExp.REFERENCE:
          retVal = (null == sExp.getReferenceValue()) ? null : sExp.getReferenceValue().getPair();
          break;
        case SimpleExp.VARIABLE_REFERENCE:
          retVal = (null == sExp.getVariableReferenceValue()) ? null : sExp.getVariableReferenceValue().getPair();
          break;
        case SimpleExp.XML_REFERENCE:
          retVal = (null == sExp.getXmlReferenceValue()) ? null : sExp.getXmlReferenceValue().getPair();
          break;
        default:
          retVal = null;
          break;
      }
    }
    return retVal;
  }

  /**
   * If this alias is created from an xml schema, then fill in the xml related
   * information in the <code>XmlAction</code> object. An illegal argument
   * exception is thrown, if alias is not a xml alias.
   */
  private static XmlAction createXmlAction(Alias alias) {

    // Null fields are skipped so the XmlAction keeps its own defaults. The type is always set to
    // 1. Arguments are built from the alias's declared parameters, as for a plain Action.
    if (alias == null) {
      throw new IllegalArgumentException("Alias can not be null");
    }
    boolean isXmlAlias = alias.isXmlAlias();

    if (isXmlAlias) {
      // This is a schema alias
      String elemName = alias.getElementName();
      String methodName = alias.getMemberName();
      String propertyName = alias.getPropName();
      String retType = alias.getReturnType();
      String schemaName = alias.getSchemaName();
      String xPath = alias.getXpath();

      XmlAction xmlAction = new XmlAction();
      if (null != elemName) {
        xmlAction.setElementName(elemName);
      }
      if (null != methodName) {
        xmlAction.setMethodName(methodName);
      }
      if (null != propertyName) {
        xmlAction.setPropertyName(propertyName);
      }
      if (null != retType) {
        xmlAction.setReturnType(retType);
      }
      if (null != schemaName) {
        xmlAction.setSchemaName(schemaName);
      }
      xmlAction.setType(1);
      if (null != xPath) {
        xmlAction.setXpath(xPath);
      }
      Argument args[] = createArguments(alias);
      for (int i = 0; i < args.length; i++) {
        xmlAction.addArgument(args[i]);
      }
      return xmlAction;
    }

    throw new IllegalArgumentException("Alias " + alias + " is not valid " + "for creating a XmlAction.");
  }
}
