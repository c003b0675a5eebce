package com.sap.brms.qrules.rom;

/**
 * An abstract class, provides a default implementation for the methods of
 * the <code>IROMObject</code> which can be inherited by objects within
 * the ROM to reduce the overhead of having to implement methods never
 * used in many cases.
 */
public abstract class AbstractROMObject implements IROMObject {

  // parent ROM object, or null if no parent may exist/is assigned
  private transient IROMObject parent = null;


  /**
   * Creates and/or returns a copy of this ROM object.
   * @return Clone of the object.
   */
  public Object clone()
    throws CloneNotSupportedException {
    // Field-by-field copy: the parent link and every child reference are shared with the original
    // until a subclass replaces them.
    return super.clone();
  }


  /**
   * Returns the parent ROM object that knows this ROM object. Note this returns
   * <code>null</code> in many cases.
   * @return Parent or <code>null</code> if no parent is known.
   */
  public IROMObject getParent() {
    // The field is transient, so after deserialization this returns null until setParent is called
    // again.
    return parent;
  }


  /**
   * Sets the parent ROM object that uses this ROM object as child.
   * @param parent The new parent object.
   */
  public void setParent(IROMObject parent) {
    this.parent = parent;
  }
}
