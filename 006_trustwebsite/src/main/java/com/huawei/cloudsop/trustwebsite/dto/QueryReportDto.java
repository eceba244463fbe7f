package com.huawei.cloudsop.trustwebsite.dto;

import com.huawei.cloudsop.trustwebsite.model.QueryBoardDto;

/**
 * 审计记录详情；报告原样转给前台(与单板列表同一形式)
 */
public class QueryReportDto extends QueryBoardDto {
}
