package com.jalnevo.framework.web.util;

import static org.junit.Assert.assertSame;

import org.junit.Test;
import org.springframework.context.support.GenericApplicationContext;

/**
 * Tests that the static SpringUtil.getBean returns the same bean instance the application context
 * holds. SpringUtil is itself registered in that context, and the context is refreshed before the
 * call.
 */
public class SpringUtilTest {

    @Test
    public void getBeanReturnsTheContextsBean() {
        GenericApplicationContext context = new GenericApplicationContext();
        context.registerBean("springUtil", SpringUtil.class);
        context.registerBean("greeting", StringBuilder.class);
        context.refresh();
        assertSame(context.getBean("greeting"), SpringUtil.getBean("greeting"));
        context.close();
    }
}
