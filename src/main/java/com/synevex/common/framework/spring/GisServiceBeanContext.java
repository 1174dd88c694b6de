/*
 * Holds process-wide static state: a cache of properties files keyed by path, and the Spring
 * application context stored through the singleton's loadContext. getBean reads that stored
 * context, so loadContext must run first; until then ctx is null and getBean fails with a
 * NullPointerException.
 */
package com.synevex.common.framework.spring;

import com.synevex.common.framework.config.ConfigHelper;

import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

import org.springframework.context.ApplicationContext;

public class GisServiceBeanContext {

	private static GisServiceBeanContext gisContext = null;

	private static ApplicationContext ctx = null;

	// 按配置文件路径缓存的属性
	private static Map<String,Map<String,String>> properties = new HashMap<String,Map<String,String>>();
	
	@SuppressWarnings({ "unchecked", "rawtypes" })
	public static Map<String,String> getProperties(String path){
		// A path is read from disk only on its first request; later calls return the same cached
		// map, so edits to the file after that are not picked up.
		if(!properties.containsKey(path)){
			Properties tempProperties = ConfigHelper.loadProperties(path);
			properties.put(path, new HashMap<String,String>((Map) tempProperties));
			tempProperties.clear();
		}
		return properties.get(path);
	}
	
	public static Map<String,String> getConfigProperties(){
		return getProperties("config.properties");
	}
	
	public static Map<String,String> getJettyProperties(){
		return getProperties("jettyServer.properties");
	}

	public static GisServiceBeanContext getInstance() {
		if (gisContext == null) {
			gisContext = new GisServiceBeanContext();
		}
		return gisContext;
	}

	public void loadContext(ApplicationContext applicationContext) {

		ctx = applicationContext;
	}

	public Object getBean(String bean) throws Exception {
		return ctx.getBean(bean);
	}
}
