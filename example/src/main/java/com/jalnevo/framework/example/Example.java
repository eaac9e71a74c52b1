/*
 * Runnable demo that builds a MyBatis configuration by hand over an in-memory database and adds
 * CryptPlugin with a Base64 default algorithm. It loads CustomerDao.xml and a torm-generated
 * mapper for Customer, then runs CRUD through a routed CustomerDao. The schema is created before
 * the configuration is used, and the interceptor is added before the session factory is built.
 * printStoredPhone reads the table over plain JDBC to show the phone as stored, next to the
 * decrypted value the DAO returns.
 */
package com.jalnevo.framework.example;

import com.jalnevo.framework.core.dao.RouteContext;
import com.jalnevo.framework.core.dao.mybatis.MyBatisSessionManager;
import com.jalnevo.framework.core.dao.mybatis.plugin.CryptPlugin;
import com.jalnevo.framework.core.dao.mybatis.torm.assist.structs.TormInterface;
import com.jalnevo.framework.sercurity.mybatis.ICryptAlgorithm;

import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.Base64;
import java.util.Collections;

import org.apache.ibatis.builder.xml.XMLMapperBuilder;
import org.apache.ibatis.datasource.unpooled.UnpooledDataSource;
import org.apache.ibatis.io.Resources;
import org.apache.ibatis.mapping.Environment;
import org.apache.ibatis.session.Configuration;
import org.apache.ibatis.session.SqlSession;
import org.apache.ibatis.session.SqlSessionFactoryBuilder;
import org.apache.ibatis.session.SqlSessionManager;
import org.apache.ibatis.transaction.jdbc.JdbcTransactionFactory;

/**
 * <p>Description: 示例：H2内存库（Oracle模式）上的路由DAO、加密插件与torm生成的Mapper</p>
 */
public class Example {

    /**
     * DB_CLOSE_DELAY=-1 keeps the in-memory database alive after a connection closes, so the
     * tables created in main survive for MyBatis and for later JDBC reads.
     */
    private static final String URL = "jdbc:h2:mem:example;MODE=Oracle;DB_CLOSE_DELAY=-1";

    /**
     * <p>Description: 示例的默认加密算法：Base64，可逆</p>
     */
    public static class Base64Algorithm implements ICryptAlgorithm {
        @Override
        public String encrypt(String plain) {
            // UTF-8 is used for both encoding and decoding, so any text round-trips through
            // encrypt and decrypt.
            return Base64.getEncoder().encodeToString(plain.getBytes(StandardCharsets.UTF_8));
        }

        @Override
        public String decrypt(String secret) {
            return new String(Base64.getDecoder().decode(secret), StandardCharsets.UTF_8);
        }
    }

    public static void main(String[] args) throws Exception {
        try (Connection connection = DriverManager.getConnection(URL);
             Statement statement = connection.createStatement()) {
            statement.execute("create sequence CUSTOMER_SEQ start with 1");
            statement.execute("create table CUSTOMER (ID bigint primary key, NAME varchar2(50), PHONE varchar2(100))");
        }

        // UnpooledDataSource opens a new connection for each use, which is why the database must
        // outlive single connections.
        Configuration configuration = new Configuration(new Environment("example", new JdbcTransactionFactory(),
                new UnpooledDataSource("org.h2.Driver", URL, null, null)));
        CryptPlugin cryptPlugin = new CryptPlugin();
        cryptPlugin.setDefaultAlgorithm(new Base64Algorithm());
        // The plugin is added before the session factory is built, so every statement goes through
        // it.
        configuration.addInterceptor(cryptPlugin);
        String mapper = "com/jalnevo/framework/example/CustomerDao.xml";
        // Parsing CustomerDao.xml registers the statements CustomerDao runs by name in this
        // configuration.
        new XMLMapperBuilder(Resources.getResourceAsStream(mapper), configuration, mapper,
                configuration.getSqlFragments()).parse();
        Class<?> tormMapper = new TormInterface(Customer.class).getToClass();
        configuration.addMapper(tormMapper);

        SqlSession session = SqlSessionManager.newInstance(new SqlSessionFactoryBuilder().build(configuration));
        MyBatisSessionManager sessionManager = new MyBatisSessionManager();
        // The manager knows only "main", which matches both CustomerDao's @Dao and the route set
        // below.
        sessionManager.setSessionMap(Collections.singletonMap("main", session));
        CustomerDao dao = new CustomerDao();
        dao.setMyBatisSessionManager(sessionManager);
        // The route is set on the current thread, so only calls made from this thread use it.
        RouteContext.get().setDatasource("main");

        System.out.println("insert Ann: " + dao.insert(new Customer("Ann", "13800000001")));
        System.out.println("insert Bob: " + dao.insert(new Customer("Bob", "13800000002")));
        // 序列从1开始，Ann的ID为1
        Customer ann = dao.getById(1L);
        System.out.println("getById(1): " + ann);
        // Shows the PHONE column as it was written, which is the Base64 form and not the number
        // held in ann.
        printStoredPhone(1L);
        ann.setPhone("13900000009");
        // Update writes the new phone encrypted again, and the second printStoredPhone shows the
        // changed stored value.
        System.out.println("update: " + dao.update(ann));
        printStoredPhone(1L);
        // torm生成的接口在运行时才有，通过反射调用其selectAll，空条件即查全部
        Object customerMapper = session.getMapper(tormMapper);
        Method selectAll = tormMapper.getMethod("selectAll", Customer.class);
        System.out.println("selectAll: " + selectAll.invoke(customerMapper, new Customer()));
        // After id 2 is deleted, the second selectAll lists only Ann.
        System.out.println("deleteById(2): " + dao.deleteById(2L));
        System.out.println("selectAll: " + selectAll.invoke(customerMapper, new Customer()));
    }

    private static void printStoredPhone(Long id) throws Exception {
        try (Connection connection = DriverManager.getConnection(URL);
             ResultSet rs = connection.createStatement().executeQuery("select PHONE from CUSTOMER where ID = " + id)) {
            // next() moves onto the single row before column 1 can be read.
            rs.next();
            System.out.println("stored PHONE of " + id + ": " + rs.getString(1));
        }
    }
}
