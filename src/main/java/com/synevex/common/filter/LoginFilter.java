/*
 * Gates each request on a CAS-authenticated user and on that user's access rights, which it
 * fetches over REST from a management service. init reads the configuration, builds the service
 * base URL, opens the REST client and publishes several URLs to the servlet context. doFilter then
 * relies on those fields and caches the lookup results in the HTTP session, so the REST calls run
 * only when the session has no user yet. destroy closes the client. When cas.status is "off",
 * every request that reaches the checks passes.
 */
package com.synevex.common.filter;

import com.alibaba.fastjson.JSON;
import com.synevex.common.framework.config.ConfigHelper;
import com.synevex.common.utils.StringUtils;

import java.io.IOException;
import java.util.regex.Pattern;

import javax.servlet.Filter;
import javax.servlet.FilterChain;
import javax.servlet.FilterConfig;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;
import javax.ws.rs.client.Client;
import javax.ws.rs.client.ClientBuilder;
import javax.ws.rs.client.WebTarget;

/**
 * 登录过滤器
 */
public class LoginFilter implements Filter {

	/**
	 * Built from the ignoreUrl init parameter; find() means a match anywhere in the servlet path
	 * skips every check.
	 */
	private Pattern pattern;

	private static final String USER = "user";

	private static final String CM_PAGE_FILE_NAME = "manager.jsp";
	private static final String CM_CHOOSE_PAGE = "/choose.jsp";

	/**
	 * Static, so each init overwrites it for all instances; any value other than "off" (ignoring
	 * case) turns the checks on.
	 */
	private static String casFlag;

	private String appCode;

	private String cmUrl;

	/** 访问cm的rest客户端，过滤器销毁时关闭 */
	private Client client;

	@Override
	public void init(FilterConfig filterConfig) throws ServletException {
	    String cmIp = ConfigHelper.getValue("cm.ip");
	    String cmPort = ConfigHelper.getValue("cm.port");
	    String cmServer = ConfigHelper.getValue("cm.server");	    
	    cmUrl = "http://"+cmIp+":"+cmPort+"/"+cmServer;
	    client = ClientBuilder.newClient();
		appCode = ConfigHelper.getValue("appCode");
		casFlag = ConfigHelper.getValue("cas.status");
		String ignoreUrl = filterConfig.getInitParameter("ignoreUrl");
		pattern = Pattern.compile(ignoreUrl);
		filterConfig.getServletContext().setAttribute("chooseNewUrl", cmUrl);
		filterConfig.getServletContext().setAttribute("staticfileurl", ConfigHelper.getValue("staticfileurl"));
		filterConfig.getServletContext().setAttribute("casUrl", ConfigHelper.getValue("cas.url"));
	}

