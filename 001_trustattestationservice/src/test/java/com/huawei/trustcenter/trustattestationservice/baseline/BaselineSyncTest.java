/*
 * Drives the baseline sync timer by hand. A version is stored as waiting through BaselineFileDao,
 * and the Quartz job is fired at once through the scheduler bean. Each test then polls until the
 * version leaves the waiting list, or until a sync failure for it reaches the platform's system
 * log. A version that gets a baseline is imported and dropped from the list, while one without a
 * baseline stays waiting.
 */
package com.huawei.trustcenter.trustattestationservice.baseline;

import static org.junit.jupiter.api.Assertions.assertTrue;

import com.huawei.cloudsop.trustattestationservice.Programs;
import com.huawei.trustcenter.trustattestationservice.baseline.dao.BaselineFileDao;
import com.huawei.trustcenter.trustattestationservice.utils.ApplicationContextProvider;

import java.util.List;

import org.junit.jupiter.api.Test;
import org.quartz.JobKey;
import org.quartz.Scheduler;

/**
 * Baseline sync: the timer asks trustcontrolservice for the baselines of the versions waiting for one, which it
 * fetches from the NMS and hands back to be imported.
 */
class BaselineSyncTest {
    @Test
    void timerSyncsTheBaselineOfAWaitingVersionFromTheNms() throws Exception {
        String base = Programs.attestation();
        BaselineFileDao dao = ApplicationContextProvider.getBean("baselineFileDao", BaselineFileDao.class);
        // The waiting list is what the timer reads to know which versions to fetch.
        dao.saveSyncBaselineVersion(List.of("V100R001C00"));

        // triggerJob runs the job now instead of on its schedule; the job name and group must
        // match the job as registered.
        ApplicationContextProvider.getBean("scheduler", Scheduler.class)
            .triggerJob(JobKey.jobKey("send_sync_baseline_timer", "send_sync_baseline_group"));

        // Waiting for the version to leave the list keeps the listing check below from racing the
        // import.
        Programs.until(() -> !dao.findSyncBaselineVersion().contains("V100R001C00"));
        assertTrue(Programs.call("POST", base + "/baseline/search-baseline-files", "{\"pageSize\":100,\"pageIndex\":1}")
            .contains("\"id\":\"SecRouter_ATN910_V100R001C00_\""));
    }

    @Test
    void aVersionTheNmsHasNoBaselineOfIsReportedAndKeepsWaiting() throws Exception {
        // Called for its side effect before the DAO bean is looked up; the address it returns is
        // not needed here.
        Programs.attestation();
        BaselineFileDao dao = ApplicationContextProvider.getBean("baselineFileDao", BaselineFileDao.class);
        dao.saveSyncBaselineVersion(List.of("V999R001C00"));

        ApplicationContextProvider.getBean("scheduler", Scheduler.class)
            .triggerJob(JobKey.jobKey("send_sync_baseline_timer", "send_sync_baseline_group"));
        Programs.until(() -> Programs.platform("/rest/plat/audit/v1/systemlogs").toString()
            .contains("Baseline synchronization failed: V999R001C00"));
        // After the failure is logged the version is still in the list the timer reads.
        assertTrue(dao.findSyncBaselineVersion().contains("V999R001C00"));
    }
}
