/* Stand-in for the game's web server that WebService talks to (host game-server.example, port 80): a plain HTTP
 * server keeping players in memory and answering each request in the form its caller in WebService reads. */
package gameserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GameServerStandIn {
	private final Map<String, JSONObject> mPlayers = new HashMap<>();
	private final HttpServer mServer;

	public GameServerStandIn(final String pHost, final int pPort) throws IOException {
		mServer = HttpServer.create(new InetSocketAddress(pHost, pPort), 0);
		mServer.createContext("/", this::handle);
		mServer.start();
	}

	public void stop() { mServer.stop(0); }

	/** The pairs of a URL query or a posted form. */
	private static Map<String, String> params(final String pEncoded) {
		final Map<String, String> params = new HashMap<>();
		if (pEncoded != null) for (final String pair : pEncoded.split("&")) {
			final String[] kv = pair.split("=", 2);
			params.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8), kv.length < 2 ? "" : URLDecoder.decode(kv[1], StandardCharsets.UTF_8));
		}
		return params;
	}

	private synchronized void handle(final HttpExchange pExchange) throws IOException {
		final Map<String, String> query = params(pExchange.getRequestURI().getRawQuery());
		final String body = new String(pExchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
		final String name = query.getOrDefault("gamer_name", "");
		final JSONObject player = mPlayers.get(name);
		final String answer;
		switch (pExchange.getRequestURI().getPath()) {
		case "/update_player.php":
			answer = update(body);
			break;
		case "/get_player.php": // the password is taken from the posted form alone
			answer = player != null && player.optString("password").equals(params(body).get("password")) ? player.toString() : "";
			break;
		case "/get_gamer_exists.php":
			answer = String.valueOf(player != null);
			break;
		case "/get_message.php":
			final List<JSONObject> table = table();
			answer = table.isEmpty() ? "<message show=\"false\">No scores yet</message>"
					: "<message show=\"true\">" + xml(table.size() + " players, best: " + table.get(0).optString("gamer_name") + " " + table.get(0).optString("level")) + "</message>";
			break;
		default:
			answer = highs(query.get("rank"));
		}
		final byte[] bytes = answer.getBytes(StandardCharsets.UTF_8);
		pExchange.sendResponseHeaders(200, bytes.length == 0 ? -1 : bytes.length);
		pExchange.getResponseBody().write(bytes);
		pExchange.close();
	}

	private String update(final String pBody) {
		try {
			final JSONObject player = new JSONObject(pBody);
			final String name = player.getString("gamer_name");
			final boolean isNew = mPlayers.put(name, player) == null;
			return "<response><message show=\"true\">" + xml(name + " is ranked " + (table().indexOf(player) + 1) + " of " + mPlayers.size())
					+ "</message><mysql error=\"false\">" + xml((isNew ? "INSERT" : "UPDATE") + " player " + name) + "</mysql></response>";
		} catch (final JSONException e) {
			return "<response><mysql error=\"true\">" + xml(e.getMessage()) + "</mysql></response>";
		}
	}

	private static String xml(final String pText) {
		return pText.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}

	private List<JSONObject> table() {
		final List<JSONObject> table = new ArrayList<>(mPlayers.values());
		table.sort((a, b) -> Long.compare(b.optLong("level"), a.optLong("level")));
		return table;
	}

	private String highs(final String pRank) {
		int first = 1;
		try {
			first = Math.max(1, Integer.parseInt(pRank));
		} catch (final NumberFormatException e) { }
		final List<JSONObject> table = table();
		final JSONArray scores = new JSONArray();
		try {
			for (int i = first - 1; i < table.size() && i < first + 19; i++) {
				final JSONObject score = new JSONObject().put("rank", i + 1).put("gamer_name", table.get(i).optString("gamer_name")).put("level", table.get(i).optString("level"));
				scores.put(new JSONObject().put("score", score));
			}
			return new JSONObject().put("scores", scores).toString();
		} catch (final JSONException e) {
			throw new IllegalStateException(e);
		}
	}
}
