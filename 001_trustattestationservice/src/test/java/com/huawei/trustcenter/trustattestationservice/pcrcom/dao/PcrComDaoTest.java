/*
 * Checks the PCR combination DAOs: PcrComInfoDao holds combinations per object type and NMS type,
 * and PcrComDetailDao holds their PCRs, linked by pid. The first test reads the default
 * combinations present in a newly opened context. It shows that a PCR the user removed stays
 * removed after a restart, without the defaults being added again. The second test builds its own
 * combination, edits its PCRs and deletes it. Each test opens and closes its own context.
 */
package com.huawei.trustcenter.trustattestationservice.pcrcom.dao;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.huawei.cloudsop.trustattestationservice.config.DatabaseContext;
import com.huawei.trustcenter.trustattestationservice.pcrcom.dto.PcrComName;
import com.huawei.trustcenter.trustattestationservice.pcrcom.model.PcrComDetail;
import com.huawei.trustcenter.trustattestationservice.pcrcom.model.PcrComInfo;
import com.huawei.trustcenter.trustattestationservice.utils.constant.NmsEnum;
import com.huawei.trustcenter.trustattestationservice.utils.constant.ObjectType;
import com.huawei.trustcenter.trustattestationservice.utils.constant.PcrMeasureType;
import com.huawei.trustcenter.trustattestationservice.utils.constant.PcrSourceType;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.function.Function;
import java.util.stream.Collectors;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.springframework.context.annotation.AnnotationConfigApplicationContext;

/**
 * PCR combinations and their PCRs, through the pcrcom DAOs as PcrInfoService, PcrNameImpl, SnapshotService and the
 * attestation services call them.
 */
class PcrComDaoTest {
    /**
     * The DAO queries take the object type as a Long holding the ObjectType ordinal.
     */
    private static final Long NET = (long) ObjectType.NET_TYPE.ordinal();

    private AnnotationConfigApplicationContext context;

    private PcrComInfoDao infoDao;

    private PcrComDetailDao detailDao;

    @BeforeEach
    void open() {
        context = DatabaseContext.open(PcrComInfoDao.class, PcrComDetailDao.class);
        infoDao = context.getBean(PcrComInfoDao.class);
        detailDao = context.getBean(PcrComDetailDao.class);
    }

    @AfterEach
    void close() {
        context.close();
    }

    /**
     * Only PCR 10 gets measure index 1, and all others get 0. Both descriptions take the same
     * text, and pcrRequire is never set.
     */
    private static PcrComDetail pcr(int index, String desc, PcrSourceType source) {
        PcrComDetail detail = new PcrComDetail();
        detail.setPcrIndex(index);
        detail.setPcrEnDesc(desc);
        detail.setPcrZhDesc(desc);
        detail.setMeasureIndex(index == 10 ? 1 : 0);
        detail.setPcrSource(source);
        detail.setPcrMeasure(PcrMeasureType.FILE);
        return detail;
    }

    @Test
    void defaultCombinationOfEachObjectTypeIsSeededOnceWithItsPcrs() throws Exception {
        List<PcrComInfo> defaults = infoDao.findSpecificPcrByObjectType(NET, true);
        assertEquals(1, defaults.size());
        PcrComInfo netDefault = defaults.get(0);
        // The NET default has 11 PCRs, indexes 0 through 10, all from HUAWEI_PUBLISH.
        assertEquals(11, netDefault.getPcrComDetailSet().size());
        assertEquals(new HashSet<>(Arrays.asList(0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10)),
            infoDao.findByPcrComNameAndPcrSource(netDefault.getPcrComZhName(), PcrSourceType.HUAWEI_PUBLISH));
        assertEquals(1, infoDao.findByNmsType((long) NmsEnum.NCE.ordinal()).size());
        // HOST and WIRELESS have one default each as well, making three combinations in all.
        for (ObjectType objectType : Arrays.asList(ObjectType.HOST_TYPE, ObjectType.WIRELESS_TYPE)) {
            assertEquals(1, infoDao.findSpecificPcrByObjectType((long) objectType.ordinal(), true).size());
        }

        // The user drops PCR 10 from the default combination, then the service restarts.
        List<PcrComDetail> pcr10 = detailDao.getPcrComDetailByName(netDefault.getPcrComEnName()).stream()
            .filter(detail -> detail.getPcrIndex() == 10).collect(Collectors.toList());
        detailDao.deleteAll(pcr10);
        DatabaseContext.restart(context);

        // There are still three names after the restart, so no default was added twice. PCR 10 was
        // not put back either: indexes come back 0 to 9 in ascending order.
        assertEquals(3, infoDao.getAllPcrNames().size());
        List<PcrComDetail> pcrs = detailDao.getPcrComDetailByName(netDefault.getPcrComEnName());
        assertEquals(Arrays.asList(0, 1, 2, 3, 4, 5, 6, 7, 8, 9),
            pcrs.stream().map(PcrComDetail::getPcrIndex).collect(Collectors.toList()));
    }

