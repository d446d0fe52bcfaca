/*
 * Stand-in for the maker's square server, which can't be had here: it serves stubs/rings.txt
 * (id|name|ring 1 or 0|see|area) on 127.0.0.1:8765. /list: the 10 rings after the cursor id that
 * match ring only, see and area ("0" for any); /delete?id=.
 */
package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.*;

public class SquareServer {

	private static final List<String[]> rings = new ArrayList<>();
	private static HttpServer server;

	/** Loads stubs/rings.txt afresh, and serves unless it already does. */
	public static synchronized void start() throws IOException {
		rings.clear();
		for (String line : Files.readAllLines(Path.of("stubs/rings.txt"))) {
			rings.add(line.split("\\|"));
		}
		if (server == null) {
			server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 8765), 0);
			server.createContext("/", SquareServer::handle);
			server.start();
		}
	}

	private static synchronized void handle(HttpExchange ex) throws IOException {
		Map<String, String> q = new HashMap<>();
		String query = ex.getRequestURI().getRawQuery();
		for (String pair : (query == null ? "" : query).split("&")) {
			String[] kv = pair.split("=", 2);
			q.put(kv[0], kv.length > 1 ? URLDecoder.decode(kv[1], "UTF-8") : "");
		}
		String json;
		if (ex.getRequestURI().getPath().equals("/delete")) {
			json = "{\"ok\":" + rings.removeIf(ring -> ring[0].equals(q.get("id"))) + "}";
		} else {
			StringJoiner page = new StringJoiner(",", "{\"rings\":[", "]}");
			int after = number(q.get("cursor")), count = 0;
			for (String[] ring : rings) {
				if (count < 10 && number(ring[0]) > after && (ring[2].equals("1") || !q.get("ring").equals("true"))
						&& any(q.get("see"), ring[3]) && any(q.get("area"), ring[4])) {
					count++;
					page.add(String.format("{\"id\":\"%s\",\"name\":\"%s\"}", (Object[]) ring));
				}
			}
			json = page.toString();
		}
		byte[] body = json.getBytes("UTF-8");
		ex.sendResponseHeaders(200, body.length);
		ex.getResponseBody().write(body);
		ex.close();
	}

	private static boolean any(String wanted, String value) {
		return wanted.equals("0") || wanted.equals(value);
	}

	private static int number(String id) {
		return Integer.parseInt("0" + id.replaceAll("\\D", ""));
	}
}
