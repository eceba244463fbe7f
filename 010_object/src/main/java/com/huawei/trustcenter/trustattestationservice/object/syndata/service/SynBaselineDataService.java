/*
 * Collects version strings from object records for a creation time, stores the distinct ones as
 * baseline versions to sync, and requests those baselines over the message queue. sendRHM merges
 * three version lists into one set, saves it through baselineFileDao, then calls
 * sendSyncBaselineRequest. That method reads the saved versions back from the database rather than
 * using the set in memory. An audit record is written whether the send succeeds or fails, and the
 * send count is updated only after a successful send.
 */
package com.huawei.trustcenter.trustattestationservice.object.syndata.service;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.cloudsop.sys.util.i18n.MessageUtil;
import com.huawei.trustcenter.trustattestationservice.baseline.dao.BaselineFileDao;
import com.huawei.trustcenter.trustattestationservice.mq.constant.Topics;
import com.huawei.trustcenter.trustattestationservice.mq.dto.data.BaselineRequest;
import com.huawei.trustcenter.trustattestationservice.mq.dto.data.BaselineVersion;
import com.huawei.trustcenter.trustattestationservice.mq.rhm.RhMessageSender;
import com.huawei.trustcenter.trustattestationservice.object.dao.ObjectInfoDao;
import com.huawei.trustcenter.trustattestationservice.utils.JsonTool;
import com.huawei.trustcenter.trustattestationservice.utils.SystemLogUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class SynBaselineDataService {
    private static final Logger LOGGER = LoggerFactory.getLogger(SynBaselineDataService.class);

    private static final String LOG_BASELINE_SYN_REQUEST = "ams.send.sync.baseline.name";

    @Autowired
    private BaselineFileDao baselineFileDao;

    @Autowired
    private ObjectInfoDao objectInfoDao;

    /**
     * send baseline rhm
     */
    public void sendRHM(long createTime) {
        LOGGER.info("send baseline rhm");
        // A set, so a version that appears in more than one source list, or twice in one entry, is
        // kept once.
        Set<String> versionList = new HashSet<>();

        List<String> productVersionList = objectInfoDao.findProductVersionByCreateTime(createTime);
        versionList.addAll(getVersionList(productVersionList));
        List<String> patchVersionList = objectInfoDao.findPatchVersionByCreateTime(createTime);
        versionList.addAll(getVersionList(patchVersionList));
        List<String> moduleVersionList = objectInfoDao.findModuleVersionByCreateTime(createTime);
        versionList.addAll(getVersionList(moduleVersionList));

        //version saved in the local database
        baselineFileDao.saveSyncBaselineVersion(versionList);

        // sending the fetch baseline request
        sendSyncBaselineRequest();
    }

    /**
     * send sync baseline request
     */
    public void sendSyncBaselineRequest() {
        LOGGER.info("start to send sync baseline request.");
        // Find the version of baseline from the database
        List<String> versions = baselineFileDao.findSyncBaselineVersion();
        // On null or empty nothing is sent and no audit record is written.
        if (versions == null || versions.size() == 0) {
            LOGGER.error("get baseline version is empty from DB, sendSyncBaselineRequest end.");
            return ;
        }
        // Built from the stored list with duplicates removed, while the audit detail below uses
        // the full list, so its count includes repeats.
        BaselineRequest baselineRequest = getBaselineVersion(versions);
        try {
            // send mq
            LOGGER.info(JsonTool.getInstance().objectToString(baselineRequest));
            // The JSON goes to the NE_SYN topic with the tag baseline_syn; a ServiceException here
            // skips both the success audit record and the count update below.
            RhMessageSender.getInstance().sendMsg(JsonTool.getInstance().objectToString(baselineRequest), "baseline_syn",
                    Topics.NE_SYN.getTopic());
            SystemLogUtil.addMinorAuditLog("ams.send.sync.baseline.request", "0", getLogDetail(versions));
            //Updates the transmission status of the baseline version
            baselineFileDao.updateBaselineVersionCount();
        }catch (ServiceException e) {
            LOGGER.error("syn baseline mq fail:{}", e.getMessage());
            // The exception message takes the place of the "0" result code in the audit record,
            // and the count is left unchanged.
            SystemLogUtil.addMinorAuditLog("ams.send.sync.baseline.request", e.getMessage(), getLogDetail(versions));
        }
    }

    private BaselineRequest getBaselineVersion(List<String> versions) {
        // HashSet drops repeats and does not keep input order, so [V1, V2, V1] gives two entries
        // in any order.
        Set<String> versionSet = new HashSet<>(versions);
        List<BaselineVersion> baselineVersionList = new ArrayList<>();
        for (String version : versionSet) {
            BaselineVersion baselineVersion = new BaselineVersion();
            baselineVersion.setVersion(version);
            baselineVersionList.add(baselineVersion);
        }
        BaselineRequest baselineRequest = new BaselineRequest();
        baselineRequest.setBaselineInputs(baselineVersionList);
        return baselineRequest;
    }

    private String getLogDetail(List<String> versions) {
        // The first detail line comes from the total-count template, filled with the number of
        // versions including repeats.
        String detailPara = SystemLogUtil.translateDetailPara("operate.log.detail.total", versions.size(), 0);
        // The second line is the localized label, a colon and a space, then the comma-joined
        // versions, e.g. label: V1,V2.
        String logDetail = String.join("\n", detailPara,
                String.join(": ",  MessageUtil.getMessage(LOG_BASELINE_SYN_REQUEST),getVersionStr(versions)));
        return logDetail;
    }

    private String getVersionStr(List<String> versions) {
        StringBuffer versionBuf = new StringBuffer();
        // A comma follows every element except the last, so [V1, V2] gives V1,V2 and an empty list
        // gives an empty string.
        for (int i=0; i<versions.size(); i++) {
            versionBuf.append(versions.get(i));
            if (i != versions.size() - 1) {
                versionBuf.append(",");
            }
        }
        return versionBuf.toString();
    }

    private List<String> getVersionList(List<String> versionList) {
        List<String> result = new ArrayList<>();
        for (String version : versionList) {
            // isEmpty is true for both null and empty entries, so both are skipped.
            if (StringUtils.isEmpty(version)) {
                continue;
            }
            // The split does not trim, so "V1, V2" gives V1 and " V2", while a trailing comma adds
            // nothing because split drops trailing empty strings.
            String[] list = version.split(",");
            result.addAll(Arrays.asList(list));
        }
        return result;
    }

}
