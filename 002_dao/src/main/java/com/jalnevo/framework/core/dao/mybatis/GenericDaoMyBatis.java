/*
 * Generic MyBatis DAO whose CRUD calls run a statement named after the concrete DAO class plus the
 * method name. Each call runs on the session that the class's @Dao datasource selects from
 * MyBatisSessionManager. The manager must be set first; afterPropertiesSet then checks at startup
 * that the session exists.
 */
package com.jalnevo.framework.core.dao.mybatis;

import com.jalnevo.framework.core.dao.Dao;
import com.jalnevo.framework.core.dao.GenericDao;
import com.jalnevo.framework.core.entity.Entity;

import org.apache.ibatis.session.SqlSession;
import org.springframework.beans.factory.InitializingBean;
import org.springframework.util.Assert;

/**
 * <p>Description: 基于MyBatis的Dao实现，语句名为"DAO类全名.方法名"</p>
 */
public class GenericDaoMyBatis<T extends Entity> implements GenericDao<T>, InitializingBean {

    private MyBatisSessionManager myBatisSessionManager;

    /**
     * <p>Description: 获取@Dao数据源对应的会话</p>
     *
     * @return sql session
     */
    public SqlSession getSqlSession() {
        // The annotation is read from the runtime class, so @Dao must sit on the concrete DAO;
        // without it this returns null.
        Dao dao = this.getClass().getAnnotation(Dao.class);
        return dao == null ? null : myBatisSessionManager.getSession(dao.datasource());
    }

    @Override
    public void afterPropertiesSet() throws Exception {
        // When no session is found, Spring's Assert throws IllegalArgumentException with this
        // message, so the bean fails at startup and not at its first query.
        Assert.notNull(getSqlSession(), "MyBatis会话找不到，可能是你的配置有问题。");
    }

    private String statement(String method) {
        // For PersonDao, statement("insert") gives
        // com.jalnevo.framework.core.dao.mybatis.PersonDao.insert, and the MyBatis configuration
        // must contain a statement of that name.
        return this.getClass().getName() + "." + method;
    }

    @Override
    public int insert(T record) {
        return getSqlSession().insert(statement("insert"), record);
    }

    @Override
    public int deleteById(Long id) {
        return getSqlSession().delete(statement("deleteById"), id);
    }

    @Override
    public int delete(T record) {
        return getSqlSession().delete(statement("delete"), record);
    }

    @Override
    public int update(T record) {
        return getSqlSession().update(statement("update"), record);
    }

    @Override
    public T getById(Long id) {
        return getSqlSession().selectOne(statement("getById"), id);
    }

    public MyBatisSessionManager getMyBatisSessionManager() {
        return myBatisSessionManager;
    }

    public void setMyBatisSessionManager(MyBatisSessionManager myBatisSessionManager) {
        this.myBatisSessionManager = myBatisSessionManager;
    }
}
