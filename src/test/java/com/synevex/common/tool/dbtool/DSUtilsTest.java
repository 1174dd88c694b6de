/*
 * Each test takes pooled connections in @Before and drops its dsu_ tables both before and after,
 * so an aborted run leaves nothing that breaks the next one. The tests cover pool reuse and
 * failure, metadata that stays in the connection's own database, paging SQL for several dialects,
 * consecutive Phoenix-style pages backed by an Infinispan cache, a CSV export and import round
 * trip, and reading MySQL values by column type name.
 */
package com.synevex.common.tool.dbtool;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.synevex.common.tool.columntool.ResultSetUtils;
import com.synevex.common.tool.datagirdtool.DataGridTool;
import com.synevex.common.utils.DataImExUtil;

import java.io.File;
import java.math.BigDecimal;
import java.sql.Blob;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.infinispan.Cache;
import org.infinispan.configuration.cache.ConfigurationBuilder;
import org.infinispan.manager.DefaultCacheManager;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * Runs against the machine's MariaDB (127.0.0.1:3306, database test) and PostgreSQL (127.0.0.1:5432, database test).
 */
public class DSUtilsTest {
	static final String MYSQL_DRIVER = "com.mysql.jdbc.Driver";
	static final String MYSQL_URL = "jdbc:mysql://127.0.0.1:3306/test";
	static final String PG_URL = "jdbc:postgresql://127.0.0.1:5432/test";

	private Connection mysql;
	private Connection pg;

	@Before
	public void open() throws Exception {
		// The four-argument form shares DSPool's url|user|password key; PostgreSQL uses the
		// five-argument form with the explicit key pg.
		mysql = DSUtils.getConn(MYSQL_DRIVER, MYSQL_URL, "root", "");
		pg = DSUtils.getConn("pg", "org.postgresql.Driver", PG_URL, "postgres", "");
		// Also dropped before each test, so tables left by an aborted run do not make the create
		// statements fail.
		exec(mysql, "drop table if exists dsu_person", "drop table if exists dsu_copy", "drop table if exists dsu_types");
		exec(pg, "drop table if exists dsu_gp");
	}

	@After
	public void close() throws Exception {
		exec(mysql, "drop table if exists dsu_person", "drop table if exists dsu_copy", "drop table if exists dsu_types",
				"drop table if exists dsu_twin", "drop database if exists dsu_other");
		exec(pg, "drop table if exists dsu_gp");
		DSUtils.closeConn(mysql);
		DSUtils.closeConn(pg);
	}

	/**
	 * Commits only when auto-commit is off, so the helper works whatever mode the pooled
	 * connection is in.
	 */
	static void exec(Connection conn, String... sqls) throws Exception {
		try (Statement st = conn.createStatement()) {
			for (String sql : sqls) {
				st.execute(sql);
			}
		}
		if (!conn.getAutoCommit()) {
			conn.commit();
		}
	}

	/**
	 * Returns the first column of every row as text, in result order.
	 */
	static List<String> column(Connection conn, String sql) throws Exception {
		List<String> values = new ArrayList<String>();
		try (Statement st = conn.createStatement(); ResultSet rs = st.executeQuery(sql)) {
			while (rs.next()) {
				values.add(rs.getString(1));
			}
		}
		return values;
	}

	private void createPersons(int count) throws Exception {
		// Rows get ids 1 to count and names p1, p2 and so on, leaving note null; every insert must
		// report true.
		exec(mysql, "create table dsu_person (id int primary key, name varchar(20) not null, note varchar(20))");
		for (int i = 1; i <= count; i++) {
			assertTrue(DSUtils.insertData(mysql, "insert into dsu_person (id, name) values (?, ?)", new Object[] { i, "p" + i }));
		}
	}

	@Test
	public void connectionsComeFromPools() throws Exception {
		assertTrue(mysql.isValid(2));
		assertTrue(pg.isValid(2));
		// The same four arguments return the pool behind the connection opened in @Before, which
		// is still checked out, so at least one connection is active.
		assertTrue(DSPool.getDataSource(MYSQL_DRIVER, MYSQL_URL, "root", "").getActiveCount() >= 1);
		// a kept pool answers only to its own password; a failed first login keeps no pool under the id
		assertNull(DSUtils.getConn(MYSQL_DRIVER, MYSQL_URL, "root", "wrong-password"));
		assertNull(DSUtils.getConn("wrong", MYSQL_DRIVER, MYSQL_URL, "root", "wrong-password"));
		// The same key with the right password succeeds, which shows that the failed attempt left
		// nothing under that key.
		Connection retried = DSUtils.getConn("wrong", MYSQL_DRIVER, MYSQL_URL, "root", "");
		assertNotNull(retried);
		DSUtils.closeConn(retried);
	}

