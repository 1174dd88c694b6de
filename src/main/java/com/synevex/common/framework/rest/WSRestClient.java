package com.synevex.common.framework.rest;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.ws.rs.client.Client;
import javax.ws.rs.client.ClientBuilder;
import javax.ws.rs.client.WebTarget;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * generate rest client.
 * <p/>
 *
 */

public class WSRestClient {
    private static final Logger log = LoggerFactory.getLogger(WSRestClient.class);
    /**
     * One target cached per url, so each service address gets its own target.
     */
    private static final Map<String, WebTarget> webResources = new ConcurrentHashMap<String, WebTarget>();

    public static WebTarget getRestWebResource(String url){
        WebTarget webResource = url == null ? null : webResources.get(url);
        if (webResource == null) {
            try{
                Client client = null;
                client = ClientBuilder.newClient();
                webResource = client.target(url);
                webResources.put(url, webResource);

            }catch (Exception e) {
                // On failure nothing is cached, so this call returns null and the next call
                // tries again.
                log.error("WSRestClient 加载失败！",e);
            }
        }
        return webResource;
    }
}
