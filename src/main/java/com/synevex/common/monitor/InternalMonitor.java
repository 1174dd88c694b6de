/*
 * Registers the local host in ZooKeeper through Curator, under a node named by the subclass's
 * subsystem name. The constructor builds and starts a client for the address in the
 * zookeeperServiceIp setting, scoped to the internal_monitor namespace. initClient then makes sure
 * the subsystem path exists and adds an ephemeral child named by the local IP address, so the
 * entry lasts only as long as the client's session.
 */
package com.synevex.common.monitor;

import com.synevex.common.framework.config.ConfigHelper;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.List;

import org.apache.curator.RetryPolicy;
import org.apache.curator.framework.CuratorFramework;
import org.apache.curator.framework.CuratorFrameworkFactory;
import org.apache.curator.retry.ExponentialBackoffRetry;
import org.apache.curator.utils.EnsurePath;
import org.apache.zookeeper.CreateMode;

public abstract class InternalMonitor {
	
	private static final String ZOOKEEPER_SERVICE_IP="zookeeperServiceIp";
	
	public static final String STRING="/";

	/**
	 * One client per monitor instance, so a second subsystem's monitor leaves the first one's
	 * client and registration in place.
	 */
	private CuratorFramework client;

	private static final int SESSION_TIMEOUT = 5000;

	private static final int CONNECT_TIMEOUT = 5000;

	private static final String NAMESPACE = "internal_monitor";
	
	private static InetAddress address;
	/**
	 * 获取子系统名称
	 * @return
	 */
	public abstract String getInternalSystemName();

	/**
	 * 连接Zookeeper
	 */
	public InternalMonitor() {
		RetryPolicy retryPolicy = new ExponentialBackoffRetry(1000, 3);
		client = CuratorFrameworkFactory.builder()
				.connectString(ConfigHelper.getValue(ZOOKEEPER_SERVICE_IP))
				.sessionTimeoutMs(SESSION_TIMEOUT)
				.connectionTimeoutMs(CONNECT_TIMEOUT).retryPolicy(retryPolicy)
				.namespace(NAMESPACE).build();
		client.start();
	}

	/**
	 * 注册服务
	 */
	public void initClient() {
		try {
			address = InetAddress.getLocalHost();
			// The raw ZooKeeper client used for this step does not apply the namespace, so the
			// namespace is written out here to reach the node that the namespaced calls below
			// address as /name.
			EnsurePath ensurePath = new EnsurePath(
					STRING + NAMESPACE + STRING
							+ getInternalSystemName());
			ensurePath.ensure(client.getZookeeperClient());
			// 获取在线客户端列表
			List<String> ips = client.getChildren().forPath(
					STRING + getInternalSystemName());
			// Checking first avoids a node-exists error when this host is already registered under
			// the subsystem.
			if (!ips.contains(address.getHostAddress())) {
				client.create()
						.withMode(CreateMode.EPHEMERAL)
						.forPath(
								STRING + getInternalSystemName()
										+ STRING
										+ address.getHostAddress(),
								address.getHostAddress().getBytes());
			}
		} catch (UnknownHostException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
