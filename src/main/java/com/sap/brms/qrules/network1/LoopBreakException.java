/*
 * Exception with no state of its own that LoopBreakTaskActionExecutor throws to signal a loop
 * break.
 */
package com.sap.brms.qrules.network1;

public class LoopBreakException extends TaskException {
}
