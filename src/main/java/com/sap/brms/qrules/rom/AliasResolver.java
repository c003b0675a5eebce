/*
 * Maps a class and member pair, or a class name, to an alias string.
 */
package com.sap.brms.qrules.rom;

import com.sap.brms.qrules.util.ClassAndMemberPair;

public interface AliasResolver
{
    public String getAlias(ClassAndMemberPair cmp);
    public String getAlias(String className);
}
