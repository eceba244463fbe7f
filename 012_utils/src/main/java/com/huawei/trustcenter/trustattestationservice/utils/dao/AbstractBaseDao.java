package com.huawei.trustcenter.trustattestationservice.utils.dao;

import com.huawei.bsp.mybatis.session.MapperManager;

import java.util.ArrayList;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;

/**
 * Base DAO for entity type E with key type P; each subclass supplies the Mapper that all single
 * and batch calls go to.
 */
public abstract class AbstractBaseDao<E, P> {

    private static final int BATCH_SIZE = 500;
    
    @Autowired
    protected MapperManager mapperMgr;

    public MapperManager getMapperMgr() {
        return mapperMgr;
    }

    public void setMapperMgr(MapperManager mapperMgr) {
        this.mapperMgr = mapperMgr;
    }

    public abstract Mapper<E, P> getMapper();

    public <T> T getMapper(Class<T> type) {
        // The lookup always targets the DBConstant.DB_NAME database; the cast to T is unchecked.
        return (T) mapperMgr.getMapper(type, DBConstant.DB_NAME);
    }

    public E getById(P id) {
        return getMapper().getById(id);
    }

    public int save(E entity) {
        return getMapper().save(entity);
    }

    public int batchSave(List<E> eList) {
        return batchSave(eList, BATCH_SIZE);
    }

    /**
     * save the entities in batches of at most BATCH_SIZE entries
     * 
     * @param eList entity list
     * @param batchSize batch size
     * @return the total number of rows added
     */
    private int batchSave(List<E> eList, int batchSize) {
        int localBatchSize = batchSize;
        // Requested sizes above 500 are capped at 500.
        if (batchSize > BATCH_SIZE) {
            localBatchSize = BATCH_SIZE; // batch_size has a maximum of 500
        }
        int loopCount = 0;
        int resultCount = 0;
        List<E> insertList = new ArrayList<>(localBatchSize);
        for (E entity : eList) {
            insertList.add(entity);
            loopCount++;
            // A batch is flushed when it fills or at the last element; 1200 entities give calls of
            // 500, 500 and 200. An empty list makes no mapper call and returns 0.
            if (loopCount % localBatchSize == 0 || loopCount == eList.size()) {
                resultCount += getMapper().batchSave(insertList);
                // The same list object is passed to every batch call and then cleared for reuse.
                insertList.clear();
            }
        }
        return resultCount;
    }

    public int update(E entity) {
        return getMapper().update(entity);
    }

    public int deleteById(P id) {
        return getMapper().deleteById(id);
    }

    public int batchDelete(List<P> eList) {
        return batchDelete(eList, BATCH_SIZE);
    }

    /**
     * delete the entities by id in batches of at most BATCH_SIZE entries
     * 
     * @param eList id list
     * @param batchSize batch size
     * @return the number of ids processed
     */
    private int batchDelete(List<P> eList, int batchSize) {
        int localBatchSize = batchSize;
        if (batchSize > BATCH_SIZE) {
            localBatchSize = BATCH_SIZE; // batch_size has a maximum of 500
        }
        int index = 0;
        List<P> delList = new ArrayList<>(localBatchSize);
        for (P pk : eList) {
            delList.add(pk);
            index++;
            if (index % localBatchSize == 0 || index == eList.size()) {
                getMapper().batchDelete(delList);
                delList.clear();
            }
        }
        // This is the number of ids handed to the mapper, not the count the mapper returns.
        return index;
    }

}
