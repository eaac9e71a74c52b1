/*
 * Empty serializable base type for result objects; it adds no state.
 */
package com.jalnevo.framework.lang;

import java.io.Serializable;

/**
 * <p>Description: 结果基类</p>
 */
public class Result implements Serializable {
    private static final long serialVersionUID = -2364580315325946546L;
}
