package com.sap.brms.util;

public class StringUtility
{
  public static final String UTF8_CHARSET = "UTF-8";

  /**
   * Counts the occurances of a string in a string
   * @param s The string in which to perform the search
   * @param sf The string to search for
   * @param ignoreCase True if case insensitive search, false if case sensitive
   * @return The number of times sf was found in s
   */
  public static int countOccurances(String s, String sf, boolean ignoreCase)
  {
    int count = 0;
    int stopAt = s.length() - sf.length() + 1;
    int searchLength = sf.length();

    if (stopAt > 0) {

      for (int i = 0; i < stopAt; i++) {

        if (s.regionMatches(ignoreCase, i, sf, 0, searchLength) ) {
          i += Math.max(searchLength - 1, 0);
          count++;
        }

      }

    }

    return count;
  }

  /**
   * Performs a case-sensitive findAndReplace on a string, replacing all occurances
   * @param s The string in which to perform the search
   * @param sf The string to search for
   * @param sr The replacement string
   * @return The resultant string with replacements made
   */
  public static String findAndReplace(String s, String sf, String sr)
  {
    StringBuffer buff = new StringBuffer(s);

    int stopAt = buff.length() - sf.length() + 1;
    int lengthDifference = sr.length() - sf.length();
    int searchLength = sf.length();

    if (stopAt > 0) {

      for (int i = 0; i < stopAt; i++) {

        if (buff.toString().regionMatches(i, sf, 0, searchLength) ) {
          buff.replace(i, i + searchLength, sr);
          i += searchLength > 0 ? sr.length() - 1 : sr.length();
          stopAt += lengthDifference;
        }

      }

    }

    return buff.toString();
  }

  /**
   * Performs a findAndReplace on a string, replacing all occurances
   * @param s The string in which to perform the search
   * @param sf The string to search for
   * @param sr The replacement string
   * @param ignoreCase True if case insensitive search, false if case sensitive
   * @return The resultant string with replacements made
   */
  public static String findAndReplace(String s, String sf, String sr, boolean ignoreCase)
  {
    StringBuffer buff = new StringBuffer(s);

    int stopAt = buff.length() - sf.length() + 1;
    int lengthDifference = sr.length() - sf.length();
    int searchLength = sf.length();

    if (stopAt > 0) {

      for (int i = 0; i < stopAt; i++) {

        if (buff.toString().regionMatches(ignoreCase, i, sf, 0, searchLength) ) {
          buff.replace(i, i + searchLength, sr);
          i += searchLength > 0 ? sr.length() - 1 : sr.length();
          stopAt += lengthDifference;
        }

      }

    }

    return buff.toString();
  }

  /**
   * this method replaces the occurances of toSearchStr in mainStr with replaceByStr.
   * This can be for All the occurances or for only the first occurance.
   * @param mainStr main string in which to perform the search.
   * @param toSearchStr string to serach for.
   * @param replaceByStr string to be replaced by.
   * @param isCaseSensitive true is case sensitive search, false otherwise.
   * @param breakAfterFirstReplace true is for single replace, false for all replaces.
   * @return The resultant string with replacements made
   */
  public static String findAndReplace(String mainStr, String toSearchStr,
      String replaceByStr, boolean isCaseSensitive, boolean breakAfterFirstReplace)
  {
    StringBuffer buff = new StringBuffer(mainStr);
    int toSearchStrLen = toSearchStr.length();
    int replaceByStrLen = replaceByStr.length();

    for(int index = 0; index < buff.length() &&
        buff.length() > 0 &&
        toSearchStrLen > 0 &&
        buff.length() >= toSearchStrLen; )
    {
      if (! buff.toString().regionMatches(!isCaseSensitive, index, toSearchStr, 0, toSearchStrLen))
      {
        index++;
        continue;
      }
      buff = buff.replace(index, index + toSearchStrLen, replaceByStr);
      index += replaceByStrLen;
      if(breakAfterFirstReplace)
      {
        break;
      }
    }
    return buff.toString();
  }

  /**
   * Forces a string to be of a certain length (by padding or truncating)
   * @param s The string to perform fix length on
   * @param length The length of the resultant string
   * @return The resultant string with correct length
   */
  public static String fixLength(String s, int length)
  {
    String result;

    if (s.length() > length) {
      result = s.substring(0, length);
    } else if (s.length() < length) {
      result = s + spaces(length - s.length());
    } else {
      result = s;
    }

    return result;

  }

  /**
   * Converts any character outside the range 32 to 122, except '{', '}'
   * and character 150, to a space
   * @param s The String to perform the conversion on
   * @return The resultant string with illegal characters replaced
   */
  public static String illegalCharactersToSpaces(String s)
  {
    StringBuffer result = new StringBuffer();
    int thisCharacter;

    for (int i = 0; i < s.length(); i++)
    {
      thisCharacter = s.charAt(i);

      switch (thisCharacter)
      {
        case 123 : break;
        case 125 : break;
        case 150 : break;
        default     : if (thisCharacter < 32 || thisCharacter > 122) { thisCharacter = 32; }
      }

      result.append( (char) thisCharacter);
    }

    return result.toString();

  }

