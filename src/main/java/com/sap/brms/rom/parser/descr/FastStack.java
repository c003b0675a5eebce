package com.sap.brms.rom.parser.descr;

import java.util.ArrayList;

/**
 * An unsynchronised stack over an ArrayList. The top is the last element, so iteration runs from
 * the bottom of the stack to its top; ParserExceptionFactory relies on that order to print the
 * outer parser context before the inner one.
 */
public class FastStack<T> extends ArrayList<T> {

	private static final long serialVersionUID = 1L;

	public void push(T item) {
		add(item);
	}

	/**
	 * Removes and returns the top element; an empty stack throws IndexOutOfBoundsException.
	 */
	public T pop() {
		return remove(size() - 1);
	}

	/**
	 * Returns the top element without removing it; an empty stack throws
	 * IndexOutOfBoundsException.
	 */
	public T peek() {
		return get(size() - 1);
	}
}
