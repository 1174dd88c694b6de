/*
 * Static wrapper around one shared Jedis connection pool. initPool (or init) must run before any
 * method that borrows from the pool. Methods without a Jedis argument borrow a connection and give
 * it back through close, or through returnBrokenResource on failure. Overloads that take a Jedis
 * use the caller's connection and only hand it back to the pool, as broken, on failure. All data
 * methods are synchronized on the class, so calls from all threads run one at a time. Errors are
 * logged and turned into false or null results.
 */
package com.synevex.common.tool.redistool;

import com.google.common.collect.Lists;

import java.util.List;
import java.util.Set;

import org.apache.log4j.Logger;

import redis.clients.jedis.Jedis;
import redis.clients.jedis.JedisPool;
import redis.clients.jedis.JedisPoolConfig;

/**
 * 重新封装redis调用
 *
 */
public class RedisUtil {

    private static final Logger log = Logger.getLogger(RedisUtil.class);

    private static final String REDIS_SUFFIX = "*"; // 用于key匹配

    /**
     * Connection and socket timeout in milliseconds, passed to the pool constructor.
     */
    private static final int DEFAULT_TIME_OUT = 20000;

	private static JedisPool pool = null;


	/**
	 * 验证redis-jedis连接是否有效
	 * */
    public static boolean isHealth() {
		// Only checks that the pool exists and is not closed; it does not contact the server.
		return pool != null && !pool.isClosed();
	}

	/**
	 * False when the pool could not be built, for example when port is not a number.
	 */
	public static boolean init( String ip, String port) {
		return initPool(ip, port)!=null;
	}

	public static Jedis getJedisInstance(String ip, String port) {
		// Creates the pool on first use, then borrows from it; the caller must give the connection
		// back with close.
		return RedisUtil.initPool(ip, port).getResource();
	}
	
	public static Jedis getJedisInstance() {
		return pool.getResource();
	}

	/**
	 * 初始化连接池
	 * @param ip redis的ip
	 * @param port redis的port
	 * */
    public static synchronized JedisPool initPool(String ip, String port) {
        // Once built, the pool is kept; later ip and port arguments are ignored.
        if (pool==null) {
			JedisPoolConfig config = new JedisPoolConfig();
			config.setMaxIdle(1000);
			config.setMinIdle(100);
			config.setMaxWaitMillis(10000L);
			// Connections are not checked when borrowed, so a dead one only shows up at its first
			// command, which then goes through returnBrokenResource.
			config.setTestOnBorrow(false);
			try {
				// A port that is not numeric throws NumberFormatException here, which is logged,
				// and the pool stays null.
				pool = new JedisPool(config, ip, Integer.valueOf(port),DEFAULT_TIME_OUT);
			} catch ( Exception e ) {
				log.error("init redis connection pool fail,{ip:"+ip+",port:"+port + "}", e);
			}
		}

		return pool;
	}

	/** 关闭 jedis 所占有的连接  */
    public static void close(Jedis jedis) {
		// Only connected instances go back to the pool, so an instance already returned as broken
		// is not returned again.
		if (jedis != null && jedis.isConnected()) {
			pool.returnResource(jedis);
		}
	}

	/** 把 broken jedis所占资源 回收 */
    public static void returnBrokenResource(Jedis jedis) {
		// Reported broken once, so the pool discards and disconnects it rather than reusing it;
		// close then skips it, as it is no longer connected.
		if (jedis != null) { pool.returnBrokenResource(jedis); }
	}

	/** 将数据存入到 val 中
	 * @param key 
	 * @param val*/
    public static synchronized boolean setVal(String key, String val) {

		boolean suc = false;
		// Borrowed outside the try, so a failure to borrow is thrown to the caller instead of
		// being logged.
		Jedis jedis = pool.getResource();

		try {
			jedis.set(key, val);
			suc = true;
		} catch ( Exception e ) {
			returnBrokenResource(jedis);
			log.error("save data to val fail,{key:"+key+",val:"+val+"}", e);
			// The finally block still runs after this return.
			return suc;
		} finally {
			close(jedis);
		}

		return suc;
	}


	/** 将数据存入到 val 中
	 * @param key
	 * @param val*/
	public static synchronized boolean setVal(Jedis jedis, String key, String val) {

		boolean suc = false;

		try {
			jedis.set(key, val);
			suc = true;
		} catch ( Exception e ) {
			// The caller's connection is handed to the pool as broken here, so the caller must not
			// use or close it again after a false result.
			returnBrokenResource(jedis);
			log.error("save data to val fail,{key:"+key+",val:"+val+"}", e);

		}

		return suc;
	}

