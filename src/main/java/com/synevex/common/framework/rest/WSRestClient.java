package com.synevex.common.framework.rest;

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
     * Cached once for the whole class. The first url wins: later calls with a different url still
     * get the target built from the first one.
     */
    private static WebTarget webResource;

    public static WebTarget getRestWebResource(String url){
        if (webResource == null) {
            try{
                Client client = null;
                client = ClientBuilder.newClient();
                webResource = client.target(url);

            }catch (Exception e) {
                // On failure the field stays null, so this call returns null and the next call
                // tries again.
                log.error("WSRestClient 加载失败！",e);
            }
        }
        return webResource;
    }
}
