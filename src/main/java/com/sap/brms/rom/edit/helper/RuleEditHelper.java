package com.sap.brms.rom.edit.helper;

import com.sap.brms.qrules.aliases.Alias;
import com.sap.brms.qrules.aliases.AliasSet;
import com.sap.brms.qrules.aliases.Clazz;
import com.sap.brms.qrules.aliases.ComparatorAlias;
import com.sap.brms.qrules.aliases.DataType;
import com.sap.brms.qrules.util.PrimitiveUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Properties;

/**
 * This is an internal helper class.
 */
public class RuleEditHelper {
	
    /**
     * The literal text "null", not a null reference. It is the default value returned for types
     * none of the checks recognize.
     */
    public final static String NULL = "null"; //NON-NLS-1

    
    /**
     * This will return the default value as string for the 
     * providing type, used when we want to set some default
     * value for the operation etc..
     * 
     * @param type
     * @return
     */
    public static String getDefaultValueForType(String type){
    	String defaultValue = "";    			
    	
    	// Branch order decides when several PrimitiveUtil checks match the same type: numeric,
    	// then boolean, date, character, String.
    	boolean isNumeric = PrimitiveUtil.canBeTreatedAsNumeric(type);		
		boolean isDateType = PrimitiveUtil.canBeTreatedAsDate(type);		
		boolean isBoolean = PrimitiveUtil.canBeTreatedAsBoolean(type);
		boolean isCharacter = PrimitiveUtil.canBeTreatedAsCharacter(type);
		
		if (isNumeric) {
			defaultValue = "0";
		}
		else if(isBoolean){
			defaultValue = "false";
		}
		else if (isDateType) {
			// The date default is the current date formatted by DateHelper, so the result differs
			// from day to day.
			String currDateString = DateHelper.getDateString(new Date());
			defaultValue = currDateString;
		}
		else if (isCharacter) {
			defaultValue = "a";
		} else if( "java.lang.String".equals(type)) {
			defaultValue = "Default Value";
		}else{
			defaultValue = NULL;
		}
    	return defaultValue;
    }
    
