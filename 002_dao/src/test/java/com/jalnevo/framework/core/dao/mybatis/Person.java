/*
 * Test entity whose own code field is encrypted with CryptPluginTest.Tagged instead of the
 * plugin's default algorithm; of builds one from an id and a name.
 */
package com.jalnevo.framework.core.dao.mybatis;

import com.jalnevo.framework.sercurity.mybatis.Crypt;

public class Person extends PersonBase {
    @Crypt(method = CryptPluginTest.Tagged.class)
    public String code;

    public static Person of(Long id, String name) {
        Person person = new Person();
        person.id = id;
        person.name = name;
        return person;
    }
}
