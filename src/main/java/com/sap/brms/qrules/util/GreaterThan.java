/*
 * Implements the gt operator, which is true only when the left Value is strictly greater than the
 * right. A null on either side throws. Numbers and dates first rewrap the right data in the left's
 * type, and any other data falls back to Comparable.compareTo.
 */
package com.sap.brms.qrules.util;

import java.util.Date;

class GreaterThan extends Operator {

    public String getName() {
        return "gt";
    }
    
    public boolean call(Value a, Value b) throws Exception {
        // type 12 marks a null value
        if (a.getType() == Types.NULL || b.getType() == Types.NULL) 
            throw new NullValueComparitionNotSupportedException("Cannot execute less than /greater than comparision when object is null ");
        
        else {
            // The left operand's numeric type decides how the right data is converted, so swapping
            // the operands can change the conversion.
            if(Types.isNumericType(a.getType()))
            {
                Number numba = a.numberValue();
                Value c = new Value(b.getData(),a.getType());
                c.adjustObject();
                return CompareUtil.compare(numba, c.numberValue())  > 0;
            }
            else if(a.getType() == Types.DATE)
            {
                Value val1 = new Value(a.getData(),Types.DATE);
                val1.adjustObject();
                Value val2 = new Value(b.getData(),Types.DATE);
                val2.adjustObject();
                return ((Date)val1.getData()).compareTo((Date)val2.getData()) > 0;
            }
            else
            {
                // If either data is not Comparable a plain Exception is thrown, and compareTo may
                // still throw for unlike types.
                if(a.getData() instanceof Comparable && b.getData() instanceof Comparable)
                {
                    return ((Comparable)a.getData()).compareTo(b.getData()) > 0;
                }
                else
                {
                    throw new Exception("Less than / greater than comparision cannot be applied to objects which do not implement java.lang.Comparable");
                }
            }
        }
    }
}
