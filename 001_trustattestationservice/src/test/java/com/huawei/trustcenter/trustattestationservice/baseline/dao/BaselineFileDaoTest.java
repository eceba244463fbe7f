/*
 * Runs BaselineFileDao on the service's schema in a Spring context that DatabaseContext opens
 * before each test and that is closed after it. The baseline helper builds one BaselineFile
 * holding one BaselineHash, with the hash pid and every detail pid set to the file id; the tests
 * save that shape through batchSaveFile. They cover merging copies of one baseline within and
 * across batches, rollback of a failing batch, and paging with time filters. They also cover the
 * delete that first marks rows by status, renaming hashes on reimport, and the list of versions
 * waiting to be fetched.
 */
package com.huawei.trustcenter.trustattestationservice.baseline.dao;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.huawei.cloudsop.trustattestationservice.config.DatabaseContext;
import com.huawei.cloudsop.trustattestationservice.model.BaselineDetailSearchDto;
import com.huawei.cloudsop.trustattestationservice.model.BaselineSearchDto;
import com.huawei.trustcenter.trustattestationservice.baseline.model.BaselineDetail;
import com.huawei.trustcenter.trustattestationservice.baseline.model.BaselineFile;
import com.huawei.trustcenter.trustattestationservice.baseline.model.BaselineHash;
import com.huawei.trustcenter.trustattestationservice.baseline.model.BaselineStatus;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.springframework.context.annotation.AnnotationConfigApplicationContext;
import org.springframework.dao.DataAccessException;

/**
 * Baseline import, listing, deletion and the versions to fetch, through BaselineFileDao on the service's schema.
 */
class BaselineFileDaoTest {
    /**
     * Every hash row the helper builds carries this same 64-character value, so
     * findBaselineHashByPidHash with HASH finds the hash of any saved baseline.
     */
    private static final String HASH = "aa" + String.join("", Collections.nCopies(62, "0"));

    /**
     * Rebuilt before each test and closed after it, so no bean is shared between tests.
     */
    private AnnotationConfigApplicationContext context;

    private BaselineFileDao dao;

    @BeforeEach
    void open() {
        context = DatabaseContext.open(BaselineFileDao.class);
        dao = context.getBean(BaselineFileDao.class);
    }

    @AfterEach
    void close() {
        context.close();
    }

    /**
     * A baseline as one cache batch of an import holds it: one hash (json file) with the given details.
     */
    private static BaselineFile baseline(String id, String types, long importTime, String... sha256s) {
        BaselineFile file = new BaselineFile();
        file.setId(id);
        file.setProductName(id);
        file.setProductVersion("V1");
        file.setTypes(types);
        file.setImportTime(importTime);
        // SUCCESS rows are listed; the delete test shows rows set to DELETE_ING are hidden from
        // findByIdIn.
        file.setBaselineStatus(BaselineStatus.SUCCESS);
        BaselineHash hash = new BaselineHash();
        hash.setJsonFileName("a.json");
        hash.setImportFileName("a.tar.gz");
        hash.setFileHash(HASH);
        // The hash and its details point back at the baseline through its id; the detail's mid,
        // the hash row id, is left unset for the DAO to fill, as the first test checks.
        hash.setHashPid(id);
        for (String sha256 : sha256s) {
            BaselineDetail detail = new BaselineDetail();
            detail.setPid(id);
            detail.setSha256(sha256);
            detail.setPcrIndex("10");
            hash.getBaselineDetailSet().add(detail);
        }
        file.getBaselineHashSet().add(hash);
        return file;
    }

    private static Set<String> ids(String... ids) {
        return new HashSet<>(Arrays.asList(ids));
    }

    /**
     * pageIndex here is a row offset: the tests pass 0 and then 3 with pageSize 3 to get details 1
     * to 3 and then detail 4.
     */
    private List<BaselineDetail> details(String pid, int pageIndex, int pageSize) {
        BaselineDetailSearchDto search = new BaselineDetailSearchDto();
        search.setPageIndex(pageIndex);
        search.setPageSize(pageSize);
        return dao.findBaselineDetailByPidByPage(pid, search);
    }

