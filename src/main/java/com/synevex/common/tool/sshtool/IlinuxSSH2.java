package com.synevex.common.tool.sshtool;

import com.jcraft.jsch.ChannelSftp;
import com.jcraft.jsch.Session;

import java.io.InputStream;
import java.util.List;
import java.util.Map;

/**
 * SSH2 操作接口
 */
public interface IlinuxSSH2 {

	/**
	 * 用给定的账号能连上时返回 true，随后关闭该连接
	 */
	boolean checkConn(String ip, int port, String userName, String Pwd);

	/**
	 * 获得已连接的 Session，失败时返回 null
	 */
	Session getJSchSession(String ip, int port, String userName, String Pwd);

	/**
	 * 断开 Session
	 */
	boolean colseJSchSession(Session sshSession);

	/**
	 * 执行修改权限的命令，退出码为 0 时返回 true
	 */
	boolean chmodShellFile(Session sshSession, String cmd);

	/**
	 * 执行命令，退出码为 0 时返回 true
	 */
	boolean actionShell(Session sshSession, String cmd);

	/**
	 * 执行命令，返回输出的各行
	 */
	List<String> actionShellStr(Session sshSession, String cmd);

	/**
	 * 通过 Session 获得已连接的 sftp 通道
	 */
	ChannelSftp getFtpConnect(Session sshSession);

	/**
	 * 批量上传：每个 map 的 "localFile" 为本地文件，"remoteDir" 为远程目录（不存在时创建），全部上传成功返回 true
	 */
	boolean uploadfile(List<Map<String, String>> list, Session sshSession);

	/**
	 * 远程文件的输入流
	 */
	InputStream getFile(ChannelSftp sftp, String filePathName);

	/**
	 * 把远程 remotePath 下的 remoteFileName 下载到本地 localFileName
	 */
	boolean downloadFile(String remotePath, String remoteFileName, String localFileName, ChannelSftp sftp);

	/**
	 * 逐级创建 destPath 中不存在的目录
	 */
	boolean createDir(String destPath, ChannelSftp sftp);
}
