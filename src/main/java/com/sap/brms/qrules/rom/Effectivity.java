/*
 * Holds one named effectivity rule: optional start and end dates, a daily time window, chosen
 * weekdays, and discrete dates each marked effective or not. Getters lazily create empty
 * collections, so callers get live, mutable views. getModes lists which kinds of restriction are
 * active. toString builds the readable preview sentence from the same fields, with helpers joining
 * lists in the form "a , b and c".
 */
package com.sap.brms.qrules.rom;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class Effectivity implements Serializable, Cloneable {

	public static final String ALWAYS_MODE = "Always";
	public static final String FIXED_DATE_MODE = "Fixed Date";
	public static final String FIXED_TIME_MODE = "Fixed Time";
	public static final String DISCRETE_DATES_MODE = "Discrete Dates";
	public static final String EFFECTIVE_DAYS_MODE = "Effective Days";

	private static final long serialVersionUID = -3283047792947902754L;

	private String guid = null;
	private String name = null;
	private String desc = null;

	private String effectiveFrom = null;
	private String effectiveTill = null;

	private String startTime = null;
	private String endTime = null;

	private LinkedHashMap<String, Boolean> disDates = null;
	private List<Integer> effectiveWeekDays = null;

	public Effectivity() {

	}

	public void setName(String name) {
		this.name = name;
	}

	public void setDescription(String desc) {
		this.desc = desc;
	}

	public String getName() {
		return name;
	}

	public String getDescription() {
		return desc;
	}

	/**
	 * @param guid the guid to set
	 */
	public void setGuid(String guid) {
		this.guid = guid;
	}

	/**
	 * @return the guid
	 */
	public String getGuid() {
		return guid;
	}

	/**
	 * Both collections are copied, so edits to the clone's dates or weekdays do not reach the
	 * original. Their String, Boolean and Integer elements are immutable and can be shared.
	 */
	public Object clone() throws CloneNotSupportedException {
		Effectivity dateAndTime = (Effectivity) super.clone();
		if (disDates != null) {
			dateAndTime.disDates = (LinkedHashMap) disDates.clone();
		}
		if (effectiveWeekDays != null) {
			dateAndTime.effectiveWeekDays = new ArrayList<Integer>(
					effectiveWeekDays);
		}
		return dateAndTime;
	}

	public void doRecursive(RecursiveOperation recursiveOperation) {
		recursiveOperation.operateOnEffectivity(this);

	}

	/**
	 * returns if the two objects are equal or not.
	 * 
	 * @param obj
	 * @return
	 */
	public boolean equals(Object obj) {

		if (obj == null) {
			return Boolean.FALSE;
		}

		if (obj instanceof Effectivity) {
			Effectivity edat = (Effectivity) obj;
			String edatName = null;
			String edatDesc = null;
			String edatST = null;
			String edatET = null;
			String edatSD = null;
			String edatED = null;

			// The GUIDs must match. The other fields below are compared only when the argument has
			// a non-null or non-blank value, so a blank field on the argument matches anything
			// here.
			if (!edat.getGuid().equals(this.guid)) {
				return false;
			}

			edatName = edat.getName();
			if (edatName != null && !edatName.equals(this.name)) {
				return false;
			}

			edatDesc = edat.getDescription();
			if (edatDesc != null && !edatDesc.equals(this.desc)) {
				return false;
			}

			edatST = edat.getStartTime();
			if (edatST != null && edatST.trim().length() > 0
					&& !edatST.equals(this.startTime)) {
				return false;
			}

			edatET = edat.getEndTime();
			if (edatET != null && edatET.trim().length() > 0
					&& !edatET.equals(this.endTime)) {
				return false;
			}

			edatSD = edat.getStartDate();
			if (edatSD != null && edatSD.trim().length() > 0
					&& !edatSD.equals(this.effectiveFrom)) {
				return false;
			}

			edatED = edat.getEndDate();
			if (edatED != null && edatED.trim().length() > 0
					&& !edatED.equals(this.effectiveTill)) {
				return false;
			}

			// These getters create empty collections when none exist, so a null collection and an
			// empty one compare equal.
			if (!edat.getDiscreteDatesMap().equals(this.getDiscreteDatesMap())) {
				return false;
			}

			if (!edat.getEffectiveWeekDays().equals(this.getEffectiveWeekDays())) {
				return false;
			}

			return true;
		}

		return false;
	}

	/**
	 * Modes are added in a fixed order: days, date, time, then discrete dates. Fixed Date depends
	 * only on the start date, and Fixed Time needs both times. For example, weekdays [2] with only
	 * a start time yields ["Effective Days"].
	 */
	public List<String> getModes() {
		List<String> modes = new ArrayList<String>(0);
		boolean isAlways = true;
		if (effectiveWeekDays != null && !effectiveWeekDays.isEmpty()) {
			isAlways = false;
			modes.add(EFFECTIVE_DAYS_MODE);
		}
		if (effectiveFrom != null && effectiveFrom.trim().length() > 0) {
			isAlways = false;
			modes.add(FIXED_DATE_MODE);
		}
		if (startTime != null && startTime.trim().length() > 0
				&& endTime != null && endTime.trim().length() > 0) {
			isAlways = false;
			modes.add(FIXED_TIME_MODE);
		}
		if (disDates != null && !disDates.isEmpty()) {
			isAlways = false;
			modes.add(DISCRETE_DATES_MODE);
		}

		if (isAlways) {
			modes.add(ALWAYS_MODE);
		}
		return modes;
	}

	/**
	 * Returns the live map, so changes a caller makes to it change this effectivity.
	 */
	public LinkedHashMap<String, Boolean> getDiscreteDatesMap() {
		if (disDates == null) {
			disDates = new LinkedHashMap<String, Boolean>(0);
		}
		return disDates;
	}

	public void addDate(String date, Boolean isEffec) {
		if (disDates == null) {
			disDates = new LinkedHashMap<String, Boolean>(0);
		}
		// Putting an existing date overwrites its flag, and insertion order is kept for the
		// preview text.
		disDates.put(date, isEffec);
	}

	/**
	 * Only updates dates already present; an unknown date is ignored rather than added.
	 */
	public void setDate(String date, Boolean isEffec) {
		if (disDates != null) {
			if (disDates.containsKey(date)) {
				disDates.put(date, isEffec);
			}
		}
	}

	public boolean removeDate(String dateToBeRemoved) {
		if (disDates != null && disDates.containsKey(dateToBeRemoved)) {
			disDates.remove(dateToBeRemoved);
			return true;
		}
		return false;
	}

	public List<Integer> getEffectiveWeekDays() {
		if (effectiveWeekDays == null) {
			effectiveWeekDays = new ArrayList<Integer>(0);
		}
		return effectiveWeekDays;
	}

	/*
	 * eg 1 -- SUNDAY 2 -- MONDAY
	 */

	public void addDay(int weekDay) {
		if (effectiveWeekDays == null) {
			effectiveWeekDays = new ArrayList<Integer>(0);
		}
		// Duplicates are not rejected. Values 1 to 7 map to Sunday through Saturday in
		// getWeekDayName.
		effectiveWeekDays.add(new Integer(weekDay));
	}

	public boolean removeDay(Integer weekDay) {
		if (effectiveWeekDays != null) {
			// Because the parameter is an Integer, this calls List.remove(Object), so it removes
			// by value, not by index.
			return effectiveWeekDays.remove(weekDay);
		}
		return false;
	}

	public void setStartDate(String fromDate) {
		effectiveFrom = fromDate;
	}

	public void setEndDate(String tillDate) {
		effectiveTill = tillDate;
	}

	public String getStartDate() {
		return effectiveFrom;
	}

	public String getEndDate() {
		return effectiveTill;
	}

	public void setStartTime(String startTime) {
		this.startTime = startTime;
	}

	public void setEndTime(String tillTime) {
		endTime = tillTime;
	}

	public String getStartTime() {
		return startTime;
	}

	public String getEndTime() {
		return endTime;
	}

	public String toString() {
		boolean isAlways = true;
		// Stays true when only discrete dates are set, which changes their wording.
		boolean onlyDisDates = true;
		// Parts are appended in a fixed order. For example, weekdays [2,6], start date "D1", start
		// time "T1" and end time "T2" give "Effective every Monday and Friday from D1 between T1
		// and T2".
		StringBuffer previewTxtBuffer = new StringBuffer("Effective");
		if (effectiveWeekDays != null && !effectiveWeekDays.isEmpty()) {
			isAlways = false;
			onlyDisDates = false;
			previewTxtBuffer.append(" every ");
			appendWeekDaysPreviewTxtTo(previewTxtBuffer);
		}
		if (effectiveFrom != null && effectiveFrom.trim().length() > 0) {
			isAlways = false;
			onlyDisDates = false;
			previewTxtBuffer.append(" from ");
			previewTxtBuffer.append(effectiveFrom.toString());
		}
		if (effectiveTill != null && effectiveTill.trim().length() > 0) {
			previewTxtBuffer.append(" to ");
			previewTxtBuffer.append(effectiveTill.toString());
		}
		if (startTime != null && startTime.trim().length() > 0) {
			isAlways = false;
			onlyDisDates = false;
			previewTxtBuffer.append(" between ");
			previewTxtBuffer.append(startTime.toString());
			if (endTime != null && endTime.trim().length() > 0) {
				previewTxtBuffer.append(" and ");
				previewTxtBuffer.append(this.endTime);
			}
		}
		if (disDates != null && !disDates.isEmpty()) {
			isAlways = false;
			appendDiscreteDatesPreviewTxtTo(previewTxtBuffer, onlyDisDates);
		}

		if (isAlways) {
			previewTxtBuffer.append(" Always");
		}

		return previewTxtBuffer.toString();
	}

	/**
	 * Called only when the list is non-empty. For [1,2,3] the loop writes "Sunday , Monday" and
	 * the tail adds " and Tuesday".
	 */
	private void appendWeekDaysPreviewTxtTo(StringBuffer buffer) {
		Iterator<Integer> itr = effectiveWeekDays.iterator();
		int counter = effectiveWeekDays.size();
		String day = "";
		if (counter == 1) {
			day = getNextWeekDay(itr);
			buffer.append(day);
		} else {
			for (int i = 0; i < counter - 1; i++) {
				day = getNextWeekDay(itr);
				buffer.append(day);
				if (i < counter - 2) {
					buffer.append(" , ");
				}
			}
			day = getNextWeekDay(itr);
			buffer.append(" and ");
			buffer.append(day);
		}
	}

	private String getNextWeekDay(Iterator itr) {
		Integer dDate = (Integer) itr.next();
		int dayInt = dDate;
		return getWeekDayName(dayInt);
	}

	/**
	 * Any value outside 1 to 7 renders as an empty string.
	 */
	private String getWeekDayName(int dayInt) {
		if (dayInt == 1) {
			return "Sunday";
		} else if (dayInt == 2) {
			return "Monday";
		} else if (dayInt == 3) {
			return "Tuesday";
		} else if (dayInt == 4) {
			return "Wednesday";
		} else if (dayInt == 5) {
			return "Thursday";
		} else if (dayInt == 6) {
			return "Friday";
		} else if (dayInt == 7) {
			return "Saturday";
		} else {
			return "";
		}
	}

	/**
	 * Entries are split by their flag while keeping map order. Effective dates print first, then
	 * excluded dates, with the connecting words chosen by which groups exist.
	 */
	private void appendDiscreteDatesPreviewTxtTo(StringBuffer prvBuffer,
			boolean onlyDD) {
		int effDDsCounter = 0;
		int nonEffDDsCounter = 0;
		List<Map.Entry<String, Boolean>> effDDs = new ArrayList<Map.Entry<String, Boolean>>(
				0);
		List<Map.Entry<String, Boolean>> nonEffDDs = new ArrayList<Map.Entry<String, Boolean>>(
				0);
		Map.Entry<String, Boolean> dateEntry;
		Set<Map.Entry<String, Boolean>> datesSet = disDates.entrySet();
		Iterator<Map.Entry<String, Boolean>> itr = datesSet.iterator();
		while (itr.hasNext()) {
			dateEntry = itr.next();
			Boolean bool = dateEntry.getValue();
			if (bool.booleanValue()) {
				effDDs.add(dateEntry);
			} else {
				nonEffDDs.add(dateEntry);
			}
		}

		Iterator<Map.Entry<String, Boolean>> onItr = effDDs.iterator();
		effDDsCounter = effDDs.size();

		if (effDDsCounter > 0) {
			if (onlyDD) {
				prvBuffer.append(" on ");
			} else {
				prvBuffer.append(" and on ");
			}

			prvBuffer.append(getDDPreviewTxt(onItr, effDDsCounter));
		}

		Iterator<Map.Entry<String, Boolean>> butNotItr = nonEffDDs.iterator();
		nonEffDDsCounter = nonEffDDs.size();

		if (nonEffDDsCounter > 0) {
			if (onlyDD) {
				if (effDDsCounter > 0) {
					prvBuffer.append(" but not on ");
				} else {
					// The whole buffer, including the leading "Effective", is replaced. For
					// example, a single date A flagged false gives "Not Effective on A".
					prvBuffer.replace(0, prvBuffer.length(),
							"Not Effective on ");
				}
			} else {
				if (effDDsCounter > 0) {
					// For example, only discrete dates, with A flagged true and B flagged false,
					// gives "Effective on A but not on B".
					prvBuffer.append(" but not on ");
				} else {
					prvBuffer.append(" except on ");
				}
			}
			prvBuffer.append(getDDPreviewTxt(butNotItr, nonEffDDsCounter));
		}
	}

	/**
	 * counter must equal the number of entries left in itr, since exactly that many are consumed.
	 * The join matches the weekday one: "A , B and C".
	 */
	private String getDDPreviewTxt(Iterator<Map.Entry<String, Boolean>> itr,
			int counter) {
		String previewTxt = "";
		String date = "";

		if (counter == 1) {
			date = getNextDiscreteDate(itr);
			previewTxt += date;
		} else {
			for (int i = 0; i < counter - 1; i++) {
				date = getNextDiscreteDate(itr);
				previewTxt += date;
				if (i < counter - 2) {
					previewTxt += " , ";
				}
			}
			date = getNextDiscreteDate(itr);
			previewTxt += " and ";
			previewTxt += date;
		}

		return previewTxt;
	}

	private String getNextDiscreteDate(Iterator itr) {
		Map.Entry<String, Boolean> dateEntry = (Map.Entry<String, Boolean>) itr
				.next();
		return dateEntry.getKey().toString();
	}

}
