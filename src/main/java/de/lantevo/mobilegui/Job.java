package de.lantevo.mobilegui;

/**
 * A Job is a generic interface for a runnable task that can be told when it
 * is done.
 */

public interface Job extends Runnable {

	/**
	 * Called to tell the job it has finished.
	 */
	public void done();
}
