package com.synevex.common.tool.sshtool;

import java.nio.file.Files;
import java.util.Collections;

import org.apache.sshd.server.SshServer;
import org.apache.sshd.server.keyprovider.SimpleGeneratorHostKeyProvider;
import org.apache.sshd.server.shell.ProcessShellFactory;
import org.apache.sshd.sftp.server.SftpSubsystemFactory;

/**
 * Test SSH server (Apache MINA SSHD) on 127.0.0.1: one user with a password, commands run by /bin/sh, and SFTP.
 * The README starts it with: port, user name, password.
 */
public class SshTestServer {

	public static SshServer start(int port, String user, String password) throws Exception {
		SshServer server = SshServer.setUpDefaultServer();
		server.setHost("127.0.0.1");
		server.setPort(port);
		// The host key is generated into a new temporary directory, so every run presents a new
		// key.
		server.setKeyPairProvider(new SimpleGeneratorHostKeyProvider(Files.createTempDirectory("sshd").resolve("hostkey.ser")));
		server.setPasswordAuthenticator((name, pwd, session) -> user.equals(name) && password.equals(pwd));
		// Passing the whole command to sh -c lets it contain shell syntax such as "echo a; echo
		// b".
		server.setCommandFactory((channel, command) -> new ProcessShellFactory(command, "/bin/sh", "-c", command).createShell(channel));
		server.setSubsystemFactories(Collections.singletonList(new SftpSubsystemFactory()));
		server.start();
		return server;
	}

	public static void main(String[] args) throws Exception {
		start(Integer.parseInt(args[0]), args[1], args[2]);
		System.out.println("SSH server on 127.0.0.1:" + args[0]);
		// Joining the current thread never returns, which keeps the JVM running.
		Thread.currentThread().join();
	}
}
