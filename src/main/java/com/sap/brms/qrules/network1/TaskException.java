/*
 * Task-level flow exception whose constructors each pass their arguments unchanged, in the same
 * order, to the matching FlowException constructor.
 */
package com.sap.brms.qrules.network1;

public class TaskException extends FlowException {

   public TaskException() {
      super();
   }

   public TaskException(String message) {
      super(message);
   }

   public TaskException(Exception cause) {
      super(cause);
   }

   public TaskException(String message, Exception cause) {
      super(message, cause);
   }

   public TaskException(String message, String location, Exception cause) {
      super(message, location, cause);
   }

   /**
    * With two strings, the first is read as the message id and the second as the message, unlike
    * the one-string form where the string is the message.
    */
   public TaskException(String messageId, String message) {
      super(messageId, message);
   }

   public TaskException(Exception exception, String messageId, String message) {
      super(exception, messageId, message);
   }
   public TaskException(String messageId, String message, String location, Exception exception) {
      super(messageId, message, location,exception);
   }
}
