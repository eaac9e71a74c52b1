/*
 * Key-generation strategies a @GeneratedValue can name: SEQUENCE or AUTO.
 */
package com.jalnevo.framework.core.dao.mybatis.torm.sql.annotation;

public enum GenerationType
{
    SEQUENCE,AUTO


}
