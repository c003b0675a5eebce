package com.sap.brms.qrules.aliases.filters;

import com.sap.brms.qrules.aliases.AbstractAliasFilter;
import com.sap.brms.qrules.aliases.Alias;
import com.sap.brms.qrules.aliases.AliasFilter;
import com.sap.brms.qrules.aliases.AliasSet;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>
 * This filter applies an "OR" operation on a list of filters that are supplied
 * to a given instance.
 * </p>
 * 
 */
public class OrAliasFilter extends AbstractAliasFilter {

    private List fFilterList;
    private boolean fVisibleOnly = true;

    /**
     * Constructor
     */
    public OrAliasFilter() {
        fFilterList = new ArrayList(4);
    }

    /**
     * @param filter filter to add, must not be null
     */
    public void addFilter(AliasFilter filter) {
        if (filter == null) {
            throw new IllegalArgumentException("filter can not be null");
        }

        fFilterList.add(filter);

    }

    /**
     * @param filter filter to remove, must not be null
     */
    public void removeFilter(AliasFilter filter) {
        if (filter == null) {
            throw new IllegalArgumentException("filter can not be null");
        }

        // List.remove(Object) drops only the first equal entry, so a filter added twice is still
        // consulted once after one removal.
        fFilterList.remove(filter);

    }

    /**
     * Removes all filters.
     */
    public void reset() {
        fFilterList.clear();
    }

    public boolean accept(String locale, Alias alias) {
        // Every member filter then receives a null alias set.
        return accept(locale, null, alias);
    }

    public boolean accept(String locale, AliasSet aSet, Alias alias) {
        if (alias == null) {
            throw new IllegalArgumentException("Alias can not be null");
        }
        // Visibility is checked before any member filter, so with the default (true) an invisible
        // alias is rejected even when a member filter would accept it.
        if (fVisibleOnly && !alias.isVisible()) {
            return false;
        }

        AliasFilter aFilter = null;
        // Filters are tried in insertion order and the first acceptance wins. An empty list
        // accepts nothing.
        for (int i = 0; i < fFilterList.size(); i++) {
            aFilter = (AliasFilter) fFilterList.get(i);
            if (aFilter.accept(locale, aSet, alias)) {
                return true;
            }
        }

        return false;
    }

    /**
     * @param onlyVisible if true, invisible aliases are rejected
     */
    public void setcheckVisibleOnly(boolean onlyVisible) {
        fVisibleOnly = onlyVisible;
    }

}
