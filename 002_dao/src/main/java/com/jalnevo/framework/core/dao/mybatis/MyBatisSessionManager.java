package com.jalnevo.framework.core.dao.mybatis;

import java.util.Map;

import org.apache.ibatis.session.SqlSession;

/**
 * <p>Description: MyBatis Session Manager</p >
 */
public class MyBatisSessionManager {

    private Map<String, SqlSession> sessionMap;

    /**
     * <p>Description: 设置会话字典</p>
     *
     * @param sessionMap Session字典
     */
    public void setSessionMap(Map<String, SqlSession> sessionMap) {
        this.sessionMap = sessionMap;
    }

    /**
     * <p>Description: 根据数据源获取相应的会话</p>
     *
     * @param datasource 数据源
     * @return sql session
     */
    public SqlSession getSession(String datasource) {
        // Returns null both when no map has been set and when the map has no session for this
        // datasource, so callers must handle null.
        return sessionMap == null ? null : sessionMap.get(datasource);
    }
}
