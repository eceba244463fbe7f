package com.huawei.cloudsop.trustwebsite.delegate;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.bsp.roa.common.HttpContext;
import com.huawei.cloudsop.trustwebsite.model.AutoSyncTimeDto;
import com.huawei.cloudsop.trustwebsite.model.BoardSearchDto;
import com.huawei.cloudsop.trustwebsite.model.ObjectDetailSearchDto;
import com.huawei.cloudsop.trustwebsite.model.ObjectSearchDto;
import com.huawei.cloudsop.trustwebsite.model.OperateObjectResultDto;
import com.huawei.cloudsop.trustwebsite.model.QueryBoardDto;
import com.huawei.cloudsop.trustwebsite.model.SynchronizeDataDto;
import com.huawei.cloudsop.trustwebsite.model.UpdateTrustPolicyDto;

/**
 * 远程证明对象接口类
 */
public interface ObjectManagerDelegate {
    /**
     * 更新远程证明对象的信任策略
     * @param context http上下文
     * @param trustPolicy 待更新远程证明对象
     * @return OperateObjectResultDto 更新远程证明对象信任策略结果
     * @throws ServiceException
     */
    OperateObjectResultDto updateTrustPolicy(HttpContext context, UpdateTrustPolicyDto trustPolicy) throws ServiceException;

    /**
     * 查询槽位信息
     * @param context http上下文
     * @param search  待查询槽位信息关键词
     * @return QueryBoardDto  槽位信息列表
     * @throws ServiceException
     */
    QueryBoardDto searchBoards(HttpContext context, BoardSearchDto search) throws ServiceException;

    /**
     * 查询远程证明对象详情
     * @param context http上下文
     * @param detail 远程证明对象查询关键词
     * @return String 远程证明对象详情
     * @throws ServiceException
     */
    String searchObjectDetail(HttpContext context, ObjectDetailSearchDto detail) throws ServiceException;

    /**
     * 获取远程证明对象列表
     * @param context http上下文
     * @param objectSearch 待查询远程证明对象的关键词
     * @return String 远程证明对象列表
     * @throws ServiceException
     */
    String searchObjects(HttpContext context, ObjectSearchDto objectSearch) throws ServiceException;

    /**
     * 手动同步对象数据
     * @param context http上下文
     * @param syncData 同步对象唯一id
     * @return String 结果
     * @throws ServiceException
     */
    String synchronizeData(HttpContext context, SynchronizeDataDto syncData) throws ServiceException;

    /**
     * Queries the automatic sync time setting for remote attestation objects. It takes no search
     * parameters, so everything it needs comes from the HTTP context. Unlike searchObjects and
     * synchronizeData, which return the raw response body as a String, it returns a typed
     * AutoSyncTimeDto.
     */
    AutoSyncTimeDto queryAutoSyncTime(HttpContext context) throws ServiceException;
}
