package com.sap.brms.qrules.rom;

import com.sap.brms.qrules.util.CompareUtil;

/**
 * Retract objects model the retraction of a fact in a flow.  The fact to retract
 * is the one of the type named by typeName.
 */
public class RetractTaskAction extends TaskAction
{
    /**
     * The name of the type of the fact to retract.
     */
    private String typeName;

    /**
     * Instantiates a new, blank retract task action.
     */
    public RetractTaskAction()
    {
        super( RETRACT_TA );
    }

    public void doRecursive( RecursiveOperation op )
    {
        op.operateOnRetractTaskAction( this );
    }

    public String getTypeName()
    {
        return this.typeName;
    }

    public void setTypeName( String typeName )
    {
        this.typeName = typeName;
    }

    public String toString()
    {
        if (this.typeName != null)
        {
            // Example: the type name com.x.Order gives "retract com.x.Order".
            return "retract" + " " + this.typeName; //$NON-NLS-1$ //$NON-NLS-2$
        }
        return "retract"; //$NON-NLS-1$
    }

    /**
     * Two retract task actions are equal when they retract the same type.
     */
    public boolean equals(Object object)
    {
        if (this == object)
        {
            return true;
        }
        if (!(object instanceof RetractTaskAction))
        {
            return false;
        }
        return CompareUtil.compareObjects(this.typeName, ((RetractTaskAction)object).typeName);
    }
}
