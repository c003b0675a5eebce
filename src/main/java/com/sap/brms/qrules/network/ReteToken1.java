/*
 * Represents a token in two parts. Plain facts are kept in parallel type and fact arrays. XML
 * facts are grouped into HierarchicalReteToken families, keyed by the text of their type before
 * the first '/'. addFact sends each fact to one part, and the lookup, count, equality, merge-check
 * and merge methods read the plain arrays first and then the families in list order. Types and
 * family names are interned on insertion and compared with ==, so names passed to
 * getFamilyReteToken must be interned to match. addFamily and addFact keep at most one family per
 * name by replacing an existing entry.
 */
package com.sap.brms.qrules.network;

import com.sap.brms.qrules.engine.RuleEngine;

import java.util.ArrayList;
import java.util.List;

public class ReteToken1 extends ReteToken {

    private static final ClassLoader MY_CLASSLOADER = RuleEngine.class
            .getClassLoader();
    /**
     * The arrays start with five slots and grow by five whenever full; e.g. adding the sixth plain
     * fact grows them from 5 to 10.
     */
    private static int INITIAL_SIZE = 5;
    private static int SIZE_INCREMENT = 5;
    private String[] types = null;
    private ReteFact[] facts = null;
    private List<HierarchicalReteToken> families = null;
    /**
     * Count of plain facts held in types and facts; slots from this index up are unused.
     */
    private int size = 0;

    private ReteToken1(int tag) {
        this(tag, INITIAL_SIZE);
    }

    private ReteToken1(int tag, int arraySize) {
        super(tag);
        // Requested sizes below five are raised to five, so the arrays are never shorter than
        // INITIAL_SIZE.
        if (arraySize < INITIAL_SIZE)
            arraySize = INITIAL_SIZE;
        types = new String[arraySize];
        facts = new ReteFact[arraySize];
        families = new ArrayList<HierarchicalReteToken>();
    }

    public ReteToken1(HierarchicalReteToken reteToken, int tag) {
        this(tag, INITIAL_SIZE);
        addFamily(reteToken);
        this.setFactResolver(reteToken.getFactResolver());
    }

    public ReteToken1(ReteFact reteFact, String factType, int tag) {
        this(tag);
        // A null type or fact leaves the token empty instead of failing.
        if ((factType == null) || (reteFact == null))
            return;
        addFact(factType, reteFact);
    }

    public ReteToken1(ReteToken1 reteToken, int tag) {
        this(tag, reteToken.types.length);
        // The full backing arrays are copied, unused slots included, and size is copied after
        // them. The family list is new, but its HierarchicalReteToken elements are shared with the
        // source token.
        System.arraycopy(reteToken.types, 0, types, 0, reteToken.types.length);
        System.arraycopy(reteToken.facts, 0, facts, 0, reteToken.facts.length);
        families.addAll(reteToken.families);
        size = reteToken.size;
        this.setFactResolver(reteToken.getFactResolver());
    }

    public ReteToken1(List<HierarchicalReteToken> families, int tag) {
        this(tag);
        for (int i = 0; i < families.size(); i++) {
            HierarchicalReteToken familyToken = families
                    .get(i);
            addFamily(familyToken);
            // The first family's resolver is kept; a later family's resolver is used only while
            // none has been set.
            if (this.getFactResolver() == null) {
                this.setFactResolver(familyToken.getFactResolver());
            }
        }
    }

    public ReteFact getFact(String type) {
        if (type == null)
            return null;
        // Interned so that the == comparison can match the stored types, which addFact also
        // interns.
        type = type.intern();
        for (int i = 0; i < size; i++) {
            if (types[i] == type)
                return facts[i];
        }
        // A type without ':' is looked for only among plain facts. Otherwise the family is named
        // by the text before the first '/', or by the whole type when there is no '/' or it comes
        // first.
        int index = type.indexOf(':');
        if (index < 0)
            return null; // something wrong.
        String familyName = type;
        index = familyName.indexOf('/');
        if (index > 0) {
            familyName = familyName.substring(0, index).intern();
        }
        HierarchicalReteToken familyReteToken = getFamilyReteToken(familyName);
        if (familyReteToken != null) {
            return familyReteToken.getFact(type);
        }
        return null;
    }

