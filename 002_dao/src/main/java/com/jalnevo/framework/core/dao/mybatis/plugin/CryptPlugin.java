/*
 * Encrypts and decrypts fields marked with @Crypt as entities pass through MyBatis. For update and
 * query calls, it builds a fresh instance of the parameter's class, copies each non-static,
 * non-final field into it with @Crypt values encrypted, and swaps that copy into the invocation
 * arguments so the caller's object keeps plaintext; after an update the plain fields are copied
 * back. Result lists are decrypted in place after MyBatis has mapped them. Algorithm instances
 * come from getCryptAlgorithm, which caches one per annotation class in algorithmSet.
 */
package com.jalnevo.framework.core.dao.mybatis.plugin;

import com.jalnevo.framework.sercurity.mybatis.Crypt;
import com.jalnevo.framework.sercurity.mybatis.ICryptAlgorithm;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import org.apache.ibatis.executor.Executor;
import org.apache.ibatis.executor.resultset.ResultSetHandler;
import org.apache.ibatis.mapping.MappedStatement;
import org.apache.ibatis.plugin.Interceptor;
import org.apache.ibatis.plugin.Intercepts;
import org.apache.ibatis.plugin.Invocation;
import org.apache.ibatis.plugin.Plugin;
import org.apache.ibatis.plugin.Signature;
import org.apache.ibatis.session.ResultHandler;
import org.apache.ibatis.session.RowBounds;

/**
 * <p>Description: Mybatis的加密插件，通过拦截Executor,parame和resultSet，实现对加密字段的加解密</p>
 */
@Intercepts({
        // Plugin.wrap proxies only these three signatures; other Executor and ResultSetHandler
        // methods reach the target without passing through intercept.
        @Signature(type = Executor.class, method = "update", args = {MappedStatement.class, Object.class}),
        @Signature(type = Executor.class, method = "query", args = {MappedStatement.class, Object.class, RowBounds.class,
                ResultHandler.class}),
        @Signature(type = ResultSetHandler.class, method = "handleResultSets", args = {Statement.class})})
public class CryptPlugin implements Interceptor {

    // Used for @Crypt fields whose method() is ICryptAlgorithm itself; null until
    // setDefaultAlgorithm is called.
    private ICryptAlgorithm defaultAlgorithm = null;
    /**
     * 加密算法集合
     */
    private Map<Class<? extends ICryptAlgorithm>, ICryptAlgorithm> algorithmSet = new HashMap<Class<? extends ICryptAlgorithm>, ICryptAlgorithm>();

    @Override
    public Object intercept(Invocation invocation) throws Throwable {
        Object[] args = invocation.getArgs();
        if (args.length <= 0 || invocation.getMethod() == null) {
            return invocation.proceed();
        }
        // The three signatures are told apart by method name; a null statement, parameter or
        // Statement argument skips all crypt work and lets MyBatis run as usual.
        String methodName = invocation.getMethod().getName();
        if ("update".equals(methodName)) {
            if (args[0] == null || args[1] == null) {
                return invocation.proceed();
            }
            return interceptUpdate(invocation);
        } else if ("query".equals(methodName)) {
            if (args[0] == null || args[1] == null) {
                return invocation.proceed();
            }
            return interceptQuery(invocation);
        } else if ("handleResultSets".equals(methodName)) {
            if (args[0] == null) {
                return invocation.proceed();
            }
            return interceptHandleResultSets(invocation);
        }
        return invocation.proceed();
    }

    /**
     * <p>Description: 解密查询结果中的加密字段</p >
     *
     * @param invocation invocation
     * @return 查询结果
     */
    private Object interceptHandleResultSets(Invocation invocation) throws Throwable {
        // Proceeds first so the rows are already mapped to objects; anything that is not a List,
        // including null, is returned unchanged.
        Object resultCollection = invocation.proceed();
        if (!(resultCollection instanceof List<?>)) {
            return resultCollection;
        }
        @SuppressWarnings("unchecked")
        List<Object> list = (List<Object>) resultCollection;
        for (Object ele : list) {
            if (ele == null) {
                continue;
            }
            Class<?> dmoClass = ele.getClass();
            List<Field> fields = CryptPlugin.getFields(dmoClass);
            for (Field field : fields) {
                int modifier = field.getModifiers();
                // Static and final fields are skipped here, in the update and query copies, and in
                // the write-back.
                if (!CryptPlugin.isAccessable(modifier)) {
                    continue;
                }
                Crypt crypt = field.getAnnotation(Crypt.class);
                Object value = this.getFieldValue(ele, field);
                if (crypt != null) {
                    ICryptAlgorithm iCrypt = this.getCryptAlgorithm(crypt);
                    if (value != null) {
                        // Values are passed to decrypt in their String.valueOf form; a null value
                        // skips decryption and null is written back.
                        value = iCrypt.decrypt(String.valueOf(value));
                    }
                    this.setFieldValue(ele, field, value);
                }
            }
        }
        return resultCollection;
    }

