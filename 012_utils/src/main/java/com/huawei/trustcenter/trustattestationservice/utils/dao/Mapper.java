/*
 * Generic CRUD contract that AbstractBaseDao delegates to, with E the entity type and P the key
 * type.
 */
package com.huawei.trustcenter.trustattestationservice.utils.dao;

import java.util.List;

import org.apache.ibatis.annotations.Param;

public interface Mapper<E, P> {

    E getById(@Param("id") P id);

    int save(E entity);

    int batchSave(@Param("list") List<E> list);

    int update(E entity);

    int deleteById(@Param("id") P id);

    int batchDelete(@Param("list") List<P> list);

}
