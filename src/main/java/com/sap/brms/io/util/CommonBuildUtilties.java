/*
 * Splits a combo stream into two byte arrays: the bytes up to and including the first closing
 * separator tag, then every remaining byte. The stream is read one byte at a time. On each '<', a
 * helper reads ahead, copies what it reads into the first buffer, and reports whether the
 * separator was completed.
 */
package com.sap.brms.io.util;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Common Util methods required for Compilation of the rulesets
 */
public class CommonBuildUtilties {

   /**
    * These closing tags end the first part of a combo stream, and the tag itself stays in that
    * first part.
    */
   public static final String RULESET_COMBOFILE_SEPARATOR = "</ruleset>";
   public static final String PROJECT_COMBOFILE_SEPARATOR = "</project>";

   public static final String PROJECT_ALIASET_COMBO_EXT = ".prjas";
   public static final String RULESET_ALIASET_COMBO_EXT = ".rsas";

   public static final String PROJECT_EXT = ".ruleprj";
   public static final String RULESET_FILE_EXT = ".ruleset";

   /**
    * 
    * @param fin
    *    InputStream of Combo file.
    * @param isRulesetCombo 
    *    if it is a ruleset combo file or project combo file.
    * @return
    *    sets with byte[] of bytes corresponding to ruleset and its alias.{ruleset, alias}
    * @throws IOException
    */
   public static List<byte[]> extractComboFileToByteArray (InputStream fin, boolean isRulesetCombo) throws IOException {

      if (fin == null) {
         throw new IllegalArgumentException("InputStream of Combo file canot be null");
      }

      String comboFileSep = PROJECT_COMBOFILE_SEPARATOR;

      if(isRulesetCombo)
         comboFileSep = RULESET_COMBOFILE_SEPARATOR;

      List<byte[]> extractedBytes = new ArrayList<byte[]>(0);
      OutputStream rsFos = null;
      OutputStream rsasFos = null;
      try
      {
         rsFos = new ByteArrayOutputStream();
         int byteRead = 0;

         // Append bytes to ruleset file, while checking for the separator sequence
         while ((byteRead = fin.read()) >= 0) {
            if (byteRead != '<') {
               rsFos.write(byteRead);
            } else {
               rsFos.write(byteRead);
               // A true result means the rest of the separator was read, so the first part is
               // complete and the loop stops.
               boolean checked = checkForSeperatorCharSequence(fin, rsFos, comboFileSep);
               if (checked) {
                  break;
               }
            }
         }
         // Example: the ruleset combo "a</ruleset>b" yields "a</ruleset>" here and "b" next. With
         // no separator, this array holds the whole stream and the second is empty.
         byte[] rsBytes = ((ByteArrayOutputStream)rsFos).toByteArray(); 
         extractedBytes.add(rsBytes);
         rsasFos = new ByteArrayOutputStream();
         while ((byteRead = fin.read()) >= 0) {
            rsasFos.write(byteRead);
         }
         byte[] rsasBytes = ((ByteArrayOutputStream)rsasFos).toByteArray();
         extractedBytes.add(rsasBytes);
      }
      finally {
         // The caller's stream is closed here as well.
         if (fin != null) fin.close();
         if (rsFos != null) rsFos.close();
         if (rsasFos != null) rsasFos.close();
      }
      return extractedBytes;
   }

   /**
    * Matching starts at index 1 because the caller already consumed the '<'. Each byte is written
    * to fos before comparing, so nothing is dropped on a mismatch. It returns false at the first
    * differing byte.
    */
   private static boolean checkForSeperatorCharSequence(InputStream fin, OutputStream fos, String sepTxt) throws IOException {
      int read = 0;
      int charIndex = 1;
      while ((read = fin.read()) >= 0) {
         fos.write(read);
         if (sepTxt.length() > charIndex) {
            if (sepTxt.charAt(charIndex) == (char) read) {
               charIndex++;
               if (charIndex >= sepTxt.length())
                  return true;
            } else {
               return false;
            }
         }
      }
      // Reached at end of stream, even partway through a match, so the caller stops reading.
      return true;
   }

}
