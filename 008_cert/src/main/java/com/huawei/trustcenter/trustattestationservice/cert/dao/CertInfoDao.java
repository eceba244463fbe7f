/*
 * Spring component giving certificate records lookup by owner, alias, issuer and type, plus
 * paging, saving and deletion. Every method fetches a CertInfoMapper from the inherited getMapper
 * and delegates to it. The DAO adds logic in three places: it turns a CertType into its ordinal,
 * it picks insert or update from the id, and it flattens CertInfo lists into id lists for
 * deletion.
 */
package com.huawei.trustcenter.trustattestationservice.cert.dao;

import com.huawei.trustcenter.trustattestationservice.cert.dao.mapper.CertInfoMapper;
import com.huawei.trustcenter.trustattestationservice.cert.dto.CertType;
import com.huawei.trustcenter.trustattestationservice.cert.model.CertInfo;
import com.huawei.trustcenter.trustattestationservice.utils.dao.AbstractDao;

import java.util.ArrayList;
import java.util.List;

import org.apache.ibatis.annotations.Param;
import org.springframework.stereotype.Component;

@Component
public class CertInfoDao extends AbstractDao {

    public List<CertInfo> findByCertOwner(String owner) {
        CertInfoMapper certInfoMapper = (CertInfoMapper) getMapper(
                CertInfoMapper.class);

        return certInfoMapper.findByCertOwner(owner);
    }

    public List<CertInfo> findByCertAlias(String certAlias) {
        CertInfoMapper certInfoMapper = (CertInfoMapper) getMapper(
                CertInfoMapper.class);

        return certInfoMapper.findByCertAlias(certAlias);
    }

    /**
     * The mapper receives certType.ordinal() as certLevel, so reordering CertType constants
     * changes which stored rows match; a null certType throws NullPointerException here.
     */
    public List<String> findCertByOwnerAndType(String owner, CertType certType) {
        CertInfoMapper certInfoMapper = (CertInfoMapper) getMapper(
                CertInfoMapper.class);

        return certInfoMapper.findCertByOwnerAndType(owner, certType.ordinal());
    }

    /**
     * Unlike findCertByOwnerAndType, certType arrives as a raw int and is passed on as certLevel,
     * together with pageIndex and pageSize, all unchanged.
     */
    public List<String> findCertByOwnerAndTypePage(String owner, int certType, int pageIndex, int pageSize) {
        CertInfoMapper certInfoMapper = (CertInfoMapper) getMapper(
                CertInfoMapper.class);

        return certInfoMapper.findCertByOwnerAndTypePage(owner, certType, pageIndex, pageSize);
    }

    /**
     * Matches a certificate by owner, serial number and issuer together and returns a single
     * CertInfo.
     */
    public CertInfo findByCertUser(String owner, String certSerialNum,  String certIssuer) {
        CertInfoMapper certInfoMapper = (CertInfoMapper) getMapper(
                CertInfoMapper.class);

        return certInfoMapper.findByCertUser(owner, certSerialNum, certIssuer);
    }

    /**
     * Argument order is issuer first, then owner, the reverse of most other methods in this class.
     */
    public List<CertInfo> findSuperiorCertByCertIssuer(String certIssuer,
            String owner) {
        CertInfoMapper certInfoMapper = (CertInfoMapper) getMapper(
                CertInfoMapper.class);

        return certInfoMapper.findSuperiorCertByCertIssuer(certIssuer, owner);
    }

    public List<String> findCertAliasByCertNum(String owner) {
        CertInfoMapper certInfoMapper = (CertInfoMapper) getMapper(
                CertInfoMapper.class);

        return certInfoMapper.findCertAliasByCertNum(owner);
    }

    public List<CertInfo> findAll() {
        CertInfoMapper certInfoMapper = (CertInfoMapper) getMapper(
                CertInfoMapper.class);

        return certInfoMapper.findAll();
    }

    public List<Long> findKeyByCertOwner(String certOwner) {
        CertInfoMapper certInfoMapper = (CertInfoMapper) getMapper(
                CertInfoMapper.class);

        return certInfoMapper.findKeyByCertOwner(certOwner);
    }

    public void save(CertInfo certInfo) {
        CertInfoMapper certInfoMapper = (CertInfoMapper) getMapper(
                CertInfoMapper.class);

        // An id of null or 0 marks a new record, e.g. id 0 goes to insert and id 42 goes to
        // update.
        if (certInfo.getId() == null || certInfo.getId() == 0) {
            certInfoMapper.insert(certInfo);
        }
        else {
            certInfoMapper.update(certInfo);
        }
    }

    /**
     * Collects each entry's id in list order and hands that list to the mapper's deleteAll; a null
     * list throws NullPointerException from the loop.
     */
    public void deleteAll(@Param("certIDs") List<CertInfo> certInfoList) {
        CertInfoMapper certInfoMapper = (CertInfoMapper) getMapper(
                CertInfoMapper.class);
        List<Long> certIDs = new ArrayList<>();
        for (CertInfo certInfo : certInfoList) {
            certIDs.add(certInfo.getId());
        }
        certInfoMapper.deleteAll(certIDs);
    }

    public void deleteAllById(List<Long> certIDs){
        // Returning early keeps a null or empty id list from ever reaching the mapper.
        if (certIDs == null || certIDs.isEmpty()) {
            return;
        }

        CertInfoMapper certInfoMapper = (CertInfoMapper) getMapper(
                CertInfoMapper.class);
        certInfoMapper.deleteAll(certIDs);
    }

    public void delete(CertInfo certInfo) {
        CertInfoMapper certInfoMapper = (CertInfoMapper) getMapper(
                CertInfoMapper.class);

        // Deletes by id only; the rest of certInfo is not read.
        certInfoMapper.delete(certInfo.getId());
    }

    public List<String> findAliasBySize(int size) {
        CertInfoMapper certInfoMapper = (CertInfoMapper) getMapper(
                CertInfoMapper.class);

        return certInfoMapper.findAliasBySize(size);
    }
}
