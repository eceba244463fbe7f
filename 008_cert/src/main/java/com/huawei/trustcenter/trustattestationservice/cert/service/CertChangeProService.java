/*
 * Refreshes locally stored trusted certificates and revocation lists from a remote certificate
 * management REST service when services report certificate changes. certModifyPro keeps only the
 * affected service ids that are keys of CERT_OWNER_MAP, fetches their certificates in one POST,
 * and writes an audit log entry with the outcome. saveCerts then reconciles each owner's stored
 * data: it collects existing ids, removes each id that an incoming certificate or CRL updates, and
 * deletes whatever ids remain. Each CRL's revoked entries are replaced wholesale by those parsed
 * from the new CRL content.
 */
package com.huawei.trustcenter.trustattestationservice.cert.service;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.bsp.roa.util.restclient.RestfulOptions;
import com.huawei.bsp.roa.util.restclient.RestfulParametes;
import com.huawei.bsp.roa.util.restclient.RestfulResponse;
import com.huawei.cloudsop.sys.util.i18n.MessageUtil;
import com.huawei.trustcenter.trustattestationservice.cert.constant.CertTypeName;
import com.huawei.trustcenter.trustattestationservice.cert.dao.CertInfoDao;
import com.huawei.trustcenter.trustattestationservice.cert.dao.CrlCertDao;
import com.huawei.trustcenter.trustattestationservice.cert.dao.CrlInfoDao;
import com.huawei.trustcenter.trustattestationservice.cert.dto.AffectedService;
import com.huawei.trustcenter.trustattestationservice.cert.dto.Cert;
import com.huawei.trustcenter.trustattestationservice.cert.dto.CertType;
import com.huawei.trustcenter.trustattestationservice.cert.dto.Result;
import com.huawei.trustcenter.trustattestationservice.cert.dto.SearchCertRequest;
import com.huawei.trustcenter.trustattestationservice.cert.dto.ServiceCerts;
import com.huawei.trustcenter.trustattestationservice.cert.model.CertInfo;
import com.huawei.trustcenter.trustattestationservice.cert.model.CrlCert;
import com.huawei.trustcenter.trustattestationservice.cert.model.CrlInfo;
import com.huawei.trustcenter.trustattestationservice.utils.JsonTool;
import com.huawei.trustcenter.trustattestationservice.utils.RestUtil;
import com.huawei.trustcenter.trustattestationservice.utils.SystemLogUtil;
import com.huawei.trustcenter.trustattestationservice.utils.validate.CertInfoValidator;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigInteger;
import java.security.cert.CRL;
import java.security.cert.CRLException;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509CRL;
import java.security.cert.X509CRLEntry;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;
import org.springframework.web.bind.annotation.RequestMethod;

/**
 * get trust center cert from snbcertmgmt
 * 
 */
@Component
public class CertChangeProService extends CertServiceCommon {

    private static final Logger LOGGER = LoggerFactory.getLogger(CertChangeProService.class);

    @Autowired
    private CertInfoDao certInfoDao;

    @Autowired
    private CrlCertDao crlCertDao;

    @Autowired
    private CrlInfoDao crlInfoDao;

    /**
     * reload the certs of the affected services that belong to the trust center
     * @param downstrams affected services
     * @return whether the certs were processed successfully
     */
    public boolean certModifyPro(List<AffectedService> downstrams) {
        LOGGER.info("[enter certModifyPro]");
        List<String> changeService = getChangeCertService(downstrams);
        // When no affected service belongs to the map, the method returns true without any remote
        // call or audit log entry.
        if(changeService.isEmpty()) {
            return true;
        }
        boolean searchResult = true;
        try {
            searchResult = searchServiceCert(getChangeCertService(downstrams));
        } catch (ServiceException e) {
            LOGGER.error("Failed to process cert.");
            searchResult = false;
        } finally {
            String errocode = "0";
            String erroMessage = "success.to.change.cert";
            if(!searchResult) {
                errocode = "fail";
                erroMessage = "failed.to.change.cert";
            }
            SystemLogUtil.addMinorAuditLog("update.cert", 
                    errocode, 
                    MessageUtil.getMessage(erroMessage));
        }
        return searchResult;
     
    }

    /**
     * Keeps the order of the incoming list and keeps duplicates; ids not found among
     * CERT_OWNER_MAP's keys are dropped.
     */
    private List<String> getChangeCertService(List<AffectedService> downstrams) {
        LOGGER.info("[enter getChangeCertService]");
        List<String> changeService = new ArrayList<>();
        List<String> trustCenterServiceIds = getServiceId();
        for (AffectedService downstram : downstrams) {
            if (trustCenterServiceIds.contains(downstram.getAffectedServiceId())) {
                changeService.add(downstram.getAffectedServiceId());
            }
        }
        return changeService;
    }



