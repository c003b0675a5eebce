package com.sap.brms.qrules.util;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class ByteUtil {

	/**
	 * Removes trailing zero bytes: {1,2,0,0} gives {1,2}. Length 0 or 1 gives null. The same array
	 * is returned when its last byte is non-zero, and an all-zero array gives {0}.
	 */
	public static byte[] trimByteArray ( byte[] xmlString ) {

		int len = xmlString.length - 1;
		if ( len <= 0) return null;
		int originallen = xmlString.length - 1;

		while ( xmlString[len] == 0 && len != 0) len--;

		if ( len == originallen ) {

			return xmlString;

		}
		
		int oldlen = len;
		// len is the last kept index and is incremented here into a count.
		byte[] newxmlstring = new byte[++len];
           try {
          System.arraycopy ( xmlString, 0, newxmlstring, 0, len);
           } catch (Exception e) {
        	   e.printStackTrace();
           }
        
        return newxmlstring;


}


       /**
        * Get the trimmed length of the given byte array, relative to the end of
        * the array;
        * @param xmlString
        * @return the trimmed index to use
        */
	public static int getTrimmedLength ( byte[] xmlString ) {

		// Counts the bytes before the trailing zeros: {1,0,0} gives 1, and an empty or all-zero
		// array gives 0.
		int retVal = xmlString.length;

		while ( retVal > 0 && xmlString[retVal - 1] == 0 ) retVal--;

		return retVal;

	}

    /**
     * Reads data from an InputStream into a byte array and closes the stream
     * at the end.
     *
     * @param is the {@link InputStream} to read
     * 
     * @return the data read in the form of a byte array
     * @throws IOException when a problems occur reading the stream
     */
    public static byte[] streamToBytes(InputStream is) throws IOException {
    	return streamToBytes(is, true);
    }

    /**
     * Reads data from an InputStream into a byte array.
     *
     * @param is the {@link InputStream} to read
     * @param closeStream whether or not to close the input stream after reading
     *        data from it
     * @return the data read in the form of a byte array
     * @throws IOException when a problems occur reading the stream
     */
    public static byte[] streamToBytes(InputStream is, boolean closeStream) throws IOException {
      int byteRead = -1;
      ByteArrayOutputStream out = new ByteArrayOutputStream();

      byte[] buffer = new byte[10240];

      // Reads in 10240-byte chunks until end of stream. If a read throws, the stream is left open
      // even when closeStream is true.
      while ((byteRead = is.read(buffer)) != -1) {
        out.write(buffer, 0, byteRead);
      }

      byte[] returnBytes = out.toByteArray();
      out.close();
      if (closeStream) {
    	  is.close();
      }
      return returnBytes;
    }
}
