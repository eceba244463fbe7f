package com.huawei.trustcenter.trustattestationservice.object.dao.mapper;

import com.huawei.trustcenter.trustattestationservice.object.model.UserAsset;
import com.huawei.trustcenter.trustattestationservice.utils.dao.Mapper;

import java.util.List;

/**
 * UserAssetInfoMapper
 *
 */
public interface UserAssetInfoMapper extends Mapper<UserAsset, Long> {
    /**
     * findAssetByUserName
     *
     * @param userName userName
     * @return List<UserAsset>
     */
    List<UserAsset> findAssetByUserName(String userName);
}