  /**
   * Returns the position some substring appears in a string,
   * beginning the search at 1.
   * @param s The string to perform search on
   * @param sf The substring being searched for
   * @return The index of sf within s, if it exists there,
   * considering the first character to have an index of 1,
   * or 0 if it does not exist in s
   */
  public static int inString(String s, String sf)
  {
    return (StringUtility.inString(s, sf, 1) );
  }

  /**
   * Returns the position some substring appears in a string,
   * where you can specify which character to begin the search
   * with. Example: StringUtility.inString("helloeveryone", "e", 3)
   * will search the string "helloeveryone" for the first
   * occurrence of the character "e", beginning its
   * search from the 3rd character.
   * @param s The string to perform search on
   * @param sf The substring being searched for
   * @param startposition The character to begin the search from
   * (considering the first character to have an index of 1)
   * @return The index of sf within s, if it exists there,
   * considering the first character to have an index of 1,
   * or 0 if it does not exist in s
   */
  public static int inString(String s, String sf, int startposition)
  {
    int pos = 0;
    int stopPosition;

    if (sf.length() <= s.length() ) {
      stopPosition = s.length() - sf.length() + 1;

      for (int i = startposition - 1; i < stopPosition; i++) {
        String sTemp = s.substring(i, i + sf.length() );

        if (sTemp.compareTo(sf) == 0) {
          pos = i + 1;
          return pos;
        }

      }

      return pos;
    } else {
      pos = 0;
      return pos;
    }

  }

  /**
   * Reports whether or not a string is a valid email address
   * @param s The String to check
   * @return True if the string is a (syntactically) valid email address
   */
  public static boolean isValidEmailAddress(String s)
  {
    String test = new String(s.trim() );
    boolean valid;

    if (test.length() < 1) {
      valid = false;
    } else if (StringUtility.inString(test, "@") < 2) {
      valid = false;
    } else if (test.lastIndexOf(".") + 1 < 4) {
      valid = false;
    } else if (test.endsWith(".") ) {
      valid = false;
    } else {
      valid = true;
    }

    return valid;
  }

  /**
   * Removes any non-numeric and non-alphabetic characters
   * (besides spaces and underscores) from some string
   * @param s The String to perform the conversion on
   * @return The resultant string with non-alphanumeric characters removed
   */
  public static String removeNonAlphaNumeric(String s)
  {
    StringBuffer result = new StringBuffer();
    int thisCharacter;

    for (int i = 0; i < s.length(); i++) {
      thisCharacter = s.charAt(i);

      switch (thisCharacter)
      {
        case 0x20  : break;
        case 0x05f : break;
        default    : if ( (thisCharacter < 48 || thisCharacter > 57) && (thisCharacter < 65 || thisCharacter > 90) && (thisCharacter < 97 || thisCharacter > 122) ) { thisCharacter = 0; }

      }

      if (thisCharacter > 0)
      {
        result.append( (char) thisCharacter);
      }

    }

    return result.toString();

  }

  /**
   * Removes all non-numeric characters from some string
   * @param s The String to perform the conversion on
   * @param allowPeriod If true, will allow periods (".") to occur in the resultant string
   * @return The resultant string with non-numeric characters removed
   */
  public static String removeNonNumeric(String s, boolean allowPeriod)
  {
    StringBuffer result = new StringBuffer();
    int thisCharacter;

    for (int i = 0; i < s.length(); i++) {
      thisCharacter = s.charAt(i);

      switch (thisCharacter)
      {
        case 0x2E  : if (!allowPeriod) { thisCharacter = 0; }
        break;
        default    : if (thisCharacter < 48 || thisCharacter > 57) { thisCharacter = 0; }

      }

      if (thisCharacter > 0)
      {
        result.append( (char) thisCharacter);
      }

    }

    return result.toString();

  }

  /**
   * Returns the n right characters in a String
   * @param s The String to perform the conversion on
   * @param n The number of characters to return
   * @return The right n characters in the string
   */
  public static String right(String s, int n)
  {
    String result;

    if (n > s.length() ) {
      result = s;
    } else {
      result = s.substring(s.length() - n, s.length() );
    }

    return result;
  }

  /**
   * Returns n number of spaces as a String
   * @param n The number of spaces to return
   * @return n spaces, as an n character String
   */
  public static String spaces(int n)
  {
    StringBuffer sb = new StringBuffer();

    for (int i = 0; i < n; i++) {
      sb.append(" ");
    }

    return sb.toString();
  }

}
