package com.jalnevo.framework.example;

import com.jalnevo.framework.core.dao.Dao;
import com.jalnevo.framework.core.dao.mybatis.RouteDaoMyBatis;

/**
 * <p>Description: 示例DAO，语句见CustomerDao.xml</p>
 */
@Dao(datasource = "main")
public class CustomerDao extends RouteDaoMyBatis<Customer> {
}
