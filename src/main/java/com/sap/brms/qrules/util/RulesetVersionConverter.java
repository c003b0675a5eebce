package com.sap.brms.qrules.util;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.Reader;
import java.io.Writer;

public class RulesetVersionConverter {

    public RulesetVersionConverter() {
        super();
    }

    /**
     * Converts an old-style ruleset document to the current format.
     *
     * @param input
     * @param output
     */
    public static void convert(Reader input, Writer output)
        throws IOException {
        // doesn't make sense to wrap buffer twice
        BufferedReader br = (input instanceof BufferedReader)
                                ? (BufferedReader)input : new BufferedReader(input);
        String currLine;
        while (true) {
            currLine = br.readLine();
            // EOF return 
            if (currLine == null) {
                // Output is closed at end of input, so the caller's writer cannot be used
                // afterwards.
                output.close();
                return;
            }

            handleLine(currLine, 0, br, output);
        }
    }
    
    /**
     * Handles one match at a time from start. Text before the match is written unchanged, and the
     * handler writes the converted piece and calls back here for the rest of the line. Only the
     * final unmatched remainder gets the newline.
     */
    private static void handleLine(String currLine, int start,BufferedReader br, Writer output)
        throws IOException {
        int i;
        
		  int s = currLine.indexOf("<simplefact", start);
		  int a = currLine.indexOf("<argument", start);
		  int d = currLine.indexOf("qrules.dtd", start);
		  if ((i = s) >= 0 && (a < 0 || s < a) && (d < 0 || s < d)) {
			  output.write(currLine.substring(start, i));
		    // found old-style simplefact definition
		    handleSimpleFactChange(currLine, i, br, output);
		  }
		  else if ((i = a) >= 0 && (d < 0 || a < d)) {
			  output.write(currLine.substring(start, i));
			  // found old-style argument
		    handleArgumentChange(currLine, i, br, output);
		  } else if ((i = d) >= 0) {
			  output.write(currLine.substring(start, i));
		    // found old-style dtd... replace
		    output.write("qrules1.0.dtd");
		    // Skips the 10 characters of "qrules.dtd" so that the rest of the line is scanned
		    // after the replacement.
		    handleLine(currLine, i+10, br, output);
    
		  }
		  else {
		    output.write(currLine.substring(start)+ "\n");
		  }
    }

    private static void handleSimpleFactChange(
        String line, 
        int start,
        BufferedReader input,
        Writer output)
        throws IOException {
        // 13 is the length of "</simplefact>". If the closing tag is not on this line, following
        // lines are joined without separators until it appears. It must appear before end of
        // input.
        int end = line.indexOf("</simplefact>", start);
        if (end <= 0) {
            // if element is not found on one line...
            StringBuffer sb = new StringBuffer();
            sb.append(line.substring(start));
            while (true) {
                // After the loop, line holds the last line read, so the recursive call continues
                // right after the closing tag on that line.
                line = input.readLine();
                end = line.indexOf("</simplefact>");
                if (end >= 0) {
                    sb.append(line.substring(0, end+13));
                    output.write(convertSimpleFact(sb.toString()));
                    break;
                }
                sb.append(line);
            }
        } else {
            output.write(convertSimpleFact(line.substring(start, end+13)));
        }
        
        // recurse onto the next line
        handleLine(line, end+13, input, output);
    }
    private static void handleArgumentChange(
        String line,
        int start,
        BufferedReader input,
        Writer output)
        throws IOException {
        // Uses the same scheme for a self-closing argument, where 2 is the length of "/>". Lines
        // are joined until some later "/>".
        int end = line.indexOf("/>", start);
        if (end <= 0) {
            // if element is not found on one line...
            StringBuffer sb = new StringBuffer();
            sb.append(line.substring(start));
            while (true) {
                line = input.readLine();
                end = line.indexOf("/>");
                if (end >= 0) {
                    sb.append(line.substring(0, end+2));
                    output.write(convertArgument(sb.toString()));
                    break;
                }
                sb.append(line);
            }
        } else {
            output.write(convertArgument(line.substring(start, end+2)));
        }
        
        // recurse onto the next line
        handleLine(line, end+2, input, output);
    }