	@Test
	public void metadataStaysInTheConnectionsDatabase() throws Exception {
		// A table with the same name but other columns in another database must not be visible
		// through this connection.
		exec(mysql, "create database dsu_other", "create table dsu_other.dsu_twin (other_id int primary key, other_name int)");
		assertFalse(DSUtils.exsitsTable(mysql, "dsu_twin"));
		exec(mysql, "create table dsu_twin (id int, name varchar(20) primary key)", "insert into dsu_twin values (1, 'a')");
		List<Map<String, String>> columns = DSUtils.findTableColumnList(mysql, "dsu_twin");
		// Only the two columns of the table in the connection's own database are listed, with the
		// second column, name, as the primary key.
		assertEquals(2, columns.size());
		assertEquals("name", columns.get(1).get("COLUMN_NAME"));
		assertEquals("1", columns.get(1).get("isPk"));
		assertFalse(DSUtils.isPK(mysql, "dsu_twin", "other_id"));
		// The CSV holds a header line of column names and then one line per row, both from the
		// local table.
		assertEquals("id,name\n1,a", new String(DataImExUtil.exportCsvData(mysql, "dsu_twin"), "UTF-8").trim());
	}

	@Test
	public void mysqlTableMetadataCountAndInsert() throws Exception {
		assertFalse(DSUtils.exsitsTable(mysql, "dsu_person"));
		createPersons(3);
		assertTrue(DSUtils.exsitsTable(mysql, "dsu_person"));
		// A duplicate primary key makes insertData return false instead of throwing.
		assertFalse(DSUtils.insertData(mysql, "insert into dsu_person (id, name) values (?, ?)", new Object[] { 1, "dup" }));
		assertEquals(3, DSUtils.getCount(mysql, "select count(*) from dsu_person"));

		List<Map<String, String>> columns = DSUtils.findTableColumnList(mysql, "dsu_person");
		assertEquals(3, columns.size());
		Map<String, String> id = columns.get(0);
		assertEquals("id", id.get("COLUMN_NAME"));
		// MySQL reports upper-case type names, and isPk and isNull come back as the strings 1 or
		// 0, not as booleans.
		assertEquals("INT", id.get("TYPE_NAME"));
		assertEquals("1", id.get("isPk"));
		assertEquals("0", id.get("isNull"));
		assertEquals("VARCHAR", columns.get(2).get("TYPE_NAME"));
		assertEquals("0", columns.get(2).get("isPk"));
		assertEquals("1", columns.get(2).get("isNull"));
		assertTrue(DSUtils.isPK(mysql, "dsu_person", "id"));
		assertFalse(DSUtils.isPK(mysql, "dsu_person", "name"));
	}

	@Test
	public void postgresColumnsAndTypes() throws Exception {
		exec(pg, "create table dsu_gp (gid serial primary key, title varchar(30), created timestamp)");
		// The Greenplum-style lookup is run against PostgreSQL, where type names come back in
		// lower case.
		List<Map<String, String>> columns = DSUtils.findGPTableColumnList(pg, "dsu_gp");
		assertEquals(3, columns.size());
		assertEquals("gid", columns.get(0).get("COLUMN_NAME"));
		assertEquals("1", columns.get(0).get("isPk"));
		assertEquals("varchar", columns.get(1).get("TYPE_NAME"));
		// A timestamp column has no COLUMN_SIZE entry, so the value is null.
		assertNull(columns.get(2).get("COLUMN_SIZE"));
		assertEquals("timestamp", DSUtils.getColumnType("dsu_gp", "created", pg));
		// a failed insert is rolled back, so the connection takes the next one
		String insert = "insert into dsu_gp (gid, title) values (?, ?)";
		assertTrue(DSUtils.insertData(pg, insert, new Object[] { 1, "a" }));
		// PostgreSQL refuses every statement in a transaction after an error until it is rolled
		// back, so the true on the next line proves the rollback happened.
		assertFalse(DSUtils.insertData(pg, insert, new Object[] { 1, "dup" }));
		assertTrue(DSUtils.insertData(pg, insert, new Object[] { 2, "b" }));
		// An unknown column gives null instead of an exception.
		assertNull(DSUtils.getColumnType("dsu_gp", "missing", pg));
	}

