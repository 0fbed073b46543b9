// Stand-in backend (test scope): replaces the app's backend (data.example, img.example and the other
// hosts the code names), which can't be had. The app reaches it through the JVM proxy settings
// http.proxyHost/http.proxyPort, so every request arrives with its absolute URL and Host header.
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.BindException;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.Executors;

import org.robolectric.annotation.internal.DoNotInstrument;

/**
 * Start: {@code java -cp target/test-classes standin.StandInServer [port] [data.json]}; tests call
 * {@link #ensureRunning()} (e.g. in @Before or through {@link StandIn}).
 */
@DoNotInstrument
public class StandInServer {
	public static final int DEFAULT_PORT = 18080;
	private static StandInServer started;

	private final HttpServer server;
	private final Backend backend;

	private StandInServer(int port, File dataFile) throws IOException {
		this(port, new String(Files.readAllBytes(dataFile.toPath()), StandardCharsets.UTF_8));
	}

	private StandInServer(int port, String data) throws IOException {
		backend = new Backend(data);
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 50);
		server.createContext("/", this::handle);
		server.setExecutor(Executors.newCachedThreadPool(r -> {
			Thread t = new Thread(r, "standin-http");
			t.setDaemon(true);
			return t;
		}));
		server.start();
	}

	/**
	 * Starts the server on 127.0.0.1:18080 unless it already runs in this JVM. Robolectric loads this
	 * class once per sandbox class loader, so a taken port (BindException) counts as "already up".
	 */
	public static synchronized void ensureRunning() {
		if (started != null) {
			return;
		}
		try {
			started = new StandInServer(DEFAULT_PORT, dataFile(null));
		} catch (BindException e) {
			// another class loader of this JVM (or a started server) holds the port
		} catch (IOException e) {
			throw new IllegalStateException("stand-in server: " + e, e);
		}
	}

	/** Another server, on a free port, on the given data (see {@link StandIn#upWith}). */
	static StandInServer startOn(String data) throws IOException {
		return new StandInServer(0, data);
	}

	int port() {
		return server.getAddress().getPort();
	}

	void stop() {
		server.stop(0);
	}

	/** The data file: the given path, else -Dstandin.data, else stubs/server/data.json found from here. */
	static File dataFile(String arg) {
		if (arg != null) {
			return new File(arg);
		}
		String p = System.getProperty("standin.data");
		if (p != null) {
			return new File(p);
		}
		File f = new File("stubs/server/data.json");
		if (f.isFile()) {
			return f;
		}
		try {
			// from target/test-classes up to the project root
			File dir = new File(StandInServer.class.getProtectionDomain().getCodeSource().getLocation().toURI());
			for (; dir != null; dir = dir.getParentFile()) {
				File c = new File(dir, "stubs/server/data.json");
				if (c.isFile()) {
					return c;
				}
			}
		} catch (Exception e) {
			// fall through
		}
		return f;
	}

	public static void main(String[] args) throws Exception {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT;
		new StandInServer(port, dataFile(args.length > 1 ? args[1] : null));
		System.out.println("stand-in server on 127.0.0.1:" + port + " (use it as the http proxy)");
		Thread.currentThread().join();
	}

	private void handle(HttpExchange ex) throws IOException {
		try {
			URI uri = ex.getRequestURI();
			String host = uri.getHost();
			if (host == null) {
				host = ex.getRequestHeaders().getFirst("Host");
			}
			if (host == null) {
				host = "";
			}
			int colon = host.indexOf(':');
			if (colon >= 0) {
				host = host.substring(0, colon);
			}
			String path = uri.getRawPath() == null ? "/" : uri.getRawPath().replaceAll("/{2,}", "/");
			Map<String, String> query = parseForm(uri.getRawQuery());
			String body = readBody(ex.getRequestBody());
			Backend.Reply reply;
			synchronized (backend) {
				reply = backend.handle(host.toLowerCase(), path, query, body);
			}
			ex.getResponseHeaders().set("Content-Type", reply.type);
			ex.sendResponseHeaders(reply.status, reply.body.length == 0 ? -1 : reply.body.length);
			if (reply.body.length > 0) {
				OutputStream os = ex.getResponseBody();
				os.write(reply.body);
				os.close();
			}
		} catch (RuntimeException e) {
			e.printStackTrace();
			byte[] b = ("Server error: " + e).getBytes(StandardCharsets.UTF_8);
			ex.sendResponseHeaders(500, b.length);
			ex.getResponseBody().write(b);
		} finally {
			ex.close();
		}
	}

	private static String readBody(InputStream in) throws IOException {
		ByteArrayOutputStream b = new ByteArrayOutputStream();
		byte[] buf = new byte[4096];
		int n;
		while ((n = in.read(buf)) > 0) {
			b.write(buf, 0, n);
		}
		return new String(b.toByteArray(), StandardCharsets.UTF_8);
	}

	/** a=1&b=2 to a map; the first value of a repeated name wins; empty names are skipped. */
	static Map<String, String> parseForm(String raw) {
		Map<String, String> m = new LinkedHashMap<String, String>();
		if (raw == null) {
			return m;
		}
		for (String part : raw.split("&")) {
			if (part.isEmpty()) {
				continue;
			}
			int eq = part.indexOf('=');
			String k = decode(eq < 0 ? part : part.substring(0, eq));
			String v = eq < 0 ? "" : decode(part.substring(eq + 1));
			if (!k.isEmpty() && !m.containsKey(k)) {
				m.put(k, v);
			}
		}
		return m;
	}

	private static String decode(String s) {
		try {
			s = URLDecoder.decode(s, "UTF-8");
			// raw UTF-8 bytes in the request line arrive as one char per byte
			boolean high = false;
			for (char c : s.toCharArray()) {
				if (c > 0xff) {
					return s;
				}
				high |= c >= 0x80;
			}
			return high ? new String(s.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8) : s;
		} catch (Exception e) {
			return s;
		}
	}
}
