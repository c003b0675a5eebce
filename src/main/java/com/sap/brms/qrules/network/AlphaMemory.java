package com.sap.brms.qrules.network;

/**
 * 
 * This is an interface to handle all cross products that come out of the
 * intra-rule alpha network (there can be several).
 */
public interface AlphaMemory {

	/**
	 * This method should be able to handle the first assertion of the token, as
     * well as any subsequent assertions.
     * 
	 * @param levelIndex the index of the parent node
	 * @param token the token, or part of a token, that needs to be asserted
	 * @return an iterator containing the unmodified combinations
	 */
	public AlphaMemoryIterator assertTokenIntoMemory(int levelIndex, ReteToken token);

    /**
     * This method asserts a duplicate into the memory. The only difference 
     * between this method and assertTokenIntoMemory, is that this method will
     * not check to see if the token is already associated with the node.
     * 
     * @param levelIndex
     * @param token
     * @return an iterator containing the unmodified combinations
     */
    public AlphaMemoryIterator assertDuplicateTokenIntoMemory(int levelIndex, ReteToken token);

	/**
	 * @param levelIndex the index of the parent node
	 * @param token the token being retracted
	 * @return true if the token was retracted from the memory
	 */
	public boolean retractTokenFromMemory(int levelIndex, ReteToken token);

	/**
	 * clear the token memory for the AlphaNode containing this AlphaMemory
	 */
	public void clear();
    
    /**
     * @return the number of levels
     */
    public int getLevelCount();
    
	/**
	 * functionality to iterate over the unfinished cross products coming
	 * from "assertTokenIntoMemory"
	 */
	public interface AlphaMemoryIterator {
		   /**
		    * Callers loop while this returns true and fetch each combination with
		    * getNextCombination. The returned array may be reused, so anything needed after the
		    * next call must be copied first; AlphaNode.getMergedToken builds a new token for more
		    * than one level.
		    */
		   public boolean hasMoreCombinations();

        /**
         * The order of parents tokens in the result indicates, which level
		 * they match.
		 * Note that for performance reasons, this method does NOT create
		 * a new array for every combination. Don't rely on the uniqueness
		 * of these arrays.
         * @return ReteToken[] the tokens that are needed for the cross product
		 * */
		   public ReteToken[] getNextCombination();
	
	}

	

}
