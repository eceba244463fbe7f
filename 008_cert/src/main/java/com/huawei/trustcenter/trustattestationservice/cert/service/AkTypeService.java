/*
 * Reads and updates which attestation key type applies to an object type, storing both as enum
 * ordinals through AkTypeInfoDao. Before a new setting is saved, saveAkType loads the trusted
 * certificates stored under the matching owner name and requires each one to parse and be inside
 * its validity window at that moment. getAkType only answers when the configured NMS type is NCE
 * and always reports the setting for the network object type.
 */
package com.huawei.trustcenter.trustattestationservice.cert.service;

import com.huawei.cloudsop.trustattestationservice.model.AkTypeDto;
import com.huawei.trustcenter.trustattestationservice.cert.dao.AkTypeInfoDao;
import com.huawei.trustcenter.trustattestationservice.cert.dto.QueryAkTypeDto;
import com.huawei.trustcenter.trustattestationservice.cert.model.AkTypeInfo;
import com.huawei.trustcenter.trustattestationservice.cert.model.CertInfo;
import com.huawei.trustcenter.trustattestationservice.cert.util.CertTool;
import com.huawei.trustcenter.trustattestationservice.utils.ConfigureService;
import com.huawei.trustcenter.trustattestationservice.utils.constant.AkType;
import com.huawei.trustcenter.trustattestationservice.utils.constant.NmsEnum;
import com.huawei.trustcenter.trustattestationservice.utils.constant.ObjectType;
import com.huawei.trustcenter.trustattestationservice.utils.exception.ValidatorException;

import java.security.cert.CertificateException;
import java.security.cert.CertificateExpiredException;
import java.security.cert.CertificateNotYetValidException;
import java.security.cert.X509Certificate;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class AkTypeService {
    
    private static final Logger LOGGER = 
            LoggerFactory.getLogger(AkTypeService.class);
    
    private static final String CERT_INVALID = "cert.is.not.valid";
    
    private static final String CERT_EXPIRED = "cert.is.expired";
    
    @Autowired
    private AkTypeInfoDao akTypeInfoDao;
    
    @Autowired
    private CertInfoService certInfoService;
    
    @Autowired
    private ConfigureService configureService;
    
    /**
     * getAkTypeByObjectType
     * @param objectType ObjectType
     * @return AkType 
     */
    public AkType getAkTypeByObjectType(ObjectType objectType) {
        // The stored int is used directly as an index into AkType.values(), so a value outside the
        // enum's range throws ArrayIndexOutOfBoundsException.
        int akType = akTypeInfoDao.findAkTypeByObjectType(objectType.ordinal());
        return AkType.values()[akType];
    }

    /**
     * saveAkType
     * @param akTypeInfo AkTypeInfo akTypeInfo
     * @throws ValidatorException ValidatorException
     */
    public void saveAkType(AkTypeInfo akTypeInfo) throws ValidatorException {
        // Only the LAK ordinal selects the LAK certificates; every other value, including any
        // other AkType, is checked against the IAK owner's certificates.
        String certOwner = AkType.IAK.getName();
        if(AkType.LAK.ordinal() == akTypeInfo.getAkType()) {
            certOwner = AkType.LAK.getName();
        }
        List<CertInfo> certInfos = certInfoService.queryCertInfoByOwner(certOwner);
        // With no stored certificates there is nothing to check, so the update is refused.
        if(certInfos.isEmpty()) {
            throw new ValidatorException("trust.cert.chain.is.null");
        }
        // The first certificate that fails to parse, has expired or is not yet valid aborts the
        // loop with its own error code, and nothing is saved.
        for(CertInfo certInfo: certInfos) {
            X509Certificate cert = null;
            try {
                cert = CertTool.getInstance().getCertFromByteArray(certInfo.getCertInfo());
            } catch (CertificateException e) {
                LOGGER.error("get cert fail");
                throw new ValidatorException("failed.parse.cert");
            }
            try {
                cert.checkValidity();
             } catch (CertificateExpiredException e) {
                 throw new ValidatorException(CERT_EXPIRED);
             } catch (CertificateNotYetValidException e) {
                 throw new ValidatorException(CERT_INVALID);
             }
        }
        // Reached only when every certificate under the owner passed, so the DAO write never
        // follows a partial check.
        akTypeInfoDao.save(akTypeInfo);
    }

    /**
     * getAkType
     * @return QueryAkTypeDto
     */
    public QueryAkTypeDto getAkType() {
        NmsEnum nmsType = configureService.queryNmsType().getNmsType();
        QueryAkTypeDto queryAkTypeDto = new QueryAkTypeDto();
        // For any other NMS type the response carries only an error code and no AkTypeDto.
        if (!NmsEnum.NCE.equals(nmsType)) {
            queryAkTypeDto.setErrorCode("param.verify.fail");
            return queryAkTypeDto;
        }
        int objectType = ObjectType.NET_TYPE.ordinal();
        int akType = akTypeInfoDao.findAkTypeByObjectType(objectType);
        AkTypeDto akTypeDto = new AkTypeDto();
        akTypeDto.setAkType(akType);
        akTypeDto.setObjectType(objectType);
        queryAkTypeDto.setAkType(akTypeDto);
        return queryAkTypeDto;
    }
}
