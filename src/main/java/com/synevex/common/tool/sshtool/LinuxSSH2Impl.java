/*
 * Opens password-based JSch sessions and uses them in two ways: commands run on exec channels
 * through the shared private exec, which returns the exit code and can collect stdout lines, and
 * files move over sftp channels. The caller owns the Session: getJSchSession connects it, the
 * other methods need it open, and colseJSchSession ends it. uploadfile opens and closes its own
 * sftp channel, while getFile, downloadFile and createDir use the caller's channel and leave it
 * open. Failures are logged and reported as null, false or -1 rather than thrown.
 */
package com.synevex.common.tool.sshtool;

import com.jcraft.jsch.ChannelExec;
import com.jcraft.jsch.ChannelSftp;
import com.jcraft.jsch.JSch;
import com.jcraft.jsch.Session;
import com.jcraft.jsch.SftpException;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.log4j.LogManager;
import org.apache.log4j.Logger;

/**
 * 基于 JSch 的 SSH2 操作实现
 */
public class LinuxSSH2Impl implements IlinuxSSH2 {
	private static final Logger log = LogManager.getLogger(LinuxSSH2Impl.class);

	/**
	 * Milliseconds, used both for the session connect and for each channel connect.
	 */
	private static final int TIME_OUT = 30000;

	@Override
	public boolean checkConn(String ip, int port, String userName, String Pwd) {
		// True only if a full connect and login succeeded; the probe session is closed right away,
		// so nothing is left open.
		Session session = getJSchSession(ip, port, userName, Pwd);
		if (session == null) {
			return false;
		}
		session.disconnect();
		return true;
	}

	@Override
	public Session getJSchSession(String ip, int port, String userName, String Pwd) {
		try {
			Session session = new JSch().getSession(userName, ip, port);
			session.setPassword(Pwd);
			session.setConfig("StrictHostKeyChecking", "no");
			// 会话线程不阻止程序退出
			session.setDaemonThread(true);
			// Blocks for at most TIME_OUT; any failure, including a refused login, ends in the
			// catch and yields null.
			session.connect(TIME_OUT);
			return session;
		} catch (Exception e) {
			log.error("SSH2 连接失败,{ip:" + ip + ",port:" + port + ",userName:" + userName + "}", e);
			return null;
		}
	}

	@Override
	public boolean colseJSchSession(Session sshSession) {
		if (sshSession != null) {
			sshSession.disconnect();
		}
		return true;
	}

	@Override
	public boolean chmodShellFile(Session sshSession, String cmd) {
		return actionShell(sshSession, cmd);
	}

	@Override
	public boolean actionShell(Session sshSession, String cmd) {
		// exec returns -1 on any failure, so a broken channel and a command that exits non-zero
		// both give false.
		return exec(sshSession, cmd, null) == 0;
	}

	@Override
	public List<String> actionShellStr(Session sshSession, String cmd) {
		List<String> lines = new ArrayList<String>();
		// The exit code is ignored here; on failure the list holds whatever lines were read before
		// the error, possibly none.
		exec(sshSession, cmd, lines);
		return lines;
	}

	/**
	 * 在 exec 通道上执行命令，输出的各行放入 lines（可为 null），返回退出码，失败时返回 -1
	 */
	private int exec(Session sshSession, String cmd, List<String> lines) {
		ChannelExec channel = null;
		try {
			channel = (ChannelExec) sshSession.openChannel("exec");
			channel.setCommand(cmd);
			// Taken before connect so the reader is attached before the remote command starts
			// writing; only stdout is read, and stderr is not collected.
			InputStream in = channel.getInputStream();
			channel.connect(TIME_OUT);
			BufferedReader reader = new BufferedReader(new InputStreamReader(in, "UTF-8"));
			String line;
			// readLine returns null only when the remote side closes stdout, so this loop ends
			// when the command stops writing.
			while ((line = reader.readLine()) != null) {
				if (lines != null) {
					lines.add(line);
				}
			}
			// The exit status is set only once the channel closes, so after the output ends the
			// code polls every 10 ms until it is closed.
			while (!channel.isClosed()) {
				Thread.sleep(10);
			}
			return channel.getExitStatus();
		} catch (Exception e) {
			log.error("执行命令失败,{cmd:" + cmd + "}", e);
			return -1;
		} finally {
			if (channel != null) {
				// Runs on every path, including failures, and closes only the channel; the session
				// stays open for the caller.
				channel.disconnect();
			}
		}
	}

