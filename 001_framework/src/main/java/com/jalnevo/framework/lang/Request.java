/*
 * Serializable request base class declaring no fields of its own.
 */
package com.jalnevo.framework.lang;

import java.io.Serializable;

public class Request implements Serializable {
    private static final long serialVersionUID = -6947836545045228710L;
}
