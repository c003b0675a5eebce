package com.sap.brms.qrules.rom;

/**
 * Describes one ruleset problem by place, place name and message. errorCode is kept separately and
 * is optional.
 */
public class RulesetError
{
   // static constants
   public static final int NO_ERROR = 0;
   /**
    * Codes for errorCode; the three-argument constructor leaves it at NO_ERROR.
    */
   public static final int BASE_RULE_PRECONDITION_AND_COMMON_DEFINITION_INCONSISTENCY = 1;
   public static final int NO_RULESET_ERROR = 2;
   /**
    * Precondition
    */
   public static final String PRECONDITION = "Preconditon";
   /**
    * Mutex Rule
    */
   public static final String MUTEX = "Mutex Rule";
   /**
    * Base Rule
    */
   public static final String BASE_RULE = "Base Rule";
   /**
    * Base Rule Preconditions
    */
   public static final String BASE_RULE_PRECONDITIONS_AND_COMMON_DEFINITIONS = "Base Rule Preconditions And Common Definitions";
   /**
    * Condition
    */
   public static final String CONDITION = "Condition";
   /**
    * Action
    */
   public static final String ACTION = "Action";
   /**
    * No Ruleset Present for Errors/Inconsistencies
    */
   public static final String NO_RULESET = "No Ruleset Present for Errors/Inconsistencies";
   /**
    * Definition
    */
   public static final String DEFINITION = " Definition";
   /**
    * Ruleset
    */
   public static final String RULESET = "Ruleset";
   /**
    * Rule
    */
   public static final String RULE = "Rule";
   // Memebers
   /**
    * errorCode;
    */
   private int errorCode;
   /**
    * actual error;
    */
   private String actualError;
   /**
    * place;
    */
   private String place;
   /**
    * name of place;
    */
   private String nameOfPlace;


   /**
    * RulesetError Constrcutor.
    * 
    * @param place
    *           where the error occurs
    * @param placeName
    *           name of the place where the error occurs
    * @param actualError
    *           the actula error
    */
   public RulesetError(String place, String placeName, String actualError)
   {
      this.errorCode = NO_ERROR;
      this.place = place;
      this.nameOfPlace = placeName;
      this.actualError = actualError;
   }


   /**
    * RulesetError Constrcutor.
    * 
    * @param place
    *           where the error occurs
    * @param placeName
    *           name of the place where the error occurs
    * @param actualError
    *           the actula error
    * @param errorCode
    *           the error code
    */
   public RulesetError(String place, String placeName, String actualError,
         int errorCode)
   {
      this(place, placeName, actualError);
      this.errorCode = errorCode;
   }


   public boolean equals(Object object)
   {
      if (!(object instanceof RulesetError))
         return false;

      if (object == this)
         return true;

      // Compares the toString text only, so two errors with different error codes are equal when
      // place, name and message match.
      return (toString().equals(object.toString()));
   }


   public int hashCode()
   {
      return toString().hashCode();
   }


   /**
    * Gets the actual error
    * 
    * @return actual error
    */
   public String getActualError()
   {
      return this.actualError;
   }


   /**
    * Gets the error code;
    * 
    * @return error code
    */
   public int getErrorCode()
   {
      return this.errorCode;
   }


   /**
    * Gets the place where the error occurs
    * 
    * @return place where the error occurs
    */
   public String getPlace()
   {
      return this.place;
   }


   /**
    * Gets the name of place where the error occurs
    * 
    * @return name of place where the error occurs
    */
   public String getPlaceName()
   {
      return this.nameOfPlace;
   }


   /**
    * Sets the actual error
    * 
    * @param actualError
    */
   public void setActualError(String actualError)
   {
      this.actualError = actualError;
   }


   /**
    * SEts the error code.
    * 
    * @param errorCode
    *           the error code
    */
   public void setErrorCode(int errorCode)
   {
      this.errorCode = errorCode;
   }


   public String toString()
   {
      // Example: place "Rule", name "R1" and error "missing action" give "Rule 'R1' :missing
      // action". Null fields print as "null".
      String ret = "" + place + " '" + nameOfPlace + "' :" + actualError;
      return ret;
   }


   /**
    * Returns the error description prefixed with the given error code.
    * 
    * @param errorCode
    *           the error code to show
    * @return the error description with the error code
    */
   public String toString(int errorCode)
   {
      // Uses the argument, not the errorCode field: toString(2) on the error above gives "Error
      // Code:2--Rule 'R1' :missing action".
      return "Error Code:" + errorCode + "--" + toString();
   }
}
