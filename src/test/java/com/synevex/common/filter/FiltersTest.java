/*
 * Runs the request filters end to end: a Kafka broker with both sink topics, a separate JVM
 * serving CM data from stubs/cm-data.txt, and an embedded Jetty that runs the filters in
 * registration order. The chain is the header user filter, then LoginFilter, then both
 * LogCollectUtil filters, ahead of a servlet that answers ok or unauthorized. Tests run in name
 * order, so the log test sees fresh topics and the broker-stop test comes last. All HTTP goes
 * through get, which never follows redirects.
 */
package com.synevex.common.filter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.synevex.common.framework.config.ConfigHelper;
import com.synevex.common.framework.rest.WSRestClient;
import com.synevex.common.tool.kafka.KAFKAUtils;
import com.synevex.common.tool.kafka.KafkaTestServers;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.Socket;
import java.net.URL;
import java.util.EnumSet;

import javax.servlet.DispatcherType;
import javax.servlet.Filter;
import javax.servlet.FilterChain;
import javax.servlet.FilterConfig;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletRequestWrapper;
import javax.servlet.http.HttpServletResponse;

import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.ServerConnector;
import org.eclipse.jetty.servlet.FilterHolder;
import org.eclipse.jetty.servlet.ServletContextHandler;
import org.eclipse.jetty.servlet.ServletHolder;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/**
 * LoginFilter and both log-collect filters in Jetty, with the CM stand-in (stubs/CmServer.java) on the port of
 * configs/config.properties and the Kafka broker of KafkaTestServers. The log test runs first, so its request
 * gives the first message of each topic.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class FiltersTest {
	private static Process cm;
	private static Server jetty;
	private static String base;
	/**
	 * Built during class initialization from cm.port, so configs/config.properties must be
	 * readable from the working directory when this class loads.
	 */
	private static final String CM_URL = "http://127.0.0.1:" + ConfigHelper.getValue("cm.port") + "/cm";

	/** Stands in for the CAS client: the user name comes from the X-User header. */
	public static class CasStandIn implements Filter {
		public void init(FilterConfig config) {
		}

		public void doFilter(ServletRequest request, ServletResponse response, FilterChain chain) throws IOException,
				javax.servlet.ServletException {
			// Read once per request and captured by the wrapper, so every later filter and the
			// servlet get this header value from getRemoteUser, or null when the header is absent.
			final String user = ((HttpServletRequest) request).getHeader("X-User");
			chain.doFilter(new HttpServletRequestWrapper((HttpServletRequest) request) {
				public String getRemoteUser() {
					return user;
				}
			}, response);
		}

		public void destroy() {
		}
	}

	@BeforeClass
	public static void start() throws Exception {
		KafkaTestServers.start();
		// Both topics exist before Jetty starts, so the first request's log messages have
		// somewhere to go.
		KafkaTestServers.createTopic("appOperationLog-sink-topic");
		KafkaTestServers.createTopic("flume_monitor_sink");
		String java = System.getProperty("java.home") + "/bin/java";
		// The java launcher runs the single source file directly; its combined output goes to
		// target/cm-server.log, which is the place to look when CM calls fail.
		cm = new ProcessBuilder(java, "stubs/CmServer.java", ConfigHelper.getValue("cm.port"), "stubs/cm-data.txt")
				.redirectErrorStream(true).redirectOutput(new java.io.File("target/cm-server.log")).start();

		ServletContextHandler context = new ServletContextHandler(ServletContextHandler.SESSIONS);
		// Filters run only on REQUEST dispatch, so a forward to unauthorized.jsp reaches the
		// servlet without passing through the filters again.
		EnumSet<DispatcherType> request = EnumSet.of(DispatcherType.REQUEST);
		// Registered first so that LoginFilter and the log filters already see the user.
		context.addFilter(CasStandIn.class, "/*", request);
		FilterHolder login = new FilterHolder(LoginFilter.class);
		// A regular expression matched against the path; the login test checks that
		// /static/app.css gets through with no user at all.
		login.setInitParameter("ignoreUrl", "^/static/");
		context.addFilter(login, "/*", request);
		// Both log filters share a simple name, so each is named with its full package.
		context.addFilter(com.synevex.common.tool.logmonitor.LogCollectUtil.class, "/*", request);
		context.addFilter(com.synevex.common.utils.LogCollectUtil.class, "/*", request);
		HttpServlet page = new HttpServlet() {
			protected void service(HttpServletRequest req, HttpServletResponse resp) throws IOException {
				// A body of unauthorized shows the request was dispatched to a path ending in
				// unauthorized.jsp; every other path that gets here answers ok.
				resp.getWriter().print(req.getRequestURI().endsWith("unauthorized.jsp") ? "unauthorized" : "ok");
			}
		};
		context.addServlet(new ServletHolder(page), "/");
		context.addServlet(new ServletHolder(page), "/app/*");
		jetty = new Server();
		// No port is set, so the connector binds a free port, and getLocalPort gives that port
		// only after start.
		ServerConnector connector = new ServerConnector(jetty);
		connector.setHost("127.0.0.1");
		jetty.addConnector(connector);
		jetty.setHandler(context);
		jetty.start();
		base = "http://127.0.0.1:" + connector.getLocalPort();

		// Polls the CM port up to 300 times, 100 ms apart (about 30 seconds), and returns on the
		// first accepted connection; if none is ever accepted, setup still finishes and the
		// CM-dependent assertions fail later.
		for (int i = 0; i < 300; i++) {
			try (Socket probe = new Socket("127.0.0.1", Integer.parseInt(ConfigHelper.getValue("cm.port")))) {
				return;
			} catch (IOException notYet) {
				Thread.sleep(100);
			}
		}
	}

	@AfterClass
	public static void stop() throws Exception {
		jetty.stop();
		// Stops the CM process; the Kafka servers are left running.
		cm.destroy();
	}

	/** status, then Location or body, then the session cookie */
	private static String[] get(String path, String user, String cookie) throws IOException {
		HttpURLConnection conn = (HttpURLConnection) new URL(base + path).openConnection();
		// Redirects are not followed, so a redirect's Location header is returned in place of the
		// body.
		conn.setInstanceFollowRedirects(false);
		conn.setReadTimeout(30000);
		if (user != null) {
			conn.setRequestProperty("X-User", user);
		}
		if (cookie != null) {
			conn.setRequestProperty("Cookie", cookie);
		}
		int status = conn.getResponseCode();
		String body = conn.getHeaderField("Location");
		if (body == null) {
			// HttpURLConnection throws IOException here for a 4xx or 5xx status, so such a
			// response without Location fails the call.
			try (InputStream in = conn.getInputStream()) {
				ByteArrayOutputStream out = new ByteArrayOutputStream();
				for (int b; (b = in.read()) != -1;) {
					out.write(b);
				}
				body = out.toString("UTF-8");
			}
		}
		String setCookie = conn.getHeaderField("Set-Cookie");
		// Keeps only the name=value part of Set-Cookie, e.g. JSESSIONID=abc;Path=/ gives
		// JSESSIONID=abc; when no cookie is set, the one passed in is returned, so a chain of
		// calls keeps its session.
		return new String[] { String.valueOf(status), body, setCookie == null ? cookie : setCookie.split(";")[0] };
	}

	@Test(timeout = 120000)
	public void logFiltersSendTheSignedInUserToKafka() throws Exception {
		// One request under /app/ with a signed-in user should put one message on each topic; each
		// read uses its own consumer group and asks for one message.
		assertEquals("ok", get("/app/user/list", "alice", null)[1]);
		KAFKAUtils kafka = KAFKAUtils.getInstance();
		JSONObject log = JSON.parseObject(
				kafka.receiveStrFromKafka(KafkaTestServers.ZOOKEEPER, "filters-a", "appOperationLog-sink-topic", 1).get(0));
		// The JSON record carries the user from the X-User header, the organization and context
		// resolved for it, and the client's loopback address as ip.
		assertEquals("alice", log.getString("username"));
		assertEquals("Data Center", log.getString("orgName"));
		assertEquals("common", log.getString("contextName"));
		assertEquals("127.0.0.1", log.getString("ip"));
		// The second topic gets a plain text line rather than JSON: a #LOG_COLLECT marker and the
		// user name first, and the ip and organization last, followed by a trailing space.
		String line = kafka.receiveStrFromKafka(KafkaTestServers.ZOOKEEPER, "filters-u", "flume_monitor_sink", 1).get(0);
		assertTrue(line, line.startsWith("#LOG_COLLECT alice "));
		assertTrue(line, line.endsWith(" 127.0.0.1 Data Center "));
	}

	@Test(timeout = 60000)
	public void loginFilterChecksUsersAgainstCm() throws Exception {
		// Paths matching ignoreUrl pass with no user.
		assertEquals("ok", get("/static/app.css", null, null)[1]);
		// The root path with a signed-in user redirects to the CM choose.jsp page.
		assertEquals(CM_URL + "/choose.jsp", get("/", "alice", null)[1]);
		// This /app/ path passes with no user, unlike /index.html on the next line.
		assertEquals("ok", get("/app/operate/run", null, null)[1]);
		assertEquals("unauthorized", get("/index.html", null, null)[1]);
		assertEquals("ok", get("/index.html", "alice", null)[1]);
		assertEquals("ok", get("/manager.jsp", "alice", null)[1]);
		// Two users that reach Jetty with a header are still turned away, so the header alone is
		// not enough and the CM answer decides.
		assertEquals("unauthorized", get("/index.html", "carol", null)[1]);
		assertEquals("unauthorized", get("/index.html", "dave", null)[1]);

		// The first request is refused but still starts a session, whose cookie is sent back on
		// the next two calls.
		String[] bob = get("/manager.jsp", "bob", null);
		assertEquals("unauthorized", bob[1]);
		// With the same session this user may open index.html but is still refused manager.jsp.
		assertEquals("ok", get("/index.html", "bob", bob[2])[1]);
		assertEquals("unauthorized", get("/manager.jsp", "bob", bob[2])[1]);

		// A direct call to the CM rest service; its content field holds JSON text, so it is parsed
		// twice to reach the role's code.
		String role = WSRestClient.getRestWebResource(CM_URL + "/rest").path("manager/roleRestServer/getById")
				.queryParam("id", "20").request().get(String.class);
		assertEquals("user", JSON.parseObject(JSON.parseObject(role).getString("content")).getString("code"));
		// A URL outside /rest is kept as given, and a null URL gives null instead of an exception.
		assertEquals(CM_URL + "/other", WSRestClient.getRestWebResource(CM_URL + "/other").getUri().toString());
		assertEquals(null, WSRestClient.getRestWebResource(null));
		// a CM record without orgName still reaches the page through both log filters
		assertEquals("ok", get("/app/user/list", "erin", null)[1]);
	}

	@Test(timeout = 120000)
	public void requestReachesTheChainWithKafkaDown() throws Exception {
		// Stops the broker inside the test so that the request runs with Kafka unreachable; the
		// finally block restarts it even when the assertion fails.
		KafkaTestServers.stopBroker();
		try {
			assertEquals("ok", get("/app/user/list", "alice", null)[1]);
		} finally {
			KafkaTestServers.start();
		}
	}
}
