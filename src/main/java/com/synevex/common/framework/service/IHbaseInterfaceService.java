/*
 * Minimal HBase service contract: run a SQL query that returns a raw List, or run a SQL update.
 */
package com.synevex.common.framework.service;

import java.util.List;

/**
 * hbase基础服务层接口
 * 声明数据获取接口
 * @param <Entity>
 */
public interface IHbaseInterfaceService<Entity>
{

	public List query(final String sql);

	public void update(final String sql);
}
