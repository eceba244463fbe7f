/*
 * Handles a network element's certificate response in the attestation flow. buildReq loads the
 * element's cached attestation state and checks the attestation certificate of each board that
 * filterNodeInfo does not skip, using the element's AK type. It records trusted certificates,
 * writes the state back and may start an asynchronous revocation notice. Boards that pass are
 * keyed by certificate public key id and turned into quote challenge messages. These messages
 * share one fresh nonce and are split into batches of at most 100 requests. Each message carries
 * the same challenge twice, as a JSON payload and as a NETCONF-shaped payload, and the cached
 * state is written again so the nonce is stored.
 */
package com.huawei.trustcenter.trustattestationservice.object.asynchronous.service;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.trustcenter.trustattestationservice.cert.util.CertTool;
import com.huawei.trustcenter.trustattestationservice.mq.constant.NodeStatus;
import com.huawei.trustcenter.trustattestationservice.mq.dto.NodeInfo;
import com.huawei.trustcenter.trustattestationservice.mq.dto.Payload;
import com.huawei.trustcenter.trustattestationservice.mq.dto.PayloadMsg;
import com.huawei.trustcenter.trustattestationservice.mq.dto.Pcr;
import com.huawei.trustcenter.trustattestationservice.mq.dto.PcrLists;
import com.huawei.trustcenter.trustattestationservice.mq.dto.RequestMsg;
import com.huawei.trustcenter.trustattestationservice.mq.dto.RequestMsgBatch;
import com.huawei.trustcenter.trustattestationservice.mq.dto.cert.Cert;
import com.huawei.trustcenter.trustattestationservice.mq.dto.cert.CertRes;
import com.huawei.trustcenter.trustattestationservice.mq.dto.cert.CertResDto;
import com.huawei.trustcenter.trustattestationservice.mq.dto.quote.ChallengeObject;
import com.huawei.trustcenter.trustattestationservice.mq.dto.quote.ChallengeRequest;
import com.huawei.trustcenter.trustattestationservice.mq.dto.quote.QuoteReq;
import com.huawei.trustcenter.trustattestationservice.mq.dto.quote.QuoteReqDto;
import com.huawei.trustcenter.trustattestationservice.mq.dto.revoke.NodeInfoDto;
import com.huawei.trustcenter.trustattestationservice.object.dto.AttestationDetail;
import com.huawei.trustcenter.trustattestationservice.object.dto.CertVerifyDto;
import com.huawei.trustcenter.trustattestationservice.object.dto.ObjectRedisDto;
import com.huawei.trustcenter.trustattestationservice.object.model.AttestCertInfo;
import com.huawei.trustcenter.trustattestationservice.object.model.BoardInfo;
import com.huawei.trustcenter.trustattestationservice.object.service.AKContext;
import com.huawei.trustcenter.trustattestationservice.object.service.RevokedNoticeDeviceThread;
import com.huawei.trustcenter.trustattestationservice.utils.JsonTool;
import com.huawei.trustcenter.trustattestationservice.utils.NonceUtil;
import com.huawei.trustcenter.trustattestationservice.utils.constant.AkType;
import com.huawei.trustcenter.trustattestationservice.utils.constant.NmsEnum;
import com.huawei.trustcenter.trustattestationservice.utils.constant.TrustType;
import com.huawei.trustcenter.trustattestationservice.utils.exception.AMSException;

import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.stream.Collectors;

