/*
 * Stand-in for the outside web servers that the code names (the short-link service, the landing
 * page, Tap for Tap's development server, and on https Tap for Tap, the image upload host and the
 * maker's promo server):
 * a small HTTP or HTTPS server on this machine. The test JVM resolves those hosts to 127.0.0.1
 * through the jdk.net.hosts.file setting (src/test/resources/hosts) and trusts the stand-in's
 * self-signed certificate through javax.net.ssl.trustStore (src/test/resources/standin.p12); the
 * URLs in the code stay as they are. It answers each path with what a run gives it, keeps the
 * requests it got, and keeps each file uploaded to an upload path, answering with a link made
 * from the file.
 */
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public final class LinkServer implements HttpHandler {
	private final HttpServer server;
	private final Map<String, byte[]> answers = new HashMap<String, byte[]>();
	private final Set<String> uploadPaths = new HashSet<String>();
	/** Each request as "METHOD path?query body". */
	public final List<String> requests = new ArrayList<String>();
	/** Each file uploaded, under the link answered for it. */
	public final Map<String, byte[]> uploads = new HashMap<String, byte[]>();

	public LinkServer(int port) throws IOException {
		this(HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0));
	}

	private LinkServer(HttpServer server) {
		this.server = server;
		server.createContext("/", this);
		server.start();
	}

	/** The same on https, with the certificate of the test key store. */
	public static LinkServer https(int port) throws Exception {
		char[] password = System.getProperty("javax.net.ssl.trustStorePassword").toCharArray();
		KeyStore keys = KeyStore.getInstance("PKCS12");
		try (InputStream in = new FileInputStream(System.getProperty("javax.net.ssl.trustStore"))) {
			keys.load(in, password);
		}
		KeyManagerFactory keyManagers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
		keyManagers.init(keys, password);
		SSLContext ssl = SSLContext.getInstance("TLS");
		ssl.init(keyManagers.getKeyManagers(), null, null);
		HttpsServer server = HttpsServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.setHttpsConfigurator(new HttpsConfigurator(ssl));
		return new LinkServer(server);
	}

	/** The body answered for a path; paths without one get 404. */
	public synchronized LinkServer answer(String path, String body) {
		return answer(path, body.getBytes(StandardCharsets.UTF_8));
	}

	public synchronized LinkServer answer(String path, byte[] body) {
		answers.put(path, body);
		return this;
	}

	/** A multipart upload to the path is kept; the answer is a link named after the file. */
	public synchronized LinkServer acceptUploads(String path) {
		uploadPaths.add(path);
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
		String path = exchange.getRequestURI().getPath();
		byte[] answer;
		synchronized (this) {
			requests.add(exchange.getRequestMethod() + " " + exchange.getRequestURI() + " " + body.toString("UTF-8"));
			answer = answers.get(path);
			if (uploadPaths.contains(path)) {
				byte[] file = filePart(body.toByteArray());
				String link = "https://" + exchange.getRequestHeaders().getFirst("Host") + "/f/" + Integer.toHexString(Arrays.hashCode(file)) + ".jpg";
				uploads.put(link, file);
				answer = link.getBytes(StandardCharsets.UTF_8);
			}
		}
		boolean head = exchange.getRequestMethod().equals("HEAD");
		byte[] bytes = answer == null ? new byte[0] : answer;
		exchange.sendResponseHeaders(answer == null ? 404 : 200, head || bytes.length == 0 ? -1 : bytes.length);
		OutputStream out = exchange.getResponseBody();
		if (!head) {
			out.write(bytes);
		}
		out.close();
	}

	/** The content of a multipart body's first part, which ends where its delimiter line comes again. */
	private static byte[] filePart(byte[] body) {
		String text = new String(body, StandardCharsets.ISO_8859_1);
		String delimiter = "\r\n" + text.substring(0, text.indexOf("\r\n"));
		int start = text.indexOf("\r\n\r\n") + 4;
		return Arrays.copyOfRange(body, start, text.indexOf(delimiter, start));
	}
}
