/*
 * Rewrites a tree of AND and OR facts into disjunctive normal form: an OR whose members are simple
 * facts or flat ANDs of simple facts, or a flat AND when no OR is involved. Normalization works
 * bottom-up, and the dispatching normalizeFact is applied to every child first. The AND and OR
 * variants then flatten nested facts of their own type. The AND variant also distributes over its
 * OR children through the two doAndOf helpers. New AND and OR containers are built for the result,
 * while the simple facts themselves are reused.
 */
package com.sap.brms.qrules.network;

import com.sap.brms.qrules.rom.AndFact;
import com.sap.brms.qrules.rom.Fact;
import com.sap.brms.qrules.rom.OrFact;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

public class FactNormalizer
{

  // Fact types: 1 is an AndFact, 2 is an OrFact, 0 needs no normalizing

  public static Fact normalizeFact( Fact fact )
  {

    if( fact == null )
    {
      return null;
    }
    if( fact.getType() == Fact.SIMPLE_FACT )
    {
      return fact;
    }
    else if( fact.getType() == Fact.AND_FACT )
    {
      return normalizeFact( ( AndFact ) fact );
    }
    else if( fact.getType() == Fact.OR_FACT )
    {
      return normalizeFact( ( OrFact ) fact );
    }

    // Any type other than simple, AND or OR yields null.
    return null;
  }


  public static Fact normalizeFact( AndFact andFact )
  {
    Vector subFacts = andFact.getFactVector();
    List orFacts = new ArrayList();
    List andFacts = new ArrayList();

    Fact subFact = null;
    for( int i = 0; i < subFacts.size(); i++ )
    {
      subFact = ( Fact ) subFacts.get( i );

      // Each child is normalized first, so an AND child here holds only simple facts and can be
      // flattened one level. OR children are set aside for distribution.
      subFact = normalizeFact( subFact );
      if( subFact.getType() ==  Fact.SIMPLE_FACT )
      {
        andFacts.add( subFact );
      }
      else if( subFact.getType() == Fact.AND_FACT )
      {
        AndFact andSubFact = ( AndFact ) subFact;
        andFacts.addAll( andSubFact.getFactVector() );
      }
      else if( subFact.getType() == Fact.OR_FACT )
      {
        orFacts.add( subFact );
      }
    }

    // A new empty AndFact replaces the parameter. When there are no OR children it is the result,
    // so A and (B and C) becomes the flat A and B and C.
    andFact = new AndFact();
    andFact.getFactVector().addAll( andFacts );

    if( orFacts.size() == 0 )
    {
      return andFact;
    }
    else
    {
      // OR children are combined two at a time from the front, and each product is appended at the
      // end until one remains. With k OR children this takes k-1 combinations, and the number of
      // disjuncts is the product of their sizes.
      while( orFacts.size() > 1 )
      {
        OrFact orFact1 = ( OrFact ) orFacts.remove( 0 );
        OrFact orFact2 = ( OrFact ) orFacts.remove( 0 );
        orFacts.add( doAndOf( orFact1, orFact2 ) );
      }

      // The plain conjuncts are added to every disjunct, so E and (A or B) becomes (E and A) or (E
      // and B).
      return doAndOf( andFact.getFactVector(), ( OrFact ) orFacts.get( 0 ) );
    }
  }

  public static Fact normalizeFact( OrFact orFact )
  {
    Vector subFacts = orFact.getFactVector();
    orFact = new OrFact();
    Fact subFact = null;
    for( int i = 0; i < subFacts.size(); i++ )
    {
      subFact = ( Fact ) subFacts.get( i );

      subFact = normalizeFact( subFact );

      // Nested ORs are flattened. Other normalized children, whether simple facts or flat ANDs,
      // become disjuncts as they are.
      if( subFact.getType() == Fact.OR_FACT )
      {
        OrFact orSubFact = ( OrFact ) subFact;
        orFact.getFactVector().addAll( orSubFact.getFactVector() );
      }
      else
      {
        orFact.getFactVector().add( subFact );
      }
    }

    return orFact;
  }

  /**
   * Cross product of two ORs: each pair of disjuncts becomes one flat AND. So (A or B) and (C or
   * D) gives A&C, A&D, B&C and B&D, which is m times n disjuncts.
   */
  private static OrFact doAndOf( OrFact orFact1, OrFact orFact2 )
  {

    Vector subFacts1 = orFact1.getFactVector();
    Vector subFacts2 = orFact2.getFactVector();

    OrFact orFact = new OrFact();


    for( int i = 0; i < subFacts1.size(); i++ )
    {
      Fact subFact1 = ( Fact ) subFacts1.get( i );
      for( int j = 0; j < subFacts2.size(); j++ )
      {
        Fact subFact2 = ( Fact ) subFacts2.get( j );
        AndFact andFact = new AndFact();

        Vector andFactVector = andFact.getFactVector();

        if( subFact1.getType() == Fact.AND_FACT )
        {
          andFactVector.addAll( subFact1.getFactVector() );
        }
        else
        {
          andFactVector.add( subFact1 );
        }
        if( subFact2.getType() == Fact.AND_FACT )
        {
          andFactVector.addAll( subFact2.getFactVector() );
        }
        else
        {
          andFactVector.add( subFact2 );
        }

        orFact.addFact( andFact );

      }
    }

    return orFact;
  }

  /**
   * Puts the given conjuncts in front of every disjunct of orFact, each in a new flat AND. With an
   * empty conjunct vector, each AND holds only that disjunct's own facts.
   */
  private static OrFact doAndOf( Vector andFacts, OrFact orFact )
  {

    Vector subFacts = orFact.getFactVector();
    orFact = new OrFact();

    for( int i = 0; i < subFacts.size(); i++ )
    {
      Fact subFact = ( Fact ) subFacts.get( i );

      AndFact andFact = new AndFact();
      andFact.getFactVector().addAll( andFacts );
      if( subFact.getType() ==  Fact.AND_FACT )
      {
        andFact.getFactVector().addAll( subFact.getFactVector() );
      }
      else
      {
        andFact.addFact( subFact );
      }
      orFact.addFact( andFact );
    }

    return orFact;
  }

}
