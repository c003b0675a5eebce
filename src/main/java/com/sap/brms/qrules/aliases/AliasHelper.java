/*
 * Turns rule-model objects (actions, XML actions, expressions, arguments, enumerations and
 * condition values) into readable text by passing each a MyAliasResolver, which looks up aliases
 * for a given locale. The resolver searches an ordered array of AliasSets, and the first set
 * holding a match wins. The same first-match search backs the getAlias and getAliasName lookups,
 * which find an Alias by pair, by expression or by alias name. The static linkDefinitions flag is
 * shared by every resolver and decides whether found names are wrapped in links.
 */
package com.sap.brms.qrules.aliases;

import com.sap.brms.qrules.rom.Action;
import com.sap.brms.qrules.rom.AliasResolver;
import com.sap.brms.qrules.rom.Argument;
import com.sap.brms.qrules.rom.ConditionValue;
import com.sap.brms.qrules.rom.Expression;
import com.sap.brms.qrules.rom.Reference;
import com.sap.brms.qrules.rom.SimpleExp;
import com.sap.brms.qrules.rom.SimpleExpList;
import com.sap.brms.qrules.rom.VariableReference;
import com.sap.brms.qrules.rom.XmlAction;
import com.sap.brms.qrules.rom.XmlReference;
import com.sap.brms.qrules.util.ClassAndMemberPair;

/**
 * The purpose of this class is to assist with a few things pertaining to
 * aliases.
 *
 */

public class AliasHelper
{
    /**
     * Resolver given to toShortString calls. It keeps the set array and locale it was built with
     * and answers lookups from them in array order.
     */
    protected static class MyAliasResolver implements AliasResolver
    {
        private AliasSet[] aSet;
        private String locale;

        public MyAliasResolver(AliasSet[] aSet, String locale)
        {
            this.aSet = aSet;
            this.locale = locale;
        }

        /**
         * Returns the parameter-adjusted alias name. Brace contents that are not a single digit
         * are renumbered by position, so "Order.setQty ( {int} )" resolves to "Order.setQty ( {1}
         * )". Returns null when no set knows the pair.
         */
        public String getAlias(ClassAndMemberPair pair)
        {
            for(int i = 0; i < aSet.length; i++)
            {
                Alias al = aSet[i].getAlias(pair);

                if(al != null)
                {
                    // linkDefinitions is static, so changing it affects every resolver in use, not
                    // just this one.
                    if(linkDefinitions == false)
                    {
                        return al.getParameterAdjustedAliasName(locale);
                    }
                    else
                    {
                        // Only aliases with a non-empty variable name become links; the href is
                        // definitionsLinkBaseUrl followed by that variable name.
                        if((al.getVarName() != null) &&
                           (al.getVarName().length() > 0))
                        {
                            return "<a href=\"" + definitionsLinkBaseUrl + al.getVarName() +
                                "\" >" + al.getParameterAdjustedAliasName(locale) + "</a>";
                        }
                        else
                        {
                            return al.getParameterAdjustedAliasName(locale);
                        }
                    }
                }
            }

            return null;
        }

        /**
         * Lookup by guid returns the plain locale alias name, not the parameter-adjusted one, and
         * never wraps it in a link, whatever linkDefinitions is set to.
         */
        public String getAlias(String guid)
        {
            for(int i = 0; i < aSet.length; i++)
            {
                Alias al = aSet[i].getAlias(guid);

                if(al != null)
                {
                    return al.getAliasName(locale);
                }
            }

            return null;
        }
    }

    /**
     * The link base points anchors at names within the same page. ASTERISK is the marker appended
     * to action text whose asserted object should be added to the list.
     */
    public static final String definitionsLinkBaseUrl = "#";
    public static final String ASTERISK = "#";

    /**
     * Shared mutable switch read by MyAliasResolver.getAlias(ClassAndMemberPair); false gives
     * plain names.
     */
    public static boolean linkDefinitions = false;

    /**
     * Returns the display prefix for the type of the specified action.
     *
     * @param action The action under consideration
     */
    public static String getActionTypeString(Action action)
    {
        String s = "";

        // Known action types map to fixed prefixes, and EVALUATE gets none. Any other type prints
        // its numeric value, so an unknown type 7 yields "7".
        switch (action.getType())
        {
            case Action.EVALUATE:
                s = "";
                break;

            case Action.ASSERT:
                s = "Assert :: ";
                break;

            case Action.REVALUATE:
                s = "Re-evaluate rules involving :: ";
                break;

            case Action.RETRACT:
                s = "Retract :: ";

                break;

            case Action.ASSIGN:
                s = "Assign :: ";

                break;

            default:
                s = String.valueOf(action.getType());
                break;
        }

        return s;
    }



    public static String getAliasedString(Action action, AliasSet aliasSet, String localeCode)
    {
        // Wraps the single set in a one-element array so that it takes the same resolver path as
        // the array overload.
        AliasSet[] aSet = new AliasSet[1];
        aSet[0] = aliasSet;

        String s = action.toShortString(new MyAliasResolver(aSet, localeCode));

        if(action.shouldAssertedObjectBeAddedToList())
        {
            s = s + ASTERISK;
        }

        // The result reads as the type prefix, then the aliased action text, then the marker when
        // the asserted object is to be added to the list.
        return getActionTypeString(action) + s;
    }

    public static String getAliasedString(Action action, AliasSet[] aliasSet, String localeCode)
    {
        String s = action.toShortString(new MyAliasResolver(aliasSet, localeCode));

        if(action.shouldAssertedObjectBeAddedToList())
        {
            s = s + ASTERISK;
        }

        return getActionTypeString(action) + s;
    }

