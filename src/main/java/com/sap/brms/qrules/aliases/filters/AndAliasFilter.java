package com.sap.brms.qrules.aliases.filters;

import com.sap.brms.qrules.aliases.AbstractAliasFilter;
import com.sap.brms.qrules.aliases.Alias;
import com.sap.brms.qrules.aliases.AliasFilter;
import com.sap.brms.qrules.aliases.AliasSet;

import java.util.ArrayList;
import java.util.List;

/**
 * This AliasListFilter represents filters combined with the AND operation. This
 * means every filter regardless the order it's being called has to return
 * <code>true</code> in order for overall result to be <code>true</code>.
 * <p>
 * As soon as one of filters returns <code>false</code>, the whole construct
 * returns <code>false</code>.
 * 
 */
public class AndAliasFilter extends AbstractAliasFilter {

    /**
     * Every filter here must accept. They run in insertion order and stop at the first rejection,
     * so later filters are not called.
     */
    private List fFilterList;

    /**
     * Negated filters. If any of them accepts the alias, the composite rejects it.
     */
    private List fNotFilterList;

    /**
     * If true filters for visible aliases only
     */
    private boolean fVisibleOnly = true;

    /**
     * Create a new AND filter composite.
     */
    public AndAliasFilter() {
        fFilterList = new ArrayList(4);
        fNotFilterList = new ArrayList(4);
    }

    /**
     * Filters a single item through list of filters specified.
     * 
     * @param localeCode locale code as defined in 
     *        <a href="http://www.oasis-open.org/committees/xliff/documents/xliff.htm#language_codes">http://www.oasis-open.org/committees/xliff/documents/xliff.htm#language_codes</a>
     * @param alias alias to filter.
     * 
     * @return <code>true</code> if all filters pass, otherwise <code>false</code>.
     */
    public boolean accept(String localeCode, Alias alias) {
        return accept(localeCode, null, alias);
    }

    /**
     * Filters a single item through list of filters specified.
     * 
     * @param localeCode locale code as defined in 
     *        <a href="http://www.oasis-open.org/committees/xliff/documents/xliff.htm#language_codes">http://www.oasis-open.org/committees/xliff/documents/xliff.htm#language_codes</a>
     * @param aSet Alias set to filter.
     * @param alias alias to filter.
     * 
     * @return <code>true</code> if all filters pass, otherwise <code>false</code>.
     */
    public boolean accept(String localeCode, AliasSet aSet, Alias alias) {
        if( alias == null ) {
            throw new IllegalArgumentException("Alias can not be null");
        }
        // Visibility is checked before any filter runs. Invisible aliases are rejected even when
        // both lists are empty.
        if( fVisibleOnly && !alias.isVisible() ) {
            return false;
        }
        // Negated filters run before fFilterList. An alias they accept is rejected without
        // consulting the positive filters.
        for( int i = 0; i < fNotFilterList.size(); i++ ) {
            AliasFilter aFilter = (AliasFilter) fNotFilterList.get(i);
            if( aFilter.accept(localeCode, aSet, alias) ) {
                return false;
            }
        }
        for( int i = 0; i < fFilterList.size(); i++ ) {
            AliasFilter aFilter = (AliasFilter) fFilterList.get(i);
            if( !aFilter.accept(localeCode, aSet, alias) ) {
                return false;
            }
        }
        // When both lists are empty, every alias that passed the visibility check is accepted.
        return true;
    }

    /**
     * Add a new filter to this AND filter composite.
     * 
     * @param filter
     *          filter to add.
     */
    public void addFilter(AliasFilter filter) {
        if( filter == null ) {
            throw new IllegalArgumentException("filter can not be null");
        }
        // Duplicates are not checked. The same filter added twice runs twice.
        fFilterList.add(filter);
    }
    
    /**
     * Add a negated filter to this AND filter composite. Aliases accepted by
     * this filter are rejected by the composite.
     * 
     * @param filter
     *          filter to add.
     */
    
    public void addNotFilter(AliasFilter filter) {
        if( filter == null ) {
            throw new IllegalArgumentException("filter can not be null");
        }
        
        fNotFilterList.add(filter);
    }

    /**
     * Remove filter specified.
     * 
     * @param aliasFilter
     *          filter to remove.
     */
    public void removeFilter(AliasFilter aliasFilter) {
        if( aliasFilter == null ) {
            throw new IllegalArgumentException("filter can not be null");
        }
        // List.remove drops only the first matching entry in each list. A filter added twice to
        // the same list stays once.
        fFilterList.remove(aliasFilter);
        fNotFilterList.remove(aliasFilter);
    }

    /**
     * Method that resets all filter definitions specified previously.
     */
    public void reset() {
        // The visibility flag keeps its current value and is not reset.
        fFilterList.clear();
        fNotFilterList.clear();
    }

    /**
     * Set it to true if aliases in AND filter are required to be visible. If
     * set to <code>true</code>, only visible aliases in AND filter will pass
     * the filter. If set to <code>false</code>, all aliases in AND filter,
     * visible and invisible, will pass the filter.
     * 
     * @param passVisible
     *            if true all aliases passing this filter will be visible
     */
    public void setAcceptVisible(boolean passVisible) {
        fVisibleOnly = passVisible;
    }

    /**
     * Returns setting for setVisible parameter. For more information refer to
     * {@link #setAcceptVisible}.
     * 
     * @return value of visible flag
     */
    public boolean isAcceptVisible() {
        return fVisibleOnly;
    }

}
