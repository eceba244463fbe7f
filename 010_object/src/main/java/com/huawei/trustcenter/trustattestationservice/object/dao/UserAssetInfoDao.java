/*
 * Spring component giving data access to UserAsset records keyed by Long. Both methods obtain a
 * UserAssetInfoMapper through the inherited getMapper(Class) and delegate to it.
 */
package com.huawei.trustcenter.trustattestationservice.object.dao;

import com.huawei.trustcenter.trustattestationservice.object.dao.mapper.UserAssetInfoMapper;
import com.huawei.trustcenter.trustattestationservice.object.model.UserAsset;
import com.huawei.trustcenter.trustattestationservice.utils.dao.AbstractBaseDao;
import com.huawei.trustcenter.trustattestationservice.utils.dao.Mapper;

import java.util.List;

import org.springframework.stereotype.Component;

/**
 * UserAssetInfoDao
 *
 */
@Component
public class UserAssetInfoDao extends AbstractBaseDao<UserAsset, Long> {
    @Override
    public Mapper<UserAsset, Long> getMapper() {
        // UserAssetInfoMapper extends Mapper<UserAsset, Long>, so it fits this return type
        // directly.
        return getMapper(UserAssetInfoMapper.class);
    }

    /**
     * findAssetIdByUserName
     *
     * @param userName userName
     * @return List<UserAsset>
     */
    public List<UserAsset> findAssetIdByUserName(String userName) {
        // Takes the typed mapper rather than calling getMapper(), so findAssetByUserName is
        // reachable without a cast. The result is whole UserAsset rows.
        UserAssetInfoMapper userAssetInfoMapper = getMapper(UserAssetInfoMapper.class);
        return userAssetInfoMapper.findAssetByUserName(userName);
    }
}
