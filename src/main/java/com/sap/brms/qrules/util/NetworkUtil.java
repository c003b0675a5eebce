package com.sap.brms.qrules.util;

import com.sap.brms.commons.logging.LogManager;
import com.sap.brms.commons.logging.Logger;
import com.sap.brms.qrules.rom.AndFact;
import com.sap.brms.qrules.rom.Fact;
import com.sap.brms.qrules.rom.OrFact;
import com.sap.brms.qrules.rom.SimpleFact;

import java.util.Iterator;
import java.util.Vector;

/**
 * Provides utility methods to analyze networks.
 */
public class NetworkUtil {

    private static final Logger logger = LogManager.getLogger(NetworkUtil.class);

    
    private NetworkUtil() {
        //do not create instances of this class
    }
    
    /**
     * Returns all non-simple facts in the given network. For an <code>AndFact
     * </code> or an <code>OrFact</code> all sub-facts which are not
     * <code>SimpleFacts</code> are preserved.
     * 
     * @param fact
     *            The fact
     * @return The network containing all preserved sub-facts.
     */
    public static final Fact getNonSimpleFacts(Fact fact) {
        Fact retVal = null;

        if (fact == null) {
            throw new IllegalArgumentException("fact cannot be null");
        }

        if (fact.getType() == Fact.SIMPLE_FACT) {
            // A simple fact has no sub-facts, so there is nothing non-simple to return.
            return null;
        }
        
        if (fact.getType() == Fact.AND_FACT) {
            retVal = new AndFact();
        }
        else if (fact.getType() == Fact.OR_FACT) {
            retVal = new OrFact();
        }

        // Only direct children are checked. A nested And or Or fact is passed to addFact whole,
        // together with any simple facts inside it.
        Iterator it = fact.getFactVector().iterator();
        Fact subFact;
        while (it.hasNext()) {
            subFact = (Fact)it.next();
            if (subFact.getType() != Fact.SIMPLE_FACT) {
                retVal.addFact(subFact);
            }
        }

        // An empty result is reported as null rather than as an empty And or Or fact.
        if (retVal.getFactVector().size() == 0) {
            retVal = null;
        }

        return retVal;
    }

    /**
     * Returns all <code>SimpleFacts</code> in the given network restructured
     * such as to be processed by the QuickRules engine. For an <code>AndFact
     * </code>
     * or an <code>OrFact</code> all sub-facts which are <code>SimpleFacts
     * </code> are preserved.
     * 
     * @param fact The fact
     * @return The network containing all preserved sub-facts. 
     */
    public static Fact getSimpleFacts(Fact fact) {
        Fact retVal = null;

        if (fact == null) {
            throw new IllegalArgumentException("fact cannot be null");
        }

        if (fact.getType() == Fact.SIMPLE_FACT) {
            // A lone simple fact is wrapped in a new AndFact, so callers always get a compound
            // fact back.
            retVal = new AndFact();
            retVal.addFact(fact);
            return retVal;
        }
        
        if (fact.getType() == Fact.AND_FACT) {
            retVal = new AndFact();
        }
        else if (fact.getType() == Fact.OR_FACT) {
            retVal = new OrFact();
        }

        Iterator it = fact.getFactVector().iterator();
        Fact subFact;
        while (it.hasNext()) {
            subFact = (Fact)it.next();
            if (subFact.getType() == Fact.SIMPLE_FACT) {
                retVal.addFact(subFact);
            }
        }

        // An empty result is reported as null here as well, e.g. for an OrFact whose children are
        // all compound.
        if (retVal.getFactVector().size() == 0) {
            retVal = null;
        }

        return retVal;
    }

    /**
     * Inverts a fact such as <code>AndFacts</code> or the <code>
     * OrFacts</code>
     * will exchange their types. <code>SimpleFacts</code> will have their
     * <code>Comparator</code>s exchanged by the opposite comparator as the
     * result of the <code>Comparator.getOppositeComparator(Comparator)</code>
     * call. For inverting the sub-facts the method gets invoked recursively.
     * 
     * @param fact
     *            The fact to be inverted.
     * @return The inverted fact.
     */
    public static Fact invertFact(Fact fact) {
        Fact retVal = null;

        // Inversion swaps And and Or, so NOT(a AND b) becomes (NOT a) OR (NOT b).
        if (fact.getType() == Fact.AND_FACT) {
            retVal = new OrFact();
        } else if (fact.getType() == Fact.OR_FACT) {
            retVal = new AndFact();
        } else if (fact.getType() == Fact.SIMPLE_FACT) {
            SimpleFact sFact = (SimpleFact) fact;
            try {
                // The opposite comparator is set on the clone, so the simple fact that was passed
                // in keeps its comparator.
                sFact = (SimpleFact) sFact.clone();
            } catch (CloneNotSupportedException ex) {
                logger.fatal("Unable to clone SimpleFact: "
                    + ex.getMessage(), ex);
                throw new RuntimeException("Unable to clone SimpleFact: "
                    + ex.getMessage());
            }
            sFact.setComparator(Comparator
                .getOppositeComparator(sFact.getComparator()));
            retVal = sFact;
        }

        if (fact.getType() != Fact.SIMPLE_FACT) {
            Vector childFacts = fact.getFactVector();
            Fact childFact = null;
            for (int i = 0; i < childFacts.size(); i++) {
                childFact = (Fact) childFacts.get(i);
                // Each child is inverted recursively, so the result is a new tree of the same
                // shape with every level swapped.
                retVal.addFact(invertFact(childFact));
            }
        }

        return retVal;
    }

}
