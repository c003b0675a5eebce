/*
 * Turns one parsed argument description into the matching editor argument entry, in two passes
 * that walk the argument's expression descriptions the same way. buildArgumentType resolves each
 * expression's type through ExpressionBuilder and keeps the type with the highest precedence as
 * the argument's type. buildArgumentEntry then builds and saves the expression entries. Both
 * passes push an ARGUMENT resolver context and set the vararg flag on the shared build context
 * only for the length of their loop. getAlternateArgumentType reports String when a static Date or
 * char expression is present, and caches that answer.
 */
package com.sap.brms.rom.edit.exim.builder;

import com.sap.brms.rom.edit.ArgumentEntry;
import com.sap.brms.rom.edit.ExpressionEntry;
import com.sap.brms.rom.edit.RuleEditorException;
import com.sap.brms.rom.edit.exim.grammar.descr.ArgumentDescr;
import com.sap.brms.rom.edit.exim.grammar.descr.ExpressionDescr;

import java.util.Date;
import java.util.List;

public class ArgumentBuilder
{
    /**
     * Receives the built expressions; when it is null, both build methods return null before
     * touching the build context.
     */
    private final ArgumentEntry argumentEntry;
    
    /**
     * Its type info is overwritten by buildArgumentType as the expressions resolve.
     */
    private final ArgumentDescr argumentDescr;
    
    /**
     * Copied onto the build context while this argument's expressions are built, then reset to
     * false.
     */
    private final boolean varArgs;
    
    /**
     * Set once altArgType is final: after a fully resolved buildArgumentType, or when
     * getAlternateArgumentType finds a static Date or char expression.
     */
    private boolean isAlternateArgumentResolved = false;
    
    /**
     * Holds String's class name when a static Date or char expression exists, otherwise null.
     */
    private String altArgType = null;
    
    public ArgumentBuilder(ArgumentEntry argumentEntry, ArgumentDescr argumentDescr)
    {
        this(argumentEntry, argumentDescr, false);
    }
    
    public ArgumentBuilder(ArgumentEntry argumentEntry, ArgumentDescr argumentDescr,
            boolean isVarArgs)
    {
        this.argumentEntry = argumentEntry;
        this.argumentDescr = argumentDescr;
        this.varArgs = isVarArgs;
    }
    
    /**
     * With an empty description the loop is skipped, and the type already on the description is
     * returned.
     */
    public ClassInfo buildArgumentType(AdditionalEntryBuildContext buildContext)
            throws RuleEditorException
    {
        if(argumentEntry == null || argumentDescr == null)
        {
            return null;
        }
        
        if(!AdditionalEntryBuildHelper.isValidBuildContext(buildContext))
        {
            throw new IllegalArgumentException("Invalid build context");
        }
        
        List<ExpressionDescr> expDescrList = argumentDescr.getExpressionEntries();
        ExpressionEntry[] argExpEntries = argumentEntry.getValueEntries();
        buildContext.pushResolverContext(AdditionalEntryBuildContext.TypeResolverContext.ARGUMENT);
        buildContext.setVarArgs(varArgs);
        boolean hasUnresolvedType = false;
        int argExpEntryIndex = 0;
        try
        {
            for(ExpressionDescr argExp : expDescrList)
            {
                ExpressionEntry argExpEntry = null;
                // The first expression uses the entry already held by argumentEntry, so
                // getValueEntries must have at least one element whenever the description has an
                // expression.
                if(argExpEntryIndex == 0)
                {
                    argExpEntry = argExpEntries[argExpEntryIndex];
                }
                else if(argExpEntryIndex > 0)
                {
                    // A second or later expression is only allowed when the argument accepts
                    // complex values, and it gets a fresh entry from addExpression at that index.
                    if(!argumentEntry.canValueBeComplex())
                    {
                        throw new RuleEditorException("Argument '" +
                                AdditionalEntryBuildHelper.removeArgumentDelimiter(argumentDescr.getEntry())
                                + "' cannot have complex values");
                    }
                    argExpEntry = argumentEntry.addExpression(argExpEntryIndex);
                }
                
                // An argument holds a plain value, so an expression that takes parameters is
                // rejected.
                if(argExp.getNoOfArguments() != 0)
                {
                    throw new RuleEditorException("Argument '" +
                            AdditionalEntryBuildHelper.removeArgumentDelimiter(argumentDescr.getEntry()) + "' cannot have parameters");
                }
                // Precedence of the type already recorded on the argument, or -1 when none is set
                // yet, so the first resolved expression always sets the type.
                int oldPrecedence = getTypePrecedence(argumentDescr.getTypeInfo() != null 
                        ? argumentDescr.getTypeInfo().getClassType() : null);
                ExpressionBuilder builder = new ExpressionBuilder(argExpEntry, argExp);
                // A static Date or char value is noted as also accepted as a String;
                // getAlternateArgumentType reads this later.
                if(argExp.isStatic() && (argExp.getTypeInfo().getClassType().equals(Date.class.getName())
                        || argExp.getTypeInfo().getClassType().equals(char.class.getName())))
                {
                    altArgType = String.class.getName();
                }
                ClassInfo info = builder.buildExpressionType(buildContext);
                if(info == null)
                {
                    // Records the failure but keeps going, so the remaining expressions are still
                    // processed.
                    hasUnresolvedType = true;
                }
                else
                {
                    int newPrecedence = getTypePrecedence(argExp.getTypeInfo().getClassType());
                    // Ties go to the newer type. Example: after int (6), an Integer (5) leaves int
                    // in place, while a double (12) replaces it. A non-numeric type (0) never
                    // replaces a numeric one.
                    if(oldPrecedence <= newPrecedence)
                    {
                        argumentDescr.setTypeInfo(argExp.getTypeInfo());
                    }
                }                
                argExpEntryIndex ++;
            }                        
        }
        catch(RuleEditorException ex)
        {
            throw ex;
        }
        finally
        {
            // Runs on success and on exception, so the ARGUMENT context is popped and the vararg
            // flag set to false for whatever is built next.
            buildContext.popResolverContext();
            buildContext.setVarArgs(false);
        }
        
        if(hasUnresolvedType)
        {
            return null;
        }      
        
        // altArgType is marked final only after a fully resolved pass, so getAlternateArgumentType
        // stops rescanning.
        isAlternateArgumentResolved = true;
        
        return argumentDescr.getTypeInfo();    
    }
    
