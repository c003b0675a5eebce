package com.sap.brms.qrules.debug;

import com.sap.brms.qrules.util.Counter;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;

/**
 * This class represents the result of the profiler
 * execution. It encapsulates some map objects which
 * are the outcome of profiling and present information
 * in the form of ruleflowgroup names, rule names etc.
 */

public class ProfilerResult implements Serializable {

	// represents the name of the ruleset for which profiling
	// was carried out
	private String rulesetName;

	// represents the mapping of conditions to number of
	// times they were executed (by the profiler)
	private Map attemptedConditionsMap = new HashMap();

	// represents the mapping of ruleflow groups to the names of
	// the rules that got fired during an execution flow
	private Map firedRulesMap = new HashMap();

	// represents the rule names alongwith the count of conditions
	// that were satisfied by the profiler
	private Map higherVsLowerMutexMap = new HashMap();

	// represents the time when the profiler ended
	private Date profilerEndTime = new Date(System.currentTimeMillis());

	// represents the time when the profiler started
	private Date profilerStartTime = new Date(System.currentTimeMillis());

	// represents the mapping of conditions to the rules
	// which used these conditions (only satisfied rules)
	private Map satisfiedConditionsMap = new HashMap();

	// represents the mapping of conditions to the rules
	// which used these rules. Will definitely contain
	// the satisfied conditions, but not v.v.
	private Map satisfiedRulesMap = new HashMap();

	/**
	 * default constructor
	 */
	public ProfilerResult() {
	}


	/**
	 * constructor
	 * @param rulesetName the name of the ruleset
	 */
	public ProfilerResult(String rulesetName) {
		this.rulesetName = rulesetName;
	}


	/**
	 * add an object of <code>ProfilerResult</code>
	 * to the existing object. The idea is to consolidate
	 * the results of several profiling operations.
	 * @param pResult the result executed subsequently
	 * by the profiler.
	 */
	public void addAll(ProfilerResult pResult) {
		// A null result is ignored and leaves this object unchanged.
		if (pResult == null) {
			return;
		}

		// mergeMap fills this object's own map in place and returns it, so each setter reassigns
		// the same instance. Keys only in pResult are copied by reference, so nested maps and
		// Counter values can end up shared between both results.
		setFiredRulesMap(mergeMap(getFiredRulesMap(),
			pResult.getFiredRulesMap()));

		setSatisfiedRulesMap(mergeMap(getSatisfiedRulesMap(),
			pResult.getSatisfiedRulesMap()));

		setSatisfiedConditionsMap(mergeMap(getSatisfiedConditionsMap(),
			pResult.getSatisfiedConditionsMap()));

		setAttemptedConditionsMap(mergeMap(getAttemptedConditionsMap(),
			pResult.getAttemptedConditionsMap()));

		setHigherVsLowerMutexMap(mergeMap(getHigherVsLowerMutexMap(),
			pResult.getHigherVsLowerMutexMap()));

		// The merged span takes the earlier start and the later end. For example, 1000–1300 ms
		// merged with 900–1200 ms gives 900–1300 ms.
		if (getProfilerStartTime().after(pResult.getProfilerStartTime())) {
			setProfilerStartTime(pResult.getProfilerStartTime());
		}

		if (getProfilerEndTime().before(pResult.getProfilerEndTime())) {
			setProfilerEndTime(pResult.getProfilerEndTime());
		}

	}



	/**
	 * returns the Map which contains information regarding
	 * the conditions attempted by the profiler and the number of
	 * times they were executed
	 * @return the Map object
	 */
	public Map getAttemptedConditionsMap() {
		return attemptedConditionsMap;
	}


	/**
	 * returns the map containing information about the ruleflow
	 * groups and the corresponding rules that were fired during
	 * an execution flow
	 * @return the map object
	 */
	public Map getFiredRulesMap() {
		return firedRulesMap;
	}


	/**
	 * returns the higherVslLower Map object, i.e. the one
	 * which contains the mapping between rules names and
	 * the number of conditions they had.
	 * @return the higher Vs Lower Map Object
	 */
	public Map getHigherVsLowerMutexMap() {
		return higherVsLowerMutexMap;
	}


	/**
	 * returns the end date of the execution
	 * of the profiler
	 * @return the date object
	 */
	public Date getProfilerEndTime() {
		return profilerEndTime;
	}


