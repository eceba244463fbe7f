/*
 * Checks how attestation reports, IMA records and result history are saved, read and deleted
 * through ReportInfoDao, ImaRecordInfoDao and HistoryReportInfoDao. All three share one Spring
 * context, opened before the first test and closed after the last. The file and report helpers
 * build a report whose single PCR 10 result holds the given files. fileRows queries the file table
 * directly to see whether a file row still exists. Rows outlive each test, so every test uses its
 * own device ids, board ids and hash bytes.
 */
package com.huawei.trustcenter.trustattestationservice.object.dao;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.huawei.cloudsop.trustattestationservice.config.DatabaseContext;
import com.huawei.trustcenter.trustattestationservice.object.dao.mapper.FileResultInfoMapper;
import com.huawei.trustcenter.trustattestationservice.object.dto.sml.Integrity;
import com.huawei.trustcenter.trustattestationservice.object.model.FileResultInfo;
import com.huawei.trustcenter.trustattestationservice.object.model.HistoryReportInfo;
import com.huawei.trustcenter.trustattestationservice.object.model.ImaRecordInfo;
import com.huawei.trustcenter.trustattestationservice.object.model.PcrResultInfo;
import com.huawei.trustcenter.trustattestationservice.object.model.ReportInfo;
import com.huawei.trustcenter.trustattestationservice.utils.constant.TrustType;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.springframework.context.annotation.AnnotationConfigApplicationContext;

/**
 * Attestation reports with their PCR results and measured files, the IMA records that share the file rows, and the
 * history of the results.
 */
class ReportInfoDaoTest {
    /**
     * Static and shared, so whatever one test stores stays visible to the next.
     */
    private static AnnotationConfigApplicationContext context;

    private static ReportInfoDao reportInfoDao;

    private static ImaRecordInfoDao imaRecordInfoDao;

    private static FileResultInfoMapper fileMapper;

    @BeforeAll
    static void open() {
        context = DatabaseContext.open(ReportInfoDao.class, ImaRecordInfoDao.class, HistoryReportInfoDao.class);
        reportInfoDao = context.getBean(ReportInfoDao.class);
        imaRecordInfoDao = context.getBean(ImaRecordInfoDao.class);
        // Lets fileRows query file rows directly, apart from any report or record.
        fileMapper = reportInfoDao.getMapper(FileResultInfoMapper.class);
    }

    @AfterAll
    static void close() {
        context.close();
    }

    /**
     * Every hash is {hash, 2, 3}, so files differ only in the first byte, which fileRows rebuilds
     * the same way. The event number is set per call.
     */
    private static FileResultInfo file(String name, byte hash, int eventNumber) {
        FileResultInfo file = new FileResultInfo();
        file.setFileName(name);
        file.setFileDataHashByte(new byte[] {hash, 2, 3});
        file.setIntegrity(Integrity.UN_FORGED);
        file.setPcrIndex("10");
        file.setFileType("IMA");
        file.setEventNumber(eventNumber);
        return file;
    }

    /**
     * The files and the PCR result go into new ArrayLists, so the DAO gets mutable lists. Passing
     * no files gives an empty file list.
     */
    private static ReportInfo report(String deviceId, TrustType status, FileResultInfo... files) {
        PcrResultInfo pcr = new PcrResultInfo();
        pcr.setPcrIndex("10");
        pcr.setPcrValue("aa");
        pcr.setPcrTrustStatus("2");
        pcr.setFileResultInfos(new ArrayList<>(Arrays.asList(files)));
        ReportInfo report = new ReportInfo();
        report.setDeviceId(deviceId);
        report.setTrustStatus(status);
        report.setUpdateTime("2024-01-01 00:00:00");
        report.setPcrResultInfos(new ArrayList<>(Collections.singletonList(pcr)));
        return report;
    }

    /**
     * Yields 0 or 1, not a count: 1 when a row matches the rebuilt hash, this name and the
     * UN_FORGED ordinal.
     */
    private static int fileRows(byte hash, String name) {
        return fileMapper.findFileResultInfo(new byte[] {hash, 2, 3}, name, null, Integrity.UN_FORGED.ordinal()) == null
            ? 0 : 1;
    }

