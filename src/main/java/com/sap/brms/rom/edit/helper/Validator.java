package com.sap.brms.rom.edit.helper;

import com.sap.brms.qrules.util.InputValidator;
import com.sap.brms.qrules.util.PrimitiveUtil;
import com.sap.brms.rom.edit.ArgumentEntry;
import com.sap.brms.rom.edit.ConditionEntry;
import com.sap.brms.rom.edit.EffectivityEntry;
import com.sap.brms.rom.edit.ExpressionEntry;
import com.sap.brms.rom.edit.PreconditionEntry;
import com.sap.brms.rom.edit.ProjectEntry;
import com.sap.brms.rom.edit.RuleEditorException;
import com.sap.brms.rom.edit.RuleEntry;
import com.sap.brms.rom.edit.RulesetInterfaceEntry;
import com.sap.brms.rom.edit.SharedResourceEntry;
import com.sap.brms.util.StringUtility;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class Validator {

    public static final int MAX_LENGTH = 50;

    public static final String[] INVALID_NAME_CHAR = { "/", ":", "*", "?", "\"", "\\", "<", ">", "|" };

    public static final String[] reservedStringArray = { "Common Definitions", "Definitions", "Priorities",
    "Mutual Exclusions", "Mutexes", "Shared Resources", "Project Resources", "Advanced Settings", "Comparators",
            "Data Types", "classes", "Base Rules", "Ruleset", "Rule", "Access Settings",
            "null",
            "abort", "apply", "assert", "assign", "boolean", "break", "byte", "char", "const", "continue", "Date",
            "double", "else", "elseif", "end", "evaluate", "execute", "expression", "false", "float", "flow", "foreach",

            "goto", "if", "in", "int", "long", "null", "on", "property", "rule", "ruleset", "retract", "short",
            "String",
                "start", "step", "task",
            "table", "then", "true", "update", "void", "while",
            "Test Cases", "Test Case", "Test Suites", "Test Suite" };

    public static final Set RSERVED_WORDS = new HashSet();
    static {
        RSERVED_WORDS.addAll(Arrays.asList(reservedStringArray));
    }

    public Validator() {

    }

    public static Validator getInstance() {
        return new Validator();
    }

    /**
     * This method checks whether the incoming value is valid boolean string amongst 'true' or 'false' in case the
     * incoming type is a boolean / Boolean type.
     * 
     * @param expectedType
     * @param val
     * @throws RuleEditorException
     */
    public static void isItBoolean(String expectedType, String val) throws RuleEditorException {
        if (PrimitiveUtil.canBeTreatedAsBoolean(expectedType)) {
            if ((val == null) || (!val.equalsIgnoreCase("true") && !val.equalsIgnoreCase("false"))) {
                throw new RuleEditorException("Type mismatch: true/false expected");
            }

        }

    }

    /**
     * Common method to check the invalid characters for precondition and ruleset names, project and its entities
     * like definitions, datatypes.
     */

    public static void checkingInvalidCharacters(String resourceName) throws RuleEditorException {
        if ((resourceName.indexOf('^') >= 0) || (resourceName.indexOf(':') >= 0) || (resourceName.indexOf('.') >= 0)
                || (resourceName.indexOf(',') >= 0) || (resourceName.indexOf('%') >= 0)) {
            String excepMessage = "The resource " + resourceName + " should not contain either of following characters :"
                    + " \'^\', ':', '.', ',', '%' ";
            throw new RuleEditorException(excepMessage);

        }

    }

    public boolean isValidRuleset(RulesetInterfaceEntry ruleset, ProjectEntry project, List messageList,
            boolean isExportOfEmptyRulesetEnabled) {

        return true;
    }

    public boolean isRuleValid(RuleEntry rule, RulesetInterfaceEntry ruleset, ProjectEntry project,
            List<String> messageList) throws RuleEditorException {

        boolean isValid = true;

        ConditionEntry[] conditions = null;
        PreconditionEntry[] preconditions = null;
        String message = null;

        if (messageList == null) {
            messageList = new ArrayList<>();
        }

        if (rule == null) {
            message = "Rule is null.";
            isValid = false;
        } else if (project == null) {
            message = "Project is null.";
            isValid = false;
        } else {
            if (ruleset != null) {
                message = "Rule " + rule.getName() + " in Ruleset " + ruleset.getRulesetName();
            } else {
                message = "Rule " + rule.getName();
            }
            messageList.add(message);

            conditions = rule.getConditions();
            if (conditions.length == 0) {
                message = " - does not have any Conditions. ";
                messageList.add(message);
            }

            preconditions = rule.getPreconditions();

            if (preconditions.length == 0) {
                message = " - does not have any Preconditions. ";
                messageList.add(message);
            } else {
                String ruleName = null;
                for (int i = 0; i < preconditions.length; i++) {
                    // check whether the preconditon rule present in ruleset or not.
                    ruleName = preconditions[i].getRuleName();
                    try {
                        if (ruleset != null) {
                            ruleset.getRule(ruleName);
                        }
                    }

                    catch (RuleEditorException iae) {
                        message = "  - has a Preconditon " + ruleName + " which is not Present in Ruleset. ";
                        messageList.add(message);
                        isValid = false;
                    }

                }

            }

            if (conditions.length == 0 && preconditions.length == 0) {
                isValid = false;
            }

        }

        if (isValid) {
            message = message + " is a Valid Rule ";
            messageList.add(message);
        }

        return isValid;
    }

    /**
     * Checks whether the rule is valid, i.e. has at least one condition or precondition.
     * 
     * @param rule
     * @return
     */
    private boolean validateRule(RuleEntry rule) throws RuleEditorException {

        ConditionEntry[] conditions = rule.getConditions();

        PreconditionEntry[] preconditions = rule.getPreconditions();

        if (conditions.length == 0 && preconditions.length == 0) {
            return false;
        } else {
            return true;
        }

    }

    public static boolean strictlyAfter(Calendar cal1, Calendar cal2) {
        if (cal1.get(Calendar.YEAR) < cal2.get(Calendar.YEAR)) {
            return true;
        } else if (cal1.get(Calendar.YEAR) == cal2.get(Calendar.YEAR) && cal1.get(Calendar.MONTH) < cal2.get(Calendar.MONTH)) {
            return true;
        } else if (cal1.get(Calendar.YEAR) == cal2.get(Calendar.YEAR) && cal1.get(Calendar.MONTH) == cal2.get(Calendar.MONTH)
                && cal1.get(Calendar.DATE) < cal2.get(Calendar.DATE)) {
            return true;
        }

        return false;
    }

    public static String strictlyAfter(Date startDate, Date endDate) {

        Calendar startCal = Calendar.getInstance();
        Calendar endCal = Calendar.getInstance();
        String msg = null;
        boolean result;
        if (startDate != null && endDate != null) {
            startCal.setTime(startDate);
            endCal.setTime(endDate);
            result = strictlyAfter(startCal, endCal);
            if (!result) {
                msg = "End date should be after start date";
                return msg;
            }

            return null;
        }
        return null;

    }

    public static boolean afterToday(Calendar argCal) {
        Calendar currCal = Calendar.getInstance();
        if (currCal.get(Calendar.YEAR) < argCal.get(Calendar.YEAR)) {
            return true;
        } else if (currCal.get(Calendar.YEAR) == argCal.get(Calendar.YEAR) && currCal.get(Calendar.MONTH) < argCal.get(Calendar.MONTH)) {
            return true;
        } else if (currCal.get(Calendar.YEAR) == argCal.get(Calendar.YEAR)
                && currCal.get(Calendar.MONTH) == argCal.get(Calendar.MONTH)
                && currCal.get(Calendar.DATE) <= argCal.get(Calendar.DATE)) {
            return true;
        }

        return false;
    }

    public static String isValidDateSequence(Date startDate, Date endDate) {

        String returnMsg = null;
        if ((startDate == null) && (endDate == null)) {
            return returnMsg;
        }

        Calendar startCal = Calendar.getInstance();
        Calendar endCal = Calendar.getInstance();

        boolean result = false;

        if (startDate == null) {
            endCal.setTime(endDate);
            result = afterToday(endCal);
            returnMsg = "End date should be either current or after current date";
        } else if (endDate == null) {
            startCal.setTime(startDate);
            result = afterToday(startCal);
            returnMsg = "Start date should be either current or after current date";
        } else {
            startCal.setTime(startDate);
            endCal.setTime(endDate);
            result = afterToday(startCal) && strictlyAfter(startCal, endCal);
            returnMsg = "Start and End date should be either current or after current date";
        }

        if (result) {
            return null;
        }

        return returnMsg;
    }

    public static boolean isValidTime(String startTime, String endTime) {
        if (startTime == null | endTime == null) {
            return true;
        }
        SimpleDateFormat timeFormatter = new SimpleDateFormat("HH:mm:ss");
        Date startTimeDate;
        Date endTimeDate;

        try {
            startTimeDate = timeFormatter.parse(startTime);
            endTimeDate = timeFormatter.parse(endTime);

            if (startTimeDate.after(endTimeDate) || startTimeDate.equals(endTimeDate)) {
                return false;
            } else {
                return true;
            }
        } catch (ParseException e) {
            return true;
        }

    }

    public static boolean isAValidComplexExpression(ExpressionEntry[] expressionEntries) throws RuleEditorException {

        int noOfOpenBrackets = 0;
        int noOfClosedBrackets = 0;
        ArgumentEntry[] argumentEntries;
        ExpressionEntry expression;

        for (int i = 0; i < expressionEntries.length; i++) {
            expression = expressionEntries[i];

            // check if some of the arguments are null/empty strings
            argumentEntries = expression.getArguments();
            for (int j = 0; j < argumentEntries.length; j++) {
                if (InputValidator.isEmpty(argumentEntries[j].getEntry())) {
                    throw new RuleEditorException("Expression no " + (i + 1) + " : One or more of the arguments is empty.");
                }
            }

            // check if the no of opened brackets equals no of closed brackets
            noOfOpenBrackets += expression.getCountOfOpenBrackets();
            noOfClosedBrackets += expression.getCountOfCloseBrackets();

            if (noOfClosedBrackets > noOfOpenBrackets) {
                return false;
            }
        }

        if (noOfClosedBrackets != noOfOpenBrackets) {
            return false;
        }

        return true;

    }

    /**
     * Validates a ruleset name: not null, not more than 50 characters, not a reserved word, not equal to the project
     * name and only alphanumeric characters.
     */
    public static void checkRulesetNameValidation(String entityName, String prjName) throws RuleEditorException {
        checkCommonEntityValidation(entityName, true);

        if (entityName.equals(prjName)) {
            throw new RuleEditorException("Ruleset name can not be same as Project name.");

        }

        if (isNameInValid(entityName)) {
            throw new RuleEditorException("Non Alpha Numeric Characters not allowed in Entity names.");
        }
    }

    /**
     * Validates an entity name: not null, not more than 50 characters and not a reserved word.
     */
    public static void checkEntityName(String entityName) throws RuleEditorException {
        checkEntityName(entityName, true);
    }

    public static void checkEntityName(String entityName, boolean checkLength) throws RuleEditorException {
        checkCommonEntityValidation(entityName, checkLength);
    }

    public static boolean isReservedWord(String entityName) {
        return RSERVED_WORDS.contains(entityName);
    }

    public static void checkInvalidChar(String entityName) throws RuleEditorException {

        for (int i = INVALID_NAME_CHAR.length - 1; i >= 0; i--) {
            if (entityName.indexOf(INVALID_NAME_CHAR[i]) != -1) {
                throw new RuleEditorException(
                        "Invalid characters ( \'\\'\', '/', ':', '*', '?', '\"', '<', '>', '|') not allowed.");

            }
        }

    }

    public static void checkCommonEntityValidation(String entityName, boolean checkLength) throws RuleEditorException {

        if (entityName == null) {
            throw new RuleEditorException("Name entered should not be null");
        } else {
            if (checkLength && isLengthLarge(entityName)) {
                throw new RuleEditorException("Name entered should not be more than 50 characters.");
            }
            if (isReservedWord(entityName)) {
                throw new RuleEditorException("Name entered is a Reserved Word.");
            }
        }

    }

    public static boolean isLengthLarge(String entityName) {
        if (entityName.length() > MAX_LENGTH) {
            return true;
        }
        // maximum length of entity allowed is 50 characters.
        return false;
    }

    public static boolean isNameInValid(String name) {
        String filteredString = StringUtility.removeNonAlphaNumeric(name);
        if (!filteredString.equals(name)) {
            return true;
        } else {
            return false;
        }

    }

    public static boolean validatePrimitiveType(String type, String value) {
        double doubleValue;
        float floatValue;

        try {
            if (type == null || type.trim().length() == 0 || value == null) {
                return false;
            } else {
                if (type.equalsIgnoreCase("int") || type.equals("java.lang.Integer")) {
                    Integer.parseInt(value);
                } else if (type.equalsIgnoreCase("double") || type.equals("java.lang.Double")) {
                    // values out of the double range parse to infinity
                    doubleValue = Double.parseDouble(value);
                    if (doubleValue != Double.POSITIVE_INFINITY && doubleValue != Double.NEGATIVE_INFINITY) {
                        return true;
                    } else {
                        return false;
                    }
                } else if (type.equalsIgnoreCase("boolean") || type.equals("java.lang.Boolean")) {
                    return (value.equalsIgnoreCase("true") || value.equalsIgnoreCase("false"));
                } else if (type.equalsIgnoreCase("long") || type.equals("java.lang.Long")) {
                    Long.parseLong(value);
                } else if (type.equalsIgnoreCase("short") || type.equals("java.lang.Short")) {
                    Short.parseShort(value);
                } else if (type.equalsIgnoreCase("byte") || type.equals("java.lang.Byte")) {
                    Byte.parseByte(value);
                } else if (type.equalsIgnoreCase("float") || type.equals("java.lang.Float")) {
                    // values out of the float range parse to infinity
                    floatValue = Float.parseFloat(value);
                    if (floatValue != Float.POSITIVE_INFINITY && floatValue != Float.NEGATIVE_INFINITY) {

                        return true;
                    } else {
                        return false;
                    }
                } else if (type.equalsIgnoreCase("String") || type.equalsIgnoreCase("java.lang.String")) {
                    return true;
                } else if (type.equalsIgnoreCase("char") || type.equals("java.lang.Character")) {
                    return value.length() == 1;
                } else {
                    return true;
                }

                return true;

            }

        } catch (NumberFormatException nfe) {
            // value cannot be parsed as the numeric type.
            return false;

        }
    }

    /**
     * Moves the unbalanced brackets of the condition to be deleted onto its neighbouring condition.
     */
    public static void handleBracketsForDeletedCondition(ConditionEntry condToBeDeleted, List availableConditions)
            throws RuleEditorException {
        int index = availableConditions.indexOf(condToBeDeleted);
        if (index == -1) {
            throw new RuleEditorException("Can not delete condition. The condition does not belong to this entity");
        }
        int netOpenBrackets = condToBeDeleted.getNoOfBracketsJustBeforeThisCondition()
                - condToBeDeleted.getNoOfBracketsJustAfterThisCondition();
        if (netOpenBrackets > 0) {
            if (index < availableConditions.size() - 1) {
                ConditionEntry nextCondition = (ConditionEntry) availableConditions.get(index + 1);
                int noOfOpenBrackets = nextCondition.getNoOfBracketsJustBeforeThisCondition();
                int noOfCloseBrackets = nextCondition.getNoOfBracketsJustAfterThisCondition();
                if (noOfCloseBrackets - netOpenBrackets >= 0) {
                    noOfCloseBrackets -= netOpenBrackets;
                    nextCondition.setNoOfBracketsJustAfterThisCondition(noOfCloseBrackets);
                } else {
                    noOfOpenBrackets += netOpenBrackets;
                    nextCondition.setNoOfBracketsJustBeforeThisCondition(noOfOpenBrackets);
                }
            }
        } else {
            if (netOpenBrackets < 0) {
                if (index > 0) {
                    ConditionEntry prevCondition = (ConditionEntry) availableConditions.get(index - 1);
                    int noOfOpenBrackets = prevCondition.getNoOfBracketsJustBeforeThisCondition();
                    int noOfCloseBrackets = prevCondition.getNoOfBracketsJustAfterThisCondition();
                    if (noOfOpenBrackets + netOpenBrackets >= 0) {
                        noOfOpenBrackets += netOpenBrackets;
                        prevCondition.setNoOfBracketsJustBeforeThisCondition(noOfOpenBrackets);
                    } else {
                        noOfCloseBrackets -= netOpenBrackets;
                        prevCondition.setNoOfBracketsJustAfterThisCondition(noOfCloseBrackets);
                    }
                }
            }
        }
    }

    public static void adjustConditionBrackets(ConditionEntry[] conditions) {
        int noOfLeftBrackets = 0;
        int noOfRightBrackets = 0;
        int noOfRightBracketsForCurrCond;
        for (int i = 0; i < conditions.length; i++) {
            noOfRightBracketsForCurrCond = conditions[i].getNoOfBracketsJustAfterThisCondition();
            noOfLeftBrackets += conditions[i].getNoOfBracketsJustBeforeThisCondition();
            noOfRightBrackets += noOfRightBracketsForCurrCond;
            if (noOfRightBrackets > noOfLeftBrackets) {
                conditions[i].setNoOfBracketsJustAfterThisCondition(noOfRightBracketsForCurrCond - noOfRightBrackets
                        + noOfLeftBrackets);
                noOfRightBrackets = noOfLeftBrackets;
            }
        }

        if (noOfRightBrackets != noOfLeftBrackets) {
            noOfRightBracketsForCurrCond = conditions[conditions.length - 1].getNoOfBracketsJustAfterThisCondition();
            conditions[conditions.length - 1].setNoOfBracketsJustAfterThisCondition(noOfRightBracketsForCurrCond
                    + noOfLeftBrackets - noOfRightBrackets);
        }
    }

    public static boolean areConditionBracketsValid(ConditionEntry[] conditions) {
        int noOfLeftBrackets = 0;
        int noOfRightBrackets = 0;
        for (int i = 0; i < conditions.length; i++) {
            noOfLeftBrackets += conditions[i].getNoOfBracketsJustBeforeThisCondition();
            noOfRightBrackets += conditions[i].getNoOfBracketsJustAfterThisCondition();
            if (noOfRightBrackets > noOfLeftBrackets) {
                return false;
            }
        }

        if (noOfRightBrackets != noOfLeftBrackets) {
            return false;
        }

        return true;

    }

    /**
     * Rejects names containing control characters in the ranges x0000-x001F, x200C-x200F, x202A-x202E and
     * x206A-x206F.
     */
    public static void checkUnicodeControlCharacter(String entityName) throws RuleEditorException {
        String emptyString = "";

        String regx1 = "[\\u0000-\\u001F]";
        String newName1 = entityName.replaceAll(regx1, emptyString);
        String regx3 = "[\\u200C-\\u200F]";
        String newName3 = newName1.replaceAll(regx3, emptyString);
        String regx4 = "[\\u202A-\\u202E]";
        String newName4 = newName3.replaceAll(regx4, emptyString);
        String regx5 = "[\\u206A-\\u206F]";
        String newName5 = newName4.replaceAll(regx5, emptyString);

        boolean isEqual = entityName.equals(newName5);

        if (!isEqual) {
            throw new RuleEditorException("Unicode control characters are not allowed in Entity names.");
        }

    }

    public static String isValidEffectivityName(SharedResourceEntry sharedRes, EffectivityEntry effEntry, String newName) {
        final String EMPTY_SAPCE = " ";
        if (sharedRes == null) {
            return null;
        }

        try {

            if (newName == null || newName.trim().length() == 0) {
                return "Effectivity name is not valid.\nEffectivity name must not be empty";
            } else if (newName.startsWith(EMPTY_SAPCE) || newName.endsWith(EMPTY_SAPCE)) {
                return "Effectivity name is not valid.\n Leading and Trailing white spaces are not allowed for Effectivity Names";
            } else {
                checkEntityName(newName);
                checkInvalidChar(newName);

                if (!newName.equals(effEntry.getName())) {
                    String[] effNames = sharedRes.getEffectivityNames();
                    for (String effName : effNames) {

                        if (effName.equals(newName) || sharedRes.getEffectivity(newName) != null) {
                            return "Effectivity with this name already exists";
                        }
                    }

                }
            }
        } catch (RuleEditorException e) {
            return e.getLocalizedMessage();
        }
        return null;

    }

}
