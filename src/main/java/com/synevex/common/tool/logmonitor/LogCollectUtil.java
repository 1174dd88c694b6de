/*
 * A servlet filter that, when the config switch is on, records who called which request path and
 * sends that record as JSON to a Kafka topic before passing the request down the chain. The
 * path-to-description table is read once from logCollect.properties when the class loads, and
 * getValue reads it on every request. Each logged request builds an AppOperationLog from the
 * client address (getIp), the server's port and context name, the time, the remote user and an
 * orgName taken from the session's user JSON. A Kafka producer is opened for each request and
 * closed in a finally block, so a send failure is logged and the request still goes on.
 */
package com.synevex.common.tool.logmonitor;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.synevex.common.framework.config.ConfigHelper;
import com.synevex.common.framework.rest.view.JsonViewObject;
import com.synevex.common.tool.kafka.KAFKAUtils;
import com.synevex.common.utils.DateUtil;
import com.synevex.common.utils.FileUtil;
import com.synevex.common.utils.StringUtils;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Properties;

import javax.servlet.Filter;
import javax.servlet.FilterChain;
import javax.servlet.FilterConfig;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletRequest;

import kafka.javaapi.producer.Producer;
import kafka.producer.KeyedMessage;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class LogCollectUtil implements Filter {

	private static final Logger logger = LoggerFactory.getLogger(LogCollectUtil.class);
	/**
	 * Maps dotted request paths to human-readable descriptions; it is filled once by the static
	 * block and only read afterwards.
	 */
	private static  Properties properties;
	private static String filePath;
	
	static {
		System.out.println("[" + DateUtil.getDateTime() + "] Loading config.properties");
		try {
			filePath = FileUtil.getFilePath("config.properties", "configs/");
		} catch (Exception e) {
		}
		// loadProperties never returns null, so getValue can call into this table even when the
		// file failed to load.
		properties = loadProperties("logCollect.properties");
	}

	@Override
	public void init(FilterConfig filterConfig) throws ServletException {
	}

	@Override
	public void doFilter(ServletRequest servletRequest, ServletResponse servletResponse, FilterChain chain)
			throws IOException, ServletException {
		HttpServletRequest request = (HttpServletRequest) servletRequest;
		String username = request.getRemoteUser();
		// "/app/user/list" becomes "app.user.list", which is the key looked up in
		// logCollect.properties; a path with no entry gives a null description.
		String requestPath = request.getRequestURI().substring(1).replaceAll("/", ".");
		String description = getValue(requestPath);
		String date = DateUtil.getDateTime();
		String port = ConfigHelper.getJettyParameter("server.port");
		String contextName = ConfigHelper.getJettyParameter("server.name");
		// Strips every slash, so a context name of "/app" is logged as "app".
		contextName = contextName.replace("/", "");
		String kafkaIp = ConfigHelper.getValue("kafka_producer");
		String ip = getIp(request);
		// 主开关
		if("true".equals(ConfigHelper.getValue("is.open.logmonitor").trim())){
			String orgName = "";
			//从会话中的用户信息取所属机构
			Object userJson = request.getSession().getAttribute("userJsonStr");
			if(userJson != null){
				// The session value is a JsonViewObject whose content is itself a JSON string, so
				// it is parsed twice to reach orgName.
				JsonViewObject jsonObj = JSON.parseObject(userJson.toString(), JsonViewObject.class);
				JSONObject obj = JSON.parseObject(jsonObj.getContent());
				// orgName stays empty when the session holds no user JSON or the user has no orgName.
				orgName = StringUtils.defaultString(obj.getString("orgName"));
			}
			
			AppOperationLog appOperationLog = new AppOperationLog();
			appOperationLog.setIp(ip);
			appOperationLog.setPort(port);
			appOperationLog.setDate(date);
			appOperationLog.setContextName(contextName);
			appOperationLog.setDescription(description);
			appOperationLog.setUsername(username);
			appOperationLog.setOrgName(orgName);
			logger.info("请求方法:" + description);
			logger.info("请求人:" + username);
			logger.info("请求IP:" + ip);
			logger.info("请求时间:" + date);
			logger.info("请求人机构:" + orgName);
			Producer producer = null;
			try {
				// A fresh producer is fetched for every logged request and closed in the finally
				// block below.
				producer = KAFKAUtils.getInstance().getProducerConn(kafkaIp, "1");
				logger.debug(appOperationLog.toString());
				String logJson = JSON.toJSONString(appOperationLog);
				// The message has no key; its payload is the record's JSON encoded with the
				// platform default charset.
				producer.send(new KeyedMessage("appOperationLog-sink-topic", logJson.getBytes()));

			} catch (Exception e) {
				logger.error("KAFKA 配置有误，或者是该kafka不可用");
				e.printStackTrace();
			} finally {
				if (producer != null) {
					producer.close();
				}
			}

		}
		// Runs on both branches, so turning monitoring off or a failed Kafka send never blocks the
		// request.
		chain.doFilter(servletRequest, servletResponse);
	}

	@Override
	public void destroy() {

	}

	public static String getIp(HttpServletRequest request) {
		String ip = request.getHeader("X-Forwarded-For");
		if (StringUtils.isNotBlank(ip) && !"unKnown".equalsIgnoreCase(ip)) {// 多次反向代理后会有多个ip值,第一个ip才是真实ip
			int index = ip.indexOf(",");
			if (index != -1) {
				return ip.substring(0, index);
			} else {
				return ip;
			}
		}
		ip = request.getHeader("X-Real-IP");
		if (StringUtils.isNotBlank(ip) && !"unKnown".equalsIgnoreCase(ip)) {
			return ip;
		}
		return request.getRemoteAddr();
	}

	/**
	 * Reads the file as UTF-8 so non-ASCII values load intact, and closes it. On any failure the
	 * error is logged and an empty Properties is returned, so lookups then give null.
	 */
	public static Properties loadProperties(String fileName) {
		Properties prop = new Properties();
		try (FileInputStream input = new FileInputStream(FileUtil.getFile(fileName, "configs/"))) {
			BufferedReader bf = new BufferedReader(new InputStreamReader(input, "UTF-8"));
			prop.load(bf);
		} catch (Exception e) {
			logger.error("Loading config.properties fails", e);
		}
		return prop;
	}

	/**
	 * Returns null for a key that is not in the table.
	 */
	public static String getValue(String key) {
		String value = null;
		try {
			value = properties.getProperty(key);
		} catch (Exception e) {
			logger.error("key:" + key + " 资源参数加载失败！", e);
		}
		return value;
	}
}
