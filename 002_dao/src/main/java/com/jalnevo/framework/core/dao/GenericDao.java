package com.jalnevo.framework.core.dao;

import com.jalnevo.framework.core.entity.Entity;

/**
 * <p>Description: Dao顶层接口</p >
 */
public interface GenericDao<T extends Entity> {
    /**
     * <p>Description: 保存对象</p >
     *
     * @param record entity to save
     * @return the number of rows affected
     */
    int insert(T record);

    /**
     * <p>Description: 根据Id删除对象</p >
     *
     * @param id ID
     * @return the number of rows affected
     */
    int deleteById(Long id);

    /**
     * <p>Description:删除对象</p >
     *
     * @param record object to delete
     * @return the number of rows affected
     */
    int delete(T record);

    /**
     * <p>Description: 更新对象属性</p >
     *
     * @param record entity
     * @return the number of rows affected
     */
    int update(T record);

    /**
     * <p>Description: 根据Id查询对象</p >
     *
     * @param id ID
     * @return t object
     */
    T getById(Long id);
}
