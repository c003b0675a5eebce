package com.sap.brms.qrules.rom;

import com.sap.brms.qrules.util.ClassAndMemberPair;

import java.io.Serializable;
import java.lang.reflect.Member;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/** Reference. It is a java reference. It may refer to a
 * public object, a static field, a static method call, or to a dynamic call
 */
public class Reference
        implements Serializable, Cloneable {
    private String className;
    public int fKindId = -1;
    public int fMethodIndex = -1;
    private String methodName;
    private List arguments = new ArrayList();
    private boolean isStatic = false;// a static reference
    /**
     * Transient, so it is null after deserialization until set again.
     */
    private transient Member member;

    // Cached toString and hash code
    private int calcHashCode = -1;
    private String calcToString = null;

    private ClassAndMemberPair pair = null;

    public Reference() {
        super();
    }

    public Reference( String className, String methodName ) {
        this.className = className;
        this.methodName = methodName;
    } // constructor

    public void addArgument( Argument argumentName ) {
        // Every setter calls setModified, so the cached string, hash and pair are rebuilt on next
        // use.
        arguments.add( argumentName );
        setModified();
    }//addArgument

    public Object clone()
            throws CloneNotSupportedException {
        Reference ref = ( Reference ) super.clone();

        // Here I make a copy for each argument
        ref.arguments = new ArrayList();
        for ( Iterator it = this.getArguments(); it.hasNext(); ) {
            Argument arg = ( Argument ) it.next();
            ref.addArgument( ( Argument ) arg.clone() );
        }

        // super.clone copies the cached string, so it is reset here to force recalculation for the
        // clone.
        ref.calcToString = null;
        ref.calcHashCode = -1;


        return ref;
    }

    public boolean equals( Object object ) {
        if ( !( object instanceof Reference ) ) {
            return false;
        }
        Reference other = ( Reference ) object;
        // Equality rests only on class name, method name and argument strings; isStatic, kind ID
        // and member are ignored. hashCode derives from the same string, so the two stay
        // consistent.
        return other.getCalculatedToString().equals( getCalculatedToString() );
    }

    /**
     * Returns the iterator for the arguments for this function
     * @return the iterator
     */
    public Iterator getArguments() {
        return arguments.iterator();
    }


    /**
     * Returns the list for the arguments for this function
     * @return the list
     */
    public List getArgumentsList() {
        // The live list is returned; changes made through it bypass setModified, so the cached
        // string, hash and pair keep their old values.
        return arguments;
    }

    public String[] getArgumentTypes() {
        String[] ret = new String[arguments.size()];
        int i = 0;
        for ( Iterator it = arguments.iterator(); it.hasNext(); ) {
            Argument ea = ( Argument ) it.next();
            ret[i] = ea.getType();
            i++;
        }
        return ret;
    }

    public final String getCalculatedToString() {
        this.calc();
        return calcToString;
    }

    public String getClassName() {
        return className;
    }

    public int getKindId() {
        return this.fKindId;
    }

    public Member getMember() {
        return member;
    }

    public int getMethodIndex() {
        return fMethodIndex;
    }

    public String getMethodName() {
        return methodName;
    }

    public int getNumberOfArguments() {
        return this.arguments.size();
    }

    public ClassAndMemberPair getPair() {
        // Built lazily and cleared by setModified. Parameter types are collected up to and
        // including the first var-arg argument.
        if ( pair == null ) {
            pair = new ClassAndMemberPair( this.getClassName(), this.getMethodName() );
            Argument arg;
            // parameters after a var-arg argument are not added
            for ( Iterator en = this.getArguments(); en.hasNext(); ) {
                arg = ( Argument ) en.next();
                pair.addParam( arg.getType() );
                if ( arg.isVarArg() ) {
                    break;
                }
            }// for
        }
        return pair;

    }

    public boolean hasArguments() {
        return ( getNumberOfArguments() > 0 );
    }

    public int hashCode() {
        this.calc();
        return calcHashCode;
    }

    public boolean isConstructor() {
        return getPair().isConstructor();
    }

    public boolean isItStatic() {
        return isStatic;
    }


    /**
     * Sets the arguments
     * @param args
     */
    public void setArguments( List args ) {
        // A null list keeps the current arguments but still invalidates the caches.
        if ( args != null ) {
            arguments = args;
        }
        setModified();
    }

    public void setClassName( String nameOfClass ) {
        className = nameOfClass;
        setModified();
    }

    public void setIsStatic( boolean b ) {
        this.isStatic = b;
        setModified();
    }

    public void setKindId( int kindId ) {
        this.fKindId = kindId;
        setModified();
    }

    public void setMember( Member member ) {
        this.member = member;
        setModified();
    }

    public void setMethodIndex( int index ) {
        this.fMethodIndex = index;
        setModified();
    }

    public void setMethodName( String m ) {
        methodName = m;
        setModified();
    }

    public String toShortString() {
        String ss = className;
        if ( ss != null ) {
            int jj = ss.lastIndexOf( "." );
            // Strips the package, e.g. "a.b.C" with method "m" and one argument gives "C.m( x )".
            // A leading dot alone is not stripped.
            if ( jj > 0 && jj < ss.length() ) {
                ss = ss.substring( jj + 1 );
            }
        }
        if ( methodName != null && methodName.length() > 0 ) {
            ss = ss + "." + methodName;
        }
        if ( getNumberOfArguments() > 0 ) {
            ss = ss + "( ";
            for ( int i = 0; i < arguments.size(); i++ ) {
                if ( i > 0 ) {
                    ss = ss + " , ";
                }
                ss = ss + ( ( Argument ) arguments.get( i ) ).toShortString();
            }
            ss = ss + " )";
        }
        return ss;
    }

    /**
     * A shord String method that is called when an alias resolver is avalilable.
     * @param resolver to calculate the name of the object being considered
     * @return the name of the object
     */
    public String toShortString( AliasResolver resolver ) {
        ClassAndMemberPair pair = getPair();
        String ss = resolver.getAlias( pair ); // get the aliases
        int i = 0;
        boolean hasSmarterAliasing = false;
        if ( ss == null ) {
            ss = pair.toShortString( false ); // the full alias was not found
        }

        if ( getNumberOfArguments() > 0 ) {
            for ( i = 0; i < arguments.size(); i++ ) {
                String arg = ( ( Argument ) arguments.get( i ) ).toShortString( resolver );

                // check if we have a shorted way to do short form
                String match = "{" + String.valueOf( i + 1 ) + "}";
                int pos = ss.indexOf( match );
                StringBuffer sb = new StringBuffer( 30 );
                String substr = "";

                pos = ss.indexOf( match );
                if ( pos != -1 ) {
                    hasSmarterAliasing = true;
                    sb.append( ss.substring( 0, pos ) );
                    sb.append( arg );
                    // Text after the placeholder is kept only when it is not at the end; for an
                    // alias "{1}", 3 < 3 fails and nothing is appended.
                    if ( ( pos + match.length() ) < ss.length() ) {
                        substr = ss.substring( pos + match.length() );
                    }
                    sb.append( substr );
                    ss = sb.toString();
                }
            }//for
            // The parenthesised argument list is added only when no placeholder matched. Once any
            // matched, arguments without a placeholder do not appear.
            if ( !hasSmarterAliasing ) {
                ss = ss + "( ";
                for ( i = 0; i < arguments.size(); i++ ) {
                    if ( i > 0 ) {
                        ss = ss + " , ";
                    }
                    ss = ss + ( ( Argument ) arguments.get( i ) ).toShortString( resolver );
                }
                ss = ss + " )";

            }
        }


        return ss;
    }

    public String toString() {
        String ss = className;
        if ( methodName != null && methodName.length() > 0 ) {
            ss = ss + "." + methodName;
        }
        if ( getNumberOfArguments() > 0 ) {
            ss = ss + "( ";
            for ( int i = 0; i < arguments.size(); i++ ) {
                if ( i > 0 ) {
                    ss = ss + " , ";
                }
                ss = ss + arguments.get( i ).toString();
            }
            ss = ss + " )";
        }
        return ss;
    }

    /**
     * I call the corresponding method and recursively I call it on subcomponents
     * @param operation a RecursiveOperation visitor
     */
    void doRecursive( RecursiveOperation operation ) {
        operation.operateOnReference( this );
        for ( Iterator it = this.getArguments(); it.hasNext(); ) {
            Argument arg = ( Argument ) it.next();
            arg.doRecursive( operation );
        }
    } // doRecursive

    /**
     * Computed once per modification; setModified clears calcToString, which makes both values
     * recalculate.
     */
    private final void calc() {
        if ( calcToString == null ) {
            calcToString = this.toString();
            calcHashCode = calcToString.hashCode();
        }
    } // calc

    private void setModified() {
        pair = null;
        calcToString = null;
    }
}
