/*
 * Serializable tree node holding only its own id and its parent's id, so the tree exists through
 * these links alone and the node has no child list.
 */
package com.synevex.common.framework.domain;

import java.io.Serializable;

/**
 * 树形结构节点，根节点的 parentId 为 "0"
 */
public class ParentGroup implements Serializable {
	private static final long serialVersionUID = 1L;

	private String id;

	private String parentId;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getParentId() {
		return parentId;
	}

	public void setParentId(String parentId) {
		this.parentId = parentId;
	}
}
