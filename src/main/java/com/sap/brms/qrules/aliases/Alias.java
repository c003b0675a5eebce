package com.sap.brms.qrules.aliases;

import com.sap.brms.qrules.rom.AbstractGenericType;
import com.sap.brms.qrules.rom.TypeVariable;
import com.sap.brms.qrules.rom.XmlReference;
import com.sap.brms.qrules.util.ArrayHelper;
import com.sap.brms.qrules.util.ClassAndMemberPair;
import com.sap.brms.qrules.util.LocaleManager;
import com.sap.brms.qrules.util.MethodParam;

import java.lang.reflect.Member;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * An alias represents a specific signature of a java method.  In other words,
 * it models a specific method belonging to a specific class, together
 * with the argument types of the method (in cases, of course, where the
 * method takes parameters).
 *
 * The methods of this class take advantage of the underlying ClassAndMemberPair 
 * instance.  They also store and manage an alias name per locale.
 *
 * This class also enables users to do &quot;data type assignments&quot;,
 * i.e. to specify the DataType that should be associated with a
 * parameter or with the return value.
 *
 * @see ClassAndMemberPair
 * @see BaseAlias
 *
 */

public class Alias extends BaseAlias {

    /**
     * Holds the class, member, parameter types and variable name. The no-argument constructor
     * leaves it null, and most methods below dereference it without a check, so setPair must be
     * called before they are used.
     */
    private ClassAndMemberPair pair = null;
    
    /**
     * Per-locale cache of alias names whose brace placeholders have been renumbered by
     * adjustParameters. setAliasName fills it directly, getParameterAdjustedAliasName fills it
     * lazily, and it is cleared together with the plain names.
     */
    private Map parameterAdjustedAliasNameMap = new HashMap(23);

    /**
     * Built lazily by getPieces and set back to null by setAliasName and clearAliasNames so that
     * the next call rebuilds it. Because the field is transient, it is also rebuilt after
     * deserialization.
     */
    private transient Piece[] pieces;

    /**
     * Locale code that pieces was built for.
     */
    private transient String piecesLocaleCode;

    public Alias()
    {   
        // do nothing...
    }

    public Alias(Class clazz)
    {
        this(clazz, (String) null);
    }


    public Alias(Class clazz, Member method)
    {   
        this(clazz, method, (String)null);
    }

    public Alias(Class clazz, Member meth, String varName)
    {
        pair = new ClassAndMemberPair(clazz, meth, varName);

        //set default name
        setDefaultName();
    }

    public Alias(Class clazz, String varName)
    {
        pair = new ClassAndMemberPair(clazz, varName);

        //set default name
        setDefaultName();
    }

    /**
     * Renumbers each {...} placeholder by position, counting from 1. Null, and names with no '{',
     * are returned unchanged. Example: "add {x} to {total}" becomes "add {1} to {2}".
     */
    private static String adjustParameters(String aname)
    {
        if(aname == null){
            return aname;
        }
        if(aname.indexOf("{") < 0){
            return aname;
        }

        return adjustParameters(aname, 0, 1);
    }
    
    /**
     * Recursive step for one placeholder. A placeholder that is already a single digit is kept,
     * but it still uses up a number, so "{3} and {y}" becomes "{3} and {2}". An empty "{}" is
     * replaced. A '{' with no closing '}' ends the scan.
     */
    private static String adjustParameters(String aname, int searchStartIndex,
        int paramNumber)
    {
        if(searchStartIndex >= aname.length()){
            return aname;
        }

        
        /*
         *Search for the occurence of a section in the name that 
         * begins with a '{' and ends with a '}'.  Basically we check if the 
         *  alias name contains a chunk that looks like this: {XXXX}.  If 
         * it does, then we continue.  If it doesn't we just return what
         * we have.
         */

        int indexOfLt = aname.indexOf("{", searchStartIndex);

        if(indexOfLt < 0){
            return aname;
        }

        int indexOfGt = aname.indexOf("}", indexOfLt);

        if(indexOfGt < 0){
            return aname;
        }

        String sbefore = aname.substring(0, indexOfLt + 1);

        String sreplace = aname.substring(indexOfLt + 1, indexOfGt);

        String safter = aname.substring(indexOfGt);

        String newaname = aname;

        //Check to see if sreplace is a single digit number..
        //if it is, then skip it.  If not, replace it with the parameter
        //number
        
        if((sreplace.length() != 1) || 
            (!Character.isDigit(sreplace.charAt(0)))){
            newaname = sbefore + String.valueOf(paramNumber) + safter;
        }

        // indexOfGt - sreplace.length() equals indexOfLt + 1. That is the position just after the
        // '{' in both the old and the new string, so the scan resumes past this placeholder
        // however many digits were written in.
        return adjustParameters(newaname, indexOfGt - sreplace.length(),
                paramNumber + 1);
    }


