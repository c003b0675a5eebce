/*
 * Walks a rule's object model as a recursive operation and records what it touches. It collects
 * the class names (kinds) used by non-static references and actions, the XML element names per
 * schema, and each XPath prefix per schema. The operateOn callbacks feed these shared collections
 * through add helpers that cut positional suffixes such as "[1]" and skip duplicates. The lists
 * therefore keep first-seen order without repeats. Variable references are followed into their
 * definitions through the Rete network with this same object, so indirect uses land in the same
 * collections. After the walk, callers read the results through the getters, which return the live
 * collections.
 */
package com.sap.brms.qrules.network;

import com.sap.brms.qrules.rom.AbstractRecursiveOperation;
import com.sap.brms.qrules.rom.Action;
import com.sap.brms.qrules.rom.Reference;
import com.sap.brms.qrules.rom.Variable;
import com.sap.brms.qrules.rom.VariableReference;
import com.sap.brms.qrules.rom.XmlAction;
import com.sap.brms.qrules.rom.XmlReference;
import com.sap.brms.xml.XMLUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;

public class GetKindRecursiveOperation extends AbstractRecursiveOperation
{

  /**
   * Used only to look up variables by name when a variable reference is visited.
   */
  private  Rete rete = null;

  public GetKindRecursiveOperation(Rete rete) {
    this.rete = rete;
  }

  /**
   * Distinct kind names in insertion order; the contains check in addToKindList keeps out
   * duplicates.
   */
  private  List kindList = new ArrayList( 5 );
  /**
   * Maps a schema name to its list of distinct element names, stored without positional suffixes.
   */
  private  Map  elementsReferenced = new HashMap( 11 );

  /** maps the schema name to the list of xpaths */
  private Map<String,List<String>> schemaNameVsXPathList =
    new HashMap<String,List<String>>();

  public List getKindList()
  {
    return kindList;
  }

  public Map getElementsReferenced()
  {
    return elementsReferenced;
  }
  public Map<String,List<String>> getSchemaNameVsXPathList()
  {
    return schemaNameVsXPathList;
  }

  /**
   * Set when any XML reference has been visited; XML actions on their own never set it.
   */
  private boolean xmlKinds = false;

  public boolean hasXmlKinds()
  {
    return xmlKinds;
  }

  protected void addToKindList(String className)
  {
      if (!kindList.contains(className))
        kindList.add(className);
  }

  protected void addToElementsReferencedList(String schema, String elemName)
  {
    List elems = (List)elementsReferenced.get(schema);
    if (elems == null)
    {
      elems = new ArrayList(5);
      elementsReferenced.put(schema, elems);
    }
    /**
     * does this elemname contain a postition which is formatted
     * like this: elemname[1]. So the  the appended number has to
     * be removed
     */
    int indexOfOpenSqaureBracket = elemName.indexOf("[");
    // Everything from the first "[" onward is cut, so "partner[2]" is stored as "partner".
    if (indexOfOpenSqaureBracket != -1)
    {
      elemName = elemName.substring(0,indexOfOpenSqaureBracket);
    }
    if (!elems.contains(elemName))
        elems.add(elemName);
  }



  private void addXPaths(final String schema, final String xPath)
  {
    List<String> xpaths = schemaNameVsXPathList.get(schema);

    if (xpaths == null)
    {
      xpaths = new ArrayList<String>();
      schemaNameVsXPathList.put(schema, xpaths);
    }

    /**
     * if the xpath exist just return
     */
    if (xpaths.contains(xPath))
      return;

    /**
     * split the xpath tokens like this :
     * /x:ownershipChangeNote/ownershipCurrentNoteEvents/partner
     * and add every single one of them.
     */

    StringTokenizer tokenizer = new StringTokenizer(xPath,"/");
    // StringTokenizer skips empty tokens, so the leading slash disappears: "/x:a/b[2]/c" yields
    // the tokens x:a, b[2] and c.
    String xpathTokens[] = new String[tokenizer.countTokens()];
    int j = 0;
    while(tokenizer.hasMoreTokens())
    {
      xpathTokens[j] = tokenizer.nextToken();
      j++;
    }

    String xPathToBeAdded = "";

    // Builds cumulative prefixes without a leading slash. The example above adds "x:a", "x:a/b"
    // and "x:a/b/c", skipping any prefix already listed.
    for(int i = 0 ; i < xpathTokens.length ; i++)
    {
      if (i > 0)
        xPathToBeAdded = xPathToBeAdded + "/";

      /**
       * does this xpathToken have a position which is formatted
       * like this: xpathToken[1]. So the  the appended number
       * has to be removed
       */
      int indexOfOpenSqaureBracket = xpathTokens[i].indexOf("[");
      if (indexOfOpenSqaureBracket != -1)
        xPathToBeAdded =
          xPathToBeAdded + xpathTokens[i].substring(0,indexOfOpenSqaureBracket);
      else
        xPathToBeAdded =
          xPathToBeAdded + xpathTokens[i];

      if (xpaths.contains(xPathToBeAdded))
        continue;
      else
        xpaths.add(xPathToBeAdded);

    }

  }

