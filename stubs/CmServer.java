/*
 * Stand-in for the CM (user and permission management) server, which can't be had here. It answers the three
 * REST calls that com.synevex.common.filter.LoginFilter makes, from a data file of users and roles, with the JDK
 * alone:
 *   GET .../rest/manager/appAuthRestServer/auth?userName=..&appCode=..  -> {"content":"true"} or {"content":"false"}
 *   GET .../rest/manager/userRestServer/findByLoginName?loginName=..     -> {"content":{"id":..,"roleId":..,"orgName":..}}
 *   GET .../rest/manager/roleRestServer/getById?id=..                    -> {"content":{"code":..}}
 * A user with no orgName is answered without that field. An unknown user or role gives {"content":{}}.
 * Start: java stubs/CmServer.java PORT DATAFILE (listens on 127.0.0.1).
 * Data file lines: "user,loginName,id,roleId,orgName,appCode|appCode" and "role,id,code"; "#" starts a comment.
 */
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

public class CmServer {
	private static final Map<String, String[]> users = new HashMap<>();
	private static final Map<String, String> roles = new HashMap<>();

	public static void main(String[] args) throws IOException {
		for (String line : Files.readAllLines(Paths.get(args[1]), StandardCharsets.UTF_8)) {
			String[] f = line.split(",", -1);
			if (line.startsWith("user,")) {
				users.put(f[1], f);
			} else if (line.startsWith("role,")) {
				roles.put(f[1], f[2]);
			}
		}
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", Integer.parseInt(args[0])), 0);
		server.createContext("/", CmServer::handle);
		server.start();
		System.out.println("CM stand-in on 127.0.0.1:" + args[0]);
	}

	private static void handle(HttpExchange exchange) throws IOException {
		Map<String, String> query = new HashMap<>();
		String raw = exchange.getRequestURI().getRawQuery();
		for (String pair : raw == null ? new String[0] : raw.split("&")) {
			String[] kv = pair.split("=", 2);
			query.put(URLDecoder.decode(kv[0], "UTF-8"), kv.length > 1 ? URLDecoder.decode(kv[1], "UTF-8") : "");
		}
		String path = exchange.getRequestURI().getPath();
		String content;
		int status = 200;
		if (path.endsWith("/rest/manager/appAuthRestServer/auth")) {
			String[] user = users.get(query.get("userName"));
			boolean allowed = user != null && Arrays.asList(user[5].split("\\|")).contains(query.get("appCode"));
			content = "\"" + allowed + "\"";
		} else if (path.endsWith("/rest/manager/userRestServer/findByLoginName")) {
			String[] user = users.get(query.get("loginName"));
			content = user == null ? "{}"
					: "{\"id\":" + json(user[2]) + ",\"roleId\":" + json(user[3])
							+ (user[4].isEmpty() ? "" : ",\"orgName\":" + json(user[4])) + "}";
		} else if (path.endsWith("/rest/manager/roleRestServer/getById")) {
			String code = roles.get(query.get("id"));
			content = code == null ? "{}" : "{\"code\":" + json(code) + "}";
		} else {
			status = 404;
			content = "\"not found\"";
		}
		byte[] body = ("{\"content\":" + content + "}").getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", "application/json;charset=UTF-8");
		exchange.sendResponseHeaders(status, body.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(body);
		}
	}

	private static String json(String value) {
		return "\"" + value.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
	}
}
