/*
 * MyBatis mapper interface for revocation-list header records, called through CrlInfoDao.
 */
package com.huawei.trustcenter.trustattestationservice.cert.dao.mapper;

import com.huawei.trustcenter.trustattestationservice.cert.model.CrlInfo;

import java.util.List;

import org.apache.ibatis.annotations.Param;

public interface CrlInfoMapper {

    void insert(CrlInfo crlInfo);

    void update(CrlInfo crlInfo);

    List<Long> findAllKey(String certOwner);

    /**
     * Owner list is bound as list, issuer as issuedBy.
     */
    List<CrlInfo> findCrlInfoByIssuedBy(@Param("issuedBy") String issuedBy, @Param("list") List<String> crlOwner);

    void deleteAllById(List<Long> crlIds);
}