    @Test
    void importBatchesStoreOneBaselineWhoseDetailsPointAtTheStoredHash() {
        // The pcrs and ccFiles sections give two copies with the same id in one batch.
        BaselineFile pcrs = baseline("P_x_V1_", "pcrs", 100L, "01", "02");
        // Same id and import time in one set, so batchSaveFile has to store one baseline row while
        // keeping the details of both copies.
        BaselineFile ccFiles = baseline("P_x_V1_", "ccFiles", 100L, "03");
        dao.batchSaveFile(new HashSet<>(Arrays.asList(pcrs, ccFiles)));
        // A later batch of the same import writes the baseline again with more details.
        dao.batchSaveFile(new HashSet<>(Collections.singletonList(baseline("P_x_V1_", "pcrs", 100L, "04"))));

        // Still one row after two batches: the later batch's copy is merged into the stored
        // baseline rather than added beside it.
        assertEquals(1, dao.findByIdIn(ids("P_x_V1_")).size());
        assertEquals(1, dao.findBaselineFileCountByIds(ids("P_x_V1_")));
        Set<Long> hashIds = dao.findBaselineHashByPidHash(ids("P_x_V1_"), HASH).stream()
            .map(BaselineHash::getId).collect(Collectors.toSet());
        List<BaselineDetail> details = dao.findBaselineDetailByPids(ids("P_x_V1_"));
        // All four details survive: 01 and 02 from pcrs, 03 from ccFiles and 04 from the later
        // batch; sorting removes the set's order.
        assertEquals(Arrays.asList("01", "02", "03", "04"),
            details.stream().map(BaselineDetail::getSha256).sorted().collect(Collectors.toList()));
        for (BaselineDetail detail : details) {
            // mid must hold the id of one of the stored hash rows of this baseline.
            assertNotNull(detail.getMid());
            assertTrue(hashIds.contains(detail.getMid()), "detail points at a stored hash");
        }
    }

    @Test
    void failedImportBatchLeavesNothingBehind() {
        BaselineFile file = baseline("P_x_V1_", "pcrs", 100L, "01");
        // A null sha256 makes the detail insert fail partway through the batch.
        file.getBaselineHashSet().iterator().next().getBaselineDetailSet().iterator().next().setSha256(null);

        // The exception and the empty lookups after it show that the file and hash rows written
        // before the failing detail are rolled back with it.
        assertThrows(DataAccessException.class, () -> dao.batchSaveFile(new HashSet<>(Collections.singletonList(file))));
        assertEquals(0, dao.findBaselineFileCountByIds(ids("P_x_V1_")));
        assertTrue(dao.findBaselineHashByPidHash(ids("P_x_V1_"), HASH).isEmpty());
    }

    @Test
    void listsArePagedNewestFirstAndCountedWhole() {
        // Import times 100 to 500 make P5 the newest and P1 the oldest.
        for (int i = 1; i <= 5; i++) {
            dao.batchSaveFile(new HashSet<>(Collections.singletonList(baseline("P" + i + "__V1_", "pcrs", i * 100L,
                "0" + i))));
        }
        BaselineSearchDto search = new BaselineSearchDto();
        search.setPageIndex(2);
        search.setPageSize(2);
        // Newest first is P5, P4, P3, P2, P1; pageIndex 2 with pageSize 2 gives P3 then P2.
        List<BaselineFile> page = dao.findAll(search);
        assertEquals(Arrays.asList("P3__V1_", "P2__V1_"),
            page.stream().map(BaselineFile::getId).collect(Collectors.toList()));
        assertEquals(BaselineStatus.SUCCESS, page.get(0).getBaselineStatus());
        // count ignores paging and gives all five rows.
        assertEquals(5, dao.count(search));

        // The count of 3 keeps P2 at 200, P3 and P4 at 400, so both ends of the range are
        // inclusive.
        search.setStartTime(200L);
        search.setEndTime(400L);
        // Offset 0 starts at the newest filtered row, P4.
        search.setPageIndex(0);
        assertEquals(3, dao.count(search));
        assertEquals("P4__V1_", dao.findAll(search).get(0).getId());

        // Four details, a to d, under pid B_v for the detail paging below.
        dao.batchSaveFile(new HashSet<>(Collections.singletonList(baseline("B_v", "bios", 1L, "a", "b", "c", "d"))));
        List<BaselineDetail> firstPage = details("B_v", 0, 3);
        List<BaselineDetail> secondPage = details("B_v", 3, 3);
        assertEquals(3, firstPage.size());
        assertEquals(1, secondPage.size());
        Set<String> seen = new HashSet<>();
        firstPage.forEach(detail -> seen.add(detail.getSha256()));
        secondPage.forEach(detail -> seen.add(detail.getSha256()));
        // The two pages together hold each detail exactly once: 3 + 1 rows and four distinct
        // values.
        assertEquals(ids("a", "b", "c", "d"), seen);
        assertEquals(4, dao.countOfBaselineDetail("B_v", null));
        // A page past the end has no details, and then no hashes are asked for.
        assertTrue(details("B_v", 10, 3).isEmpty());
        assertTrue(dao.findBaselineHashByIds(Collections.emptySet()).isEmpty());
    }