    public ReteFact getFact(int index) {
        if (index < size)
            return facts[index];
        // indexes beyond the own facts continue through the families in order
        index -= size;
        // Example: with 2 plain facts and families of 3 and 4 facts, index 6 becomes 4. The first
        // family is skipped because 4 - 0 is not below 3, and the second family's fact at position
        // 1 is returned. An index past all facts gives null.
        int curIndex = 0;
        for (int i = 0; i < families.size(); i++) {
            HierarchicalReteToken familyToken = families.get(i);
            if (index - curIndex < familyToken.getNumberOfFacts()) {
                return familyToken.getFact(index - curIndex);
            }
            curIndex += familyToken.getNumberOfFacts();
        }
        return null;
    }

    public String getFactType(int index) {
        ReteFact reteFact = getFact(index);
        if (reteFact == null) {
            return null;
        } else if (reteFact instanceof XmlReteFact) {
            return ((XmlReteFact) reteFact).getFactType();
        } else {
            return reteFact.getFactType();
        }
    }

    public String[] getFactTypes() {
        int arrSize = getNumberOfFacts();
        // The layout matches getFact(int): plain types first, then each family's types in list
        // order. The array length comes from getNumberOfFacts, so each family's fact count must
        // equal the length of its getFactTypes.
        String[] factTypes = new String[arrSize];
        int destPos = 0;
        System.arraycopy(types, 0, factTypes, destPos, size);
        destPos += size;
        for (int i = 0; i < families.size(); i++) {
            HierarchicalReteToken familyToken = families.get(i);
            String[] xmlTypes = familyToken.getFactTypes();
            System.arraycopy(xmlTypes, 0, factTypes, destPos, xmlTypes.length);
            destPos += xmlTypes.length;
        }
        return factTypes;
    }

    public int getNumberOfFacts() {
        int noOfFacts = size;
        for (int i = 0; i < families.size(); i++) {
            HierarchicalReteToken familyToken = families.get(i);
            noOfFacts += familyToken.getNumberOfFacts();
        }
        return noOfFacts;
    }

    /**
     * 
     * @param classType
     * @return
     */
    public Object resolveVariable(String classType) {
        ReteFact reteFact = getFact(classType);
        // Gives the underlying business object of the matching fact, or null when no fact of that
        // type is held.
        return reteFact == null ? null : reteFact.getFact();
    }

    /**
     * Containment check for the {@code ReteFact} object.
     * 
     * @param rf
     *            {@code ReteFact} to be checked for containment.
     * @return {@code true} if the {@code ReteFact} is contained in the
     *         {@code ReteToken1} object, {@code false} otherwise.
     */
    public boolean containsReteFact(ReteFact rf) {
        // Plain facts are matched only by identity against this token's own arrays. XML facts are
        // looked up only in the family derived from their type, never among the plain facts.
        if (!(rf instanceof XmlReteFact)) {
            for (int i = 0; i < size; i++) {
                if (facts[i] == rf)
                    return true;
            }
            return false;
        }
        XmlReteFact xmlFact = (XmlReteFact) rf;
        String xPath = xmlFact.getFactType();
        String familyName = xPath;
        int index = familyName.indexOf('/');
        if (index > 0) {
            // Interned because getFamilyReteToken compares names with ==.
            familyName = familyName.substring(0, index).intern();
        }
        HierarchicalReteToken familyToken = getFamilyReteToken(familyName);
        if (familyToken != null) {
            return familyToken.containsReteFact(xmlFact);
        }
        return false;
    }

