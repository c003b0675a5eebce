/*
 * Wraps one ruleset function parameter for editing by keeping two objects: the last saved
 * parameter and a cloned working copy. Every getter and setter reads or writes only the working
 * copy. save() clones the copy back into the saved one and, the first time a newly added entry is
 * saved, registers it with its parent function signature; abandonChanges() re-clones the saved
 * parameter instead. getParameterNameSpace works out the parameter's namespace URI from the
 * ruleset's alias class names and the project's shared-resource prefixes. The parent/child and
 * modification hooks required by the editor interface do nothing here.
 */
package com.sap.brms.rom.edit.impl;

import com.sap.brms.commons.logging.LogManager;
import com.sap.brms.commons.logging.Logger;
import com.sap.brms.qrules.aliases.AliasSet;
import com.sap.brms.qrules.rom.RulesetFunctionParameter;
import com.sap.brms.rom.edit.ProjectEntry;
import com.sap.brms.rom.edit.RuleEditorAPIBaseInterface;
import com.sap.brms.rom.edit.RuleEditorException;
import com.sap.brms.rom.edit.RulesetEntry;
import com.sap.brms.rom.edit.RulesetFunctionParameterEntry;
import com.sap.brms.rom.edit.RulesetFunctionSignatureEntry;
import com.sap.brms.rom.edit.SharedResourceEntry;
import com.sap.brms.rom.edit.constant.MessageID;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.xml.namespace.QName;

