/*
 * Serializable base for entities; getRcp returns the properties of whatever RouteContext.get()
 * yields at call time.
 */
package com.jalnevo.framework.core.entity;

import com.jalnevo.framework.core.dao.RouteContext;

import java.io.Serializable;
import java.util.Map;

public abstract class Entity implements Serializable {
    private static final long serialVersionUID = 3321472422589656636L;

    public Map<String,String> getRcp(){
        return RouteContext.get().getProperties();
    }
}
