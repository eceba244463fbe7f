/*
 * MyBatis mapper interface for the certificate entries held under revocation lists, called through
 * CrlCertDao.
 */
package com.huawei.trustcenter.trustattestationservice.cert.dao.mapper;

import com.huawei.trustcenter.trustattestationservice.cert.model.CrlCert;

import java.util.List;

import org.apache.ibatis.annotations.Param;

public interface CrlCertMapper {

    void insertAll(List<CrlCert> crlCerts);

    List<CrlCert> getCrlCertByCrlId(long crlId);

    /**
     * 根据序列号进行查询
     */
    CrlCert getCrlCertBySrialNum(@Param("list") List<Long> crlIds, @Param("serialNum") String serialNum);

    void deleteCrlCertsByCrlId(long crlId);

    void deleteCrlCertsByCrlIds(List<Long> crlIds);
}
