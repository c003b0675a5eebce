/*
 * Holds two static fields, each initialised to null.
 */
package com.sap.brms.qrules.network;

public class ConnUtil {

    public static Object onull = null;

    public static String snull = null;

}
