package com.sap.brms.qrules.aliases.filters;

import com.sap.brms.qrules.aliases.AbstractAliasFilter;
import com.sap.brms.qrules.aliases.Alias;
import com.sap.brms.qrules.aliases.AliasSet;

/**
 * Composite filter that consists of the default filters that are in general
 * used for action methods.
 *
 *
 */
public class ActionMethodAliasFilter extends AbstractAliasFilter {

    /**
     * Applied only to aliases that are not XML aliases. Classes given to addIgnoreClass are added
     * to this composite.
     */
    private AndAliasFilter nonSchemaFilter;

    /**
     * Applied only to XML aliases. Schemas given to addIgnoreSchema are added to this composite.
     */
    private AndAliasFilter schemaFilter;

    /**
     * Creates a new instance of ActionMethodAliasFilter
     */
    public ActionMethodAliasFilter() {
        // Rejects every field alias, the four listed Object methods and constructors. A non-field
        // alias without a member name is also rejected, because the field filter passes non-fields
        // only when they have one.
        nonSchemaFilter = new AndAliasFilter();
        nonSchemaFilter.addFilter(new IgnoreFieldAliasFilter("*"));
        nonSchemaFilter.addFilter(new IgnoreMethodAliasFilter("toString"));
        nonSchemaFilter.addFilter(new IgnoreMethodAliasFilter("equals"));
        nonSchemaFilter.addFilter(new IgnoreMethodAliasFilter("clone"));
        nonSchemaFilter.addFilter(new IgnoreMethodAliasFilter("hashCode"));
        nonSchemaFilter.addFilter(new IgnoreConstructorFilter());

        // Rejects XML aliases whose member name is exactly one of the seven names below.
        schemaFilter = new AndAliasFilter();
        schemaFilter.addFilter(new IgnoreSchemaMethodAliasFilter("getAttribute"));
        schemaFilter.addFilter(new IgnoreSchemaMethodAliasFilter("getChildElementValue"));
        schemaFilter.addFilter(new IgnoreSchemaMethodAliasFilter("getValue"));
        schemaFilter.addFilter(new IgnoreSchemaMethodAliasFilter("size"));
        schemaFilter.addFilter(new IgnoreSchemaMethodAliasFilter("elementExists"));
        schemaFilter.addFilter(new IgnoreSchemaMethodAliasFilter("attributeExists"));
        schemaFilter.addFilter(new IgnoreSchemaMethodAliasFilter("getXmlElement"));

        // The AND composite already rejects invisible aliases by default, so this adds no further
        // rejection while that default is on.
        schemaFilter.addFilter(new ActiveAliasFilter());
    }

    /**
     * Filter a single alias.
     *
     * @param localeCode
     *          locale code as defined in
     *          <a
     *          href="http://www.oasis-open.org/committees/xliff/documents/xliff.htm#language_codes">
     *          http://www.oasis-open.org/committees/xliff/documents/xliff.htm#language_codes</a>
     * @param alias
     *          alias to filter out.
     * @return <code>true</code> if alias passes the filter. Otherwise it
     *         returns <code>false</code>.
     */
    public boolean accept(String localeCode, Alias alias) {
        // No alias set is known here, so the composites and their filters receive null.
        return accept(localeCode, null, alias);
    }

    /**
     * Filter a single alias specified with an alias set.
     *
     * @param localeCode
     *          locale code as defined in
     *          <a
     *          href="http://www.oasis-open.org/committees/xliff/documents/xliff.htm#language_codes">
     *          http://www.oasis-open.org/committees/xliff/documents/xliff.htm#language_codes</a>
     * @param aliasSet
     *          alias set to filter out.
     * @param alias
     *          alias to filter out.
     * @return <code>true</code> if alias passes the filter. Otherwise it
     *         returns <code>false</code>.
     */
    public boolean accept(String localeCode, AliasSet aliasSet, Alias alias) {
        if( alias == null ) {
            throw new IllegalArgumentException("Alias can not be null");
        }
        // The XML flag alone chooses the composite. An alias is never checked by both.
        if( alias.isXmlAlias() ) {
            return schemaAccept(localeCode, aliasSet, alias);
        }

        return nonSchemaAccept(localeCode, aliasSet, alias);
    }

    /**
     * Add a new filter to ignore a class.
     *
     * @param clazz
     *          class to add to ignored filter list.
     */
    public void addIgnoreClass(String clazz) {
        // Affects only non-XML aliases. An XML alias of that class is still accepted.
        nonSchemaFilter.addFilter(new IgnoreClassAliasFilter(clazz));
    }

    /**
     * Add XSD Schema to ignore.
     * 
     * @param schemaName
     *          XSD schema.
     */
    public void addIgnoreSchema(String schemaName) {
        // Affects only XML aliases. Non-XML aliases never see schema filters.
        schemaFilter.addFilter(new IgnoreSchemaAliasFilter(schemaName));
    }

    private boolean nonSchemaAccept(String localeCode,
            AliasSet aSet, Alias alias) {
        boolean retVal = nonSchemaFilter.accept(localeCode, aSet, alias);
        return retVal;
    }

    private boolean schemaAccept(String localeCode,
            AliasSet aSet, Alias alias) {
        boolean retVal = schemaFilter.accept(localeCode, aSet, alias);
        return retVal;
    }

}
