/*
 * Rewrites a line-based ruleset text stream, turning each effector start element into one action
 * start tag and each effector end tag into an action end tag, and copying all other lines
 * unchanged. convert drives the loop and hands each line to handleLine, which may read one more
 * line from the same reader, so both must share one reader.
 */
package com.sap.brms.qrules.util;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.PrintWriter;

public class RulesetEffectorConverter {

    public RulesetEffectorConverter() {
        super();
    }

    /**
     * Rewrites old effector elements as action elements.
     *
     * @param bufferedReader
     * @param output
     */
    public static void convert(BufferedReader bufferedReader, PrintWriter output)
            throws IOException {
    	
    	String currLine = null;
        
        while (true) {
        	currLine = bufferedReader.readLine();
        	
            // EOF return 
            if (currLine == null) {
            	// The output writer is flushed and closed here on end of input, so the caller must
            	// not write to it afterwards.
            	output.flush();
            	output.close();
                return;
            }

            handleLine(currLine,0,bufferedReader,output);
        }
    }
    
    private static String getParamValue(String currentLine) {

    	    // Returns the text between the first two double quotes; for a line with
    	    // classname="a.B" it returns a.B, and for a line with no quote it returns an empty
    	    // string.
    	    int jj = currentLine.indexOf("\"");
    	    if(jj < 0) {
    		    return "";
    	    }
    	    int kk = currentLine.indexOf("\"",jj+1);
    	    return currentLine.substring(jj+1,kk);
    }
    
    
    private static void handleLine(
    		String currentLine,
	        int start,
	        BufferedReader br,
	        PrintWriter output)
        throws IOException {
    	
    	if(currentLine.indexOf("<effector ") >= 0) {
    		
    		  String className = getParamValue(currentLine);
    		  
    		  // The line after an effector start is consumed here and is never copied; its first
    		  // quoted value becomes the method name.
    		  String nextLine = br.readLine();
    		  
            String methodName = getParamValue(nextLine);
    		  
    		  output.println(
    				"<action classname=\""+
    				className+
    				"\" methodname=\""+
    				methodName+
    				"\" >");
    	} else if(currentLine.indexOf("</effector") >= 0) {
    		// Any line containing an effector end tag is replaced whole, so other text on that
    		// line is dropped.
    		output.println("</action>");
    	} else {
    		// closing effector lines become closing action lines, everything else is copied
    		output.println(currentLine);			
    	}
    }
    
}
