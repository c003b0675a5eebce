/*
 * Serializable contract for metadata objects that support equality comparison and cloning.
 */
package com.sap.brms.rom.edit.impl;

import java.io.Serializable;

public abstract interface IMetaData extends Serializable
{
  public abstract boolean equals(Object other);

  public abstract Object clone()
    throws CloneNotSupportedException;
}
