/*
 * Static helpers that read, store and remove HttpSession attributes; reads and removals never
 * create a session, while storing creates one when the request has none.
 */
package com.jalnevo.framework.web.util;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

public class SessionHelper<T> {
    public static Object getSessionValue(HttpServletRequest request, String sessionKey) {
        HttpSession httpSession = request.getSession(false);
        if (httpSession == null)
            return null;
        return httpSession.getAttribute(sessionKey);
    }

    public static HttpSession setSessionValue(HttpServletRequest request, String sessionKey, Object sessionValue) {
        HttpSession httpSession = request.getSession();
        httpSession.setAttribute(sessionKey, sessionValue);
        return httpSession;
    }

    public static void removeSessionValue(HttpServletRequest request, String sessionKey) {
        HttpSession httpSession = request.getSession(false);
        if (httpSession == null)
            return;
        // Removal is skipped when the attribute is absent or already null.
        if (httpSession.getAttribute(sessionKey) != null)
            httpSession.removeAttribute(sessionKey);
    }
}
