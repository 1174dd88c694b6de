package com.synevex.common.tool.redistool;

import com.google.common.collect.Lists;
import com.google.common.collect.Maps;
import com.synevex.common.utils.StringUtils;

import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.log4j.Logger;

import redis.clients.jedis.Jedis;
import redis.clients.jedis.JedisPool;
import redis.clients.jedis.JedisPoolConfig;

/**
 * Jedis工具类
 * Jedis 非线程安全设计，不建议使用   -- 当前单例模式
 */
public final class JedisUtil {

    private static final Logger log = Logger.getLogger(JedisUtil.class);

    private static int DEFAULT_DB_INDEX = 0;

    private static final String REDIS_SUFFIX = "*"; // 用于key匹配
    // Jedis连接池
    private static JedisPool jedisPool = null;

    private static Map<String, JedisPool> jedisPools = Maps.newHashMap();

    /**
     * 构造函数
     */
    private JedisUtil() {}


    /**
     * @param ip
     * @param port
     * @Title: initJedisPool   
     * @Description: 根据ip 和port 初始化 jedisPool
     * @return: void
     */
    private static void initJedisPool(String ip, int port) {
        try {
            JedisPoolConfig config = new JedisPoolConfig();
            log.info("Redis server info: " + ip + ":" + port);
            // Up to 1024 connections in total, 100 kept idle. A borrower waits at most 10 s. Each
            // connection is validated when borrowed and when returned.
            config.setMaxTotal(1024);
            config.setMaxIdle(100);
            config.setMaxWaitMillis(10000L);
            config.setTestOnBorrow(true);
            config.setTestOnReturn(true);
            // If construction throws, jedisPool stays null and getJedisInstance returns null.
            jedisPool = new JedisPool(config, ip, port);
        } catch (Exception e) {
            log.error("create jedisPool fail.", e);
        }
    }

    /**
     * @param ip
     * @param port
     * @Title: getJedisInstance 
     * @Description: 获取Jedis实例(连接)
     * @return: Jedis
     */
    public static synchronized Jedis getJedisInstance(String ip, int port) {
        // The first ip and port that build a pool fix the server. Later calls with another address
        // still get connections to that first server.
        if (jedisPool == null) {
            initJedisPool(ip, port);
        }
        try {
            // Returns null instead of throwing when the pool cannot be built or no connection can
            // be borrowed.
            if (jedisPool == null) {
                return null;
            }
            Jedis resource = jedisPool.getResource();
            resource.select(DEFAULT_DB_INDEX);
            return resource;
        } catch (Exception e) {
            log.error("redis 连接失败！", e);
            return null;
        }
    }