    /**
     * <p>Description: 更新时以加密字段已加密的副本替换参数对象</p >
     *
     * @param invocation invocation
     * @return 经过处理之后的对象
     */
    private Object interceptUpdate(Invocation invocation) throws Throwable {
        Object[] args = invocation.getArgs();
        Object dmo = args[1];
        Class<?> dmoClass = dmo.getClass();
        Object dmoForUse;
        try {
            // Needs a no-argument constructor; an InstantiationException, for example from an
            // abstract class or a class without such a constructor, sends the original parameter
            // through unencrypted, while other reflection errors are rethrown.
            dmoForUse = dmoClass.newInstance();
        } catch (InstantiationException ex) {
            return invocation.proceed();
        } catch (Exception ex) {
            throw ex;
        }
        List<Field> fields = CryptPlugin.getFields(dmoClass);
        boolean hasCryptField = false;
        // Every accessible field is copied, not only @Crypt ones, so the copy carries all the
        // values the mapped SQL reads.
        for (Field field : fields) {
            int modifier = field.getModifiers();
            if (!CryptPlugin.isAccessable(modifier)) {
                continue;
            }
            Crypt crypt = field.getAnnotation(Crypt.class);
            Object value = this.getFieldValue(dmo, field);
            if (crypt != null) {
                hasCryptField = true;
                ICryptAlgorithm iCrypt = this.getCryptAlgorithm(crypt);
                if (value != null) {
                    value = iCrypt.encrypt(String.valueOf(value));
                }
            }
            this.setFieldValue(dmoForUse, field, value);
        }
        // With no @Crypt field the copy is discarded and MyBatis gets the caller's own object.
        if (hasCryptField) {
            args[1] = dmoForUse;
        }
        Object result = invocation.proceed();
        // Only non-@Crypt fields are copied back, so values MyBatis set on the copy, such as a
        // generated key, reach the caller while its @Crypt fields stay plaintext.
        if (hasCryptField) {// 生成的主键等写在副本上，写回参数对象
            for (Field field : fields) {
                if (CryptPlugin.isAccessable(field.getModifiers()) && field.getAnnotation(Crypt.class) == null) {
                    this.setFieldValue(dmo, field, this.getFieldValue(dmoForUse, field));
                }
            }
        }
        return result;
    }

    /**
     * <p>Description: 查询时以加密字段已加密的副本替换查询条件对象</p >
     *
     * @param invocation invocation
     * @return object
     * @throws Throwable 执行查询或反射出错时抛出
     */
    private Object interceptQuery(Invocation invocation) throws Throwable {
        Object[] args = invocation.getArgs();
        Object conditionDmo = args[1];
        Class<?> dmoClass = conditionDmo.getClass();
        Object conditionDmoForUse;
        try {
            conditionDmoForUse = dmoClass.newInstance();
        } catch (InstantiationException ex) {
            return invocation.proceed();
        } catch (Exception ex) {
            throw ex;
        }
        List<Field> fields = CryptPlugin.getFields(dmoClass);
        boolean hasCryptField = false;
        for (Field field : fields) {
            int modifier = field.getModifiers();
            if (!CryptPlugin.isAccessable(modifier)) {
                continue;
            }
            Crypt crypt = field.getAnnotation(Crypt.class);
            Object value = this.getFieldValue(conditionDmo, field);
            if (crypt != null) {
                hasCryptField = true;
                ICryptAlgorithm iCrypt = this.getCryptAlgorithm(crypt);
                if (value != null) {
                    value = iCrypt.encrypt(String.valueOf(value));
                }
            }
            this.setFieldValue(conditionDmoForUse, field, value);
        }
        // Example: a condition object with a plain name and a @Crypt idCard becomes a copy with
        // the same name and the encrypted idCard, so the SQL compares ciphertext with stored
        // ciphertext; the caller's object is left as it was.
        if (hasCryptField) {
            args[1] = conditionDmoForUse;
        }
        return invocation.proceed();
    }

