/*
 * Tests the mapper interface that TormInterface generates at run time from the annotations on
 * User, against a table and sequence created once for the class. The interface is only known as a
 * Class, so every call goes through reflection in call. The table is emptied before each test.
 */
package com.jalnevo.framework.core.dao.mybatis.torm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import com.jalnevo.framework.core.dao.mybatis.TestDatabase;
import com.jalnevo.framework.core.dao.mybatis.torm.assist.structs.StructConst;
import com.jalnevo.framework.core.dao.mybatis.torm.assist.structs.TormInterface;

import java.lang.reflect.InvocationTargetException;
import java.util.List;

import org.apache.ibatis.session.Configuration;
import org.apache.ibatis.session.SqlSession;
import org.apache.ibatis.session.SqlSessionFactoryBuilder;
import org.apache.ibatis.session.SqlSessionManager;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

public class TormTest {

    private static final String DB = "torm;MODE=Oracle";

    private static Class<?> mapperType;

    private static SqlSession session;

    @BeforeClass
    public static void generateMapper() throws Exception {
        // USER_SEQ starts at 100 and AGE defaults to 7, so the first insert without an id and an
        // age must read back as 100|seq|7.
        TestDatabase.execute(DB, "create sequence USER_SEQ start with 100");
        TestDatabase.execute(DB, "create table T_USER (ID bigint primary key, NAME varchar2(50), AGE int default 7)");
        Configuration configuration = TestDatabase.configuration(DB);
        mapperType = new TormInterface(User.class).getToClass();
        configuration.addMapper(mapperType);
        // Without a managed session, SqlSessionManager opens a session for each call and commits
        // it afterwards. Rows written through the mapper are therefore visible to TestDatabase's
        // own queries.
        session = SqlSessionManager.newInstance(new SqlSessionFactoryBuilder().build(configuration));
    }

    @Before
    public void emptyTable() throws Exception {
        TestDatabase.execute(DB, "delete from T_USER");
    }

    /** Calls a method of the generated mapper, as a caller holding the mapper interface does. */
    private static Object call(String method, User argument) throws Exception {
        try {
            return mapperType.getMethod(method, User.class).invoke(session.getMapper(mapperType), argument);
        } catch (InvocationTargetException e) {
            // Unwraps the reflection wrapper so that tests see the exception the mapper call
            // itself threw.
            throw (Exception) e.getCause();
        }
    }

    @Test
    public void generatedMapperInsertsSelectsUpdatesAndDeletes() throws Exception {
        // The null id is filled from USER_SEQ, and the null age is left out so that the column
        // default applies.
        call("insert", new User(null, "seq", null));
        call("insert", new User(5L, "kept", 30));
        assertEquals("100|seq|7", TestDatabase.queryString(DB, "select ID || '|' || NAME || '|' || AGE from T_USER where NAME = 'seq'"));

        // The non-null fields of the argument form the condition. An empty User matches every row,
        // so the count is 2.
        assertEquals(1L, call("selectCount", new User(null, "kept", null)));
        assertEquals(2L, call("selectCount", new User()));
        assertEquals(Long.valueOf(5L), ((User) call("selectOne", new User(null, null, 30))).getId());
        List<?> sevens = (List<?>) call("selectAll", new User(null, null, 7));
        assertEquals(1, sevens.size());
        assertEquals("seq", ((User) sevens.get(0)).getName());

        // Update is keyed on id and skips null fields, so NAME stays "kept" while AGE becomes 31.
        call("update", new User(5L, null, 31));
        assertEquals("kept|31", TestDatabase.queryString(DB, "select NAME || '|' || AGE from T_USER where ID = 5"));

        call("delete", new User(null, "seq", null));
        assertEquals(1L, call("selectCount", new User()));
    }

    @Test
    public void deleteWithEmptyConditionDeletesNothing() throws Exception {
        call("insert", new User(9L, "other", 1));
        Object before = call("selectCount", new User());
        try {
            // An all-null condition would match every row, so delete must refuse it, and the row
            // count must stay the same.
            call("delete", new User());
            fail();
        } catch (Exception e) {
            Throwable cause = e;
            // The error may arrive wrapped, so the loop walks to the innermost cause, whose
            // message must equal StructConst.DELETEALLERROR.
            while (cause.getCause() != null) {
                cause = cause.getCause();
            }
            assertEquals(StructConst.DELETEALLERROR, cause.getMessage());
        }
        assertEquals(before, call("selectCount", new User()));
    }
}
