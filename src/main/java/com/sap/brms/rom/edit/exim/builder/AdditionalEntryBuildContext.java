/*
 * Holds the mutable state shared while condition entries are built. It keeps three stacks, for
 * alias resolvers, resolver contexts and entry class types, which callers push on entering a
 * nested part and pop on leaving it, plus two alias caches. Peek and pop on the resolver and
 * class-type stacks return null when empty, while the current resolver context falls back to
 * EXPRESSION. The current context decides both whether type validation applies and which cache
 * bucket an alias is stored in or read from. Aliases of enumerated types are cached separately,
 * keyed by enum type name and then by identifier.
 */
package com.sap.brms.rom.edit.exim.builder;

import com.sap.brms.rom.edit.IAliasHolder;
import com.sap.brms.rom.edit.IClassService;
import com.sap.brms.rom.edit.exim.grammar.descr.FastStack;

import java.util.HashMap;
import java.util.Map;

public class AdditionalEntryBuildContext {

	public enum TypeResolverContext { CONDITION_LHS, EXPRESSION, ACTION_ASSIGN_VAR, ACTION_ASSIGN_RHS, ARGUMENT, ACTION_EXECUTE, ENUMERATION }
	
	private final FastStack<ParserAliasResolver> resolverStack;
	/**
	 * Only two keys ever occur, ACTION_EXECUTE and EXPRESSION, because getCacheContext maps every
	 * other context to EXPRESSION.
	 */
	private Map<TypeResolverContext, Map<String, IAliasHolder>> resolverForType;
	/**
	 * Maps an enum type name to identifiers and then to their alias holders; this class never
	 * removes entries.
	 */
	private Map<String, Map<String, IAliasHolder>> enumTypes;
	private FastStack<TypeResolverContext> contextStack;
	private FastStack<ClassInfo> entryType	=	null;
	private final IClassService service;
	private boolean varArgs;
	
	
	public AdditionalEntryBuildContext(IClassService service)
	{
		this.service = service;
        resolverForType = new HashMap<> (6);
        enumTypes = new HashMap<>();
        resolverStack = new FastStack<> ();
        contextStack = new FastStack<> ();
        entryType = new FastStack<> ();
	}
	
	public ParserAliasResolver getAliasResolver()
	{  
		if(resolverStack.size() == 0)
		{
			return null;
		}
		
		return resolverStack.peek();
	}
	
	/**
	 * Unlike updateTypeCache there is no null check here, and a later holder for the same
	 * identifier and enum type replaces the earlier one.
	 */
	public void updateEnumTypeCache(String identifier, String enumType, IAliasHolder aliasHolder) {
		
    	Map<String, IAliasHolder> typeResolver = enumTypes.get(enumType);
    	
    	if (typeResolver == null) {
    		
    		typeResolver = new HashMap<String, IAliasHolder> ();
    		enumTypes.put(enumType, typeResolver);
    	}
    	
    	typeResolver.put(identifier, aliasHolder);
	}
	
	public void updateTypeCache(String identifier, IAliasHolder aliasHolder)
    {
    	// A null holder is ignored, so a failed resolution never overwrites a holder that is
    	// already cached.
    	if( aliasHolder == null )
    	{
    		return;
    	}
    	    	
    	// The bucket depends on the context at call time. For example, an alias cached under
    	// ARGUMENT is found later under CONDITION_LHS, since both map to EXPRESSION, but it is not
    	// found under ACTION_EXECUTE.
    	Map<String, IAliasHolder> typeResolver = resolverForType.get( getCacheContext() );
    	
    	if (typeResolver == null) {
    		
    		typeResolver = new HashMap<String, IAliasHolder> ();
    		resolverForType.put(getCacheContext(), typeResolver);
    	}
    	
    	typeResolver.put(identifier, aliasHolder);
    	
    }
    
    public IAliasHolder getAliasType(String identifier) {
    	
    	Map<String, IAliasHolder> typeResolver = resolverForType.get( getCacheContext() );
    	IAliasHolder aliasHolder = null;
    	
    	if(typeResolver != null)
    		aliasHolder = typeResolver.get(identifier);
    	
    	return aliasHolder;
    }

	public IAliasHolder getEnumType(String identifier, String enumType) {

		Map<String, IAliasHolder> typeResolver = enumTypes.get(enumType);
    	IAliasHolder aliasHolder = null;

    	if(typeResolver != null)
    		aliasHolder = typeResolver.get(identifier);

    	return aliasHolder;
	}
	
	public TypeResolverContext getResolverContext()
	{
		TypeResolverContext context = null;
		if(contextStack.size() == 0)
		{
			// With no pushed context the builder behaves as in EXPRESSION, which requires type
			// validation and uses the EXPRESSION cache bucket.
			context = TypeResolverContext.EXPRESSION;
		}
		else
		{
			context =  contextStack.peek();
		}
		
		return context;
	}
	
	public void pushResolverContext(TypeResolverContext context)
	{
		contextStack.push(context);
	}
	
	public TypeResolverContext popResolverContext()
	{
		if(contextStack.size() == 0)
		{
			return null;
		}
		
		return contextStack.pop();
	}
	
	public void pushAliasResolver(ParserAliasResolver aliasResolver)
	{
		resolverStack.push(aliasResolver);
	}
	
	public ParserAliasResolver popAliasResolver()
	{
		if(resolverStack.size() == 0)
		{
			return null;
		}
		
		return resolverStack.pop();
	}
	
	public ClassInfo popEntryContextClassType()
	{
		if(entryType.size() == 0)
		{
			return null;
		}
		
		return entryType.pop();			
	}
	
	public ClassInfo getEntryContextClassType()
	{
		if(entryType.size() == 0)
		{
			return null;
		}
	
		return entryType.peek();			
	}
	
	public void pushEntryContextClassType(ClassInfo info)
	{
		entryType.push(info);
	}
	
	/** Returns <p>true</p> if type validation is required for current build context
	 * <p>For condition Lhs, assignment targets and method executions type validation is not required
	 *  
	 * @return true if type validation is required
	 */
	public boolean isTypeValidationRequired()
	{
		// Every context not listed below, including the EXPRESSION fallback for an empty stack,
		// returns true.
		switch(getResolverContext())
		{
			case CONDITION_LHS:
			case ACTION_ASSIGN_VAR:
			case ACTION_EXECUTE:
			{
				return false;
			}
		}
		
		return true;
	}
	
	public IClassService getClassService() {
	        return service;
	    }
	
	
	private TypeResolverContext getCacheContext()
    {
    	TypeResolverContext cntx = null;
    	
    	// Only ACTION_EXECUTE keeps its own bucket; the break after its block ends the switch, so
    	// the default does not overwrite it.
    	switch ( getResolverContext() )
    	{
    		case ACTION_EXECUTE:
    		{
    			cntx = TypeResolverContext.ACTION_EXECUTE;
    		}
    		
    		break;
    		
    		default:
    		{
    			cntx = TypeResolverContext.EXPRESSION;
    		}   		
    	}
    	    	
    	return cntx;
    }

	public boolean isVarArgs() {
		return varArgs;
	}

	public void setVarArgs(boolean varArgs) {
		this.varArgs = varArgs;
	}
}