    /**
     * get the service ids from the cert owner map
     * @return service id
     */
    public List<String> getServiceId() {
        Set<String> serviceIds = CERT_OWNER_MAP.keySet();
        // Returns a new list copied from the key set, so changes to it do not touch
        // CERT_OWNER_MAP.
        return new ArrayList<>(serviceIds);
    }

    /**
     * Builds one request per service id, each with lastLabel set to "0", in the same order as the
     * input.
     */
    public List<SearchCertRequest> getServiceInfos(List<String> certServiceIds) {
        List<SearchCertRequest> serviceInfos = new ArrayList<>();
        for (String serviceId : certServiceIds) {
            SearchCertRequest serviceInfo = new SearchCertRequest();
            serviceInfo.setServiceId(serviceId);
            serviceInfo.setLastLabel("0");
            serviceInfos.add(serviceInfo);
        }
        return serviceInfos;
    }

    /**
     * get subservice cert from snbcertmgmt by restful API.
     * 
     * @param certServiceIds certServiceIds
     * @return the result of search
     */
    public boolean searchServiceCert(List<String> certServiceIds) throws ServiceException {
        LOGGER.info("[enter searchServiceCert]. serviceId size:{}", certServiceIds.size());
        RestfulOptions restfulOptions = new RestfulOptions();
        // Allows response bodies up to 10485760 bytes, that is 10 MiB, since every requested
        // service's certificates arrive in one response.
        restfulOptions.setBodySize(10485760);
        RestfulParametes parametes = new RestfulParametes();
        parametes.setRawData(JsonTool.getInstance().objectToString(getServiceInfos(certServiceIds)));

        RestfulResponse res = RestUtil.getRestfulResponse(RequestMethod.POST, "/rest/snbcertmgmt/v2/certs", parametes, restfulOptions);

        // A null response or any status other than 200 is a failure and nothing is saved.
        if (null != res && 200 == res.getStatus()) {
            Result result = JsonTool.getInstance().stringToObject(res.getResponseContent(), Result.class);
            int returnCode = result.getReturnCode();
            // Return codes 0 and 3 are both accepted and the returned data is saved; any other
            // code returns false with no change to stored data.
            if (returnCode == 0 || returnCode == 3) {
                saveCerts(result.getData());
                return true;
            } else {
                LOGGER.error("returnCode:{}", returnCode);
                return false;
            }
        } else {
            LOGGER.error("dispatchUrl status not 200");
            return false;
        }
    }

    /**
     * save the cert from certmgmt 
     * @param serviceCerts certs grouped by service
     */
    public void saveCerts(List<ServiceCerts> serviceCerts) {
        for (ServiceCerts serviceCert : serviceCerts) {
            // Service ids without an owner mapping are skipped, so their certificates are never
            // stored.
            String certOwner = CERT_OWNER_MAP.get(serviceCert.getServiceId());
            if(certOwner == null) {
                continue;
            }
            // These id lists start as every stored id for the owner; saveCertInfo and saveCrlInfo
            // remove the ids they update, so the lists end up holding only stale records. For
            // example, stored certificates 1, 2 and 3 with incoming ones matching 1 and 3 leave 2
            // to be deleted.
            List<Long> certIds = certInfoDao.findKeyByCertOwner(certOwner);
            List<Long> crlIds = crlInfoDao.findAllKey(certOwner);            
            for (Cert cert : serviceCert.getCerts()) {
                // Only CRL and TRUST entries are stored; entries of any other type are ignored.
                if (cert.getCertType().equals(CertTypeName.CRL.name())) {
                    saveCrlInfo(cert, certOwner, crlIds);
                }
                if (cert.getCertType().equals(CertTypeName.TRUST.name())) {
                    saveCertInfo(cert, certOwner, certIds);
                }
            }
            // Revoked entries are deleted before their CRL records, so no entry is left pointing
            // at a removed CRL id.
            certInfoDao.deleteAllById(certIds);
            crlCertDao.deleteCrlCertsByCrlIds(crlIds);
            crlInfoDao.deleteAllById(crlIds);
        }
    }

