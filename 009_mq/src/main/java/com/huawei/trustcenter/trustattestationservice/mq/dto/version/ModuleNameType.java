/*
 * Holds the module name and namespace string constants for the TPM remote attestation data model,
 * and cannot be instantiated.
 */
package com.huawei.trustcenter.trustattestationservice.mq.dto.version;

public final class ModuleNameType {

    public static final String HUAWEI_NAME = "huawei-tpm-remote-attestation";
    public static final String HUAWEI_NAME_SPACE = "urn:huawei:yang:huawei-tpm-remote-attestation";

    private ModuleNameType() {
    }
}
