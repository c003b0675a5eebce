/*
 * Decides whether a Calendar instant falls inside the effectivity rules held by an Effectivity.
 * includesTimeInstant hands the instant to isEffective, which checks the configured modes in a
 * fixed order and delegates each mode to a helper for time of day, date period or weekday. Each
 * helper parses the stored text with a new SimpleDateFormat in the default time zone, so nothing
 * is shared between calls. The only state is the Effectivity reference given to the constructor;
 * main builds a sample and prints the result for the current instant.
 */
package com.sap.brms.qrules.util;

import com.sap.brms.qrules.rom.Effectivity;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;

public class EffectiveModesTimeDuration implements TimeDuration {
    /**
     * When this stays null, isEffective returns true for every instant.
     */
    private Effectivity effectivity = null;

    /**
     * Only the reference is kept, and isEffective reads it again on every call, so later setter
     * calls on the same Effectivity change later answers.
     */
    public EffectiveModesTimeDuration(Effectivity eff) {
            effectivity = eff;
    }

    public boolean includesTimeInstant(Calendar calendar) {
        // A ParseException from any stored date or time text counts as not effective.
        try{
        // A null calendar is allowed here; isEffective then uses the current time.
        return isEffective(calendar,effectivity);
        }catch(java.text.ParseException e)
        {
            
        }
        // This is reached only after a ParseException, so badly formatted stored text makes every
        // instant ineffective.
        return false;
    }

    /**
     * A null effectivity or the "Always" mode accepts everything. Each other mode can only reject,
     * except Discrete Dates. A listed day decides the result there, and Fixed Date and Effective
     * Days are then skipped.
     */
    private boolean isEffective(Calendar invocationCalendar, Effectivity eff) throws java.text.ParseException{
            if(eff==null)
                    return true;

            if(invocationCalendar==null)
                    invocationCalendar = Calendar.getInstance();

            List<String> modes = eff.getModes();
            // Mode names are matched as exact, case-sensitive strings.
            if(modes.contains("Always"))
                    return true;

            // Fixed Time runs before Discrete Dates, so an instant outside the time window is
            // rejected even on a day the map marks true.
            if(modes.contains("Fixed Time")){
                    String startTimeTxt = eff.getStartTime();
                    String endTimeTxt = eff.getEndTime();
                    boolean effectiveInTPBool = isEffectiveInTime(invocationCalendar, startTimeTxt, endTimeTxt);
                    if(!effectiveInTPBool)
                            return false;
            }

            if(modes.contains("Discrete Dates")){
                    LinkedHashMap<String,Boolean> datesVsIsEffBoolMap = eff.getDiscreteDatesMap();
                    Date currentDate = invocationCalendar.getTime();

                    if(currentDate!=null){
                            // Keys must be "yyyy-MM-dd" in the default time zone to match.
                            DateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
                            // The key is built in the default time zone, so "2008-09-24" matches
                            // any instant falling on that local day; in main that key maps to
                            // false and decides the result.
                            String currentDateTxt = formatter.format(currentDate);
                            if(datesVsIsEffBoolMap.containsKey(currentDateTxt)){
                                    Boolean isEffBool = datesVsIsEffBoolMap.get(currentDateTxt);
                                    return isEffBool.booleanValue();
                            }
                        }
            }

            if(modes.contains("Fixed Date")){
                    String startDateTxt = eff.getStartDate();
                    String endDateTxt = eff.getEndDate();
                    // If Fixed Date is selected but the start date is blank, the helper returns
                    // false and the instant is rejected.
                    boolean effectiveInDPBool = isEffectiveInDatePeriod(invocationCalendar, startDateTxt,endDateTxt);
                    if(!effectiveInDPBool)
                            return false;
            }

            // An empty weekday list places no weekday restriction.
            if(modes.contains("Effective Days") && eff.getEffectiveWeekDays().size()>0){
                    List<Integer> effDaysList = eff.getEffectiveWeekDays();
                    boolean effectiveInWDBool = isEffectiveInDays(effDaysList,invocationCalendar);
                    if(!effectiveInWDBool)
                            return false;
            }
            return true;
    }

    /**
     * Without a start date this is always false, even if an end date is given. Both bounds are
     * inclusive and compare full timestamps, e.g. "2008-04-10T12:00:00".
     */
    private boolean isEffectiveInDatePeriod(Calendar invocationCalendar,String startDateTxt, String endDateTxt) throws java.text.ParseException{

            if(invocationCalendar==null)
                    invocationCalendar = Calendar.getInstance();

            if(startDateTxt!=null && startDateTxt.trim().length()>0){
                    // The text must carry a time part; "2008-04-10" alone throws ParseException,
                    // which ends in false at includesTimeInstant.
                    DateFormat dateTimeFormatter = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
                    Date startDate = dateTimeFormatter.parse(startDateTxt);
                    Calendar startDateCal = Calendar.getInstance();
                    startDateCal.setTime(startDate);

                    if(endDateTxt!=null && endDateTxt.trim().length()>0){
                            Date endDate = dateTimeFormatter.parse(endDateTxt);
                            Calendar endDateCal = Calendar.getInstance();
                            endDateCal.setTime(endDate);

                            // Both sides are compared as millisecond instants, so on 2008-12-10 an
                            // instant at 12:00:01 is already past the end.
                            if(invocationCalendar.compareTo(startDateCal)>=0 && invocationCalendar.compareTo(endDateCal)<=0)
                                    return true;
                            else
                                    return false;
                    }

                    // A blank end date leaves the period open-ended after the start.
                    if(invocationCalendar.compareTo(startDateCal)>=0)
                            return true;
                    else
                            return false;
            }

            return false;
    }

