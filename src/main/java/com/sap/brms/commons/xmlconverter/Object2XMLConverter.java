/*
 * Contract for writing an object of one named class to an XMLWriter.
 */
package com.sap.brms.commons.xmlconverter;

import java.io.IOException;

public interface Object2XMLConverter
{
    String getObjectClassName();

    void convertToXML(Object obj, XMLWriter writer) throws IOException;
}
