/*
 * Checks that an entity's getRcp returns the calling thread's RouteContext properties, not a map
 * fixed when the entity was created.
 */
package com.jalnevo.framework.core.entity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.jalnevo.framework.core.dao.RouteContext;

import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.Test;

public class EntityTest {

    @Test
    public void rcpIsTheCurrentThreadsRouteProperties() throws Exception {
        // Entity is created through an empty anonymous subclass; the serialVersionUID only sets
        // the serialization id.
        final Entity entity = new Entity() {
            private static final long serialVersionUID = 1L;
        };
        RouteContext.get().getProperties().put("suffix", "2026");
        assertEquals("2026", entity.getRcp().get("suffix"));

        final AtomicReference<Map<String, String>> other = new AtomicReference<Map<String, String>>();
        // Read from a new thread, the same entity must give that thread's own properties, which
        // start empty, so the suffix put above does not leak across threads.
        Thread thread = new Thread(new Runnable() {
            public void run() {
                other.set(entity.getRcp());
            }
        });
        thread.start();
        thread.join();
        assertTrue(other.get().isEmpty());
    }
}
