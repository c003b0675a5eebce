package com.sap.brms.qrules.util;

import com.sap.brms.commons.logging.LogManager;
import com.sap.brms.commons.logging.Logger;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.TimeZone;

/**
 * Each instance owns its own SimpleDateFormat objects, which keep state while parsing.
 */
public class DefaultDateFormatUtil{
	 private static Logger logger = LogManager.getLogger(DefaultDateFormatUtil.class);

   public static final String FORMAT = "MM/dd/yyyy";
	public static final String FULL_FORMAT = "MM/dd/yyyy HH:mm:ss";
	public static final String OLD_FORMAT = "MMM dd,yyyy";
	public static final String OLD_FULL_FORMAT = "MMM dd,yyyy hh:mm:ss a";
   public static final String XML_SHORT_FORMAT = "yyyy-MM-dd";
   public static final String XML_LONG_FORMAT = "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'";
	private DateFormat fullTimeFormatter;
   private DateFormat shortFormatter = new SimpleDateFormat(FORMAT);
	private DateFormat backwardCompatibilityFullFormatter;
	private DateFormat backwardCompatibilityShortFormatter;
   private DateFormat xmlShortFormat;
   private DateFormat xmlLongFormat;

	public DefaultDateFormatUtil(){
		fullTimeFormatter = new SimpleDateFormat(FULL_FORMAT);
		backwardCompatibilityShortFormatter  = new SimpleDateFormat(OLD_FORMAT);
		backwardCompatibilityFullFormatter  = new SimpleDateFormat(OLD_FULL_FORMAT);
      xmlShortFormat = new SimpleDateFormat(XML_SHORT_FORMAT);
      xmlLongFormat = new SimpleDateFormat(XML_LONG_FORMAT);
	}
	
	/*
	 * Returns a Date object for the string value passed. Text containing '-' is parsed in XML format, text starting
	 * with a digit as MM/dd/yyyy or MM/dd/yyyy HH:mm:ss, and any other text as MMM dd,yyyy or MMM dd,yyyy hh:mm:ss a.
	 */
	public Date parse(String text) throws ParseException{
		// An empty string has no '-', so it reaches charAt(0) below and throws
		// StringIndexOutOfBoundsException.
		if(text == null)
			return null;
		//For Xml format the String passed is converted using the XML_SHORT_FORMAT or XML_LONG_FORMAT depending on its length.
		//The string is identified as XML format if the '-' character appears in the string passed. 
		else if(text.indexOf('-') != -1)
		{
			// "yyyy-MM-dd" is 10 characters, so anything longer is treated as an XML date time.
			if(text.length() >= 11)
			{
				return getDateTimeForXML(text);
			}
			else
			{
				return getDateForXML(text);
			}
		}
		else if(text.charAt(0) > '/' && text.charAt(0) < ':'){
			if(text.length() > 11)
				synchronized(fullTimeFormatter)
				{
					return fullTimeFormatter.parse(text);
				}
			else
				synchronized(shortFormatter)
				{
					return shortFormatter.parse(text);
				}
		}
		else{
			// "MMM dd,yyyy" is 11 characters, while "Apr 22,2005 09:21:12 AM" is longer.
			if(text.length() > 12){
				synchronized(backwardCompatibilityFullFormatter)
				{
					return backwardCompatibilityFullFormatter.parse(text);
				}
			}
			else
				synchronized(backwardCompatibilityShortFormatter)
				{
					return backwardCompatibilityShortFormatter.parse(text);
				}
		}
	}
	