    /**
     * Builds the expression entries in the same order and with the same checks as
     * buildArgumentType, then saves them. No type merging happens here.
     */
    public ArgumentEntry buildArgumentEntry(AdditionalEntryBuildContext buildContext)
            throws RuleEditorException
    {
        if(argumentEntry == null || argumentDescr == null)
        {
            return null;
        }
        
        if(!AdditionalEntryBuildHelper.isValidBuildContext(buildContext))
        {
            throw new IllegalArgumentException("Invalid build context");
        }
        
        ExpressionEntry[] argExpEntries = argumentEntry.getValueEntries();
        List<ExpressionDescr> expDescrList = argumentDescr.getExpressionEntries();
        int argExpEntryIndex = 0;
        buildContext.pushResolverContext(AdditionalEntryBuildContext.TypeResolverContext.ARGUMENT);
        buildContext.setVarArgs(varArgs);
        try
        {
            for(ExpressionDescr expDescr : expDescrList)
            {
                ExpressionEntry argExpEntry = null;
                if(argExpEntryIndex == 0)
                {
                    argExpEntry = argExpEntries[argExpEntryIndex];
                }
                else if(argExpEntryIndex > 0)
                {
                    if(!argumentEntry.canValueBeComplex())
                    {
                        throw new RuleEditorException("Argument '" +                        		
                                AdditionalEntryBuildHelper.removeArgumentDelimiter(argumentDescr.getEntry())
                                + "' cannot have complex values");
                    }
                    argExpEntry = argumentEntry.addExpression(argExpEntryIndex);
                }
                
                if(expDescr.getNoOfArguments() != 0)
                {
                    throw new RuleEditorException("Argument '" +
                            AdditionalEntryBuildHelper.removeArgumentDelimiter(argumentDescr.getEntry()) + "' cannot have parameters");
                }
                else
                {
                    ExpressionBuilder builder = new ExpressionBuilder(argExpEntry, expDescr);
                    builder.buildExpressionEntry(buildContext);
                }
                argExpEntryIndex ++;
            }  
        }
        catch(RuleEditorException ex)
        {
            throw ex;
        }
        finally
        {
            buildContext.popResolverContext();
            buildContext.setVarArgs(false);
        }
        
        // save the newly built expression
        argumentEntry.save();              
        
        // Returns the instance passed to the constructor, now saved; if any expression throws,
        // save is never reached.
        return argumentEntry;
    }

    /**
     * Ranks numeric types for merging: Byte 1, byte 2, Short 3, short 4, Integer 5, int 6, Long 7,
     * long 8, Float 9, float 10, Double 11, double 12. Each primitive outranks its wrapper, and
     * wider types outrank narrower ones. Any other name gives 0 and null gives -1.
     */
    private int getTypePrecedence(String type)
    {
        if(type == null)
        {
            return -1;
        }
        if(int.class.getName().equals(type)) 
        {
            return 6;
        }
        else if(double.class.getName().equals(type))
        {
            return 12;
        }
        else if(Integer.class.getName().equals(type))
        {
            return 5;
        }
        else if(Double.class.getName().equals(type))
        {
            return 11;
        }
        else if(Long.class.getName().equals(type))
        {
            return 7;
        }
        else if(long.class.getName().equals(type))
        {
            return 8;
        }
        else if(Float.class.getName().equals(type))
        {
            return 9;
        }
        else if(float.class.getName().equals(type))
        {
            return 10;
        }
        else if(Byte.class.getName().equals(type))
        {
            return 1;
        }
        else if(byte.class.getName().equals(type))
        {
            return 2;
        }
        else if(Short.class.getName().equals(type))
        {
            return 3;
        }
        else if(short.class.getName().equals(type))
        {
            return 4;
        }
        return 0;
    }
    
    /**
     * Returns the cached answer once resolved. Otherwise it scans the static expressions for Date
     * or char without building anything. When none is found it returns null and leaves the flag
     * unset, so a later call scans again.
     */
    public String getAlternateArgumentType()
    {
        if(argumentDescr == null)
        {
            return null;
        }
        
        if(isAlternateArgumentResolved)
        {
            return altArgType;
        }   
     
        List<ExpressionDescr> expDescrList = argumentDescr.getExpressionEntries();
        for(ExpressionDescr argExp : expDescrList)
        {
           if(argExp.isStatic() && (argExp.getTypeInfo().getClassType().equals(Date.class.getName())
                   || argExp.getTypeInfo().getClassType().equals(char.class.getName())))
           {
               isAlternateArgumentResolved = true;
               altArgType = String.class.getName();
               break;
           }
        }
        
        return altArgType;        
    }
}