    @Test
    void deletedBaselinesAreHiddenThenRemovedWithTheirHashesAndDetails() {
        dao.batchSaveFile(new HashSet<>(Collections.singletonList(baseline("A__V1_", "pcrs", 1L, "01"))));
        dao.batchSaveFile(new HashSet<>(Collections.singletonList(baseline("B__V1_", "pcrs", 2L, "02"))));

        // Only existing ids change: the unknown id missing is skipped and the return counts 1.
        assertEquals(1, dao.updateBaselineStatus(Arrays.asList("A__V1_", "missing"), BaselineStatus.DELETE_ING));
        // A baseline in DELETE_ING is left out of this count as well as out of findByIdIn, so only
        // B is counted.
        assertEquals(1, dao.findBaselineFileCountByIds(ids("A__V1_", "B__V1_")));
        assertTrue(dao.findByIdIn(ids("A__V1_")).isEmpty());

        // Every baseline in the given status goes together with its hash and detail rows, while B
        // keeps its own.
        dao.deleteFailedBaselines(BaselineStatus.DELETE_ING);
        assertTrue(dao.findBaselineDetailByPids(ids("A__V1_")).isEmpty());
        assertTrue(dao.findBaselineHashByPidHash(ids("A__V1_"), HASH).isEmpty());
        assertEquals(1, dao.findBaselineDetailByPids(ids("B__V1_")).size());
        assertEquals(1, dao.findBaselineHashByPidHash(ids("B__V1_"), HASH).size());
    }

    @Test
    void reimportRenamesEachStoredHashAndStampsItsBaselines() {
        dao.batchSaveFile(new HashSet<>(Collections.singletonList(baseline("A__V1_", "pcrs", 1L, "01"))));
        dao.batchSaveFile(new HashSet<>(Collections.singletonList(baseline("B__V1_", "pcrs", 1L, "02"))));
        // Both baselines share HASH, so one query returns the hash row of each.
        List<BaselineHash> stored = dao.findBaselineHashByPidHash(ids("A__V1_", "B__V1_"), HASH);
        for (BaselineHash hash : stored) {
            // Each hash gets a distinct name from its pid so the check below can tell the rows
            // apart.
            hash.setJsonFileName(hash.getHashPid() + ".json");
        }

        // One call writes each hash's new json name and moves the import time of the baselines
        // those hashes belong to from 1 to 500.
        dao.updateBaselineTimeAndName(stored, 500L);

        for (BaselineHash hash : dao.findBaselineHashByPidHash(ids("A__V1_", "B__V1_"), HASH)) {
            assertEquals(hash.getHashPid() + ".json", hash.getJsonFileName());
        }
        for (BaselineFile file : dao.findByIdIn(ids("A__V1_", "B__V1_"))) {
            assertEquals(500L, file.getImportTime());
        }
    }

    @Test
    void versionsToFetchAreKeptOnceUntilImported() {
        dao.saveSyncBaselineVersion(Arrays.asList("V1", "V2"));
        dao.updateBaselineVersionCount();
        // Saving V2 again does not add a second entry: the list reads V1, V2, V3 in order.
        dao.saveSyncBaselineVersion(Arrays.asList("V2", "V3"));
        assertEquals(Arrays.asList("V1", "V2", "V3"), dao.findSyncBaselineVersion());

        // Only V2 goes and the rest keep their order.
        dao.deleteSyncBaselineVersion("V2");
        assertEquals(Arrays.asList("V1", "V3"), dao.findSyncBaselineVersion());
    }
}