    /**
     * Assign a data type to an argument, specified by its index, 
     * of the method represented by this instance.  This index is
     * zero based (first argument, index 0.)
     */
    public void assignDataTypeToArgument(String dataTypeName, 
                                         int argIndex) {
        pair.setDataTypeForParam(dataTypeName, argIndex);
    }

    /**
     * Assign a datatype to this method's return value.
     */
    public void assignDataTypeToReturnValue(String dataTypeName) {
        pair.setDataTypeForReturnValue(dataTypeName);
    }

    /**
     * Clears all alias names that this Alias currently has
     */
    public void clearAliasNames() {
        // Both maps are cleared so that no renumbered name outlives the name it came from.
        localeAliasMap.clear();            
        parameterAdjustedAliasNameMap.clear();            
        pieces = null;
    }

    /**
     * The copy gets its own pair object and its own renumbered-name map, so assignments and names
     * set through it go into those copies.
     */
    public Object clone() throws CloneNotSupportedException
    {
        Alias al = (Alias) super.clone();
        al.pair = (ClassAndMemberPair) pair.clone();
        al.parameterAdjustedAliasNameMap = (Map)((HashMap)
                parameterAdjustedAliasNameMap).clone();
        return al;
    }

    /**
     * Returns the fully qualified java class name for the class represented
     * by this Alias instance.
     */
    public String getClassName()
    {
        if(pair != null)
        {
            return pair.getClassName();
        }

        return null;
    }

    public String getDefaultName()
    {
        // XML aliases take their default name from XmlReference and append only the first
        // parameter type, as " {type}".
        if(isXmlAlias()){
            String xmlDefaultName;
            xmlDefaultName = 
                XmlReference.getDefaultAliasName(
                        this.getSchemaName(),
                        this.getXpath(),
                        this.getReturnType(),
                        this.getPropName(),
                        this.getMemberName());

            if(this.pair.takesParams()){
                xmlDefaultName = xmlDefaultName + " {"+ClassAndMemberPair.toShortString(this.pair.getParamType(0))+"}";
            }
            return xmlDefaultName;
        }
        // Without a variable name, the simple class name is used: "com.example.Order" gives
        // "Order".
        String ss = getVarName();
        if(ss == null)
        {
            ss = getClassName();

            int jj = ss.lastIndexOf(".");

            if(jj > 0 && jj < ss.length())
            {
                ss = ss.substring(jj+1);
            }
        }

        // Constructors show as "new Order". Other members append ".member" when a member name is
        // present.
        if(isConstructor())
        {
            ss = "new " +  ss;
        }
        else
        {
            if(getMemberName() != null && getMemberName().length() > 0)
            {
                ss = ss + "." + getMemberName();
            }
        }

        // Each parameter becomes " {type}", the entries are joined by " ,", and the list is
        // wrapped in " ( ... )". With short types int and String this gives "Order.set ( {int} ,
        // {String} )". adjustParameters later renumbers these braces.
        List<MethodParam> params = pair.getParamObjects();

        if(params.size() > 0)
        {
            ss = ss + " (";
            int i=0, j=1;
            while(i < params.size())
            {
                MethodParam param = params.get(i);
                String typ = param.getParamType();
                typ = ClassAndMemberPair.toShortString(typ);
                if(ArrayHelper.isArrayType(typ))
                {
                    typ = ArrayHelper.getDisplayStringForArrayType(typ);
                }else{
                    AbstractGenericType genericType = param.getParamGenericType();
                    if(genericType != null){
                        typ = genericType.toShortString();
                        // A type variable shows its own name when the alias has a variable name.
                        // Otherwise a single Object bound shows as "Object", and any other case
                        // keeps the generic short string.
                        if(genericType instanceof TypeVariable){
                            TypeVariable typeVar = (TypeVariable) genericType;
                            if(getVarName() != null){
                                typ = typeVar.getTypeVariableName();
                            }else{
                                List<AbstractGenericType> bounds = typeVar.getBounds();
                                if(bounds.size() == 1){
                                    String boundString = bounds.get(0).toShortString();
                                    if("Object".equals(boundString)){
                                        typ = "Object";
                                    }
                                }
                            }
                        }
                    }
                }
                // Only the last parameter of a varargs member gets the "..." suffix.
                if(isVarArgs() && i == params.size()-1){
                    typ = typ + "...";
                }
                ss = ss + " " + "{" + typ + "}";
                if(i < (params.size() - 1))
                {
                    ss = ss + " ,";
                }
                i++;
                j++;
            }

            ss = ss + " )";
        }

        return ss;
    }

