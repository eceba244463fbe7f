package com.huawei.trustcenter.trustattestationservice.utils.constant;

import com.google.common.collect.Lists;

import java.util.Collections;
import java.util.List;

public final class ErrorCodeConstants {
    /*
     * Constant definition, non-instancing classes
     */
    private ErrorCodeConstants() {
    }

    /**
     * 0 subcode, received 0, no error
     */
    public static final String OK = "0";

    /**
     * Reading configuration file exception. Please check the configuration file.
     */
    public static final String READ_CONFIGURE_FAIL = "read.configure.error";

    /**
     * Exceeded the maximum pcr combination size of PCR combinations. Please re-enter.
     */
    public static final String PCR_COMBINATION_SIZE = "pcr.combination.size";

    /**
     * The pcr combination name already exists. Please enter again.
     */
    public static final String PCR_COMBINATION_NAME = "pcr.combination.is.exist";

    /**
     * The pcr combination to be modified does not exist. Please enter again.
     */
    public static final String MODIFY_PCR_INFO_NOT_EXIST = "modify.pcr.info.is.not.exist";

    /**
     * The modified PcrInfo item is the same as the queried pcrInfo, and modification is not required.
     */
    public static final String PCR_INFO_UNMODIFIED_ITEM = "pcr.info.unmodified.item";

    /**
     * The page number format is invalid. Please enter again.
     */
    public static final String PAGE_FORMAT_INVALID = "page.format.invalid";

    /**
     * The page number size is invalid. Please enter again.
     */
    public static final String PAGE_SIZE_INVALID = "page.size.invalid";

    /**
     * The page number index is invalid. Please enter again.
     */
    public static final String PAGE_INDEX_INVALID = "page.index.invalid";

    /**
     * The time format is invalid. Please enter again.
     */
    public static final String TIME_FORMAT_INVALID = "time.format.invalid";

    /**
     * The update time format is invalid. Please enter again.
     */
    public static final String UPDATE_TIME_FORMAT_INVALID = "update.time.format.invalid";

    /**
     * Remote attestation error. Please try again later.
     */
    public static final String REMOTE_ATTEST_ERROR = "remote.attest.error";

    /**
     * Request error. Please check the request parameters.
     */
    public static final String REQUEST_INCORRECT = "request.incorrect";

    /**
     * Internal system error. Please try again later.
     */
    public static final String SYS_INTERNAL_ERR = "sys.internal.err";

    /**
     * Failed to synchronize node IDs.
     */
    public static final String SYN_NODE_FAIL = "failed.to.sync.nodeId";

    /**
     * The synchronization network request message demand is wrong. Please try again later.
     */
    public static final String SYN_NET_INDEX_ERROR = "sync.net.sequence.error";

    /**
     * The synchronization network request is being executed.
     */
    public static final String SYN_NET_RUNNING = "sync.net.running";

    /**
     * The verification task is being executed.
     */
    public static final String VERIFY_RUNNING = "verify.running";

    /**
     * Other user have obtained the synchronization network lock.
     */
    public static final String SYN_NET_IS_LOCK = "sync.net.is.lock";

    /**
     * Proof of full failure.
     */
    public static final String ATTEST_ALL_FAIL = "attest.all.fail";

    /**
     * Baseline PCR inconsistent.
     */
    public static final String BASE_MEASURE_NOT_SAME = "base.and.measure.is.not.same";

    /**
     * "Database operation error. Please try again later."
     */
    public static final String DATABASE_OPERATION_ERROR = "database.operation.error";

    /**
     * The devicename is not exist.
     */
    public static final String DEVICENAME_IS_NOT_EXIST = "devicename.is.not.exist";

    /**
     * The trustPolicyName is not exist.
     */
    public static final String TRUSTPOLICY_IS_NOT_EXIST = "trustpolicy.is.not.exist";

    /**
     * The pcrInfo name is not exist.
     */
    public static final String PCRNAME_IS_NOT_EXIST = "pcr.name.is.not.exist";

    /**
     * The data not exist.
     */
    public static final String DATA_NOT_EXIST = "data.not.exist";

    /**
     * No base file is imported.
     */
    public static final String BASELINE_FILE_NOT_IMPORTED = "baseline.file.is.not.imported";

    /**
     * The hash algorithm is not supported.
     */
    public static final String HASH_NOT_SUPPORT = "hash.not.support";

    /**
     * Certification profile is empty
     */
    public static final String ATTESTATION_REPO_IS_NULL = "attestation.repo.is.null";

    /**
     * Failed to verify board card number.
     */
    public static final String FAILED_TO_VERIFY_BARCODE = "failed.to.verify.barcode";

    /**
     * Failed to return data.
     */
    public static final String FAILED_TO_RETURN_DATA = "failed.to.return.data";

    /**
     * Failed to return the identity proof data.
     */
    public static final String FAILED_TO_RETURN_BARCODE = "failed.to.return.barcode";

    /**
     * Failed to return the runtime log collection
     */
    public static final String FAILED_TO_RETURN_SML = "failed.to.return.sml";

    /**
     * Failed to return the quote.
     */
    public static final String FAILED_TO_RETURN_QUOTE = "failed.to.return.quote";

