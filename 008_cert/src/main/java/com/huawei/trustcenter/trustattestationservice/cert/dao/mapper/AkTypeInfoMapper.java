/*
 * MyBatis mapper interface behind AkTypeInfoDao for looking up, updating and listing AkTypeInfo
 * rows.
 */
package com.huawei.trustcenter.trustattestationservice.cert.dao.mapper;

import com.huawei.trustcenter.trustattestationservice.cert.model.AkTypeInfo;

import java.util.List;

public interface AkTypeInfoMapper {

    int findAkTypeByObjectType(int objectType);

    void update(AkTypeInfo akTypeInfo);

    List<AkTypeInfo> findAll();

}
