/*
 * Calls WebService against a game server that each test starts on port 80 of the loopback address
 * and stops in a finally block. The first test stores two players, then reads one back through
 * getGamerExists, getPlayer and getHighs, and checks what ProcessReturn shows as a toast and logs
 * under the "AndEngine" tag. The second test checks that answers with nothing to show produce no
 * toast, then stops the server to see what each request returns when it fails, and finally
 * disconnects every network so that ProcessReturn shows nothing.
 */
package com.pelnorix.bula.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

import com.pelnorix.bula.BulaTestBase;

import gameserver.GameServerStandIn;

import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

/** WebService against the stand-in game server on 127.0.0.1:80 (game-server.example by the test JVM's hosts file). */
public class WebServiceTest extends BulaTestBase {
	/**
	 * The high-score endpoint that getHighs is given in both tests.
	 */
	private static final String HIGHS = "http://game-server.example/get_highs.php";
	private final WebService web = new WebService();

	/**
	 * True if any entry logged under the "AndEngine" tag has both this priority and exactly this
	 * message.
	 */
	private static boolean logged(final int type, final String message) {
		return ShadowLog.getLogsForTag("AndEngine").stream().anyMatch(l -> l.type == type && l.msg.equals(message));
	}

	@Test
	public void webServiceKeepsAndFetchesPlayersOnTheGameServer() throws Exception {
		final GameServerStandIn server = new GameServerStandIn("127.0.0.1", 80);
		try {
			final String answer = web.updatePlayer("{\"gamer_name\":\"Ann Lee\",\"password\":\"pw\",\"level\":\"500\"}");
			// The second player's name contains an ampersand, and its higher level puts it first
			// in the high-score list below.
			web.updatePlayer("{\"gamer_name\":\"Bo&Co\",\"password\":\"x\",\"level\":\"900\"}");
			web.ProcessReturn(app, answer);
			// The answer to the first update is turned into a rank toast; with one player stored
			// at that point it reads "1 of 1".
			assertEquals("Ann Lee is ranked 1 of 1", ShadowToast.getTextOfLatestToast());
			assertTrue(logged(Log.DEBUG, "INSERT player Ann Lee"));

			assertEquals("true", web.getGamerExists("Ann Lee", "pw"));
			assertEquals("500", new JSONObject(web.getPlayer("Ann Lee", "pw")).getString("level"));
			final List<?> highs = web.JSONStringToArray(web.getHighs(HIGHS, "Ann Lee", "1"));
			// Players come back sorted by level, 900 before 500, and the ampersand name arrives
			// intact.
			assertEquals("[{level=900, rank=1, gamer_name=Bo&Co}, {level=500, rank=2, gamer_name=Ann Lee}]", highs.toString());
		} finally {
			server.stop();
		}
	}

	@Test
	public void answersThatShowNothingFailOrAreEmpty() throws Exception {
		final GameServerStandIn server = new GameServerStandIn("127.0.0.1", 80);
		try {
			// Nothing has been stored for the message yet, so ProcessReturn makes no toast.
			web.ProcessReturn(app, web.getMessage()); // nothing held yet: not to be shown
			assertNull(ShadowToast.getTextOfLatestToast());
			// An update with no gamer_name makes no toast and is logged as a warning instead.
			web.ProcessReturn(app, web.updatePlayer("{\"level\":\"1\"}"));
			assertNull(ShadowToast.getTextOfLatestToast());
			assertTrue(logged(Log.WARN, "No value for gamer_name"));
			// An XML answer with a credits operator is only processed here; nothing is checked
			// afterwards.
			web.ProcessReturn(app, "<response><credits operator=\"add\">5</credits></response>"); // read by its operator
		} finally {
			server.stop();
		}
		// The server gone: each request gives what the code returns on failure.
		assertNull(web.getHighs(HIGHS, "Ann", "1"));
		// With the server stopped, getHighs returns null while the other requests return an empty
		// string.
		assertEquals("", web.getPlayer("Ann", "pw"));
		assertEquals("", web.getGamerExists("Ann", "pw"));
		assertEquals("", web.getMessage());
		final String answer = web.updatePlayer("{}");
		assertEquals("", answer);
		web.ProcessReturn(app, answer);
		// An empty update answer is shown as a retry message.
		assertEquals("Update failed, will try again next stage.", ShadowToast.getTextOfLatestToast());
		// With no network connected, ProcessReturn shows nothing.
		for (final NetworkInfo info : ((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).getAllNetworkInfo()) {
			// The shadows report every network as disconnected, so ProcessReturn now shows
			// nothing.
			shadowOf(info).setConnectionStatus(NetworkInfo.State.DISCONNECTED);
		}
		// The toast count before and after the call must match, since the latest-toast text would
		// still hold the earlier message.
		final int toasts = ShadowToast.shownToastCount();
		web.ProcessReturn(app, answer);
		assertEquals(toasts, ShadowToast.shownToastCount());
	}
}