	/*
	 * Returns a Date object. The difference in behavior is that when the ignoreHourMinuteSec flag is set
	 * the time part of a full format string is dropped before parsing.
	 */
	public Date parse(String text,boolean ignoreHourMinuteSec) throws ParseException{
       // Assumes a two-digit hour before the first ':'. "09/22/2005 09:21:12" is cut at index 11,
       // then trimmed to "09/22/2005".
       if(text.length() >= 12 && ignoreHourMinuteSec )
       {
		  //For input string in the XML long format only the yyyy-MM-dd part is used to create the Date object.
          //Otherwise the string is cut two characters before the first ':' (dropping the hour), or before AM/PM.
          if(text.indexOf('-') > -1 && text.indexOf('T') > -1)
          {
             text = text.substring(0,10);
             return parse(text);  
          }
          if(text.indexOf(":") > -1)
               text = text.substring(0,text.indexOf(":")-(2));
          else
          {
             int indexOfAMorPM = (text.indexOf("AM") > -1)? text.indexOf("AM"): text.indexOf("PM");
             if(indexOfAMorPM > -1)
             {      
               text = text.substring(0,indexOfAMorPM); 	
             }      
          }         
          text = text.trim();
          return parse(text);
       }
       else
       {
         return parse(text);
       }  
	}
   /*
    * Returns a Date object. If this is called for XML, then the ignore minutes and seconds flag determines if we have to give only the date format of the date value or if we have
    * to give long format also for the date.
    */
   public Date parse(String text,boolean lenient,boolean ignoreHorMinuteSec) throws ParseException{
	  if(lenient)
	  {
		 // DateFormat.parse with a ParsePosition returns null on failure instead of throwing, and
		 // it ignores trailing text.
		 ParsePosition pos = new ParsePosition( 0 );
		 //We identify XML String format by checking if the String contains '-' in it.
		 if(text.indexOf('-') > -1)
		 {
			if(ignoreHorMinuteSec)
				synchronized(xmlShortFormat)
				{
					return xmlShortFormat.parse(text,pos);
				}
			else
				return parse(text,ignoreHorMinuteSec);
		 } 
		 else
		 {
			if(ignoreHorMinuteSec)
				synchronized(shortFormatter)
				{
					return shortFormatter.parse(text,pos);
				}
			else
				synchronized(fullTimeFormatter)
				{
					return fullTimeFormatter.parse(text,pos);
				}
		 } 
	  }
	  else
	  {
		 return parse(text,ignoreHorMinuteSec);
	  }  
   }
	/*
	 * This method will format the given date to string using the XML short format
	 */
	public String format(Date date){
	
			// The time of day is dropped. The output contains '-', so parse(String) reads it back
			// through the XML short branch.
			synchronized(xmlShortFormat)
			{
				return xmlShortFormat.format(date);
			}
	}
	
	/*
	 * This method is used only with XML Short Format which is yyyy-MM-dd. If the String cannot be parsed a ParseException is thrown.
	 */
	public Date getDateForXML(String value) throws ParseException
	{
		Date date;
		// The formatter is shared by every caller of this instance and holds parse state, so it is
		// locked while parsing.
		synchronized(xmlShortFormat)
		{
			date = xmlShortFormat.parse(value);
		}
	      
		return date;
	}
	 
	/*
	 * If the value is a parsable date return true else throw exception
	 */
	public boolean isValidDate(String value) throws ParseException
	{
		Date dt = getDateForXML(value);
		if( dt!= null)
		{
			// The round trip rejects dates that the lenient formatter rolls over, e.g.
			// "2005-02-30" formats back as "2005-03-02".
			if (format(dt).equals(value))
				return true;
		}
	   throw new ParseException("Unable to parse the date String",0);
	}
	 
