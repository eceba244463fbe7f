/*
 * Shared base for the device services that builds the JSON detail of one object and its boards.
 * deviceDetail loads the boards through the DAO, sorted by the given column and direction. It
 * copies each board into a NetBoardInfoDto and then copies the object into a NetObjectInfoDto that
 * holds those boards. The result is wrapped as a one-element list in a BasicResponse and
 * serialised with JsonTool. Subclasses supply only getObjectType.
 */
package com.huawei.trustcenter.trustattestationservice.object.service.impl;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.trustcenter.trustattestationservice.object.dao.BoardInfoDao;
import com.huawei.trustcenter.trustattestationservice.object.dto.BasicResponse;
import com.huawei.trustcenter.trustattestationservice.object.dto.NetBoardInfoDto;
import com.huawei.trustcenter.trustattestationservice.object.dto.NetObjectInfoDto;
import com.huawei.trustcenter.trustattestationservice.object.model.BoardInfo;
import com.huawei.trustcenter.trustattestationservice.object.model.ObjectInfo;
import com.huawei.trustcenter.trustattestationservice.object.service.AmsService;
import com.huawei.trustcenter.trustattestationservice.utils.DateFormat;
import com.huawei.trustcenter.trustattestationservice.utils.JsonTool;

import java.util.ArrayList;
import java.util.List;

import org.springframework.beans.BeanUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * 网络设备业务处理基类
 */
@Service
public abstract class NetDeviceBaseServer implements AmsService {
    /**
     * Injected and protected so that subclasses can query boards.
     */
    @Autowired
    protected BoardInfoDao boardInfoDao;

    /**
     * 返回网络设备详情
     *
     * @param objectInfo    主机信息
     * @param sortColumn    排序字段
     * @param sortType      排序方式
     * @return 网络设备详情
     * @throws ServiceException 服务异常
     */
    @Override
    public String deviceDetail(ObjectInfo objectInfo, String sortColumn, String sortType) throws ServiceException {
        NetObjectInfoDto objectInfoDTO = new NetObjectInfoDto();
        // The sort column and direction are passed to the DAO unchanged.
        List<BoardInfo> boardInfos =
                this.boardInfoDao.findBoardInfoByObjectInfoIdAndColumn(objectInfo.getId(), sortColumn,
                        sortType);
        List<NetBoardInfoDto> netBoardInfoDtos = new ArrayList<>();
        boardInfos.forEach(newBoardInfo -> {
            NetBoardInfoDto netBoardInfoDTO = new NetBoardInfoDto();
            // copyProperties copies the properties whose names match. The status enums are then
            // set explicitly as ordinal ints, so reordering those enum constants changes the JSON
            // values.
            BeanUtils.copyProperties(newBoardInfo, netBoardInfoDTO);
            netBoardInfoDTO.setObjectInfoId(objectInfo.getId());
            netBoardInfoDTO.setBoardTrustStatus(newBoardInfo.getBoardTrustStatus().ordinal());
            netBoardInfoDTO.setAuthenticationStatus(newBoardInfo.getAuthenticationStatus().ordinal());
            netBoardInfoDtos.add(netBoardInfoDTO);
        });
        // The object is copied after the board list is built. Its enum fields are likewise turned
        // into ordinals, and its times are formatted with DateFormat.
        BeanUtils.copyProperties(objectInfo, objectInfoDTO);
        objectInfoDTO.setObjectType(objectInfo.getObjectType().ordinal());
        objectInfoDTO.setTrustStatus(objectInfo.getTrustStatus().ordinal());
        objectInfoDTO.setObjectId(objectInfo.getObjectId());
        objectInfoDTO.setDeviceInfos(netBoardInfoDtos);
        objectInfoDTO.setCreateTime(DateFormat.format(objectInfo.getCreateTime()));
        objectInfoDTO.setAttestTime(DateFormat.format(objectInfo.getAttestTime()));
        List<NetObjectInfoDto> objectInfoDtos = new ArrayList<>();
        // The data is always a list holding exactly one object.
        objectInfoDtos.add(objectInfoDTO);
        BasicResponse<List<NetObjectInfoDto>> basicResponse = new BasicResponse<>();
        basicResponse.setData(objectInfoDtos);
        return JsonTool.getInstance().objectToString(basicResponse);
    }
}
