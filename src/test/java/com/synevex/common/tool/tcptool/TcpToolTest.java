/*
 * Runs ServiceSocket.main on a daemon thread and tests Client and ClientSocket against it.
 * Messages travel as a four-digit length followed by the body, as in "0003abc". getRs is also fed
 * such frames straight from a byte stream, and the log4j messages of ClientSocket are captured to
 * see each decoded message.
 */
package com.synevex.common.tool.tcptool;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.AppenderSkeleton;
import org.apache.log4j.Level;
import org.apache.log4j.Logger;
import org.apache.log4j.spi.LoggingEvent;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Runs ServiceSocket.main, which listens on 127.0.0.1:65533, and the clients against it.
 */
public class TcpToolTest {

	@BeforeClass
	public static void startServer() throws Exception {
		// Daemon, so the server thread does not keep the JVM alive after the tests.
		Thread server = new Thread(() -> ServiceSocket.main(new String[0]));
		server.setDaemon(true);
		server.start();
		// Probes up to 100 times at 100 ms and returns at the first successful connection. If the
		// server never listens, the tests fail later.
		for (int i = 0; i < 100; i++) {
			try (Socket probe = new Socket("127.0.0.1", 65533)) {
				return;
			} catch (Exception notYet) {
				Thread.sleep(100);
			}
		}
	}

	@Test(timeout = 20000)
	public void clientGetsTheBodyBack() throws Exception {
		// new char[300] is filled with '\0', so the replace gives 300 'x' characters. The echoed
		// body must match exactly.
		String body = "{\"op\":\"INIT\",\"content\":\"" + new String(new char[300]).replace('\0', 'x') + "\"}";
		assertEquals(body, new Client().tcpClient("127.0.0.1", 65533, body));
		// an empty body is framed as "0000" both ways
		assertEquals("", new Client().tcpClient("127.0.0.1", 65533, ""));
		// The port is freed again before use, so nothing listens on it, and tcpClient is expected
		// to give "" when it cannot connect.
		int closedPort;
		try (ServerSocket free = new ServerSocket(0)) {
			closedPort = free.getLocalPort();
		}
		assertEquals("", new Client().tcpClient("127.0.0.1", closedPort, body));
	}

	@Test(timeout = 20000)
	public void clientSocketMainPrintsTheReply() throws Exception {
		// System.out is swapped to capture what ClientSocket.main prints and restored in finally,
		// even when main throws.
		PrintStream out = System.out;
		ByteArrayOutputStream captured = new ByteArrayOutputStream();
		System.setOut(new PrintStream(captured, true));
		try {
			ClientSocket.main(new String[0]);
		} finally {
			System.setOut(out);
		}
		assertTrue(captured.toString().contains("Current receive message is {\"content\":{\"ips\""));
		assertTrue(captured.toString().contains("\"op\":\"INIT\"},length:96"));
	}

	@Test(timeout = 20000)
	public void getRsReadsEveryFrameOfAStream() throws Exception {
		final List<String> messages = new ArrayList<String>();
		Logger logger = Logger.getLogger(ClientSocket.class);
		AppenderSkeleton appender = new AppenderSkeleton() {
			protected void append(LoggingEvent event) {
				messages.add(event.getRenderedMessage());
			}

			public void close() {
			}

			public boolean requiresLayout() {
				return false;
			}
		};
		// INFO level lets the appender see the receive messages. The appender is removed in
		// finally so it does not stay attached for other tests.
		logger.setLevel(Level.INFO);
		logger.addAppender(appender);
		try {
			// These are two frames: "abc" with length 3, then an empty frame with length 0.
			byte[] frames = "0003abc0000".getBytes();
			new ClientSocket().getRs(new Socket(), new ByteArrayOutputStream(), new ByteArrayInputStream(frames));
			// frames arriving at most three bytes a read
			frames = "0005hello0002hi".getBytes();
			// Each read returns at most 3 bytes, e.g. "000", "5he", "llo", so getRs must join
			// split headers and bodies.
			new ClientSocket().getRs(new Socket(), new ByteArrayOutputStream(), new ByteArrayInputStream(frames) {
				public synchronized int read(byte[] b, int off, int len) {
					return super.read(b, off, Math.min(len, 3));
				}
			});
		} finally {
			logger.removeAppender(appender);
		}
		// Keeps only the receive messages and ignores other log lines.
		List<String> received = new ArrayList<String>();
		for (String m : messages) {
			if (m.startsWith("Current receive message is ")) {
				received.add(m);
			}
		}
		assertEquals("[Current receive message is abc,length:3, Current receive message is ,length:0, "
				+ "Current receive message is hello,length:5, Current receive message is hi,length:2]", received.toString());
	}
}
