// Stand-in backend (test scope): what tests call to use the stand-in server.
package standin;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.ServerSocket;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Map;
import java.util.Scanner;
import java.util.function.Consumer;

import org.robolectric.annotation.internal.DoNotInstrument;

/**
 * In a test: {@code @Before public void setUp() { StandIn.up(); }}. The app's requests reach the
 * server through http.proxyHost/http.proxyPort (set by surefire). {@link #down()} makes the server
 * look unreachable by pointing the proxy at a closed port; {@link #up()} points it back.
 */
@DoNotInstrument
public final class StandIn {
	private static StandInServer shaped;

	private StandIn() {
	}

	/** Starts the server once per JVM and routes plain http to it (stopping one of upWith's). */
	public static void up() {
		if (shaped != null) {
			shaped.stop();
			shaped = null;
		}
		StandInServer.ensureRunning();
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(StandInServer.DEFAULT_PORT));
	}

	/**
	 * Sets one entry of the conf the server hands out (e.g. appver) and returns its old value, for
	 * the test to set back. The server may run in another class loader of this JVM, so this goes
	 * over http.
	 */
	public static String conf(String key, String value) {
		up();
		try {
			URL url = new URL("http://standin.control/conf?" + key + "=" + URLEncoder.encode(value, "UTF-8"));
			HttpURLConnection c = (HttpURLConnection) url.openConnection(
					new Proxy(Proxy.Type.HTTP, new InetSocketAddress("127.0.0.1", StandInServer.DEFAULT_PORT)));
			try (InputStream in = c.getInputStream(); Scanner s = new Scanner(in, "UTF-8")) {
				Object old = Json.parseObject(s.useDelimiter("\\A").next()).get(key);
				return old == null ? null : old.toString();
			}
		} catch (IOException e) {
			throw new IllegalStateException("stand-in server: " + e, e);
		}
	}

	/**
	 * Routes plain http, until {@link #up()}, to another server whose data is a copy of the data
	 * file that shape changes (e.g. other menus); the data file and the shared server stay as they
	 * are.
	 */
	public static void upWith(Consumer<Map<String, Object>> shape) {
		up();
		try {
			Map<String, Object> data = Json.parseObject(
					new String(Files.readAllBytes(StandInServer.dataFile(null).toPath()), StandardCharsets.UTF_8));
			shape.accept(data);
			shaped = StandInServer.startOn(Json.write(data));
		} catch (IOException e) {
			throw new IllegalStateException("stand-in server: " + e, e);
		}
		System.setProperty("http.proxyPort", String.valueOf(shaped.port()));
	}

	/** From now on every plain-http request fails to connect, until {@link #up()}. */
	public static void down() {
		int port;
		try (ServerSocket s = new ServerSocket(0)) {
			port = s.getLocalPort();
		} catch (IOException e) {
			port = 9;
		}
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(port));
	}
}
