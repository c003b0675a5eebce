package com.sap.brms.qrules.rom;

import com.sap.brms.qrules.util.CompareUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * The <tt>TableLayout</tt> class represents the layout of stubs in the business
 * rule defined in the tabular editor. <p><tt>TableLayout</tt> defines the
 * layout of condition stubs and action stubs in the tabular rule defined in
 * BRMS, and then provides methods for accessing these stubs and their
 * layout.</p>
 * 
 */
public class TableLayout implements Serializable, Cloneable {
    /**
     * The column layouts of this <tt>TableLayout</tt>. For condition stubs,
     * either all column layouts are layed out vertically. or they are orgnized
     * hierachically.
     */
    private List fVConditionStubLayouts;
    
    /**
     * The horizontal condition stub.
     */
    private ConditionStubLayout fHConditionStubLayout;
    
    /**
     * Action stubs are allway on the rightside layed out vertically.
     */
    private List fActionStubLayouts;
    
    /**
     * Constructs the TableLayout.
     */
    public TableLayout() {
        // Both lists always exist after construction; clone replaces them with deep copies.
        fVConditionStubLayouts = new ArrayList(2);
        fActionStubLayouts = new ArrayList(2);
        
    }
    
    /**
     * Adds an action stub layout to the right side of this
     * <tt>TableLayout</tt>. If the supplied <tt>ActionStubLayout</tt> is
     * <tt>null</tt>, an <tt>IllegalArgumentException</tt> will be thrown.
     * 
     * @param actionStubLayout
     *            the action stub that is layed out at the right side of all
     *            other action stubs that are added.
     * @throws IllegalArgumentException
     */
    public void addActionStubLayout(ActionStubLayout actionStubLayout) {
        if (actionStubLayout == null) {
            throw new IllegalArgumentException("action stub layout can be null");
        }
        fActionStubLayouts.add(actionStubLayout);
    }
    
    /**
     * Adds an action stub layout at the specified position at the right side of
     * this <tt>TableLayout</tt>. If the supplied <tt>ActionStubLayout</tt>
     * is <tt>null</tt>, an <tt>IllegalArgumentException</tt> will be thrown.
     * 
     * @param actionStubLayout
     *            the action stub that is layed out at the right side of all
     *            other action stubs that are added.
     * @param index
     *            the position where the stub that has to be added will is
     *            inserted in the list of action stubs.
     * @throws IllegalArgumentException
     */
    public void addActionStubLayout(ActionStubLayout actionStubLayout, int index) {
        if (actionStubLayout == null) {
            throw new IllegalArgumentException("action stub layout can be null");
        }
        // An index past the end appends instead of throwing: with size 2, index 5 inserts at
        // position 2. A negative index still throws IndexOutOfBoundsException from List.add.
        if (index > fActionStubLayouts.size()) {
            fActionStubLayouts.add(actionStubLayout);
        } else {
            fActionStubLayouts.add(index, actionStubLayout);
        }
    }
    
    /**
     * Adds the <tt>ConditionStubLayout</tt> as a vertical condition stub at
     * the bottom of this <tt>TableLayout</tt>. If the supplied
     * <tt>ConditionStubLayout</tt> is <tt>null</tt>, or the layout-type for
     * this conditionstub is <tt>horizontal</tt> an
     * <tt>IllegalArgumentException</tt> will be thrown.
     * 
     * @param conditionStubLayout
     *            the condition stub that is layed out at the bottom of all other
     *            vertical condition stubs that are added.
     * @throws IllegalArgumentException
     *             if the layout type for the condition stub is not
     *             <tt>vertical</tt>, if
     *             <tt>conditionStubLayout</tt> is <tt>null</tt> or if it
     *             already exists in this layout
     */
    public void addVerticalConditionStubLayout(
            ConditionStubLayout conditionStubLayout) {
        if (conditionStubLayout == null) {
            throw new IllegalArgumentException(
                    "condition stub layout can not be null");
        }
        // Layout type 0 is the horizontal type here, and horizontal stubs cannot go into the
        // vertical list.
        if (ConditionStubLayout.HORIZONTAL_LAYOUT == conditionStubLayout
                .getLayoutType()) {
            throw new IllegalArgumentException(
                    "Layout type for this condition stub can not be horizontal");
        }
        // Rejects an id already used by any vertical stub or by the horizontal stub, keeping
        // condition stub ids unique across the whole layout.
        boolean canBeAdded = canThisConditionStubLayoutBeAdded(conditionStubLayout);
        if (canBeAdded) {
            fVConditionStubLayouts.add(conditionStubLayout);
        } else {
            throw new IllegalArgumentException(
                    "Duplicate ConditionStubLayout:  This condition stub layout allready exist in this table layout.");
        }
    }
    
