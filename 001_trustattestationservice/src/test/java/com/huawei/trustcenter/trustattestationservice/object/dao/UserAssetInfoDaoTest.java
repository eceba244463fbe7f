/*
 * Saves 1200 user-asset relations through UserAssetInfoDao.batchSave. It then deletes the first
 * 700 by the ids the save put on each object. Finally it checks that exactly the other 500 remain
 * for the user.
 */
package com.huawei.trustcenter.trustattestationservice.object.dao;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;

import com.huawei.cloudsop.trustattestationservice.config.DatabaseContext;
import com.huawei.trustcenter.trustattestationservice.object.model.UserAsset;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.jupiter.api.Test;
import org.springframework.context.annotation.AnnotationConfigApplicationContext;

/**
 * The user-asset relations that UserAssetRefresher adds in batches and later deletes by the ids it cached.
 */
class UserAssetInfoDaoTest {
    @Test
    void relationsSavedInBatchesGetTheirIdsAndAreDeletedByThem() {
        // try-with-resources closes the context even when an assertion fails.
        try (AnnotationConfigApplicationContext context = DatabaseContext.open(UserAssetInfoDao.class)) {
            UserAssetInfoDao userAssetInfoDao = context.getBean(UserAssetInfoDao.class);
            List<UserAsset> assets = new ArrayList<>();
            for (int i = 0; i < 1200; i++) {
                UserAsset asset = new UserAsset();
                asset.setUserName("alice");
                asset.setAssetId("asset-" + i);
                asset.setCreateTime(i);
                assets.add(asset);
            }
            assertEquals(1200, userAssetInfoDao.batchSave(assets));
            // Each object must carry its generated id after the save. The asset id serves as the
            // failure message, naming the asset that has no id.
            assets.forEach(asset -> assertNotNull(asset.getId(), asset.getAssetId()));

            List<Long> stale = assets.subList(0, 700).stream().map(UserAsset::getId).collect(Collectors.toList());
            userAssetInfoDao.batchDelete(stale);

            List<UserAsset> left = userAssetInfoDao.findAssetIdByUserName("alice");
            assertEquals(500, left.size());
            // Both sides are sorted, since the order findAssetIdByUserName returns is not part of
            // the check.
            assertEquals(assets.subList(700, 1200).stream().map(UserAsset::getAssetId).sorted()
                .collect(Collectors.toList()), left.stream().map(UserAsset::getAssetId).sorted()
                .collect(Collectors.toList()));
        }
    }
}