    /**
     * @return The name of the element represented by this alias.
     * @see #getXpath
     */
    public String getElementName(){
      // Returns the last path segment: "/order/item" gives "item". A path with no '/' is returned
      // whole.
      String xPath = getXpath();
      
      if(xPath == null){
        return null;
      }
  
      int index = xPath.lastIndexOf("/");
      
      if(index == -1){
        return xPath;
      }
  
      return xPath.substring(index+1);
    }      

    /**
     * Returns the simple java method name.  This is just the method name,
     * without reference to argument types or the class it belongs.
     *
     * @see #getClassName()
     */
    public String getMemberName()
    {
        // For XML aliases the member name is the text after the last ':' of the pair's member
        // name.
        if(isXmlAlias()){
            return getXmlMethodName();
        }

        if(pair != null) {
            return pair.getMemberName();
        }

        return null;
    }

    /**
     * Returns the number of parameters of the method or constructor
     * represented by this Alias instance.
     */
    public int getNumberOfParams() {
        return pair.getParams().size();
    }

    public ClassAndMemberPair getPair() {
        return pair;
    }

    /**
     * Falls back to the renumbered default name and caches it under the locale. An entry written
     * by setAliasName takes precedence.
     */
    public String getParameterAdjustedAliasName(String localeCode)
    {
        String retVal = (String)parameterAdjustedAliasNameMap.get(localeCode);

        if(retVal == null)
        {
            retVal = adjustParameters(getDefaultName());
            parameterAdjustedAliasNameMap.put(localeCode, retVal);
        }

        return retVal;
    }

    /**
     * Splits the alias name into text and argument pieces for editing. The result stays cached in
     * pieces until setAliasName or clearAliasNames clears it, or another locale code is requested.
     */
    public Piece[] getPieces(String localeCode)
    {   
        if(pieces == null || (localeCode == null ? piecesLocaleCode != null
                : !localeCode.equals(piecesLocaleCode)))
        {
            piecesLocaleCode = localeCode;
            String alName = getAliasName(localeCode);

            if(takesParams())
            {
                // Without placeholders the pieces are the alias name plus "(", one argument per
                // parameter, then ")". So n parameters give n + 2 pieces.
                if(alName.indexOf("{") < 0)
                {
                    //This signature takes arguments but does not
                    //really make use of arguments in it's editable form
                    pieces = new Piece[getNumberOfParams() + 2];
                    pieces[0] = new TextPiece(alName + "(");

                    List params = pair.getParams();

                    for(int i=0;i < params.size(); i++)
                    {
                        String ptype = (String) params.get(i);
                        pieces[i+1] = new ArgumentPiece(ptype,
                            ClassAndMemberPair.toShortString(ptype));
                    }

                    pieces[pieces.length - 1] = new TextPiece(")");
                }
                else
                {
                    //This signature takes arguments and contains at least
                    //one argument in it's editable String representation
                    
                    List ll = new ArrayList(6);

                    // Placeholders are bound to parameters in order of appearance, not by the
                    // number written inside them.
                    obtainThePieces(ll, alName, 0);

                    pieces = new Piece[ll.size()];

                    for(int i=0; i<ll.size(); i++)
                    {
                        pieces[i] = (Piece)ll.get(i);
                    }
                }
            }
            else
            {
                //This signature doesn't take arguments in it's editable
                //form
                pieces = new Piece[1];
                pieces[0] = new TextPiece(alName);
            }
        }

        return pieces;
    }

