/*
 * Checks the framework's delegating classes without a container. JDK dynamic proxies act as the
 * service and DAO: they record each call as method:firstArgument and either return a fixed result
 * or throw a fixed exception. The tests then check that results pass through unchanged, that a
 * ServiceException arrives as a DubboProviderException, that SQL reaches the DAO as given, and
 * that GisServiceBeanContext reads the same configs files as ConfigHelper and caches them.
 */
package com.synevex.common.framework;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.synevex.common.framework.Exception.DubboProviderException;
import com.synevex.common.framework.config.ConfigHelper;
import com.synevex.common.framework.Exception.ServiceException;
import com.synevex.common.framework.dao.HBaseDao;
import com.synevex.common.framework.domain.TrackableEntity;
import com.synevex.common.framework.dubbo.impl.DubboBaseInterfaceImpl;
import com.synevex.common.framework.rest.view.Page;
import com.synevex.common.framework.service.IBaseInterfaceService;
import com.synevex.common.framework.service.impl.HbaseBaseServiceImpl;
import com.synevex.common.framework.spring.GisServiceBeanContext;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.junit.Test;

public class FrameworkTest {

	@SuppressWarnings("unchecked")
	private static <T> T proxy(Class<T> type, final List<String> calls, final Object result, final Exception error) {
		// A checked exception thrown from the handler must be declared by the interface method,
		// otherwise the proxy raises UndeclaredThrowableException instead; calls without arguments
		// are recorded as method:.
		return (T) Proxy.newProxyInstance(type.getClassLoader(), new Class[] { type }, (p, method, args) -> {
			calls.add(method.getName() + ":" + (args == null ? "" : args[0]));
			if (error != null) {
				throw error;
			}
			return result;
		});
	}

	@Test
	public void dubboProviderPassesResultsAndWrapsServiceException() throws Exception {
		List<String> calls = new ArrayList<String>();
		final Page page = new Page();
		DubboBaseInterfaceImpl<TrackableEntity> ok = new DubboBaseInterfaceImpl<TrackableEntity>() {
			public IBaseInterfaceService<TrackableEntity> getBaseInterfaceService() {
				// Each call builds a new proxy, but all of them write to the same calls list, so
				// the order across both providers is kept.
				return proxy(IBaseInterfaceService.class, calls, page, null);
			}
		};
		// assertSame proves the provider returns the service's object itself, not a copy.
		assertSame(page, ok.findByPage(new Page(), Collections.<String, Object>emptyMap()));

		final ServiceException cause = new ServiceException("db down");
		DubboBaseInterfaceImpl<TrackableEntity> failing = new DubboBaseInterfaceImpl<TrackableEntity>() {
			public IBaseInterfaceService<TrackableEntity> getBaseInterfaceService() {
				return proxy(IBaseInterfaceService.class, calls, null, cause);
			}
		};
		try {
			failing.deleteById("42");
			fail();
		} catch (DubboProviderException e) {
			// The Dubbo exception takes its message from the cause and keeps the very same
			// ServiceException instance as its cause.
			assertEquals("db down", e.getMessage());
			assertSame(cause, e.getCause());
		}
		// Only the prefix is checked because the second part depends on how Page prints.
		assertTrue(calls.get(0).startsWith("findByPage:"));
		assertEquals("deleteById:42", calls.get(1));
	}

	@Test
	public void hbaseServicePassesSqlToDao() {
		final List<String> calls = new ArrayList<String>();
		final List<Object> rows = new ArrayList<Object>();
		HbaseBaseServiceImpl<Object> service = new HbaseBaseServiceImpl<Object>() {
			public HBaseDao<Object> getDao() {
				return proxy(HBaseDao.class, calls, rows, null);
			}
		};
		assertSame(rows, service.query("select * from t"));
		service.update("upsert into t values (1)");
		// Both statements arrive unchanged and in call order.
		assertEquals("[query:select * from t, update:upsert into t values (1)]", calls.toString());
	}

	@Test
	public void beanContextReadsConfigsFolder() {
		Map<String, String> config = GisServiceBeanContext.getConfigProperties();
		assertEquals("127.0.0.1", config.get("cm.ip"));
		// A second call returns the same map instance, so the file is read once and then cached.
		assertSame(config, GisServiceBeanContext.getConfigProperties());
		assertEquals("/common", GisServiceBeanContext.getJettyProperties().get("server.name"));
		assertEquals(ConfigHelper.getValue("cm.port"), config.get("cm.port"));
		assertEquals(ConfigHelper.getJettyParameter("server.port"), GisServiceBeanContext.getJettyProperties().get("server.port"));
		// A file that does not exist gives an empty map rather than null or an exception.
		assertEquals(0, GisServiceBeanContext.getProperties("missing.properties").size());
	}
}
