package com.huawei.trustcenter.trustattestationservice.object.dto;

import java.util.List;

/**
 * 对象查询结果
 */
public class ObjectQueryDto extends BasicResponse<List<ObjectInfoDto<Object>>> {
}
