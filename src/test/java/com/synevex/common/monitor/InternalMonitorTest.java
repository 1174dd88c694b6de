/*
 * Starts the Kafka test servers for their ZooKeeper, registers an anonymous InternalMonitor
 * subclass twice, and checks that ZooKeeper holds exactly one child under
 * /internal_monitor/monitor-test. That child is named after the local host address and stores the
 * same address as its data. The ZooKeeper client is created with ZKStringSerializer so node data
 * is read back as a string.
 */
package com.synevex.common.monitor;

import static org.junit.Assert.assertEquals;

import com.synevex.common.tool.kafka.KafkaTestServers;

import java.net.InetAddress;
import java.util.Collections;

import kafka.utils.ZKStringSerializer$;

import org.I0Itec.zkclient.ZkClient;
import org.junit.Test;

public class InternalMonitorTest {

	@Test(timeout = 60000)
	public void subclassRegistersThisHostOnce() throws Exception {
		KafkaTestServers.start();
		InternalMonitor monitor = new InternalMonitor() {
			public String getInternalSystemName() {
				return "monitor-test";
			}
		};
		monitor.initClient();
		monitor.initClient();
		ZkClient zk = new ZkClient(KafkaTestServers.ZOOKEEPER, 10000, 10000, ZKStringSerializer$.MODULE$);
		try {
			String ip = InetAddress.getLocalHost().getHostAddress();
			assertEquals(Collections.singletonList(ip), zk.getChildren("/internal_monitor/monitor-test"));
			assertEquals(ip, zk.readData("/internal_monitor/monitor-test/" + ip));
		} finally {
			zk.close();
		}
	}
}
