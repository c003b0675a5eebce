package com.sap.brms.qrules.rom;

import java.io.Serializable;

/**
 * Abstract base class for arguments.
 */
public abstract class BaseArgument
implements Serializable,
Cloneable
{
    /**
     * Null if this is a duplicated value for a task action otherwise
     * this is the user understandable text for the argument.
     */
    protected String name = null;
    /**
     * Null if this is a duplicated value for a task action otherwise
     * this is the type of the argument.
     */
    protected String type = null;

    /**
     * Returns null if this is a duplicated value for a task action
     * otherwise this is the user understandable text for the argument.
     */
    public String getName()
    {
        return name;
    }
    /**
     * Returns null if this is a duplicated value for a task action
     * otherwise this is the type of the argument that is declared
     * for this text.
     */
    public String getType()
    {
        return type;
    }
    /**
     * @param name
     */
    public void setName(String name)
    {
        this.name = name;
    }
    /**
     * @param type
     */
    public void setType(String type)
    {
        this.type = type;
    }
    /**
     * A shallow copy is enough here because both fields are immutable strings. Subclasses clone
     * their own mutable fields, as Argument does with its value.
     */
    public Object clone() throws CloneNotSupportedException {
        BaseArgument baseArg = (BaseArgument)super.clone();
        return baseArg;
    }
}
