package de.lantevo.util;

import static org.junit.Assert.assertEquals;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.Test;

public class SecureChecksumTest {

	@Test
	public void mainPrintsTheSHA1DigestsOfItsSamples() throws Exception {
		// System.out is restored in finally, so later tests keep console output even if main
		// throws.
		PrintStream out = System.out;
		ByteArrayOutputStream buffer = new ByteArrayOutputStream();
		System.setOut(new PrintStream(buffer, true));
		try {
			SecureChecksum.main(new String[0]);
		} finally {
			System.setOut(out);
		}
		String[] lines = buffer.toString().split("\\R");
		assertEquals(4, lines.length);
		assertEquals(40, lines[0].length());
		assertEquals("a9993e364706816aba3e25717850c26c9cd0d89d", lines[2]);
		assertEquals("da39a3ee5e6b4b0d3255bfef95601890afd80709", lines[3]);
	}

}
