package com.sap.brms.xml;

import java.io.IOException;
import java.io.InputStream;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

/**
 * <code>DefaultEntityResolver</code> Provides a memory local copy for
 * DTD Entity resolution.
 */
public class DefaultEntityResolver implements EntityResolver
{

  private static Map cache = Collections.synchronizedMap(new HashMap(20));

  public InputSource resolveEntity(String publicId, String systemId)
      throws SAXException, IOException
  {

    // if there is a public uri and no system id, look into the cache and check
    if (systemId == null)
    {
      CachedInputSource cachedCopy = (CachedInputSource) cache.get(publicId);

      if (cachedCopy == null)
      {
        String dtdFileName = "classpath:/"
            + publicId.substring(publicId.lastIndexOf("/") + 1);

        return loadFromClasspath(publicId, dtdFileName);

      }
      return cachedCopy.getInputSource();
    }

    if (systemId.startsWith("http://www.dtd-host.example/dtds/"))
    {

      String dtdFileName = "classpath:/"
          + systemId.substring("http://www.dtd-host.example/dtds/".length());

      return loadFromClasspath(publicId, dtdFileName);

    }
    if (systemId.startsWith("http://"))
    {
      CachedInputSource cachedCopy = (CachedInputSource) cache.get(systemId);

      if (cachedCopy == null)
      {
        cachedCopy = new CachedInputSource(new InputSource(systemId));
        cache.put(systemId, cachedCopy);
      }

      return cachedCopy.getInputSource();
    }

    if (systemId.startsWith("classpath:/"))
    {
      return loadFromClasspath(publicId, systemId);
    }

    return new InputSource(systemId);

  }

  /**
   * Load the resource from the classpath. Two strategies are tried: 1. Use the
   * current classloader with the path following the first "/" 2. Use the
   * Class.getResourceAsStream() method with the path starting at the first "/"
   * 
   * If both fail then an input source for the public id is returned.
   * 
   * @param systemId
   * @param publicId
   * @return
   * @throws SAXException
   * @throws IOException
   */
  private InputSource loadFromClasspath(String publicId, String systemId)
      throws SAXException, IOException
  {

    String resName = systemId.substring(systemId.indexOf("/") + 1);
    InputStream stream = getClass().getClassLoader().getResourceAsStream(resName);

    if (stream != null)
    {
      return new InputSource(stream);
    }
    else
    {
      resName = systemId.substring(systemId.indexOf("/"));
      stream = getClass().getResourceAsStream(resName);

      if (stream != null)
      {
        return new InputSource(stream);
      }
    }

    return new InputSource(publicId);
  }

  private static DefaultEntityResolver resolver = null;

  public static synchronized DefaultEntityResolver getDefaultEntityResolver()
  {
    if (resolver == null)
    {
      resolver = new DefaultEntityResolver();

    }

    return resolver;
  }
} // class DefaultEntityResolver
