/*
 * Tests that DateTime maps lexical values to instants, and that Date and DateTime reject
 * out-of-range or malformed fields with ParseException.
 */
package de.lantevo.xmltypes.date;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import java.text.ParseException;

import org.junit.Test;

public class DateTest {

	@Test
	public void readsTheInstantOfADateTime() throws ParseException {
		// 2026-08-01T12:30:00Z is 1785587400000 ms; a value without a zone gives the same instant,
		// and 14:30+02:00 is 12:30Z, with .25 adding 250 ms; toString keeps the -03:00 offset.
		assertEquals(1785587400000L, new DateTime("2026-08-01T12:30:00Z").toDate().getTime());
		assertEquals(1785587400000L, new DateTime("2026-08-01T12:30:00").toDate().getTime());
		assertEquals(1785587400250L, new DateTime("2026-08-01T14:30:00.25+02:00").toDate().getTime());
		assertEquals("2026-08-01T09:30:00-03:00", new DateTime("2026-08-01T09:30:00-03:00").toString());
	}

	@Test
	public void rejectsBadFields() {
		// Rejected: month 13, April 31, February 29 in the non-leap year 2026, year 0000, a
		// one-digit month and an offset of +15:00.
		String[] dates = { "2026-13-01", "2026-04-31", "2026-02-29", "0000-01-01", "2026-1-01", "2026-01-01+15:00" };
		for (int i = 0; i < dates.length; i++) {
			try {
				new Date(dates[i]);
				fail(dates[i]);
			} catch (ParseException e) {
				// expected
			}
		}
		// Rejected: hour 24, a time without seconds and day 32.
		String[] dateTimes = { "2026-01-01T24:00:00", "2026-01-01T12:00", "2026-01-32T12:00:00Z" };
		for (int i = 0; i < dateTimes.length; i++) {
			try {
				new DateTime(dateTimes[i]);
				fail(dateTimes[i]);
			} catch (ParseException e) {
				// expected
			}
		}
	}

}
