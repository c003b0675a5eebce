/*
 * Keeps a list of model objects whose parent links follow the list: each element added gets the
 * list's own parent (not the list itself) as its parent, and an element leaving the list has its
 * parent cleared if it still points there. Objects that are not model objects are rejected on
 * insertion. Changing the list's parent through setParent passes the new parent to every element.
 */
package com.sap.brms.qrules.rom;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

public class ROMObjectList extends ArrayList implements IROMObject {

    public ROMObjectList( ){}
    
	public ROMObjectList( IROMObject parent ) {
		this.parent = parent;
	}

	public void add(int index, Object element) {
        if( element instanceof IROMObject ){
            ((IROMObject)element).setParent(parent);
            super.add(index,element);
        }else{
            throw new IllegalArgumentException("object is not an instanceof IROMObject");
        }
        
    }

    public boolean add(Object object) {
        if( object instanceof IROMObject ){
            ((IROMObject)object).setParent(parent);
            return super.add(object);
        }else{
            throw new IllegalArgumentException("object is not an instanceof IROMObject");
        }
    }

    public boolean addAll(Collection c) {
        // Parents are set while checking, so if a later element is rejected, earlier ones already
        // have the new parent even though nothing is added.
        Iterator it = c.iterator();
        while(it.hasNext()) {
            Object obj = it.next();
            if(obj instanceof IROMObject){
                ((IROMObject)obj).setParent(parent);
            }else{
                throw new IllegalArgumentException("collection has object that does not implement IROMObject interface");
            }
        }
        return super.addAll(c);
    }

    public void clear( ) {
        for(int i = size() - 1; i >= 0; i--) {
            Object obj = this.get(i);
            if( obj instanceof IROMObject ) {
                IROMObject romObject = (IROMObject)obj;
                // An element whose parent was already changed elsewhere keeps that parent.
                if(romObject.getParent() == parent) {
                    romObject.setParent(null);
                }
            }
        }
        
        super.clear();
	}
    
	public IROMObject getParent( ) {
		return parent;
	}
 
    public Object remove(int index) {
        Object retVal = super.remove(index);
        if(retVal instanceof IROMObject){
            IROMObject romObject = (IROMObject)retVal;
            if(romObject.getParent() == parent) {
                romObject.setParent(null);
            }
            return retVal;
        }else{
            // The element has already been removed from the list when this is thrown.
            throw new IllegalStateException("retVal is not an instance of IROMObject");
        }
    }

	public boolean remove(Object object) {
        boolean retVal = super.remove(object);
        if(retVal){
            if(object instanceof IROMObject){
                IROMObject romObject = (IROMObject)object;
                if(romObject.getParent() == parent) {
                    romObject.setParent(null);
                }
            }else{
                // Reached only after a successful removal, so the list has already lost the
                // element.
                throw new IllegalStateException("object is not an instance of IROMObject");
            }
        }
		return retVal;
	}

	public void setParent( IROMObject parent ) {
		this.parent = parent;
        for(int i = size() - 1; i >= 0; i--) {
            Object obj = this.get(i);
            if( obj instanceof IROMObject ) {
                IROMObject romObject = (IROMObject)obj;
                romObject.setParent(parent);
            }
        }
	}
	
	/**
	 * Transient, so a deserialized list has no parent until setParent is called.
	 */
	private transient IROMObject parent;
}
