/*
 * Tests how RouteDaoMyBatis picks a session. It uses the current thread's RouteContext datasource
 * when the manager knows that name, and otherwise the @Dao datasource. When neither session
 * exists, the call raises an error.
 */
package com.jalnevo.framework.core.dao.mybatis;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import com.jalnevo.framework.core.dao.RouteContext;

import java.util.HashMap;
import java.util.Map;

import org.apache.ibatis.session.SqlSession;
import org.junit.After;
import org.junit.Test;

public class RouteDaoMyBatisTest {

    /**
     * RouteContext is kept per thread and test methods may share a thread, so a datasource left
     * set here would route the next test.
     */
    @After
    public void clearRoute() {
        RouteContext.get().setDatasource(null);
    }

    @Test
    public void routeContextPicksTheSessionAndDaoAnnotationIsTheFallback() throws Exception {
        Map<String, SqlSession> sessions = new HashMap<String, SqlSession>();
        sessions.put("main", TestDatabase.open("route-main"));
        sessions.put("second", TestDatabase.open("route-second"));
        MyBatisSessionManager manager = new MyBatisSessionManager();
        manager.setSessionMap(sessions);
        RoutePersonDao dao = new RoutePersonDao();
        dao.setMyBatisSessionManager(manager);

        // No route is set yet, so this insert lands in "main", the @Dao fallback.
        dao.insert(Person.of(1L, "in main"));
        RouteContext.get().setDatasource("second");
        dao.insert(Person.of(1L, "in second"));
        assertEquals("in second", dao.getById(1L).name);
        // The manager has no "unknown" session, so reads fall back to "main" and find its row with
        // the same id.
        RouteContext.get().setDatasource("unknown");
        assertEquals("in main", dao.getById(1L).name);
        assertEquals("in second", TestDatabase.queryString("route-second", "select name from person"));
    }

    @Test
    public void failsWhenNeitherSessionIsFound() throws Exception {
        RoutePersonDao dao = new RoutePersonDao();
        dao.setMyBatisSessionManager(TestDatabase.manager("other", TestDatabase.open("route-none")));
        // The route names no known session and the @Dao "main" session is missing as well, so the
        // call fails with the same message that GenericDaoMyBatis uses at startup.
        RouteContext.get().setDatasource("unknown");
        try {
            dao.getById(1L);
            fail();
        } catch (IllegalArgumentException e) {
            assertEquals("MyBatis会话找不到，可能是你的配置有问题。", e.getMessage());
        }
    }
}
