/*
 * Declares a PointEntry that also has a settable integer radius.
 */
package com.sap.brms.rom.edit;

public abstract interface BendPointEntry extends PointEntry
{
  public abstract int getRadius();

  public abstract void setRadius(int radius);
}
