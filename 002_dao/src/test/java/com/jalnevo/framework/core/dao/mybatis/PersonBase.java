package com.jalnevo.framework.core.dao.mybatis;

import com.jalnevo.framework.core.entity.Entity;
import com.jalnevo.framework.sercurity.mybatis.Crypt;

/** The fields that Person inherits, one of them encrypted. */
public class PersonBase extends Entity {
    public Long id;
    public String name;
    /**
     * No algorithm is given, so the plugin's default applies. Person inherits this field.
     */
    @Crypt
    public String secret;
}
