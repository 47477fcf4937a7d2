/*
 * Wraps an input stream and reports reading to a ProgressListener. The first read call that gets
 * data or reaches end of stream sends progressStart. Each read that returns bytes sends the
 * running byte total, measured against the expected total given at construction. close sends
 * progressEnd after closing the wrapped stream.
 */
package de.lantevo.mobilegui;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

public class ProgressInputStream extends FilterInputStream {

	private final ProgressListener progressListener;
	private final int bytesAvailable;
	private boolean start = false;
	private int bytesRead = 0;

	public ProgressInputStream(InputStream in, int bytesAvailable, ProgressListener progressListener) {
		super(in);
		this.bytesAvailable = bytesAvailable;
		this.progressListener = progressListener;
	}

	public ProgressListener getProgressListener() {
		return progressListener;
	}

	public int read() throws IOException {
		int b = in.read();
		if (b != -1) {
			fireProgressUpdate(1);
		}
		return b;
	}
	
	public int read(byte[] b, int off, int len) throws IOException {
		int read = in.read(b, off, len);
		// At end of stream this is -1, which fireProgressUpdate counts for nothing beyond the
		// start notice.
		fireProgressUpdate(read);
		return read;
	}
	
	public void close() throws IOException {
		in.close();
		progressListener.progressEnd();
	}
	
	private void fireProgressUpdate(int read) throws IOException {
		
		if (!start) {
			start = true;
			progressListener.progressStart();
		}
		
		// Zero or -1 adds nothing, so bytesRead stays the exact count of bytes delivered.
		if (read > 0) {
			bytesRead += read;
			progressListener.progressUpdate(bytesRead, 0, bytesAvailable);
		}
	}
	
}
