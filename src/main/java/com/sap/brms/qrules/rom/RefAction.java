package com.sap.brms.qrules.rom;

import java.util.List;

/** Decision table reference action
 * I.e. to call a dt to get the decision or warning..
 */
public class RefAction extends AbstractROMObject {

    public static final int RA_EVALUATE_DECISION_TABLE = 0;
    public static final int RA_INVALID = -1;
    /**
     * Type codes are indexes into this array; setType(String) maps a name to its index and
     * toString looks the name up by fType.
     */
    public static final String[] RA_TYPES = {
            "Evaluate-DecisionTable",
    };

    private String fRefId = "";
    private String refName = ""; // DT name
    /**
     * Stays RA_INVALID until a type is set.
     */
    private int fType = RA_INVALID;

    private SimpleExp dynamicRefActionExpression;

    /**
     * Processed reference name
     */
    public String fProcessedRefName = null;
    public List fProcessedSatisfiedRows;
    public List fProcesedSatisfiedColumns;

    /**
     * Getter for the name
     *
     * @return String name of ref action
     */
    public String getRefName() {
        return refName;
    }

    /**
     * Setter for the name if null it defaults to ""
     *
     * @param string name
     */
    public void setRefName( String string ) {
        if ( string == null || string.trim().length() == 0 ) {
            refName = "";
        } else {
            refName = string;
        }
        // A static reference (ID and name) and a dynamic expression are exclusive, so setting the
        // name drops the expression.
        this.dynamicRefActionExpression = null;
    }

    /**
     * I clone this object in the class fields
     *
     * @return cloned object
     */
    public Object clone()
            throws CloneNotSupportedException {
        RefAction retVal = ( RefAction ) super.clone();

        retVal.setType( this.getType() );
        retVal.setRefId( this.getRefId() );
        retVal.setRefName( this.getRefName() );

        // Copied after the setters because setRefId and setRefName clear the expression. Cloning
        // it keeps the copy from sharing the original's expression.
        if ( this.dynamicRefActionExpression != null ) {
            retVal.dynamicRefActionExpression = ( SimpleExp ) this.dynamicRefActionExpression.clone();
        }

        return retVal;
    }

    public void doRecursive( RecursiveOperation operation ) {
        operation.operateOnRefAction( this );

        if ( this.dynamicRefActionExpression != null ) {
            this.dynamicRefActionExpression.doRecursive( operation );
        }
    }


    /**
     * I check for the equality of the two providede action references.
     * note that for null I return always false
     * a and b are considered equivalent if the ID, Name and Type are identical,
     * or if both have no ID and equal dynamic expressions
     *
     * @param object ref action to compare.
     * @return boolean flag
     */
    public boolean equals( Object object ) {
        if ( object == null || !( object instanceof RefAction ) ) {
            return false;
        }

        if ( this == object ) {
            return true;
        }

        boolean retVal = true;

        RefAction refAction = ( RefAction ) object;

        // Types must match before either comparison form is tried.
        if ( this.fType != refAction.getType() ) {
            return false;
        }


        String refId = refAction.getRefId();
        Expression rhsRefActionExpression = refAction.getDynamicRefActionExpression();

        // Static form: the same non-blank ID and no expression on either side. Names are compared
        // only when this object has a non-blank name, so an ID match against an unnamed action is
        // enough.
        if ( ( fRefId != null
                && fRefId.trim().length() > 0
                && fRefId.equals( refId ) )
                && ( dynamicRefActionExpression == null )
                && ( rhsRefActionExpression == null ) ) {

            if ( refName != null && refName.trim().length() > 0 ) {
                retVal = refName.equals( refAction.getRefName() );
            }
        } else if ( ( fRefId == null || fRefId.trim().length() == 0 )
                && ( refId == null || refId.trim().length() == 0 )
                && ( dynamicRefActionExpression != null )
                && ( dynamicRefActionExpression.equals( rhsRefActionExpression ) ) ) {
            retVal = true;
        } else {
            // This covers two different actions that have neither an ID nor an expression, which
            // are never equal.
            retVal = false;
        }

        return retVal;
    }

    /**
     * Get the id of the referenced decision table
     *
     * @return the reference ID
     */
    public String getRefId() {
        return fRefId;
    }

    /**
     * Getter for the type for this reference
     *
     * @return int in the RefAction Type tables
     */
    public int getType() {
        return fType;
    }

    /**
     * I set the ID of the referenced object. A null or empty ID is stored as "".
     * Any dynamic expression is cleared.
     *
     * @param refId ID of the object being referenced
     */
    public void setRefId( String refId ) {
        if ( refId == null || refId.trim().length() == 0 ) {
            fRefId = "";
        } else {
            fRefId = refId;
        }
        this.dynamicRefActionExpression = null;
    }

    /**
     * Setter for the type of action
     *
     * @param type of action in the RefAction Type tables
     */
    public void setType( int type ) {
        fType = type;
    }

    /**
     * Setter for the type of action from the name
     * if the name is invalid the type is RA_INVALID
     *
     * @param strType of action
     */
    public void setType( String strType ) {
        // A blank name is rejected, but an unknown name silently yields RA_INVALID.
        if ( strType == null || strType.trim().length() == 0 ) {
            throw new IllegalArgumentException( "Ref action type cannot be empty" );
        }
        int type = RA_INVALID;

        for ( int i = 0; i < RA_TYPES.length; i++ ) {
            if ( RA_TYPES[i].equalsIgnoreCase( strType ) == true ) {
                type = i;
                break;
            }
        }
        fType = type;
    }

    /**
     * Overrides the standard {@link Object#toString()} method to produce a
     * unifies output for this value object.
     * Will not show the cached fields.
     *
     * @return String representation of this object
     */
    public String toString() {
        String refAction = "RefAction:  ";
        String typeName = ( fType >= 0 && fType < RA_TYPES.length ) ? RA_TYPES[fType] : String.valueOf( fType );
        if ( dynamicRefActionExpression == null ) {
            refAction += "RefId: " + fRefId + " Type: '" + typeName + "'";
            if ( refName != null && refName.trim().length() > 0 ) {
                refAction += "Name:" + refName;
            }
        } else {
            refAction += "Expression: '" + dynamicRefActionExpression.toString() + "' Type: '" + typeName + "'";
        }
        return refAction;
    }


    /**
     * Getter for expression that represents dynamic reference for the get decision action on dTables
     *
     * @return Expression
     */
    public Expression getDynamicRefActionExpression() {
        return this.dynamicRefActionExpression;
    }


    /**
     * Setter for the expression that represents dynamic reference for the get decision action on dTables.
     * The ID and name are cleared.
     *
     * @param dynamicRefActionExpression expression returning java.lang.String
     */
    public void setDynamicRefActionExpression( SimpleExp dynamicRefActionExpression ) {
        // The expression must be non-null, because its type is read here, and its type must be
        // "java.lang.String". Clearing it is done through setRefId or setRefName.
        if ( !dynamicRefActionExpression.getJavaType().equals( "java.lang.String" ) ) {
            throw new IllegalArgumentException( "The decision table name must be an expression whose return type is "
                    + "java.lang.String." );
        }
        this.dynamicRefActionExpression = dynamicRefActionExpression;
        // The fields are assigned directly because the setters would clear the expression just
        // stored.
        fRefId = "";
        refName = "";
    }
}
