/*
 * Immutable subject-predicate pair used as the SPIndex key. Its hash is computed once by the
 * static hashCode, which SPIndex also calls with bare strings, so a key and a raw lookup land in
 * the same bucket.
 */
package de.lantevo.rdf;

import java.io.Serializable;

/**
 * A composite key consisting of subject and predicate.
 */
public class SPKey implements Serializable {

	private static final long serialVersionUID = -8926121222874730930L;

	private final String subject;
	private final String predicate;
	private final int hashCode;

	public SPKey(String subject, String predicate) {
		this.subject = subject;
		this.predicate = predicate;
		this.hashCode = hashCode(subject, predicate);
	}

	/**
	 * Neither argument may be null. SPIndex masks the mixed result down to its low bits.
	 */
	public static int hashCode(String subject, String predicate) {
		return secureHash(65521 * subject.hashCode() + predicate.hashCode());
	}

	private static int secureHash(int hash) {
		// Folds high bits into low ones with shifts and xors, since SPIndex keeps only the low
		// bits of the hash.
		hash ^= (hash >>> 20) ^ (hash >>> 12);
		return hash ^ (hash >>> 7) ^ (hash >>> 4);
	}

	public String getPredicate() {
		return predicate;
	}

	public String getSubject() {
		return subject;
	}

	public int hashCode() {
		return hashCode;
	}

	public boolean equals(Object obj) {
		SPKey key = (SPKey) obj;
		// The cached hashes are compared first, as a quick reject before the strings.
		return this.hashCode == key.hashCode
				&& this.subject.equals(key.subject)
				&& this.predicate.equals(key.predicate);
	}

	public boolean equals(String subject, String predicate) {
		return this.subject.equals(subject) && this.predicate.equals(predicate);
	}

	public String toString() {
		return "SPKey(subject=" + subject + ", predicate=" + predicate
				+ ", hash=" + hashCode + ")";
	}

}
