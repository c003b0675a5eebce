package com.sap.brms.qrules.network;

import com.sap.brms.qrules.util.Value;

import java.util.HashMap;
import java.util.Map;

/**
 * ReteFact - RuleDataFact specific to the Rete engine, which keeps
 * a reference to the engine and caches values by method name.
 */
public class ReteFact extends RuleDataFact {

	private Rete engine;

	Rete getEngine() {
		return engine;
	}

	/**
	 * Values are cached per method name; getValue returns null for names never set, and entries
	 * stay until clearValues.
	 */
	private Map values = new HashMap(21);

	@Override
	public void clearValues() {
		values.clear();
	}

	@Override
	public Value getValue(String methodName) {
		return (Value)values.get(methodName);
	}

	@Override
	public void setValue(String methodName, Value val) {
		values.put(methodName, val);
	}

	public ReteFact(Object f, int n, Rete e) {
		super(f, n);
		engine = e;
	}

}
