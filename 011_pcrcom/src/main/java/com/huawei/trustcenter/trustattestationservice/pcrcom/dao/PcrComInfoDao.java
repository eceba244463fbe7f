/*
 * Looks up, inserts and deletes PcrComInfo records through the mapper from the inherited
 * getMapper, and adds two derived queries on top. getPcrNamesWithPcrSource passes the enum as its
 * ordinal and folds both name fields of each row into one list without duplicates.
 * findByPcrComNameAndPcrSource reuses findByPcrComName and filters the loaded detail set in
 * memory.
 */
package com.huawei.trustcenter.trustattestationservice.pcrcom.dao;

import com.huawei.trustcenter.trustattestationservice.pcrcom.dao.mapper.PcrComInfoMapper;
import com.huawei.trustcenter.trustattestationservice.pcrcom.dto.PcrComName;
import com.huawei.trustcenter.trustattestationservice.pcrcom.model.PcrComDetail;
import com.huawei.trustcenter.trustattestationservice.pcrcom.model.PcrComInfo;
import com.huawei.trustcenter.trustattestationservice.utils.constant.PcrSourceType;
import com.huawei.trustcenter.trustattestationservice.utils.dao.AbstractDao;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.springframework.stereotype.Component;

@Component
public class PcrComInfoDao extends AbstractDao {
    public PcrComInfo findById(Long id) {
        PcrComInfoMapper pcrComInfoMapper = getMapper(PcrComInfoMapper.class);
        return pcrComInfoMapper.findById(id);
    }

    /**
     * Returns whatever Integer the mapper's insertPcrComInfo yields, unchanged.
     */
    public Integer insert(PcrComInfo pcrComInfo) {
        PcrComInfoMapper pcrComInfoMapper = getMapper(PcrComInfoMapper.class);
        return pcrComInfoMapper.insertPcrComInfo(pcrComInfo);
    }

    /**
     * Only the id of the given entity reaches the mapper, so its other fields do not affect which
     * row is deleted.
     */
    public void delete(PcrComInfo pcrComInfo) {
        PcrComInfoMapper pcrComInfoMapper = getMapper(PcrComInfoMapper.class);
        pcrComInfoMapper.delete(pcrComInfo.getId());
    }

    public List<PcrComName> getAllPcrNames() {
        PcrComInfoMapper pcrComInfoMapper = getMapper(PcrComInfoMapper.class);
        return pcrComInfoMapper.getAllPcrNames();
    }

    /**
     * Description: 根据不可修改项查询pcr组件信息
     * @param id pcr组件id
     * @param pcrComName pcr组件名称
     * @param objectType 网络设备型号
     * @return  匹配的pcr组件信息
     */
    public PcrComInfo findByPcrInfoUnmodifiableItem(Long id, String pcrComName, Long objectType) {
        PcrComInfoMapper pcrComInfoMapper = getMapper(PcrComInfoMapper.class);
        return pcrComInfoMapper.findByPcrInfoUnmodifiableItem(id, pcrComName, objectType);
    }

    public List<PcrComInfo> findByObjectType(Long objectType) {
        PcrComInfoMapper pcrComInfoMapper = getMapper(PcrComInfoMapper.class);
        return pcrComInfoMapper.findByObjectType(objectType);
    }

    public List<PcrComInfo> findByNmsType(Long nmsType) {
        PcrComInfoMapper pcrComInfoMapper = getMapper(PcrComInfoMapper.class);
        return pcrComInfoMapper.findByNmsType(nmsType);
    }

    /**
     * Description: 查询特定型号的PCR组件信息
     * @param objectType 网络设备型号
     * @param pcrComDefault pcr组件默认标志
     * @return  specific pcr info
     */
    public List<PcrComInfo> findSpecificPcrByObjectType(Long objectType, boolean pcrComDefault) {
        PcrComInfoMapper pcrComInfoMapper = getMapper(PcrComInfoMapper.class);
        return pcrComInfoMapper.findSpecificPcrByObjectType(objectType, pcrComDefault);
    }

    public PcrComInfo findByPcrComName(String pcrComName) {
        PcrComInfoMapper pcrComInfoMapper = getMapper(PcrComInfoMapper.class);
        return pcrComInfoMapper.findByPcrComName(pcrComName);
    }

    /**
    * @title  getPcrNamesWithPcrSource
    * @description 根据pcr分量来源获取pcr分量名字列表
    * @param pcrSource pcr分量来源
    * @return java.util.List<java.lang.String> pcr分量名字列表
    */
    public List<String> getPcrNamesWithPcrSource(PcrSourceType pcrSource) {
        PcrComInfoMapper pcrComInfoMapper = getMapper(PcrComInfoMapper.class);
        // The enum is sent as its ordinal, so the number depends on the declaration order of
        // PcrSourceType. Reordering its constants changes the value passed to the query.
        List<PcrComName> pcrComNameList = pcrComInfoMapper.getAllPcrNamesWithPcrSource(pcrSource.ordinal());
        // The set merges both name fields of every row and drops repeats. Rows with names (A, X)
        // and (A, Y) yield three names, not four. The returned list follows the HashSet iteration
        // order, which is not fixed.
        Set<String> pcrNameSet = new HashSet<>();
        for (PcrComName pcrComName : pcrComNameList) {
            pcrNameSet.add(pcrComName.getPcrComEnName());
            pcrNameSet.add(pcrComName.getPcrComZhName());
        }
        return new ArrayList<>(pcrNameSet);
    }

    /**
     * Description: 根据pcr组件名称和分量来源获取pcr分量索引信息
     * @param pcrComName pcr组件名称
     * @param sourceType pcr分量来源
     * @return pcr分量索引set
     */
    public Set<Integer> findByPcrComNameAndPcrSource(String pcrComName, PcrSourceType sourceType) {
        Set<Integer> pcrIndexSet = new HashSet<>();
        PcrComInfo pcrComInfo = findByPcrComName(pcrComName);
        // An unknown name yields an empty, mutable set instead of null, so callers can iterate the
        // result without a null check.
        if (pcrComInfo == null) {
            return pcrIndexSet;
        }
        Set<PcrComDetail> pcrComInfoSet = pcrComInfo.getPcrComDetailSet();
        for (PcrComDetail pcrComDetail : pcrComInfoSet) {
            // Enum constants are compared by identity, which is exact for enums. For example,
            // details with indexes 0, 2 and 2 under the matching source give the set {0, 2}.
            if (pcrComDetail.getPcrSource() == sourceType) {
                pcrIndexSet.add(pcrComDetail.getPcrIndex());
            }
        }
        return pcrIndexSet;
    }
}