    @Test
    void newCombinationGetsItsIdAndItsPcrsFollowEveryEdit() {
        PcrComInfo info = new PcrComInfo();
        info.setObjectType(NET);
        info.setNmsType((long) NmsEnum.NCE.ordinal());
        info.setPcrComEnName("mine");
        info.setPcrComZhName("mine");
        // insert writes the generated id back into info, and the details then use it as their pid.
        infoDao.insert(info);
        assertNotNull(info.getId());
        List<PcrComDetail> details = new ArrayList<>();
        for (int index : new int[] {0, 1, 2}) {
            PcrComDetail detail = pcr(index, "pcr" + index, PcrSourceType.HUAWEI_PUBLISH);
            detail.setPid(info.getId());
            details.add(detail);
        }
        detailDao.insertPcrComDetail(details);

        PcrComInfo stored = infoDao.findById(info.getId());
        assertEquals(3, stored.getPcrComDetailSet().size());
        // The lookup matches id, name and object type together. The same id and name with another
        // object type finds nothing.
        assertNotNull(infoDao.findByPcrInfoUnmodifiableItem(info.getId(), "mine", NET));
        assertNull(infoDao.findByPcrInfoUnmodifiableItem(info.getId(), "mine", NET + 1));
        List<PcrComName> names = infoDao.getAllPcrNames();
        // The newest combination comes last in getAllPcrNames.
        assertEquals("mine", names.get(names.size() - 1).getPcrComEnName());
        // No PCR has the SNAPSHOT source yet.
        assertTrue(infoDao.getPcrNamesWithPcrSource(PcrSourceType.SNAPSHOT).isEmpty());

        // An edit deletes PCR 0 (with nothing else first), adds PCR 10 from a snapshot and rewrites PCRs 1 and 2.
        Map<Integer, PcrComDetail> byIndex = stored.getPcrComDetailSet().stream()
            .collect(Collectors.toMap(PcrComDetail::getPcrIndex, Function.identity()));
        // The empty delete must pass without error and remove nothing, since PCRs 1 and 2 are read
        // back later.
        detailDao.deleteAll(Collections.emptyList());
        detailDao.deleteAll(Collections.singletonList(byIndex.get(0)));
        PcrComDetail added = pcr(10, "ima", PcrSourceType.SNAPSHOT);
        added.setPid(info.getId());
        detailDao.insertPcrComDetail(Collections.singletonList(added));
        byIndex.get(1).setPcrEnDesc("one");
        byIndex.get(2).setPcrEnDesc("two");
        byIndex.get(2).setPcrRequire(false);
        // One update call writes both changed descriptions and PCR 2's cleared pcrRequire flag.
        detailDao.update(Arrays.asList(byIndex.get(1), byIndex.get(2)));

        List<PcrComDetail> pcrs = detailDao.getPcrComDetailByName("mine");
        // The PCRs are read back in index order, with the snapshot PCR 10 last.
        assertEquals(Arrays.asList(1, 2, 10), pcrs.stream().map(PcrComDetail::getPcrIndex).collect(Collectors.toList()));
        assertEquals(Arrays.asList("one", "two", "ima"),
            pcrs.stream().map(PcrComDetail::getPcrEnDesc).collect(Collectors.toList()));
        // PCR 1 never had pcrRequire set, yet it reads back true. PCR 2 reads false, as updated.
        assertTrue(pcrs.get(0).isPcrRequire());
        assertEquals(false, pcrs.get(1).isPcrRequire());
        assertEquals(PcrSourceType.SNAPSHOT, pcrs.get(2).getPcrSource());
        // Adding the snapshot PCR makes this combination appear under SNAPSHOT.
        assertEquals(Arrays.asList("mine"), infoDao.getPcrNamesWithPcrSource(PcrSourceType.SNAPSHOT));

        // Deleting the combination removes its PCRs as well, as the empty lookup by name shows.
        infoDao.delete(stored);
        assertNull(infoDao.findById(info.getId()));
        assertTrue(detailDao.getPcrComDetailByName("mine").isEmpty());
    }
}
