/*
 * Hash index from a subject and predicate pair to the statements that share them, which RDFGraph
 * uses to answer queries with a concrete subject and predicate. Statements sharing a key sit in
 * one entry's array, and entries that fall in the same bucket are chained. The table doubles when
 * the number of stored statements reaches its threshold. Entries are only ever added; there is no
 * removal.
 */
package de.lantevo.rdf;

import java.io.Serializable;

public class SPIndex implements Serializable {

	private static final long serialVersionUID = 8626031299752232937L;

	/**
	 * Replaced as a whole on resize.
	 */
	private Table table;
	/**
	 * Counts statements added, not keys or buckets.
	 */
	private int size;
	/**
	 * Applies only to tables built afterwards, at construction or on the next resize.
	 */
	private float loadFactor = 0.9f;

	public SPIndex() {
		this(128);
	}

	/**
	 * length should be a power of two, because buckets are picked by masking with length - 1; 128,
	 * 256 and doubling keep it so.
	 */
	public SPIndex(int length) {
		table = new Table(length, loadFactor);
	}

	public int getSize() {
		return size;
	}

	public boolean isEmpty() {
		return size == 0;
	}

	public float getLoadFactor() {
		return loadFactor;
	}

	public void setLoadFactor(float loadFactor) {
		this.loadFactor = loadFactor;
	}

	/**
	 * Returns the entry's own array in insertion order, or null when no statement has that key;
	 * callers should not alter it.
	 */
	public Statement[] get(String subject, String predicate) {
		return table.get(subject, predicate);
	}

	public void add(Statement st) {
		// Checked before adding: with length 256 and load factor 0.9 the threshold is 230, so the
		// 231st statement triggers doubling to 512.
		if (size >= table.threshold) {
			resize();
		}
		// The key uses the subject's about(), which is a URI or a blank-node id.
		table.add(new SPKey(st.getSubject().about(), st.getPredicate()), st);
		size++;
	}

	/**
	 * Multiplies the current length of the table by two. The method tries to
	 * minimize overhead and copies the entries.
	 */
	private void resize() {
		System.out.println("SPIndex: before resize: " + getStatistics());
		// Every statement is re-added under its stored key in its original order, so each key's
		// array keeps that order in the new table.
		Table current = table;
		Table nt = new Table(current.length * 2, loadFactor);
		for (int i = 0; i < current.length; i++) {
			Table.Entry entry = current.entries[i];
			while (entry != null) {
				for (int j = 0; j < entry.count; j++) {
					nt.add(entry.key, entry.statements[j]);
				}
				entry = entry._next;
			}
		}
		table = nt;
		System.out.println("SPIndex: after resize: " + getStatistics());
	}

	/**
	 * Reports bucket use. count is the number of entries, that is distinct keys; collisions is the
	 * entries beyond the first in a bucket; scans is the average chain length of the used buckets.
	 * For example, length 4 with chains of 2, 1, 0 and 0 gives count 3, empty 2, collisions 1, max
	 * 1 and scans 1.5.
	 */
	String getStatistics() {
		int count = 0;
		int empty = 0;
		int collisions = 0;
		int collisionsMax = 0;
		int cc;
		for (int i = 0; i < table.length; i++) {
			cc = 0;
			Table.Entry e = table.entries[i];
			if (e != null) {
				count++;
				e = e._next;
				while (e != null) {
					count++;
					collisions++;
					cc++;
					e = e._next;
				}
				if (cc > collisionsMax) {
					collisionsMax = cc;
				}
			} else {
				empty++;
			}
		}
		return "size=" + table.length + ", count=" + count + " ("
				+ (100 * count / table.length) + "%), empty=" + empty + " ("
				+ (100 * empty / table.length) + "%), collisions="
				+ collisions + " (" + (100 * collisions / count) + "%, max="
				+ collisionsMax + ")" + ", scans="
				+ (1f * count / (table.length - empty));
	}

	/**
	 * Hash map of lists of statements, optimized for fast retrieval of RDF
	 * statements for actual subject and predicate.
	 */
	private static class Table implements Serializable {

		private static final long serialVersionUID = 4117623981725638763L;

		private final int length;
		private final int mod;
		private final int threshold;
		private final Entry entries[];

		public Table(int length, float loadFactor) {
			this.length = length;
			this.mod = length - 1;
			// For example, 128 * 0.9 truncates to 115.
			this.threshold = (int) (length * loadFactor);
			entries = new Entry[length];
		}

		public int indexFor(SPKey key) {
			return key.hashCode() & mod;
		}

		public int indexFor(String subject, String predicate) {
			return SPKey.hashCode(subject, predicate) & mod;
		}

		/**
		 * Walks the bucket chain: an entry with an equal key gets the statement appended,
		 * otherwise a new entry goes at the end of the chain.
		 */
		public void add(SPKey key, Statement st) {
			int index = indexFor(key);
			Entry entry = entries[index];
			if (entry != null) {
				for (;;) {
					if (entry.key.equals(key)) {
						entry.add(st);
						return;
					}
					if (entry._next == null) {
						entry._next = new Entry(key, st);
						return;
					}
					entry = entry._next;
				}
			} else {
				entries[index] = new Entry(key, st);
			}
		}

		/**
		 * Compares the strings directly, so no SPKey is built for a lookup.
		 */
		public Statement[] get(String subject, String predicate) {
			int index = indexFor(subject, predicate);
			Entry entry = entries[index];
			while (entry != null) {
				if (entry.key.equals(subject, predicate)) {
					return entry.statements;
				}
				entry = entry._next;
			}
			return null;
		}

		private static class Entry implements Serializable {

			private static final long serialVersionUID = -8662731581118894305L;

			private final SPKey key;
			private int count;
			private Statement[] statements;
			private Entry _next;

			public Entry(SPKey key, Statement statement) {
				this.key = key;
				this.count = 1;
				this.statements = new Statement[]{statement};
			}

			/**
			 * Grows the array by exactly one on each add, copying the old elements.
			 */
			public void add(Statement st) {
				Statement[] old = statements;
				statements = new Statement[count+1];
				for (int i = 0; i < count; i++) {
					statements[i] = old[i];
				}
				statements[count++] = st;
			}
		}

	}

}
