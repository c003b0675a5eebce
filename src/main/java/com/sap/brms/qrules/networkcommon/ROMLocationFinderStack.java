/*
 * Tracks the nesting of rule-model objects during a walk over a ruleset, and pairs each pushed
 * object with a Location built from what is already on the stack. A Ruleset gets a RulesetLocation
 * from its project and name. An ActionRule gets a RuleLocation under the nearest Ruleset below it.
 * An Action, XmlAction or RefAction gets a RuleActionLocation from its position in the RHS of the
 * ActionRule on top. Callers must push in containment order (ruleset, rule, action) and pop with
 * the same instances.
 */
package com.sap.brms.qrules.networkcommon;

import com.sap.brms.commons.logging.LogManager;
import com.sap.brms.commons.logging.Logger;
import com.sap.brms.qrules.rom.Action;
import com.sap.brms.qrules.rom.ActionRule;
import com.sap.brms.qrules.rom.RefAction;
import com.sap.brms.qrules.rom.Ruleset;
import com.sap.brms.qrules.rom.XmlAction;

import java.util.List;
import java.util.Stack;

/*
 * This class allows to find the location of an object within the passed ruleset.
 *
 * Attention!!! There is no check if the location is valid!!!
 *
 */
public class ROMLocationFinderStack {
	
	/**
	 * Used only to record, at debug level, pops that find an empty stack or a different object on
	 * top.
	 */
	private static Logger logger = LogManager.getLogger(ROMLocationFinderStack.class);

	/**
	 * Raw Stack of ROMStackEntry; index 0 is the first object pushed and the top is the innermost
	 * one.
	 */
	private Stack actualStack = new Stack();
	
	/**
	 * Any other type leaves location null and ends in IllegalStateException, so a rejected object
	 * never reaches the stack.
	 */
	public void push(Object romObject) {
		if (romObject == null) {
			throw new IllegalArgumentException("romObject must not be null");
		}
		
		Location location = null;
		
		if (romObject instanceof Ruleset) {
			Ruleset ruleset = (Ruleset) romObject;
			location = new RulesetLocation(ruleset.getProjectName(), ruleset.getName());
		}
		else if (romObject instanceof ActionRule) {
			// Takes the nearest Ruleset entry searching from the top, and throws if none has been
			// pushed, e.g. when an ActionRule is pushed first.
			RulesetLocation rulesetLocation = getRulesetLocation();
			location = new RuleLocation(rulesetLocation, ((ActionRule)romObject).getName());
		}
		else  if (romObject instanceof Action) {
			// The three action types share one lookup, which needs the owning ActionRule to be the
			// top entry, not just somewhere on the stack.
			location = getLocationForRuleAction(romObject);
		}
		else if (romObject instanceof XmlAction) {
			location = getLocationForRuleAction(romObject);
		}
		else if (romObject instanceof RefAction) {
			location = getLocationForRuleAction(romObject);
		}
		
		if (location == null) {
			throw new IllegalStateException("Unable to find location for rom object: " + romObject.getClass().getName());
		}

		actualStack.push(new ROMStackEntry(romObject, location));
	}
	
	/**
	 * Index counts from the bottom (0 = first pushed); an index out of range throws from
	 * Stack.get.
	 */
	public Object getROMObject(int index) {
		ROMStackEntry entry = (ROMStackEntry)actualStack.get(index);
		return entry.getROMObject();
	}
	
	/**
	 * Removes the top only when it is the very same instance (==, not equals); otherwise it only
	 * logs, and the stack stays as it was without an exception.
	 */
	public void pop(Object romObject) {
		if (romObject == null) {
			throw new IllegalArgumentException("romObject must not be null");
		}
		
		if (actualStack.size() == 0) {
			String message = "stack is empty: " + romObject.getClass().getName();
			logger.debugT("pop()", message);
		}
		else {
			ROMStackEntry stackEntry = (ROMStackEntry)actualStack.peek();
			
			// !!! IMPORTANT !!!! we only need to check if the passed ROM Object is the same ROM object as the one on the top of the stack.
			Object stackROMObject = stackEntry.getROMObject();
			if (stackROMObject == romObject) {
				actualStack.pop();
				return;
			}
			else {
				String message = "Found " + stackROMObject.getClass().getName() + ", expecting " + romObject.getClass().getName();
				logger.debugT("pop()", message);
			}
		}
	}
	
