/*
 * Declares a text annotation with a GUID and a description. It owns a List of
 * AnnotationConnectorEntry objects, each tied to one flow element.
 */
package com.sap.brms.rom.edit;

import java.util.List;

public abstract interface AnnotationEntry extends RuleEditorAPIBaseInterface
{
  public abstract String getGuid();

  public abstract String getDescription();

  public abstract void setDescription(String description)
    throws RuleEditorException;

  public abstract List<AnnotationConnectorEntry> getAnnotationConnectors();

  public abstract AnnotationConnectorEntry addAnnotationConnector()
    throws RuleEditorException;

  /**
   * Reports removal as a boolean. clearAnnotationConnectors removes every connector and declares
   * no exception.
   */
  public abstract boolean removeAnnotationConnector(AnnotationConnectorEntry connector)
    throws RuleEditorException;

  public abstract void clearAnnotationConnectors();
}
