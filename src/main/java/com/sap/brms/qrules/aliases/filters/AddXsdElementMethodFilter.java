package com.sap.brms.qrules.aliases.filters;

import com.sap.brms.qrules.aliases.AbstractAliasFilter;
import com.sap.brms.qrules.aliases.Alias;

/**
 * Class that filters only alias methods that contain xml elements.
 * 
 */
public class AddXsdElementMethodFilter extends AbstractAliasFilter {
        
    /**
     * Create a new XSD Element method filter.
     */
    public AddXsdElementMethodFilter() {
    }
    
    /**
     * Provides a single alias filter.
     * 
     * @param localeCode locale code as defined in 
     *        <a href="http://www.oasis-open.org/committees/xliff/documents/xliff.htm#language_codes">http://www.oasis-open.org/committees/xliff/documents/xliff.htm#language_codes</a>
     * @param alias alias to filter out.
     * 
     * @return <code>true</code> if alias passes the filter. Otherwise it returns 
     *         <code>false</code>.
     */
    public boolean accept(String localeCode, Alias alias) {
        if( alias == null ) {
            throw new IllegalArgumentException("Alias can not be null");
        }
        // Both conditions must hold: an XML alias whose member name is exactly addChildElement.
        // Every non-XML alias is rejected, so this acts as a selector rather than an ignore
        // filter.
        if( alias.isXmlAlias() ) {
            String memberName = alias.getMemberName();
            // Case-sensitive comparison. A null member name is rejected.
            if( "addChildElement".equals(memberName) ) {
                return true;
            }
        }
        return false;
    }
    
}