    /**
     * @Title: getJedisInstance 
     * @Description: 获取Jedis实例(连接)
     * @return: Jedis
     */
    public static synchronized Jedis getJedisInstance(String ip, int port, int dbIndex) {
        // Shares the same single pool as the two-argument overload. Only the selected database
        // differs.
        if (jedisPool == null) {
            initJedisPool(ip, port);
        }
        try {
            if (jedisPool == null) {
                return null;
            }
            Jedis resource = jedisPool.getResource();
            resource.select(dbIndex);
            return resource;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * @param jedis
     * @Description: 关闭jedis连接
     */
    public static void closeRedis(Jedis jedis) {
        if (jedis != null) {
            // For a pooled connection, close hands it back to its pool.
            jedis.close();
        }
    }

    /**
     * @param jedis
     * @Description: 释放jedis连接
     */
    public static void returnResource(Jedis jedis) {
        if (jedis != null) {
            // Requires the pool to exist, meaning a getJedisInstance call has already built it.
            jedisPool.returnResource(jedis);
        }
    }

    /**
     * @param key
     * @param value
     * @param expSecond
     * @Description: 保存键值对 以及过期时间
     * @return： boolean
     */
    public static synchronized boolean setValue(Jedis jedis, String key, String value, int expSecond) {
        boolean flag = false;
        // SETEX replies "OK" on success, so a non-blank reply means the write was accepted. Redis
        // rejects an expiry of zero or less with an error, which propagates to the caller.
        String reply = jedis.setex(key, expSecond, value);
        if (StringUtils.isNotBlank(reply)) {
            flag = true;
        }
        return flag;
    }

    /**
     * @param key
     * @param value
     * @param expSecond
     * @Description: byte数组键值对 以及过期时间
     * @return boolean
     */
    public static synchronized boolean setValue(Jedis jedis, byte[] key, byte[] value, int expSecond) {
        boolean flag = false;
        String reply = jedis.setex(key, expSecond, value);
        if (StringUtils.isNotBlank(reply)) {
            flag = true;
        }
        return flag;
    }

    /**
     * @param key
     * @param value
     * @Description: 保存键值对
     * @return： boolean
     */
    public static synchronized boolean setValue(Jedis jedis, String key, String value) {
        boolean flag = false;
        String reply = jedis.set(key, value);
        if (StringUtils.isNotBlank(reply)) {
            flag = true;
        }
        return flag;
    }

    /**
     * @param key
     * @param value
     * @Description: byte数组保存键值对
     * @return： boolean
     */
    public static synchronized boolean setValue(Jedis jedis, byte[] key, byte[] value) {
        boolean flag = false;
        String reply = jedis.set(key, value);
        if (StringUtils.isNotBlank(reply)) {
            flag = true;
        }
        return flag;
    }

    /**
     * @param key
     * @Description: 获取键值
     * @return： String
     */
    public static synchronized String getValue(Jedis jedis, String key) {
        return jedis.get(key);
    }
    /**
     * @param key
     * @Description: 获取键值后删除该键
     * @return： String
     */
    public static synchronized String getAndDelValue(Jedis jedis, String key) {
    	String value =  jedis.get(key);
    	// The read and the delete are two separate commands. Another client can change the key
    	// between them, and synchronized only orders callers inside this JVM.
    	JedisUtil.delete(jedis, key);
    	return value;
    }

    /**
     * @param key
     * @Description: 根据byte数组的key获取键值
     * @return byte[]
     */
    public static synchronized byte[] getValue(Jedis jedis, byte[] key) {
        return jedis.get(key);
    }

    /**
     * @param 清除指定key的 键值对
     * @return boolean
     */
    public static synchronized boolean delete(Jedis jedis, String key) {
        jedis.del(key);
        // True whenever the key is absent afterwards, including when it never existed.
        return !jedis.exists(key);
    }

    /**
     * @param 清除指定byte[]的key的 键值对
     * @return boolean
     */
    public static boolean delete(Jedis jedis, byte[] key) {
        jedis.del(key);
        return !jedis.exists(key);
    }

    /**
     * @param 取指定前序 的 键值集合
     * @return List<String>
     */
    public static synchronized List<String> getList(String pattern, Jedis jedis) {
        List<String> list = Lists.newArrayList();
        if (StringUtils.isBlank(pattern)) {
            return list;
        }
        for (String key : getKeyList(pattern, jedis)) {
            // A key removed between KEYS and GET adds a null entry to the list.
            list.add(jedis.get(key));
        }
        return list;
    }

    /**
     * @param 获取指定pattern 的 key集合
     * @return
     */
    public static synchronized List<String> getKeyList(String pattern, Jedis jedis) {

        List<String> list = Lists.newArrayList();
        if (StringUtils.isBlank(pattern)) {
            return list;
        }
        // "DATA_GATHER.node" becomes the glob "DATA_GATHER.node*", which "*" lets match any key
        // starting with it, such as "DATA_GATHER.node.1". KEYS walks the whole keyspace.
        Set<String> keys = jedis.keys(pattern + REDIS_SUFFIX); // 模糊查询key
        if (keys == null || keys.isEmpty()) {
            return list;
        }
        list = Lists.newArrayList(keys);
        return list;
        
    }
    
    public static void main(String[] args) {
		String ip = args.length > 0 ? args[0] : "192.168.40.105";
		int port = args.length > 1 ? Integer.parseInt(args[1]) : 6379;
		Jedis jedis = getJedisInstance(ip,port);
		JedisUtil.setValue(jedis,  "key1", "value1");
		System.out.println(JedisUtil.getValue(jedis, "key1"));
		List<String> keys = getKeyList("DATA_GATHER.node", jedis);
		System.out.println("keys : " + keys.size());
	}
    
}
