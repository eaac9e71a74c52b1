package com.jalnevo.framework.web.util;

import javax.servlet.http.HttpServletRequest;

/**
 * <p>Description: Web工具类</p>
 */
public class WebUtil {

    /**
     * <p>Description: 获取客户端地址</p>
     *
     * @param request 请求
     * @return 请求给出的客户端IP
     */
    public static String getIpAddr(HttpServletRequest request) {
        // Returns the direct peer address. Forwarding headers are not read.
        return request.getRemoteAddr();
    }
}