    /**
     * Replaces the classes, aliases, comparator aliases and, if requested,
     * the data types of 'source' with those of 'target'. Aliases, comparator
     * aliases, data types and the property set are cloned; classes are reused.
     * @param source Source alias set
     * @param target Target alias set
     * @param cloneDataType whether data types are copied as well
     * @return the updated source alias set
     */
    @SuppressWarnings("unchecked")
    public static AliasSet cloneAliasSet(AliasSet source, AliasSet target,boolean cloneDataType) {
        
        // Modifies source in place and leaves target unchanged. Each kind is copied into a
        // temporary list before removal, so removing never iterates over the list source hands out
        // while source changes it.
        try {
          
            // clear classes in source
            List sclassesNameList = (List)source.getClasses();
            List tclassesNameList = (List)target.getClasses();
            List<String> tempList = new ArrayList<String>();
           
            //remove all class names from source, we will put it from target once more
            for(Object className : sclassesNameList) {
            	if (className instanceof String) {
                    tempList.add((String)className);
                }
            }
            
            for(Iterator classNameIterator=tempList.iterator();classNameIterator.hasNext();) {
                Object className =  classNameIterator.next();  
                if (className instanceof String) {
                	source.removeClass((String)className);
                }
            }
            
            for(Object className : tclassesNameList) {
                if (className instanceof String) {
                    Clazz clazz = target.getClazz((String)className);
                    boolean isClassVisible = target.isClassVisible((String)className);
                    
                    //create new clazz if it is null. 
                    if(clazz == null){
                    	// A class name with no Clazz in target gets a new Clazz and is always made
                    	// visible.
                    	clazz = new Clazz((String)className,null);
                    	isClassVisible = true;
                    }
                    // The Clazz object is shared with target, not cloned, so changes to it show in
                    // both sets.
                    source.addClass(clazz);	
                    source.setClassVisible((String)className,isClassVisible);
                }
            }         
            //clear all aliases from source
            List saliasesList = (List)source.getAliases();
            List taliasesList = (List)target.getAliases();
            List<Alias> tempAliasList = new ArrayList<Alias>();
           
            //remove all alias from source, we will put it from target once more
            for(Object alias : saliasesList) {
            	if (alias instanceof Alias) {
                    tempAliasList.add((Alias)alias);
                }
            }
            
            for(Iterator aliasIterator=tempAliasList.iterator();aliasIterator.hasNext();) {
                Object alias =  aliasIterator.next();  
                if (alias instanceof Alias) {
                	source.removeAlias((Alias)alias);
                }
            }
                  
            //clone all aliases from target to source (these have been cleared)
            for(Object alias : taliasesList) {
                if (alias instanceof Alias) {
                	// Aliases are cloned so later edits to source do not alter target's aliases.
                	source.addAlias((Alias)((Alias)alias).clone());
                }
            }
            
            // When false, source keeps its own data types untouched.
            if(cloneDataType){
                //clear all data type from source
                List sdataTypeList = source.getAllDataTypes();
                List tdataTypeList = target.getAllDataTypes();
                List<DataType> tempDataTypeList = new ArrayList<DataType>();
               
                //remove all data type from source, we will put it from target once more
                for(Object dataType : sdataTypeList) {
                	if (dataType instanceof DataType) {
                        tempDataTypeList.add((DataType)dataType);
                    }
                }
                
                for(Iterator dataTypeIterator=tempDataTypeList.iterator();dataTypeIterator.hasNext();) {
                    Object dataType =  dataTypeIterator.next();  
                    if (dataType instanceof DataType) {
                    	source.removeDataType((DataType)dataType);
                    }
                }
                      
                //clone all data type from target to source (these have been cleared)
                for(Object dataType : tdataTypeList) {
                    if (dataType instanceof DataType) {
                        source.addDataType((DataType)((DataType)dataType).clone());
                    }
                }
            }
            
            //clear all ComparatorAliases from source
            List sComparatorAliases = source.getAllComparatorAliases();
            List tComparatorAliases = target.getAllComparatorAliases();
            List<ComparatorAlias> tempCompAliasList = new ArrayList<ComparatorAlias>();
           
            //remove all ComparatorAliases from source, we will put it from target once more
            for(Object compAlias : sComparatorAliases) {
            	if (compAlias instanceof ComparatorAlias) {
                    tempCompAliasList.add((ComparatorAlias)compAlias);
                }
            }
            
            for(Iterator comparatorAliasIterator=tempCompAliasList.iterator();comparatorAliasIterator.hasNext();) {
                Object compAlias =  comparatorAliasIterator.next();  
                if (compAlias instanceof ComparatorAlias) {
                	source.removeComparatorAlias((ComparatorAlias)compAlias);
                }
            }
                  
            //clone all ComparatorAliases from target to source (these have been cleared)
            for(Object compAlias : tComparatorAliases) {
                if (compAlias instanceof ComparatorAlias) {
                	source.addComparatorAlias((ComparatorAlias)((ComparatorAlias)compAlias).clone());
                }
            }
       
            // copy propertyset
            Properties props = target.getPropertySet();
            source.setPropertySet((Properties)props.clone());
            
        } catch (CloneNotSupportedException cloneex) {
            // The stack trace is printed and source is returned anyway. It holds whatever steps
            // had completed before the clone failure.
            cloneex.printStackTrace();
        }
        
        return source;
    }

    /**
     * Check if the right hand return type can be assigned to left hand return type.
     * If strict type checking is enabled, it will only check for the primitive type
     * assignment support. Otherwise check preset list will be used.
     * @param lhsReturnType return type of left hand operator
     * @param rhsReturnType return type of right hand operator
     * @param isStrictTypeCheckEnabled boolean value indicating if type check is strict
     * @return true if rhsReturnType can be assigned to lhsReturnType, false otherwise.
     */
    public static boolean isAssignable(String lhsReturnType, String rhsReturnType, boolean isStrictTypeCheckEnabled) {
		// Strict mode bypasses the table below entirely and leaves the decision to PrimitiveUtil.
		if (isStrictTypeCheckEnabled) {
			return PrimitiveUtil.isPrimitiveAssignable(lhsReturnType, rhsReturnType, true);
		}
		return isAssignable(lhsReturnType, rhsReturnType);
	}
	