	/** 将数据存入val
	 * @param key
	 * @param val */
    public static synchronized boolean setVal(byte[] key, byte[] val) {

		boolean suc = false;
		Jedis jedis = pool.getResource();

		try {
			jedis.set(key, val);
			suc = true;
		} catch ( Exception e ) {
			returnBrokenResource(jedis);
			log.error("save data to val fail,{key:"+key+",val:"+val+"}", e);
			return suc;
		} finally {
			close(jedis);
		}

		return suc;
	}

	/** 将数据存入val
	 * @param key
	 * @param val */
	public static synchronized boolean setVal(Jedis jedis, byte[] key, byte[] val) {

		boolean suc = false;

		try {
			jedis.set(key, val);
			suc = true;
		} catch ( Exception e ) {
			returnBrokenResource(jedis);
			log.error("save data to val fail,{key:"+key+",val:"+val+"}", e);

		}

		return suc;
	}
	/**
	 * byte数组从redis中取数据
	 * @param key
	 * @return
	 */
	public static synchronized byte[] getVal(byte[] key) {
		byte[] val = null;
		Jedis jedis = pool.getResource();

		try { val = jedis.get(key); }
		catch ( Exception e ) {
			returnBrokenResource(jedis);
			log.error("get data from redis fail,{key:"+key+"}", e);

			return val;

		} finally { close(jedis); }

		return val;
	}

	/**
	 * String从redis中取数据
	 * @param key
	 * @return
	 */
	public static synchronized String getVal(String key) {
		String val = null;
		Jedis jedis = pool.getResource();

		try { val = jedis.get(key); }
		catch ( Exception e ) {
			returnBrokenResource(jedis);
			log.error("get data from redis fail,{key:"+key+"}", e);

			return val;

		} finally { close(jedis); }

		return val;
	}

	/**
	 * byte数组从redis中取数据
	 * @param key
	 * @return
	 */
	public static synchronized byte[] getVal(Jedis jedis, byte[] key) {
		byte[] val = null;

		try { val = jedis.get(key); }
		catch ( Exception e ) {
			returnBrokenResource(jedis);
			log.error("get data from redis fail,{key:"+key+"}", e);

		}
		return val;
	}

	/**
	 * String从redis中取数据
	 * @param key
	 * @return
	 */
	public static synchronized String getVal(Jedis jedis, String key) {
		String val = null;

		try { val = jedis.get(key); }
		catch ( Exception e ) {
			returnBrokenResource(jedis);
			log.error("get data from redis fail,{key:"+key+"}", e);

		}
		return val;
	}

	public static synchronized boolean delByKey(String key) {

		boolean suc = false;
		Jedis jedis = null;

		try {
			jedis = pool.getResource();
			// Returns true only when the key existed; a missing key logs a warning and returns
			// false.
			if (jedis.exists(key)) {
				jedis.del(key);
				suc = true;
			}else log.warn("the key of data in redis was not existed.");
			close(jedis);
		} catch ( Exception e ) {
			// If getResource itself failed, jedis is still null and returnBrokenResource does
			// nothing.
			returnBrokenResource(jedis);
			log.error("delete data by key fail,{key:"+key+"}", e);
		}

		return suc;
	}

	/**
	 * 根据关键字取redis中的key集合
	 * @return
	 */
	public static synchronized List<String> getKeyList(String pattern) {
		List<String> list = Lists.newArrayList();
		Jedis jedis = null;
		try {
			jedis = pool.getResource();
			// "abc" becomes the glob "abc*", every key starting with abc. A pattern that is null
			// produces "null*".
			Set<String> keys = jedis.keys(pattern + REDIS_SUFFIX); // 模糊查询key
			if (keys != null && !keys.isEmpty()) {
				list = Lists.newArrayList(keys);
			}
			close(jedis);
		} catch ( Exception e ) {
			returnBrokenResource(jedis);
			log.error("get keys by pattern from redis fail,{pattern:"+pattern+"}", e);
		}
		return list;
	}

	/**
	 * 从redis中取数据后立即删除该内容
	 * @param key
	 * @return
	 */
	public static synchronized String getAndDelVal(String key) {
		String val = null;
		Jedis jedis = null;
		try {
			jedis = pool.getResource();
			val = jedis.get(key);
			// delByKey borrows its own second connection; the class lock is reentrant, so this
			// nested synchronized call does not deadlock.
			delByKey(key);
			close(jedis);
		} catch ( Exception e ) {
			log.error("get or del val by key fail,{key:"+key+"}", e);
			returnBrokenResource(jedis);
		}
		return val;
	}

	/**
	 * 检查jedis实例是否正常
	 * */
	private static Jedis checkJedis(Jedis jedis) {
		if ( jedis == null || !jedis.isConnected() ) {
			jedis = pool.getResource();
		}
		return jedis;
	}
	
}
