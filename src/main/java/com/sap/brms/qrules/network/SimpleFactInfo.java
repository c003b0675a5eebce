package com.sap.brms.qrules.network;

import com.sap.brms.qrules.rom.SimpleFact;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 
 * A class to hold information about facts. 3 types of facts : facts whose kinds don't have a
 * relationship, facts whose kinds have a common parent (for example: ReportItem, Section), and
 * Facts whose kinds are one same kind (for example MultipartNamePart, MultipartSsnPart,
 * MultipartNamePart)
 * 
 */
public class SimpleFactInfo implements Comparable<SimpleFactInfo> {

	/**
	 * These values are also the primary sort key in compareTo, so changing their numeric order
	 * changes how facts are ordered.
	 */
	public static final int NO_KIND = 0;
	public static final int SINGLE_KIND = 1;
	public static final int PARENT_CHILD = 2;
	public static final int COMMON_PARENT = 3;
	public static final int NO_RELATION = 4;
	
	/** Simple fact. */
    private SimpleFact fSimpleFact = null;
	/** Rete. */
    private Rete fRete = null;

   	/** Fact type. */
	private int fType = -1; //0 - no type, 1- single type, 2- parent/child relation, 3- common parent,  4- no relation
    /** Kinds list. */
    private List<String> fKinds = null;
   	/** Single kind. */
    private String fKind = null;
   	/** Most common parent. */
    private String fMostCommonParent = null;
   	/** Whether the most common parent has already been computed. */
	private boolean fIsMostCommonParent = false;
   	/** Family names, used only for the 'no relation' case. */
	private List<String> fFamilies = new ArrayList<String>();
	
    /**
     * Constructor.
     * @param r Rete.
     * @param sf SimpleFact.
     */
    public SimpleFactInfo(Rete r, SimpleFact sf) {
        // Rejected before any use, because the kind collection below walks this fact.
        if (sf == null) {
            throw new IllegalArgumentException("SimpleFact can not be null");
        }

        fRete = r;
        fSimpleFact = sf;
        // The operation gathers the kinds, referenced elements and schema-name-to-xpath lists,
        // which are registered with the Rete before the fact type is decided.
        GetKindRecursiveOperation gkro = new GetKindRecursiveOperation(fRete); //$JL-SEC_INIT$
                                                                           //gkro is only a utility

        fSimpleFact.doRecursive(gkro);
        fKinds = gkro.getKindList();
        fRete.addToAllClassesList(fKinds);
        fRete.addToElementsOfInterest(gkro.getElementsReferenced());
        fRete.addToPossibleXpathsMap(gkro.getSchemaNameVsXPathList());
        if (fKinds.size() == 0) {
        	fType = SimpleFactInfo.NO_KIND;
        } else if (fKinds.size() == 1) {
        	fType = SimpleFactInfo.SINGLE_KIND;
        	fKind = fKinds.get(0);
        	// A single kind is its own most common parent.
        	fMostCommonParent = fKind;
        } else {
            //Sort the kind list
            Collections.sort(fKinds);
            //TODO make this part of kind list sorted order
            String kind = fKinds.get(0);
            // After sorting, the first kind decides the mode: a kind without ':' means plain
            // classes, which are never related to each other.
            if(kind.indexOf(':') < 0){
            	//this is a regular java classes type of filtering case
            	fType = SimpleFactInfo.NO_RELATION;
            }else{
            	// The root is the text before the first '/', e.g. "apo:A/apo:A1" gives "apo:A"; a
            	// kind with no '/' is its own root.
            	String rootKind = kind; // the root kind is taken as the part before any "/" character.
   				int slashIndex = kind.indexOf('/');
            	if(slashIndex > 0){
            		rootKind = kind.substring(0, slashIndex);
            	}
            	// Start by assuming a parent/child chain; each later kind can only weaken this to
            	// COMMON_PARENT or NO_RELATION, never restore it.
            	fType = PARENT_CHILD;
           	//the mode of filtering is an xml case
            	for(int i = 1; i < fKinds.size(); i++){
            		String nextKind = fKinds.get(i);
                	if(nextKind.indexOf(':') < 0){
                		//means not an xml case, so don't check parent case
                		fType = SimpleFactInfo.NO_RELATION;
                		break;
                	}
            		// If a kind does not extend its predecessor, it must at least share the same
            		// root to stay related.
            		if(!nextKind.startsWith(kind)){
                    	String rootNextKind = nextKind; // the root kind is taken as the part before any "/" character.
            			int rslashIndex = nextKind.indexOf('/');
            			if(rslashIndex > 0){
            				rootNextKind = nextKind.substring(0, rslashIndex);
            			}
            			if(!rootNextKind.equals(rootKind)){
            				//different root family so no relation
            				fType = SimpleFactInfo.NO_RELATION;
            				break;
            			}
            			fType = SimpleFactInfo.COMMON_PARENT;
            		}else{
            			// A text prefix counts as a parent only when followed by '/': "apo:A" then
            			// "apo:A/apo:B" keeps the chain, while "apo:A" then "apo:AB" gives
            			// COMMON_PARENT.
            			char c = nextKind.charAt(kind.length());
            			if(c != '/'){
            				fType = SimpleFactInfo.COMMON_PARENT;
            			}
            		}
                	// Each kind is checked against its immediate predecessor, so "apo:A",
                	// "apo:A/apo:B", "apo:A/apo:B/apo:C" remains PARENT_CHILD.
                	kind = nextKind;
            	}
            	// For a chain, the preferred kind is the deepest (last sorted) kind and the parent
            	// is the shortest (first). For NO_RELATION fKind stays null; for COMMON_PARENT the
            	// parent is computed on demand.
            	if (fType == SimpleFactInfo.PARENT_CHILD) {
                	fKind = kind;
                     fMostCommonParent = fKinds.get(0);
            	} 
            }
        }
    }

