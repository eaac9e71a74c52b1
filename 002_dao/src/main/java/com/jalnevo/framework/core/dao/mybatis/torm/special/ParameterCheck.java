/*
 * Reports whether an entity object already holds a primary key value by finding its @Id fields and
 * calling each one's public getter through reflection. Any reflection failure is logged and
 * rethrown as a system AppException.
 */
package com.jalnevo.framework.core.dao.mybatis.torm.special;

import com.jalnevo.framework.core.dao.mybatis.torm.sql.annotation.Id;
import com.jalnevo.framework.lang.AppException;
import com.jalnevo.framework.lang.ErrorCode;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 参数检测类
 *
 */
public class ParameterCheck
{

    private static final Logger logger = LoggerFactory.getLogger(ParameterCheck.class);

    /**
     * 主键是否被set.
     * 
     * @param dmo
     * @return
     */
    public static <T> Boolean isPkSet(T dmo)
    {
        // 为null情况，isSet为无效值，这里默认为false。视为无操作
        if (dmo == null)
        {
            return false;
        }
        // Only fields declared on the object's own runtime class are scanned, not inherited ones.
        for (Field field : dmo.getClass().getDeclaredFields())
        {

            if (field.isAnnotationPresent(Id.class))
            {

                try
                {

                        // Returns true at the first @Id getter giving non-null; false comes when
                        // no @Id field exists or all of them return null.
                        if(isGetterValueNull(field, dmo)) continue;

                        return true;
                   
                }
                catch (IllegalAccessException | IllegalArgumentException | InvocationTargetException
                        | NoSuchMethodException | SecurityException e)
                {
                    String errorMsg = String.format("[KXD|DAL]Torm parameter check error.This must be a deadly system exception.Check Dmo Class(%s)."
                    		+ "Default error message:%s",dmo.getClass().getName(),e.getMessage());
                    logger.error(errorMsg);
                    // The message names the entity class, so the failing mapping can be found from
                    // the log or the exception.
                    throw new AppException(ErrorCode.ERROR_SYSTEM, errorMsg);
                }
            }
        }
        return false;

    }

    private static <T> Boolean isGetterValueNull(Field field, T dmo)
            throws IllegalAccessException,
            IllegalArgumentException, InvocationTargetException, NoSuchMethodException, SecurityException
    {
        String fieldName = field.getName();

        // Field userId yields getUserId; a field without exactly such a public no-argument getter
        // ends in NoSuchMethodException.
        String methodName = new StringBuilder("get").append(fieldName.substring(0, 1).toUpperCase())
                .append(fieldName.substring(1)).toString();

        return dmo.getClass().getMethod(methodName).invoke(dmo) == null;


    }

}
