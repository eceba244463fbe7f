/*
 * Tests the element DAO, together with the board, user asset and report DAOs, against a database
 * context opened fresh for each test. element() builds an element as the sync would, and
 * BoardInfoDaoTest reuses it. give() assigns elements to a user through the native id asset-<neId>
 * that element() sets. attested() loads an element, changes its result and writes it back. Two
 * tests run batch loops inline, calling the DAO methods in a fixed order.
 */
package com.huawei.trustcenter.trustattestationservice.object.dao;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.huawei.cloudsop.trustattestationservice.config.DatabaseContext;
import com.huawei.cloudsop.trustattestationservice.model.ObjectSearchDto;
import com.huawei.trustcenter.trustattestationservice.mq.dto.NodeInfo;
import com.huawei.trustcenter.trustattestationservice.object.dto.AttestMqDto;
import com.huawei.trustcenter.trustattestationservice.object.dto.ErrorCodeStatistics;
import com.huawei.trustcenter.trustattestationservice.object.model.BoardInfo;
import com.huawei.trustcenter.trustattestationservice.object.model.ObjectInfo;
import com.huawei.trustcenter.trustattestationservice.object.model.ReportInfo;
import com.huawei.trustcenter.trustattestationservice.object.model.UserAsset;
import com.huawei.trustcenter.trustattestationservice.utils.constant.ObjectType;
import com.huawei.trustcenter.trustattestationservice.utils.constant.TrustType;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.springframework.context.annotation.AnnotationConfigApplicationContext;

/**
 * Network elements: the sync that adds and modifies them, the user's paged search, the attestation pages and the
 * expiry of old results.
 */
class ObjectInfoDaoTest {
    private AnnotationConfigApplicationContext context;

    private ObjectInfoDao objectInfoDao;

    private BoardInfoDao boardInfoDao;

    @BeforeEach
    void open() {
        context = DatabaseContext.open(ObjectInfoDao.class, BoardInfoDao.class, UserAssetInfoDao.class,
            ReportInfoDao.class, HistoryReportInfoDao.class);
        objectInfoDao = context.getBean(ObjectInfoDao.class);
        boardInfoDao = context.getBean(BoardInfoDao.class);
    }

    @AfterEach
    void close() {
        context.close();
    }

    /** An element as the NE sync converts it. */
    static ObjectInfo element(String neId, String name, long createTime) {
        ObjectInfo objectInfo = new ObjectInfo();
        objectInfo.setObjectId(neId);
        objectInfo.setObjectName(name);
        // A user asset refers to this native id, and give() builds the same asset-<neId> text.
        objectInfo.setNativeId("asset-" + neId);
        objectInfo.setObjectType(ObjectType.NET_TYPE);
        objectInfo.setCreateTime(createTime);
        objectInfo.setAttestTime(createTime);
        objectInfo.setIp(0L);
        objectInfo.setAttestationEnable(true);
        objectInfo.setAttestStatus(false);
        objectInfo.setTrustStatus(TrustType.OTHERABNORMAL);
        objectInfo.setErrorCode("RA-05001");
        objectInfo.setProductVersion("V1");
        objectInfo.setPcrComName("default");
        return objectInfo;
    }

    private void give(String userName, String... neIds) {
        List<UserAsset> assets = new ArrayList<>();
        for (String neId : neIds) {
            UserAsset asset = new UserAsset();
            asset.setUserName(userName);
            asset.setAssetId("asset-" + neId);
            assets.add(asset);
        }
        context.getBean(UserAssetInfoDao.class).batchSave(assets);
    }

    private void attested(String neId, TrustType status, String errorCode, long attestTime) {
        // Loads the row and saves it again, so only the three fields set here change.
        ObjectInfo objectInfo = objectInfoDao.findObjectByNeId(neId);
        objectInfo.setTrustStatus(status);
        objectInfo.setErrorCode(errorCode);
        objectInfo.setAttestTime(attestTime);
        objectInfoDao.update(objectInfo);
    }