    /**
     * Convert simplefact element.  Need to break it out into primitive...
     * @param oldFact
     * 
     * @return      string representing new simplefact
     */
    private static String convertSimpleFact(String oldFact) {
        StringBuffer ret = new StringBuffer();
        
        // Needs name="..." with the quote right after the equals sign; offset 6 skips `name="`.
        int cl = oldFact.indexOf("name=");
        if (cl < 0) {
            // this is REQUIRED
            throw new IllegalArgumentException(
                "Attribute name is REQUIRED for element "
                + "simplefact " + oldFact);
        }
        String className
            = oldFact.substring(cl+6, oldFact.indexOf("\"", cl+6));
        
        // now, look for individual constraints
        int slotStart = 0;
        int slotEnd = 0;
        // Only the slots are emitted. Each self-closing <slot .../> becomes its own simplefact and
        // the old wrapper is dropped, so a fact without slots yields "".
        while (true) {
            slotStart = oldFact.indexOf("<slot", slotEnd);
            if (slotStart < 0) {
                // at end of line
                break;
            }
            
            slotEnd = oldFact.indexOf("/>", slotStart);
            ret.append(convertSlot(oldFact.substring(slotStart, slotEnd+2), className));
        }
        return ret.toString();
    }

    /**
     * Convert slot element.  Need to break it out into primitive simple expression
     * @param slot
     * @param className
     * 
     * @return      string representing new simplefact
     */
    private static String convertSlot(String slot, String className) {

        // The offsets skip the attribute name, equals sign and opening quote: 6 for `name="` and
        // `type="`, 7 for `value="`. The type becomes the comparator, the name becomes the method
        // on className, and the value becomes a primitive.
        int nameIndex = slot.indexOf("name=");
        int compIndex = slot.indexOf("type=");
        int valIndex = slot.indexOf("value=");

        if (compIndex >= 0 && nameIndex >= 0 && valIndex >= 0) {
            String comp = slot.substring(compIndex+6, slot.indexOf("\"", compIndex+6));
            String mName = slot.substring(nameIndex+6, slot.indexOf("\"", nameIndex+6));
            String val = slot.substring(valIndex+7, slot.indexOf("\"", valIndex+7));
            
            StringBuffer sb
                = new StringBuffer("<simplefact comparator=\""
                           + comp + "\" >\n\t<lvalue> " + " <simpleexp>\n");
            // add qualified reference
            sb.append("\t  <reference class=\"" + className 
                          + "\" "
                          + "method=\"" + mName + "\" />\n"
                          + "\t</simpleexp>  </lvalue>\n");
            
            sb.append("\t<rvalue>  <simpleexp>\n");
            // add primitive value
            sb.append("\t  <primitive value=\"" + val + "\" />\n");
            sb.append("\t</simpleexp>  </rvalue>\n</simplefact>\n");
            
            return sb.toString();
        } 
        // missing one or more attributes...
        throw new IllegalArgumentException(
            "Attribute missing for element "
            + "slot " + slot);
    }
    
    /**
     * Convert argument element.  The value becomes a primitive simple expression
     * @param oldArgument
     * 
     * @return      string representing new argument
     */
    private static String convertArgument(String oldArgument) {
        
        // Attributes before value= stay on the start tag. value= and everything after it,
        // including the original "/>", become the primitive. So `<argument type="int" value="5"/>`
        // yields `<argument type="int" >`, then `<simpleexp> <primitive value="5"/> </simpleexp>`,
        // then `</argument>`.
        int val = oldArgument.indexOf("value=");

        if (val < 0) {
            // value  is REQUIRED
            throw new IllegalArgumentException(
                "Attribute value is REQUIRED for element "
                + "argument " + oldArgument);
        }
        
        StringBuffer ret = new StringBuffer(oldArgument.substring(0, val));
        ret.append(">\n\t  <simpleexp> <primitive ");
        ret.append(oldArgument.substring(val));
        ret.append(" </simpleexp>\n\t</argument>");
        
        return ret.toString();
    }
    
}