public class RulesetFunctionParameterEntryImpl implements
        RulesetFunctionParameterEntry
{
    private static transient Logger logger = LogManager
                                                  .getLogger(RulesetFunctionParameterEntryImpl.class);
    /**
     * Last saved state; it is replaced only by save() and is the source that abandonChanges()
     * restores from.
     */
    protected RulesetFunctionParameter originalParameter;
    /**
     * Working copy that all setters change; it is rebuilt from originalParameter by initialize().
     */
    protected RulesetFunctionParameter currentParameter;
    protected RuleEditorAPIContext apiContext;
    /**
     * True until the first successful save(), which then adds this entry to its signature.
     */
    protected boolean newlyAdded;
    protected RulesetFunctionSignatureEntryImpl functionSignature;

    public RulesetFunctionParameterEntryImpl(RuleEditorAPIContext apiContext,
            RulesetFunctionSignatureEntryImpl functionSignature,
            RulesetFunctionParameter parameter, boolean isNewlyAdded)
            throws RuleEditorException
    {
        // Arguments are checked in order, so only the first null one is named in the exception.
        if (apiContext == null)
        {
            throw new RuleEditorException(
                    MessageID.ARG_NULL_1_ARG,
                    new String[]
                    { "RuleEditorAPIContext" });
        }
        this.apiContext = apiContext;
        if (functionSignature == null)
        {
            throw new RuleEditorException(
                    MessageID.ARG_NULL_1_ARG,
                    new String[]
                    { "RulesetFunctionSignature" });
        }
        this.functionSignature = functionSignature;
        if (parameter == null)
        {
            throw new RuleEditorException(
                    MessageID.ARG_NULL_1_ARG,
                    new String[]
                    { "RulesetFunctionParameter" });
        }
        this.originalParameter = parameter;
        this.newlyAdded = isNewlyAdded;
        // Runs after originalParameter is set, because it clones that field.
        initialize();
    }

    private void initialize()
    {
        try
        {
            this.currentParameter = (RulesetFunctionParameter) this.originalParameter
                    .clone();
        }
        catch (CloneNotSupportedException e)
        {
            // A failed clone is only logged, so currentParameter keeps its previous value, which
            // is null on the first call from the constructor.
            logger.warn(e.getLocalizedMessage(), e);
        }
    }

    public String getJavaType()
    {
        return this.currentParameter.getJavaType();
    }

    public String getParameterName()
    {
        return this.currentParameter.getParameterName();
    }

    public String getParameterNameSpace()
    {
        try
        {
            // Reads the signature's ruleset field directly to reach the sibling parameters, the
            // alias set and the project's shared resources.
            RulesetEntry rulesetEntry = this.functionSignature.rulesetEntryImpl;
            RulesetFunctionSignatureEntry rsFunctionSignatureEntry = rulesetEntry
                    .getRulesetFunctionSignatureEntry();
            ProjectEntry prjEntry = rulesetEntry.getProjectEntry();
            SharedResourceEntry sharedRes = null;
            sharedRes = prjEntry.getSharedResourceEntry();
            Map<String, QName> argNameAndQnameMap = new LinkedHashMap<String, QName>();
            List<String> argNamespaceUris = new ArrayList<String>();
            // The marker is built from the name of this parameter.
            String schemaToBeSearched = getParameterName() + "Schema:";
            RulesetFunctionParameterEntry[] functionParameterEntries = rsFunctionSignatureEntry
                    .getRulesetFunctionParameterEntries();
            for (RulesetFunctionParameterEntry parameterEntry : functionParameterEntries)
            {
                String paramterName = parameterEntry.getParameterName();
                QName qname = parameterEntry.getXsdType();
                argNameAndQnameMap.put(paramterName, qname);
                String namespaceUri = qname == null ? null : qname.getNamespaceURI();
                if (namespaceUri != null && !argNamespaceUris.contains(namespaceUri))
                {
                    argNamespaceUris.add(namespaceUri);
                }
            }
            // find the namespace prefix from an alias class name of the form "<param>Schema:<prefix>:..."
            String targetPrefix = null;
            AliasSet rulesetAls = rulesetEntry.getVarAliasSet();
            List<String> classesList = rulesetAls.getClasses();
            // The first alias class whose name starts with the marker and has a colon after it
            // decides the prefix. For example, parameter "order" gives the marker "orderSchema:",
            // and the class "orderSchema:ns1:Order" splits into "" and "ns1:Order", giving the
            // prefix "ns1".
            for (String className : classesList)
            {
                if (!className.contains(":"))
                {
                    continue;
                }
                if (className.startsWith(schemaToBeSearched))
                {
                    String[] splitString = className
                            .split(schemaToBeSearched);
                    if (splitString.length < 2)
                    {
                        continue;
                    }
                    String strOfInterest = splitString[1];
                    int colonIndex = strOfInterest.indexOf(":");
                    if (colonIndex > -1)
                    {
                        targetPrefix = strOfInterest.substring(0, colonIndex);
                        break;
                    }
                }
            }
            // resolve the prefix to a namespace URI of the shared resources
            String targetNamespace = null;
            List<String> namespaceUris = sharedRes.getNamespaceURIs();
            Iterator<String> namespaceIterator = namespaceUris.iterator();
            while (namespaceIterator.hasNext())
            {
                String uri = namespaceIterator.next();
                String tempPrefix = sharedRes.getNamespaceURIPrefix(uri);
                // When no alias class matched, targetPrefix stays null, equals never succeeds and
                // the method returns null. Otherwise the first shared-resource URI whose prefix is
                // "ns1" is returned.
                if (tempPrefix.equals(targetPrefix))
                {
                    targetNamespace = uri;
                    break;
                }
            }
            return targetNamespace;
        }
        catch (RuleEditorException e)
        {
            // Callers get an unchecked exception here because the signature declares no checked
            // one.
            throw new IllegalArgumentException(
                    "Error while getting parameter namespace", e);
        }
    }

    public QName getXsdType()
    {
        return this.currentParameter.getXsdType();
    }

    public boolean isXsdType()
    {
        // A parameter counts as XSD-typed exactly when it has a QName type, whatever its Java type
        // is.
        return this.currentParameter.getXsdType()==null?false:true;
    }

    public void setJavaType(String javaType)
    {
        this.currentParameter.setJavaType(javaType);
    }

    public void setParameterName(String parameterName)
            throws RuleEditorException
    {
        // The check runs before the working copy changes, so a rejected name leaves the parameter
        // as it was.
        checkUniquenessOfName(parameterName);
        this.currentParameter.setParameterName(parameterName);
    }

    protected void checkUniquenessOfName(String parameterName)
            throws RuleEditorException
    {
        // The name is compared, case-sensitively, against the names the parent signature reports
        // for its parameters.
        List<String> names = this.functionSignature
                .getRulesetFunctionParameterNames();
        if (names.contains(parameterName))
        {
            throw new RuleEditorException(
                    MessageID.ENTITY_ALREADY_EXISTS_1_NAME,
                    new String[]
                    { parameterName });
        }
    }

    public void setXsdType(QName xsdType)
    {
        this.currentParameter.setXsdType(xsdType);
    }

    public void abandonChanges()
    {
        // Discards every edit made since the last save by cloning the saved parameter again.
        initialize();
    }

    public void addChildToParent(RuleEditorAPIBaseInterface child)
    {
    }

    public void callSaveRecursivelyOnAllChildren() throws RuleEditorException
    {
        // A parameter has no children, so saving it recursively means saving just this entry.
        save();
    }

    public void clear()
    {
    }

    public RuleEditorAPIBaseInterface getParent()
    {
        return this.functionSignature;
    }

    public boolean isModified()
    {
        return false;
    }

    public void removeChildFromParent(RuleEditorAPIBaseInterface child)
    {
    }

    public void save() throws RuleEditorException
    {
        try
        {
            // The clone runs before registration, so if cloning fails the entry is not added to
            // its signature and stays newly added.
            this.originalParameter = (RulesetFunctionParameter) this.currentParameter
                    .clone();
        }
        catch (CloneNotSupportedException e)
        {
            throw new RuleEditorException(e,
                    "RulesetFunctionParameter could not be saved");
        }
        if (this.newlyAdded)
        {
            this.functionSignature.addChildToParent(this);
            // Clearing the flag stops later saves from adding the same entry to the signature
            // again.
            this.newlyAdded = false;
        }
    }

    public void setModified()
    {
    }

    /**
     * Gives out the stored object itself, so changes made through it bypass save() and
     * abandonChanges().
     */
    public RulesetFunctionParameter getOriginalParameter()
    {
        return this.originalParameter;
    }

    public RulesetFunctionParameter getCurrentParameter()
    {
        return this.currentParameter;
    }

    public boolean isMultiple()
    {
        return this.currentParameter.isMultiple();
    }

    /**
     * The setter name differs from the parameter's own setMultiple, which is what it delegates to.
     */
    public void setIsMultiple(boolean isMultiple)
    {
        this.currentParameter.setMultiple(isMultiple);
    }
}