	/**
	 * returns the start date of the execution
	 * of the profiler
	 * @return the date object
	 */
	public Date getProfilerStartTime() {
		return profilerStartTime;
	}


	/**
	 * returns the name of the ruleset
	 * @return the name of the ruleset
	 */
	public String getRulesetName() {
		return rulesetName;
	}


	/**
	 * returns the Map which has rule names as keys
	 * and the conditions which were satisfied as
	 * values
	 * @return the satisfied Conditions Map
	 */
	public Map getSatisfiedConditionsMap() {
		return satisfiedConditionsMap;
	}


	/**
	 * returns the Map which contains condition uris
	 * and the rules they belong to
	 * @return the Map object
	 */
	public Map getSatisfiedRulesMap() {
		return satisfiedRulesMap;
	}



	/**
	 * This method is used by <code>addAll(ProfilerResult)</code>
	 * method to merge two maps. The entries of the second map
	 * are merged into the first map.
	 * @param source the Map that receives the merged entries
	 * @param destination the Map whose entries are merged in
	 * @return the merged Map
	 */
	public Map mergeMap(Map source, Map destination) {
		// Entries of the second map are merged into the first map, which is changed and returned.
		// Keys must be Strings, or the cast throws ClassCastException. Example: {a=2} merged with
		// {a=3, b=1} gives {a=5, b=1}.
		String key = "";

		Iterator entries = destination.entrySet().iterator();

		Map.Entry thisEntry;

		Object value = null;

		Object srcSubValue = null;

		while (entries.hasNext()) {
			thisEntry = (Map.Entry)entries.next();

			key = (String)thisEntry.getKey();

			value = thisEntry.getValue();

			srcSubValue = source.get(key);

			// A key whose value is null in the first map counts as absent and takes the second
			// map's value.
			if (source.get(key) != null) {

				// Both sides of a key must hold the same type, or the cast throws. For values that
				// are not Map, Integer or Counter, the first map keeps its own value.
				if (value instanceof Map) {
					// if it was a Map
					source.put(key, mergeMap((Map)srcSubValue, (Map)value));
				} else
				if (value instanceof Integer) {
					// if it was an Integer
					Integer intVal = new Integer(
						((Integer)srcSubValue).intValue()
						+ ((Integer)value).intValue());
					source.put(key, intVal);
				} else
				if (value instanceof Counter) {
					// if it was a Counter object
					Counter counter = (Counter)srcSubValue;

					// This adds into the first map's existing Counter in place rather than
					// creating a new one.
					counter.incrementCount(((Counter)value).getCount());
					source.put(key, counter);
				}
			} else {
				source.put(key, value);
			}
		}

		return source;
	}



	/**
	 * sets the Map which contains information regarding
	 * the conditions attempted by the profiler and the number of
	 * times they were executed
	 * @param acMap
	 */
	public void setAttemptedConditionsMap(Map acMap) {
		attemptedConditionsMap = acMap;
	}


	/**
	 * sets the map containing information about the ruleflow
	 * groups and the corresponding rules that were fired during
	 * an execution flow
	 * @param frMap
	 */
	public void setFiredRulesMap(Map frMap) {
		firedRulesMap = frMap;
	}


	/**
	 * sets the higherVslLower Map object, i.e. the one
	 * which contains the mapping between rules names and
	 * the number of conditions they had.
	 * @param hlMap
	 */
	public void setHigherVsLowerMutexMap(Map hlMap) {
		higherVsLowerMutexMap = hlMap;
	}


	/**
	 * sets the end date of the execution
	 * of the profiler
	 * @param endTime
	 */
	public void setProfilerEndTime(Date endTime) {
		profilerEndTime = endTime;
	}


	/**
	 * sets the start date of the execution
	 * of the profiler
	 * @param psTime
	 */
	public void setProfilerStartTime(Date psTime) {
		profilerStartTime = psTime;
	}


	/**
	 * sets the name of the ruleset
	 * @param name
	 */
	public void setRulesetName(String name) {
		rulesetName = name;
	}


	/**
	 * sets the Map which has rule names as keys
	 * and the conditions which were satisfied as
	 * values
	 * @param scMap
	 */
	public void setSatisfiedConditionsMap(Map scMap) {
		satisfiedConditionsMap = scMap;
	}