	@Test
	public void pageSqlRunsOnEachDatabase() throws Exception {
		createPersons(25);
		// Offset 20 and 3 rows over ids 1 to 25 give ids 21, 22 and 23.
		String mysqlPage = DSUtils.getPageSql("select id from dsu_person order by id", "mysql", 20, 3);
		assertEquals(Arrays.asList("21", "22", "23"), column(mysql, mysqlPage));

		exec(pg, "create table dsu_gp (gid int)", "insert into dsu_gp select generate_series(1, 25)");
		// The GREENPLUM form runs on PostgreSQL: offset 10 and 2 rows give 11 and 12.
		String gpPage = DSUtils.getPageSql("select gid from dsu_gp order by gid", "GREENPLUM", 10, 2);
		assertEquals(Arrays.asList("11", "12"), column(pg, gpPage));

		// For ORACLE and DB2 the upper bound is offset plus rows (20 + 10 = 30) and the lower
		// bound is greater than the offset (20); a HIVE query comes back unchanged.
		assertEquals("select *  from (select a. * ,rownum iswaprn from (select 1) a where rownum<=30)  where iswaprn>20",
				DSUtils.getPageSql("select 1", "ORACLE", 20, 10));
		assertEquals("select * from (select ROW_NUMBER() OVER() AS ROWNUM ,a.*  from (select 1) as a)  as r where r.ROWNUM<=30 and r.ROWNUM>20",
				DSUtils.getPageSql("select 1", "DB2", 20, 10));
		assertEquals("select 1", DSUtils.getPageSql("select 1", "HIVE", 20, 10));
	}

	@Test
	public void phoenixPagesFollowEachOther() throws Exception {
		createPersons(25);
		DefaultCacheManager manager = new DefaultCacheManager();
		try {
			// A local cache with the default configuration, stopped in the finally block so its
			// threads do not outlive the test.
			manager.defineConfiguration("page", new ConfigurationBuilder().build());
			Cache cache = manager.getCache("page");
			DataGridTool tool = new DataGridTool();
			String base = "select id, name from dsu_person";
			List<String> shown = new ArrayList<String>();
			try (Statement st = mysql.createStatement()) {
				// Pages are requested in order with the same Statement, tool and cache each time:
				// start rows 0, 10 and 20 with a page size of 10.
				for (int startRow = 0; startRow < 25; startRow += 10) {
					List<String> rows = column(mysql, DSUtils.getPhoenixPageSql(base, st, tool, cache, startRow, 10));
					// Records each page's first and last id; the last page holds 5 rows, so
					// Math.min(9, 4) picks its fifth row and yields 21-25.
					shown.add(rows.get(0) + "-" + rows.get(Math.min(9, rows.size() - 1)));
				}
			}
			assertEquals(Arrays.asList("1-10", "11-20", "21-25"), shown);
		} finally {
			manager.stop();
		}
	}

	@Test
	public void csvExportImportRoundTrip() throws Exception {
		// The rows cover an id beyond int range, a comma inside a name, raw bytes, and a row that
		// is all nulls apart from its key.
		String shape = " (id bigint primary key, name varchar(20), born datetime, data varbinary(16))";
		exec(mysql, "create table dsu_person" + shape, "create table dsu_copy" + shape,
				"insert into dsu_person values (5000000001, 'ann, jr', '2024-02-29 13:45:10', x'00ff10'), (2, null, null, null)");
		File tmp = new File(System.getProperty("java.io.tmpdir"));
		// Counts .csv files in the temp directory before and after the export, to show the export
		// leaves no temporary CSV file behind.
		int csvFiles = tmp.list((dir, name) -> name.endsWith(".csv")).length;
		byte[] csv = DataImExUtil.exportCsvData(mysql, "dsu_person");
		assertEquals(csvFiles, tmp.list((dir, name) -> name.endsWith(".csv")).length);
		assertTrue(new String(csv, "UTF-8").startsWith("id,name,born,data"));
		assertTrue(DataImExUtil.importCsvData(mysql, "dsu_copy", csv));
		// A second import hits the primary keys already copied and reports false.
		assertFalse(DataImExUtil.importCsvData(mysql, "dsu_copy", csv));
		// concat_ws skips NULL values, so the all-null row reads as just 2, and hex shows the
		// bytes arrived unchanged.
		String select = " select concat_ws('|', id, name, born, hex(data)) from ";
		assertEquals(Arrays.asList("2", "5000000001|ann, jr|2024-02-29 13:45:10|00FF10"), column(mysql, select + "dsu_copy order by id"));
		// Confirms the nulls were imported as SQL NULL rather than as empty strings.
		assertEquals(column(mysql, "select count(*) from dsu_copy where name is null and born is null and data is null"),
				Arrays.asList("1"));

		// Only the first two column descriptions (id and name) are passed, so the export holds
		// just those columns and the other copied columns stay null.
		List<Map<String, String>> two = DSUtils.findTableColumnList(mysql, "dsu_person").subList(0, 2);
		exec(mysql, "delete from dsu_copy");
		assertTrue(DataImExUtil.importCsvData(mysql, "dsu_copy", DataImExUtil.exportCsvData("dsu_person", two, mysql)));
		assertEquals(Arrays.asList("2", "5000000001|ann, jr"), column(mysql, select + "dsu_copy order by id"));
		assertTrue(DataImExUtil.exportCsvDataToLocal("dsu_person", two, mysql).length() > 0);
		// a value that can't be read ends the export with no file rather than with part of the table
		exec(mysql, "insert into dsu_person values (3, 'zero', '0000-00-00 00:00:00', null)");
		assertNull(DataImExUtil.exportCsvData(mysql, "dsu_person"));
	}

