/*
 * Holds an XPath string with two flags, common and inner, all set only in the constructor and read
 * through getters; XMLMergePattern collects these.
 */
package com.sap.brms.io.glxrr.build;

class XMLElementPattern {

    private String xpath = null;
    private boolean common = false;
    private boolean inner = false; 
    
    public XMLElementPattern(String xPath, boolean common, boolean inner) {
        this.xpath = xPath;
        this.common = common;
        this.inner = inner;
    }
    
    public String getXPath() {
        return this.xpath;
    }
    
    public boolean isCommon() {
        return this.common;
    }
    
    public boolean isInner() {
        return this.inner;
    }
}
