/*
 * Annotated class that the torm generator maps to table T_USER, with each field tied to a column
 * by @Column. When an insert leaves id null, the id is taken from sequence USER_SEQ.
 * ParameterCheckTest shows that the @Id field is read through its getter, so getId is needed.
 */
package com.jalnevo.framework.core.dao.mybatis.torm;

import com.jalnevo.framework.core.dao.mybatis.torm.sql.annotation.Column;
import com.jalnevo.framework.core.dao.mybatis.torm.sql.annotation.GeneratedValue;
import com.jalnevo.framework.core.dao.mybatis.torm.sql.annotation.GenerationType;
import com.jalnevo.framework.core.dao.mybatis.torm.sql.annotation.Id;
import com.jalnevo.framework.core.dao.mybatis.torm.sql.annotation.Table;

@Table(name = "T_USER")
public class User {
    @Id
    @GeneratedValue(strategy = GenerationType.SEQUENCE, generator = "USER_SEQ")
    @Column(name = "ID")
    private Long id;

    @Column(name = "NAME")
    private String name;

    @Column(name = "AGE")
    private Integer age;

    /**
     * An empty User has every field null and serves as a condition that matches every row.
     */
    public User() {
    }

    public User(Long id, String name, Integer age) {
        this.id = id;
        this.name = name;
        this.age = age;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Integer getAge() {
        return age;
    }

    public void setAge(Integer age) {
        this.age = age;
    }
}
