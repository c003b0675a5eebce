/*
 * Flow exception whose only constructor hands an ActionException to FlowException.
 */
package com.sap.brms.qrules.network1;

public class RuleActivityException extends FlowException {

   public RuleActivityException(ActionException e) {
      super(e);
   }

}