	/**
	 * sets the Map which contains condition uris
	 * and the rules they belong to
	 * @param srMap
	 */
	public void setSatisfiedRulesMap(Map srMap) {
		satisfiedRulesMap = srMap;
	}



	/**
	 * This method is used to get the information
	 * about those rules (which were a priori satisfied) 
	 * and have also been fired during an execution flow.
	 * @return String containing ranges of satisfied and fired 
	 * rulenames for the flow
	 */
	public String toStringSatisfiedAndFiredRules() {
		// Each entry is written as "name:satisfiedCount:firedValue^", so rule R1 with count 3
		// fired 2 times gives "R1:3:2^". The order follows HashMap iteration, and an empty map
		// gives "".
		StringBuffer buff = new StringBuffer("");

		Iterator itr = satisfiedRulesMap.entrySet().iterator();
		Map.Entry entry = null;
		Counter counter = null;
		Object obj = null;
		char separator = ':';
		char ruleSep = '^';

		while(itr.hasNext()) {
			entry = (Map.Entry)itr.next();
			obj = firedRulesMap.get(entry.getKey());

			buff.append(entry.getKey());
			buff.append(separator);
			// Every satisfiedRulesMap value must be a Counter, or this cast throws
			// ClassCastException.
			counter = (Counter)entry.getValue();
			buff.append(counter.getCount());
			buff.append(separator);
			// Rules missing from firedRulesMap are written with 0.
			buff.append((obj!=null)?obj:new Integer(0));
			buff.append(ruleSep);
		}
		return buff.toString();
	}


	/**
	 * Parses "ruleset%result%ruleset%result..." into a map from ruleset name to ProfilerResult.
	 * For example, ":RS1%R1:3:2^" gives {RS1 → result}. An odd number of '%' tokens makes
	 * nextToken throw, and the method returns null. Names must not contain '%'. Passing null
	 * throws NullPointerException, which is not caught.
	 */
	public static Map parseRulesetVsProfilerResultString(String resultString) {

		// Only one leading ':' is removed.
		if (resultString.startsWith(":")) {
			resultString = resultString.substring(1, resultString.length());
		}

		String hash = "%";
		StringTokenizer rulesetTokens = new StringTokenizer(resultString, hash, false);
		Map ret = new HashMap(5);

		try {
            while(rulesetTokens.hasMoreTokens()) {
                String rname = rulesetTokens.nextToken();
                String presult = rulesetTokens.nextToken();

                // A result string that fails to parse is stored as a null value under its ruleset
                // name.
                ProfilerResult pr = parseSatisfiedAndFiredRulesString(presult);
                ret.put(rname, pr);
            }
			
		} catch (Exception e) {
			return null;
		} 

		return ret;
	}



	/**
	 * Reads the format written by toStringSatisfiedAndFiredRules. Each '^' token needs at least
	 * three ':' fields, with numeric second and third fields. Otherwise null is returned. Extra
	 * fields are ignored, and a duplicate rule name keeps its last values.
	 */
	public static ProfilerResult parseSatisfiedAndFiredRulesString(String ruleString) {	

	
		StringTokenizer ruleTokens = new StringTokenizer(ruleString, "^", false);

		Map satisfiedRules = new HashMap(20);
		Map firedRules = new HashMap(20);

		try {
			while (ruleTokens.hasMoreTokens()) {
				List parts = new ArrayList();
				String token = ruleTokens.nextToken();
				// StringTokenizer skips empty fields, so "R1::2" yields only two parts and parsing
				// fails. Rule names must not contain ':' or '^'.
				StringTokenizer fieldTokens = new StringTokenizer(token, ":", false);
				while (fieldTokens.hasMoreTokens()) {
					parts.add(fieldTokens.nextToken());
				}
		
				// Counts are stored as Integer, not Counter.
				satisfiedRules.put(parts.get(0), new Integer((String)parts.get(1)));
				firedRules.put(parts.get(0), new Integer((String)parts.get(2)));
			}
			
		} catch (Exception e) {
			return null;
		}


		// Times are set to creation time and the ruleset name is left null.
		ProfilerResult result = new ProfilerResult();
		result.setSatisfiedRulesMap(satisfiedRules);
		result.setFiredRulesMap(firedRules);
	
		return result;

	}

}
