// Stand-in backend (test scope): what tests call to use the stand-in server.
package standin;

import java.io.IOException;
import java.net.ServerSocket;

import org.robolectric.annotation.internal.DoNotInstrument;

/**
 * In a test: {@code @Before public void setUp() { StandIn.up(); }}. The app's requests reach the
 * server through http.proxyHost/http.proxyPort (set by surefire). {@link #down()} makes the server
 * look unreachable by pointing the proxy at a closed port; {@link #up()} points it back.
 */
@DoNotInstrument
public final class StandIn {
	private StandIn() {
	}

	/** Starts the server once per JVM and routes plain http to it. */
	public static void up() {
		StandInServer.ensureRunning();
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(StandInServer.DEFAULT_PORT));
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
