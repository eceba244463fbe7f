/*
 * Exposes the stored scene value read through SceneInfoDao, the same value CertUpgradeOpration
 * checks and advances.
 */
package com.huawei.trustcenter.trustattestationservice.cert.service;

import com.huawei.trustcenter.trustattestationservice.cert.dao.SceneInfoDao;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class SceneInfoService {
    @Autowired
    private SceneInfoDao sceneInfoDao;

    public String getScene() {
        return sceneInfoDao.findScene();
    }
}
