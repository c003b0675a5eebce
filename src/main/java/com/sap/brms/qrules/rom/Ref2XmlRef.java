package com.sap.brms.qrules.rom;

import com.sap.brms.commons.logging.InternalLogger;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;
import java.util.logging.Level;

/** Helper class to convert regular references to schema hooked references.
 */
public class Ref2XmlRef extends AbstractRecursiveOperation {

    /**
     * Converts the schema hooked actions of a rule to xml actions
     * @param rule ActionRule
     */
    public void operateOnActionRule( ActionRule rule ) {
        // The list holds Action and XmlAction entries; only Actions whose class name contains ":"
        // are converted.
        List actions = rule.getRHS();
        Vector convertedActions = new Vector( actions.size() );
        boolean hasConvertibleActions = false;
        for ( int i = 0; i < actions.size(); i++ ) {
            Object ob = actions.get( i );
            Object converted = ob;
            if ( ob instanceof Action ) {
                Action action = ( Action ) ob;
                String className = action.getClassName();
                if ( className != null ) {
                    // A colon marks the schema-hooked form "schema:xpath".
                    if ( className.indexOf( ":" ) != -1 ) {
                        hasConvertibleActions = true;

                        // Convert it to an XMLAction;
                        XmlAction xmlAction = getXmlAction( action );
                        converted = xmlAction;
                    }
                }//if string is not empty
            }//if it is an action

            convertedActions.add( converted );
        }
        // Now substitute the right hand side actions with the converted
        // ones.
        if ( hasConvertibleActions ) {
            // Clearing and re-adding from convertedActions keeps the original order of the
            // actions.
            rule.clearActions();
            for ( int i = 0; i < convertedActions.size(); i++ ) {
                Object ob = convertedActions.get( i );
                if ( ob instanceof Action ) {
                    rule.addAction( ( Action ) ob );
                } else if ( ob instanceof XmlAction ) {
                    rule.addXmlAction( ( XmlAction ) ob );
                }
            }

        }

    } // operateOnActionRule

    /**
     * Converts a simpleExpression reference to an xmlReference
     * @param expression SimpleExp
     */
    public void operateOnSimpleExp( SimpleExp expression ) {
        if ( expression.getType() == SimpleExp.REFERENCE ) {

            Reference reference = expression.getReferenceValue();
            if ( reference != null ) {
                // Check
                String className = reference.getClassName();
                String methodName = reference.getMethodName();
                if ( className.indexOf( ":" ) != -1 ) {
                    // Translate migration to XmlReference.

                    XmlReference xmlReference = getXmlReference( className, methodName );
                    // The expression is pointed at the new XmlReference; the original Reference
                    // object itself is not modified.
                    expression.setXmlReferenceValue( xmlReference );

                    // Now handle the arguments
                    if ( reference.hasArguments() ) {
                        List arguments = reference.getArgumentsList();
                        List dupArgs = new ArrayList( arguments.size() );
                        // The arguments are cloned so that the original
                        // reference is left untouched
                        for ( int i = 0; i < arguments.size(); i++ ) {//for loop on arguments in action
                            Argument arg = ( Argument ) arguments.get( i );
                            try {
                                Object o = arg.clone();
                                dupArgs.add( o );
                            } catch ( CloneNotSupportedException ex ) {
                                // An argument that cannot be cloned is logged and left out, so
                                // dupArgs can be shorter than the original list; the remaining
                                // arguments are still copied.
                                InternalLogger.log( getClass(), ex.getLocalizedMessage(), ex, Level.INFO, new String[] {
                                    "operateOnSimpleExp" } );
                            }// try-catch
                        }// for loop on arguments in action
                        xmlReference.setArguments( dupArgs );
                    }//if action has arguments

                } //if fully qualified name
            }// if the reference exist
        } // if the expression is a reference

    } // operateOnSimpleExp

    /**
     *  Get and xml Action from a standard action (that is an arguemnt in a simple
     * reference object..)
     * Note that the two actions will have the same argument list ( Copies of Arguments)
     * @param action Action
     * @return XmlAction
     */
    private XmlAction getXmlAction( Action action ) {
        String className = action.getClassName();
        String methodName = action.getMethodName();

        // className is split at its first colon, e.g. "s:/a/b" gives schema "s", xpath "/a/b" and
        // element "b".
        int index = className.indexOf( ":" );
        String schemaName = className.substring( 0, index );
        String xpath = className.substring( index + 1, className.length() );

        // Get the methodType information and operation / property
        index = methodName.indexOf( ":" );
        // methodName has the form "returnType:property:method" and needs at least two colons;
        // otherwise substring throws. The property runs up to the last colon, so "T:p:q:m" gives
        // property "p:q" and method "m".
        String returnType = methodName.substring( 0, index );
        int index1 = methodName.lastIndexOf( ":" );
        String propertyName = methodName.substring( index + 1, index1 );
        String xmlMethodName = methodName.substring( index1 + 1, methodName.length() );

        index = xpath.lastIndexOf( "/" );
        String elementName = "";
        // Without a slash the whole xpath is the element name.
        if ( index == -1 ) {
            elementName = xpath;
        } else {
            elementName = xpath.substring( index + 1, xpath.length() );
        }

        XmlAction xmlAction = new XmlAction( schemaName, elementName, xpath, propertyName, xmlMethodName, returnType );

        // Add Arguments -> They are/have to be cloned.
        List argsList = action.getArgumentsList();
        try {
            // The try surrounds the whole loop, so the first clone failure also drops every
            // argument after it.
            for ( int i = 0; i < argsList.size(); i++ ) {
                Argument arg = ( Argument ) argsList.get( i );
                Object o = arg.clone();
                xmlAction.addArgument( ( Argument ) o );
            }
        } catch ( CloneNotSupportedException ex ) {
            InternalLogger.log( getClass(), ex.getLocalizedMessage(), ex, Level.INFO, new String[] {
                "getXMLAction" } );
        }

        return xmlAction;
    }

    /**
     * Gets a reference for an XMLReference object
     * @param className String
     * @param methodName String
     * @return XmlReference
     */
    private XmlReference getXmlReference( String className, String methodName ) {
        // get the schema name/ path value
        int index = className.indexOf( ":" );
        String schemaName = className.substring( 0, index );
        String xpath = className.substring( index + 1, className.length() );

        // Get the elemName
        index = xpath.lastIndexOf( "/" );
        String elementName;
        if ( index == -1 ) {
            elementName = xpath;
        } else {
            elementName = xpath.substring( index + 1, xpath.length() );
        }

        // Get the method for Property
        index = methodName.indexOf( ":" );
        String retType = methodName.substring( 0, index );

        // As in getXmlAction, the property runs up to the last colon, so "T:p:q:m" gives property
        // "p:q" and method "m".
        int index1 = methodName.lastIndexOf( ":" );
        String property = methodName.substring( index + 1, index1 );

        String method = methodName.substring( index1 + 1, methodName.length() );

        XmlReference ref = new XmlReference();
        ref.setSchemaName( schemaName );
        ref.setReturnType( retType );
        ref.setMethodName( method );
        ref.setXpath( xpath );
        ref.setElemName( elementName );
        ref.setPropName( property );

        return ref;
    } // getXmlReference


}//Class
