/*
 * Adapts the service layer to the Dubbo provider contract. Each method fetches the
 * IBaseInterfaceService from the abstract getBaseInterfaceService, calls the method of the same
 * name with the same arguments, and returns its result unchanged. A ServiceException is logged
 * with the method name and rethrown as DubboProviderException, carrying the same message and the
 * original exception as its cause. Other exceptions pass through unwrapped. Subclasses only supply
 * the service, and no state beyond the logger is kept between calls.
 */
package com.synevex.common.framework.dubbo.impl;

import com.synevex.common.framework.Exception.DubboProviderException;
import com.synevex.common.framework.Exception.ServiceException;
import com.synevex.common.framework.domain.TrackableEntity;
import com.synevex.common.framework.dubbo.DubboBaseInterface;
import com.synevex.common.framework.rest.view.Page;
import com.synevex.common.framework.service.IBaseInterfaceService;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public abstract class DubboBaseInterfaceImpl<Entity extends TrackableEntity> implements DubboBaseInterface<Entity> {
	/**
	 * The logger is named after the runtime subclass through getClass, so log lines show the
	 * concrete provider rather than this base class.
	 */
	protected Logger log = LoggerFactory.getLogger(this.getClass());
	
	/**
	 * Called once per operation and never cached here, so an implementation must return a ready
	 * service on every call.
	 */
	public abstract IBaseInterfaceService<Entity> getBaseInterfaceService();
	

	@Override
	public Page findByPage(Page page, Map<String, Object> parameter)
			throws DubboProviderException {
		// The empty Page is only a placeholder: success overwrites it and failure throws, so it is
		// never returned.
		Page pageLoad = new Page();
		try {
			pageLoad = getBaseInterfaceService().findByPage(page, parameter);
		} catch (ServiceException e) {
			log.error("DubboBaseInterfaceImpl findByPage ", e);
			throw new DubboProviderException(e.getMessage(),e);
		}
		return pageLoad;
	}

	@Override
	public String save(Entity entity) throws DubboProviderException {

		String id = null;
		try {
			id = getBaseInterfaceService().save(entity);
		} catch (ServiceException e) {
			log.error("DubboBaseInterfaceImpl save ", e);
			throw new DubboProviderException(e.getMessage(),e);
		}

		return id;
	}

	@Override
	public boolean update(Entity entity) throws DubboProviderException {
		boolean flag = false;
		try {
			flag = getBaseInterfaceService().update(entity);
		} catch (ServiceException e) {
			log.error("DubboBaseInterfaceImpl update ", e);
			throw new DubboProviderException(e.getMessage(),e);
		}
		return flag;
	}

	@Override
	public boolean deleteById(String id) throws DubboProviderException {
		boolean flag = false;
		try {
			flag = getBaseInterfaceService().deleteById(id);
		} catch (ServiceException e) {
			log.error("DubboBaseInterfaceImpl deleteById ", e);
			throw new DubboProviderException(e.getMessage(),e);
		}
		return flag;
	}

	@Override
	public Entity findById(String id) throws DubboProviderException {
		Entity entity = null;
		try {
			entity = getBaseInterfaceService().findById(id);
		} catch (ServiceException e) {
			log.error("DubboBaseInterfaceImpl findById ", e);
			throw new DubboProviderException(e.getMessage(),e);
		}
		return entity;
	}

	@Override
	public List<Entity> findAll() throws DubboProviderException {
		// Same pattern as the other methods: the placeholder list is replaced by the service's
		// list, which is returned as the service gave it, with no copy made here.
		List<Entity> list = new ArrayList<Entity>();
		try {
			list = getBaseInterfaceService().findAll();
		} catch (ServiceException e) {
			log.error("DubboBaseInterfaceImpl findAll ", e);
			throw new DubboProviderException(e.getMessage(),e);
		}
		return list;
	}

	@Override
	public List<Entity> findByMap(Map<String, Object> map) throws DubboProviderException {
		List<Entity> list = new ArrayList<Entity>();
		try {
			list = getBaseInterfaceService().findByMap(map);
		} catch (ServiceException e) {
			log.error("DubboBaseInterfaceImpl findByMap", e);
			throw new DubboProviderException(e.getMessage(),e);
		}
		return list;
	}

}
