package com.huawei.cloudsop.trustwebsite.delegate;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.bsp.roa.common.HttpContext;
import com.huawei.cloudsop.trustwebsite.model.BaselineDetailSearchDto;
import com.huawei.cloudsop.trustwebsite.model.BaselineSearchDto;
import com.huawei.cloudsop.trustwebsite.model.DelBaselineDto;
import com.huawei.cloudsop.trustwebsite.model.NodeIdDto;
import com.huawei.cloudsop.trustwebsite.model.NodeSearchDto;
import com.huawei.cloudsop.trustwebsite.model.ObjectIdDto;
import com.huawei.cloudsop.trustwebsite.model.OperateBaselineResultDto;
import com.huawei.cloudsop.trustwebsite.model.QueryBaselineDetailDto;
import com.huawei.cloudsop.trustwebsite.model.SnapshotObjectDto;
import com.huawei.cloudsop.trustwebsite.model.SnapshotSearchDto;
import com.huawei.cloudsop.trustwebsite.model.UpdateSnapshotValueDto;

/**
 * 可信基准管理接口类
 */
public interface BaselineManagerDelegate {
    /**
     * 删除基准文件
     * @param context http上下文
     * @param delBaseline 是否删除基准文件参数
     * @return OperateBaselineResultDto 基准文件删除结果
     * @throws ServiceException
     */
    OperateBaselineResultDto deleteBaselineFiles(HttpContext context, DelBaselineDto delBaseline) throws ServiceException;

    /**
     * 查询基准文件详情
     * @param context http上下文
     * @param baselineSearch 基准文件列表查询参数
     * @return QueryBaselineDetailDto 基准文件详情信息
     * @throws ServiceException
     */
    QueryBaselineDetailDto searchBaselineDetail(HttpContext context, BaselineDetailSearchDto baselineSearch) throws ServiceException;

    /**
     * 新建节点快照
     * @param context http上下文
     * @param nodeId 节点id
     * @return String 响应包体
     * @throws ServiceException
     */
    String createNodeSnapshots(HttpContext context, NodeIdDto nodeId) throws ServiceException;

    /**
     * 新建对象快照
     * @param context http上下文
     * @param objectId 对象id
     * @return String 响应包体
     * @throws ServiceException
     */
    String createObjectSnapshots(HttpContext context, ObjectIdDto objectId) throws ServiceException;

    /**
     * 可信基准更新查询
     * @param context http上下文
     * @param baselineSearch 可信基准更新查询参数
     * @return String 可信基准更新查询响应包体
     * @throws ServiceException
     */
    String searchBaselineFiles(HttpContext context, BaselineSearchDto baselineSearch) throws ServiceException;

    /**
     * 查询快照节点列表
     * @param context http上下文
     * @param searchNode 待查询快照列表参数
     * @return String 快照列表
     * @throws ServiceException
     */
    String searchSnapshotNodes(HttpContext context, NodeSearchDto searchNode) throws ServiceException;

    /**
     * 查询快照对象详情
     * @param context http上下文
     * @param snapObject 待查询快照参数
     * @return String 快照对象查询结果
     * @throws ServiceException
     */
    String searchSnapshotObjects(HttpContext context, SnapshotObjectDto snapObject) throws ServiceException;

    /**
     * 查询快照对象列表
     * @param context http上下文
     * @param snapshot snapshot 待查询快照参数
     * @return String 快照对象列表
     * @throws ServiceException
     */
    String searchSnapshots(HttpContext context, SnapshotSearchDto snapshot) throws ServiceException;

    /**
     * 快照更新
     * @param context http上下文
     * @param list 快照对象
     * @return String 更新结果
     * @throws ServiceException
     */
    String updateSnapshotValue(HttpContext context, UpdateSnapshotValueDto list) throws ServiceException;
}
