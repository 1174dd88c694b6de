/*
 * Server-free tests of four utilities: DataTypeUtil classifying type code strings, ColumnToEsUtils
 * mapping MySQL column types to search index types, GroupUtil walking ParentGroup trees, and
 * JsonViewObjectHelper extracting the "content" field of a JSON string.
 */
package com.synevex.common.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.synevex.common.framework.domain.ParentGroup;
import com.synevex.common.tool.columntool.ColumnToEsUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

public class UtilsTest {

	@Test
	public void dataTypesAreClassifiedAndNamed() {
		// Codes are passed as strings. "19" counts both as RdbTypeAndHBase and as GreenPlum, and
		// "22" has no name, so getTypeStr gives "".
		assertTrue(DataTypeUtil.isRdbType("9"));
		assertFalse(DataTypeUtil.isRdbType("4"));
		assertTrue(DataTypeUtil.isRdbTypeAndHBase("19"));
		assertTrue(DataTypeUtil.isSDB("2"));
		assertFalse(DataTypeUtil.isSDB("4"));
		assertFalse(DataTypeUtil.isTachyon(null));
		assertTrue(DataTypeUtil.isGreenPlum("19"));
		assertEquals("MySQL", DataTypeUtil.getTypeStr("9"));
		assertEquals("GREENPLUM", DataTypeUtil.getTypeStr("19"));
		assertEquals("", DataTypeUtil.getTypeStr("22"));
	}

	@Test
	public void mysqlTypesMapToEsTypes() {
		assertEquals("long", ColumnToEsUtils.mysqlTransform("bigint"));
		assertEquals("double", ColumnToEsUtils.mysqlTransform("DECIMAL"));
		assertEquals("date", ColumnToEsUtils.mysqlTransform("datetime"));
		// A type with a length suffix, "INT(11)", is expected to map to "string", just like
		// varchar.
		assertEquals("string", ColumnToEsUtils.mysqlTransform("INT(11)"));
		assertEquals("string", ColumnToEsUtils.mysqlTransform("varchar"));
	}

	private static ParentGroup group(String id, String parentId) {
		ParentGroup g = new ParentGroup();
		g.setId(id);
		g.setParentId(parentId);
		return g;
	}

	/**
	 * Collects ids in list order, so tests can compare the order of a walk.
	 */
	private static List<String> ids(List<ParentGroup> groups) {
		List<String> ids = new ArrayList<String>();
		for (ParentGroup g : groups) {
			ids.add(g.getId());
		}
		return ids;
	}

	@Test
	public void groupTreeIsWalkedDepthFirst() {
		// Tree: 1 and 5 hang under "0", 2 and 4 under 1, 3 under 2, and 6 under 5. Depth-first
		// from 1 gives 1, 2, 3, 4: the start node, then each child with its descendants before the
		// next sibling.
		List<ParentGroup> list = Arrays.asList(group("1", "0"), group("2", "1"), group("3", "2"),
				group("4", "1"), group("5", "0"), group("6", "5"));
		assertEquals(Arrays.asList("1", "2", "3", "4"), ids(new GroupUtil<ParentGroup>().getChildNodes(list, "1")));
		// getChildNodes starts only from a root; getChildNodes2 from any node
		assertTrue(new GroupUtil<ParentGroup>().getChildNodes(list, "2").isEmpty());
		assertEquals(Arrays.asList("2", "3"), ids(new GroupUtil<ParentGroup>().getChildNodes2(list, "2")));
		// An empty list gives null rather than an empty list.
		assertNull(new GroupUtil<ParentGroup>().getChildNodes(new ArrayList<ParentGroup>(), ""));
	}

	@Test
	public void jsonViewObjectContentIsExtracted() {
		List list = JsonViewObjectHelper.extractObjectList(
				"{\"content\":[{\"id\":\"1\",\"parentId\":\"0\"},{\"id\":\"2\",\"parentId\":\"1\"}]}", ParentGroup.class);
		assertEquals(Arrays.asList("1", "2"), ids(list));
		ParentGroup g = (ParentGroup) JsonViewObjectHelper.extractObject("{\"content\":{\"id\":\"7\",\"parentId\":\"3\"}}",
				ParentGroup.class);
		assertEquals("3", g.getParentId());
		// Blank input gives an empty list.
		assertTrue(JsonViewObjectHelper.extractObjectList(" ", ParentGroup.class).isEmpty());
	}
}
