// Stand-in for the code-check server at privilege.example:8085 that RegistCode.URL names.
// It checks activation codes, so it is a licence server: it always refuses, answering
// HTTP 200 with "-1" to every request, whatever the code. It listens on 127.0.0.1 only;
// stubs/hosts (given to the JVM as -Djdk.net.hosts.file) points privilege.example there.
// Tests start it with CodeServer.start(); by hand: java stubs/server/privilege/CodeServer.java
package privilege;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

public class CodeServer {
	public static final int PORT = 8085;
	private static HttpServer server;

	public static synchronized void start() throws IOException {
		if (server != null)
			return;
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), PORT), 0);
		server.createContext("/", exchange -> {
			exchange.getRequestBody().readAllBytes();
			byte[] refused = "-1".getBytes(StandardCharsets.US_ASCII);
			exchange.sendResponseHeaders(200, refused.length);
			try (OutputStream body = exchange.getResponseBody()) {
				body.write(refused);
			}
		});
		server.start();
	}

	public static void main(String[] args) throws IOException {
		start();
		System.out.println("code server stand-in on 127.0.0.1:" + PORT);
	}
}
