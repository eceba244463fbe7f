/*
 * Prepares the Redis caches at the start of an attestation run for one device. initRedisService
 * loads the device record, stamps it with the current time and copies that time to each listed
 * board in the database. It then builds the cached object entry with product, version and
 * per-board details, and finally sets the node status to INIT. The cached object entry is read and
 * written under objectInfo.getObjectId(), while the node status is keyed by the message's neId. A
 * missing device record stops the run before any cache is touched.
 */
package com.huawei.trustcenter.trustattestationservice.object.asynchronous.service;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.trustcenter.trustattestationservice.cert.service.AkTypeService;
import com.huawei.trustcenter.trustattestationservice.mq.constant.NodeStatus;
import com.huawei.trustcenter.trustattestationservice.mq.dto.NodeInfo;
import com.huawei.trustcenter.trustattestationservice.object.dao.BoardInfoDao;
import com.huawei.trustcenter.trustattestationservice.object.dao.ObjectInfoDao;
import com.huawei.trustcenter.trustattestationservice.object.dto.AttestMqDto;
import com.huawei.trustcenter.trustattestationservice.object.dto.AttestationDetail;
import com.huawei.trustcenter.trustattestationservice.object.dto.NodeStatusInfo;
import com.huawei.trustcenter.trustattestationservice.object.dto.ObjectRedisDto;
import com.huawei.trustcenter.trustattestationservice.object.model.BoardInfo;
import com.huawei.trustcenter.trustattestationservice.object.model.ObjectInfo;
import com.huawei.trustcenter.trustattestationservice.object.redis.CertRedisImpl;
import com.huawei.trustcenter.trustattestationservice.object.redis.NodeStatusRedisImpl;
import com.huawei.trustcenter.trustattestationservice.object.redis.ObjectRedisImpl;
import com.huawei.trustcenter.trustattestationservice.object.service.PcrResultInfoServer;
import com.huawei.trustcenter.trustattestationservice.utils.constant.AkType;
import com.huawei.trustcenter.trustattestationservice.utils.constant.PcrMeasureType;
import com.huawei.trustcenter.trustattestationservice.utils.constant.VerifyEnum;
import com.huawei.trustcenter.trustattestationservice.utils.exception.DataAccessException;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * redis缓存数据初始化类
 *
 */
@Service
public class InitRedisService {

    private static final Logger LOGGER = LoggerFactory.getLogger(InitRedisService.class);

    @Autowired
    private ObjectInfoDao objectInfoDao;

    @Autowired
    private BoardInfoDao boardInfoDao;

    @Autowired
    private AkTypeService akTypeService;

    @Autowired
    private PcrResultInfoServer pcrResultInfoServer;

    @Autowired
    private ObjectRedisImpl objectRedis;

    @Autowired
    private NodeStatusRedisImpl nodeStatusRedis;

    @Autowired
    private CertRedisImpl certRedis;

    /**
     * 缓存初始化
     *
     * @param attestMqDto 对象信息
     * @throws DataAccessException 查询数据库异常
     * @throws ServiceException 查询数据库异常
     */
    public void initRedisService(AttestMqDto attestMqDto) throws DataAccessException, ServiceException {
        LOGGER.info("begin init redis:{}", attestMqDto.getNeId());

        ObjectInfo objectInfo = objectInfoDao.findObjectByNeId(attestMqDto.getNeId());
        if (objectInfo == null) {
            throw new ServiceException("query db failed." + attestMqDto.getNeId());
        }
        Date attestTime = new Date();
        // The time is kept in milliseconds on the in-memory record, and updateAttestTime copies it
        // to every listed board so all share one stamp.
        objectInfo.setAttestTime(attestTime.getTime());

        updateAttestTime(objectInfo, attestMqDto.getNodeList());

        // The baseline-update flag is true only when the message asks for BASELINE verification.
        initRedisObject(objectInfo, attestMqDto.getNodeList(), attestMqDto.getVerifyEnum() == VerifyEnum.BASELINE);

        // Node status is written last, after the object cache is complete.
        initRedisNodeStatus(attestMqDto);
    }

    /**
     * 更新设备信息表度量时间
     *
     * @param objectInfo 对象信息
     * @param nodeInfoList 单板信息
     */
    public void updateAttestTime(ObjectInfo objectInfo, List<NodeInfo> nodeInfoList) {
        LOGGER.info("enter updateAttestTime");
        // 更新设备信息表度量时间
        for (NodeInfo nodeInfo : nodeInfoList) {
            // Each board record is found by node id together with the device's database id, given
            // the shared time and saved back.
            BoardInfo boardInfo = boardInfoDao.findBoardAttestInfo(nodeInfo.getNodeId(), objectInfo.getId());
            boardInfo.setAttestTime(objectInfo.getAttestTime());
            boardInfoDao.updateByBoardId(boardInfo);
        }
    }

