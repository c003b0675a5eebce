package com.sap.brms.qrules.util;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Facilitates resolution of {@link java.util.Locale} information from ROM.
 * 
 * The machine specific/environment specific default is not in the list of
 * Available Locales so this class provides an interface that appends a default
 * locale onto the list of Available Locales that is backed by
 * {@link java.util.Locale}.
 */
public class LocaleManager {

    /** All available local of the JVM */
    private static Locale[] availableLocales;
    
    /**
     * The default locale for QuickRules.
     */
    public static final Locale QUICKRULES_DEFAULT_LOCALE;
    
    /**
     * The default locale used by QuickRules.
     */
    public static Locale DEFAULT_LOCALE;
    
    /** Local by its code */
    private static Map localesByCode;
    
    
    static {
        
        // The array has one slot more than the JVM list, which holds the QuickRules default locale
        // at the end.
        availableLocales = new Locale[Locale.getAvailableLocales().length + 1];
        // create QuickRules' own default locale that is added to the list
        QUICKRULES_DEFAULT_LOCALE = new Locale("default", "");
        DEFAULT_LOCALE = QUICKRULES_DEFAULT_LOCALE;
        
        // create a list with available locales plus default locale
        localesByCode = new HashMap(200);
        Locale[] actualLocales = Locale.getAvailableLocales(); 
        for (int i = 0; i < actualLocales.length; i++) {
            availableLocales[i] =  actualLocales[i]; 
        }
        
        availableLocales[actualLocales.length] = QUICKRULES_DEFAULT_LOCALE;
        
        for (int i = 0; i < availableLocales.length; i++) {
            // Locales are keyed by Locale.toString(), e.g. "en_US", and the default locale's key
            // is "default". For a duplicate key the later entry wins.
            localesByCode.put(availableLocales[i].toString(), 
                availableLocales[i]);
        }
    }

    /**
     * Create the complete list of all available locales
     * return all availableLocales
     */
    public static Locale[] getAvailableLocales() {
        // This returns the stored array itself, so a change by one caller is seen by all later
        // callers.
        return availableLocales;
    }
    
    /**
     * Return locale by its code
     * @param localeCode the key
     * @return Locale by its key
     */
    public static Locale getLocale(String localeCode) {
        // An unknown code gives null.
        return (Locale) localesByCode.get(localeCode);
    }
}
