/*
 * Declares SQL-string access to HBase through Spring JDBC callback types: queries return raw Lists
 * or SqlRowSets, writes return nothing, and findAll returns typed entities.
 */
package com.synevex.common.framework.dao;

import java.util.List;

import org.springframework.jdbc.core.PreparedStatementSetter;
import org.springframework.jdbc.core.RowMapper;
import org.springframework.jdbc.support.rowset.SqlRowSet;

/**
 *
 * Hbase数据库服务层
 *
 */
public interface HBaseDao<Entity> {


    public List query(final String sql);
    /**
     * pss binds the statement's parameters before execution, and rowMapper turns each result row
     * into one list element.
     */
    public List query(String sql, PreparedStatementSetter pss,
                               final RowMapper rowMapper);
    public List query(String sql, Object[] args, final RowMapper rowMapper);
    public SqlRowSet queryForRowSet(String sql);
    public SqlRowSet queryForRowSet(String sql,Object[] args);

    public void update(String sql);

    public void update(String sql, PreparedStatementSetter pss);

    public void execute(String sql);

    public void update(String sql, Object[] args);

    public void batchUpdate(final String sql);


    /**
     * 查找所有数据</br>
     *
     * @return
     */
    public List<Entity> findAll();


}
