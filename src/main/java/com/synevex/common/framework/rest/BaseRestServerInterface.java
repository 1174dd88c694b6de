/*
 * JAX-RS resource contract for generic CRUD over HTTP. POST endpoints take a JSON body as a raw
 * String, and GET endpoints read id, ids, name or orgId from query parameters. Every endpoint
 * returns its response body as a String. Because no entity types appear in the signatures,
 * implementations parse and build the JSON themselves.
 */
package com.synevex.common.framework.rest;

import com.synevex.common.framework.Exception.DubboProviderException;

import javax.ws.rs.Consumes;
import javax.ws.rs.GET;
import javax.ws.rs.POST;
import javax.ws.rs.Path;
import javax.ws.rs.Produces;
import javax.ws.rs.QueryParam;
import javax.ws.rs.core.MediaType;

/**
 * 基础rest接口
 */
public interface BaseRestServerInterface{

    /**
     * 分页查
     * @param json 包括page和filter，例如：{"page":{"pageNo":1,"pageSize":"20","orderBy":"","order":""},"filter":{"DATA_NAME":"东北三省"}}
     * @return
     */
    @POST
    @Path("getPage")
    @Consumes({MediaType.APPLICATION_JSON})
    @Produces(MediaType.APPLICATION_JSON)
    String getPage(String json);

    /**
     * 查找所有数据</br>
     *
     * @return
     */
    @GET
    @Path("getAll")
    @Produces(MediaType.APPLICATION_JSON)
    String getAll();
    /**
     * 根据条件查
     * @param json 例如：{"DATA_NAME":"东北三省", "DATA_ID":"1"}
     * @return
     */
    @POST
    @Path("getByWhere")
    @Consumes(MediaType.APPLICATION_JSON)
    String getByWhere(String json);

    /**
     * 根据id查询数据信息</br>
     * @param id 数据id
     * @return
     */
    @GET
    @Path("getById")
    String getById(@QueryParam("id") String id);

    /**
     * 根据数据名称查询数据信息</br>
     *
     * @param name 数据名称
     * @return
     */
    @GET
    @Path("getByName")
    String getByName(@QueryParam("name") String name);

    /**
     * 根据id删除数据信息</br>
     * @param id 数据id
     * @return
     */
    @GET
    @Path("deleteById")
    String deleteById(@QueryParam("id") String id);

    /**
     * Takes all ids in one ids query parameter string, so how that string is split is up to the
     * implementation. This is the only endpoint here that may throw the checked
     * DubboProviderException; the others must handle provider failures themselves.
     */
    @GET
    @Path("deleteByIds")
    String deleteByIds(@QueryParam("ids") String ids)throws DubboProviderException;

    /**
     * 增加数据信息</br>
     *
     * @param json
     * @return
     */
    @POST
    @Path("save")
    @Consumes(MediaType.APPLICATION_JSON)
    @Produces(MediaType.APPLICATION_JSON)
    String save(String json);

    /**
     * 更新数据信息</br>
     *
     * @param json
     * @return
     */
    @POST
    @Path("update")
    @Consumes(MediaType.APPLICATION_JSON)
    @Produces(MediaType.APPLICATION_JSON)
    String update(String json);

    /**
     * 获取树形结构数据
     * @return
     */
    @GET
    @Path("getTreeData")
    String getTreeData(@QueryParam("orgId") String orgId);

}
