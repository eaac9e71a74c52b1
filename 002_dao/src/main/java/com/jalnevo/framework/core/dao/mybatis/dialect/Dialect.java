package com.jalnevo.framework.core.dao.mybatis.dialect;

import org.apache.ibatis.session.RowBounds;

/**
 * <p>
 * Description: JDBC 数据库方言
 * </p >
 */
public interface Dialect {

    /**
     * <p>Description: 生成分页SQL语句</p >
     *
     * @param sql    sql string
     * @param offset row bounds (offset and limit)
     * @return sql string
     */
    public String generatePageSql(String sql, RowBounds offset);

}
