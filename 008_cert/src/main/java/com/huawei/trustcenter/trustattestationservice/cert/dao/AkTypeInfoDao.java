/*
 * Spring component that reads and writes AkTypeInfo records. Each method fetches an
 * AkTypeInfoMapper from the inherited getMapper and delegates straight to it, so the class holds
 * no state of its own.
 */
package com.huawei.trustcenter.trustattestationservice.cert.dao;

import com.huawei.trustcenter.trustattestationservice.cert.dao.mapper.AkTypeInfoMapper;
import com.huawei.trustcenter.trustattestationservice.cert.model.AkTypeInfo;
import com.huawei.trustcenter.trustattestationservice.utils.dao.AbstractDao;

import java.util.List;

import org.springframework.stereotype.Component;

@Component
public class AkTypeInfoDao extends AbstractDao {

    /**
     * Passes objectType to the mapper unchanged and returns its primitive int.
     */
    public int findAkTypeByObjectType(int objectType) {
        AkTypeInfoMapper akTypeInfoMapper = (AkTypeInfoMapper) getMapper(
                AkTypeInfoMapper.class);

        return akTypeInfoMapper.findAkTypeByObjectType(objectType);
    }

    /**
     * save only ever calls the mapper's update; unlike CertInfoDao.save it has no insert branch,
     * so it relies on the row already existing.
     */
    public void save(AkTypeInfo akTypeInfo) {
        AkTypeInfoMapper akTypeInfoMapper = (AkTypeInfoMapper) getMapper(
                AkTypeInfoMapper.class);

        akTypeInfoMapper.update(akTypeInfo);
    }

    public List<AkTypeInfo> findAll() {
        AkTypeInfoMapper akTypeInfoMapper = (AkTypeInfoMapper) getMapper(
                AkTypeInfoMapper.class);

        return akTypeInfoMapper.findAll();
    }

}
