/*
 * Base for RDF parsers. Subclasses read a stream and report each statement to a listener. The
 * overloads here open a file or URL, choose the base URI and encoding, and close the stream in
 * finally even when parsing fails.
 */
package de.lantevo.rdf.serialize;

import de.lantevo.www.ContentType;
import de.lantevo.www.URIUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;

abstract public class RDFParser {

	abstract public void parse(RDFEventListener listener, InputStream in, String inputEncoding, String baseURI)
			throws IOException;

	public void parse(RDFEventListener listener, File file, String inputEncoding)
	throws IOException {
		// The base URI defaults to the file's URI.
		parse(listener, file, inputEncoding, URIUtil.toURI(file));
	}

	public void parse(RDFEventListener listener, File file, String inputEncoding, String baseURI)
			throws IOException {
		FileInputStream in = null;
		try {
			in = new FileInputStream(file);
			parse(listener, in, inputEncoding, baseURI);
		} finally {
			if (in != null) {
				in.close();
			}
		}
	}

	public void parse(final RDFEventListener listener, final URL url)
			throws IOException {
		InputStream in = null;
		try {
			final URLConnection con = url.openConnection();

			// The charset of the Content-Type, which may be missing, is passed on as the input
			// encoding.
			final String contentType = con.getContentType();
			final String inputEncoding = contentType == null ? null : new ContentType(contentType).getParameter("charset");
			in = con.getInputStream();
			// The URL's external form serves as the base URI; a missing charset leaves the
			// encoding null.
			parse(listener, in, inputEncoding, url.toExternalForm());

		} finally {
			if (in != null)
				in.close();
		}
	}
}
