package com.synevex.common.tool.dbtool;

import com.alibaba.druid.pool.DruidDataSource;

import java.util.HashMap;
import java.util.Map;

import org.apache.log4j.LogManager;
import org.apache.log4j.Logger;

/**
 * Druid 连接池缓存：按 url 与用户名（或调用方给出的 id）各保留一个数据源
 */
public class DSPool {
    private static final Logger log = LogManager.getLogger(DSPool.class);

    private static final Map<String, DruidDataSource> pools = new HashMap<String, DruidDataSource>();

    public static DruidDataSource getDataSource(String driveName, String url,
                                                String userName, String password) {
        return getDataSource(url + "|" + userName, driveName, url, userName, password);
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
            // 连接失败时不无限重试，getConnection 直接抛出异常
            dataSource.setMaxWait(10000);
            dataSource.setBreakAfterAcquireFailure(true);
            dataSource.setConnectionErrorRetryAttempts(0);
            dataSource.setFailFast(true);
            pools.put(id, dataSource);
            log.info("create data source,{id:" + id + ",url:" + url + ",userName:" + userName + "}");
        }
        return dataSource;
    }
}
