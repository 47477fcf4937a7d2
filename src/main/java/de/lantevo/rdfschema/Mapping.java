/*
 * Holds a key-to-value table; RDFDatabinding uses it to map type URIs to implementation class
 * names. Entries come from add calls or from text resources read by add(URL). The first value
 * stored for a key wins, and later ones are ignored. write prints the entries sorted by key, one
 * per line, as the key, a space and the value.
 */
package de.lantevo.rdfschema;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.net.URL;
import java.util.HashMap;
import java.util.Iterator;
import java.util.StringTokenizer;
import java.util.TreeSet;

public class Mapping {

	private final HashMap mappings = new HashMap();


	
	public String get(String key) {
		Mapping.Entry entry = (Mapping.Entry) this.mappings.get(key);
		return entry != null ? entry.value : null;
	}
	
	
	public void add(String key, String value) {
		// Only one instance per key.
		if (!this.mappings.containsKey(key)) {
			this.mappings.put(key, new Mapping.Entry(key, value));
		}
	}
	
	
	public void write(PrintStream out) {
		for (Iterator it = new TreeSet(this.mappings.values()).iterator(); it.hasNext(); ) {
			out.println(it.next());
		}
	}
	
	
	public void dump() {
		write(System.out);
	}
	

	/**
	 * Adds mappings from a file.
	 * 
	 * @param url the resource to open.
	 * @throws IOException
	 */
	public void add(URL url) throws IOException {
		BufferedReader reader = null;
		try {
			reader = new BufferedReader(new InputStreamReader(url.openStream()));
			for (String line = null; (line = reader.readLine()) != null; ) {
				// Lines starting with ';' are comments.
				if (line.startsWith(";")) continue;
				// Splits each non-comment line on whitespace: the first two tokens become key and
				// value, extra tokens are dropped, and lines with fewer than two tokens are
				// skipped.
				StringTokenizer st = new StringTokenizer(line);
				if (st.countTokens() >= 2) {
					this.add(st.nextToken(), st.nextToken());
				}
			}
		} finally {
			if (reader != null) {
				reader.close();
			}
		}
	}



	private class Entry implements Comparable {
		
		
		private final String key;
		
		private final String value;
		
		
		private Entry(String key, String value) {
			this.key = key;
			this.value = value; 
		}
		
		
		public String toString() {
			return new StringBuffer().append(this.key).append(" ").append(this.value).toString();
		}

		public int compareTo(Object o) {
			return this.key.compareTo(((Mapping.Entry) o).key);
		}
	}
}
