/*
 * Starts an embedded ZooKeeper and a Kafka broker in the test JVM and keeps them in static fields,
 * so all tests share one set. start may be called repeatedly. ZooKeeper, the ZkClient and the
 * broker properties are set up only on the first call, and the broker is rebuilt whenever
 * stopBroker has cleared it. createTopic needs start to have run first, because it uses the shared
 * zkClient.
 */
package com.synevex.common.tool.kafka;

import java.io.FileInputStream;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.Properties;

import kafka.admin.AdminUtils;
import kafka.server.KafkaConfig;
import kafka.server.KafkaServerStartable;
import kafka.utils.ZKStringSerializer$;

import org.I0Itec.zkclient.ZkClient;
import org.apache.zookeeper.server.ServerCnxnFactory;
import org.apache.zookeeper.server.ZooKeeperServer;

/**
 * ZooKeeper (127.0.0.1:2181) and a Kafka 0.8 broker (127.0.0.1:9092, settings from stubs/kafka-server.properties)
 * in the test JVM, started once and shared by the tests.
 */
public class KafkaTestServers {
	public static final String ZOOKEEPER = "127.0.0.1:2181";
	public static final String BROKER = "127.0.0.1:9092";

	private static ServerCnxnFactory zookeeper;
	private static KafkaServerStartable broker;
	private static ZkClient zkClient;
	private static Properties brokerProps;

	public static synchronized void start() throws Exception {
		if (zookeeper == null) {
			// One temporary directory serves as both the snapshot and the log directory, with a
			// 2000 ms tick time.
			java.io.File zkDir = Files.createTempDirectory("zookeeper").toFile();
			// Allows at most 100 client connections.
			zookeeper = ServerCnxnFactory.createFactory(new InetSocketAddress("127.0.0.1", 2181), 100);
			zookeeper.startup(new ZooKeeperServer(zkDir, zkDir, 2000));
			// The ZkClient uses Kafka's string serializer so that what AdminUtils writes matches
			// what the broker reads.
			zkClient = new ZkClient(ZOOKEEPER, 10000, 10000, ZKStringSerializer$.MODULE$);
			brokerProps = new Properties();
			try (InputStream in = new FileInputStream("stubs/kafka-server.properties")) {
				brokerProps.load(in);
			}
			// A fresh log directory overrides any value from the properties file, so each JVM
			// starts with no stored topics.
			brokerProps.setProperty("log.dirs", Files.createTempDirectory("kafka-logs").toString());
		}
		// This is checked apart from ZooKeeper so that start after stopBroker brings up a new
		// broker with the same properties.
		if (broker == null) {
			broker = new KafkaServerStartable(new KafkaConfig(brokerProps));
			broker.startup();
		}
	}

	public static synchronized void stopBroker() {
		if (broker != null) {
			broker.shutdown();
			// Blocks until shutdown completes before the field is cleared, so a following start
			// does not overlap with the old broker.
			broker.awaitShutdown();
			broker = null;
		}
	}

	/**
	 * Creates the topic and waits until its partition has a leader.
	 */
	public static void createTopic(String topic) throws Exception {
		// Creates one partition with a replication factor of one.
		AdminUtils.createTopic(zkClient, topic, 1, 1, new Properties());
		String state = "/brokers/topics/" + topic + "/partitions/0/state";
		// Polls up to 100 times at 100 ms (about 10 s) for the partition state node, then waits a
		// further 500 ms. If the node never appears, the loop just ends without an error.
		for (int i = 0; i < 100 && !zkClient.exists(state); i++) {
			Thread.sleep(100);
		}
		Thread.sleep(500);
	}
}
