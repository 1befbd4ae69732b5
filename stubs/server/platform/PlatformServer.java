/*
 * Stand-in for the game platform's server (a game's server is not rebuilt here), on this machine at the app's
 * Constant.BASE_URL: POST init answers a game's setting from games.properties beside this folder,
 * POST login/alq answers a platform user for the SDK's uid with fresh tokens.
 * Alone: java stubs/server/platform/PlatformServer.java
 */
package platform;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.FileReader;
import java.io.IOException;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;
import java.util.UUID;

public class PlatformServer {

	public static final int PORT = 18080;

	public static void main(String[] args) throws IOException {
		start(games());
		System.out.println("platform server stand-in at http://localhost:" + PORT + "/");
	}

	//本机的游戏配置, 从项目根目录读取
	public static Properties games() throws IOException {
		Properties games = new Properties();
		try (Reader reader = new FileReader("stubs/server/games.properties", StandardCharsets.UTF_8)) {
			games.load(reader);
		}
		return games;
	}

	public static HttpServer start(Properties games) throws IOException {
		Map<String, Integer> users = new HashMap<>();
		HttpServer server = HttpServer.create(new InetSocketAddress("localhost", PORT), 0);
		server.createContext("/init", exchange -> {
			Map<String, String> form = form(exchange);
			String key = form.get("key");
			String value = games.getProperty(form.get("game_id") + "." + key);
			answer(exchange, value == null ? "{\"code\":404,\"info\":\"unknown game or key\"}"
					: "{\"code\":200,\"info\":\"ok\",\"data\":{" + quote(key) + ":" + quote(value) + "}}");
		});
		server.createContext("/login/alq", exchange -> {
			Map<String, String> form = form(exchange);
			String uid = form.getOrDefault("alq_uid", "");
			String game = form.get("game_id") + ".";
			if (uid.isEmpty() || games.stringPropertyNames().stream().noneMatch(name -> name.startsWith(game))) {
				answer(exchange, "{\"code\":403,\"info\":\"unknown game or user\"}");
				return;
			}
			int userId = users.computeIfAbsent(uid, id -> 10001 + users.size());
			answer(exchange, "{\"code\":200,\"info\":\"ok\",\"data\":{\"user_id\":" + userId + ",\"token\":{\"access_token\":"
					+ quote(UUID.randomUUID().toString()) + ",\"refresh_token\":" + quote(UUID.randomUUID().toString()) + ",\"expires_in\":7200}}}");
		});
		server.start();
		return server;
	}

	private static Map<String, String> form(HttpExchange exchange) throws IOException {
		Map<String, String> form = new HashMap<>();
		for (String field : new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).split("&")) {
			String[] pair = field.split("=", 2);
			if (pair.length == 2) {
				form.put(URLDecoder.decode(pair[0], StandardCharsets.UTF_8), URLDecoder.decode(pair[1], StandardCharsets.UTF_8));
			}
		}
		return form;
	}

	private static String quote(String text) {
		return "\"" + text.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
	}

	private static void answer(HttpExchange exchange, String json) throws IOException {
		byte[] body = json.getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
		exchange.sendResponseHeaders(200, body.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(body);
		}
	}
}
