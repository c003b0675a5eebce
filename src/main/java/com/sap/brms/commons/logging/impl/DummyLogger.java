/*
 * Implements Logger without any logging framework by printing some messages to System.out and
 * ignoring the rest. errorT(message), fatalT(message) and the error and fatal calls with a
 * Throwable print every time; debugT, infoT and warningT with only a message, and debug, info and
 * warn with a Throwable, print only while fPrintToSystemOut is true; every other call does
 * nothing. The calls taking a Throwable also print its stack trace to System.out.
 */
package com.sap.brms.commons.logging.impl;

import com.sap.brms.commons.logging.Logger;
import com.sap.brms.commons.logging.SeverityLevel;

/**
 * A dummy Logger class. For use when loging is not available for some reason, or desired.
 * 
 *
 */
public class DummyLogger implements Logger
{
   /**
    * Set once in a constructor and never changed; it gates only the debug, info and warning
    * output, never the error or fatal output.
    */
   private boolean fPrintToSystemOut;

   /**
    * The no-argument constructor prints, matching the true that DummyLoggerFactory passes.
    */
   public DummyLogger() {
      this(true);
   }

   public DummyLogger(boolean printToSystemOut) {
      this.fPrintToSystemOut= printToSystemOut;
   }
   
   public void debugT(String signature, String message) {
      // no-op
   }

   public void debugT(String message) {
      if(fPrintToSystemOut)
         System.out.println(message);
   }

   /**
    * A null t throws NullPointerException once printing is on, because the stack trace is printed
    * without a check; error and fatal below do the same even when printing is off.
    */
   public void debug(Object message, Throwable t) {
      if(fPrintToSystemOut) {
         System.out.println(message);
         t.printStackTrace(System.out);
      }
   }

   public void debug(String message) {
      // no-op
      
   }

   public void errorT(String message) {
      System.out.println(message);
   }
   public void errorT(String signature,  String message){
	   
   }

   public void error(Object message, Throwable t) {
      System.out.println(message);
      t.printStackTrace(System.out);
   }

   public void error(String message) {
      // no-op
   }

   public void fatalT(String message) {
      System.out.println(message);
   }

	   public void fatal(String signature, String message) {
   }

   public void fatal(Object message, Throwable t) {
      System.out.println(message);
      t.printStackTrace(System.out);
   }

   public void infoT(String signature, String message) {
      // no-op
   }

   public void infoT(String message) {
      if(fPrintToSystemOut)
         System.out.println(message);
   }

   public void info(Object message, Throwable t) {
      if(fPrintToSystemOut) {
         System.out.println(message);
         t.printStackTrace(System.out);
      }
   }

   public void info(String message) {
      // no-op
   }
   
   /**
    * isInfoEnabled is not part of Logger and reports true whatever fPrintToSystemOut holds;
    * isDebugEnabled likewise answers true.
    */
   public boolean isInfoEnabled() {
      return true;
   }

   public boolean isDebugEnabled()
   {
      return true;
   }

   public void put(String key, Object value)
   {
      // no-op
   }

   public void remove(String key)
   {
      // no-op
   }

   public void throwing(Throwable t)
   {
      // no-op
   }

   /**
    * These int-severity overloads are not declared in Logger, so calls through a Logger reference
    * reach the SeverityLevel overloads further down instead.
    */
   public void traceThrowableT(int severity, String signature, String message, Throwable t)
   {
      // no-op
   }

   public void traceThrowableT(int severity, String message, Throwable t)
   {
      // no-op
   }

   public void warningT(String signature, String message)
   {
      // no-op
   }

   public void warningT(String message)
   {
      if(fPrintToSystemOut)
         System.out.println(message);
   }

   public void warn(Object message, Throwable t)
   {
      if(fPrintToSystemOut) {
         System.out.println(message);
         t.printStackTrace(System.out);
      }
   }
   
   public void warn(String message) {
      // no-op
   }

   public void debugT(String signature, String message, Object[] args) {
 
      
   }

   public void entering(String signature) {

      
   }

   public void entering(String signature, Object[] params) {

      
   }

   public void errorT(String signature, String message, Object[] args) {
      
   }

   public void exiting(String signature) {
      
   }

   public void exiting(String signature, Object result) {
      
   }

   public void infoT(String signature, String message, Object[] args) {

      
   }

   public void info(String signature, String message) {

      
   }

   /**
    * Both SeverityLevel overloads discard the message and Throwable, so traced exceptions never
    * show here.
    */
   public void traceThrowableT(SeverityLevel severity, String signature,
         String message, Throwable e) {

      
   }

   public void traceThrowableT(SeverityLevel severity, String message,
         Throwable e) {

      
   }

   public void fatal(String signature, String message, Object[] args) {

      
   }

   public void warningT(String signature, String message, Object[] args) {
   
	      
   }

   /**
    * The WithMessageId calls are all empty, so their messages never reach System.out even when
    * printing is on.
    */
   public void debugTWithMessageId(String messageId, String message, Object... args) {

      
   }
   
   public void errorTWithMessageId(String messageId, String message, Object ... args) {
      
   }


   public void fatalTWithMessageId(Throwable t, String messageId, String message, Object ...args) {

      
   }

   public void traceThrowableTWithMessageId(SeverityLevel severity,
         Throwable t, String messageId, String message, Object ...args) {

      
   }

   public void warningTwithMessageId(String messageId, String message, Object ... args) {

     
   }

  
}
