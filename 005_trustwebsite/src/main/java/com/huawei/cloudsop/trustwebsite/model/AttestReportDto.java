package com.huawei.cloudsop.trustwebsite.model;

/**
 * 实时审计结果；errorMessage中为未能审计的对象(ErrorListDto的JSON)
 */
public class AttestReportDto extends OperateObjectResultDto {
}
