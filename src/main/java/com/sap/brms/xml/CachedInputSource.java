/*
 * Reads an XML input source fully into memory once, so that getInputSource can hand out any number
 * of fresh readers over the same characters.
 */
package com.sap.brms.xml;

import java.io.CharArrayReader;
import java.io.CharArrayWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;

import org.xml.sax.InputSource;

public class CachedInputSource
{
  private char[] chars;

  public CachedInputSource(InputSource in) throws IOException
  {
    Reader reader = in.getCharacterStream();
    if (reader == null)
    {
      // Bytes are decoded as UTF-8 whatever encoding the XML declares.
      reader = new InputStreamReader(in.getByteStream(), "UTF-8");
    }

    CharArrayWriter writer = new CharArrayWriter(8096);
    int ch = 0;
    while ((ch = reader.read()) != -1)
    {
      writer.write(ch);
    }

    writer.flush();
    writer.close();

    chars = writer.toCharArray();
  }

  public InputSource getInputSource()
  {
    return new InputSource(new CharArrayReader(chars));
  }
}
