/*
 * Renders each evaluated expression node as readable text, using an inherited object stack to
 * assemble it. Each createEvent method pops the strings its children already pushed, combines them
 * with its own text, and pushes the result for its parent. Children must therefore be handled
 * before their parent, so that the strings the parent needs are on the stack. One StringBuffer is
 * shared by all methods and cleared at the start of each one. This works because every createEvent
 * method copies the finished text out with toString before pushing it.
 */
package com.sap.brms.qrules.network;

import com.sap.brms.qrules.rom.Argument;
import com.sap.brms.qrules.rom.Expression;
import com.sap.brms.qrules.rom.Primitive;
import com.sap.brms.qrules.rom.Reference;
import com.sap.brms.qrules.rom.SimpleExp;
import com.sap.brms.qrules.rom.VariableReference;
import com.sap.brms.qrules.rom.XmlReference;
import com.sap.brms.qrules.util.MultipleValue;
import com.sap.brms.qrules.util.Value;

import java.util.List;

public class ExpressionEvaluatorWithStringMessage extends
    ExpressionEvaluatorWithEventDetails
{

  /**
   * Scratch buffer reused by every method; its contents hold only until the next method clears it.
   */
  private StringBuffer stringBuffer = new StringBuffer( 128 );

  protected void createEventForMultiExpressionDetail( Expression   exp
                                                    , int          numberOfExp
                                                    , Value        val )
  {
    stringBuffer.setLength( 0 );

    // Takes the numberOfExp child strings off the stack. For example, with children "a", "b" and
    // "c" and a MultipleValue the result is "a,b,c"; for any other value the strings are joined
    // with no separator, giving "abc".
    List sExps = popObjectsAndInvert( numberOfExp );

    for( int i=0; i<sExps.size(); i++ ) {
      String expString = ( String ) sExps.get( i );
      stringBuffer.append( expString );

      // Separate the values of a multiple value with commas
      if( ( val instanceof MultipleValue ) &&
          ( i != ( sExps.size() - 1 ) ) )
      {
        stringBuffer.append( "," );
        continue;
      }
    }
    pushObject( stringBuffer.toString() );
  }

  /*
   * This will check and see whether there are any operator like not, times
   * etc in the expression and apply the right operator on the message
   */
  protected void createEventForSimpleExp( SimpleExp   exp
                                        , Value       val )
  {
    String operator = exp.getOperator();
    // The operand text is popped before the buffer is cleared. The popped value is its own String,
    // so resetting the buffer does not change it.
    String expBuffer = ( String ) popObject();
    stringBuffer.setLength( 0 );

    // A null or blank operator adds nothing. Otherwise the operator is padded on both sides, so
    // operator "not" and operand "x" give " not x".
    if( operator != null &&
        operator.trim().length() > 0 )
    {
      stringBuffer.append( " " )
                  .append( operator )
                  .append( " " );
    }
    stringBuffer.append( expBuffer );

    // The evaluated value is shown in brackets, as in " not x[true]". It is left out when the
    // value holds no data or the expression contains only primitives.
    if( ( val.fData != null ) &&
          ( !exp.containsOnlyPrimitive() ) )
    {
      stringBuffer.append( "[" );
      stringBuffer.append( val.toString() );
      stringBuffer.append( "]" );
    }

    pushObject( stringBuffer.toString() );
  }

  protected void createEventForPrimitive( Primitive prim
                                        , Value val )
  {
    stringBuffer.setLength( 0 );
    stringBuffer.append( prim.getValue() );
    pushObject( stringBuffer.toString() );
  }

  protected void createEventForArgumentDetail( Argument   arg
                                             , Object     obj )
    throws InsufficientDataForEvaluationException, Exception
  {
    stringBuffer.setLength( 0 );
    stringBuffer.append( arg.toShortString() );
    // Same bracket rule as for simple expressions: the argument's value is appended only when the
    // argument is not purely primitive.
    if( !arg.getValue().containsOnlyPrimitive() )  {
      stringBuffer.append( "[" );
      stringBuffer.append( obj.toString() );
      stringBuffer.append( "]" );
    }
    pushObject( stringBuffer.toString() );
  }

  protected void createEventForReferenceDetail( Reference   ref
                                              , Value       val )
  {
    stringBuffer.setLength( 0 );
    String refString = ref.toShortString();

    // Keeps the text up to and including the first "(" so the evaluated argument strings replace
    // the written ones. For example, "order.getItem(x)" becomes "order.getItem(" before the
    // arguments are added. Without a "(" the whole short string is used.
    int openingBracketIndex = refString.indexOf( "(" );
    String prefix =
        openingBracketIndex != -1 ? refString.substring( 0 , openingBracketIndex+1 ) :
            refString;

    stringBuffer.append( prefix );

    int argumentCount = ref.getNumberOfArguments();
    addArguments( stringBuffer , argumentCount );
    // The closing bracket is written only when arguments were added, so a reference with no
    // arguments keeps its prefix unchanged.
    if (argumentCount > 0) {
    stringBuffer.append( ")" );
    }
    pushObject( stringBuffer.toString() );
  }

  protected void createEventForReferenceDetail( XmlReference        ref
                                              , Value        val )
  {
    stringBuffer.setLength( 0 );
    String refString = ref.toShortString();

    int openingBracketIndex = refString.indexOf( "(" );
    String prefix =
        openingBracketIndex != -1 ? refString.substring( 0 , openingBracketIndex+1 ) :
            refString;

    stringBuffer.append( prefix );

    int argumentCount = ref.getNumberOfArguments();
    addArguments( stringBuffer , argumentCount );
    if (argumentCount > 0) {
    stringBuffer.append( ")" );
    }
    pushObject( stringBuffer.toString() );
  }

  protected void createEventForReferenceDetail( VariableReference      varRef
                                              , RuleToken              t
                                              , Value                  val
                                              , boolean                wasVarEvaluated )
  {
    stringBuffer.setLength( 0 );
    String refString = varRef.toShortString();

    int openingBracketIndex = refString.indexOf( "(" );
    String prefix =
        openingBracketIndex != -1 ? refString.substring( 0 , openingBracketIndex+1 ) :
            refString;

    stringBuffer.append( prefix );

    int argumentCount = varRef.getNumberOfArguments();
    addArguments( stringBuffer , argumentCount );

    if( argumentCount > 0 ) {
      stringBuffer.append( ")" );
    }

    pushObject( stringBuffer.toString() );
  }

  protected void addArguments(  StringBuffer referenceBuffer,
                                int           numberOfArguments )
  {
    // Pops one string per argument and writes them comma-separated into the caller's buffer, so
    // "a" and "b" give "a,b". An empty list writes nothing.
    List sExps = popObjectsAndInvert( numberOfArguments );
    String separator = "";

    for( int i=0; i<sExps.size(); i++ ) {
      separator = i == 0 ? "" : "," ;
      String args = (String ) sExps.get( i );
      referenceBuffer.append( separator );
      referenceBuffer.append( args );
    }
  }
}
