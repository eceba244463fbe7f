package com.huawei.trustcenter.trustattestationservice.cert.service;

import com.huawei.trustcenter.trustattestationservice.cert.dao.CertInfoDao;
import com.huawei.trustcenter.trustattestationservice.cert.dto.CertInfoDto;
import com.huawei.trustcenter.trustattestationservice.cert.model.CertInfo;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.codec.binary.Base64;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.BeanUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class CertInfoService {
    private static final Logger LOGGER = LoggerFactory.getLogger(CertInfoService.class);

    @Autowired
    private CertInfoDao certInfoDao;

    /**
     * Returns every stored certificate row; only the count is logged, not the contents.
     */
    public List<CertInfo> findCertChiansInfoFromDB() {
        List<CertInfo> certList = certInfoDao.findAll();
        LOGGER.info("cert num : {}", certList.size());
        return certList;
    }

    /**
     * getSearchCertDto : getSearchCertDto.
     *        parse cert info to return
     * @param certInfos the cert info list
     * @return return the cert info list
     */
    public List<CertInfoDto> getSearchCertDto(List<CertInfo> certInfos) {
        // certInfos must not be null. An empty list yields an empty result list.
        LOGGER.info("get cert size:{}", certInfos.size());
        List<CertInfoDto> certInfoDtoList = new ArrayList<>();
        for (CertInfo certInfo : certInfos) {
            CertInfoDto certInfoDto = new CertInfoDto();
            // Properties are copied by matching name. The certInfo field is set again below as
            // Base64 text from the entity's bytes.
            BeanUtils.copyProperties(certInfo, certInfoDto);
            //Base64编码
            certInfoDto.setCertInfo(Base64.encodeBase64String(certInfo.getCertInfo()));
            certInfoDtoList.add(certInfoDto);
        }
        return certInfoDtoList;
    }

    /**
     * searchCertInfoByCertOwner : searchCertInfoByCertOwner.
     *
     * @param certOwner security subject owner
     * @return Return query results
     */
    public List<CertInfoDto> searchCertInfoByCertOwner(String certOwner) {

        List<CertInfo> certInfoList = queryCertInfoByOwner(certOwner);
        return getSearchCertDto(certInfoList);
    }

    /**
     * queryCertInfoByOwner : queryCertInfoByOwner.
     *
     * @param owner security subject owner
     * @return Return query results
     */
    public List<CertInfo> queryCertInfoByOwner(String owner) {
        return certInfoDao.findByCertOwner(owner);
    }

    /**
     * isExitSuperiorCertByIssuer.
     *
     * @param issuer certIssuer
     * @param owner cert owner
     * @return Return query results
     */
    public List<CertInfo> isExitSuperiorCertByIssuer(String issuer, String owner) {
        // Returns the DAO result unchanged rather than a boolean; callers decide what an empty
        // result means.
        return certInfoDao.findSuperiorCertByCertIssuer(issuer, owner);
    }

}