    public static String getAliasedString(EnumeratedData enumeration, AliasSet[] aliasSet, String localeCode)
    {
        return enumeration.toShortString(new MyAliasResolver(aliasSet, localeCode));
    }

    public static String getAliasedString(Expression action, AliasSet aliasSet, String localeCode)
    {
        AliasSet[] aSet = new AliasSet[1];
        aSet[0] = aliasSet;

        return action.toShortString(new MyAliasResolver(aSet, localeCode));
    }

    public static String getAliasedString(Expression expression, AliasSet[] aliasSet, String localeCode)
    {
        return expression.toShortString(new MyAliasResolver(aliasSet, localeCode));
    }

    public static String getAliasedString(Argument argument, AliasSet[] aliasSet, String localeCode)
    {
        return argument.toShortString(new MyAliasResolver(aliasSet, localeCode));
    }

    /**
     * XML actions take their prefix from getXmlActionTypeString rather than getActionTypeString,
     * and no marker is appended.
     */
    public static String getAliasedString(XmlAction xmlAction, AliasSet aliasSet, String localeCode)
    {
        AliasSet[] aSet = new AliasSet[1];
        aSet[0] = aliasSet;

        String s = xmlAction.toShortString(new MyAliasResolver(aSet, localeCode));
        return getXmlActionTypeString(xmlAction) + s;
    }

    public static String getAliasedString(XmlAction xmlAction, AliasSet[] aliasSet, String localeCode)
    {
        String s = xmlAction.toShortString(new MyAliasResolver(aliasSet, localeCode));
        return getXmlActionTypeString(xmlAction) + s;
    }

    public static Alias getAlias(Expression exp, AliasSet[] aSets)
    {
        SimpleExp sexp;

        // Anything other than a SimpleExp is cast to SimpleExpList, and only its first element
        // decides which alias is returned.
        if(exp instanceof SimpleExp)
        {
            sexp = (SimpleExp)exp;
        }
        else
        {
            SimpleExpList list = (SimpleExpList)exp;
            sexp = (SimpleExp)(list.getList().get(0));
        }

        ClassAndMemberPair camp = null;

        // Only reference, XML reference and variable reference expressions carry a pair; every
        // other expression type returns null without searching the sets.
        if(sexp.getType() == SimpleExp.REFERENCE)
        {
            Reference ref = sexp.getReferenceValue();
            camp = ref.getPair();
        }
        else if(sexp.getType() == SimpleExp.XML_REFERENCE)
        {
            XmlReference xmlRef = sexp.getXmlReferenceValue();
            camp = xmlRef.getPair();
        }
        else if(sexp.getType() == SimpleExp.VARIABLE_REFERENCE)
        {
            VariableReference varRef = sexp.getVariableReferenceValue();
            camp = varRef.getPair();
        }
        else
        {
            return null;
        }

        return getAlias(camp, aSets);
    }

    public static Alias getAlias(ClassAndMemberPair camp, AliasSet[] aSets)
    {
        // Sets are searched in array order, so when several sets alias the same pair, the earliest
        // set wins.
        for(int i=0; i<aSets.length; i++)
        {
            Alias al = aSets[i].getAlias(camp);

            if(al != null)
            {
                return al;
            }
        }

        return null;
    }

    public static Alias getAlias(String aliasName, AliasSet[] aSets, String localeCode)
    {
        for(int i=0; i<aSets.length; i++)
        {
            // Matching by alias name depends on the locale, because each Alias stores a separate
            // name per locale code.
            Alias al = aSets[i].getAlias(aliasName, localeCode);

            if(al != null)
            {
                return al;
            }
        }

        return null;
    }

    public static String getAliasName(Expression exp, AliasSet[] aSets, String localeCode)
    {
        Alias al = getAlias(exp, aSets);

        if(al != null)
        {
            return al.getAliasName(localeCode);
        }

        return null;
    }

    public static String getAliasName(ClassAndMemberPair camp, AliasSet[] aSets,
        String localeCode)
    {
        // Same first-match search as getAlias(ClassAndMemberPair, AliasSet[]), but it returns the
        // alias name for the locale instead of the Alias.
        for(int i=0; i<aSets.length; i++)
        {
            Alias al = aSets[i].getAlias(camp);

            if(al != null)
            {
                return al.getAliasName(localeCode);
            }
        }

        return null;
    }
    
    /**
     * Returns the display prefix for the type of the specified xml action.
     *
     * @param xmlAction The xmlAction under consideration
     */
    public static String getXmlActionTypeString(XmlAction xmlAction)
    {
        String s = "";

        // Codes 1 to 5 get the same prefix strings that getActionTypeString uses for action types;
        // any other code prints as its number.
        switch (xmlAction.getType())
        {
            case 1:
                s = "";
                break;

            case 2:
                s = "Assert :: ";
                break;
                
            case 3:
                s = "Re-evaluate rules involving :: ";
                break;

            case 4:
                s = "Retract :: ";
                break;

            case 5:
                s = "Assign :: ";
                break;

            default:
                s = String.valueOf(xmlAction.getType());
                break;
        }

        return s;
    }

    public static String getAliasedString(ConditionValue cValue, AliasSet[] aliasSet,
            String localeCode)
    {
        // Condition values are rendered through a resolver over all the given sets, with no type
        // prefix added.
        return cValue.toShortString(new MyAliasResolver(aliasSet, localeCode));
    }

    
}