    @Test
    void aSyncAddsNewElementsAndUpdatesKnownOnesKeepingTheirAttestation() {
        objectInfoDao.saveAll(Collections.singletonList(element("ne-a", "A", 100L)));
        Long id = objectInfoDao.findIdByNeId("ne-a");
        // Attestation result at time 150, which the later sync must not overwrite.
        attested("ne-a", TrustType.TRUSTED, "0", 150L);

        // The sync at time 200 brings ne-a again under a new name and brings ne-b as new.
        objectInfoDao.saveAll(Arrays.asList(element("ne-a", "A2", 200L), element("ne-b", "B", 200L)));

        ObjectInfo modified = objectInfoDao.findObjectByNeId("ne-a");
        assertEquals(id, modified.getId());
        assertEquals("A2", modified.getObjectName());
        assertEquals(200L, modified.getCreateTime());
        // The sync replaced the name and the create time but kept the trust status, error code and
        // attest time.
        assertEquals(TrustType.TRUSTED, modified.getTrustStatus());
        assertEquals("0", modified.getErrorCode());
        assertEquals(150L, modified.getAttestTime());
        assertTrue(modified.isUpdate());
        assertEquals(ObjectType.NET_TYPE, modified.getObjectType());
        assertEquals(2L, objectInfoDao.count());
        // At time 200 ne-b counts as added and ne-a as updated.
        assertEquals(1L, objectInfoDao.countAddSize(200L));
        assertEquals(1L, objectInfoDao.countUpdateSize(200L));
        assertEquals(Arrays.asList("ne-a", "ne-b"), objectInfoDao.findNeIdByCreateTime(200L).stream().sorted()
            .collect(Collectors.toList()));

        // a report clears the element's state and saves the loaded element again
        modified.setTrustStatus(TrustType.UNTRUSTED);
        modified.setErrorCode("RA-05104");
        // Saving an element that already has an id updates its row, so the count stays 2.
        objectInfoDao.save(modified);
        assertEquals(2L, objectInfoDao.count());
        assertEquals(TrustType.UNTRUSTED, objectInfoDao.findById(id).getTrustStatus());
        assertEquals("RA-05104", objectInfoDao.findByObjectId("ne-a").getErrorCode());
    }

    @Test
    void aFullSyncRemovesTheElementsItDidNotBringAgainWithTheirBoardsAndReports() {
        objectInfoDao.saveAll(Arrays.asList(element("ne-old", "old", 100L), element("ne-kept", "kept", 100L)));
        boardInfoDao.insertAllBoardInfo(Arrays.asList(
            BoardInfoDaoTest.board("n-old", objectInfoDao.findObjectByNeId("ne-old"), 100L),
            BoardInfoDaoTest.board("n-kept", objectInfoDao.findObjectByNeId("ne-kept"), 100L)));
        ReportInfoDao reportInfoDao = context.getBean(ReportInfoDao.class);
        ReportInfo report = new ReportInfo();
        report.setDeviceId(boardInfoDao.findIdByBoardId("n-old"));
        reportInfoDao.saveAll(Collections.singletonList(report));
        // Only ne-kept is synced at 200, which leaves ne-old with create time 100.
        objectInfoDao.saveAll(Collections.singletonList(element("ne-kept", "kept", 200L)));

        // the deletion of NEAllScopeImpl.dealData for the sync of time 200, in batches of 1
        HistoryReportInfoDao historyReportInfoDao = context.getBean(HistoryReportInfoDao.class);
        // Only one element is older than 200, so the loop runs once, and each pass takes one id.
        for (int i = objectInfoDao.findSizeLessCreateTime(200L); i > 0; i--) {
            List<Long> ids = objectInfoDao.findIdLessCreateTime(200L, 1);
            // Board row ids must be read before the boards are deleted, because reports are found
            // by them. History and reports are deleted first, then boards, then the element.
            List<String> deviceIds = boardInfoDao.findIdByObjectInfoId(ids);
            historyReportInfoDao.deleteByDeviceIds(deviceIds);
            reportInfoDao.deleteByDeviceIds(deviceIds);
            boardInfoDao.deleteByObjectInfoId(ids);
            objectInfoDao.deleteByIds(ids);
        }

        assertEquals(1L, objectInfoDao.count());
        assertEquals("kept", objectInfoDao.findObjectByNeId("ne-kept").getObjectName());
        assertEquals(1L, boardInfoDao.count());
        assertTrue(reportInfoDao.findByDeviceId(report.getDeviceId()).isEmpty());
    }

