/*
 * Offers one shared entry point for SSH2 work and forwards every call unchanged to a single
 * IlinuxSSH2 implementation. A caller first opens a Session, then takes an SFTP channel from it,
 * then reads, downloads, uploads or creates remote paths, and finally closes the Session. The main
 * method shows that sequence by streaming one remote file into a local file.
 */
package com.synevex.common.tool.sshtool;

import com.jcraft.jsch.ChannelSftp;
import com.jcraft.jsch.Session;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;
import java.util.Map;

public class SSH2Utils {
	private static SSH2Utils instance;
	/**
	 * Created once at class load and shared by every caller, so all methods route to the same
	 * LinuxSSH2Impl object.
	 */
	private static IlinuxSSH2 ssh2 = new LinuxSSH2Impl();

	/**
	 * Synchronized so that concurrent first calls create only one instance; later calls return the
	 * cached one.
	 */
	public synchronized static SSH2Utils getInstance() {
		if (instance == null) {
			instance = new SSH2Utils();
		}
		return instance;
	}

	/**
	 * 检测SSH2连接数据
	 */
	public boolean checkConn(String ip, int port, String userName, String Pwd) {
		return ssh2.checkConn(ip, port, userName, Pwd);
	}

	/**
	 * 获得Session
	 */
	public Session getJSchSession(String ip, int port, String userName, String Pwd) {
		return ssh2.getJSchSession(ip, port, userName, Pwd);

	}

	/**
	 * 关闭Session
	 */
	public boolean colseJSchSession(Session sshSession) {
		return ssh2.colseJSchSession(sshSession);
	}

	/**
	 * 更改服务器文件夹里面的文件权限
	 */
	public boolean chmodShellFile(Session sshSession, String cmd) {
		return ssh2.chmodShellFile(sshSession, cmd);
	}

	/**
	 * 执行服务器端的shell脚本
	 */
	public boolean actionShell(Session sshSession, String cmd) {
		return ssh2.actionShell(sshSession, cmd);
	}
	
	/**
	 * 执行服务器端的shell脚本,返回输出内容
	 */
	public List<String> actionShellStr(Session sshSession, String cmd) {
		return ssh2.actionShellStr(sshSession, cmd);
	}

	/**
	 * 通过Session获得FTP
	 */
	public ChannelSftp getFtpConnect(Session sshSession) {
		return ssh2.getFtpConnect(sshSession);
	}

	/**
	 * 通过SSH2提交上传文件，批量提交
	 */
	public boolean uploadfile(List<Map<String, String>> list, Session sshSession) {
		return ssh2.uploadfile(list, sshSession);
	}

	public InputStream getFile(ChannelSftp sftp, String filePathName) {
		return ssh2.getFile(sftp, filePathName);
	}

	public boolean downloadFile(String remotePath, String remoteFileName,
			String localFileName, ChannelSftp sftp) {
		return ssh2.downloadFile(remotePath, remoteFileName, localFileName, sftp);
	}

	public boolean createDir(String destPath, ChannelSftp sftp) {
		return ssh2.createDir(destPath, sftp);
	}

	public static void main(String[] args) {
		Session sshSession = null;
		try {
			// host, port, user, password, remote file and local file may come from the arguments
			boolean given = args.length >= 6;
			// With fewer than six arguments, all six values fall back to built-in defaults; a
			// non-numeric port makes Integer.parseInt throw, which the catch below handles.
			sshSession = SSH2Utils.getInstance().getJSchSession(given ? args[0] : "203.0.113.10",
					given ? Integer.parseInt(args[1]) : 22, given ? args[2] : "root", given ? args[3] : "<PASSWORD>");
			ChannelSftp sftp = SSH2Utils.getInstance().getFtpConnect(sshSession);
			InputStream ins = SSH2Utils.getInstance().getFile(sftp,
					given ? args[4] : "/opt/share/zookeeper-3.4.6.rar");
			File file = new File(given ? args[5] : "E:\\rr\\zookeeper-3.4.6.rar");
			// The output stream is closed even when a read or write fails.
			try (OutputStream os = new FileOutputStream(file)) {
				int bytesRead = 0;
				byte[] buffer = new byte[8192];
				// Copies in 8192-byte chunks until read returns -1; writing only bytesRead bytes
				// keeps stale buffer data out of a short last chunk.
				while ((bytesRead = ins.read(buffer, 0, 8192)) != -1) {
					os.write(buffer, 0, bytesRead);
				}
			}
			ins.close();
			sftp.disconnect();
		} catch (Exception e) {
			// Any failure is printed here and the finally block still closes the session.
			e.printStackTrace();
		} finally {
			// 断开会话，其上的通道与远程文件流一并关闭
			SSH2Utils.getInstance().colseJSchSession(sshSession);
		}
	}
}
