/*
 * Keeps one routing context per thread. The context holds a datasource name and a map of string
 * properties, and callers reach it through the static get. What one thread sets stays visible to
 * that thread until it is overwritten, and other threads never see it.
 */
package com.jalnevo.framework.core.dao;

import java.util.HashMap;
import java.util.Map;

/**
 * <p>Description: 当前线程的路由上下文</p>
 */
public class RouteContext {

    /**
     * initialValue gives each thread its own empty context on its first get, so get never returns
     * null and no setup call is needed.
     */
    private static final ThreadLocal<RouteContext> CONTEXT = new ThreadLocal<RouteContext>() {
        @Override
        protected RouteContext initialValue() {
            return new RouteContext();
        }
    };

    /**
     * 路由到的数据源
     */
    private String datasource;

    /**
     * 路由属性，实体以rcp暴露给Mapper（${rcp.xxx}）
     */
    private final Map<String, String> properties = new HashMap<String, String>();

    /**
     * <p>Description: 获取当前线程的路由上下文</p>
     *
     * @return 路由上下文
     */
    public static RouteContext get() {
        return CONTEXT.get();
    }

    public String getDatasource() {
        return datasource;
    }

    public void setDatasource(String datasource) {
        this.datasource = datasource;
    }

    public Map<String, String> getProperties() {
        return properties;
    }
}
