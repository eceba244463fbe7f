package com.huawei.trustcenter.trustattestationservice.object.service;

import com.huawei.trustcenter.trustattestationservice.object.dto.ImaEventLog;
import com.huawei.trustcenter.trustattestationservice.object.model.FileResultInfo;
import com.huawei.trustcenter.trustattestationservice.object.model.ImaRecordInfo;
import com.huawei.trustcenter.trustattestationservice.utils.exception.AMSException;

import java.security.NoSuchAlgorithmException;
import java.util.List;

/**
 * 计算推出的pcr值
 */
public interface ComputeDeductivePcrValue {

    /**
     * 计算推出的PCR值
     * @param digestValues digest值
     * @return 推出的pcr值
     */
    String computeDeductivePcrValue(List<String> digestValues,
                                           String algorithm) throws NoSuchAlgorithmException;

    /**
     * 由sha256摘要计算推出的pcr值
     * @param sha256Digests 预置摘要
     */
    String sha256DeductivePcrValue(List<String> sha256Digests) throws NoSuchAlgorithmException;

    /**
     * 从初始值开始迭代计算推出的pcr值
     */
    String computeDeductivePcrValueIteration(List<String> digests,
                                                    String initValue)
            throws NoSuchAlgorithmException;

    /**
     * 计算pcr10
     */
    void computePcr10DeductiveValue(ImaRecordInfo imaRecordInfo,
                                           List<ImaEventLog> imaEventLogs,
                                           String pcrInitValue,
                                           List<FileResultInfo> digestValues)
            throws NoSuchAlgorithmException, AMSException;
}
