package com.jalnevo.framework.core.dao.mybatis;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.HashMap;
import java.util.Map;

import org.apache.ibatis.builder.xml.XMLMapperBuilder;
import org.apache.ibatis.datasource.unpooled.UnpooledDataSource;
import org.apache.ibatis.io.Resources;
import org.apache.ibatis.mapping.Environment;
import org.apache.ibatis.plugin.Interceptor;
import org.apache.ibatis.session.Configuration;
import org.apache.ibatis.session.SqlSession;
import org.apache.ibatis.session.SqlSessionFactoryBuilder;
import org.apache.ibatis.session.SqlSessionManager;
import org.apache.ibatis.transaction.jdbc.JdbcTransactionFactory;

/** An in-memory H2 database with the person table, and a MyBatis session over it with the DAOs' mappers. */
public class TestDatabase {

    public static String url(String name) {
        return "jdbc:h2:mem:" + name + ";DB_CLOSE_DELAY=-1";
    }

    public static SqlSession open(String name, Interceptor... plugins) throws Exception {
        execute(name, "create table person (id bigint primary key, name varchar(100), secret varchar(100), code varchar(100))");
        Configuration configuration = configuration(name);
        for (Interceptor plugin : plugins) {
            configuration.addInterceptor(plugin);
        }
        for (String mapper : new String[] {"PersonDao.xml", "RoutePersonDao.xml"}) {
            String resource = "com/jalnevo/framework/core/dao/mybatis/" + mapper;
            new XMLMapperBuilder(Resources.getResourceAsStream(resource), configuration, resource,
                    configuration.getSqlFragments()).parse();
        }
        return SqlSessionManager.newInstance(new SqlSessionFactoryBuilder().build(configuration));
    }

    public static Configuration configuration(String name) {
        return new Configuration(new Environment("test", new JdbcTransactionFactory(),
                new UnpooledDataSource("org.h2.Driver", url(name), null, null)));
    }

    public static MyBatisSessionManager manager(String datasource, SqlSession session) {
        Map<String, SqlSession> sessions = new HashMap<String, SqlSession>();
        sessions.put(datasource, session);
        MyBatisSessionManager manager = new MyBatisSessionManager();
        manager.setSessionMap(sessions);
        return manager;
    }

    public static void execute(String name, String sql) throws SQLException {
        try (Connection connection = DriverManager.getConnection(url(name));
             Statement statement = connection.createStatement()) {
            statement.execute(sql);
        }
    }

    public static String queryString(String name, String sql) throws SQLException {
        try (Connection connection = DriverManager.getConnection(url(name));
             ResultSet rs = connection.createStatement().executeQuery(sql)) {
            return rs.next() ? rs.getString(1) : null;
        }
    }
}
