/*
 * Tests ParameterCheck.isPkSet. It reports whether the @Id field holds a value, reading it through
 * the field's getter, and raises an error when that getter is absent.
 */
package com.jalnevo.framework.core.dao.mybatis.torm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.jalnevo.framework.core.dao.mybatis.torm.special.ParameterCheck;
import com.jalnevo.framework.core.dao.mybatis.torm.sql.annotation.Id;
import com.jalnevo.framework.lang.AppException;

import org.junit.Test;

public class ParameterCheckTest {

    public static class WithGetter {
        @Id
        private Long id;

        public Long getId() {
            return id;
        }
    }

    public static class WithoutGetter {
        @Id
        private Long id;
    }

    @Test
    public void pkIsSetOnlyWhenTheIdGetterGivesAValue() {
        // The id is null at first, so the result is false. After the id is set to 3 it is true,
        // and a null object gives false instead of failing.
        WithGetter dmo = new WithGetter();
        assertFalse(ParameterCheck.isPkSet(dmo));
        dmo.id = 3L;
        assertTrue(ParameterCheck.isPkSet(dmo));
        assertFalse(ParameterCheck.isPkSet(null));
    }

    @Test
    public void idWithoutGetterRaisesSystemError() {
        try {
            // The @Id field is private and has no getter, which must give an AppException with
            // code error.system.
            ParameterCheck.isPkSet(new WithoutGetter());
            fail();
        } catch (AppException e) {
            assertEquals("error.system", e.getErrorCode());
        }
    }
}
