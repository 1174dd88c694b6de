/*
 * Remote CRUD contract over TrackableEntity types: paged, map-filtered and id lookups, save,
 * update and delete by id, with every method reporting failure as the checked
 * DubboProviderException.
 */
package com.synevex.common.framework.dubbo;

import com.synevex.common.framework.Exception.DubboProviderException;
import com.synevex.common.framework.domain.TrackableEntity;
import com.synevex.common.framework.rest.view.Page;

import java.util.List;
import java.util.Map;

/**
 *dubbo接口库接口接口类
 */
public interface DubboBaseInterface<Entity extends TrackableEntity>{
    public Page findByPage(Page page, Map<String, Object> parameter)throws DubboProviderException;
    /**
     * Returns the String produced by the service layer, which DubboBaseInterfaceImpl passes back
     * unchanged.
     */
    public String save(Entity entity)throws DubboProviderException;
    public boolean update(Entity entity)throws DubboProviderException;
    public boolean deleteById(String id)throws DubboProviderException;
    public Entity findById(String id)throws DubboProviderException;


    public List<Entity> findAll()throws DubboProviderException;
    public List<Entity> findByMap(Map<String, Object> map)throws DubboProviderException;
}
