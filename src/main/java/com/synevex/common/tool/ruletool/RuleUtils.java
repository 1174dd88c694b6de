/*
 * Declares only a static log4j logger bound to this class for rule-matching helpers.
 */
package com.synevex.common.tool.ruletool;

import org.apache.log4j.LogManager;
import org.apache.log4j.Logger;

/**
 * 处理规则匹配的工具类
* <p>Title: RuleUtils</p>
 */
public class RuleUtils {
	
	private static final Logger log = LogManager.getLogger(RuleUtils.class);
	
	
	
}