	/*
	 * This method is used only with XML Long Format which is yyyy-MM-dd'T'HH:mm:ss.SSS'Z'.Unlike JDK's implementation of simple date format,
    * the following implementation can handle XML format for Date time strings with optional milliseconds, GMT+-HH:MM time zones 
    * in addition to the inputs handled by the java implementation. The Date format is also extended to support BC dates ( dates with leading "-")
	 */
   public Date getDateTimeForXML(String value) throws ParseException
   {
	  Calendar calendar = Calendar.getInstance();
	  boolean bc= false;
	  if(value!=null)
	  {       
		 // A leading '+' is dropped. A leading '-' is dropped and recorded as a BC date.
		 if(value.charAt(0) == '+')
		 {
			value = value.substring(1);
		 }   

		 if(value.charAt(0) == '-')
		 {
			value = value.substring(1);  
			bc=true;
		 }

		 // 19 is the length of "yyyy-MM-ddTHH:mm:ss". Malformed input returns null instead of
		 // throwing, so parse(String) can return null.
		 if(value.length() < 19)
		 {
			logger.errorT(" The date string " + value + " cannot be parsed.") ;
			return null;
		 }

		 if(value.charAt(4) != '-' || value.charAt(7) != '-' || value.charAt(10) != 'T')
		 {
			logger.errorT(" The date string " + value + " cannot be parsed.") ;
			return null;
		 }

		 if(value.charAt(13) != ':' || value.charAt(16) != ':')
		 {
			logger.errorT(" The date string " + value + " cannot be parsed.") ;
			return null;
		 }   
	  }
	  
	  Date date;
	  int zonePos = 19;
	  if(value!=null && zonePos < value.length() && value.charAt(zonePos) == '.')
	  {
		  for(zonePos++ ; zonePos < value.length() && Character.isDigit(value.charAt(zonePos)) ; zonePos++ )
		  ;
	  }
	  synchronized(xmlLongFormat)
	  {
		  // A zone marker after the time means the base time is read in GMT, otherwise in the default zone.
		  xmlLongFormat.setTimeZone(value != null && zonePos < value.length() ? TimeZone.getTimeZone("GMT") : TimeZone.getDefault());
		  // The first 19 characters are padded with ".000Z" to fit XML_LONG_FORMAT. Fraction and
		  // zone are applied afterwards from position 19.
		  date = xmlLongFormat.parse( value != null ? value.substring(0,19)+".000Z" : null);
	  }

	  int pos = 19;
	  
	  if(value!=null)
	  {
		  if( pos < value.length() && value.charAt(pos) == '.' )
		  {
			   int milliseconds = 0;
			   pos++;
			   int start = pos; // Start of millis
			   for( ; pos < value.length() && Character.isDigit(value.charAt(pos)) ; pos++ ) // read milliseconds
			   ;

			   String decimal = value.substring(start,pos);
			   // Fractions are scaled to milliseconds: "5" gives 500, "1234" gives 123, and "1236"
			   // rounds to 124.
			   if( decimal.length() == 3)
			   {
				   milliseconds = Integer.parseInt(decimal);
			   }
			   else if ( decimal.length() < 3 ) 
			   {
				   milliseconds = Integer.parseInt( (decimal + "000").substring(0, 3));
			   }
			   else if ( decimal.length() > 3 )    
				   // Perform Rounding.
			   {
				   milliseconds = Integer.parseInt(decimal.substring(0,3));               // Read three digits after the decimal.
				   if( decimal.charAt(3) >=  '5' ) milliseconds++ ;// Round off 
			   }            
			   date.setTime(date.getTime()+milliseconds);  
		  }        

		  // The sign must be followed by all five characters of "HH:MM".
		  if( pos+5 < value.length() && (value.charAt(pos)=='+' || value.charAt(pos)=='-') )
		  {           
			  if ( ! ( Character.isDigit(value.charAt(pos+1)) && Character.isDigit( value.charAt(pos+2))
					  && value.charAt(pos+3) == ':'
						  && Character.isDigit(value.charAt(pos+4)) && Character.isDigit(value.charAt(pos+5))
					  ) )
			  {
				  logger.errorT("The date string " + value + " cannot be parsed.");
				  return null;
			  }
			  
			  int   hours = ((value.charAt(pos+1) - '0') * 10 + value.charAt(pos+2) - '0');
			  int   mins   = ((value.charAt(pos+4) - '0') * 10 + value.charAt(pos+5) - '0');
			  // "+05:30" gives 19,800,000 ms, which is negated below for '+'.
			  int   milliseconds  = ((hours * 60) + mins) * 60 * 1000;
			  
			  if (value.charAt(pos) == '+')
			  {
				  milliseconds=- milliseconds;
			  }
			  
			  date.setTime(date.getTime()+milliseconds);
			  pos += 6; 
		  }

		  // Only 'Z' or "GMT" may follow. Any other trailing text returns null.
		  if ( pos < value.length() && ( value.charAt(pos) == 'Z' || ( value.charAt(pos) == 'G' && value.charAt(pos+1) == 'M' && value.charAt(pos+2) == 'T') ) )
		  {
			  pos++; 
			  calendar.setTimeZone(TimeZone.getTimeZone("GMT")); 
		  }
		  else if(pos<value.length())
		  {
			  logger.errorT("The date string " + value + " cannot be parsed.") ;
			  return null;
		  }
	  }
	  
	  calendar.setTime(date);  
	  if(bc)
	  {
		 calendar.set(Calendar.ERA,GregorianCalendar.BC);
	  }
	  
	  return calendar.getTime();
   }
}
