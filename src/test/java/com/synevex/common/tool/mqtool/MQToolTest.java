/*
 * Tests MQConnection and MQClientTool against a local RabbitMQ. Before each test, a connection and
 * channel are opened from MQConnection.init. After each test, the queue "mqtt.queue" and the
 * exchange "mqtt.exchange" are deleted and the connection is closed, so no broker state is left
 * behind. The tests cover connection checks, in-order queue delivery, and exchange routing with
 * the receiver on another thread.
 */
package com.synevex.common.tool.mqtool;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.rabbitmq.client.Channel;
import com.rabbitmq.client.Connection;

import java.io.IOException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * Runs against the machine's RabbitMQ at 127.0.0.1:5672 (guest/guest).
 */
public class MQToolTest {
	private final MQClientTool tool = new MQClientTool();
	private Connection connection;
	private Channel channel;

	@Before
	public void connect() throws Exception {
		assertTrue(MQConnection.testConn("127.0.0.1", 5672, "guest", "guest"));
		connection = MQConnection.init("127.0.0.1", 5672, "guest", "guest").getConnection();
		channel = connection.createChannel();
	}

	@After
	public void disconnect() throws Exception {
		tool.removeQueue(channel, "mqtt.queue");
		channel.exchangeDelete("mqtt.exchange");
		connection.close();
	}

	/**
	 * Counts live threads whose names start with "AMQP Connection", used here as a sign of an open
	 * client connection.
	 */
	private static int connectionThreads() {
		int count = 0;
		for (Thread thread : Thread.getAllStackTraces().keySet()) {
			count += thread.getName().startsWith("AMQP Connection") ? 1 : 0;
		}
		return count;
	}

	@Test(timeout = 20000)
	public void testConnUsesItsOwnSettingsAndClosesItsConnection() throws Exception {
		int threads = connectionThreads();
		assertTrue(MQConnection.testConn("127.0.0.1", 5672, "guest", "guest"));
		// Waits up to 5 s (50 × 100 ms) for the count to fall back to the baseline, since a thread
		// can end shortly after its connection closes.
		for (int i = 0; i < 50 && connectionThreads() > threads; i++) {
			Thread.sleep(100);
		}
		assertEquals(threads, connectionThreads());
		// A wrong password must give false rather than an exception.
		assertFalse(MQConnection.testConn("127.0.0.1", 5672, "guest", "wrong"));
	}

	@Test(timeout = 20000)
	public void queueSendThenReceive() throws Exception {
		tool.createQueue(channel, "mqtt.queue");
		tool.sendMsgToQueue(channel, "mqtt.queue", "hello queue");
		tool.sendMsgToQueue(channel, "mqtt.queue", "second");
		// Messages come back in send order: "hello queue" first, then "second".
		assertEquals("hello queue", new String(tool.receiveMsgFromQueue(connection, "mqtt.queue")));
		assertEquals("second", new String(tool.receiveMsgFromQueue(connection, "mqtt.queue")));
		tool.removeQueue(channel, "mqtt.queue");
		// A separate channel is used because a failed passive declare closes the channel it was
		// sent on, and disconnect still needs channel.
		Channel probe = connection.createChannel();
		try {
			probe.queueDeclarePassive("mqtt.queue");
			fail("the queue was not removed");
		} catch (IOException expected) {
		}
	}

	@Test(timeout = 20000)
	public void exchangeReceiverGetsRoutedMessage() throws Exception {
		tool.createExchange(channel, "mqtt.exchange", MQClientTool.direct);
		ExecutorService executor = Executors.newSingleThreadExecutor();
		try {
			Future<byte[]> received = executor.submit(
					() -> tool.receiveMsgFromExchange(connection, "mqtt.exchange", MQClientTool.direct, "rk"));
			// the receiver binds its own queue, so publish until it has listened
			for (int i = 0; i < 100 && !received.isDone(); i++) {
				// Messages published to a direct exchange before the receiver's queue is bound are
				// routed nowhere and lost. The loop therefore sends up to 100 times, about 10 s,
				// until the receiver returns.
				tool.sendMsgToExchange(channel, "mqtt.exchange", "rk", "hello exchange");
				Thread.sleep(100);
			}
			assertEquals("hello exchange", new String(received.get(5, TimeUnit.SECONDS)));
		} finally {
			// shutdownNow interrupts the receiver if it is still waiting.
			executor.shutdownNow();
		}
	}
}