    /**
     * Adds the <tt>ConditionStubLayout</tt> as a vertical condition stub at the
     * index position of this <tt>TableLayout</tt>. If the supplied
     * <tt>ConditionStubLayout</tt> is <tt>null</tt>, or the layout-type for
     * this conditionstub is <tt>horizontal</tt> an
     * <tt>IllegalArgumentException</tt> will be thrown.
     * 
     * @param conditionStubLayout
     *            the condition stub that is layed out at the bottom of all other
     *            vertical condition stubs that are added.
     * @param index
     *            the position where the stub that has to be added will is
     *            inserted in the list of condition stubs.
     * @throws IllegalArgumentException if the specified
     *        <tt>conditionStubLayout</tt> is <tt>null</tt>
     */
    public void addVerticalConditionStubLayout(
            ConditionStubLayout conditionStubLayout, int index) {
        if (conditionStubLayout == null) {
            throw new IllegalArgumentException(
                    "condition stub layout can not be null");
        }
        if (ConditionStubLayout.HORIZONTAL_LAYOUT == conditionStubLayout
                .getLayoutType()) {
            throw new IllegalArgumentException(
                    "Layout type for this condition stub can not be horizontal");
        }
        boolean canBeAdded = canThisConditionStubLayoutBeAdded(conditionStubLayout);
        if (canBeAdded) {
            // Same clamping as for action stubs: an index beyond the size appends at the end.
            if (index > fVConditionStubLayouts.size()) {
                fVConditionStubLayouts.add(conditionStubLayout);
            } else {
                fVConditionStubLayouts.add(index, conditionStubLayout);
            }
        } else {
            throw new IllegalArgumentException(
                    "Duplicate ConditionStubLayout:  This condition stub layout allready exist in this table layout.");
        }
    }
    
    /**
     * Clones the a new instance for this. Make a deep copy of the object and
     * return the clone.
     * 
     * @return a clone of this instance.
     */
    public Object clone() throws CloneNotSupportedException {
        // Deep copy: both lists are copied through CloneUtil, and the horizontal stub is cloned
        // only when set. Otherwise the copy keeps the null from super.clone.
        TableLayout tLayout = (TableLayout) super.clone();
        tLayout.fVConditionStubLayouts = CloneUtil
                .cloneConditionStubLayoutsList(fVConditionStubLayouts);
        if (fHConditionStubLayout != null) {
            tLayout.fHConditionStubLayout = (ConditionStubLayout) fHConditionStubLayout
                    .clone();
        }
        tLayout.fActionStubLayouts = CloneUtil
                .cloneActionStubLayoutsList(fActionStubLayouts);
        return tLayout;
    }
    
    /**
     * Visit order is the table, then the horizontal stub, then vertical stubs in list order, then
     * action stubs in list order.
     */
    public void doRecursive(RecursiveOperation operation) {
        operation.operateOnTableLayout(this);
        if (fHConditionStubLayout != null) {
            fHConditionStubLayout.doRecursive(operation);
        }
        for (int i = 0; i < fVConditionStubLayouts.size(); i++) {
            ConditionStubLayout csLayout = (ConditionStubLayout) fVConditionStubLayouts
                    .get(i);
            csLayout.doRecursive(operation);
        }
        for (int i = 0; i < fActionStubLayouts.size(); i++) {
            ActionStubLayout asLayout = (ActionStubLayout) fActionStubLayouts
                    .get(i);
            asLayout.doRecursive(operation);
        }
    }
    
    /**
     * Indicates whether some other object is "equal to" this one.
     * 
     * @param tableLayout
     *            the reference object with which to compare.
     * @return true if the argument is a <tt>TableLayout</tt> with equal
     *         horizontal, vertical and action stub layouts.
     */
    public boolean equals(Object tableLayout) {
        if (tableLayout instanceof TableLayout) {
            if (this == tableLayout) {
                return true;
            } else {
                TableLayout tLayout = (TableLayout) tableLayout;
                
                // horizontal condition stub layout
                ConditionStubLayout hcsl1 = this.getHorizontalConditionStubLayout();
                ConditionStubLayout hcsl2 = tLayout
                        .getHorizontalConditionStubLayout();
                // compareObjects is applied to the horizontal stubs, which may be null on either
                // side.
                boolean isEquals = CompareUtil.compareObjects(hcsl1, hcsl2);
                
                // vertical ConditionStubLayouts
                int vcslCount1 = this.getVerticalConditionStubLayoutCount();
                int vcslCount2 = tLayout.getVerticalConditionStubLayoutCount();
                isEquals = isEquals && vcslCount1 == vcslCount2;
                // Stubs are compared position by position, so the same stubs in a different order
                // are not equal. The loop stops at the first mismatch.
                for (int i = 0; i < vcslCount1 && isEquals; i++) {
                    ConditionStubLayout csl1 = this
                            .getVerticalConditionStubLayoutAt(i);
                    ConditionStubLayout csl2 = tLayout
                            .getVerticalConditionStubLayoutAt(i);
                    isEquals = isEquals && CompareUtil.compareObjects(csl1, csl2);
                }
                
                // ActionStubLayouts
                int aslCount1 = this.getActionStubLayoutCount();
                int aslCount2 = tLayout.getActionStubLayoutCount();
                isEquals = isEquals && aslCount1 == aslCount2;
                for (int i = 0; i < aslCount1 && isEquals; i++) {
                    ActionStubLayout asl1 = this.getActionStubLayoutAt(i);
                    ActionStubLayout asl2 = tLayout.getActionStubLayoutAt(i);
                    isEquals = isEquals && CompareUtil.compareObjects(asl1, asl2);
                }
                return isEquals;
            }
        }
        
        return false;
    }
    
