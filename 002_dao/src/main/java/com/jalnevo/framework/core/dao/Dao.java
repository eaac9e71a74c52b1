package com.jalnevo.framework.core.dao;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * <p>Description: DAO注解，指定DAO使用的数据源</p>
 */
@Target({ElementType.TYPE})
@Retention(RetentionPolicy.RUNTIME)
public @interface Dao {
    /**
     * <p>Description: 数据源，即MyBatisSessionManager中会话的名字</p>
     *
     * @return 数据源
     */
    String datasource();
}