    /**
     * Check if the right hand return type can be assigned to left hand return type.
     * @param lhsReturnType return type of left hand operator
     * @param rhsReturnType return type of right hand operator
     * @return true if rhsReturnType can be assigned to lhsReturnType, false otherwise.
     */
	public static boolean isAssignable(String lhsReturnType, String rhsReturnType) {

		// Checks run top to bottom and the first one whose lhs matches decides. Boolean, char and
		// byte accept only themselves or their wrapper or primitive counterpart.
		if ("java.lang.Boolean".equals(lhsReturnType) || "boolean".equals(lhsReturnType)) { //$NON-NLS-N$ //$NON-NLS-N$
			return ("java.lang.Boolean".equals(rhsReturnType) || "boolean".equals(rhsReturnType)); //$NON-NLS-N$ //$NON-NLS-N$
		}

		if ("java.lang.Character".equals(lhsReturnType) || "char".equals(lhsReturnType)) { //$NON-NLS-N$ //$NON-NLS-N$
			return ("java.lang.Character".equals(rhsReturnType) || "char".equals(rhsReturnType)); //$NON-NLS-N$ //$NON-NLS-N$
		}

		if ("java.lang.Byte".equals(lhsReturnType) || "byte".equals(lhsReturnType)) { //$NON-NLS-N$ //$NON-NLS-N$
			return ("java.lang.Byte".equals(rhsReturnType) || "byte".equals(rhsReturnType)); //$NON-NLS-N$ //$NON-NLS-N$
		}

		// Wrapper types on the left accept only the same wrapper or its primitive, with no
		// widening. For example, lhs "java.lang.Long" with rhs "int" is false, while lhs "long"
		// with rhs "int" is true.
		if ("java.lang.Short".equals(lhsReturnType)) { //$NON-NLS-N$
			return ("java.lang.Short".equals(rhsReturnType) || "short".equals(rhsReturnType)); //$NON-NLS-N$ //$NON-NLS-N$
		}

		if ("java.lang.Integer".equals(lhsReturnType)) { //$NON-NLS-N$
			return ("java.lang.Integer".equals(rhsReturnType) || "int".equals(rhsReturnType)); //$NON-NLS-N$ //$NON-NLS-N$
		}

		if ("java.lang.Long".equals(lhsReturnType)) { //$NON-NLS-N$
			return ("java.lang.Long".equals(rhsReturnType) || "long".equals(rhsReturnType)); //$NON-NLS-N$ //$NON-NLS-N$
		}

		if ("java.lang.Float".equals(lhsReturnType)) { //$NON-NLS-N$
			return ("java.lang.Float".equals(rhsReturnType) || "float".equals(rhsReturnType)); //$NON-NLS-N$ //$NON-NLS-N$
		}

		if ("java.lang.Double".equals(lhsReturnType)) { //$NON-NLS-N$
			return ("java.lang.Double".equals(rhsReturnType) || "double".equals(rhsReturnType)); //$NON-NLS-N$ //$NON-NLS-N$
		}

		// BigInteger and BigDecimal accept only exactly the same class name.
		if ("java.math.BigInteger".equals(lhsReturnType)) { //$NON-NLS-N$
			return ("java.math.BigInteger".equals(rhsReturnType)); //$NON-NLS-N$
		}

		if ("java.math.BigDecimal".equals(lhsReturnType)) { //$NON-NLS-N$
			return ("java.math.BigDecimal".equals(rhsReturnType)); //$NON-NLS-N$
		}

		//Primitive types assignability:
		if ("java.lang.Short".equals(lhsReturnType) || "short".equals(lhsReturnType)) {//$NON-NLS-N$ //$NON-NLS-N$
			return ("java.lang.Short".equals(rhsReturnType) || "short".equals(rhsReturnType) //$NON-NLS-1$ //$NON-NLS-2$
					|| "java.lang.Byte".equals(rhsReturnType) || "byte".equals(rhsReturnType)); //$NON-NLS-1$ //$NON-NLS-2$
		}

		// Primitive targets accept every narrower integral or floating type and their wrappers:
		// int accepts short and byte, long adds int, float adds long, double adds float. None of
		// them accept char.
		if ("int".equals(lhsReturnType)) { //$NON-NLS-1
			return ("java.lang.Integer".equals(rhsReturnType) || "int".equals(rhsReturnType) //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
					|| "java.lang.Short".equals(rhsReturnType) || "short".equals(rhsReturnType)//$NON-NLS-1$ //$NON-NLS-2$
					|| "java.lang.Byte".equals(rhsReturnType) || "byte".equals(rhsReturnType)); //$NON-NLS-1$ //$NON-NLS-2$
		}

		if ("long".equals(lhsReturnType)) { //$NON-NLS-1
			return ("java.lang.Long".equals(rhsReturnType) || "long".equals(rhsReturnType) //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
					|| "java.lang.Integer".equals(rhsReturnType) || "int".equals(rhsReturnType) //$NON-NLS-1$ //$NON-NLS-2$
					|| "java.lang.Short".equals(rhsReturnType) || "short".equals(rhsReturnType) //$NON-NLS-1$ //$NON-NLS-2$
					|| "java.lang.Byte".equals(rhsReturnType) || "byte".equals(rhsReturnType)); //$NON-NLS-1$ //$NON-NLS-2$
		}

		if ("float".equals(lhsReturnType)) { //$NON-NLS-1
			return ("java.lang.Float".equals(rhsReturnType) || "float".equals(rhsReturnType) //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
					|| "java.lang.Long".equals(rhsReturnType) || "long".equals(rhsReturnType) //$NON-NLS-1$ //$NON-NLS-2$
					|| "java.lang.Integer".equals(rhsReturnType) || "int".equals(rhsReturnType) //$NON-NLS-1$ //$NON-NLS-2$
					|| "java.lang.Short".equals(rhsReturnType) || "short".equals(rhsReturnType) //$NON-NLS-1$ //$NON-NLS-2$
					|| "java.lang.Byte".equals(rhsReturnType) || "byte".equals(rhsReturnType)); //$NON-NLS-1$ //$NON-NLS-2$
		}

		if ("double".equals(lhsReturnType)) { //$NON-NLS-1
			return ("java.lang.Double".equals(rhsReturnType) || "double".equals(rhsReturnType) //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
					|| "java.lang.Float".equals(rhsReturnType) || "float".equals(rhsReturnType) //$NON-NLS-1$ //$NON-NLS-2$
					|| "java.lang.Long".equals(rhsReturnType) || "long".equals(rhsReturnType) //$NON-NLS-1$ //$NON-NLS-2$
					|| "java.lang.Integer".equals(rhsReturnType) || "int".equals(rhsReturnType) //$NON-NLS-1$ //$NON-NLS-2$
					|| "java.lang.Short".equals(rhsReturnType) || "short".equals(rhsReturnType) //$NON-NLS-1$ //$NON-NLS-2$
					|| "java.lang.Byte".equals(rhsReturnType) || "byte".equals(rhsReturnType)); //$NON-NLS-1$ //$NON-NLS-2$
		}

		// "string" and "java.lang.String" count as the same type on either side.
		if ("string".equals(lhsReturnType) || "java.lang.String".equals(lhsReturnType)) { //NON-NLS-1 //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
			return ("string".equals(rhsReturnType) || "java.lang.String".equals(rhsReturnType));//NON-NLS-1 //$NON-NLS-1$ //$NON-NLS-2$
		}

		// Any other type needs an exact name match, and subclasses are not considered. A null lhs
		// is never assignable, even when rhs is also null.
		if (lhsReturnType != null) {
			return lhsReturnType.equals(rhsReturnType);
		} 
		return false;
	}
}
