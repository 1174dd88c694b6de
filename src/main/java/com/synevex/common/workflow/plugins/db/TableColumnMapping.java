/*
 * Serializable type with no fields or methods, only a fixed serialVersionUID.
 */
package com.synevex.common.workflow.plugins.db;

import java.io.Serializable;

public class TableColumnMapping implements Serializable {
	private static final long serialVersionUID = -3143990644053334174L;
}