    /**
     * Gets the <tt>ActionStubLayout</tt> at the specified index of this
     * <tt>TableLayout</tt>
     * 
     * @param index
     *            the position of the <tt>ActionStubLayout</tt> in this
     *            <tt>TableLayout</tt>.
     * @return the <tt>ActionStubLayout</tt> at the specified index in this
     *         <tt>TableLayout</tt>.
     * @throws IndexOutOfBoundsException -
     *             if this <tt>TableLayout</tt> does not contain an
     *             <tt>ActionStubLayout</tt> at the specified index
     *             specified.
     */
    public ActionStubLayout getActionStubLayoutAt(int index) {
        return (ActionStubLayout) fActionStubLayouts.get(index);
    }
    
    /**
     * Gets the number of action stubs in the TableLayout.
     * 
     * @return the number of action stubs added to this layout.
     */
    public int getActionStubLayoutCount() {
        return fActionStubLayouts.size();
    }
    
    /**
     * Gets the <tt>ConditionStubLayout</tt> with the specified conditionStubId.
     * 
     * @param conditionStubId
     *            the conditionStubId
     * @return the <tt>ConditionStubLayout</tt> with the specified
     *         <tt>conditionStubId</tt>
     */
    public ConditionStubLayout getConditionStubLayout(String conditionStubId) {
        if (conditionStubId == null) {
            throw new IllegalArgumentException("conditionStubId can not be null");
        }
        // Blank ids such as "  " are rejected, as well as null.
        if (conditionStubId.trim().length() == 0) {
            throw new IllegalArgumentException(
                    "conditionStubId can not be blank String");
        }
        // The horizontal stub is checked before the vertical ones; null is returned when no stub
        // has the id. Stored stubs must have non-null ids.
        if (fHConditionStubLayout != null) {
            String hCsId = fHConditionStubLayout.getConditionStubId();
            if (hCsId.equals(conditionStubId)) {
                return fHConditionStubLayout;
            }
        }
        for (int i = 0; i < fVConditionStubLayouts.size(); i++) {
            ConditionStubLayout temp = (ConditionStubLayout) fVConditionStubLayouts
                    .get(i);
            String tempId = temp.getConditionStubId();
            if (tempId.equals(conditionStubId)) {
                return temp;
            }
        }
        return null;
    }
    
    /**
     * Gets the horizontal condition stub layout if available.
     * 
     * 
     * @return the horizontal condition stub layout if set to this
     *         <tt>TableLayout</tt>.
     */
    public ConditionStubLayout getHorizontalConditionStubLayout() {
        return fHConditionStubLayout;
    }
    
    /**
     * Gets the <tt>ConditionStub</tt> at the specified position of this
     * <tt>TableLayout</tt>
     * 
     * @param index
     *            the position of the <tt>ConditionStub</tt> in this
     *            <tt>TableLayout</tt>.
     * @return the <tt>ConditionStub</tt> at the specified index in this
     *         <tt>TableLayout</tt>.
     * @throws IndexOutOfBoundsException -
     *             if this <tt>TableLayout</tt> does not contain an
     *             <tt>ConditionStub</tt> at the specified position that was
     *             specified.
     */
    public ConditionStubLayout getVerticalConditionStubLayoutAt(int index) {
        return (ConditionStubLayout) fVConditionStubLayouts.get(index);
    }
    
    /**
     * Gets the number of vertical condition stubs in the TableLayout.
     * 
     * @return the number of vertical condition stubs added to this layout.
     */
    public int getVerticalConditionStubLayoutCount() {
        return fVConditionStubLayouts.size();
    }
    
    /**
     * Indicates whether the horizontal ConditionStub is added to this
     * <tt>TableLayout</tt> or not.
     * 
     * @return a boolean indicating whether the horizontal ConditionStub is added
     *         to this <tt>TableLayout</tt> or not.
     */
    public boolean hasHorizontalConditionStub() {
        return fHConditionStubLayout != null;
    }
    
