/*
 * Tests SSH2Utils against an SshTestServer on a free local port that accepts only
 * "tester"/"secret". A single test follows one session from login to close. It checks a wrong
 * password, then runs commands and reads their exit status and output lines. Next it uploads a
 * script into a directory that does not yet exist, makes it executable and runs it, and then uses
 * SFTP to create directories, stream a file and download it. The server runs on this machine, so
 * "remote" paths lie inside a local temporary directory and can be checked with java.io.File.
 */
package com.synevex.common.tool.sshtool;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.jcraft.jsch.ChannelSftp;
import com.jcraft.jsch.Session;

import java.io.File;
import java.io.InputStream;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.apache.sshd.server.SshServer;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

public class SSH2UtilsTest {
	private static SshServer server;
	private static int port;
	private final SSH2Utils ssh = SSH2Utils.getInstance();

	@BeforeClass
	public static void startServer() throws Exception {
		// Port 0 makes the system choose a free port, which is closed again so the SSH server can
		// bind it.
		try (ServerSocket free = new ServerSocket(0)) {
			port = free.getLocalPort();
		}
		server = SshTestServer.start(port, "tester", "secret");
	}

	@AfterClass
	public static void stopServer() throws Exception {
		server.stop(true);
	}

	@Test(timeout = 60000)
	public void connectRunCommandsAndCopyFiles() throws Exception {
		assertTrue(ssh.checkConn("127.0.0.1", port, "tester", "secret"));
		assertFalse(ssh.checkConn("127.0.0.1", port, "tester", "wrong"));
		// A wrong password gives null rather than an exception.
		assertNull(ssh.getJSchSession("127.0.0.1", port, "tester", "wrong"));

		Path work = Files.createTempDirectory("ssh2");
		Session session = ssh.getJSchSession("127.0.0.1", port, "tester", "secret");
		assertTrue(session.isConnected());
		assertTrue(ssh.actionShell(session, "true"));
		// A nonzero exit status gives false.
		assertFalse(ssh.actionShell(session, "exit 3"));
		// Standard output comes back split into lines.
		assertEquals(Arrays.asList("a", "b"), ssh.actionShellStr(session, "echo a; echo b"));

		Path local = work.resolve("local.sh");
		Files.write(local, "echo uploaded".getBytes(StandardCharsets.UTF_8));
		// "remote/deep" does not exist yet, and the test expects uploadfile to create it.
		String remoteDir = work + "/remote/deep";
		// Each map in the list is one upload, given by the keys "localFile" and "remoteDir". The
		// file keeps its local name, local.sh.
		Map<String, String> upload = new HashMap<String, String>();
		upload.put("localFile", local.toString());
		upload.put("remoteDir", remoteDir);
		assertTrue(ssh.uploadfile(Collections.singletonList(upload), session));
		assertTrue(ssh.chmodShellFile(session, "chmod 755 " + remoteDir + "/local.sh"));
		assertEquals(Collections.singletonList("uploaded"), ssh.actionShellStr(session, remoteDir + "/local.sh"));

		ChannelSftp sftp = ssh.getFtpConnect(session);
		assertNotNull(sftp);
		assertTrue(ssh.createDir(work + "/made/a/b", sftp));
		assertTrue(new File(work + "/made/a/b").isDirectory());
		try (InputStream in = ssh.getFile(sftp, remoteDir + "/local.sh")) {
			assertEquals("echo uploaded", new String(readAll(in), StandardCharsets.UTF_8));
		}
		String copy = work.resolve("copy.sh").toString();
		assertTrue(ssh.downloadFile(remoteDir, "local.sh", copy, sftp));
		assertEquals("echo uploaded", new String(Files.readAllBytes(new File(copy).toPath()), StandardCharsets.UTF_8));
		// Asking for a file that does not exist gives false.
		assertFalse(ssh.downloadFile(remoteDir, "missing.sh", copy, sftp));

		assertTrue(ssh.colseJSchSession(session));
		assertFalse(session.isConnected());
	}

	/**
	 * Copies the stream to the end in 1 KB chunks.
	 */
	private static byte[] readAll(InputStream in) throws Exception {
		java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
		byte[] buffer = new byte[1024];
		for (int n; (n = in.read(buffer)) != -1;) {
			out.write(buffer, 0, n);
		}
		return out.toByteArray();
	}
}
