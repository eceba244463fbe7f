package com.huawei.trustcenter.trustattestationservice.object.dto;

/**
 * the net object information
 *
 */
public class NetObjectInfoDto extends ObjectInfoDto<NetBoardInfoDto> {
}
