package com.sap.brms.qrules.diff;

import com.sap.brms.qrules.aliases.AliasHelper;
import com.sap.brms.qrules.aliases.AliasSet;
import com.sap.brms.qrules.rom.FactBracCombo;
import com.sap.brms.qrules.rom.SimpleFact;

import java.util.Locale;

public class DiffUtility {

    /**
     * This is an HTML non-breaking space entity, so strings built with it only render as spaces in
     * HTML.
     */
    protected static String blank = "&nbsp;";

    static final String OPEN_BRACKET = "(";
    static final String CLOSE_BRACKET = ")";
    
    /**
     * @param aSets
     *            - aliases
     * @param localeCode
     *            - current locale
     * @param simpleFact
     *            - simplefact
     * @return string representation for the given simplefact
     */
    protected static String getFactString(AliasSet[] aSets,
            String localeCode, SimpleFact simpleFact) {
        String lval = AliasHelper.getAliasedString(simpleFact
                .getLValue(), aSets, localeCode);

        // Locale.ENGLISH keeps the lowercasing independent of the default locale; under a Turkish
        // default, 'I' would not become 'i'.
        String comp = " "
                + simpleFact.getComparator().toLowerCase(Locale.ENGLISH) + " ";
        // Every comparator except Equals and Not Equals gets an "is" prefix. So "x equals 5" but
        // "x is <comparator in lower case> 5".
        if (!simpleFact.getComparator().equals("Equals")
                && !simpleFact.getComparator().equals("Not Equals"))
            comp = " is" + comp;
        String rval = AliasHelper.getAliasedString(simpleFact
                .getRValue(), aSets, localeCode);
        return lval + comp + rval;
    }

    /**
     * @param aSets
     *            - aliases
     * @param locale
     *            - current locale
     * @param factBracCombo
     *            - fact with brackets and operator for which a string needs to be obtained
     * @return string representation for a given fact reference
     */

    public static String getFactString(AliasSet[] aSets, String locale,
            FactBracCombo factBracCombo) {

        StringBuffer factBuffer = new StringBuffer();

        // An operator, when present, is framed by one entity before and two after. For example,
        // operator OP with one left bracket gives "&nbsp;OP&nbsp;&nbsp;(" and then the fact.
        if (factBracCombo.getOperator() != null) {

            factBuffer.append(DiffUtility.blank);
            factBuffer.append(factBracCombo.getOperator());
            factBuffer.append(DiffUtility.blank);
            factBuffer.append(DiffUtility.blank);
        }

        // A count of zero or less appends no bracket.
        for (int i = 0; i < factBracCombo.getNoOfLeftBrackets(); i++) {
            factBuffer.append(OPEN_BRACKET);
        }

        factBuffer.append(DiffUtility.getFactString(aSets, locale, factBracCombo
                .getFact()));

        for (int i = 0; i < factBracCombo.getNoOfRightBrackets(); i++) {

            factBuffer.append(CLOSE_BRACKET);
        }

        return factBuffer.toString();
    }
}