    /**
     * Entries are Calendar.DAY_OF_WEEK values, where 1 is Sunday and 7 is Saturday.
     */
    private boolean isEffectiveInDays(List<Integer> daysList, Calendar invocationCalendar){
            if(invocationCalendar==null)
                    invocationCalendar = Calendar.getInstance();

            // The weekday is read in the calendar's own time zone, which may differ from the
            // default zone used for the date checks.
            int currentWeekDay = invocationCalendar.get(Calendar.DAY_OF_WEEK);

            for(int calDay:daysList){
                    if(calDay==currentWeekDay)
                            return true;
            }

            return false;
    }

    /**
     * Only the time of day is compared, and both bounds are exclusive. A missing start or end
     * gives false. A start later than the end never matches.
     */
    private boolean isEffectiveInTime(Calendar invocationCalendar, String startTimeTxt, String endTimeTxt) throws java.text.ParseException{

            if(invocationCalendar==null)
                    invocationCalendar = Calendar.getInstance();
            // Only the time-of-day fields are used, so the date part of the invocation does not
            // matter here.
            long invocationTimeInMillis = getTimeInMillis(invocationCalendar);

            if(startTimeTxt!=null && startTimeTxt.trim().length()>0){
                    DateFormat timeFormatter = new SimpleDateFormat("HH:mm:ss");
                    // The parsed time falls on 1970-01-01, but only its hour, minute and second
                    // fields are used afterwards.
                    Date startTime = timeFormatter.parse(startTimeTxt);
                    Calendar startTimeCal = Calendar.getInstance();
                    startTimeCal.setTime(startTime);

                    long startTimeInMillis = getTimeInMillis(startTimeCal);

                    if(endTimeTxt!=null && endTimeTxt.trim().length()>0){
                            Date endTime = timeFormatter.parse(endTimeTxt);
                            Calendar endTimeCal = Calendar.getInstance();
                            endTimeCal.setTime(endTime);

                            long endTimeInMillis = getTimeInMillis(endTimeCal); 

                            // With main's window of 10:20:30 to 15:20:30, 12:00:00 gives
                            // 43,200,000, which lies between 37,230,000 and 55,230,000 and is
                            // accepted, while exactly 10:20:30 is rejected.
                            if(invocationTimeInMillis>startTimeInMillis && invocationTimeInMillis<endTimeInMillis)
                                    return true;
                            else
                                    return false;
                    }
            }
            return false;
    }

    /**
     * Seconds since midnight, in milliseconds, with milliseconds ignored: 10:20:30 gives 37,230 s,
     * which is 37,230,000.
     */
    private long getTimeInMillis(Calendar cal){
            // The largest value is 86,399 seconds, so the int arithmetic cannot overflow before
            // widening to long.
            long timeInSec = cal.get(Calendar.HOUR_OF_DAY)*60*60+
                                            cal.get(Calendar.MINUTE)*60+
                                            cal.get(Calendar.SECOND);
            return timeInSec*1000;
    }

    /**
     * main adds no modes itself, so which checks run depends on the modes an Effectivity starts
     * with; with a 2008 date period, a current date falls outside it.
     */
    public static void main(String args[]){
            Effectivity eff = new Effectivity();
            eff.setStartDate("2008-04-10T12:00:00");
            eff.setEndDate("2008-12-10T12:00:00");
            eff.setStartTime("10:20:30");
            eff.setEndTime("15:20:30");
            // These are Calendar.DAY_OF_WEEK values, so 1, 3 and 4 mean Sunday, Tuesday and
            // Wednesday.
            eff.getEffectiveWeekDays().add(Integer.parseInt("1"));
            eff.getEffectiveWeekDays().add(Integer.parseInt("3"));
            eff.getEffectiveWeekDays().add(Integer.parseInt("4"));
            // A false entry rejects that whole day before the date period and weekday checks are
            // reached.
            eff.getDiscreteDatesMap().put("2008-09-24",new Boolean(false));
            boolean isEff = false;

            EffectiveModesTimeDuration tm = new EffectiveModesTimeDuration(eff);
            isEff = tm.includesTimeInstant(Calendar.getInstance());
            System.out.println(isEff);

    }
}
