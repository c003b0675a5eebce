/*
 * Presents several ReteTokens as one token by passing each query to the tokens in fWrappedTokens,
 * in array order. Lookups by type, reference, engine or class loader return the first non-null
 * answer. Lookups by index treat the wrapped tokens as one concatenated list of facts. Callers
 * must assign the array and call setTotalSize before any query, because the constructor sets
 * neither, and getFactTypes and getNumberOfFacts use the stored total instead of summing sizes.
 */
package com.sap.brms.qrules.network;

/**
 * Wrapper consisting of several ReteTokens
 *
 * ReteTokenWrapper is a wrapper for a list of ReteTokens.
 */
public class ReteTokenWrapper extends ReteToken
{
    /**
     * Assigned directly by callers; every query method dereferences it, so it must be non-null and
     * hold non-null tokens before use.
     */
    public ReteToken[] fWrappedTokens;

    /**
     * Total number of facts in all wrapped tokens
     */
    private int fTotalSize;

    /**
     * This is the actual number of tokens
     */
    private int tokensCount;

    /**
     * Constructor
     * @param wrappedTokensCount
     */
    public ReteTokenWrapper(int wrappedTokensCount)
    {
        // we need a valid SuperClass Constructor, but it must not be used later on
        super(1, 0);
        if (wrappedTokensCount <= 0)
            throw new IllegalArgumentException("wrappedTokensCount has to be >0!!!");

        // Stored only for getTokensCount; nothing here checks it against the length of
        // fWrappedTokens.
        this.tokensCount = wrappedTokensCount;
    }

    /**
     * Getter for the number of actually wrapped tokens
     */
    public int getTokensCount()
    {
        return this.tokensCount;
    }

    /**
     * Setter for the overall fact count
     * @param totalSize
     */
    public void setTotalSize(int totalSize)
    {
        this.fTotalSize = totalSize;
    }

    /* (non-Javadoc)
     * @see com.sap.brms.qrules.network.ReteToken#getFact(java.lang.String)
     */
    public ReteFact getFact(String factType)
    {
        ReteFact retVal = null;

        for (int i=0; i<fWrappedTokens.length; i++)
        {
            // Earlier tokens win: if two wrapped tokens both hold a fact of this type, only the
            // first token's fact is returned.
            retVal = (ReteFact)fWrappedTokens[i].getFact(factType);

            if (retVal != null)
                break;
        }

        return retVal;
    }



    @Override
    public ReteFact getFact(int factIndex)
    {
        ReteFact retVal = null;

        int tot = 0;
        for (int i=0; i<fWrappedTokens.length; i++)
        {
            // tot counts the facts in the tokens before i. Example: with sizes 2 and 3, factIndex
            // 3 fails 3<2, so tot becomes 2; then 3<5 holds and relIndex 1 is read from the second
            // token. An index at or past the sum of sizes returns null.
            if (factIndex < (tot + fWrappedTokens[i].size))
            {
                int relIndex = factIndex - tot;
                retVal = (ReteFact)fWrappedTokens[i].getFact(relIndex);
                break;
            }
            else
            {
                tot = tot + fWrappedTokens[i].size;
            }
        }
        return retVal;
    }



    @Override
    public String getFactType(int factIndex)
    {
        String retVal = null;

        int tot = 0;
        for (int i=0; i<fWrappedTokens.length; i++)
        {
            // Same cumulative index mapping as getFact(int), so a fact and its type resolve
            // through the same token.
            if (factIndex < (tot + fWrappedTokens[i].size))
            {
                int relIndex = factIndex - tot;
                retVal = fWrappedTokens[i].getFactType(relIndex);
                break;
            }
            else
            {
                tot = tot + fWrappedTokens[i].size;
            }
        }
        return retVal;
    }



    @Override
    public String[] getFactTypes()
    {
        // The array length comes from fTotalSize, so it must equal the sum of the wrapped sizes: a
        // smaller value overruns the array, and a larger one leaves trailing nulls.
        String[] retVal = new String[fTotalSize];
        int factIndex = 0;

        for (int i=0; i<fWrappedTokens.length; i++)
        {
            for (int j=0; j<fWrappedTokens[i].size; j++)
            {
                retVal[factIndex++] = fWrappedTokens[i].getFactType(j);
            }
        }
        return retVal;
    }



    @Override
    public int getNumberOfFacts()
    {
        return fTotalSize;
    }



    @Override
    public Object resolveReference(String classType)
    {
        Object retVal = null;

        for (int i=0; i<fWrappedTokens.length; i++)
        {
            retVal = fWrappedTokens[i].resolveReference(classType);

            if (retVal != null)
                break;
        }

        return retVal;
    }



    @Override
    public boolean containsReteFact(ReteFact rf)
    {
        boolean retVal = false;

        for (int i=0; i<fWrappedTokens.length; i++)
        {
            // Returns true as soon as any wrapped token holds the fact; an empty array gives
            // false.
            if (fWrappedTokens[i].containsReteFact(rf))
            {
                retVal = true;
                break;
            }
        }

        return retVal;
    }



    @Override
    public boolean containsReteFact(int id)
    {
        boolean retVal = false;

        for (int i=0; i<fWrappedTokens.length; i++)
        {
            if (fWrappedTokens[i].containsReteFact(id))
            {
                retVal = true;
                break;
            }
        }

        return retVal;
    }



    @Override
    public Rete getEngine()
    {
        Rete retVal = null;

        for (int i=0; i<fWrappedTokens.length; i++)
        {
            // Takes the first non-null engine in array order; it returns null only if every
            // wrapped token reports none.
            retVal = fWrappedTokens[i].getEngine();
            
            if (retVal != null)
                break;
        }

        return retVal;
    }

    @Override
    public ClassLoader getClassLoader()
    {
        ClassLoader retVal = null;
        
        for (int i=0; i<fWrappedTokens.length; i++)
        {
            retVal = fWrappedTokens[i].getClassLoader();
            
            if (retVal != null)
                break;
        }

        return retVal;
    }



    @Override
    public String toString()
    {
        StringBuffer sb = new StringBuffer();
        sb.append("RTW: ");
        for (int i=0; i<fWrappedTokens.length; i++)
        {
            // Each wrapped token is printed with its own toString, one per line.
            sb.append(fWrappedTokens[i]);
            sb.append("\n");
        }
        return sb.toString();
    }
}
