/*
 * Declares the queries behind PcrComInfoDao. Methods with several arguments mark each one with
 * @Param so the mapped statement can refer to it by that name.
 */
package com.huawei.trustcenter.trustattestationservice.pcrcom.dao.mapper;

import com.huawei.trustcenter.trustattestationservice.pcrcom.dto.PcrComName;
import com.huawei.trustcenter.trustattestationservice.pcrcom.model.PcrComInfo;

import java.util.List;

import org.apache.ibatis.annotations.Param;

public interface PcrComInfoMapper {
    List<PcrComName> getAllPcrNames();

    PcrComInfo findByPcrComName(String pcrComName);

    Long count();

    PcrComInfo findById(Long id);

    void delete(Long id);

    Integer insertPcrComInfo(PcrComInfo pcrComInfo);

    /**
     * Description: 根据不可修改项查询pcr组件信息
     * @param id 待查询的pcr组件id
     * @param pcrComName 待查询的pcr组件名称
     * @param objectType 网络设备型号
     * @return 待查询的pcr组件信息
     */
    PcrComInfo findByPcrInfoUnmodifiableItem(@Param("id") Long id,
                                             @Param("pcrComName") String pcrComName,
                                             @Param("objectType") Long objectType);

    List<PcrComInfo> findByObjectType(@Param("objectType") Long objectType);

    List<PcrComInfo> findByNmsType(@Param("nmsType") Long nmsType);

    /**
     * Description: 查询特定型号的PCR组件信息
     * @param objectType 网络设备型号
     * @param pcrComDefault pcr组件默认标志
     * @return  specific pcr info
     */
    List<PcrComInfo> findSpecificPcrByObjectType(@Param("objectType") Long objectType,
                                                 @Param("pcrComDefault") boolean pcrComDefault);

    List<PcrComName> getAllPcrNamesWithPcrSource(int pcrSource);
}