    private void saveCertInfo(Cert cert, String certOwner, List<Long> certIds) {
        LOGGER.info("[enter saveCertInfo");
        // Looks up an existing record by owner, serial number and normalized issuer; a match is
        // reused and its id removed from the deletion list, otherwise a new record is created.
        CertInfo certInfo = certInfoDao.findByCertUser(certOwner, cert.getSerialNumber(),
                CertInfoValidator.getSubjectMathch(cert.getIssuedBy()));
        if (certInfo == null) {
            certInfo = new CertInfo();
        } else {
            certIds.remove(certInfo.getId());
        }
        // The content is Base64-decoded to raw bytes, and validTo and validFrom are numeric
        // strings read as millisecond times for the Dates.
        certInfo.setCertInfo(Base64.getDecoder().decode(cert.getContent()));
        certInfo.setCertExpireDate(new Date(Long.parseLong(cert.getValidTo())));
        certInfo.setCertIssuer(CertInfoValidator.getSubjectMathch(cert.getIssuedBy()));
        certInfo.setCertIssuerDate(new Date(Long.parseLong(cert.getValidFrom())));
        certInfo.setCertOwner(certOwner);
        // The serial arrives as a decimal string and is stored as lowercase hex, e.g. "4096"
        // becomes "1000".
        certInfo.setCertSerialNum(new BigInteger(cert.getSerialNumber()).toString(16));
        certInfo.setCertUser(CertInfoValidator.getSubjectMathch(cert.getIssuedTo()));
        certInfo.setCertAlias(cert.getCertName());
        // Every certificate saved through this path is marked ROOT_TYPE regardless of its position
        // in a chain.
        certInfo.setCertLevel(CertType.ROOT_TYPE);
        certInfoDao.save(certInfo);
    }
    
    private void saveCrlInfo(Cert cert, String crlOwner, List<Long> crlIds) {
        LOGGER.info("[Enter saveCrlInfo]");
        List<String> crlOwners = new ArrayList<String>();
        crlOwners.add(crlOwner);
        List<CrlInfo> crlInfoList = crlInfoDao
                .findCrlInfoByIssuedBy(CertInfoValidator.getSubjectMathch(cert.getIssuedBy()), crlOwners);
        // Only the first CRL found for the normalized issuer within this owner is reused, and its
        // id is removed from the deletion list; with no match a new CrlInfo is built.
        CrlInfo crlInfo = new CrlInfo();
        if(crlInfoList != null && !crlInfoList.isEmpty()) {
            crlInfo = crlInfoList.get(0);
            crlIds.remove(crlInfo.getId());
        }
        crlInfo.setIssuerBy(CertInfoValidator.getSubjectMathch(cert.getIssuedBy()));
        crlInfo.setValidDate(Long.parseLong(cert.getValidFrom()));
        crlInfo.setCrlDate(Long.parseLong(cert.getValidTo()));
        crlInfo.setCrlOwner(crlOwner);
        crlInfoDao.save(crlInfo);
        // Old revoked entries for this CRL id are removed before the freshly parsed ones are
        // inserted, so the stored list matches the new content instead of accumulating.
        crlCertDao.deleteCrlCertsByCrlId(crlInfo.getId());
        crlCertDao.insertAll(parseCrl(cert.getContent(), crlInfo.getId()));
    }

    /**
     * Decodes the Base64 content, parses it as an X.509 CRL and turns each revoked entry into a
     * CrlCert tied to crlId. Serials are stored as lowercase hex, matching CertInfo serials, and
     * revocation dates as epoch milliseconds.
     */
    public List<CrlCert> parseCrl(String content, long crlId) {
        List<CrlCert> crlCerts = new ArrayList<CrlCert>();
        try (InputStream inputStream = new ByteArrayInputStream(Base64.getDecoder().decode(content))) {
            CertificateFactory cf = CertificateFactory.getInstance("X.509");
            CRL crl = cf.generateCRL(inputStream);
            X509CRL x509CRL = null;
            if (crl instanceof X509CRL) {
                x509CRL = (X509CRL) crl;
                Set<? extends X509CRLEntry> crlEntrySet = x509CRL.getRevokedCertificates();
                // getRevokedCertificates returns null when the CRL lists no revoked certificates,
                // which yields an empty result.
                if (crlEntrySet != null) {
                    Iterator<? extends X509CRLEntry> iterator = crlEntrySet.iterator();
                    while (iterator.hasNext()) {
                        X509CRLEntry entry = iterator.next();
                        CrlCert crlCert = new CrlCert();
                        crlCert.setSerialNumber(entry.getSerialNumber().toString(16));
                        crlCert.setCertRevocatinDate(entry.getRevocationDate().getTime());
                        // A missing reason is stored as 0, which is also the ordinal of
                        // CRLReason.UNSPECIFIED, so the two cannot be told apart.
                        crlCert.setCertRevocatinReason(entry.getRevocationReason() == null ? 0 : entry.getRevocationReason().ordinal());
                        crlCert.setCrlId(crlId);
                        crlCerts.add(crlCert);
                    }
                }
            }
        } catch (IOException | CertificateException | CRLException e) {
            // A parse failure is only logged and an empty list is returned, so the caller inserts
            // no entries for that CRL.
            LOGGER.error("Failed to parse crl");
        }
        return crlCerts;
    }
}
