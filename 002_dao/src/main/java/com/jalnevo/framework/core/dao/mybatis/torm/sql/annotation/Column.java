/*
 * Marks an entity field as a table column, giving its required SQL name, a length defaulting to
 * 255 and nullability defaulting to true.
 */
package com.jalnevo.framework.core.dao.mybatis.torm.sql.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Inherited;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target({ ElementType.FIELD })
@Retention(RetentionPolicy.RUNTIME)
@Inherited
public @interface Column
{
    String name();

    int length() default 255;

    boolean nullable() default true;

}
