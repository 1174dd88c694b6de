/*
 * A servlet filter that sends one audit line per request to the Kafka topic "flume_monitor_sink"
 * before passing the request on. The static block loads logCollect.properties once; it maps dotted
 * request paths to descriptions. doFilter looks up the path with getValue, reads the organisation
 * from the session and resolves the client address with getIp. Requests without a user, a mapped
 * description or an address pass through unlogged.
 */
package com.synevex.common.utils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.synevex.common.framework.config.ConfigHelper;
import com.synevex.common.framework.rest.view.JsonViewObject;
import com.synevex.common.tool.kafka.KAFKAUtils;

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
	private static Properties properties=null;
	private static String filePath;//资源文件地址
	static{
		System.out.println("["+DateUtil.getDateTime()+"] Loading config.properties");
		// 获取文件地址
		try {
			filePath = FileUtil.getFilePath("config.properties","configs/");
		}catch (Exception e){

		}

		// If loading fails, properties stays empty, so getValue returns null for every path and no
		// request gets logged.
		properties = loadProperties("logCollect.properties");

	}
	@Override
	public void init(FilterConfig filterConfig) throws ServletException {

	}

	/**
	 * The URI's leading "/" is dropped and the rest is dotted, so "/app/user/list" looks up
	 * "app.user.list". For a logged request, the session is expected to hold "userJsonStr", a
	 * JsonViewObject whose content has orgName.
	 */
	@Override
	public void doFilter(ServletRequest servletRequest, ServletResponse servletResponse, FilterChain chain) throws IOException, ServletException {
		//http请求对象
		HttpServletRequest request = (HttpServletRequest) servletRequest;
		//获取当前用户登录名
		String username = request.getRemoteUser();
		//获取当前请求路径,并拼接(获取格式为/XXX/XXX),去除第一个"/"再将"/"转换为"."
		String requestPath=request.getRequestURI().substring(1).replaceAll("/", ".");
		//通过请求路径获取对应功能描述
		String description = getValue(requestPath);
		//用户请求时间
		String date = DateUtil.getDateTime();
		//日志收集地址
		String  kafkaIp = ConfigHelper.getValue("kafka_producer");
		//ip
		String ip = LogCollectUtil.getIp(request);
		//判断当前用户,请求功能,请求ip 是否位空
		if (StringUtils.isNotBlank(username) && StringUtils.isNotBlank(description) && StringUtils.isNotBlank(ip)){
			//获取session 中用户信息
			Object userJson = request.getSession().getAttribute("userJsonStr");
			//将String对象转换成指定对象
			JsonViewObject jsonObj = JSON.parseObject(userJson.toString(),JsonViewObject.class);
			//将String转JSONobject对象
			JSONObject obj = JSON.parseObject(jsonObj.getContent());
			//获取用户部门信息
			String orgName= StringUtils.defaultString(obj.getString("orgName"));
			// Fields in order: marker, user name, description, date, address and organisation,
			// each followed by one space.
			StringBuffer sb = new StringBuffer();
			sb.append("#LOG_COLLECT").append(" ");
			sb.append(username).append(" ");
			sb.append(description).append(" ");
			sb.append(date).append(" ");
			sb.append(ip).append(" ");
			sb.append(orgName).append(" ");


			//打印日志
			logger.info("=====前置通知开始=====");
			logger.info("请求方法:"+description);
			logger.info("请求人:"+username);
			logger.info("请求IP:"+ip);
			logger.info("请求时间:"+date);
			logger.info("请求人机构:"+orgName);
			logger.info("=====前置通知结束=====");

			//将数据放入kafka队列
			Producer producer = null;
			try {
				// A producer is opened for each logged request and closed in the finally block;
				// the loop sends exactly one message.
				producer = KAFKAUtils.getInstance().getProducerConn(kafkaIp,"1");
				for (int i=0;i < 1;i++){
					producer.send(new KeyedMessage<String,byte[]>("flume_monitor_sink",sb.toString().getBytes()));

				}
			} catch (Exception e) {
				// Kafka failures are only logged, and the request still continues down the chain.
				logger.error("KAFKA 配置有误，或者是该kafka不可用");
				e.printStackTrace();
			}finally {
				if (producer != null) {
					producer.close();
				}
			}

		}

		chain.doFilter(servletRequest, servletResponse);
	}

	@Override
	public void destroy() {

	}

	/**
	 * 获取ip地址
	 *
	 * @param request
	 *
	 * @return
	 */
	public static String getIp(HttpServletRequest request) {
		// Tries the first comma-separated entry of "X-Forwarded-For" ("a,b" gives "a"), then
		// "X-Real-IP", then the socket's remote address. A header equal to "unknown" in any letter
		// case is skipped.
		String ip = request.getHeader("X-Forwarded-For");
		if (StringUtils.isNotBlank(ip) && !"unKnown".equalsIgnoreCase(ip)) {
			//多次反向代理后会有多个ip值，第一个ip才是真实ip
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
	 * 从configs/目录加载资源文件
	 *
	 * @param fileName
	 * @return
	 */
	public static Properties loadProperties(String fileName) {
		Properties prop = new Properties();
		// Resolved under "configs/" and closed after loading. Any failure logs and returns an empty
		// Properties.
		try (FileInputStream inputStream = new FileInputStream(FileUtil.getFile(fileName,"configs/"))) {
			//按UTF-8解码读取
			BufferedReader bf = new BufferedReader(new InputStreamReader(inputStream, "UTF-8"));
			//加载输入流
			prop.load(bf);
		} catch (Exception ex) {
			logger.error("Loading config.properties fails", ex);
		}
		return prop;
	}

	/**
	 * 获取请求_key url
	 *
	 * @param key
	 * @return
	 */
	public static String getValue(String key) {
		String value = null;
		try {
			// getProperty returns null for a missing key, and doFilter then sends nothing.
			value = properties.getProperty(key);
		}catch (Exception ex){
			logger.error("key:"+ key +" 资源参数加载失败！",ex);
		}
		return value;
	}
}
