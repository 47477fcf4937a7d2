package de.lantevo.xmltypes.date;

import java.text.ParseException;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.SimpleTimeZone;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * A value of XML Schema's dateTime: YYYY-MM-DDThh:mm:ss with an optional fraction of a second and
 * an optional time zone.
 */
public class DateTime {

	/**
	 * Group 7 is the fraction with its dot, group 8 the zone.
	 */
	private static final Pattern PATTERN = Pattern
			.compile("(-?\\d{4})-(\\d\\d)-(\\d\\d)T(\\d\\d):(\\d\\d):(\\d\\d)(\\.\\d+)?" + Date.ZONE);

	private final String lexicalForm;

	private final java.util.Date date;

	/**
	 * @throws ParseException if the text is not a date and time, or a field is out of its range.
	 */
	public DateTime(String lexicalForm) throws ParseException {
		Matcher m = Date.match(PATTERN, lexicalForm);
		Date.checkDate(lexicalForm, m);
		int hour = Integer.parseInt(m.group(4));
		int minute = Integer.parseInt(m.group(5));
		int second = Integer.parseInt(m.group(6));
		// Hour 24 and second 60 are rejected.
		Date.check(lexicalForm, hour < 24 && minute < 60 && second < 60, "time");
		int zoneMinutes = Date.checkZone(lexicalForm, m.group(8));

		// A value without a zone is read as UTC.
		Calendar calendar = new GregorianCalendar(new SimpleTimeZone(zoneMinutes * 60000, "UTC"));
		// Without clear, fields not set below, such as milliseconds, would keep the current time.
		calendar.clear();
		// Calendar months start at 0.
		calendar.set(Integer.parseInt(m.group(1)), Integer.parseInt(m.group(2)) - 1,
				Integer.parseInt(m.group(3)), hour, minute, second);
		String fraction = m.group(7);
		if (fraction != null) {
			// The "0" makes ".5" into "0.5", giving 500 ms. Digits beyond milliseconds are cut off
			// by the cast.
			calendar.set(Calendar.MILLISECOND, (int) (Double.parseDouble("0" + fraction) * 1000));
		}
		this.date = calendar.getTime();
		this.lexicalForm = lexicalForm;
	}

	/**
	 * Returns the instant of this value.
	 */
	public java.util.Date toDate() {
		// A copy, so a caller cannot change the stored instant.
		return new java.util.Date(date.getTime());
	}

	public String toString() {
		return lexicalForm;
	}

}
