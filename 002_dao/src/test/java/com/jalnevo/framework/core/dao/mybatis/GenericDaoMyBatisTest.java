/*
 * Runs each GenericDaoMyBatis CRUD method of PersonDao against a test database, and checks the
 * startup guard when the DAO's session is missing.
 */
package com.jalnevo.framework.core.dao.mybatis;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

public class GenericDaoMyBatisTest {

    @Test
    public void crudRunsTheStatementsNamedAfterTheDaoClass() throws Exception {
        PersonDao dao = new PersonDao();
        dao.setMyBatisSessionManager(TestDatabase.manager("main", TestDatabase.open("dao")));
        dao.afterPropertiesSet();

        assertEquals(1, dao.insert(Person.of(1L, "Ann")));
        assertEquals(1, dao.insert(Person.of(2L, "Bob")));
        assertEquals("Ann", dao.getById(1L).name);
        assertEquals(1, dao.update(Person.of(1L, "Anna")));
        assertEquals("Anna", TestDatabase.queryString("dao", "select name from person where id = 1"));
        // delete takes a whole record as its condition. With only the name set it removes Bob's
        // row, so getById(2) then finds nothing.
        assertEquals(1, dao.delete(Person.of(null, "Bob")));
        assertNull(dao.getById(2L));
        assertEquals(1, dao.deleteById(1L));
        assertNull(dao.getById(1L));
    }

    @Test(expected = IllegalArgumentException.class)
    public void startFailsWhenTheDaoSessionIsMissing() throws Exception {
        PersonDao dao = new PersonDao();
        // This manager holds only a session named "other", while PersonDao's @Dao asks for "main",
        // so afterPropertiesSet throws.
        dao.setMyBatisSessionManager(TestDatabase.manager("other", TestDatabase.open("dao-missing")));
        dao.afterPropertiesSet();
    }
}