    /**
     * Removes all action stub layouts with the given id from this
     * <tt>TableLayout</tt>.
     * 
     * @param actionStubId
     *            The id of the action stub layouts that will be removed from
     *            the <tt>TableLayout</tt>.
     */
    public void removeActionStubLayout(String actionStubId) {
        // Removes every matching layout, not just the first. The iterator's remove avoids
        // ConcurrentModificationException. actionStubId must not be null.
        Iterator it = fActionStubLayouts.iterator();
        while (it.hasNext()) {
            ActionStubLayout asl = (ActionStubLayout)it.next();
            String asliStubId = asl.getActionStubId();
            if (actionStubId.equals(asliStubId)) {
                it.remove();
            }
        }
    }
    
    /**
     * Removes the action stub at the specified index from this
     * <tt>TableLayout</tt>.
     * 
     * @param index
     *            the position of the <tt>ActionStubLayout</tt> that will be
     *            removed from this <tt>TableLayout</tt>.
     * @throws IndexOutOfBoundsException -
     *             if this <tt>TableLayout</tt> does not contain an
     *             ActionStubLayout at the specified position.
     */
    public void removeActionStubLayoutAt(int index) {
        fActionStubLayouts.remove(index);
    }
    
    /**
     * Removes the <tt>ConditionStubLayout</tt> with the specified
     * <tt>conditionStubId</tt> from this <tt>TableLayout</tt>. If
     * <tt>conditionStubId</tt> is <tt>null</tt> or
     * <tt>conditionStubId</tt> is empty an
     * IllegalArgumentException will be thrown
     * 
     * @param conditionStubId
     *            The name of the <tt>conditionStubLayout</tt> that will be
     *            removed from this <tt>TableLayout</tt>.
     */
    public void removeConditionStubLayout(String conditionStubId) {
        if (conditionStubId == null) {
            throw new IllegalArgumentException("conditionStubId can not be null");
        }
        if (conditionStubId.trim().length() == 0) {
            throw new IllegalArgumentException(
                    "conditionStubId can not be blank String");
        }
        // Only the first match is removed, horizontal first; an unknown id changes nothing.
        if (fHConditionStubLayout != null) {
            String hCsId = fHConditionStubLayout.getConditionStubId();
            if (hCsId.equals(conditionStubId)) {
                fHConditionStubLayout = null;
                return;
            }
        }
        for (int i = 0; i < fVConditionStubLayouts.size(); i++) {
            ConditionStubLayout temp = (ConditionStubLayout) fVConditionStubLayouts
                    .get(i);
            String tempId = temp.getConditionStubId();
            if (tempId.equals(conditionStubId)) {
                removeVerticalConditionStubLayoutAt(i);
                return;
            }
        }
    }
    
    /**
     * Removes the vertical condition stub layout at the specified index from
     * this <tt>TableLayout</tt>.
     * 
     * @param index
     *            the position of the <tt>ConditionStubLayout</tt> that will be
     *            removed from this <tt>TableLayout</tt>.
     * @throws IndexOutOfBoundsException -
     *             if this <tt>TableLayout</tt> does not contain a
     *             ConditionStubLayout at the specified position.
     */
    public void removeVerticalConditionStubLayoutAt(int index) {
        fVConditionStubLayouts.remove(index);
    }
    
    /**
     * Sets the horizontal condition stublayout.
     * 
     * @param conditionStubLayout
     *            the new horizontal ConditionStub.
     */
    public void setHorizontalConditionStubLayout(
            ConditionStubLayout conditionStubLayout) {
        // null clears the horizontal stub; any non-null stub must have layout type 0. Here no
        // duplicate-id check against the vertical stubs is made.
        if (conditionStubLayout != null
                && ConditionStubLayout.HORIZONTAL_LAYOUT != conditionStubLayout
                        .getLayoutType()) {
            throw new IllegalArgumentException(
                    "Layout type for this condition stub is not horizontal");
        }
        
        fHConditionStubLayout = conditionStubLayout;
    }
    
    private boolean canThisConditionStubLayoutBeAdded(
            ConditionStubLayout conditionStubLayout) {
        // Existing stubs must have non-null ids, since equals is called on them.
        String conditionStubId = conditionStubLayout.getConditionStubId();
        for (int i = 0; i < fVConditionStubLayouts.size(); i++) {
            ConditionStubLayout temp = (ConditionStubLayout) fVConditionStubLayouts
                    .get(i);
            String temId = temp.getConditionStubId();
            if (temId.equals(conditionStubId)) {
                return false;
            }
        }
        
        ConditionStubLayout hcsl = this.getHorizontalConditionStubLayout();
        if (hcsl != null) {
            String hcslId = hcsl.getConditionStubId();
            if (hcslId.equals(conditionStubId)) {
                return false;
            }
        }
        return true;
    }
}
