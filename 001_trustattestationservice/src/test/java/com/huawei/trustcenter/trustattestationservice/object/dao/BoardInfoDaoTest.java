/*
 * Tests the board DAO and the PCR baseline DAO against a database context opened fresh for each
 * test. Each test starts from one saved element, ne-1, built by ObjectInfoDaoTest.element. Boards
 * come from board(), which ObjectInfoDaoTest also reuses. The tests cover four things: how
 * inserting a known board again merges with its row, how saveAll writes changed and new boards,
 * how the sort column text is handled, and how PCR rows are found by node id or by board row id.
 */
package com.huawei.trustcenter.trustattestationservice.object.dao;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.huawei.cloudsop.trustattestationservice.config.DatabaseContext;
import com.huawei.trustcenter.trustattestationservice.object.model.BoardInfo;
import com.huawei.trustcenter.trustattestationservice.object.model.ObjectInfo;
import com.huawei.trustcenter.trustattestationservice.object.model.PcrBaseline;
import com.huawei.trustcenter.trustattestationservice.utils.constant.TrustType;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.UUID;
import java.util.stream.Collectors;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.springframework.context.annotation.AnnotationConfigApplicationContext;

/**
 * Boards of the network elements: the node sync, the writing of attestation results, the client's sort order and
 * the PCR snapshots kept per board.
 */
class BoardInfoDaoTest {
    /**
     * Created for each test and closed after it, so no rows carry over between tests.
     */
    private AnnotationConfigApplicationContext context;

    private ObjectInfoDao objectInfoDao;

    private BoardInfoDao boardInfoDao;

    private ObjectInfo element;

    @BeforeEach
    void open() {
        context = DatabaseContext.open(ObjectInfoDao.class, BoardInfoDao.class, PcrBaselineDao.class);
        objectInfoDao = context.getBean(ObjectInfoDao.class);
        boardInfoDao = context.getBean(BoardInfoDao.class);
        objectInfoDao.saveAll(Collections.singletonList(ObjectInfoDaoTest.element("ne-1", "one", 100L)));
        // Reloaded so that the element carries the id the database gave it; the boards link to
        // this object.
        element = objectInfoDao.findObjectByNeId("ne-1");
    }

    @AfterEach
    void close() {
        context.close();
    }

    /** A board as the node sync converts it: a new row id each time. */
    static BoardInfo board(String boardId, ObjectInfo objectInfo, long createTime) {
        BoardInfo boardInfo = new BoardInfo();
        // A random id, so a second insert of the same board id shows whether the known row id is
        // kept.
        boardInfo.setId(UUID.randomUUID().toString());
        boardInfo.setBoardId(boardId);
        boardInfo.setBoardName("board " + boardId);
        boardInfo.setCreateTime(createTime);
        boardInfo.setAttestationEnable(true);
        boardInfo.setAuthenticationStatus(TrustType.OTHERABNORMAL);
        boardInfo.setBoardTrustStatus(TrustType.OTHERABNORMAL);
        boardInfo.setObjectInfo(objectInfo);
        boardInfo.setUpdateBaselineError("unknown");
        boardInfo.setPcrComName("default");
        boardInfo.setTpmName("0");
        return boardInfo;
    }

    @Test
    void aNodeSyncKeepsTheRowIdStateAndPolicyOfAKnownBoard() {
        boardInfoDao.insertAllBoardInfo(Arrays.asList(board("n-1", element, 100L), board("n-2", element, 100L)));
        // Row id kept to compare with the row id after the second sync.
        String deviceId = boardInfoDao.findIdByBoardId("n-1");
        boardInfoDao.updateTrustPolicy(Collections.singletonList("n-1"), "chosen");
        BoardInfo attested = boardInfoDao.findBoardAttestInfo("n-1", element.getId());
        attested.setBoardTrustStatus(TrustType.TRUSTED);
        attested.setErrorCode("0");
        boardInfoDao.updateByBoardId(attested);

        // Same board id, but a new row id, a new name and create time 200, as a later sync would
        // bring it.
        BoardInfo again = board("n-1", element, 200L);
        again.setBoardName("renamed");
        boardInfoDao.insertAllBoardInfo(Arrays.asList(again, board("n-3", element, 200L)));

        BoardInfo known = boardInfoDao.findBoardInfoByBoardId("n-1");
        // The second sync keeps the old row id and takes the new name. It also keeps the policy
        // "chosen" over the "default" that board() sets, and keeps the attestation result.
        assertEquals(deviceId, known.getId());
        assertEquals("renamed", known.getBoardName());
        assertEquals("chosen", known.getPcrComName());
        assertEquals(TrustType.TRUSTED, known.getBoardTrustStatus());
        assertEquals("0", known.getErrorCode());
        assertTrue(known.isUpdate());
        assertEquals("ne-1", known.getObjectInfo().getObjectId());
        // At time 200 only n-3 is new and only n-1 was already known: one add and one update.
        assertEquals(1L, boardInfoDao.countAddSize(200L));
        assertEquals(1L, boardInfoDao.countUpdateSize(200L));

        // the boards that this sync of the element did not bring again are removed
        boardInfoDao.deleteByObjectInfoIdAndCreateTime(Collections.singletonList(element.getId()), 200L);
        assertEquals(Arrays.asList("n-1", "n-3"), boardInfoDao.findBoardInfoByObjectInfoId(element.getId()).stream()
            .map(BoardInfo::getBoardId).collect(Collectors.toList()));
        // n-2 still had create time 100, so its row was removed.
        assertNull(boardInfoDao.findIdByBoardId("n-2"));
    }

