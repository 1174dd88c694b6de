/*
 * Base service that passes query and update SQL strings unchanged to the data-access object a
 * subclass returns from getDao, calling getDao again for every request.
 */
package com.synevex.common.framework.service.impl;

import com.synevex.common.framework.dao.HBaseDao;
import com.synevex.common.framework.service.IHbaseInterfaceService;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 基类任务类
 * 
 */
public abstract  class HbaseBaseServiceImpl<Entity> implements IHbaseInterfaceService<Entity>{


	protected Logger log = LoggerFactory.getLogger(getClass());
	
	
	
	public abstract HBaseDao<Entity> getDao();
	
	/**
     * 查询数据(非分页)
     * @param querySql 查询Sql语句
     * @return 结果列表
     */
	@Override
	public List query(String querySql)
	{
		return getDao().query(querySql);
	}
	
	/**
     * 更新数据库
     * @param updateSql 更新数据的Sql语句
     */
	@Override
	public void update(String updateSql)
	{
		getDao().update(updateSql);
	}
	
}
