/*
 * Tests SessionHelper storing, reading and removing a session attribute on a mock request.
 */
package com.jalnevo.framework.web.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;
import org.springframework.mock.web.MockHttpServletRequest;

public class SessionHelperTest {

    @Test
    public void setGetAndRemoveSessionValue() {
        MockHttpServletRequest request = new MockHttpServletRequest();
        assertNull(SessionHelper.getSessionValue(request, "user"));
        // Reading a value must not create a session, so a request that had none still has none
        // after the read.
        assertNull(request.getSession(false));

        SessionHelper.setSessionValue(request, "user", "ann");
        assertEquals("ann", SessionHelper.getSessionValue(request, "user"));
        SessionHelper.removeSessionValue(request, "user");
        assertNull(SessionHelper.getSessionValue(request, "user"));
    }
}