    /**
     * Get the name of the property corresponding to this 
     * xml property accessor / mutator Alias.
     * Returns null if this is not an Xml Alias.
     */
    public String getPropName(){

        // For XML aliases the pair's member name has the form prefix:property:method. The property
        // is the text between the first and last ':', e.g. "qty" for "a:qty:get". With a single
        // ':' it is the empty string.
        String methodName = pair.getMemberName();
        int index = methodName.indexOf(":");
        if(index == -1){
            return null;
        }

        int fIndex = methodName.indexOf(":");
        int lIndex = methodName.lastIndexOf(":");
        String propName = methodName.substring(fIndex+1, lIndex);
        return propName;
    }

    /**
     * Returns the return type given on the ClassAndMemberPair
     * held onto by this Alias instance.
     */
    public String getReturnType()
    {
        if(pair != null)
        {
            return pair.getReturnType();
        }

        return null;
    }

    public AbstractGenericType getGenericReturnType(){
        return pair.getGenericReturnType();
    }

    /**
     * Get the name of the schema associated with this alias
     * Returns null, if this is not an Xml Alias.
     */
    public String getSchemaName(){

        // XML class names have the form schema:xpath. The schema is the text before the first ':'.
        String className = pair.getClassName();
        int index = className.indexOf(":");

        if(index == -1){
            return null;
        }

        return className.substring(0,index);
    }

    /**
     * Returns the variable name, i.e. the human readable name
     * of an instance.
     * This is a convenience method that saves the calling
     * code from having to deal with the inner pair object.
     *
     * @see ClassAndMemberPair#getVarName()
     */
    public String getVarName()
    {
        if(pair != null)
        {
            return pair.getVarName();
        }

        return null;
    }    

    /**
     * Returns the xPath of the element represented by the property
     * accessor /mutator represented by this Alias during the creation of the
     * ROM.
     * 
     * @return A String giving the xPath of the Element represented by the
     * Alias during creation of the ROM. Returns null if this is not a property
     * accessor or mutator Alias.
     */
    public String getXpath(){
  
      // The xpath is everything after the first ':', including any further colons.
      String className = pair.getClassName();
      int index = className.indexOf(":");
      if(index == -1){
        return null;
      }
  
      return className.substring(index+1,className.length());
    }
  
    /**
     * Returns true if the alias represents a constructor;
     * false otherwise.
     */
    public boolean isConstructor()
    {
        return pair.isConstructor();
    }

    /**
     * Returns true if the method represented by this alias
     * is a static method.
     */
    public boolean isStatic()
    {
        return pair.isStatic();
    }

    /**
     * Returns true if this alias represents a method declared to
     * take a variable number of arguments.
     */
    public boolean isVarArgs()
    {
        return pair.isVarArgs();
    }

    /**
     * Returns true if this is a property accessor / mutator Alias.<br> 
     * Returns false otherwise.<br>
     */
    public  boolean isXmlAlias(){

        // An alias counts as XML when the pair's class name contains ':'. With a null pair it does
        // not.
        if(pair != null){
            String className = pair.getClassName();
            int index = className.indexOf(":");

            if(index == -1){
                return false;
            }
            return true;
        }
        return false;
    }

    /**
     * Remove any assigned DataTypeHolder from the argument 
     * specified by argumentIndex.
     */
    public void removeAssginedDataTypeForArgument(int argumentIndex) {
        pair.unsetDataTypeForParam(argumentIndex);
    }

    /**
     * Remove any assigned DataTypeHolder from the return value
     */
    public void removeAssginedDataTypeForReturnValue() {
        pair.unsetDataTypeForReturnValue();
    }
    
    /**
     * Returns true if the return type of this Alias represents
     * the Java void type.
     */ 
    public boolean returnsVoid()
    {
        return pair.returnsVoid();
    }

    /**
     * Returns true if the underlying ReturnTypeHolder can represent a 
     * primitive datatype, or some object type that can be 
     * treated as numeric.
     */
    public boolean returnValueCanBeTreatedAsNumeric()
    {
        return pair.returnValueCanBeTreatedAsNumeric();
    }

