package com.huawei.trustcenter.trustattestationservice.object.dao.mapper;

import com.huawei.trustcenter.trustattestationservice.object.model.AttestCertInfo;

import java.util.List;

import org.apache.ibatis.annotations.Param;

/**
 * AttestCertInfoMapper
 *
 */
public interface AttestCertInfoMapper {
    /**
     * findAttestCertByNodeIdAndAkType
     *
     * @param nodeId nodeId
     * @param certType certType
     * @return AttestCertInfo
     */
    AttestCertInfo findAttestCertByNodeIdAndAkType(@Param("nodeId") String nodeId, @Param("certType") String certType);

    /**
     * addAttestCert
     *
     * @param attestCertInfo attestCertInfo
     */
    void addAttestCert(AttestCertInfo attestCertInfo);

    /**
     * updateAttestCert
     *
     * @param attestCertInfo attestCertInfo
     */
    void updateAttestCert(AttestCertInfo attestCertInfo);

    /**
     * deleteAttestCertByNodeId
     *
     * @param nodeId nodeId
     * @return long
     */
    long deleteAttestCertByNodeId(List<String> nodeId);
}
