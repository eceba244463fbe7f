/*
 * Spring component that reads and replaces a scene string through SceneInfoMapper. Neither method
 * takes a key or id, so callers share whatever single value the mapper resolves.
 */
package com.huawei.trustcenter.trustattestationservice.cert.dao;

import com.huawei.trustcenter.trustattestationservice.cert.dao.mapper.SceneInfoMapper;
import com.huawei.trustcenter.trustattestationservice.utils.dao.AbstractDao;

import org.springframework.stereotype.Component;

@Component
public class SceneInfoDao extends AbstractDao {

    public String findScene() {
        SceneInfoMapper sceneInfoMapper = (SceneInfoMapper) getMapper(SceneInfoMapper.class);
        return sceneInfoMapper.findScene();
    }

    public void updateScene(String scene) {
        // Passes scene unchanged; the method returns nothing to confirm the update.
        SceneInfoMapper sceneInfoMapper = (SceneInfoMapper) getMapper(SceneInfoMapper.class);
        sceneInfoMapper.updateScene(scene);
    }
}