    @Test
    void theSearchShowsOnlyTheUsersElementsPageByPageInTheAskedOrder() throws Exception {
        List<ObjectInfo> elements = new ArrayList<>();
        // Inserted out of order so that the sort decides the result, not the insertion.
        for (String name : new String[] {"b", "e", "a", "d", "c", "f"}) {
            elements.add(element("ne-" + name, "host-" + name, 100L));
        }
        objectInfoDao.saveAll(elements);
        // alice owns ne-a to ne-e; bob owns only ne-f.
        give("alice", "ne-a", "ne-b", "ne-c", "ne-d", "ne-e");
        give("bob", "ne-f");
        attested("ne-d", TrustType.TRUSTED, "0", 300L);

        ObjectSearchDto query = new ObjectSearchDto();
        query.setPageIndex(2);
        query.setPageSize(2);
        query.setSortColumn("objectName");
        query.setSortType("1");
        // Descending by name over alice's five elements gives e, d, c, b, a, and page 2 of size 2
        // is c, b. The count ignores paging.
        assertEquals(Arrays.asList("host-c", "host-b"), names(objectInfoDao.searchObject(query, "alice")));
        assertEquals(5, objectInfoDao.count(query, "alice"));

        // Trust status "0" leaves out ne-d, the only trusted element, so four remain.
        query.setTrustStatus("0");
        query.setPageIndex(1);
        query.setPageSize(10);
        assertEquals(Arrays.asList("host-e", "host-c", "host-b", "host-a"),
            names(objectInfoDao.searchObject(query, "alice")));
        assertEquals(4, objectInfoDao.count(query, "alice"));

        query.setTrustStatus(null);
        query.setObjectName("host-");
        // Not a known column, so no sort is applied: the elements come in insertion order b, e, a,
        // d, c. The name filter host- still matches all five.
        query.setSortColumn("object_name DESC; DROP TABLE object_info; --");
        query.setSortType("0");
        assertEquals(Arrays.asList("host-b", "host-e", "host-a", "host-d", "host-c"),
            names(objectInfoDao.searchObject(query, "alice")));
        // carol owns no asset, so nothing matches.
        assertTrue(objectInfoDao.searchObject(query, "carol").isEmpty());
    }

    private static List<String> names(List<ObjectInfo> objectInfos) {
        return objectInfos.stream().map(ObjectInfo::getObjectName).collect(Collectors.toList());
    }

    @Test
    void attestationPagesCountElementsNotBoards() {
        objectInfoDao.saveAll(Arrays.asList(element("ne-1", "one", 100L), element("ne-2", "two", 100L),
            element("ne-3", "three", 100L)));
        // Attest times 500, 300 and 400 make the page order ne-2, ne-3, ne-1.
        attested("ne-1", TrustType.TRUSTED, "0", 500L);
        attested("ne-2", TrustType.TRUSTED, "0", 300L);
        attested("ne-3", TrustType.TRUSTED, "0", 400L);
        List<BoardInfo> boards = new ArrayList<>();
        // ne-2 gets three boards, ne-1 gets one and ne-3 gets none.
        for (String boardId : new String[] {"n2-a", "n2-b", "n2-c"}) {
            boards.add(BoardInfoDaoTest.board(boardId, objectInfoDao.findObjectByNeId("ne-2"), 100L));
        }
        boards.add(BoardInfoDaoTest.board("n1-a", objectInfoDao.findObjectByNeId("ne-1"), 100L));
        boardInfoDao.insertAllBoardInfo(boards);
        int type = ObjectType.NET_TYPE.ordinal();

        // Offset 0, two elements: ne-2 with its three boards and ne-3 with none. The limit counts
        // elements, not the joined board rows.
        List<AttestMqDto> first = objectInfoDao.findAttestObjectInfo(type, 0, 2);
        assertEquals(Arrays.asList("ne-2", "ne-3"), first.stream().map(AttestMqDto::getNeId)
            .collect(Collectors.toList()));
        assertEquals(Arrays.asList("n2-a", "n2-b", "n2-c"), first.get(0).getNodeList().stream()
            .map(NodeInfo::getNodeId).collect(Collectors.toList()));
        assertTrue(first.get(1).getNodeList().isEmpty());
        // Offset 2 holds only ne-1, with its one board.
        List<AttestMqDto> second = objectInfoDao.findAttestObjectInfo(type, 2, 2);
        assertEquals(1, second.size());
        assertEquals("n1-a", second.get(0).getNodeList().get(0).getNodeId());
        assertTrue(objectInfoDao.findAttestObjectInfo(type, 4, 2).isEmpty());
        // No host-type elements exist.
        assertTrue(objectInfoDao.findAttestObjectInfo(ObjectType.HOST_TYPE.ordinal(), 0, 2).isEmpty());
        // All three elements have create time 100.
        assertEquals(3, objectInfoDao.findAttestObjectInfoByCreateTime(100L).size());
    }

