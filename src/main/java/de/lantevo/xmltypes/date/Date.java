package de.lantevo.xmltypes.date;

import java.text.ParseException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * A value of XML Schema's date: -?YYYY-MM-DD with an optional time zone, Z or +hh:mm or -hh:mm.
 */
public class Date {

	/**
	 * Group of its own, shared with DateTime; it is null when the zone is absent.
	 */
	static final String ZONE = "(Z|[+-]\\d\\d:\\d\\d)?";

	private static final Pattern PATTERN = Pattern.compile("(-?\\d{4})-(\\d\\d)-(\\d\\d)" + ZONE);

	/**
	 * February allows 29 here; checkDate narrows it to 28 in common years.
	 */
	private static final int[] DAYS_IN_MONTH = { 31, 29, 31, 30, 31, 30, 31, 31, 30, 31, 30, 31 };

	private final String lexicalForm;

	/**
	 * @throws ParseException if the text is not a date, or a field is out of its range.
	 */
	public Date(String lexicalForm) throws ParseException {
		Matcher m = match(PATTERN, lexicalForm);
		checkDate(lexicalForm, m);
		// Group 4 is ZONE.
		checkZone(lexicalForm, m.group(4));
		this.lexicalForm = lexicalForm;
	}

	static Matcher match(Pattern pattern, String lexicalForm) throws ParseException {
		Matcher m = pattern.matcher(lexicalForm);
		if (!m.matches()) {
			throw new ParseException("Malformed value: '" + lexicalForm + "'.", 0);
		}
		return m;
	}

	/**
	 * Checks year, month and day in the first three groups; February has 29 days in leap years
	 * only.
	 */
	static void checkDate(String lexicalForm, Matcher m) throws ParseException {
		int year = Integer.parseInt(m.group(1));
		int month = Integer.parseInt(m.group(2));
		int day = Integer.parseInt(m.group(3));
		// For example, 2000 is a leap year and 1900 is not. Java's % keeps the sign, so -4 is a
		// leap year too.
		boolean leap = (year % 4 == 0 && year % 100 != 0) || year % 400 == 0;
		// There is no year 0; "0000" and "-0000" are both rejected.
		check(lexicalForm, year != 0, "year");
		check(lexicalForm, month >= 1 && month <= 12, "month");
		// The month check above throws first, which keeps month - 1 a valid index into the table.
		check(lexicalForm, day >= 1 && day <= DAYS_IN_MONTH[month - 1] && (month != 2 || day < 29 || leap), "day");
	}

	/**
	 * Returns the offset of the zone in minutes, 0 for none or Z.
	 */
	static int checkZone(String lexicalForm, String zone) throws ParseException {
		if (zone == null || "Z".equals(zone)) {
			return 0;
		}
		// The zone is always ±hh:mm here. For example, "+05:30" gives 330; "+14:00" is the
		// largest, "+14:01" is rejected.
		int hours = Integer.parseInt(zone.substring(1, 3));
		int minutes = Integer.parseInt(zone.substring(4, 6));
		check(lexicalForm, minutes < 60 && hours * 60 + minutes <= 14 * 60, "time zone");
		return (zone.charAt(0) == '-' ? -1 : 1) * (hours * 60 + minutes);
	}

	static void check(String lexicalForm, boolean valid, String field) throws ParseException {
		if (!valid) {
			throw new ParseException("Illegal " + field + " in '" + lexicalForm + "'.", 0);
		}
	}

	public String toString() {
		return lexicalForm;
	}

}
