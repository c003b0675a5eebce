/*
 * Answers fact, class, variable and namespace lookups for rule evaluation by delegating to a
 * ReteContext and the engine it holds. resolveFact asks the context first, then the engine's
 * class-keyed fact map, and then scans the engine's fact list from the end. getClassGivenClassName
 * tries a chain of class loaders and uses resolveFact as one of its fallbacks. The context given
 * to the constructor is the only state, and the engine is read from it on each call rather than
 * cached.
 */
package com.sap.brms.qrules.network;

import com.sap.brms.commons.logging.InternalLogger;
import com.sap.brms.qrules.rom.QRNameSpaceMapping;
import com.sap.brms.qrules.rom.Variable;
import com.sap.brms.qrules.util.ClassMatchingUtil;
import com.sap.brms.qrules.util.RulesXMLDataObject;
import com.sap.brms.qrules.util.Value;

import java.util.Calendar;
import java.util.List;
import java.util.Vector;
import java.util.logging.Level;

public class ReteRuleDataFactResolver implements IFactResolver {

    private ReteContext context = null;

    /**
     * The context is kept for the resolver's whole lifetime; every method below reads through it.
     */
    public ReteRuleDataFactResolver(ReteContext reteContext) {
        context = reteContext;
    }

    /**
     * 
     * return system date of the rete context
     * 
     * @return
     */
    public Calendar getSystemDate() {
        return context.getSystemDate();
    }

    /**
     * This will return the business object corresponding to the class name.
     * 
     * @param className
     * @return
     */
    public Object resolveFact(String className, boolean checkAllFacts) {
        Object ret = context.resolveFact(className);
        // A null result from the context, or an AnyObject result when checkAllFacts is true, moves
        // the search to the engine level; with checkAllFacts false an AnyObject is returned as is.
        if (ret == null || (ret instanceof AnyObject && checkAllFacts)) { // if ret is null or ret is of type any object
            ret = context.getEngine().factsByClassMap.get(className);
            if (ret == null || ret instanceof AnyObject) {
                // Scanning from the end means the matching fact with the highest index wins; e.g.
                // with facts A, B, C where A and C match the kind, C is returned.
                for (int i = context.getEngine().facts.size() - 1; i >= 0; i--) {
                    ReteFact curr = (ReteFact) context.getEngine().facts.get(i);
                    if (curr.doesFactMatchKind(className)) {
                        return curr.getFact();
                    }
                }
            }
        }
        // Can still be null or an AnyObject when neither the map nor the scan found a match.
        return ret;
    }

    public Class getClassGivenClassName(String className) throws Exception {
        ClassLoader loader = null;
        try {
            // step 1: try to get the class by default class loading mechanism
            loader = this.getClass().getClassLoader();
            return loader.loadClass(className);
        } catch (ClassNotFoundException ex) {
            // Each failed step is logged at INFO level and the method moves on to the next loader
            // in order; ReteException is thrown only after every step has failed.
            InternalLogger.log(ReteRuleDataFactResolver.class,
                    ex.getLocalizedMessage(), ex, Level.INFO, new String[] {
                            "getClassGivenClassName", "String", "Class" });
            // step 2: try to get the class by the class loader of a fact
            List facts = context.getEngine().getFacts();
            // Only the first engine fact is used, and its object's class loader may differ from
            // the one that loaded this class.
            if (facts != null && facts.size() > 0) {
                Class<?> clazz = ((ReteFact) (facts.get(0))).getFact()
                        .getClass();
                loader = clazz.getClassLoader();
                if (loader != null) {
                    try {
                        return loader.loadClass(className);
                    } catch (ClassNotFoundException ex1) {
                        InternalLogger.log(ReteRuleDataFactResolver.class, ex1
                                .getLocalizedMessage(), ex1, Level.INFO,
                                new String[] { "getClassGivenClassName",
                                        "String", "Class" });
                    }
                }
            }
            // step 3: try to get the class by class loader of a resolved fact
            // object
            Object fact = resolveFact(className, true);
            // resolveFact is called with checkAllFacts true, so an AnyObject result from the
            // context still triggers the engine-wide search.
            if (fact != null) {
                return ClassMatchingUtil.getClassGivenObject(fact, className);
            }
            // step 4: try to get the class by class loader of engine
            ClassLoader classLoader = context.getEngine().getClassLoader();
            if (classLoader != null) {
                try {

                    return classLoader.loadClass(className);
                }
                catch (ClassNotFoundException cnfe) {
                    InternalLogger.log(ReteRuleDataFactResolver.class, cnfe
                            .getLocalizedMessage(), cnfe, Level.INFO,
                            new String[] { "getClassGivenClassName", "String",
                                    "Class" });
                }
            }
            // step 5: if still fail, throw exception
            throw new ReteException("Unable to load the class" + className);
        }
    }

    public Variable getVariable(String varName) {
        return context.getEngine().getVariable(varName);
    }

    public QRNameSpaceMapping getNameSpaceMapping(String schemaName) {
        return context.getNameSpaceMapping(schemaName);
    }

    public Vector getAllFactsAvailableInEngine() {
        // Returns the engine's facts field itself rather than a copy, so changes made by the
        // caller are seen by the engine.
        return context.getEngine().facts;
    }

    public int getNextActionEventId()
    {
        return context.getEngine().getNextActionEventId();
    }

    public void addToRootAndImmediateScopes(RulesXMLDataObject childXMLDataObject) {
    }

    public void setVariableValue(String varName, Value val) {
    }

    public SDOXMLHelper getXMLHelper() {
        return context.getXMLHelper();
    }

}
