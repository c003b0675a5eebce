/*
 * Immutable map key for a ruleset, built from project name, ruleset name and an optional MD5 hash.
 * Equality and hashing both run on the toString text, so two keys match only when all three parts
 * match.
 */
package com.sap.brms.qrules.util;

public class RulesetKey {

    /**
     * Computed once in the constructor; valid because no field changes after construction.
     */
    private int cachedHashCode;
    private String md5Hash;
    private String projectName;
    private String rulesetName;

    public RulesetKey(String projectName, String rulesetName, String md5Hash) {
        if (projectName == null) {
            throw new IllegalArgumentException("projectName cannot be null");
        }
        if (rulesetName == null) {
            throw new IllegalArgumentException("rulesetName cannot be null");
        }
        // intern the strings so they will compare faster
        this.projectName = projectName.intern();
        this.rulesetName = rulesetName.intern();
        if (md5Hash != null) {
            this.md5Hash = md5Hash.intern();
        }
        // For project "p", ruleset "r" and hash "h" the text is project=p;ruleset=r;rsVersion=h,
        // and without a hash it is project=p;ruleset=r.
        this.cachedHashCode = this.toString().hashCode();
    }

    @Override
    public boolean equals(Object object) {
        boolean isEqual = false;
        if (object instanceof RulesetKey) {
            RulesetKey other = (RulesetKey) object;
            // A key with a null hash never equals a key that has one, even for the same project
            // and ruleset.
            isEqual = this.toString().equals(other.toString());
        }
        return isEqual;
    }

    public String getProjectName() {
        return this.projectName;
    }

    public String getRulesetName() {
        return rulesetName;
    }

    @Override
    public int hashCode() {
        return this.cachedHashCode;
    }

    @Override
    public String toString() {
        String retval = "project=" + projectName + ";ruleset=" + rulesetName;
        if (this.md5Hash != null) {
            retval += ";rsVersion=" + this.md5Hash;
        }
        return retval;
    }

    /**
     * Returns the same MD5 hash as getRulesetMD5Hash, or null when none was given.
     */
    public String getRulesetVersionNumber() {
        return this.md5Hash;
    }

    public String getRulesetMD5Hash() {
        return this.md5Hash;
    }

}
