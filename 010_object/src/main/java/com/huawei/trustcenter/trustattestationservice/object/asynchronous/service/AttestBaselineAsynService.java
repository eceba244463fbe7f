/*
 * Processes a baseline response for one device. Each file in the response's output directory is
 * unpacked and imported as a baseline, and every attempt is audit logged. The temporary directory
 * tree is then removed. A certificate request batch for the device is built only if every file
 * succeeded. processAttestBaseline drives the loop and hands each file to
 * processSingleTarBaseline, which turns import failures into a false result instead of an
 * exception.
 */
package com.huawei.trustcenter.trustattestationservice.object.asynchronous.service;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.trustcenter.trustattestationservice.baseline.service.impl.SynBaselineImpl;
import com.huawei.trustcenter.trustattestationservice.mq.dto.RequestMsgBatch;
import com.huawei.trustcenter.trustattestationservice.mq.dto.baseline.BaselineRes;
import com.huawei.trustcenter.trustattestationservice.object.dto.ObjectRedisDto;
import com.huawei.trustcenter.trustattestationservice.utils.FileTool;
import com.huawei.trustcenter.trustattestationservice.utils.SystemLogUtil;
import com.huawei.trustcenter.trustattestationservice.utils.exception.AMSException;
import com.huawei.trustcenter.trustattestationservice.utils.exception.DeviceException;

import java.io.File;
import java.security.NoSuchAlgorithmException;
import java.util.List;
import java.util.UUID;

import org.apache.commons.io.FileUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class AttestBaselineAsynService extends AttestCommonService {
    private static final Logger LOGGER = LoggerFactory.getLogger(AttestBaselineAsynService.class);
    @Autowired
    private SynBaselineImpl synBaselineImpl;

    /**
     * for node attest by neId
     *
     * @param baselineRes baselineRes
     * @return request message batch
     * @throws ServiceException   exception.
     * @throws DeviceException    exception.
     * @throws NoSuchAlgorithmException algorithm exception.
     */
    public RequestMsgBatch processAttestBaseline(BaselineRes baselineRes) throws ServiceException, DeviceException,
            NoSuchAlgorithmException {
        String neId = baselineRes.getNeId();
        // The cached device state is read before the files are processed and is later passed to
        // buildCertReq.
        ObjectRedisDto objectRedisDto = objectRedisImpl.getValueByKey(neId);

        String baselineAllFileDir = baselineRes.getOutputDir();
        List<String> baselineNames = FileTool.getAllFiles(baselineAllFileDir);
        int successCount = 0;
        for (String baselineName : baselineNames) {
            if (processSingleTarBaseline(baselineAllFileDir, baselineName)) {
                successCount++;
            }
        }

        // clean baseline file
        FileTool.deleteDirectory(FileUtils.getFile(baselineAllFileDir).getParentFile());

        // An empty directory gives zero successes and throws, so a device with no baseline files
        // gets no certificate request. For example, 3 files with 2 successes also throws.
        if (successCount != 0 && successCount == baselineNames.size()) {
            return buildCertReq(neId, objectRedisDto);
        } else {
            LOGGER.error("process neId:{} attest baseline has failed operation.", neId);
            throw new DeviceException("no.baseline.to.challenge");
        }
    }

    /**
     * Each file is extracted into its own random UUID subdirectory under the shared directory, so
     * outputs of different files stay apart. Only AMException is turned into false; other
     * exceptions propagate to the caller.
     */
    private boolean processSingleTarBaseline(String baselineAllFileDir, String baselineName) {
        try {
            String destPath = baselineAllFileDir + File.separator + baselineName;
            String outputDir = baselineAllFileDir + File.separator + UUID.randomUUID().toString();
            synBaselineImpl.processSingleTarPack(destPath, outputDir);
            // A successful import is logged at risk level with code "0" and the file name.
            SystemLogUtil.addRiskAuditLog("ams.sync.baseline", "0", baselineName);
            return true;
        } catch (AMSException e) {
            LOGGER.error("process single attest baseline file error.");
            SystemLogUtil.addMinorAuditLog("ams.sync.baseline", e.getErrorCode(),
                synBaselineImpl.getSysLogDetail(e.getErrorCode(), baselineName));
            return false;
        }
    }
}
