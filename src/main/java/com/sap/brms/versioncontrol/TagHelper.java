/*
 * Converts a module's tag information between its byte form and a ModuleInfo. Loading reads a
 * Properties stream and builds a ModuleInfo from it, and saving writes a copy of the ModuleInfo's
 * Properties out as bytes. Any failure is printed, and the caller gets null or an empty array.
 */
package com.sap.brms.versioncontrol;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.Properties;

/**
 * helper class for version control repository. 
 */

public class TagHelper {
    
    public static ModuleInfo getModuleInfo(InputStream inputStream) {
        try {
            Properties props = new Properties();
            props.load(inputStream);
            ModuleInfo moduleInfo = new ModuleInfo(props);
            return moduleInfo;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
    public static byte[] getModuleInfoAsByteArray(ModuleInfo moduleInfo) {
        ByteArrayOutputStream baos = null;
        
        try {
            Properties props = moduleInfo.store();
            baos = new ByteArrayOutputStream();
            // The "ModuleInformation" header is written as a comment line, which Properties.load
            // skips when the bytes are read back.
            props.store(baos, "ModuleInformation");
            return baos.toByteArray();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return new byte[0];
    }
}
