package com.huawei.cloudsop.trustwebsite.dto;

import com.huawei.cloudsop.trustwebsite.model.QueryBoardDto;

/**
 * 远程证明对象查询结果；对象信息原样转给前台(与单板列表同一形式)
 */
public class QueryObjectDto extends QueryBoardDto {
}
