/*
 * Wraps a rest result in one string field, which callers such as FiltersTest parse again as JSON.
 */
package com.synevex.common.framework.rest.view;

/**
 * rest 接口返回的结果，content 为对象或数组时保存其 JSON 文本
 */
public class JsonViewObject {

	private String content;

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}
}