    @Test
    void reportsComeBackNewestFirstWithTheirPcrResultsAndFiles() {
        // dev-1 gets an UNTRUSTED report here and a TRUSTED one in the next call. The asserts
        // expect TRUSTED first, so findByDeviceId must put the newest report first.
        reportInfoDao.saveAll(Arrays.asList(report("dev-1", TrustType.UNTRUSTED, file("/bin/a", (byte) 1, 7)),
            report("dev-2", TrustType.TRUSTED)));
        reportInfoDao.saveAll(Collections.singletonList(
            report("dev-1", TrustType.TRUSTED, file("/bin/b", (byte) 2, 8), file("/bin/c", (byte) 3, 9))));

        List<ReportInfo> reports = reportInfoDao.findByDeviceId("dev-1");
        assertEquals(2, reports.size());
        assertEquals(TrustType.TRUSTED, reports.get(0).getTrustStatus());
        assertEquals(TrustType.UNTRUSTED, reports.get(1).getTrustStatus());
        PcrResultInfo pcr = reports.get(0).getPcrResultInfos().get(0);
        assertEquals("aa", pcr.getPcrValue());
        // Both files come back, with /bin/b ahead of /bin/c as they were saved.
        assertEquals(2, pcr.getFileResultInfos().size());
        FileResultInfo first = pcr.getFileResultInfos().get(0);
        assertEquals("/bin/b", first.getFileName());
        assertEquals(8, first.getEventNumber());
        assertArrayEquals(new byte[] {2, 2, 3}, first.getFileDataHashByte());
        assertEquals(Integrity.UN_FORGED, first.getIntegrity());
        assertNotNull(first.getId());
        assertEquals("/bin/a", reports.get(1).getPcrResultInfos().get(0).getFileResultInfos().get(0).getFileName());
        // dev-2 was saved with no files, so its PCR result must hold an empty list, not null.
        assertTrue(reportInfoDao.findByDeviceId("dev-2").get(0).getPcrResultInfos().get(0).getFileResultInfos()
            .isEmpty());

        // No other report or IMA record used /bin/b, so deleting the devices removes its file row
        // too.
        reportInfoDao.deleteByDeviceIds(Arrays.asList("dev-1", "dev-2"));
        assertTrue(reportInfoDao.findByDeviceId("dev-1").isEmpty());
        assertEquals(0, fileRows((byte) 2, "/bin/b"));
    }

    @Test
    void aFileSharedByReportsAndImaRecordsIsStoredOnceAndKeptWhileInUse() {
        // The same name and hash {5, 2, 3} go under two reports and one IMA record, with event
        // numbers 1, 4 and 6.
        reportInfoDao.saveAll(Collections.singletonList(report("dev-3", TrustType.TRUSTED, file("/lib/x", (byte) 5, 1))));
        reportInfoDao.saveAll(Collections.singletonList(report("dev-4", TrustType.TRUSTED, file("/lib/x", (byte) 5, 4))));
        ImaRecordInfo record = new ImaRecordInfo();
        record.updateImaRecordInfo("node-3", "00", 1, true);
        record.getFileResultInfos().add(file("/lib/x", (byte) 5, 6));
        imaRecordInfoDao.save(record);

        Long fileId = reportInfoDao.findByDeviceId("dev-3").get(0).getPcrResultInfos().get(0).getFileResultInfos()
            .get(0).getId();
        FileResultInfo inOtherReport = reportInfoDao.findByDeviceId("dev-4").get(0).getPcrResultInfos().get(0)
            .getFileResultInfos().get(0);
        // All three share one id, so the file row is stored once. Yet dev-4 reads event number 4,
        // so the event number belongs to each use of the file, not to the row.
        assertEquals(fileId, inOtherReport.getId());
        assertEquals(4, inOtherReport.getEventNumber());
        assertEquals(fileId, imaRecordInfoDao.findImaRecordInfoByBoardId("node-3").getFileResultInfos().get(0).getId());

        // Neither report delete removes the row while the IMA record still holds it. Deleting the
        // record removes the row.
        reportInfoDao.deleteById(reportInfoDao.findByDeviceId("dev-3").get(0).getId());
        reportInfoDao.deleteByDeviceIds(Collections.singletonList("dev-4"));
        assertEquals(1, fileRows((byte) 5, "/lib/x"));
        imaRecordInfoDao.delete("node-3");
        assertEquals(0, fileRows((byte) 5, "/lib/x"));
        assertNull(imaRecordInfoDao.findImaRecordInfoByBoardId("node-3"));
    }

