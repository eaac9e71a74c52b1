package com.jalnevo.framework.core.dao;

/**
 * <p>Description: 路由规则接口</p>
 */
public interface RouteRule<T> {
    /**
     * <p>Description: 执行路由规则</p>
     *
     * @param value 路由参数
     */
    void execute(T value);
}