	@Override
	public void doFilter(ServletRequest servletRequest, ServletResponse servletResponse, FilterChain chain)
			throws IOException, ServletException {
		HttpServletRequest request = (HttpServletRequest) servletRequest;
		HttpServletResponse response = (HttpServletResponse) servletResponse;
		// getSession() creates a session when none exists, so the attributes below can always be
		// read and set.
		HttpSession session = request.getSession();
		String requestPath = request.getServletPath();
		String pathInfo = request.getPathInfo();
		response.setHeader("Cache-Control", "no-cache");
		response.setHeader("Cache-Control", "no-store");
		response.setHeader("Pragma", "no-cache");
		response.setDateHeader("Expires", 0);
		
		// Records host and port once per session, for example "app.local:8080".
		String lUrl = (String) session.getAttribute("localUrl");
		if(StringUtils.isBlank(lUrl)) {
			lUrl = request.getServerName()+":"+request.getServerPort();
			session.setAttribute("localUrl", lUrl);
		}

		//过滤: 无需加载权限的地址URL
		if (pattern.matcher(requestPath).find()) {
			chain.doFilter(servletRequest, servletResponse);
			return;
		}
		
		//cas认证流程
		if (!casFlag.equalsIgnoreCase("off")) {//启动认证
			String username = request.getRemoteUser();
			boolean needForward = false;
			//进入操作页面，则直接通过，无需后续处理
			if (StringUtils.isNotBlank(pathInfo) && !hasDotSegment(pathInfo)) {
				String exPath = ConfigHelper.getValue("cm.filter.path");
				if(StringUtils.isNotBlank(exPath)) {
					String[] arr = exPath.split("\\|");
					for(String _expath : arr) {
						if(pathInfo.startsWith(_expath)) {
							chain.doFilter(servletRequest, servletResponse);
							return;
						}
					}
				}
			}

			// The root path is redirected before any user check.
			if (requestPath.equals("/")) {
				response.sendRedirect(cmUrl+CM_CHOOSE_PAGE);
				return;
			}
			if (!StringUtils.isBlank(username)) {
				//判断流程：
				//1.判断是否已经记录在session中，如果在则判断是否用户，非用户则进入下一结构，是用户则跳转到unauthorized.jsp
				//2.否则说明session中没有该用户，于是http请求去cm中进行流程判断和记录，在下一次过滤器时可以判断是否拥有权限。

				Object user = session.getAttribute(USER);
				// The username is stored first, so later requests take the else branch even if the
				// lookups below fail.
				if (null == user) {
					session.setAttribute(USER, username);

					//验证cm是否有权限
					WebTarget target = client.target(cmUrl+"/rest");
					
					//判断用户是否有权限授权
					String jsonStr = target
							.path("manager/appAuthRestServer").path("auth")
							.queryParam("userName", username)
							.queryParam("appCode", appCode
							).request().get(String.class);
					// Access to the application is granted only when content is exactly "true".
					Boolean authFlag = JSON.parseObject(jsonStr).getString("content").equals("true") ? true : false;

					//授权判断
					jsonStr = target.path("manager/userRestServer").path("findByLoginName").queryParam("loginName",username).
							request().get(String.class);
					// 用户信息(含orgName)供日志收集过滤器使用
					session.setAttribute("userJsonStr", jsonStr);

					// roleId and userId are saved to the session only when access was granted and
					// both values are non-blank.
					String roleId = JSON.parseObject(JSON.parseObject(jsonStr).getString("content")).getString("roleId");
					String userId = JSON.parseObject(JSON.parseObject(jsonStr).getString("content")).getString("id");
					if (authFlag) {
						if (StringUtils.isNotBlank(roleId) && StringUtils.isNotBlank(userId)){
							session.setAttribute("roleId", roleId);
							session.setAttribute("userId", userId);
							jsonStr = target.path("manager/roleRestServer").path("getById").queryParam("id",roleId).request().get(String.class);
							String roleCode = JSON.parseObject(JSON.parseObject(jsonStr).getString("content")).getString("code");
							session.setAttribute("roleCode", roleCode);
							// The "user" role may not open the manager page.
							if ("user".equalsIgnoreCase(roleCode) && requestPath.endsWith(CM_PAGE_FILE_NAME)) {//无管理权限
								needForward = true;
							}
						}
					} else {
						//无应用授权
						needForward = true;
					}
				} else {

					//该用户已经存在，需要判断路劲是否允许访问
					String roleCode = (String) request.getSession().getAttribute("roleCode");
					// Repeats the manager-page check using the roleCode cached in the session.
					if ("user".equalsIgnoreCase(roleCode) && requestPath.endsWith(CM_PAGE_FILE_NAME)) {//无管理权限
						needForward=true;
					}
				}
			}
			// A missing roleId also forwards to unauthorized.jsp, whether there was no remote user
			// or the first lookup stored no role; that state lasts for the whole session.
			if (needForward || StringUtils.isBlank((String) session.getAttribute("roleId"))) {//过滤结束
				request.getRequestDispatcher("/unauthorized.jsp").forward(servletRequest, servletResponse);
				return;
			}
		}
		chain.doFilter(servletRequest, servletResponse);
	}

	@Override
	public void destroy() {
		client.close();
	}

	/**
	 * Splits on / or \ and drops any ;parameter. For example, "/x/..;y/z" yields the segment
	 * "..;y", whose name ".." returns true.
	 */
	private static boolean hasDotSegment(String path) {
		for (String segment : path.split("[/\\\\]")) {
			int paramIndex = segment.indexOf(';');
			String name = paramIndex >= 0 ? segment.substring(0, paramIndex) : segment;
			if (".".equals(name) || "..".equals(name)) {
				return true;
			}
		}
		return false;
	}

}
