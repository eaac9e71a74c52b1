/*
 * Example entity for table CUSTOMER, used by both the torm generator and CustomerDao. When an
 * insert leaves id null, the id comes from sequence CUSTOMER_SEQ. phone is marked @Crypt, so the
 * CryptPlugin configured in Example stores it encrypted while the object itself holds plain text.
 */
package com.jalnevo.framework.example;

import com.jalnevo.framework.core.dao.mybatis.torm.sql.annotation.Column;
import com.jalnevo.framework.core.dao.mybatis.torm.sql.annotation.GeneratedValue;
import com.jalnevo.framework.core.dao.mybatis.torm.sql.annotation.GenerationType;
import com.jalnevo.framework.core.dao.mybatis.torm.sql.annotation.Id;
import com.jalnevo.framework.core.dao.mybatis.torm.sql.annotation.Table;
import com.jalnevo.framework.core.entity.Entity;
import com.jalnevo.framework.sercurity.mybatis.Crypt;

/**
 * <p>Description: 示例实体，电话字段加密存储</p>
 */
@Table(name = "CUSTOMER")
public class Customer extends Entity {
    private static final long serialVersionUID = 1L;

    @Id
    @GeneratedValue(strategy = GenerationType.SEQUENCE, generator = "CUSTOMER_SEQ")
    @Column(name = "ID")
    private Long id;

    @Column(name = "NAME")
    private String name;

    @Crypt
    @Column(name = "PHONE")
    private String phone;

    public Customer() {
    }

    /**
     * id is left null so that the sequence supplies it on insert.
     */
    public Customer(String name, String phone) {
        this.name = name;
        this.phone = phone;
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

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    @Override
    public String toString() {
        // Prints phone as the object holds it, which after a read through the DAO is the decrypted
        // value.
        return "Customer{id=" + id + ", name=" + name + ", phone=" + phone + "}";
    }
}
