/*
 * Spring component for revocation-list header records. save picks insert or update from the id,
 * the finders delegate to CrlInfoMapper fetched from the inherited getMapper, and batch deletion
 * is skipped for null or empty id lists.
 */
package com.huawei.trustcenter.trustattestationservice.cert.dao;

import com.huawei.trustcenter.trustattestationservice.cert.dao.mapper.CrlInfoMapper;
import com.huawei.trustcenter.trustattestationservice.cert.model.CrlInfo;
import com.huawei.trustcenter.trustattestationservice.utils.dao.AbstractDao;

import java.util.List;

import org.springframework.stereotype.Component;

@Component
public class CrlInfoDao extends AbstractDao {

    public void save(CrlInfo crlInfo) {
        CrlInfoMapper crlInfoMapper = (CrlInfoMapper) getMapper(CrlInfoMapper.class);
        // An id of 0 marks a new record and is inserted; any other id, e.g. 7, is updated in
        // place.
        if (crlInfo.getId() == 0) {
            crlInfoMapper.insert(crlInfo);
        } else {
            crlInfoMapper.update(crlInfo);
        }
    }

    /**
     * Returns only the key values for the owner, not full records.
     */
    public List<Long> findAllKey(String certOwner) {
        CrlInfoMapper crlInfoMapper = (CrlInfoMapper) getMapper(
                CrlInfoMapper.class);

        return crlInfoMapper.findAllKey(certOwner);
    }

    /**
     * Filters by issuer and a list of owners, which the mapper receives under the name list.
     */
    public List<CrlInfo> findCrlInfoByIssuedBy(String issuedBy, List<String> crlOwner) {
        CrlInfoMapper crlInfoMapper = (CrlInfoMapper) getMapper(
                CrlInfoMapper.class);

        return crlInfoMapper.findCrlInfoByIssuedBy(issuedBy, crlOwner);
    }

    public void deleteAllById(List<Long> crlIds) {
        // Returning early keeps a null or empty id list from reaching the mapper.
        if (crlIds == null || crlIds.isEmpty()) {
            return;
        }

        CrlInfoMapper crlInfoMapper = (CrlInfoMapper) getMapper(CrlInfoMapper.class);
        crlInfoMapper.deleteAllById(crlIds);
    }
}
