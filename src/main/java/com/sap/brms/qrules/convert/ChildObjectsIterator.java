package com.sap.brms.qrules.convert;

import java.util.ArrayList;
import java.util.List;
import java.util.NoSuchElementException;

/**
 * An iterator over a collection of converted objects, paired with the name of the elements
 * from the XML document from which the objects were created, eg:
 * <pre>
 * &lt;xyzList&gt;
 *  &lt;xyz&gt;
 *  &lt;xyz&gt;
 * &lt;/xyzList&gt;
 * </pre>
 * Here <i>xyz</i> is the element name stored with each converted child object.
 * <p>
 * Objects of this class are meant to be constructed and used by 
 * {@link com.sap.brms.qrules.convert.ConversionHandler ConversionHandler}s, and returned objects 
 * are considered immutable.</p>
 * <p>The iteration order is that in which the objects were added.</p> 
 */
public class ChildObjectsIterator {

	/**
	 * Class used to store one object and the name of its corresponding DOM element.
	 */
	public static class Entry {
		private Object obj;
		private String elementName;
		
		/**
		 * Package-private, so only classes in this package create entries.
		 */
		Entry(String elemName, Object obj) {
			elementName = elemName;
			this.obj = obj;
		}
		
		public String getElementName() {
			return elementName;
		}
		
		public Object getObject() {
			return obj;
		}	
	} // eof nested class

/**
 * elemNames and objects are parallel lists: position i in both describes the i-th child added.
 */
private List elemNames;
private List objects;
/**
 * Only ever increases. Entries are never removed, so an exhausted iterator stays exhausted until
 * more entries are added.
 */
private int index = 0; //current position in collection

/**
 * Creates an empty iterator (i.e., it will contain no objects). 
 */
public ChildObjectsIterator() {
	elemNames = new ArrayList(20);
	objects = new ArrayList(20); 
}


/**
 * Adds an object to the internal collection. 
 * @param elemName  Name of the element from which this object was created 
 * ({@code null} not permitted).
 * @param converted  The converted object (may be {@code null}).
 */
public synchronized void add(String elemName, Object converted) {
	if (elemName == null) {
		throw new IllegalArgumentException("element name cannot be null");
	}
	
	elemNames.add(elemName);
	// A null object is stored as it is, which keeps both lists the same length.
	objects.add(converted);
}


/**
 * Returns the next entry in this iterator. Object of this 
 * class may be modified by multiple threads.
 * @return  Next entry in this iterator; never {@code null}.
 * @throws NoSuchElementException  If the iterator is exhausted
 *   ({@link #hasMoreEntries()} returns {@code false}).
 */
public synchronized Entry getNextEntry() {
	// hasMoreEntries is unsynchronized, but it is called here under this object's lock. The check
	// and the read at index therefore happen together with respect to add.
	if (!hasMoreEntries()) {
		throw new NoSuchElementException();
	}
	
	Entry entry = new Entry((String)elemNames.get(index), 
			objects.get(index));
	index++;
	return entry;
}

/**
 * Provides a convenience method for directly finding objects in this iterator
 * based on element name. The order of objects in the returned list is identical
 * to that in which objects were added to this iterator.
 * @param elemName  Name of element from which desired objects were created.
 * @return  List of objects whose creating element matches passed name; 
 * 		empty if no such element was found; never {@code null}.
 */
public List getObjects(String elemName) {
	// Scans all entries whatever the current index, so the result does not depend on how far
	// iteration has gone. A null elemName throws NullPointerException at equals.
	List matches = new ArrayList(10); // hopefully not enough elements to trigger "dynamic array" support
	String elName;
	for (int i=0; i < elemNames.size(); i++) {
		elName = (String)elemNames.get(i);
		if (elemName.equals(elName)) {
			matches.add(objects.get(i));
		}
	}
	return matches;
}


/**
 * Returns (unsynchronized) {@code true} if this iterator has more entries or
 * {@code false} otherwise.
 * @return {@code true} if this iterator has more entries.
 */
public boolean hasMoreEntries() {
	return (index < elemNames.size());
}


/**
 * Returns the number of entries in this iterator. This 
 * method is <strong>not</strong> synchronized, and is
 * intended to be reasonably used only when no additional 
 * entries are being added.
 * @return  Number of entries in this iterator.
 */
public int size() {
	return elemNames.size();
}

} // eof