    /**
     * Failed to configure the board card number.
     */
    public static final String FAILED_TO_CONFIGURE_BARCODE = "failed.to.configure.barcode";

    /**
     * Failed to verify the AIK certificate.
     */
    public static final String FAILED_TO_VERIFY_AIK = "failed.to.verify.aik";

    /**
     * Failed to verify the EK certificate.
     */
    public static final String FAILED_TO_VERIFY_EK = "failed.to.verify.ek";

    /**
     * Failed to verify the customer AIK certificate.
     */
    public static final String FAILED_TO_VERIFY_SKAE = "failed.to.verify.skae";

    /**
     * The certificate has been revoked.
     */
    public static final String CERT_REVOKED = "cert.revoked";

    /**
     * Check parameter failed.
     */
    public static final String PARAM_VERIFY_FAIL = "param.verify.fail";

    /**
     * Failed to verify the product information.
     */
    public static final String FAILED_TO_VERIFY_PRODUCTINFO = "failed.to.verify.productinfo";

    /**
     * Failed to verify the quote.
     */
    public static final String FAILED_TO_VERIFY_QUOTE = "failed.to.verify.quote";

    /**
     * Failed to verify the quote signature.
     */
    public static final String FAILED_TO_VERIFY_QUOTE_SIG = "failed.to.verify.quote.signature";

    /**
     * Failed to verify the pcr values.
     */
    public static final String FAILED_TO_VERIFY_PCRS = "failed.to.verify.pcrs";

    /**
     * Proof mechanism is not supported.
     */
    public static final String NOT_SUPPORT_CHANLLENGE = "not.support.challenge";

    /**
     * There is no baseline that can be challenged.
     */
    public static final String NO_BASELINE_TO_CHANLLENGE = "no.baseline.to.challenge";

    /**
     * Authentication policy error.
     */
    public static final String TRUST_POLICY_ILLEGAL = "trust.policy.illegal";

    /**
     * The authentication policy is being synchronized.
     */
    public static final String TRUST_POLICY_SYNC = "trust.policy.sync";

    /**
     * The trust policy is being verified.
     */
    public static final String TRUST_POLICY_VERIFICATION = "trust.policy.verification";

    /**
     * Some necessary parameters are illegal.
     */
    public static final String PARA_ILLEGAL = "para.illegal";

    /**
     * Failed to parse the certificate.
     */
    public static final String FAILED_PARSE_CERT = "failed.parse.cert";

    /**
     * The trusted certificate chain is empty.
     */
    public static final String TRUST_CERT_CHAIN_IS_NULL = "trust.cert.chain.is.null";

    /**
     * Failed to verify the runtime log.
     */
    public static final String FAILED_TO_VERIFY_RUNTIME_SML = "failed.to.verify.runtime.sml";

    /**
     * Failed to verify the identity proof data.
     */
    public static final String FAILED_TO_VERIFY_IDENT = "failed.to.verify.identity";

    /**
     * Failed to verify the version, the version does not match the server version
     */
    public static final String FAILED_TO_VERIFY_VERSION = "failed.to.verify.version";

    /**
     * The device name format is invalid.
     */
    public static final String DEVICE_NAME_FORMAT_INVALID = "device.name.format.invalid";

    /**
     * success to register CertService
     */
    public static final String SUCCESS_TO_REGISTER_CERTSERVICE = "success.to.register.certService";

    /**
     * failed to register CertService
     */
    public static final String FAILED_TO_REGISTER_CERTSERVICE = "failed.to.register.certService";

    /**
     * success to preset cert
     */
    public static final String SUCCESS_TO_PRESET_CERT = "success.to.preset.cert";

    /**
     * failed to preset cert
     */
    public static final String FAILED_TO_PRESET_CERT = "failed.to.preset.cert";

    /**
     * success to change cert
     */
    public static final String SUCCESS_TO_CHANGE_CERTSERVICE = "success.to.change.cert";

    /**
     * failed to change cert
     */
    public static final String FAILED_TO_CHANGE_CERTSERVICE = "failed.to.change.cert";

    /**
     * data access error
     */
    public static final String DATA_ACCESS_ERROR = "data access error";

    /**
     * Used to check whether a verify task failed to verify the identity
     */
    public static final List<String> FAILED_TO_VERIFY_IDENTITY =
            Collections.unmodifiableList(Lists.newArrayList(FAILED_TO_CONFIGURE_BARCODE, FAILED_TO_RETURN_BARCODE,
                    FAILED_TO_VERIFY_BARCODE, FAILED_TO_VERIFY_AIK, FAILED_TO_VERIFY_EK, FAILED_TO_VERIFY_SKAE));

    /**
     * Status code-error code
     */
    public static final String FAILED_CODE = "500";

    /**
     * success
     */
    public static final String SUCCESS = "success";

    /**
     * fail
     */
    public static final String FAIL = "fail";

    /**
     * Unknown error
     */
    public static final String UNKNOWN = "unknown";
    /**
     * Data modify detail display total number
     */
    public static final String DATA_DETAIL_TOTAL = "operate.log.detail.total";
}
