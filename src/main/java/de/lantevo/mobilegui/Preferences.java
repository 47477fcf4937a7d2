/*
 * Keeps key/value settings in a file of the given name in the user's home directory: open() loads
 * that file when it exists, and close() writes all current entries back, replacing the file.
 */
package de.lantevo.mobilegui;

import de.lantevo.util.Properties;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

public class Preferences extends Properties {
	private static final long serialVersionUID = -7076708603316013283L;

	private final File file;
	
	public Preferences(String fileName) {
		file = new File(System.getProperty("user.home"), fileName);
	}

	public void open() throws IOException {
		// A missing file is not an error; the entries stay as they are, and close() later creates
		// the file.
		if (file.exists()) {
			FileInputStream is = null;
			try {
				is = new FileInputStream(file);
				load(is);
			} finally {
				if (is != null) is.close();
			}
		}
	}

	public void close() throws IOException {
		FileOutputStream os = null;
		try {
			os = new FileOutputStream(file);
			store(os, "Instance of " + getClass().getName());
			os.flush();
		} finally {
			if (os != null) os.close();
		}
	}
	
	
}
