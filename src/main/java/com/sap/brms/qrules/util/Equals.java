/*
 * Implements the eq operator, picking the comparison from the left operand's type. Wildcards match
 * anything, and a null right side matches only a null left side. For numbers and dates, the right
 * data is rewrapped in the left's type before comparing.
 */
package com.sap.brms.qrules.util;

import java.util.Date;

class Equals extends Operator {

    public boolean call(Value a, Value b) throws Exception  {
        if(a.getType()==Types.JAVA_OBJECT)
        {
        	// For plain Java objects, only a wildcard on the right is checked before equals on the
        	// data decides.
        	if(b.getType()==Types.WILDCARD)
        		return true;
            return a.getData().equals(b.getData());
        }
        
        // Right now if either of the data element is wild card (type 13)
        // we will treat this as if data element is equal to unbound element
        // so all test will pass for this situation
        if ((b.getType() == Types.WILDCARD)||(a.getType() == Types.WILDCARD)){
            return true;
        } else if((b.getType()==Types.NULL) && (a.getType()!=Types.NULL)){
            return false;
        }
        boolean isNumericType = Types.isNumericType(a.getType());
        if(isNumericType)
        {
            Number numba = a.numberValue();
            // The right data is rewrapped under the left's numeric type, so the left operand
            // decides which numeric type is compared.
            Value c = new Value(b.getData(),a.getType());
            c.adjustObject();
            return CompareUtil.compare(numba, c.numberValue()) == 0;
        }
        switch (a.getType()) {
          case Types.BOOLEAN:
                return a.booleanValue() == b.booleanValue();
          case Types.CHARACTER:
          {
               Character chA = a.charValue();
               Character chB = b.charValue(chA);
               return CompareUtil.compareObjects(chA,chB);
          } 
          case Types.DATE:
          {
                // Both sides are rewrapped as DATE values and adjusted before compareDates, which
                // is called with false as its third argument.
                Value val1 = new Value(a.getData(),Types.DATE);
                val1.adjustObject();
                Value val2 = new Value(b.getData(),Types.DATE);
                val2.adjustObject();
                return CompareUtil.compareDates((Date)val1.getData(), (Date)val2.getData(),false);
          }
          case Types.NULL:
        	return b.getType() == Types.NULL;
        	
          default : return a.getData().equals(b.getData());
            
        }
    }
    
    public String getName() {
        return "eq";
    }
}
