/*
 * Declares a connector, identified by a GUID, that an AnnotationEntry holds in its list to tie it
 * to one FlowElementEntry.
 */
package com.sap.brms.rom.edit;

public abstract interface AnnotationConnectorEntry extends RuleEditorAPIBaseInterface
{
  public abstract String getGuid();

  public abstract void setFlowElement(FlowElementEntry flowElement)
    throws RuleEditorException;

  public abstract FlowElementEntry getFlowElement();
}