    /**
     * Returns true if the underlying ReturnTypeHolder can represent a 
     * primitive datatype, or some object type that can be 
     * treated as a primitive.
     */
    public boolean returnValueCanBeTreatedAsPrimitive()
    {
        return pair.returnValueCanBeTreatedAsPrimitive();
    }

    /**
     * 
     * Returns true if the underlying ReturnTypeHolder can represent a 
     * primitive datatype, or some object type that can be 
     * treated as a primitive.  Returns false if there is no
     * underlying ClassAndMemberPair.
     */
    public boolean returnValueCanBeTreatedAsPrimitive(boolean ignoreWrapper)
    {
        if(pair != null)
        {
            return pair.returnValueCanBeTreatedAsPrimitive(ignoreWrapper);
        }

        return false;
    }

    /**
     * Returns the text after the last ':' of the member name, e.g. "get" for "a:qty:get". Returns
     * null when there is no ':'.
     */
    private String getXmlMethodName(){

        String methodName = pair.getMemberName();
        int index = methodName.indexOf(":");
        if(index == -1){
            return null;
        }
        int fIndex = methodName.indexOf(":",index+1);
        int lIndex = methodName.lastIndexOf(":");

        String mName = methodName.substring(lIndex + 1);
        return mName;
    }

    /**
     * Recursive. It emits the text before the next {...} only if that text is non-empty, then an
     * ArgumentPiece for parameter paramIndex, then continues on the rest. Once every parameter is
     * bound, or no complete placeholder remains, the remainder becomes one TextPiece. With two
     * parameters, "add {1} to {2}" gives "add ", {1}, " to ", {2}, with no trailing empty piece.
     */
    private void obtainThePieces(List returnList, String aname, 
            int paramIndex)
    {
        if(paramIndex >= getNumberOfParams())
        {
            returnList.add(new TextPiece(aname));
            return;
        }

        int indexOfLt = aname.indexOf("{");

        if(indexOfLt < 0)
        {
            returnList.add(new TextPiece(aname));
            return;
        }

        int indexOfGt = aname.indexOf("}", indexOfLt);

        if(indexOfGt < 0)
        {
            returnList.add(new TextPiece(aname));
            return;
        }

        if(indexOfLt > 0)
        {
            String sbefore = aname.substring(0, indexOfLt);

            returnList.add(new TextPiece(sbefore));
        }

        String argName = aname.substring(indexOfLt + 1, indexOfGt);
        String argType = pair.getParams().get(paramIndex);

        returnList.add(new ArgumentPiece(argName, argType));

        if((indexOfGt + 1) < aname.length())
        {
            String newaname = aname.substring(indexOfGt + 1);

            obtainThePieces(returnList, newaname, paramIndex + 1);
        }
    }

    /**
     * @param argumentIndex The numeric index of the argument, beginning
     * with zero for the first argument.
     */
    public String getDataTypeAssignedToArgument(int argumentIndex) {
        return pair.getDataTypeForParam(argumentIndex);
    }

    public String getDataTypeAssignedToReturnValue() {
        return pair.getDataTypeForReturnValue();
    }

    public void setAliasName(String name, String localeCode)
    {   
        //Don't do anything for the "code" locale code
        if("code".equals(localeCode)){
            return;
        }

        //Put the alias name into the map
        if(localeCode == null){
            localeCode = LocaleManager.DEFAULT_LOCALE.toString();
        }

        // The renumbered name is stored together with the plain one, and pieces is dropped so that
        // getPieces rebuilds it.
        localeAliasMap.put(localeCode, name);
        parameterAdjustedAliasNameMap.put(localeCode, adjustParameters(name));

        pieces = null;

    }

    public void setPair(ClassAndMemberPair classAndMemberPair) {
        this.pair = classAndMemberPair;
    }
    
    public void setVarName(String variableName)
    {
        // Drops any name stored under "code" before the variable name changes.
        localeAliasMap.remove("code");
        this.pair.setVarName(variableName);
    }

    /**
     * Returns true if this alias represents a method or a
     * constructor that takes any parameters; false otherwise.
     */
    public boolean takesParams()
    {
        return pair.takesParams();
    }

    public String toShortString()
    {
        return (getDefaultName() + "=" + pair.toShortString());
    }

    public String toString()
    {
        return ("[" + getDefaultName() + "=" + pair.toString() + "]");
    }
}