import org.apache.commons.codec.binary.Base64;
import org.apache.commons.collections.CollectionUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.BeanUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class AttestCertAsynService extends AttestCommonService {
    private static final Logger LOGGER = LoggerFactory.getLogger(AttestCertAsynService.class);

    /**
     * Certificate type tags matched exactly against Cert.getCertificateType when picking the
     * verifying, LAK or IAK/EK certificate.
     */
    private static final String IAK = "iak";

    private static final String LAK = "lak";

    private static final String EK = "ek";

    /**
     * Pool on which revocation notice tasks run, so buildReq does not wait for them.
     */
    @Autowired
    private ThreadPoolExecutor certNoticeThreadPool;

    /**
     * Returns a batch of quote requests for the boards whose certificates verified. Along the way
     * it updates board trust status in the cache and the per-node certificate store.
     */
    public RequestMsgBatch buildReq(CertResDto certResDto)
        throws NoSuchAlgorithmException, ServiceException {
        LOGGER.info("begin verify cert");

        // get the cached attestation data of the ne
        ObjectRedisDto objectRedisDto = objectRedisImpl.getValueByKey(certResDto.getNeId());

        // check the board's cert, and save all the trusted board to nodeInfoMap
        Map<String, NodeInfo> nodeInfoMap = checkAndSaveCert(objectRedisDto, certResDto);
        // Must run before certRevokedNotice, because that method re-reads the cached state by neId
        // and needs the statuses just set.
        objectRedisImpl.updateValueByKey(certResDto.getNeId(), objectRedisDto);
        certRevokedNotice(certResDto.getNeId());

        // when all the board's cert is untrusted, return an empty requestMsgBatch
        if (nodeInfoMap.isEmpty()) {
            // No board is trusted, so no quote round follows and the node attestation is saved at
            // once with the element's update-baseline flag.
            saveNodeAttest(certResDto.getNeId(), objectRedisDto.isUpdatePcrBaseline());
            return new RequestMsgBatch();
        }

        // update the node's status to CERT_RESPONSE
        nodeStatusRedis.updateNodeStatus(certResDto.getNeId(), NodeStatus.CERT_RESPONSE);
        RequestMsgBatch reqRequestMsg = buildQuoteReq(certResDto.getNeId(), objectRedisDto, nodeInfoMap);
        // Second write stores the nonce that buildQuoteReq put into objectRedisDto, which the
        // first write did not contain.
        objectRedisImpl.updateValueByKey(certResDto.getNeId(), objectRedisDto);
        return reqRequestMsg;
    }

    private RequestMsgBatch buildQuoteReq(String neId, ObjectRedisDto objectRedisDto,
        Map<String, NodeInfo> nodeInfoMap)
        throws NoSuchAlgorithmException, ServiceException {
        List<QuoteReq> quoteReqs = getQuoteReq(nodeInfoMap, objectRedisDto);
        int index = 0;
        List<RequestMsg> requestMsgBatches = new ArrayList<>();
        // One nonce is generated per call and shared by every message of the batch.
        byte[] nonce = NonceUtil.createByteNonce();
        objectRedisDto.setNonceValue(nonce);
        // split the quote requests into messages of at most 100 entries
        while (index < quoteReqs.size()) {
            // Example: 250 quote requests give the ranges [0,100), [100,200) and [200,250), so
            // three messages. subList views are fine here because each range is serialized
            // immediately.
            int end =
                (index + 100) > quoteReqs.size() ? quoteReqs.size() : index + 100;
            requestMsgBatches.add(getQuoteRequestMsg(neId, objectRedisDto, quoteReqs.subList(index, end)));
            index = index + 100;
        }
        RequestMsgBatch requestMsg = new RequestMsgBatch();
        requestMsg.setRequestMsgList(requestMsgBatches);
        return requestMsg;
    }

    /**
     * Builds one message for a slice of quote requests, with the nonce Base64-encoded and the
     * module name and revision copied from the cached state.
     */
    private RequestMsg getQuoteRequestMsg(String neId, ObjectRedisDto objectRedisDto, List<QuoteReq> quoteReqList)
        throws ServiceException {
        ChallengeRequest challengeRequest = new ChallengeRequest();
        challengeRequest.setNonceValue(Base64.encodeBase64String(objectRedisDto.getNonceValue()));
        ChallengeObject challengeObject = new ChallengeObject();
        challengeObject.setChallengeObject(quoteReqList);
        challengeRequest.setChallengeObjects(challengeObject);
        QuoteReqDto quoteReqDto = new QuoteReqDto();
        quoteReqDto.setChallengeRequest(challengeRequest);
        Payload<QuoteReqDto> payload = new Payload<>();
        payload.setMsgType("quote");
        payload.setMsg(quoteReqDto);
        payload.setModuleNameReq(objectRedisDto.getModuleName());
        payload.setModuleRevisionReq(objectRedisDto.getModuleRevision());
        RequestMsg reqRequestMsg = new RequestMsg();
        reqRequestMsg.setNeId(neId);
        reqRequestMsg.setPayload(JsonTool.getInstance().objectToString(payload));

        // assemble json string to netconf structure
        quoteReqDto.getChallengeRequest().setXmlns("urn:huawei:yang:huawei-tpm-remote-attestation");
        PayloadMsg<String> netConfPayload = buildNetConfPayload(quoteReqDto.getChallengeRequest(), "quote");
        reqRequestMsg.setNetconfPayload(JsonTool.getInstance().objectToString(netConfPayload));
        return reqRequestMsg;
    }

    /**
     * Returns trusted boards keyed by public key id, with their CertRes as the NodeInfo. A board
     * with no certificate response gets the AK type's attest error, and an error code of "0" means
     * the check passed.
     */
    private Map<String, NodeInfo> checkAndSaveCert(ObjectRedisDto objectRedisDto, CertResDto certResDto) {
        AkType akType = objectRedisDto.getAkType();
        Map<String, NodeInfo> nodeInfoMap = new HashMap<>();
        Map<String, AttestationDetail<BoardInfo>> attestationDetailMap = objectRedisDto.getAttestationDetails();
        Map<String, CertRes> certResMap = certMap(certResDto);

        for (Map.Entry<String, AttestationDetail<BoardInfo>> entry : attestationDetailMap.entrySet()) {
            if (filterNodeInfo(entry.getValue().getDeviceInfoDto().getErrorCode())) {
                continue;
            }

            CertRes certRes = certResMap.get(entry.getKey());
            String errorCode = null;
            if (certRes == null) {
                errorCode = akType.getAttestErrorMeg();
            } else {
                // check the cert
                errorCode = checkCert(certRes, akType);
            }

            if ("0".equals(errorCode)) {
                // getCert picks the certificate whose type matches the AK type name, ignoring
                // case, and its pubKeyId becomes the quote request key.
                Cert cert = getCert(certRes.getCertificates().getCertificate(), akType);
                nodeInfoMap.put(cert.getPubKeyId(), certRes);
                AttestCertInfo attestCertInfo = getAttestCert(cert, certRes.getNodeId());
                entry.getValue().setAuthenticationStatus(TrustType.TRUSTED);
                entry.getValue().getDeviceInfoDto().setAuthenticationStatus(TrustType.TRUSTED);
                // Stores the decoded certificate per nodeId so it can be looked up outside this
                // call.
                certRedisImpl.updateValueByKey(certRes.getNodeId(), attestCertInfo);
            } else {
                LOGGER.info("fail to check board:{}, error:{}", entry.getKey(), errorCode);
                // On failure both the detail and the device info are marked UNTRUSTED with the
                // error code.
                saveErrorAttestation(entry.getValue(), errorCode, TrustType.UNTRUSTED, TrustType.UNTRUSTED);
            }
        }
        return nodeInfoMap;
    }

    /**
     * key: nodeId value:certs
     */
    private Map<String, CertRes> certMap(CertResDto certResDto) {
        // If two responses share a nodeId, the later one replaces the earlier.
        Map<String, CertRes> certResMap = new HashMap<>();
        for (CertRes certRes : certResDto.getAttestationCertificates().getAttestationCertificate()) {
            certResMap.put(certRes.getNodeId(), certRes);
        }
        return certResMap;
    }

    /**
     * Returns an error code string. It gives "param.verify.fail" for an empty list,
     * "sys.internal.err" if parsing fails, the AMSException code if a required certificate type is
     * missing, and otherwise the result of AKContext.verifyCert.
     */
    private String checkCert(CertRes certRes, AkType akType) {
        List<Cert> certList = certRes.getCertificates().getCertificate();
        if (CollectionUtils.isEmpty(certList)) {
            return "param.verify.fail";
        }
        X509Certificate verifySKAECert = null;
        X509Certificate x509Cert = null;
        byte[] lakPublic = null;

        try {
            // For LAK the IAK certificate, the LAK certificate and the LAK public structure are
            // all gathered. For the other types verifySKAECert and lakPublic stay null.
            if (akType == AkType.LAK) {
                // the iAK cert is used as the verifying cert of the lAK cert
                verifySKAECert = getX509Cert(certList, IAK);
                x509Cert = getX509Cert(certList, LAK);
                // get the lAK public structure
                lakPublic = getLakPublicStructure(certList);
            } else if (akType == AkType.IAK) {
                // get the iAK cert
                x509Cert = getX509Cert(certList, IAK);
            } else {
                // get the eK cert
                x509Cert = getX509Cert(certList, EK);
            }
        } catch (CertificateException e) {
            LOGGER.error("getX509Cert error:{}", e.getMessage());
            return "sys.internal.err";
        } catch (AMSException e) {
            return e.getErrorCode();
        }
        CertVerifyDto certVerifyDto = new CertVerifyDto(verifySKAECert, x509Cert, lakPublic, akType, certRes.getNodeId());
        return AKContext.verifyCert(certVerifyDto);
    }

    /**
     * Scans the whole list, so when several certificates share the type the last one is used. A
     * missing type, or a parse that returns null, throws "failed.to.verify.aik" whatever the
     * requested type.
     */
    public X509Certificate getX509Cert(List<Cert> certList, String certType)
        throws CertificateException, AMSException {
        X509Certificate certificate = null;
        for (Cert cert : certList) {
            if (certType.equals(cert.getCertificateType())) {
                byte[] sourceCertificate = Base64.decodeBase64(cert.getAttestationCertificate());
                certificate =
                    CertTool.getInstance().getCertFromByteArray(sourceCertificate);
            }
        }
        if (certificate == null) {
            LOGGER.error("failed to find the certificate, certType: [{}].", certType);
            throw new AMSException("failed.to.verify.aik");
        }
        return certificate;
    }

    /**
     * Returns null when no LAK entry exists; as with getX509Cert, the last matching entry wins.
     */
    private byte[] getLakPublicStructure(List<Cert> certList) {
        byte[] lakPublic = null;
        for (Cert cert : certList) {
            if (LAK.equals(cert.getCertificateType())) {
                lakPublic = Base64.decodeBase64(cert.getAkPublicStructure());
            }
        }
        return lakPublic;
    }

    /**
     * Unlike getX509Cert this stops at the first match and returns null when none matches.
     */
    private Cert getCert(List<Cert> certList, AkType akType) {
        Cert attestCert = null;
        for (Cert cert : certList) {
            if (cert.getCertificateType().equalsIgnoreCase(akType.name())) {
                attestCert = cert;
                break;
            }
        }
        return attestCert;
    }

    /**
     * Builds one QuoteReq per trusted board by copying NodeInfo properties and then setting the
     * PCR selection and the public key id.
     */
    private List<QuoteReq> getQuoteReq(Map<String, NodeInfo> nodeInfoMap, ObjectRedisDto objectRedisDto) {
        List<QuoteReq> quoteReqList = new ArrayList<>();
        for (Map.Entry<String, NodeInfo> entry : nodeInfoMap.entrySet()) {
            QuoteReq quoteReq = new QuoteReq();
            BeanUtils.copyProperties(entry.getValue(), quoteReq);
            // 将pcr内容按照升序排列
            List<Integer> pcrs = new ArrayList<>();
            // For MAE_CN every PCR from 0 to 23 is requested. Otherwise the node's selected PCR
            // lists are merged, keeping duplicates, and sorted afterwards.
            if (configureService.queryNmsType().getNmsType() == NmsEnum.MAE_CN) {
                int[] pcrArr = new int[] {
                    0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14, 15, 16, 17, 18,
                    19, 20, 21, 22, 23
                };
                pcrs = Arrays.stream(pcrArr).boxed().collect(Collectors.toList());
            } else {
                // Alias needed because pcrs is reassigned above, so it is not effectively final
                // and cannot be captured by the method reference.
                List<Integer> pcrsTarget = pcrs;
                // Looks up the attestation detail by the copied node's nodeId, not by the map key,
                // which is a public key id.
                objectRedisDto.getAttestationDetails().get(entry.getValue().getNodeId())
                    .getSelectedPcrs().values().forEach(pcrsTarget::addAll);
            }
            Collections.sort(pcrs);
            List<Pcr> pcrList = new ArrayList<>();
            pcrList.add(new Pcr(pcrs, 11));
            PcrLists pcrLists = new PcrLists();
            pcrLists.setPcrList(pcrList);
            quoteReq.setPcrList(pcrLists);
            quoteReq.setPubKeyId(entry.getKey());
            quoteReqList.add(quoteReq);
        }
        return quoteReqList;
    }

    /**
     * Stores the certificate as raw bytes decoded from its Base64 form, together with type, public
     * key id and nodeId.
     */
    private AttestCertInfo getAttestCert(Cert cert, String nodeId) {
        AttestCertInfo certInfo = new AttestCertInfo();
        certInfo.setNodeId(nodeId);
        certInfo.setCertType(cert.getCertificateType());
        certInfo.setPubKeyId(cert.getPubKeyId());
        certInfo.setCertInfo(Base64.decodeBase64(cert.getAttestationCertificate()));
        return certInfo;
    }

    /**
     * Reads the cached state fresh from the store and submits a RevokedNoticeDeviceThread for the
     * element only when getCertRevokeNode returns at least one node.
     */
    public void certRevokedNotice(String neId) {
        ObjectRedisDto objectRedisDto = objectRedisImpl.getValueByKey(neId);
        List<NodeInfoDto> nodeInfoDtoList = RevokedNoticeDeviceThread.getCertRevokeNode(objectRedisDto);
        if (!CollectionUtils.isEmpty(nodeInfoDtoList)) {
            RevokedNoticeDeviceThread noticeDeviceThread = new RevokedNoticeDeviceThread(neId);
            certNoticeThreadPool.execute(noticeDeviceThread);
        }
    }
}
