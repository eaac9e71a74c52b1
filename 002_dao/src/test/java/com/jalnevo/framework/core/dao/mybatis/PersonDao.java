/*
 * DAO over Person, bound by @Dao to the session named "main"; all its behavior is inherited.
 */
package com.jalnevo.framework.core.dao.mybatis;

import com.jalnevo.framework.core.dao.Dao;

@Dao(datasource = "main")
public class PersonDao extends GenericDaoMyBatis<Person> {
}
