/*
 * Static checks on form input: each Validate method takes raw text and returns true only when it
 * fits a rule such as a 13-digit CNIC, an 11-digit mobile starting 03, a 24-character IBAN, or
 * numeric PIN and amount limits. Most checks first reject blank text through isNullOrEmpty and
 * test numerals through isNumber. The date helpers parse with SimpleDateFormat. isValidDate and
 * isValidDateCNIC need isParsable to succeed before parseDateString reads the year, and both
 * switch the format they receive to strict parsing. MonthReturner rewrites MM/dd/yyyy text as day,
 * month name and year.
 */
package com.eltadex.bbcustomerapp.util;

import android.annotation.SuppressLint;
import android.util.Log;
import android.util.Patterns;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Validator {

    /**
     * Separator used to build both shared formats, giving the pattern dd/MM/yyyy.
     */
    public static final String DASH_STRING = "/";
    /**
     * Shared static instance in the default locale; isParsable and parseDateString call
     * setLenient(false) on any format they receive, so passing this one leaves it strict for all
     * later users.
     */
    @SuppressLint("SimpleDateFormat")
    public static final SimpleDateFormat CREATE_ACCOUNT_FORMAT = new SimpleDateFormat(
            "dd" + DASH_STRING + "MM" + DASH_STRING + "yyyy");
    /**
     * Same pattern as CREATE_ACCOUNT_FORMAT but a separate instance, so strictness set on one does
     * not carry over to the other.
     */
    @SuppressLint("SimpleDateFormat")
    public static final SimpleDateFormat SCAN_CNIC_DATE_FORMAT = new SimpleDateFormat(
            "dd" + DASH_STRING + "MM" + DASH_STRING + "yyyy");

    /**
     * True for null, empty or whitespace-only text, e.g. "   " gives true.
     */
    public static boolean isNullOrEmpty(String str) {
        if (str == null)
            return true;
        if (str.equals(""))
            return true;
        if (str.trim().equals(""))
            return true;
        return false;
    }

    /**
     * Accepts anything Double.parseDouble parses, so "12.5", "-4", "1e3", "NaN" and " 7 " all
     * count as numbers; callers add their own length and value limits.
     */
    public static boolean isNumber(String str) {
        if (str == null)
            return false;
        if (str.equals(""))
            return false;
        try {
            Double.parseDouble(str);
            return true;
        } catch (Exception ex) {
            return false;
        }
    }

    /**
     * The regex requires exactly 24 ASCII letters or digits with no separators; any exception
     * becomes false.
     */
    public static boolean isIBAN(String str) {
        if (str == null)
            return false;
        if (str.equals(""))
            return false;
        try {

            String regex = "^[a-zA-Z0-9]{24}$";

            // Compile the ReGex
            Pattern p = Pattern.compile(regex);

            // pattern class contains matcher() method
            // to find matching between given string
            // and regular expression
            Matcher m = p.matcher(str);

            return m.matches();


        } catch (Exception ex) {
            return false;
        }
    }

    /**
     * True only when the parsed value is above zero, so "0", "0.0" and "-1" give false.
     */
    public static boolean isNotZero(String str) {
        if (str == null)
            return false;
        if (str.equals(""))
            return false;
        try {
            if (Double.parseDouble(str) > 0) {
                return true;
            } else {
                return false;
            }
        } catch (Exception ex) {
            return false;
        }
    }

    /**
     * A login id only has to be non-blank.
     */
    public static boolean ValidateLoginId(String str) {
        return !isNullOrEmpty(str);
    }

    public static boolean ValidatePassword(String str) {
        return !isNullOrEmpty(str);
    }

    /**
     * Dashes are removed before counting, e.g. "12345-1234567-1" becomes 13 digits and passes,
     * while 12 or 14 digits fail.
     */
    public static boolean ValidateCNIC(String str1) {

        if (isNullOrEmpty(str1)) {
            return false;
        }
        String str = str1.replace("-", "");
        if (isNumber(str) && str.length() == 13) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * After dashes are stripped the text must be 11 numeric characters starting with 03, e.g.
     * "0300-1234567" becomes "03001234567" and passes.
     */
    public static boolean ValidateMobile(String str1) {
        if (isNullOrEmpty(str1)) {
            return false;
        }
        String str = str1.replace("-", "");
        if (isNumber(str) && str.length() == 11 && str.startsWith("03")) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Both dashes and spaces are removed, so groups of four written with either separator compact
     * to 24 characters before isIBAN checks them.
     */
    public static boolean ValidateIban(String iban) {
        if (isNullOrEmpty(iban)) {
            return false;
        }
        String withoutDashes = iban.replace("-", "");
        String compactIban = withoutDashes.replace(" ", "");
        if (isIBAN(compactIban) && compactIban.length() == 24) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Strips dashes and defers to ValidateMobile, which already requires the 03 prefix, so the
     * result matches ValidateMobile on the same text.
     */
    public static boolean ValidateMobileStartWith(String str1) {
        String str = str1.replace("-", "");

        if (ValidateMobile(str)) {

            if (str.startsWith("03")) {
                return true;
            } else {
                return false;
            }

        } else {
            return false;
        }
    }

    /**
     * After the blank check, matching is left to Android's Patterns.EMAIL_ADDRESS.
     */
    public static boolean ValidateEmail(String str) {

        if (isNullOrEmpty(str)) {
            return false;
        }
        if (android.util.Patterns.EMAIL_ADDRESS.matcher(str).matches()) {
            return true;
        } else {
            return false;
        }
        /* Email validator from Google*/
    }

    /**
     * Any non-blank text of five or more characters passes; letters and symbols are not rejected.
     */
    public static boolean ValidateAccountNumber(String str) {
        if (isNullOrEmpty(str)) {
            return false;
        }

        if (str.length() >= 5) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Needs numeric text of 5 to 14 characters with a value above zero, so "00000" fails on the
     * value and a 15-character number fails on length.
     */
    public static boolean ValidateHBLKonnectAccountNumber(String str) {
        if (isNullOrEmpty(str)) {
            return false;
        }
        if (isNumber(str) && str.length() >= 5 && Double.parseDouble(str) > 0.0 && str.length() < 15) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Exactly four characters that parse as a number; because isNumber accepts decimals, "12.5"
     * also passes.
     */
    public static boolean ValidateMPin(String str) {
        if (isNullOrEmpty(str)) {
            return false;
        }
        if (isNumber(str) && str.length() == 4) {
            return true;
        } else {
            return false;
        }
    }


    /*
        Method Name : ValidateTransactionPin
        @param : Accept String as Paramaeter
    */
    public static boolean ValidateTransactionPin(String str) {
        // Numeric text of one to four characters passes, e.g. "7" or "1234"; "12345" fails.
        if (isNullOrEmpty(str)) {
            return false;
        }
        if (isNumber(str) && str.length() >= 0 && str.length() <= 4) {
            return true;
        } else {
            return false;
        }
    }


    /*
          Method Name : ValidatePin
          @param : Accept String as Paramaeter
      */
    public static boolean ValidatePin(String str) {
        // Numeric text from 4 to 10 characters long, inclusive.
        if (isNullOrEmpty(str)) {
            return false;
        }
        if (isNumber(str) && str.length() >= 4 && str.length() <= 10) {
            return true;
        } else {
            return false;
        }
    }

    /*
          Method Name : ValidateAmount
          @param : Accept String as Paramaeter
      */
    public static boolean ValidateAmount(String str) {
        // Length counts characters, not digits, so "999999" passes, "1000000" fails and "12.50"
        // passes at five characters; the value must also be above zero.
        if (isNullOrEmpty(str)) {
            return false;
        }
        if (isNumber(str) && str.length() <= 6 && Double.parseDouble(str) > 0) {
            return true;
        } else {
            return false;
        }
    }

    /*
          Method Name : ValidatePasswordCriteria
          @param : Accept String as Paramaeter
      */
    public static boolean ValidatePasswordCriteria(String str) {
        // Only length is checked, and the trimmed text must have at least 8 characters, so
        // surrounding spaces do not count.
        if (isNullOrEmpty(str)) {
            return false;
        }

        if (str.trim().length() >= 8) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Parses dd/MM/yyyy with a lenient default-locale format and returns true when that date is
     * not after now. The parsed day starts at midnight, so today's date passes. Unparsable or null
     * input lands in the catch and returns false.
     */
    public static boolean ValidateCurrentDate(String curDate) {

        SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy", Locale.getDefault());
        Calendar c1 = Calendar.getInstance();
        Calendar c2 = Calendar.getInstance(); // today
        try {
            c1.setTime(sdf.parse(curDate));
            c2.setTime(c2.getTime());
            if (c2.compareTo(c1) >= 0) {
                return true;
            } else {
                return false;
            }

        } catch (Exception e) {
            return false;
        }
    }

    /*
          Method Name : ValidateEndDate
          @param : Accept String as Paramaeter
      */

    public static boolean ValidateEndDate(String startDate, String endDate, String dateFormat) {

        // Both strings are parsed with the caller's pattern, and the result is true when the start
        // is on or before the end; a parse failure falls through to the final false.
        SimpleDateFormat format = new SimpleDateFormat(dateFormat);

        Date d1 = null;
        Date d2 = null;

        try {
            d1 = format.parse(startDate);
            d2 = format.parse(endDate);

            if (d1.compareTo(d2) > 0) {
                System.out.println("Date1 is after Date2");
                return false;
            } else if (d1.compareTo(d2) < 0) {
                System.out.println("Date1 is before Date2");
                return true;
            } else if (d1.compareTo(d2) == 0) {
                System.out.println("Date1 is equal to Date2");
                return true;
            } else {
                return false;
            }
        } catch (ParseException e) {
            e.getMessage();
        }
        return false;

    }

    /*
          Method Name : Compare
          @param : Accept string, as Parameter
     */
    public static boolean Compare(String str1, String str2) {
        // Exact, case-sensitive equality of two non-blank strings; two blank strings give false
        // even though they are equal.
        if (isNullOrEmpty(str1) || isNullOrEmpty(str2)) {
            return false;
        } else {
            return str1.equals(str2);
        }
    }


    /**
     * Expects MM/dd/yyyy of at least 10 characters, since shorter text makes substring throw.
     * Characters 0-1 choose the month name, 3-4 become the day and 6-9 the year, so input starting
     * "03/15/" yields "15 March " followed by the year. An unknown month code gives "N/A".
     */
    public static String MonthReturner(String date) {
        // MM/dd/yyyy
        String actualMonthText = "";
        String formattedDate = "";

        String subStringMonth = date.substring(0, 2);

        Log.d("===Month is this", subStringMonth);

        switch (subStringMonth) {

            case "01": {
                actualMonthText = "January";
            }
            break;
            case "02": {
                actualMonthText = "February";
            }
            break;
            case "03": {
                actualMonthText = "March";
            }
            break;
            case "04": {
                actualMonthText = "April";
            }
            break;
            case "05": {
                actualMonthText = "May";
            }
            break;
            case "06": {
                actualMonthText = "June";
            }
            break;
            case "07": {
                actualMonthText = "July";
            }
            break;
            case "08": {
                actualMonthText = "August";
            }
            break;
            case "09": {
                actualMonthText = "September";
            }
            break;
            case "10": {
                actualMonthText = "October";
            }
            break;
            case "11": {
                actualMonthText = "November";
            }
            break;
            case "12": {
                actualMonthText = "December";
            }
            break;
            default: {
                actualMonthText = "N/A";
            }
        }

        formattedDate = date.substring(3, 5) + " " + actualMonthText + " " + date.substring(6, 10);

        return formattedDate;
    }

    /*
      Method Name : ValidateAnswer
      @param : Accept String as Paramaeter
      */

    public static boolean ValidateAnswer(String str) {
        // Non-blank text of at least two characters, counted before trimming, so " a" passes.
        if (isNullOrEmpty(str)) {
            return false;
        } else if (str.length() >= 2) {
            return true;
        } else {
            return false;
        }
    }


    /*
        Method Name : ValidateUserName
        @param : Accept String as Paramaeter
        */
    public static boolean ValidateUserName(String str) {

        // Rejects text that starts with a dot, contains a space followed by a dot twice, or ends
        // in -, _ or a dot. Anything else matches, including the empty string, except text with a
        // line break, which the final .* cannot cross.
        String regex = "^(?![.])(?!.* \\..* \\..*)(?!.*[-_.]$).*";
        Pattern pattern = Pattern.compile(regex);
        Matcher m = pattern.matcher(str);
        return m.matches();

    }

    /**
     * Switches the passed format to strict parsing, and that setting stays on the instance after
     * the call returns.
     */
    public static Calendar parseDateString(String str, SimpleDateFormat dateFormat) {
        Calendar cal = Calendar.getInstance();
        dateFormat.setLenient(false);

        try {
            Date dateVal = dateFormat.parse(str);
            // If parsing fails the calendar keeps the current date; the year checks below reject
            // unparsable text before reading the year.
            cal.setTime(dateVal);
        } catch (ParseException ex) {
            // if it cannot be parsed return the current date
        }

        return cal;
    }

    // Will atleast check that the date field contains a 4 digit year between 1900 and the current year.
    public static boolean isValidDate(String str, SimpleDateFormat dateFormat) {
        // Parses twice, once to check and once to read the year. Strict parsing makes an
        // impossible day, such as 31 in a 30-day month, fail before the year is read. A year after
        // the current one fails because the upper bound is currentYear + 1, exclusive.
        if (!isParsable(str, dateFormat))
            return false;
        int year = parseDateString(str, dateFormat).get(Calendar.YEAR);
        int currentYear = Calendar.getInstance().get(Calendar.YEAR);
        return (year >= 1900) && (year < currentYear + 1);

    }

    // Will atleast check that the date field contains a year of 1900 or later.
    public static boolean isValidDateCNIC(String str, SimpleDateFormat dateFormat) {
        // Same strict parse as isValidDate, but with no upper bound, so years after the current
        // one pass.
        if (!isParsable(str, dateFormat))
            return false;
        int year = parseDateString(str, dateFormat).get(Calendar.YEAR);
        int currentYear = Calendar.getInstance().get(Calendar.YEAR);
        return (year >= 1900);

    }

    /**
     * Probes a strict parse. parse(String) can stop before the end of the text, so trailing
     * characters after a full match still count as parsable.
     */
    private static boolean isParsable(String str, SimpleDateFormat dateFormat) {
        dateFormat.setLenient(false);
        try {
            dateFormat.parse(str);
            return true;
        } catch (ParseException ex) {
            return false;
        }
    }

    /*
 Method Name : isDateValid
 @param : Accept String as Paramaeter
 */

    public static boolean isDateValid(String date, String resFormat) {
        // Round-trip check: the text is parsed with default lenient parsing and formatted back,
        // and it passes only if the result is identical. With dd/MM/yyyy, a day written 5 instead
        // of 05, or day 32 rolling into the next month, reformats differently and fails. A bad
        // pattern or unparsable text is caught and returns false.
        try {
            SimpleDateFormat df = new SimpleDateFormat(resFormat);
            if (df.format(df.parse(date)).equals(date)) {
                return true;
            } else {
                return false;
            }
        } catch (Exception ex) {
            return false;
        }
    }


}