    public boolean contains(HierarchicalReteToken reteToken) {
        if (reteToken == null)
            return false;
        HierarchicalReteToken familyToken = getFamilyReteToken(reteToken
                .getFamilyName());
        if (familyToken == null)
            return false;
        return familyToken.contains(reteToken);
    }

    public boolean equals(Object object) {
        ReteToken1 reteToken = null;
        if (object instanceof ReteToken1)
            reteToken = (ReteToken1) object;
        if (reteToken == null)
            return false;
        // Plain facts are compared by identity after the counts are checked, and their order is
        // ignored. Families are paired by name, and a family missing in the other token is passed
        // to equals as null.
        if (reteToken.size != size)
            return false;
        for (int i = 0; i < size; i++) {
            if (!reteToken.containsReteFact(facts[i])) {
                return false;
            }
        }
        if (families.size() != reteToken.families.size())
            return false;
        for (int i = 0; i < families.size(); i++) {
            HierarchicalReteToken familyToken = families
                    .get(i);
            HierarchicalReteToken oFamilyToken = reteToken
                    .getFamilyReteToken(familyToken.getFamilyName());
            if (!familyToken.equals(oFamilyToken))
                return false;
        }
        return true;
    }

    public Rete getEngine() {
        // Uses the first plain fact's engine if there is one, otherwise the engine of the first
        // family that holds any facts.
        if (size > 0) {
            return facts[0].getEngine();
        }
        for (int i = 0; i < families.size(); i++) {
            HierarchicalReteToken familyReteToken = families.get(i);
            if (familyReteToken.getNumberOfFacts() > 0) {
                return familyReteToken.getEngine();
            }
        }
        return null;
    }

    public ClassLoader getClassLoader() {
        // Only plain facts are consulted. The first non-null loader that differs from RuleEngine's
        // loader is returned; otherwise RuleEngine's loader is returned.
        for (int i = 0; i < size; i++) {
            ClassLoader loader = facts[i].getFact().getClass()
                    .getClassLoader();
            if (loader != null && loader != MY_CLASSLOADER)
                return loader;
        }
        return MY_CLASSLOADER;
    }

    public boolean canMerge(ReteToken reteToken) {
        if (reteToken instanceof HierarchicalReteToken)
            return canMerge((HierarchicalReteToken) reteToken);
        else if (reteToken instanceof ReteToken1)
            return canMerge((ReteToken1) reteToken);
        // Any other ReteToken kind, EmptyReteToken included, is reported as not mergeable.
        return false;
    }

    public boolean canMerge(HierarchicalReteToken reteToken) {
        if (reteToken == null)
            return false;
        String familyName = reteToken.getFamilyName();
        HierarchicalReteToken familyToken = getFamilyReteToken(familyName);
        // With no family of that name here there is nothing to conflict with, so the merge is
        // allowed.
        return familyToken == null ? true : familyToken.canMerge(reteToken);
    }

    public boolean canMerge(ReteToken1 reteToken) {
        if (reteToken == null)
            return false;
        for (int i = 0; i < size; i++) {
            String type = types[i];
            for (int j = 0; j < reteToken.size; j++) {
                String oType = reteToken.types[j];
                // Two plain facts conflict when they share an interned type but are different
                // objects; e.g. type T holding X here and Y there blocks the merge, while X in
                // both passes.
                if (oType == type && facts[i] != reteToken.facts[j]) {
                    return false;
                }
            }
        }
        for (int i = 0; i < families.size(); i++) {
            HierarchicalReteToken familyToken = families.get(i);
            String familyName = familyToken.getFamilyName();
            HierarchicalReteToken oFamilyToken = reteToken
                    .getFamilyReteToken(familyName);
            // A family found in only one of the tokens never blocks a merge; for a shared name,
            // the other token's family decides.
            if (oFamilyToken != null && !oFamilyToken.canMerge(familyToken,
                    null)) {
                return false;
            }
        }
        return true;
    }

