/*
 * Tests BaseFilter through the servlet Filter interface, using Spring's mock request, response and
 * chain. GuardFilter counts its calls to requestFilter and returns a fixed answer. Each test can
 * therefore tell whether a request skipped requestFilter, was stopped by it, or went down the
 * chain. The access-log test captures System.err and checks the line written there.
 */
package com.jalnevo.framework.web.filter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import javax.servlet.Filter;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.junit.Test;
import org.springframework.mock.web.MockFilterChain;
import org.springframework.mock.web.MockFilterConfig;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpServletResponse;

public class BaseFilterTest {

    /**
     * allow is set after init, and filtered counts how often the base class called requestFilter.
     */
    static class GuardFilter extends BaseFilter {
        boolean allow;
        int filtered;

        @Override
        public boolean requestFilter(HttpServletRequest request, HttpServletResponse response, String currentURL) {
            filtered++;
            return allow;
        }
    }

    private GuardFilter filter(boolean allow) throws Exception {
        MockFilterConfig config = new MockFilterConfig();
        config.addInitParameter("whiteListURL", "/static/**, /login");
        // logFilterArgs names the parameter whose value must not appear in the log as it was sent.
        config.addInitParameter("logFilterArgs", "password");
        config.addInitParameter("recordLog", "true");
        GuardFilter filter = new GuardFilter();
        filter.init(config);
        filter.allow = allow;
        return filter;
    }

    /** Calls the filter as the servlet container does, through the Filter interface. */
    private MockFilterChain run(Filter filter, MockHttpServletRequest request) throws Exception {
        MockFilterChain chain = new MockFilterChain();
        // MockFilterChain records the request only when its doFilter is called, so a null
        // getRequest afterwards means the filter stopped the request.
        filter.doFilter(request, new MockHttpServletResponse(), chain);
        return chain;
    }

    private MockHttpServletRequest request(String path) {
        MockHttpServletRequest request = new MockHttpServletRequest();
        request.setServletPath(path);
        return request;
    }

    @Test
    public void whiteListedPathGoesDownTheChainWithoutRequestFilter() throws Exception {
        GuardFilter filter = filter(false);
        // Whitelisted paths reach the chain even though requestFilter would refuse them, and
        // requestFilter is never called.
        assertNotNull(run(filter, request("/static/css/a.css")).getRequest());
        assertNotNull(run(filter, request("/login")).getRequest());
        assertEquals(0, filter.filtered);
    }

    @Test
    public void requestFilterDecidesWhetherTheChainGoesOn() throws Exception {
        // For a path outside the whitelist, the chain runs only when requestFilter returns true.
        assertNull(run(filter(false), request("/api")).getRequest());
        GuardFilter passing = filter(true);
        assertNotNull(run(passing, request("/api")).getRequest());
        assertEquals(1, passing.filtered);
    }

    @Test
    public void accessLogHidesSensitiveArgumentsAndCutsLongValues() throws Exception {
        MockHttpServletRequest request = request("/api");
        request.addParameter("password", "secret");
        // 150 copies of 'a', more than the 100 characters the log keeps.
        String longValue = new String(new char[150]).replace('\0', 'a');
        request.addParameter("name", longValue);
        // Creating the session first gives the request an id, which the log line includes after
        // the mock request's default client address 127.0.0.1.
        String sessionId = request.getSession().getId();

        PrintStream err = System.err;
        ByteArrayOutputStream captured = new ByteArrayOutputStream();
        // System.err is swapped for a buffer and restored in finally, so a failing filter cannot
        // leave the stream redirected for later tests.
        System.setErr(new PrintStream(captured, true, "UTF-8"));
        try {
            run(filter(true), request);
        } finally {
            System.setErr(err);
        }
        // The expected line joins path, address and session id with "|", followed by the
        // parameters as JSON. password shows the text given here instead of "secret", and name
        // keeps its first 100 characters followed by ...(150), its full length.
        String expected = "Access - /api|127.0.0.1|" + sessionId + "|{\"password\":\"6L\",\"name\":\""
                + longValue.substring(0, 100) + "...(150)\"}";
        assertTrue(captured.toString("UTF-8"), captured.toString("UTF-8").contains(expected));
    }
}