	@Test
	public void mysqlValuesAreReadByColumnType() throws Exception {
		// types and literals are parallel arrays: column c0 gets types[0] and literals[0], and so
		// on for all 23 entries.
		String[] types = { "TINYINT", "SMALLINT", "MEDIUMINT", "INT", "BIGINT", "FLOAT", "DOUBLE", "DECIMAL(5,2)", "CHAR(2)",
				"VARCHAR(5)", "TINYTEXT", "TEXT", "MEDIUMTEXT", "LONGTEXT", "BLOB", "TINYBLOB", "MEDIUMBLOB", "LONGBLOB", "TIME",
				"DATE", "YEAR", "TIMESTAMP", "DATETIME" };
		StringBuilder create = new StringBuilder("create table dsu_types (");
		StringBuilder values = new StringBuilder("insert into dsu_types values (");
		String[] literals = { "1", "2", "3", "4", "5000000000", "1.5", "2.5", "3.25", "'c'", "'v'", "'t'", "'t'", "'t'", "'t'", "'b'", "'b'",
				"'b'", "'lb'", "'10:11:12'", "'2024-01-02'", "2024", "'2024-01-02 03:04:05'", "'2024-01-02 03:04:05'" };
		for (int i = 0; i < types.length; i++) {
			create.append(i == 0 ? "" : ",").append("c").append(i).append(' ').append(types[i]);
			values.append(i == 0 ? "" : ",").append(literals[i]);
		}
		exec(mysql, create.append(")").toString(), values.append(")").toString());
		Map<String, Object> map = new HashMap<String, Object>();
		try (Statement st = mysql.createStatement(); ResultSet rs = st.executeQuery("select * from dsu_types")) {
			ResultSetMetaData md = rs.getMetaData();
			assertTrue(rs.next());
			for (int i = 1; i <= md.getColumnCount(); i++) {
				// Each call stores one column in the map under its column name, so the size check
				// below shows that every listed type name was handled.
				ResultSetUtils.getMysqlRsValue(rs, map, md.getColumnName(i), md.getColumnTypeName(i));
			}
		}
		assertEquals(types.length, map.size());
		// date and time columns have no COLUMN_SIZE
		List<Map<String, String>> columns = DSUtils.findTableColumnList(mysql, "dsu_types");
		// Entry 9 is c9, VARCHAR(5), so its size is 5.
		assertEquals("5", columns.get(9).get("COLUMN_SIZE"));
		for (Map<String, String> column : columns) {
			// The pattern catches TIME, DATE, TIMESTAMP and DATETIME, but not YEAR.
			if (column.get("TYPE_NAME").matches(".*(DATE|TIME).*")) {
				assertNull(column.get("TYPE_NAME"), column.get("COLUMN_SIZE"));
			}
		}
		// BIGINT comes back as a Long and DECIMAL(5,2) as a BigDecimal equal to 3.25 at scale 2;
		// the LONGBLOB comes back as a Blob, whose getBytes counts positions from 1.
		assertEquals(5000000000L, map.get("c4"));
		assertEquals(new BigDecimal("3.25"), map.get("c7"));
		assertEquals("lb", new String(((Blob) map.get("c17")).getBytes(1, 2), "UTF-8"));
	}
}
