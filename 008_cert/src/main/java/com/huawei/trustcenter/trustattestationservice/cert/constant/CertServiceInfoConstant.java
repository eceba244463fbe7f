/*
 * Fixed identifier and name strings for certificate-related services: one standalone SERVICE_ID,
 * then an id and a display name for each of the EK, IAK and LAK services.
 */
package com.huawei.trustcenter.trustattestationservice.cert.constant;

public class CertServiceInfoConstant {

    public static final String SERVICE_ID = "8e3a18ec-d627-4f8c-933e-fc016e9e4f9a";

    public static final String EK_SERVICE_ID = "TRUSTCENTER_93bf9ca6-4895-4acf-b186-9ece5783bf80";

    public static final String IAK_SERVICE_ID = "TRUSTCENTER_1636daee-474f-4b27-8ba9-017d7d1789fc";

    public static final String LAK_SERVICE_ID = "TRUSTCENTER_cc6ae891-4936-4a41-a128-e53eb508b129";

    /**
     * Each name pairs with the id of the same prefix above; keep the two in step when either
     * changes.
     */
    public static final String EK_SERVICE_NAME = "TrustCenterEKVerification";

    public static final String IAK_SERVICE_NAME = "TrustCenterIAKVerification";

    public static final String LAK_SERVICE_NAME = "TrustCenterLAKVerification";
}