    @Test
    void savingResultsWritesEachBoardItsOwnValuesAndItsElement() {
        boardInfoDao.insertAllBoardInfo(Arrays.asList(board("n-1", element, 100L), board("n-2", element, 100L)));
        List<BoardInfo> boards = boardInfoDao.findBoardInfoByObjectInfoId(element.getId());
        boards.get(0).setBoardTrustStatus(TrustType.TRUSTED);
        boards.get(0).setAttestTime(300L);
        boards.get(1).setBoardTrustStatus(TrustType.UNTRUSTED);
        boards.get(1).setErrorCode("RA-05104");
        boards.get(1).setResetCount(4);
        BoardInfo added = board("n-9", element, 100L);
        // No id, so saving must create the row and assign one.
        added.setId(null);
        // The element's new state is set only on this object, and only the new board carries it.
        element.setTrustStatus(TrustType.UNTRUSTED);
        element.setErrorCode("RA-05104");
        added.setObjectInfo(element);
        boards.add(added);

        boardInfoDao.saveAll(boards);

        BoardInfo first = boardInfoDao.findById(boards.get(0).getId());
        assertEquals(TrustType.TRUSTED, first.getBoardTrustStatus());
        assertEquals(300L, first.getAttestTime());
        BoardInfo second = boardInfoDao.findById(boards.get(1).getId());
        assertEquals(TrustType.UNTRUSTED, second.getBoardTrustStatus());
        assertEquals("RA-05104", second.getErrorCode());
        assertEquals(4, second.getResetCount());
        // Neither board() nor this test sets it, so the saved row keeps it null.
        assertNull(second.getAttestTime());
        assertNotNull(added.getId());
        assertEquals("n-9", boardInfoDao.findById(added.getId()).getBoardId());
        // The element was written through the new board's reference to it.
        assertEquals(TrustType.UNTRUSTED, objectInfoDao.findById(element.getId()).getTrustStatus());
        assertEquals("RA-05104", second.getObjectInfo().getErrorCode());
    }

    @Test
    void theBoardsOfAnElementComeInTheClientsOrderAndAnUnknownColumnIsNotUsed() {
        List<BoardInfo> boards = new ArrayList<>();
        String[] slots = {"2", "3", "1"};
        for (int i = 0; i < 3; i++) {
            BoardInfo boardInfo = board("n-" + i, element, 100L);
            boardInfo.setSlotNumber(slots[i]);
            boards.add(boardInfo);
        }
        boardInfoDao.insertAllBoardInfo(boards);
        Long id = element.getId();

        // Sort type "0" gives ascending slot order and "1" gives descending.
        assertEquals(Arrays.asList("1", "2", "3"), slots(boardInfoDao.findBoardInfoByObjectInfoIdAndColumn(id,
            "slotNumber", "0")));
        assertEquals(Arrays.asList("3", "2", "1"), slots(boardInfoDao.findBoardInfoByObjectInfoIdAndColumn(id,
            "slotNumber", "1")));
        // A column text that is not a known field name brings no sort and no error; the boards
        // come in insertion order 2, 3, 1.
        assertEquals(Arrays.asList("2", "3", "1"), slots(boardInfoDao.findBoardInfoByObjectInfoIdAndColumn(id,
            "slot_number DESC, (SELECT 1/0)", "0")));
        // An empty policy list matches nothing, not everything.
        assertTrue(boardInfoDao.findByObjectInfoIdAndPcrComName(id, new ArrayList<>()).isEmpty());
        assertEquals(3, boardInfoDao.findByObjectInfoIdAndPcrComName(id, Collections.singletonList("default")).size());
    }

    private static List<String> slots(List<BoardInfo> boards) {
        return boards.stream().map(BoardInfo::getSlotNumber).collect(Collectors.toList());
    }

    @Test
    void theSnapshotOfABoardIsFoundByItsNodeIdAndUpdatedInPlace() {
        boardInfoDao.insertAllBoardInfo(Collections.singletonList(board("n-1", element, 100L)));
        String deviceId = boardInfoDao.findIdByBoardId("n-1");
        PcrBaselineDao pcrBaselineDao = context.getBean(PcrBaselineDao.class);
        List<PcrBaseline> baselines = new ArrayList<>();
        // Three rows for PCRs 0 to 2, each with current value vN and baseline bN.
        for (int index = 0; index < 3; index++) {
            PcrBaseline baseline = new PcrBaseline();
            baseline.setPcrIndex(index);
            baseline.setPcrValue("v" + index);
            baseline.setBaselineValue("b" + index);
            baseline.setNodeInfoId(deviceId);
            baselines.add(baseline);
        }
        pcrBaselineDao.batchSave(baselines);

        // Looked up by node id n-1; the map is keyed by the PCR index as text and holds baseline
        // values.
        assertEquals("b2", pcrBaselineDao.findPcrSnapshotBaseline("n-1").get("2"));
        // batchSave filled in the ids of the objects passed to it.
        PcrBaseline second = pcrBaselineDao.getById(baselines.get(1).getId());
        second.updateSnapshot("accepted");
        pcrBaselineDao.update(second);
        // updateSnapshot made the current value v1 the new baseline; findPcrBaseline is keyed by
        // the board's row id and then by integer PCR index.
        assertEquals("v1", pcrBaselineDao.findPcrBaseline(deviceId).get(1).getBaselineValue());
        pcrBaselineDao.deletePcrBaseline(deviceId);
        assertFalse(pcrBaselineDao.findPcrSnapshotBaseline("n-1").containsKey("0"));
    }
}
