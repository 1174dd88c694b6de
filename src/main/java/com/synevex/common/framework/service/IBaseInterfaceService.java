/*
 * Service-layer CRUD contract that DubboBaseInterfaceImpl delegates to method for method; it
 * reports failures as the checked ServiceException, which that class converts to
 * DubboProviderException.
 */
package com.synevex.common.framework.service;

import com.synevex.common.framework.Exception.ServiceException;
import com.synevex.common.framework.domain.TrackableEntity;
import com.synevex.common.framework.rest.view.Page;

import java.util.List;
import java.util.Map;

/**
 * 基础service类
 */
public interface IBaseInterfaceService<Entity extends TrackableEntity>
{
	/**
	 * Receives the requested Page and a filter map, and returns the Page that is handed back to
	 * the remote caller.
	 */
	public Page findByPage(Page page,Map<String, Object> map)throws ServiceException;
	public String save(Entity entity)throws ServiceException;
	public boolean update(Entity entity)throws ServiceException;
	public boolean deleteById(String id)throws ServiceException;
	public Entity findById(String id)throws ServiceException;

	public List<Entity> findAll()throws ServiceException;
	public List<Entity> findByMap(Map<String, Object> map)throws ServiceException;

}