    /**
     * <p>Description: 获取注解指定的加密算法实例，并缓存</p >
     *
     * @param crypt crypt anotations
     * @return crypt
     */
    private ICryptAlgorithm getCryptAlgorithm(Crypt crypt) throws InstantiationException, IllegalAccessException {
        ICryptAlgorithm iCrypt;
        Class<? extends ICryptAlgorithm> cryptClass = crypt.method();
        // The annotation's class is the cache key, so all fields naming one algorithm class share
        // a single instance.
        if (this.algorithmSet.containsKey(cryptClass)) {
            iCrypt = this.algorithmSet.get(cryptClass);
        } else {
            if (ICryptAlgorithm.class.equals(cryptClass)) {// 使用默认的方法
                // ICryptAlgorithm itself marks the default; whatever defaultAlgorithm holds at
                // this first lookup is cached, so a later setDefaultAlgorithm call does not
                // replace it.
                iCrypt = this.defaultAlgorithm;
                this.algorithmSet.put(cryptClass, iCrypt);
            } else {
                // Instantiated reflectively, so each named algorithm class needs an accessible
                // no-argument constructor.
                iCrypt = crypt.method().newInstance();
                this.algorithmSet.put(cryptClass, iCrypt);
            }
        }
        return iCrypt;
    }

    @Override
    public Object plugin(Object target) {
        // Plugin.wrap returns the target itself when it implements none of the intercepted types.
        return Plugin.wrap(target, this);
    }

    @Override
    public void setProperties(Properties properties) {
    }

    private static boolean isAccessable(int mod) {
        // A field qualifies only if neither the STATIC nor the FINAL bit is set in its modifiers.
        return ((mod & Modifier.STATIC) == 0 && (mod & Modifier.FINAL) == 0);
    }

    /**
     * <p>Description: 取得类及其父类声明的属性，JDK自带的类除外</p >
     *
     * @param clazz 类
     * @return 属性列表
     */
    private static List<Field> getFields(Class<?> clazz) {
        List<Field> fields = new ArrayList<Field>();
        // Walks up the superclass chain and stops at the first class whose getClassLoader() is
        // null, the bootstrap loader; for a User extending BaseEntity, fields of User then
        // BaseEntity are returned and Object's are not.
        for (Class<?> c = clazz; c != null && c.getClassLoader() != null; c = c.getSuperclass()) {
            fields.addAll(Arrays.asList(c.getDeclaredFields()));
        }
        return fields;
    }

    private static String capitalize(String value) {
        // Upper-cases only the first character, so a field name "idCard" gives "IdCard".
        return new StringBuilder(String.valueOf(Character.toUpperCase(value.charAt(0)))).append(value.substring(1))
                .toString();
    }

    /**
     * <p>Description:得到目标对象属性值</p >
     *
     * @param obj   指定的对象
     * @param field 指定对象上的一个属性
     */
    private Object getFieldValue(Object obj, Field field) throws IllegalArgumentException, IllegalAccessException {
        String fieldName = field.getName();
        if ((obj == null || fieldName == null) || ("".equals(fieldName))) {
            return null;
        }
        Class<?> clazz = obj.getClass();
        try {
            // Looks for a getIdCard-style getter with getDeclaredMethod, which sees only methods
            // declared on the object's own class; an inherited getter, an is-prefixed getter or
            // any failure falls back to reading the field directly.
            String methodname = new StringBuilder("get").append(capitalize(fieldName)).toString();
            Method method = clazz.getDeclaredMethod(methodname);
            method.setAccessible(true);
            return method.invoke(obj);
        } catch (Exception e) {
            field.setAccessible(true);
            return field.get(obj);
        }
    }

    /**
     * <p>Description: 设置目标对象的属性值</p >
     *
     * @param target   目标对象
     * @param field    对象上的属性
     * @param fieldObj 设值
     */
    public void setFieldValue(Object target, Field field, Object fieldObj) throws Exception {
        String fname = field.getName();
        Class<?> fieldClass = field.getType();
        Class<?> clazz = target.getClass();
        try {
            String methodname = new StringBuilder("set").append(capitalize(fname)).toString();
            // The setter must take exactly the field's declared type; if it is missing, inherited
            // or throws, the field is set directly, and only an error from that second attempt
            // propagates.
            Method method = clazz.getDeclaredMethod(methodname, fieldClass);
            method.setAccessible(true);
            method.invoke(target, fieldObj);
        } catch (Exception e) {
            try {
                field.setAccessible(true);
                field.set(target, fieldObj);
            } catch (Exception e1) {
                throw e1;
            }
        }
    }

    /**
     * <p>Description: 设置默认加密算法</p >
     *
     * @param iCryptAlgorithm 默认加密算法
     */
    public void setDefaultAlgorithm(ICryptAlgorithm iCryptAlgorithm) {
        // Must be called before the first default-algorithm lookup in getCryptAlgorithm, which
        // caches the value it sees then.
        this.defaultAlgorithm = iCryptAlgorithm;
    }
}
