/*
 * Tests KAFKAUtils against the ZooKeeper and broker that KafkaTestServers starts once per test
 * class. Each test creates a fresh topic, sends messages through a producer, closes it, and then
 * reads them back with consumer groups. Group names normally carry System.nanoTime, so each read
 * starts at the first message. A test reuses a group name only to check that a group's position
 * carries over between separate reads, including after closeConsumerConn.
 */
package com.synevex.common.tool.kafka;

import static com.synevex.common.tool.kafka.KafkaTestServers.BROKER;
import static com.synevex.common.tool.kafka.KafkaTestServers.ZOOKEEPER;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;

import kafka.javaapi.consumer.ConsumerConnector;
import kafka.javaapi.producer.Producer;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Against the broker of KafkaTestServers: each test sends first, then reads with a new consumer group.
 */
public class KAFKAUtilsTest {
	private final KAFKAUtils kafka = KAFKAUtils.getInstance();

	@BeforeClass
	public static void startServers() throws Exception {
		KafkaTestServers.start();
	}

	/**
	 * Appending nanoTime keeps topic and group names apart across tests and runs on the shared
	 * broker, e.g. "str-123456789".
	 */
	private static String unique(String name) {
		return name + "-" + System.nanoTime();
	}

	@Test(timeout = 60000)
	public void stringsAreSentAndReadBack() throws Exception {
		String topic = unique("str");
		KafkaTestServers.createTopic(topic);
		assertTrue(kafka.checkConn(BROKER));
		Producer producer = kafka.getProducerConn(BROKER, "0");
		for (int i = 1; i <= 4; i++) {
			assertTrue(kafka.sendStrToKafka(producer, topic, "k" + i, "v" + i));
		}
		kafka.closeProducerConn(producer);

		// Every read below uses its own new group, so each one starts at v1 whatever the others
		// have read.
		assertTrue(kafka.checkConsumerConn(ZOOKEEPER, unique("check")));
		ConsumerConnector one = kafka.getConsumerConn(ZOOKEEPER, unique("one"));
		assertEquals("v1", kafka.receiveStrFromKafka(topic, one));
		kafka.closeConsumerConn(one);

		ConsumerConnector page = kafka.getConsumerConn(ZOOKEEPER, unique("page"));
		assertEquals(Arrays.asList("v1", "v2", "v3"), kafka.receiveStrFromKafka(topic, 3, page));
		page.shutdown();

		// The same group is read twice: the first call takes v1 and v2, and the second goes on at
		// v3. This shows the group's offset is kept between calls.
		String url = unique("url");
		assertEquals(Arrays.asList("v1", "v2"), kafka.receiveStrFromKafka(ZOOKEEPER, url, topic, 2));
		assertEquals(Arrays.asList("v3"), kafka.receiveStrFromKafka(ZOOKEEPER, url, topic, 1));
		assertEquals("v1", kafka.receiveStrToKafka(ZOOKEEPER, unique("to"), topic));
	}

	@Test(timeout = 90000)
	public void readersOfOneGroupGoOnFromTheNextMessage() throws Exception {
		String topic = unique("group");
		KafkaTestServers.createTopic(topic);
		Producer producer = kafka.getProducerConn(BROKER, "0");
		for (int i = 1; i <= 3; i++) {
			assertTrue(kafka.sendStrToKafka(producer, topic, "k" + i, "m" + i));
		}
		kafka.closeProducerConn(producer);

		String group = unique("group");
		assertEquals("m1", kafka.receiveStrToKafka(ZOOKEEPER, group, topic));
		assertEquals("m2", kafka.receiveStrToKafka(ZOOKEEPER, group, topic));
		assertEquals(Arrays.asList("m3"), kafka.receiveStrFromKafka(ZOOKEEPER, group, topic, 1));

		// After first reads m1 and is closed with closeConsumerConn, a new read with the same
		// group gets m2, so closing keeps the group's position.
		String closed = unique("closed");
		ConsumerConnector first = kafka.getConsumerConn(ZOOKEEPER, closed);
		assertEquals("m1", kafka.receiveStrFromKafka(topic, first));
		kafka.closeConsumerConn(first);
		assertEquals("m2", kafka.receiveStrToKafka(ZOOKEEPER, closed, topic));
	}

	@Test(timeout = 60000)
	public void bytesAreSentAndReadBack() throws Exception {
		String topic = unique("file");
		KafkaTestServers.createTopic(topic);
		// (byte) 255 is the negative byte -1, which checks that bytes outside 0..127 come back
		// unchanged.
		byte[] content = { 0, 1, 2, (byte) 255 };
		assertTrue(kafka.sendFileToKafka(kafka.getProducerConn(BROKER, "1"), topic, "f".getBytes(), content));
		assertArrayEquals(content, kafka.receiveFileToKafka(ZOOKEEPER, unique("file"), topic));
	}
}
