/*
 * Tests JedisUtil, which uses direct connections with an optional database index, and RedisUtil,
 * which is set up once through init and then read and written through static methods, against a
 * local Redis. Every key begins with "rtt.", and cleanUp deletes such keys from databases 0 and 1
 * after each test. Those are the only two databases the tests touch. The tests cover string and
 * byte values, listing keys by prefix, get-and-delete, expiry, database selection, and what
 * RedisUtil returns when the server kills one of its connections.
 */
package com.synevex.common.tool.redistool;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.Collections;

import org.junit.After;
import org.junit.Test;

import redis.clients.jedis.Jedis;

/**
 * Runs against the machine's Redis at 127.0.0.1:6379; every key starts with "rtt.".
 */
public class RedisToolTest {
	private static final String IP = "127.0.0.1";
	private static final int PORT = 6379;

	@After
	public void cleanUp() {
		Jedis jedis = JedisUtil.getJedisInstance(IP, PORT);
		// Database 1 is included because the first test writes "rtt.db1" there.
		for (int db = 0; db < 2; db++) {
			jedis.select(db);
			for (String key : jedis.keys("rtt.*")) {
				jedis.del(key);
			}
		}
		JedisUtil.closeRedis(jedis);
	}

	@Test(timeout = 20000)
	public void jedisUtilStoresReadsListsAndDeletes() throws Exception {
		Jedis jedis = JedisUtil.getJedisInstance(IP, PORT);
		assertTrue(JedisUtil.setValue(jedis, "rtt.DATA_GATHER.node.1", "a"));
		assertTrue(JedisUtil.setValue(jedis, "rtt.DATA_GATHER.node.2".getBytes(), "b".getBytes()));
		assertTrue(JedisUtil.setValue(jedis, "rtt.other", "c"));
		assertEquals("a", JedisUtil.getValue(jedis, "rtt.DATA_GATHER.node.1"));
		assertArrayEquals("b".getBytes(), JedisUtil.getValue(jedis, "rtt.DATA_GATHER.node.2".getBytes()));

		// Key order from getKeyList is not fixed, so the result is sorted. "rtt.other" is left out
		// because it lacks the "rtt.DATA_GATHER.node" prefix.
		assertEquals(Arrays.asList("rtt.DATA_GATHER.node.1", "rtt.DATA_GATHER.node.2"),
				sorted(JedisUtil.getKeyList("rtt.DATA_GATHER.node", jedis)));
		assertEquals(Arrays.asList("a", "b"), sorted(JedisUtil.getList("rtt.DATA_GATHER.node", jedis)));
		// A blank prefix gives an empty list.
		assertTrue(JedisUtil.getList(" ", jedis).isEmpty());

		assertEquals("c", JedisUtil.getAndDelValue(jedis, "rtt.other"));
		assertNull(JedisUtil.getValue(jedis, "rtt.other"));
		assertTrue(JedisUtil.delete(jedis, "rtt.DATA_GATHER.node.1"));
		assertTrue(JedisUtil.delete(jedis, "rtt.DATA_GATHER.node.2".getBytes()));
		assertFalse(jedis.exists("rtt.DATA_GATHER.node.2"));

		// Both keys expire after 1 second, and the 2.1 s sleep outlasts that with a margin.
		assertTrue(JedisUtil.setValue(jedis, "rtt.exp", "x", 1));
		assertTrue(JedisUtil.setValue(jedis, "rtt.exp2".getBytes(), "y".getBytes(), 1));
		Thread.sleep(2100);
		assertNull(JedisUtil.getValue(jedis, "rtt.exp"));
		assertNull(JedisUtil.getValue(jedis, "rtt.exp2".getBytes()));
		JedisUtil.returnResource(jedis);

		// The third argument selects database 1, which getDB confirms. A default connection
		// (database 0) then does not see the key.
		Jedis db1 = JedisUtil.getJedisInstance(IP, PORT, 1);
		JedisUtil.setValue(db1, "rtt.db1", "one");
		assertEquals(Long.valueOf(1), db1.getDB());
		JedisUtil.closeRedis(db1);
		Jedis db0 = JedisUtil.getJedisInstance(IP, PORT);
		assertNull(JedisUtil.getValue(db0, "rtt.db1"));
		JedisUtil.closeRedis(db0);
	}

	/**
	 * Sorts in place and returns the same list, so it can be used inside assertEquals.
	 */
	private static java.util.List<String> sorted(java.util.List<String> list) {
		Collections.sort(list);
		return list;
	}

	@Test(timeout = 20000)
	public void redisUtilPoolReadsWritesAndDeletes() throws Exception {
		assertTrue(RedisUtil.init(IP, String.valueOf(PORT)));
		assertTrue(RedisUtil.isHealth());
		assertTrue(RedisUtil.setVal("rtt.s", "1"));
		assertTrue(RedisUtil.setVal("rtt.b".getBytes(), "2".getBytes()));
		assertEquals("1", RedisUtil.getVal("rtt.s"));
		assertArrayEquals("2".getBytes(), RedisUtil.getVal("rtt.b".getBytes()));

		Jedis jedis = RedisUtil.getJedisInstance(IP, String.valueOf(PORT));
		assertTrue(RedisUtil.setVal(jedis, "rtt.js", "3"));
		assertTrue(RedisUtil.setVal(jedis, "rtt.jb".getBytes(), "4".getBytes()));
		assertEquals("3", RedisUtil.getVal(jedis, "rtt.js"));
		assertArrayEquals("4".getBytes(), RedisUtil.getVal(jedis, "rtt.jb".getBytes()));
		RedisUtil.close(jedis);

		// The "rtt" prefix matches keys written both through the pool methods and through an
		// explicit Jedis from getJedisInstance.
		assertEquals(Arrays.asList("rtt.b", "rtt.jb", "rtt.js", "rtt.s"), sorted(RedisUtil.getKeyList("rtt")));
		assertEquals(Arrays.asList("rtt.jb", "rtt.js"), sorted(RedisUtil.getKeyList("rtt.j")));
		assertEquals("1", RedisUtil.getAndDelVal("rtt.s"));
		assertNull(RedisUtil.getVal("rtt.s"));
		assertTrue(RedisUtil.delByKey("rtt.js"));
		// Deleting a key that is already gone gives false.
		assertFalse(RedisUtil.delByKey("rtt.js"));
		Jedis other = RedisUtil.getJedisInstance();
		assertEquals("PONG", other.ping());
		RedisUtil.close(other);

		// a connection that the server drops fails its command, which gives false and not an exception
		Jedis dropped = RedisUtil.getJedisInstance();
		Jedis killer = new Jedis(IP, PORT);
		killer.clientKill(dropped.getClient().getSocket().getLocalSocketAddress().toString().substring(1));
		killer.close();
		assertFalse(RedisUtil.setVal(dropped, "rtt.dropped", "x"));
		RedisUtil.close(dropped);
		// A new write through RedisUtil still succeeds after the dropped connection has been
		// closed.
		assertTrue(RedisUtil.setVal("rtt.after", "y"));
	}
}
