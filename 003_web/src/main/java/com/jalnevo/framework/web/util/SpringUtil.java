/*
 * Keeps the Spring ApplicationContext in a static field when the container injects it, so getBean
 * can look up beans by id from code outside Spring.
 */
package com.jalnevo.framework.web.util;

import org.springframework.context.ApplicationContext;
import org.springframework.context.ApplicationContextAware;

public class SpringUtil implements ApplicationContextAware {

    private static ApplicationContext applicationContext;

    public void setApplicationContext(ApplicationContext applicationContext) {
        SpringUtil.applicationContext = applicationContext;
    }

    /**
     * Needs the container to have called setApplicationContext first; before that, the static
     * field is null.
     */
    public static Object getBean(String beanId) {
        return applicationContext.getBean(beanId);
    }

}