	/**
	 * Null only for an empty stack; on a non-empty stack a bad index still throws from Stack.get.
	 */
	public Location getLocationAt(int index) {
		if (actualStack.size() == 0) {
			return null;
		}
		
		ROMStackEntry entry = (ROMStackEntry)actualStack.get(index);
		return entry.getLocation();
	}
	
	public Location getCurrentLocation() {
		if (actualStack.size() == 0) {
			return null;
		}	
		
		ROMStackEntry entry = (ROMStackEntry)actualStack.peek();
		return entry.getLocation();
	}
	
	public int size() {
		return actualStack.size();
	}
	
	public void clear() {
		actualStack.clear();
	}
	
	private RulesetLocation getRulesetLocation() {
		for (int i = actualStack.size()-1; i >= 0; i--) {
			ROMStackEntry stackEntry = (ROMStackEntry)actualStack.get(i);
			
			if (stackEntry.getROMObject() instanceof Ruleset) {
				return (RulesetLocation)stackEntry.getLocation();
			}
		}
		
		// Reached when the stack is empty or holds no Ruleset entry.
		throw new IllegalStateException("Could not find RulesetLocation on the stack: " + actualStack);
	}
	
	private Location getLocationForRuleAction(Object ruleAction) {
		if (ruleAction == null) {
			throw new IllegalArgumentException("ruleAction must not be null");
		}

		if (actualStack.size() == 0) {
			// works only if the rule is on the top of the stack
			throw new IllegalStateException("Could not find location for ruleAction: " + actualStack);
		}
		
		ROMStackEntry entry = (ROMStackEntry)actualStack.peek();
		
		// If an action is still on top, pushing the next action fails here, so each action must be
		// popped before its sibling is pushed.
		if (entry.getROMObject() instanceof ActionRule) {
			ActionRule actionRule = (ActionRule)entry.getROMObject();

			List actionList = actionRule.getRHS();
			
			// Example: with RHS [a0, a1, a2] and ruleAction a2 the index is 2, giving
			// RuleActionLocation(ruleLocation, 2); -1 means the action is not in this rule's RHS.
			int actionIndex = getIndexOfObjectInList(actionList, ruleAction);
			
			if (actionIndex == -1) {
				throw new IllegalStateException("ruleAction does not belong to the rule!!!");
			}
			
			// The cast holds because push always pairs an ActionRule with a RuleLocation.
			return new RuleActionLocation((RuleLocation)entry.getLocation(), actionIndex);						
		}
		
		throw new IllegalStateException("Could not find location for ruleAction: " + actualStack);		
	}
	
	/**
	 * Compares by identity and returns the first match, so an instance listed twice always gets
	 * the lower index.
	 */
	private int getIndexOfObjectInList(List list, Object obj) {
		if (list == null) {
			throw new IllegalArgumentException("list must not be null");
		}
		
		if (obj == null) {
			throw new IllegalArgumentException("obj must not be null");
		}
		
		for (int i = 0; i < list.size(); i++) {
			if (list.get(i) == obj) {
				return i;
			}
		}
		
		return -1;
	}	
	
	/**
	 * Pairs an object with its location; both are checked non-null and fixed at construction.
	 */
	class ROMStackEntry {
			
		private Object romObject; 
		private Location location;
		
		public ROMStackEntry(Object romObject, Location location) {
			super();
			
			if (romObject == null) {
				throw new IllegalArgumentException("romObject must not be null");
			}
			
			if (location == null) {
				throw new IllegalArgumentException("location must not be null");
			}
			
			this.romObject = romObject;
			this.location = location;
		}

		public Object getROMObject() {
			return romObject;
		}

		public Location getLocation() {
			return location;
		}		
		
		public String toString() {
			// Used when an IllegalStateException message prints the whole stack through its
			// toString.
			return "Rom Object " + romObject + " Location: " + LocationSerializer.serialize(location);
		}
	}
}
