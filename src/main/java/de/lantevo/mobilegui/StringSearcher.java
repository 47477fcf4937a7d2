/*
 * Orders two objects by their text, ignoring case; objects that are not strings become text
 * through toString, which a subclass can override.
 */
package de.lantevo.mobilegui;

import java.util.Comparator;

public class StringSearcher implements Comparator {

	public int compare(Object a, Object b) {
		String s1 = a instanceof String ? (String)a : toString(a);
		String s2 = b instanceof String ? (String)b : toString(b);
		return s1.compareToIgnoreCase(s2);
	}

	public String toString(Object obj) {
		return String.valueOf(obj);
	}
	
}
