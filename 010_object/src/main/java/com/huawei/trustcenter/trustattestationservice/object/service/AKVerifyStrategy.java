/*
 * Contract that each AK-type verifier implements: check the certificate described by the DTO and
 * return a result string.
 */
package com.huawei.trustcenter.trustattestationservice.object.service;

import com.huawei.trustcenter.trustattestationservice.object.dto.CertVerifyDto;

public interface AKVerifyStrategy {

    String verifyCert(CertVerifyDto certVerifyDto);
}
