package com.jalnevo.framework.core.dao.mybatis;

import com.jalnevo.framework.core.entity.Entity;
import com.jalnevo.framework.sercurity.mybatis.Crypt;

public class Person extends Entity {
    public Long id;
    public String name;
    @Crypt
    public String secret;
    @Crypt(method = CryptPluginTest.Tagged.class)
    public String code;

    public static Person of(Long id, String name) {
        Person person = new Person();
        person.id = id;
        person.name = name;
        return person;
    }
}
