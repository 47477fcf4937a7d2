/*
 * Stand-in for the examples' hosts (www.rdf-samples.example and www.w3.org), which cannot be
 * reached from here. A small HTTP proxy on 127.0.0.1, started from the project root as
 *   java stubs/SampleServer.java [port]      (port 8808 by default)
 * and used by a JVM started with -Dhttp.proxyHost=127.0.0.1 -Dhttp.proxyPort=8808. It answers a
 * GET of http://HOST/PATH with the file stubs/www/HOST/PATH, and 404 when there is none.
 */

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.file.Files;

public class SampleServer {

	public static void main(String[] args) throws IOException {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : 8808;
		// Started from the project root, as the README says.
		final File documents = new File("stubs/www").getCanonicalFile();
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/", exchange -> serve(exchange, documents));
		server.start();
		System.out.println("SampleServer: serving " + documents + " on 127.0.0.1:" + port);
	}

	private static void serve(HttpExchange exchange, File documents) throws IOException {
		URI uri = exchange.getRequestURI();
		File file = new File(documents, uri.getHost() + uri.getPath()).getCanonicalFile();
		boolean found = "GET".equals(exchange.getRequestMethod()) && file.isFile()
				&& file.getPath().startsWith(documents.getPath() + File.separator);
		byte[] body = found ? Files.readAllBytes(file.toPath()) : ("Not found: " + uri + "\n").getBytes("US-ASCII");
		exchange.sendResponseHeaders(found ? 200 : 404, body.length);
		OutputStream out = exchange.getResponseBody();
		out.write(body);
		out.close();
		System.out.println(exchange.getRequestMethod() + " " + uri + " " + (found ? 200 : 404));
	}
}