  private void addPropToXPaths(final String schema, String xpath, String propname)
  {
      List<String> xpaths = schemaNameVsXPathList.get(schema);

      if (xpaths == null)
      {
        xpaths = new ArrayList<String>();
        schemaNameVsXPathList.put(schema, xpaths);
      }
      {
        String xPathToBeAdded = null;
        /**
         * does this propname have a position which is formatted
         * like this: propname[1]. So the  the appended number
         * has to be removed
         */
        int indexOfOpenSqaureBracket = propname.indexOf("[");
        // The property path is built from the XPath exactly as passed in, not from the stripped
        // prefixes: "/x:a/b" with "c[1]" gives "/x:a/b/c".
        if (indexOfOpenSqaureBracket != -1)
          xPathToBeAdded = xpath + "/" + propname.substring(0,indexOfOpenSqaureBracket);
        else
          xPathToBeAdded = xpath + "/" + propname;

        if (xpaths.contains(xPathToBeAdded))
        {
          // already known
        }
        else
          xpaths.add(xPathToBeAdded);
      }
  }

  public void operateOnReference (Reference ref)
  {
    // The reference's class name is replaced by its interned copy. Static calls and constructors
    // add no kind.
    ref.setClassName(ref.getClassName().intern());
    if( !(ref.isItStatic() || ref.isConstructor() ) ) {
      addToKindList(ref.getClassName());
    }
  }

  public void operateOnXmlReference (XmlReference ref)
  {
    addToKindList(ref.getKind());

    addToElementsReferencedList(ref.getSchemaName(), ref.getElemName());
    addXPaths(ref.getSchemaName(), ref.getXpath());

    String propName = ref.getPropName();
    if (propName != null && (!"".equals(propName)) )
    {
      addPropToXPaths(ref.getSchemaName(), ref.getXpath(), propName);
    }

    // For isParentOf, the property names a child element. So schema:propName is recorded as a kind
    // and also as an element of that schema.
    if ("isParentOf".equals(ref.getMethodName()))
    {
      addToKindList(ref.getSchemaName() + XMLUtil.COLON + ref.getPropName());
      addToElementsReferencedList(ref.getSchemaName(), ref.getPropName());
    }

    xmlKinds = true;
  }

  public void operateOnVariableReference(VariableReference varRef)
  {
    // Recursing with this same operation collects the variable's kinds into the same lists.
    // Visiting a variable again adds nothing new because of the duplicate checks.
    Variable variable = rete.getVariable(varRef.getVarName());
    variable.doRecursive(this);
  }

  public void operateOnAction(Action act)
  {
    // Interned like a reference's class name; only non-static actions add a kind.
    act.setClassName(act.getClassName().intern());
    if( !act.isItStatic() ) {
      addToKindList(act.getClassName());
    }
  }

  public void operateOnXmlAction (XmlAction act)
  {
    String xPath = act.getXpath();
    String propName = act.getPropertyName();
    // XML actions contribute only XPaths, adding no kinds or elements and leaving xmlKinds
    // unchanged.
    addXPaths(act.getSchemaName(), xPath);
    if (propName != null && (!"".equals(propName)) )
    {
      addPropToXPaths(act.getSchemaName(), xPath, propName);
    }

  }
}
