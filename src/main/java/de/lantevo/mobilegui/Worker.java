/*
 * Runs queued jobs one at a time on the thread that calls run. addJob appends a job and wakes that
 * thread, which takes jobs in order and runs each; for a Job it then calls done on the AWT event
 * thread. A failing job goes to handleException without stopping the loop. finish ends the loop
 * after the current job and interrupts a waiting thread, leaving queued jobs unrun.
 */
package de.lantevo.mobilegui;

import java.awt.EventQueue;
import java.util.Vector;

public class Worker implements Runnable {

	private boolean finish = false;
	private final Object semaphore = new Object();
	private final Vector jobs = new Vector();
	private Thread workerThread;

	public void run() {
		workerThread = Thread.currentThread();
		while (!finish) {
			
			synchronized (semaphore()) {
				while (jobs.isEmpty() && !finish) {
					try {
						System.out.println("Worker: waiting");
						semaphore().wait();
					} catch (InterruptedException ex) {
					}
				}
			}
			
			if (!finish) {
				Runnable job = null;
				synchronized (semaphore()) {
					if (!jobs.isEmpty()) {
						job = (Runnable) jobs.remove(0);
					}
				}
				
				if (job != null) {
				   execute(job);
				}
			} 
		}
	}

	private void execute(final Runnable job) {
		try {
			job.run();
		} catch (Throwable t) {
			handleException(t);
		}
		if (job instanceof Job) {
			// done is queued even when run threw.
			EventQueue.invokeLater(new Runnable() {
				public void run() {
					try {
						((Job)job).done();
					} catch (Throwable t) {
						handleException(t);
					}
				}
			});
		}
	}

	public synchronized void handleException(Throwable t) {
		t.printStackTrace();
	}

	public Object semaphore() {
		return semaphore;
	}

	public void addJob(Runnable job) {
		synchronized (semaphore()) {
			jobs.add(job);
			semaphore().notifyAll();
		}
	}
	
	public boolean isFinish() {
		return finish;
	}
	
	public synchronized void finish() {
		finish = true;
		if (workerThread != null) {
			workerThread.interrupt();
		}
	}

}
