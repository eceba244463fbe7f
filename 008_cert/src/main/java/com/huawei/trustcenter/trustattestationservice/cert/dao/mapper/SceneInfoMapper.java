/*
 * MyBatis mapper interface with one read and one write of the scene string.
 */
package com.huawei.trustcenter.trustattestationservice.cert.dao.mapper;

public interface SceneInfoMapper {

    String findScene();

    void updateScene(String scene);
}
