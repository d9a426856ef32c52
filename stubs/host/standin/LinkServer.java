/*
 * Stand-in for the outside web servers that the code names (the short-link service, the landing
 * page, the Tap for Tap server): a small HTTP server on this machine. The test JVM resolves those
 * hosts to 127.0.0.1 through the jdk.net.hosts.file setting (src/test/resources/hosts); the URLs
 * in the code stay as they are. It answers each path with the text a run gives it and keeps the
 * requests it got.
 */
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class LinkServer implements HttpHandler {
	private final HttpServer server;
	private final Map<String, String> answers = new HashMap<String, String>();
	/** Each request as "METHOD path?query body". */
	public final List<String> requests = new ArrayList<String>();

	public LinkServer(int port) throws IOException {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/", this);
		server.start();
	}

	/** The body answered for a path; paths without one get 404. */
	public synchronized LinkServer answer(String path, String body) {
		answers.put(path, body);
		return this;
	}

	public synchronized int count(String path) {
		int count = 0;
		for (String request : requests) {
			if (request.split(" ")[1].startsWith(path)) {
				count++;
			}
		}
		return count;
	}

	public void stop() {
		server.stop(0);
	}

	@Override
	public void handle(HttpExchange exchange) throws IOException {
		ByteArrayOutputStream body = new ByteArrayOutputStream();
		InputStream in = exchange.getRequestBody();
		byte[] buffer = new byte[4096];
		for (int n; (n = in.read(buffer)) > 0;) {
			body.write(buffer, 0, n);
		}
		String answer;
		synchronized (this) {
			requests.add(exchange.getRequestMethod() + " " + exchange.getRequestURI() + " " + body.toString("UTF-8"));
			answer = answers.get(exchange.getRequestURI().getPath());
		}
		byte[] bytes = answer == null ? new byte[0] : answer.getBytes("UTF-8");
		exchange.sendResponseHeaders(answer == null ? 404 : 200, bytes.length == 0 ? -1 : bytes.length);
		OutputStream out = exchange.getResponseBody();
		out.write(bytes);
		out.close();
	}
}
