/*
 * Callbacks for a task's progress: start, a value within a min to max range, and end.
 */
package de.lantevo.mobilegui;

public interface ProgressListener {

	public void progressStart();
	public void progressUpdate(int value, int min, int max);
	public void progressEnd();
	
}
