/*
 * Supplies the MyBatis session for each call instead of one fixed session: it asks the session
 * manager for the datasource named by the current RouteContext, and otherwise for the one in the
 * class's @Dao annotation.
 */
package com.jalnevo.framework.core.dao.mybatis;

import com.jalnevo.framework.core.dao.Dao;
import com.jalnevo.framework.core.dao.RouteContext;
import com.jalnevo.framework.core.entity.Entity;

import org.apache.ibatis.session.SqlSession;
import org.springframework.util.Assert;

/**
 * <p>Description: 动态路由规则基础DAO</p>
 */
public class RouteDaoMyBatis<T extends Entity> extends GenericDaoMyBatis<T> {
    @Override
    public SqlSession getSqlSession() {
        SqlSession s = getMyBatisSessionManager().getSession(RouteContext.get().getDatasource());
        if (s == null && this.getClass().isAnnotationPresent(Dao.class)) {
            Dao dao = this.getClass().getAnnotation(Dao.class);
            s = getMyBatisSessionManager().getSession(dao.datasource());
        }
        // Spring's Assert.notNull throws IllegalArgumentException when neither lookup found a
        // session.
        Assert.notNull(s, "MyBatis会话找不到，可能是你的配置有问题。");
        return s;
    }

    @Override
    public void afterPropertiesSet() throws Exception {
        // do nothing
    }
}
