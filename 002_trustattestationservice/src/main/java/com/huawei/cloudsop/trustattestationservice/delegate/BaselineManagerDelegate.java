package com.huawei.cloudsop.trustattestationservice.delegate;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.bsp.roa.common.HttpContext;
import com.huawei.cloudsop.trustattestationservice.model.BaselineDetailSearchDto;
import com.huawei.cloudsop.trustattestationservice.model.BaselineSearchDto;
import com.huawei.cloudsop.trustattestationservice.model.DelBaselineDto;
import com.huawei.cloudsop.trustattestationservice.model.NodeIdDto;
import com.huawei.cloudsop.trustattestationservice.model.NodeSearchDto;
import com.huawei.cloudsop.trustattestationservice.model.ObjectIdDto;
import com.huawei.cloudsop.trustattestationservice.model.SnapshotObjectDto;
import com.huawei.cloudsop.trustattestationservice.model.SnapshotSearchDto;
import com.huawei.cloudsop.trustattestationservice.model.UpdateSnapshotValueDto;

/**
 * BaselineManagerDelegate 代理类
 *
 * 基线管理
 */

public interface BaselineManagerDelegate {
    /**
     * 基线查询（分页）
     *
     * @param context http请求
     * @param baselineSearchDto 基线查询条件
     * @return 基线分页结果
     * @throws ServiceException 业务异常
     */
    String searchBaselines(HttpContext context, BaselineSearchDto baselineSearchDto) throws ServiceException;

    /**
     * 基线详情查询（分页）
     *
     * @param context http请求
     * @param baselineDetailSearchDto 基线详情查询条件
     * @return 基线详情查询结果
     * @throws ServiceException 业务异常
     */
    String searchBaselineDetailByPage(HttpContext context, BaselineDetailSearchDto baselineDetailSearchDto) throws ServiceException;

    /**
     * 删除基线
     *
     * @param context http请求
     * @param baselineIds 基线Ids
     * @return 基线删除结果
     * @throws ServiceException 业务异常
     */
    String deleteBaselines(HttpContext context, DelBaselineDto baselineIds) throws ServiceException;

    /**
     * 搜索可创建快照的节点
     *
     * @param context http请求
     * @param nodeSearchDto 节点快照查询条件
     * @return 节点快照内容
     * @throws ServiceException 业务异常
     */
    String searchSnapshotNodes(HttpContext context, NodeSearchDto nodeSearchDto) throws ServiceException;

    /**
     * 查询快照节点下的对象
     *
     * @param context  http请求
     * @param nodeIdDto 快照节点
     * @return 节点下的对象内容
     * @throws ServiceException 业务异常
     */
    String searchSnapshotObjects(HttpContext context, SnapshotObjectDto nodeIdDto) throws ServiceException;

    /**
     * 快照查询
     *
     * @param context  http请求
     * @param snapshotSearchDto 快照查询条件
     * @return 快照查询结果
     * @throws ServiceException 业务异常
     */
    String searchSnapshots(HttpContext context, SnapshotSearchDto snapshotSearchDto) throws ServiceException;

    /**
     * 创建基线_节点
     *
     * @param context  http请求
     * @param nodeIdDto 节点Id
     * @return 创建节点基线结果
     * @throws ServiceException 业务异常
     */
    String createNodeSnapshots(HttpContext context, NodeIdDto nodeIdDto) throws ServiceException;

    /**
     * 创建基线_对象
     *
     * @param context  http请求
     * @param objectIds 对象Id
     * @return 创建对象基线结果
     * @throws ServiceException 业务异常
     */
    String createObjectSnapshots(HttpContext context, ObjectIdDto objectIds) throws ServiceException;

    /**
     * 基线管理_修改快照描述
     *
     * @param context http请求
     * @param updateSnapshotValueDto 修改快照描述传入值
     * @return 修改快照描述结果
     * @throws ServiceException 业务异常
     */
    String updateSnapshotValue(HttpContext context, UpdateSnapshotValueDto updateSnapshotValueDto) throws ServiceException;
}