    public ReteToken merge(ReteToken reteToken) {
        if (reteToken instanceof HierarchicalReteToken)
            return merge((HierarchicalReteToken) reteToken);
        else if (reteToken instanceof ReteToken1)
            return merge((ReteToken1) reteToken);
        else if (reteToken instanceof EmptyReteToken)
            return new ReteToken1(this, getTag());
        // An EmptyReteToken yields a copy of this token, and any other kind falls back to the
        // superclass merge.
        return super.merge(reteToken);
    }

    public ReteToken1 merge(ReteToken1 reteToken) {
        // The copy starts from the argument, then this token's plain facts and families are
        // appended. addFact does no duplicate check on plain facts, while families of the same
        // name are merged through addFamily.
        ReteToken1 newToken = new ReteToken1(reteToken, getTag());
        for (int i = 0; i < size; i++) {
            newToken.addFact(types[i], facts[i]);
        }
        for (int i = 0; i < families.size(); i++) {
            newToken.addFamily(families.get(i));
        }
        return newToken;
    }

    public ReteToken1 merge(HierarchicalReteToken reteToken) {
        // The incoming family is merged into this token's family of the same name, if there is
        // one, inside a copy, so this token is not changed.
        ReteToken1 newToken = new ReteToken1(this, getTag());
        newToken.addFamily(reteToken);
        return newToken;
    }

    public HierarchicalReteToken getFamilyReteToken(String familyName) {
        for (int i = 0; i < families.size(); i++) {
            HierarchicalReteToken reteToken = families
                    .get(i);
            // Identity comparison, so familyName must be an interned string to match.
            if (reteToken.getFamilyName() == familyName) {
                return reteToken;
            }
        }
        return null;
    }

    private void addFamily(HierarchicalReteToken reteToken) {
        if (reteToken == null)
            return;
        String familyName = reteToken.getFamilyName();
        HierarchicalReteToken familyToken = getFamilyReteToken(familyName);
        if (familyToken != null) {
            families.remove(familyToken);
            // The existing family is removed and replaced by its merge with the incoming one,
            // which keeps one entry per name and moves that entry to the end of the list.
            reteToken = (HierarchicalReteToken) familyToken.merge(reteToken);
        }
        families.add(reteToken);
    }

    private void addFact(String factType, ReteFact fact) {
        // Interned so that later == comparisons in getFact and canMerge can match.
        factType = factType.intern();
        if (fact instanceof XmlReteFact) {
            XmlReteFact xmlFact = (XmlReteFact) fact;
            String xPath = xmlFact.getFactType();
            if (xPath == null) { // this should never happen, if everything is on
                // track.
                xPath = factType;
            }
            String familyName = xPath;
            int index = familyName.indexOf('/');
            if (index > 0) {
                familyName = familyName.substring(0, index);
            }
            familyName = familyName.intern();
            HierarchicalReteToken familyToken = getFamilyReteToken(familyName);
            if (familyToken != null) {
                families.remove(familyToken);
                // The existing family is rebuilt with the new fact, keeps its own tag and moves to
                // the end of the list; a new family takes this token's tag instead.
                familyToken = new HierarchicalReteToken(familyToken, xmlFact,
                        familyToken.getTag());
            } else {
                familyToken = new HierarchicalReteToken(familyName, xmlFact,
                        getTag());
            }
            families.add(familyToken);
        } else {
            if (types.length == size) {
                // Grows only when every slot is used, adding SIZE_INCREMENT slots each time.
                expandSize();
            }
            types[size] = factType;
            facts[size] = fact;
            size++;
        }
    }

    private void expandSize() {
        // Both arrays are copied into new ones five slots longer; e.g. length 10 becomes 15, and
        // the first 10 entries keep their positions.
        int newSize = types.length + SIZE_INCREMENT;
        String[] newTypes = new String[newSize];
        ReteFact[] newFacts = new ReteFact[newSize];
        System.arraycopy(types, 0, newTypes, 0, types.length);
        System.arraycopy(facts, 0, newFacts, 0, facts.length);
        types = newTypes;
        facts = newFacts;
    }
}