    @Test
    void anImaRecordSavedAgainAfterItsDeletionKeepsItsProgressAndFiles() {
        ImaRecordInfo record = new ImaRecordInfo();
        // The asserts below show that the second argument is the deductive value and the third the
        // index number.
        record.updateImaRecordInfo("node-5", "00", 3, true);
        record.getFileResultInfos().add(file("/usr/p", (byte) 8, 3));
        imaRecordInfoDao.save(record);

        // the runtime step: load, append the new files, delete the board's record, save the loaded one
        ImaRecordInfo loaded = imaRecordInfoDao.findImaRecordInfoByBoardId("node-5");
        loaded.updateImaRecordInfo("node-5", "ff", 5, true);
        loaded.getFileResultInfos().add(file("/usr/q", (byte) 9, 5));
        // The loaded files keep the ids they were read with. Even so, after this delete the save
        // must bring back both files, /usr/q second, with value ff and index 5.
        imaRecordInfoDao.delete("node-5");
        imaRecordInfoDao.save(loaded);

        ImaRecordInfo saved = imaRecordInfoDao.findImaRecordInfoByBoardId("node-5");
        assertEquals(5, saved.getIndexNumber());
        assertEquals("ff", saved.getRecordDeductiveValue());
        assertEquals(2, saved.getFileResultInfos().size());
        assertEquals("/usr/q", saved.getFileResultInfos().get(1).getFileName());
    }

    @Test
    void deletingTheReportsOfNoDeviceDeletesNothing() {
        reportInfoDao.saveAll(Collections.singletonList(report("dev-6", TrustType.TRUSTED, file("/e", (byte) 6, 1))));
        // An empty list deletes nothing, so dev-6's report stays until the next call removes it.
        reportInfoDao.deleteByDeviceIds(new ArrayList<>());
        assertEquals(1, reportInfoDao.findByDeviceId("dev-6").size());
        reportInfoDao.deleteByDeviceIds(Collections.singletonList("dev-6"));
    }

    @Test
    void theHistoryIsCutAfterTheNewestResults() {
        HistoryReportInfoDao historyDao = context.getBean(HistoryReportInfoDao.class);
        List<HistoryReportInfo> history = new ArrayList<>();
        // Times run from 10 to 130: the even ones (six rows) go to dev-7 and the odd ones (seven
        // rows) to dev-8.
        for (long time = 1; time <= 13; time++) {
            HistoryReportInfo info = new HistoryReportInfo();
            info.setDeviceId(time % 2 == 0 ? "dev-7" : "dev-8");
            info.setTrustStatus(TrustType.TRUSTED);
            info.setAttestTime(time * 10);
            history.add(info);
        }
        historyDao.saveAll(history);
        // as ReportService.historyReportPro does: drop what is older than the n-th newest result
        List<HistoryReportInfo> newestFirst = historyDao.findHistoryReportInfoById("dev-8");
        assertEquals(130L, newestFirst.get(0).getAttestTime());
        // Entry 4 of 130, 110, 90, 70, 50 is 50. Rows older than it, 30 and 10, are deleted, and
        // 50 itself stays.
        historyDao.deleteHistoryReport(Collections.singletonList("dev-8"), newestFirst.get(4).getAttestTime());
        assertEquals(Arrays.asList(130L, 110L, 90L, 70L, 50L), historyDao.findHistoryReportInfoById("dev-8").stream()
            .map(HistoryReportInfo::getAttestTime).collect(Collectors.toList()));
        assertEquals(6, historyDao.findHistoryReportInfoById("dev-7").size());
        // Both bounds are inclusive, and results come oldest first, unlike the newest-first read
        // by id.
        assertEquals(Arrays.asList(40L, 60L, 80L), historyDao.findHistoryReportInfo("dev-7", 40L, 80L).stream()
            .map(HistoryReportInfo::getAttestTime).collect(Collectors.toList()));
        // Returns the number of rows removed: five for dev-8 and none for dev-9, which has no
        // history.
        assertEquals(5L, historyDao.deleteByDeviceIds(Arrays.asList("dev-8", "dev-9")));
    }
}
