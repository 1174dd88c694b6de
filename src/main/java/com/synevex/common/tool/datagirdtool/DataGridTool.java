/*
 * Thin pass-through to an Infinispan Cache given on each call; the tool keeps no state, so one
 * instance can serve many caches.
 */
package com.synevex.common.tool.datagirdtool;

import org.infinispan.Cache;

/**
 * 数据网格工具类，在 Infinispan 缓存中存取数据
 */
public class DataGridTool {

	@SuppressWarnings("unchecked")
	public Object get(Object key, Cache cache) {
		return cache.get(key);
	}

	@SuppressWarnings("unchecked")
	public void put(Object key, Object value, Cache cache) {
		cache.put(key, value);
	}
}