    /**
     * Getter
     * @return Fact type.
     */
    public int getFactType() {
        
        return fType;
    }

    /**
     * Getter
     * @return Prefered kind.
     */
    public String getPreferedType() {
        
        return fKind;
    }

    /**
     * Getter
     * @return SimpleFact.
     */
    public SimpleFact getSimpleFact() {
        
        return fSimpleFact;
    }

    /**
     * 1- The temporal indices of the kinds. Smaller ones have low ordering.
       2 - If we have a one kind only, and it's the same for both facts, return 0. So if one is 'type
       1' and other 'type 2', the second will have more order 3 - If the ordering so far is alike,
       and the first has a bigger number of kinds, return '+' 4 - If ordering is still the same,
       return the ordering of the lexicographically first kind not matching 5 - Otherwise, return
       0.
     * 
     * @param oFactInfo SimpleFactInfo
     * @return int - The Comparison.
     */
    public int compareTo(SimpleFactInfo oFactInfo) {

    	// Facts of different types order by the type constants, e.g. SINGLE_KIND (1) sorts before
    	// COMMON_PARENT (3).
    	if(fType != oFactInfo.fType){
    		return fType - oFactInfo.fType;
    	}else if(fType == NO_KIND){
    		return 0;
    	}else if(fType == SINGLE_KIND || fType == PARENT_CHILD){
    		// fKind is set by the constructor for both of these types.
    		return fKind.compareTo(oFactInfo.fKind);
    	}else if(fType == COMMON_PARENT){
    		String commonParent = getMostCommonParent();
    		String oCommonParent = oFactInfo.getMostCommonParent();
    		// The operands are reversed, so common parents sort in descending order.
    		int value = oCommonParent.compareTo(commonParent);
    		if(value != 0){
    			return value;
    		}
    		// Fewer kinds sort first. Past this check both lists have the same size, so the index
    		// loop stays in range.
    		value = fKinds.size() - oFactInfo.fKinds.size();
    		if(value != 0){
    			return value;
    		}

            for (int i = 0; i < fKinds.size(); i++) {
                String kind = fKinds.get(i);
                String oKind = oFactInfo.fKinds.get(i);
                value = kind.compareTo(oKind);
                if(value != 0){
                	return value;
                }
            }
            return 0;
    	}else if(fType == NO_RELATION){
    		List<String> families = getFamilyNames();
    		List<String> oFamilies = oFactInfo.getFamilyNames();
    		// NO_RELATION facts order only by family count, then kind count; facts with equal
    		// counts compare as equal whatever their names.
    		int value = families.size() - oFamilies.size();
    		if(value != 0){
    			return value;
    		}
    		value = fKinds.size() - oFactInfo.fKinds.size();
    		if(value != 0){
    			return value;
    		}
    	}
    	return 0;
    }

    /**
     * Get the most common parent of all kinds in the list.
     *
     * @return The most common parent of all kinds in the list.
     */
    public String getMostCommonParent() {
        // Computed once and cached through the flag. For other types the value set by the
        // constructor is returned, which is null for NO_KIND and NO_RELATION.
        if (!fIsMostCommonParent && fType == COMMON_PARENT) {
            fMostCommonParent = fKinds.get(0);
            for (int i = 1; i < fKinds.size(); i++) {
                String kind = fKinds.get(i);
                // The parent is shortened one '/' segment at a time until every kind starts with
                // it. Setting i to 0 rescans from the second kind. E.g. "apo:A/apo:B" and
                // "apo:A/apo:C" give "apo:A".
                if (!kind.startsWith(fMostCommonParent)) {
                	int slashIndex = fMostCommonParent.lastIndexOf('/');
                    if(slashIndex > 0){
                    	fMostCommonParent = fMostCommonParent.substring(0, slashIndex);
                        // restart the scan with the shortened parent
                        i = 0;
                    }else{
                    	// With no '/' left to strip (or only at index 0), the kinds have no common
                    	// parent.
                    	fMostCommonParent = null;
                    	break;
                    }
                }
            }
            fIsMostCommonParent = true;
        }
        return fMostCommonParent;
    }

    /**
     * Get the list of family names. Use only in NO_RELATION case.
     * 
     * @return the list af family names.
     */
    public List<String> getFamilyNames(){
    	// Built only once, because any kinds yield at least one family. For NO_KIND the empty list
    	// is returned, and the returned list is this object's own list.
    	if(fFamilies.isEmpty() && fType != NO_KIND){
    		for(int i = 0; i < fKinds.size(); i++){
    			String kind = fKinds.get(i);
    			int index = kind.indexOf('/');
    			if(index > 0){
    				kind = kind.substring(0, index);
    			}
    			if(!fFamilies.contains(kind)){
    				fFamilies.add(kind);
    			}
    		}
    		// The result holds distinct roots in sorted order.
    		Collections.sort(fFamilies);
    	}
    	return fFamilies;
    }
    
    /**
     * Get List Of Kinds.
     *
     * @return List Of Kinds.
     */
    public List<String> getKinds() {
        
        return fKinds;
    }
}