    @Test
    void everyExpiredElementIsMarkedWhileThePagesAreWalked() {
        List<ObjectInfo> elements = new ArrayList<>();
        for (int i = 0; i < 7; i++) {
            elements.add(element("ne-" + i, "e" + i, 100L));
        }
        objectInfoDao.saveAll(elements);
        for (int i = 0; i < 7; i++) {
            // ne-0 to ne-4 are attested at 1000, and ne-5 and ne-6 at 5000.
            attested("ne-" + i, TrustType.TRUSTED, "0", i < 5 ? 1000L : 5000L);
        }
        // the walk of AsynchronousModeStrategy.expiredObject with pages of 2
        int type = ObjectType.NET_TYPE.ordinal();
        // The assertions below mark all five only if marked rows still come back from the query.
        // The offsets 0, 2 and 4 then give 2, 2 and 1 ids, and offset 6 gives the empty page that
        // ends the loop.
        for (int k = 0; ; k++) {
            // The five rows attested at 1000 fall under the 2000 limit; the two at 5000 do not.
            List<Long> ids = objectInfoDao.findExpiredObjectId(type, 2000L, k * 2, 2);
            if (ids.isEmpty()) {
                break;
            }
            objectInfoDao.updateExpiredObjectStatus(ids);
        }
        for (int i = 0; i < 7; i++) {
            ObjectInfo objectInfo = objectInfoDao.findObjectByNeId("ne-" + i);
            assertEquals(i < 5 ? TrustType.OTHERABNORMAL : TrustType.TRUSTED, objectInfo.getTrustStatus(), "ne-" + i);
        }
        assertEquals(5, objectInfoDao.queryByTrustStatusAndObjectType(TrustType.OTHERABNORMAL, ObjectType.NET_TYPE));
    }

    @Test
    void theStatisticsCountTheUsersElementsByErrorCode() {
        List<ObjectInfo> elements = new ArrayList<>();
        for (int i = 0; i < 5; i++) {
            elements.add(element("ne-" + i, "e" + i, 100L));
        }
        // ne-4 has attestation disabled, and alice owns it.
        elements.get(4).setAttestationEnable(false);
        objectInfoDao.saveAll(elements);
        // alice owns ne-0, ne-1, ne-2 and ne-4, but not ne-3.
        give("alice", "ne-0", "ne-1", "ne-2", "ne-4");
        attested("ne-0", TrustType.UNTRUSTED, "RA-05104", 1L);
        attested("ne-1", TrustType.UNTRUSTED, "RA-05104", 1L);
        attested("ne-2", TrustType.UNTRUSTED, "RA-05101", 1L);
        attested("ne-3", TrustType.UNTRUSTED, "RA-05104", 1L);

        // For alice, RA-05101 occurs once (ne-2) and RA-05104 twice (ne-0, ne-1); ne-3 is not
        // hers. RA-05101 with 1 comes before RA-05104 with 2.
        List<ErrorCodeStatistics> untrusted = objectInfoDao.queryStatusStatisticsByTrustStatus(TrustType.UNTRUSTED,
            "alice");
        assertEquals(2, untrusted.size());
        assertEquals("RA-05101", untrusted.get(0).getErrorCode());
        assertEquals(1L, untrusted.get(0).getNum());
        assertEquals(2L, untrusted.get(1).getNum());
        assertTrue(objectInfoDao.queryStatusStatisticsByTrustStatus(TrustType.TRUSTED, "alice").isEmpty());
        // Among alice's elements, only ne-4 has attestation disabled.
        assertEquals(1, objectInfoDao.countDeviceWhereAttestationUnable("alice"));
    }
}
