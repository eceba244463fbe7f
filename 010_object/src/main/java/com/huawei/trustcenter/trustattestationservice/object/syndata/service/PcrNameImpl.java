/*
 * Resolves the display name of a PCR component for an object, and loads the candidate component
 * list for an object type. The name lookup classifies the object as "with patch" when it has a
 * patch or module version, then returns the first list entry that either matches that
 * classification or ignores it. The name comes in Chinese when the OSS locale language is "zh" and
 * in English otherwise.
 */
package com.huawei.trustcenter.trustattestationservice.object.syndata.service;

import com.huawei.bsp.deploy.util.DefaultEnvUtil;
import com.huawei.trustcenter.trustattestationservice.object.model.ObjectInfo;
import com.huawei.trustcenter.trustattestationservice.pcrcom.dao.PcrComInfoDao;
import com.huawei.trustcenter.trustattestationservice.pcrcom.model.PcrComInfo;
import com.huawei.trustcenter.trustattestationservice.utils.constant.ObjectType;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.util.StringUtils;

/**
 * 获取pcr名称服务
 */
@Service
public class PcrNameImpl implements PcrNameInterface {
    /**
     * These three values are compared against PcrComInfo.getPcrWithPatch.
     */
    private static final int PCR_NO_PATCH = 0; // 不带补丁

    private static final int PCR_WITH_PATCH = 1; // 带补丁

    private static final int PCR_NO_DISTINCTION = 2; // 不区分带补丁和不带补丁

    @Autowired
    private PcrComInfoDao pcrComInfoDao;

    /**
     * 获取pcrCom名称
     *
     * @param data           object信息
     * @param pcrComInfoList pcr软件信息列表
     * @return pcrCom名称
     */
    @Override
    public String getPcrNameByObjectType(ObjectInfo data, List<PcrComInfo> pcrComInfoList) {
        int netElementPatch = PCR_NO_PATCH;
        if (!StringUtils.isEmpty(data.getPatchVersion()) || !StringUtils.isEmpty(data.getModuleVersion())) {
            netElementPatch = PCR_WITH_PATCH;
        }
        String locLau = DefaultEnvUtil.getOssLocale().getLanguage();
        // List order decides the result. For an object with module version "V1" and entries
        // flagged 0 then 1, the first entry is skipped and the second is returned, but an earlier
        // entry flagged 2 would win.
        for (PcrComInfo pcrComInfo : pcrComInfoList) {
            int pcrWithPatch = pcrComInfo.getPcrWithPatch();
            if (pcrWithPatch == PCR_NO_DISTINCTION) {
                return getPcrNameByLocLau(pcrComInfo, locLau);
            }
            if (pcrWithPatch == netElementPatch) {
                return getPcrNameByLocLau(pcrComInfo, locLau);
            }
        }
        // An empty list, or one with no matching entry, gives an empty name rather than null.
        return "";
    }

    /**
     * 查询PcrCom信息
     *
     * @param objectType 对象类型
     * @return PcrCom实体类集合
     */
    @Override
    public List<PcrComInfo> findPcrComInfoList(ObjectType objectType) {
        // The enum ordinal is used as the stored type key, so reordering ObjectType constants
        // changes which rows this query returns.
        return pcrComInfoDao.findSpecificPcrByObjectType((long) objectType.ordinal(), true);
    }

    private String getPcrNameByLocLau(PcrComInfo pcrComInfo, String locLau) {
        if ("zh".equals(locLau)) {
            return pcrComInfo.getPcrComZhName();
        } else {
            return pcrComInfo.getPcrComEnName();
        }
    }
}
