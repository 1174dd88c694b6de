/*
 * Keeps one Druid data source per key for the life of the program and returns the same instance to
 * every caller that asks with that key. The four-argument form builds the key from url, user name
 * and password joined with "|", so a different password gets a separate pool. The five-argument
 * form lets the caller choose the key, and once a key is cached its other arguments are ignored.
 * All map access goes through the synchronized method.
 */
package com.synevex.common.tool.dbtool;

import com.alibaba.druid.pool.DruidDataSource;

import java.util.HashMap;
import java.util.Map;

import org.apache.log4j.LogManager;
import org.apache.log4j.Logger;

/**
 * Druid 连接池缓存：按 url、用户名与密码（或调用方给出的 id）各保留一个数据源；
 * 只保留至少成功取得过一次连接的数据源，首次连接失败时关闭该数据源并返回 null
 */
public class DSPool {
    private static final Logger log = LogManager.getLogger(DSPool.class);

    /**
     * Plain HashMap guarded by the class lock of the synchronized getDataSource; entries are only
     * ever added, never removed.
     */
    private static final Map<String, DruidDataSource> pools = new HashMap<String, DruidDataSource>();

    public static DruidDataSource getDataSource(String driveName, String url,
                                                String userName, String password) {
        return getDataSource(url + "|" + userName + "|" + password, driveName, url, userName, password);
    }

    public static synchronized DruidDataSource getDataSource(String id, String driveName, String url,
                                                             String userName, String password) {
        DruidDataSource dataSource = pools.get(id);
        if (dataSource == null) {
            dataSource = new DruidDataSource();
            dataSource.setDriverClassName(driveName);
            dataSource.setUrl(url);
            dataSource.setUsername(userName);
            dataSource.setPassword(password);
            // 连接失败时 getConnection 直接抛出异常，后台线程继续重连，数据库恢复后可再次取得连接
            dataSource.setMaxWait(10000);
            dataSource.setConnectionErrorRetryAttempts(0);
            dataSource.setFailFast(true);
            try {
                // Takes one connection and returns it at once as a probe; the pool is stored only
                // if this works, so a failed key keeps nothing and the next call builds a fresh
                // pool.
                dataSource.getConnection().close();
            } catch (Exception e) {
                log.error("connect data source failed,{url:" + url + ",userName:" + userName + "}", e);
                dataSource.close();
                return null;
            }
            pools.put(id, dataSource);
            log.info("create data source,{url:" + url + ",userName:" + userName + "}");
        }
        return dataSource;
    }
}
