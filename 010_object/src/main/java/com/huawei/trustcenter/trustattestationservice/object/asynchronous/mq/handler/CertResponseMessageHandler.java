/*
 * Handles the attestation-certificate response for one device. After the device-error check,
 * combineResponseMsg reads each record's file and gathers every certificate into one CertResDto,
 * tagged with the first record's device id. That DTO is queued as a CertTask on a pool chosen by
 * judgeThreadName. As in the other response handlers, only a full pool is rethrown. Every other
 * failure goes to attestProcessException with OTHERABNORMAL for both status arguments.
 */
package com.huawei.trustcenter.trustattestationservice.object.asynchronous.mq.handler;

import com.huawei.trustcenter.trustattestationservice.mq.dto.cert.AttestCert;
import com.huawei.trustcenter.trustattestationservice.mq.dto.cert.CertRes;
import com.huawei.trustcenter.trustattestationservice.mq.dto.cert.CertResDto;
import com.huawei.trustcenter.trustattestationservice.mq.hofs.responseprocess.ResMsgProcess;
import com.huawei.trustcenter.trustattestationservice.mq.hofs.responseprocess.ResMsgProcessHofsImpl;
import com.huawei.trustcenter.trustattestationservice.object.asynchronous.service.AttestCertAsynService;
import com.huawei.trustcenter.trustattestationservice.object.asynchronous.task.CertTask;
import com.huawei.trustcenter.trustattestationservice.object.dto.TaskRecord;
import com.huawei.trustcenter.trustattestationservice.utils.ApplicationContextProvider;
import com.huawei.trustcenter.trustattestationservice.utils.constant.TrustType;
import com.huawei.trustcenter.trustattestationservice.utils.exception.AMSException;
import com.huawei.trustcenter.trustattestationservice.utils.exception.DeviceException;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.ThreadPoolExecutor;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;

/**
 * CertResponseMessageHandler
 *
 */
public class CertResponseMessageHandler extends AttestResponseMessageHandler {
    private static final Logger LOGGER = LoggerFactory.getLogger(CertResponseMessageHandler.class);
    /**
     * Overwritten from the application context at the start of each call, so the injected value is
     * never relied on.
     */
    @Autowired
    private AttestCertAsynService attestCertAsynService;

    @Override
    public void dispatchChallengeMessage(String key, List<TaskRecord> taskRecords) throws AMSException {
        attestCertAsynService =
                ApplicationContextProvider.getBean("attestCertAsynService",
                        AttestCertAsynService.class);
        // Read before the try so every catch can report against the device. An empty list throws
        // here and leaves the method.
        String neId = taskRecords.get(0).getNeId();
        try {
            taskFailed(taskRecords);
            CertResDto certResDto = combineResponseMsg(taskRecords);
            // The merged DTO is built without a device id, so it is set from the first record.
            certResDto.setNeId(neId);
            CertTask certTask = new CertTask(certResDto, taskRecords.get(0).isManual());
            String threadPoolName = attestCertAsynService
                    .judgeThreadName("certThreadPool", taskRecords.get(0).isManual());
            ThreadPoolExecutor certThreadPool = ApplicationContextProvider
                    .getBean(threadPoolName, ThreadPoolExecutor.class);
            certThreadPool.execute(certTask);
        } catch (RejectedExecutionException e) {
            LOGGER.error("thread pool is full");
            // This exception leaves the method, because a throw from one catch clause is not
            // handled by the catch clauses after it.
            throw new AMSException("thread pool is full.");
        } catch (DeviceException e) {
            LOGGER.error("neId:{}, errorCode:{}", neId, e.getErrorCode());
            attestCertAsynService.attestProcessException(neId, e.getErrorCode(), TrustType.OTHERABNORMAL,
                    TrustType.OTHERABNORMAL);
        } catch (AMSException e) {
            LOGGER.error("cert response error", e);
            attestCertAsynService.attestProcessException(neId, e.getErrorCode(), TrustType.OTHERABNORMAL,
                    TrustType.OTHERABNORMAL);
        } catch (Throwable e) {
            LOGGER.error("Cert catch all", e);
            attestCertAsynService.attestProcessException(neId, "sys.internal.err", TrustType.OTHERABNORMAL,
                    TrustType.OTHERABNORMAL);
        }
    }

    /**
     * Builds a fresh CertResDto whose only content is the concatenation of every record's
     * certificate list, in record order. For example, records yielding 2 and 3 certificates give
     * one list of 5. Other fields of the per-record DTOs are dropped. Nothing is returned
     * partially: one bad record fails the whole batch.
     */
    private CertResDto combineResponseMsg(List<TaskRecord> taskRecords) throws AMSException {
        List<CertRes> attestationCertificate = new ArrayList<>();
        for (TaskRecord taskRecord : taskRecords) {
            String fileName = taskRecord.getFileName();
            ResMsgProcess resMsgProcess = new ResMsgProcessHofsImpl();
            CertResDto certResDto =
                    (CertResDto)resMsgProcess.resMsgProcess(taskRecord.getTaskId(), fileName, CertResDto.class);
            // A null DTO, a missing wrapper, a null list and an empty list are all treated the
            // same: as an empty certificate response.
            if (certResDto == null || certResDto.getAttestationCertificates() == null
                    || certResDto.getAttestationCertificates().getAttestationCertificate() == null
                    || certResDto.getAttestationCertificates().getAttestationCertificate().isEmpty()) {
                LOGGER.error("The cert obtained from RA Client is empty.");
                throw new AMSException("param.verify.fail");
            }
            attestationCertificate.addAll(certResDto.getAttestationCertificates().getAttestationCertificate());
        }

        AttestCert attestationCertificates = new AttestCert();
        attestationCertificates.setAttestationCertificate(attestationCertificate);
        CertResDto certResDto = new CertResDto();
        certResDto.setAttestationCertificates(attestationCertificates);
        return certResDto;
    }
}