	@Override
	public ChannelSftp getFtpConnect(Session sshSession) {
		try {
			// The returned channel is connected; the caller must disconnect it, and null means the
			// open or the connect failed.
			ChannelSftp sftp = (ChannelSftp) sshSession.openChannel("sftp");
			sftp.connect(TIME_OUT);
			return sftp;
		} catch (Exception e) {
			log.error("获取sftp连接失败", e);
			return null;
		}
	}

	@Override
	public boolean uploadfile(List<Map<String, String>> list, Session sshSession) {
		// Uses its own channel, which the finally block always disconnects, so the caller's
		// session stays usable afterwards.
		ChannelSftp sftp = getFtpConnect(sshSession);
		if (sftp == null) {
			return false;
		}
		try {
			// Entries are handled in list order; the first failure returns false, and files
			// already sent stay on the server. A null list or a missing key throws
			// NullPointerException, which the catch below turns into false.
			for (Map<String, String> map : list) {
				String remoteDir = map.get("remoteDir");
				File localFile = new File(map.get("localFile"));
				if (!createDir(remoteDir, sftp)) {
					return false;
				}
				// The remote name is the local file's name, e.g. localFile /tmp/a.sh with
				// remoteDir /opt/app is written to /opt/app/a.sh.
				sftp.put(localFile.getAbsolutePath(), join(remoteDir, localFile.getName()));
			}
			return true;
		} catch (Exception e) {
			log.error("上传文件失败", e);
			return false;
		} finally {
			sftp.disconnect();
		}
	}

	@Override
	public InputStream getFile(ChannelSftp sftp, String filePathName) {
		try {
			// The stream reads through the caller's channel, so that channel must stay open until
			// the stream is read and closed; null means the file could not be opened.
			return sftp.get(filePathName);
		} catch (SftpException e) {
			log.error("获取文件失败,{file:" + filePathName + "}", e);
			return null;
		}
	}

	@Override
	public boolean downloadFile(String remotePath, String remoteFileName, String localFileName, ChannelSftp sftp) {
		try {
			// Writes the remote file to the local path localFileName; the remote path is built by
			// join, so remotePath may end with or without a slash.
			sftp.get(join(remotePath, remoteFileName), localFileName);
			return true;
		} catch (SftpException e) {
			log.error("下载文件失败,{remotePath:" + remotePath + ",remoteFileName:" + remoteFileName + "}", e);
			return false;
		}
	}

	@Override
	public boolean createDir(String destPath, ChannelSftp sftp) {
		try {
			// A relative destPath is anchored at the channel's current directory, so every path
			// tested below is absolute, e.g. /opt/app/bin checks /opt, then /opt/app, then
			// /opt/app/bin.
			String path = destPath.startsWith("/") ? "" : sftp.pwd();
			for (String dir : destPath.split("/")) {
				// Skips empty segments left by a leading, doubled or trailing slash.
				if (dir.isEmpty()) {
					continue;
				}
				path = path + "/" + dir;
				try {
					// stat throws SftpException for a path that does not exist, which triggers
					// mkdir; a failing mkdir reaches the outer catch and returns false.
					sftp.stat(path);
				} catch (SftpException e) {
					sftp.mkdir(path);
				}
			}
			return true;
		} catch (SftpException e) {
			log.error("创建目录失败,{destPath:" + destPath + "}", e);
			return false;
		}
	}

	private static String join(String dir, String fileName) {
		// Adds a slash only when needed, e.g. /opt/ or /opt joined with a.sh both give /opt/a.sh.
		return dir.endsWith("/") ? dir + fileName : dir + "/" + fileName;
	}
}
