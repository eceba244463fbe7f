/*
 * Spring component that stores and removes the certificate entries belonging to revocation lists.
 * It fetches a CrlCertMapper from the inherited getMapper on each call, and its batch methods
 * return early on null or empty lists so the mapper is only given non-empty input.
 */
package com.huawei.trustcenter.trustattestationservice.cert.dao;

import com.huawei.trustcenter.trustattestationservice.cert.dao.mapper.CrlCertMapper;
import com.huawei.trustcenter.trustattestationservice.cert.model.CrlCert;
import com.huawei.trustcenter.trustattestationservice.utils.dao.AbstractDao;

import java.util.List;

import org.springframework.stereotype.Component;

@Component
public class CrlCertDao extends AbstractDao {

    public void insertAll(List<CrlCert> crlCerts) {
        // Skips the mapper entirely for a null or empty batch.
        if (crlCerts == null || crlCerts.isEmpty()) {
            return;
        }

        CrlCertMapper crlCertMapper = (CrlCertMapper) getMapper(
                CrlCertMapper.class);
        crlCertMapper.insertAll(crlCerts);
    }

    /**
     * Looks up one entry by serial number restricted to the given revocation-list ids, which the
     * mapper receives under the name list.
     */
    public CrlCert getCrlCertBySrialNum(List<Long> crlId, String serialNum) {
        CrlCertMapper crlCertMapper = (CrlCertMapper) getMapper(
                CrlCertMapper.class);
        return crlCertMapper.getCrlCertBySrialNum(crlId, serialNum);
    }

    /**
     * Takes a single id with no guard, unlike the list version below.
     */
    public void deleteCrlCertsByCrlId(long crlId) {
        CrlCertMapper crlCertMapper = (CrlCertMapper) getMapper(
                CrlCertMapper.class);
        crlCertMapper.deleteCrlCertsByCrlId(crlId);
    }

    public void deleteCrlCertsByCrlIds(List<Long> crlIds) {
        if (crlIds == null || crlIds.isEmpty()) {
            return;
        }

        CrlCertMapper crlCertMapper = (CrlCertMapper) getMapper(
                CrlCertMapper.class);
        crlCertMapper.deleteCrlCertsByCrlIds(crlIds);
    }
}