    /**
     * 单板基本信息初始化
     *
     * @param objectInfo 对象信息
     * @param nodeInfoList 单板信息
     * @throws DataAccessException 查询数据库异常
     */
    public void initRedisObject(ObjectInfo objectInfo, List<NodeInfo> nodeInfoList,
        boolean isUpdatePcrBaseline) throws DataAccessException {

        AkType akType = akTypeService.getAkTypeByObjectType(objectInfo.getObjectType());
        // An existing cache entry is reused, so fields not set here keep their values; a new entry
        // is created only when none is cached.
        ObjectRedisDto objectRedisDto = objectRedis.getValueByKey(objectInfo.getObjectId());
        if (objectRedisDto == null) {
            objectRedisDto = new ObjectRedisDto();
        }
        objectRedisDto.setUpdatePcrBaseline(isUpdatePcrBaseline);
        objectRedisDto.setAkType(akType);
        objectRedisDto.setProductName(objectInfo.getProductName());
        objectRedisDto.setProductType(objectInfo.getProductType());

        // Comma-separated database values become lists, and the product list uses no second value.
        // The patch list appends the module versions after the patch versions, so for example a,b
        // and c give [a, b, c].
        objectRedisDto.setProductVersion(joinVersion(objectInfo.getProductVersion(), null));
        objectRedisDto.setPatchVersion(joinVersion(objectInfo.getPatchVersion(), objectInfo.getModuleVersion()));
        objectRedisDto.setHistoryPatchVersion(joinVersion(objectInfo.getHistoryPatchVersion(),
            objectInfo.getHistoryModuleVersion()));
        objectRedisDto.setAttestTime(objectInfo.getAttestTime());

        // The entry is saved here with the base fields and saved again below once the per-board
        // details are added.
        objectRedis.updateValueByKey(objectInfo.getObjectId(), objectRedisDto);

        // A new map replaces any earlier details, so boards not in this message's node list drop
        // out of the cache; a node id listed twice keeps only its last entry.
        Map<String, AttestationDetail<BoardInfo>> attestationDetailMap = new HashMap<>();

        for (NodeInfo nodeInfo : nodeInfoList) {
            AttestationDetail<BoardInfo> attestationDetail = new AttestationDetail<>();
            attestationDetail.setDeviceInfoDto(boardInfoDao.findBoardAttestInfo(nodeInfo.getNodeId(),
                objectInfo.getId()));
            // The stored error code is the previous run's result code, not a message of this run.
            attestationDetail.getDeviceInfoDto().setErrorCode(null);
            // The selected PCRs for each board come from its pcrComName.
            Map<PcrMeasureType, List<Integer>> pcrMeasureTypeMap =
                pcrResultInfoServer.getPcrMeasureTypeMap(attestationDetail.getDeviceInfoDto().getPcrComName());
            attestationDetail.setSelectedPcrs(pcrMeasureTypeMap);

            attestationDetailMap.put(nodeInfo.getNodeId(), attestationDetail);
        }

        objectRedisDto.setAttestationDetails(attestationDetailMap);

        objectRedis.updateValueByKey(objectInfo.getObjectId(), objectRedisDto);
    }

    private List<String> joinVersion(String proVersion, String modVersion) {
        // Null inputs are skipped, so two nulls give an empty list; each value is split on commas,
        // and the pieces keep their order, product before module.
        List<String> proVersionList = new ArrayList<>();

        if (proVersion != null) {
            proVersionList.addAll(Arrays.asList(proVersion.split(",")));
        }

        if (modVersion != null) {
            proVersionList.addAll(Arrays.asList(modVersion.split(",")));
        }

        return proVersionList;
    }

    /**
     * 节点状态缓存信息初始化
     *
     * @param attestMqDto mq消息
     */
    public void initRedisNodeStatus(AttestMqDto attestMqDto) {
        // A fresh NodeStatusInfo replaces any earlier status for the neId, resetting it to INIT
        // with the requested verification type.
        nodeStatusRedis.updateValueByKey(attestMqDto.getNeId(),
            new NodeStatusInfo(attestMqDto.getNeId(), NodeStatus.INIT, attestMqDto.getVerifyEnum()));
    }

}
