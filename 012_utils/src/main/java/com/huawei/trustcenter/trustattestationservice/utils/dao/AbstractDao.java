/*
 * Gives subclasses typed mapper lookup against the database named by DBConstant.DB_NAME, through a
 * MapperManager injected by Spring or set with setMapperMgr.
 */
package com.huawei.trustcenter.trustattestationservice.utils.dao;

import com.huawei.bsp.mybatis.session.MapperManager;

import org.springframework.beans.factory.annotation.Autowired;

public abstract class AbstractDao {
    
    @Autowired
    protected MapperManager mapperMgr;

    /**
     * mapperMgr must already be set, by injection or setMapperMgr, before this is called.
     */
    public  <T> T  getMapper(Class<T> type) { 
        return (T) mapperMgr.getMapper(type, DBConstant.DB_NAME);
    }
    
    public MapperManager getMapperMgr() {
        return mapperMgr;
    }

    public void setMapperMgr(MapperManager mapperMgr) {
        this.mapperMgr = mapperMgr;
    }

}
