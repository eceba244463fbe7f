/*
 * MyBatis mapper interface for certificate records, called through CertInfoDao. Methods with more
 * than one argument name each one with @Param so SQL can refer to it by that name; single-argument
 * methods pass their value without a name.
 */
package com.huawei.trustcenter.trustattestationservice.cert.dao.mapper;

import com.huawei.trustcenter.trustattestationservice.cert.model.CertInfo;

import java.util.List;

import org.apache.ibatis.annotations.Param;

public interface CertInfoMapper {

    List<CertInfo> findByCertOwner(String owner);

    List<CertInfo> findByCertAlias(String certAlias);

    /**
     * certLevel receives the CertType ordinal from CertInfoDao.findCertByOwnerAndType.
     */
    List<String> findCertByOwnerAndType(@Param("certOwner") String owner, @Param("certLevel") int certLevel);

    /**
     * pageIndex and pageSize come straight from the caller without any range check in the DAO.
     */
    List<String> findCertByOwnerAndTypePage(@Param("certOwner") String owner, @Param("certLevel") int certLevel,
            @Param("pageIndex") int pageIndex,  @Param("pageSize") int pageSize);

    CertInfo findByCertUser(@Param("certOwner") String owner, @Param("certSerialNum") String certSerialNum,
            @Param("certIssuer") String certIssuer);

    List<CertInfo> findSuperiorCertByCertIssuer(
            @Param("certIssuer") String certIssuer,
            @Param("certOwner") String certOwner);

    List<String> findCertAliasByCertNum(String owner);

    /**
     * The alias list is bound under the name certAlias, alongside serial number and issuer.
     */
    CertInfo findCertInfoByCertUser(@Param("certSerialNum") String certSerialNum,
            @Param("certIssuer") String certIssuer,
            @Param("certAlias") List<String> certAliasList);

    List<CertInfo> findAll();

    List<Long> findKeyByCertOwner(@Param("certOwner") String certOwner);

    /**
     * Declared to return an Integer, which CertInfoDao.save ignores.
     */
    Integer insert(CertInfo certInfo);

    void update(CertInfo certInfo);

    void deleteAll(List<Long> certIDs);

    void delete(Long certId);

    List<String> findAliasBySize(int size);
}
