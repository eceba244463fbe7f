/*
 * Serves the trust-attestation object APIs: triggering network-element synchronization, listing
 * objects with their next attestation time, listing boards, changing boards' trust policy, and
 * reading the next auto-sync time. Per-user visibility is enforced by checking an object's native
 * id against the asset set that Redis holds for the user name. Synchronization takes a lock
 * through ServiceStatusService and then publishes a message. Trust-policy updates check every
 * board first and only then write all of them in one batch. Device detail is delegated to the
 * AmsService registered for the object's type.
 */
package com.huawei.trustcenter.trustattestationservice.object.service;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.cloudsop.trustattestationservice.model.AutoSyncTimeDto;
import com.huawei.cloudsop.trustattestationservice.model.ObjectSearchDto;
import com.huawei.cloudsop.trustattestationservice.model.OperateObjectResultDto;
import com.huawei.cloudsop.trustattestationservice.model.ReportQueryDto;
import com.huawei.cloudsop.trustattestationservice.model.SynchronizeDataDto;
import com.huawei.cloudsop.trustattestationservice.model.UpdateTrustPolicyDto;
import com.huawei.trustcenter.trustattestationservice.mq.constant.Topics;
import com.huawei.trustcenter.trustattestationservice.mq.dto.data.ScopeTypeEnum;
import com.huawei.trustcenter.trustattestationservice.mq.dto.data.SynDataDto;
import com.huawei.trustcenter.trustattestationservice.mq.rhm.RhMessageSender;
import com.huawei.trustcenter.trustattestationservice.object.dao.BoardInfoDao;
import com.huawei.trustcenter.trustattestationservice.object.dao.ObjectInfoDao;
import com.huawei.trustcenter.trustattestationservice.object.dao.SyncTimeDao;
import com.huawei.trustcenter.trustattestationservice.object.dao.TimeStrategyInfoDao;
import com.huawei.trustcenter.trustattestationservice.object.dto.BasicResponse;
import com.huawei.trustcenter.trustattestationservice.object.dto.NewBoardInfoDto;
import com.huawei.trustcenter.trustattestationservice.object.dto.ObjectInfoDto;
import com.huawei.trustcenter.trustattestationservice.object.dto.ObjectQueryDto;
import com.huawei.trustcenter.trustattestationservice.object.model.BoardInfo;
import com.huawei.trustcenter.trustattestationservice.object.model.ObjectInfo;
import com.huawei.trustcenter.trustattestationservice.object.model.TimeStrategyInfo;
import com.huawei.trustcenter.trustattestationservice.object.redis.UserAssetRedisImpl;
import com.huawei.trustcenter.trustattestationservice.pcrcom.dao.PcrComInfoDao;
import com.huawei.trustcenter.trustattestationservice.utils.DateFormat;
import com.huawei.trustcenter.trustattestationservice.utils.JsonTool;
import com.huawei.trustcenter.trustattestationservice.utils.constant.ObjectType;
import com.huawei.trustcenter.trustattestationservice.utils.entity.RequestErrorDto;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import org.quartz.Scheduler;
import org.quartz.SchedulerException;
import org.quartz.Trigger;
import org.quartz.TriggerKey;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.BeanUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * object information
 */
@Service
public class ObjectInfoService {

    private static final Logger LOGGER = LoggerFactory.getLogger(ObjectInfoService.class);

    /**
     * The group and name identify the automatic attestation timer whose stored cycle sets the next
     * attestation time shown by searchObject.
     */
    private static final String TASK_GROUP = "attest_group";

    private static final String TASK_NAME = "attest_timer";

    /**
     * 一天时间
     */
    private static final long DATE_MS = 86400000L;

    @Autowired
    private ObjectInfoDao objectInfoDao;

    @Autowired
    private BoardInfoDao boardInfoDao;

    @Autowired
    private Scheduler scheduler;

    @Autowired
    private PcrComInfoDao pcrComInfoDao;

    @Autowired
    private SynDataLogService synDataLogService;

    @Autowired
    private ServiceStatusService serviceStatusService;

    @Autowired
    private TimeStrategyInfoDao timeStrategyInfoDao;

    @Autowired
    private SyncTimeDao syncTimeDao;

    @Autowired
    private UserAssetRedisImpl userAssetRedis;

    /**
     * Built once in the constructor, with one AmsService per ObjectType.
     */
    private Map<ObjectType, AmsService> amsServiceMap;


    public ObjectInfoService(@Autowired List<AmsService> amsServiceList) {
        // Collectors.toMap throws IllegalStateException if two services report the same object
        // type, which makes bean creation fail.
        this.amsServiceMap = amsServiceList.stream().collect(Collectors.toMap(AmsService::getObjectType, ams -> ams));
    }

    /**
     * synchronize data
     * @param synchronizeData synchronize data
     * @return returns the result set of synchronized data
     */
    public RequestErrorDto synchronizeData(SynchronizeDataDto synchronizeData) {

        RequestErrorDto errorDTO = new RequestErrorDto();

        // The scope is mapped to ScopeTypeEnum by its name, and valueOf throws
        // IllegalArgumentException when no constant of that name exists.
        ScopeTypeEnum scopeType = ScopeTypeEnum.valueOf(synchronizeData.getScope().toString());

        // An incremental sync needs the last sync time as its start, so it is refused until some
        // earlier sync has been recorded. A full sync passes whatever this returns, including
        // null, as its start.
        Long startTime = syncTimeDao.findLatestSyncTime();
        if (scopeType == ScopeTypeEnum.INCREMENT && startTime == null) {
            LOGGER.info("please click all sync first");
            errorDTO.setErrorCode("sync.net.sequence.error");
            return errorDTO;
        }

        long start = new Date().getTime();

        // The same millisecond value is the lock stamp, the end time, the create time and the key
        // given to initLogRedis, which keeps them aligned.
        String statusCode = serviceStatusService.lockSync(start);
        if (!"0".equals(statusCode)) {
            LOGGER.error("lock sync fail");
            errorDTO.setErrorCode(statusCode);
            return errorDTO;
        }
        try {
            SynDataDto synDataDto = new SynDataDto();
            synDataDto.setStartTime(startTime);
            synDataDto.setEndTime(start);
            synDataDto.setScopeType(scopeType);
            synDataDto.setCreateTime(start);

            // The lock is released only when sending or log setup throws ServiceException. On
            // success the lock stays held here, and the returned DTO has no error code set.
            RhMessageSender.getInstance().sendMsg(
                    JsonTool.getInstance().objectToString(synDataDto), "net_element_syn", Topics.NE_SYN.getTopic());
            synDataLogService.initLogRedis(start);
        } catch (ServiceException se) {
            serviceStatusService.unLockSync();
            errorDTO.setErrorCode("sys.internal.err");
            LOGGER.error("sync fail :{}", se);
        }

        return errorDTO;
    }

    /**
     * search object information
     * @param queryDTO         criterion
     * @param userName current user
     * @return return collection information
     */
    public ObjectQueryDto searchObject(ObjectSearchDto queryDTO, String userName) throws ParseException {
        ObjectQueryDto objectQueryDTO = new ObjectQueryDto();

        List<ObjectInfo> objectInfoList = objectInfoDao.searchObject(queryDTO, userName);
        // The total count is fetched separately from the page, so totalNum is the count of all
        // matches while successNum is the page size.
        int size = objectInfoDao.count(queryDTO, userName);

        if (objectInfoList.isEmpty()) {
            objectQueryDTO.setErrorCode("data.not.exist");
            return objectQueryDTO;
        }

        objectQueryDTO.setTotalNum(size);
        List<ObjectInfoDto<Object>> objectList = new ArrayList<>();

        // The cycle is read once for the whole page. The next time is the last attest time plus
        // the cycle; for example, a 2-day cycle adds 172800000 ms.
        long cycle = getCycleTime();
        objectInfoList.forEach(objectInfo -> {

            ObjectInfoDto<Object> objectDTO = new ObjectInfoDto<>(objectInfo);

            Long nextAttestTime = objectInfo.getAttestTime() + cycle;
            objectDTO.setNextAttestTime(DateFormat.format(nextAttestTime));

            objectList.add(objectDTO);
        });

        objectQueryDTO.setData(objectList);
        objectQueryDTO.setErrorCode("0");
        objectQueryDTO.setSuccessNum(objectInfoList.size());

        return objectQueryDTO;
    }

    /**
     * get the cycle time of the current automatically executed task
     * @return returns the cycle time, with a default of 1 day
     */
    private long getCycleTime() {
        TimeStrategyInfo info = timeStrategyInfoDao.getTimeStrategy(TASK_NAME, TASK_GROUP);
        if (info == null) {
            return DATE_MS;
        }

        // The stored cycle is taken as days; for example, a cycle of 7 gives 604800000 ms.
        return info.getCycle() * DATE_MS;
    }

    /**
     * update trust policy
     * @param updateDTO   trust policy criterion
     * @param userName current user
     * @return return set information
     */
    public OperateObjectResultDto updateTrustPolicy(UpdateTrustPolicyDto updateDTO, String userName) {
        LOGGER.info("begin device trust policy");

        OperateObjectResultDto updateObjectDTO = new OperateObjectResultDto();

        List<String> objectNameList = updateDTO.getObjectNames();
        String comName = updateDTO.getTrustPolicy();
        updateObjectDTO.setTotalNum(objectNameList.size());

        if (pcrComInfoDao.findByPcrComName(comName) == null) {
            LOGGER.error("update trust policy is not exist");
            updateObjectDTO.setErrorCode("trustpolicy.is.not.exist");
            updateObjectDTO.setSuccessNum(0);
            return updateObjectDTO;
        }

        // Collects boards that passed both checks. Nothing is written until every name has passed,
        // so any rejection returns a success count of 0 with no board changed.
        List<String> boardName = new ArrayList<>();

        long startTime = new Date().getTime();

        Set<String> userAssetSet = userAssetRedis.getValueKey(userName);
        for (String name : objectNameList) {
            ObjectInfo objectInfo = getObjectInfo(name);
            // A board outside the user's assets rejects the whole request.
            if (!userAssetSet.contains(objectInfo.getNativeId())) {
                updateObjectDTO.setErrorCode("trust.policy.illegal");
                updateObjectDTO.setSuccessNum(0);
                return updateObjectDTO;
            }

            // Status code "0" lets the board through. A running sync maps to trust.policy.sync,
            // and any other non-zero code maps to trust.policy.verification.
            String code = serviceStatusService.checkDeviceStatus(startTime, objectInfo.getObjectId());
            if ("0".equals(code)) {
                boardName.add(name);
                continue;
            }

            if ("sync.net.running".equals(code)) {
                updateObjectDTO.setErrorCode("trust.policy.sync");
            } else {
                updateObjectDTO.setErrorCode("trust.policy.verification");
            }
            updateObjectDTO.setSuccessNum(0);
            return updateObjectDTO;
        }

        boardInfoDao.updateTrustPolicy(boardName, comName);

        updateObjectDTO.setErrorCode("0");
        updateObjectDTO.setSuccessNum(boardName.size());

        LOGGER.info("update device trust policy end");
        return updateObjectDTO;
    }

    /**
     * get object information
     * @param boardName board name
     * @return return object information
     */
    private ObjectInfo getObjectInfo(String boardName) {
        BoardInfo boardInfo = boardInfoDao.findBoardInfoByBoardId(boardName);

        if (boardInfo != null) {
            return boardInfo.getObjectInfo();
        }

        // An unknown board gives a blank ObjectInfo rather than null, so the caller can read its
        // fields without a null check.
        return new ObjectInfo();
    }

    /**
     * query scheduled task execution time
     * @return return query result set
     */
    public AutoSyncTimeDto queryAutoSyncTime() {
        LOGGER.info("start queryObjectInfoDao.java next auto sync time");

        AutoSyncTimeDto time = new AutoSyncTimeDto();
        // This reads the incremental sync trigger (syn_inc_timer in syn_group), not the
        // attestation timer that getCycleTime uses.
        TriggerKey key = new TriggerKey("syn_inc_timer", "syn_group");
        Trigger trigger = null;
        try {
            trigger = scheduler.getTrigger(key);
            // The code "0" is set before the next fire time is formatted. Only SchedulerException
            // is caught, so a missing trigger is not turned into an error code here.
            time.setErrorCode("0");
            time.setAutoSyncTime(DateFormat.format(trigger.getNextFireTime().getTime()));
        } catch (SchedulerException e) {
            LOGGER.error("query sync time error: {}", e);
            time.setErrorCode("sys.internal.err");
        }

        return time;
    }

    /**
     * search boards information
     * @param id       object information primary key identification
     * @param userName user name
     * @return return page information
     */
    public BasicResponse<List<NewBoardInfoDto>> searchBoards(Long id, String userName) {
        BasicResponse<List<NewBoardInfoDto>> basicResponse = new BasicResponse<>();

        ObjectInfo objectInfo = objectInfoDao.findById(id);

        Set<String> userAssetSet = userAssetRedis.getValueKey(userName);
        // A missing object and an object the user cannot see give the same data.not.exist
        // response, so callers cannot tell the two apart.
        if (objectInfo == null || !userAssetSet.contains(objectInfo.getNativeId())) {
            LOGGER.error("search boards info is not exist");
            basicResponse.setErrorCode("data.not.exist");
            basicResponse.setSuccessNum(0);
            return basicResponse;
        }

        List<NewBoardInfoDto> boardInfoList = new ArrayList<>();

        List<BoardInfo> list = boardInfoDao.findBoardInfoByObjectInfoId(objectInfo.getId());
        addBoardInfo(list, boardInfoList);

        basicResponse.setErrorCode("0");
        // addBoardInfo adds one DTO per board, so totalNum and successNum are equal.
        basicResponse.setTotalNum(list.size());
        basicResponse.setSuccessNum(boardInfoList.size());
        basicResponse.setData(boardInfoList);

        return basicResponse;
    }

    /**
     * Copy the attribute value of boardInfo to the newly created boardInfoDTO object
     * and then set pcrComName，authenticationStatus，boardTrustStatus
     * @param boardInfoList board info list
     * @param boardInfoDtoS board output object list
     */
    private void addBoardInfo(List<BoardInfo> boardInfoList, List<NewBoardInfoDto> boardInfoDtoS) {
        boardInfoList.forEach(boardInfo -> {
            NewBoardInfoDto boardInfoDTO = new NewBoardInfoDto();
            BeanUtils.copyProperties(boardInfo, boardInfoDTO);

            boardInfoDTO.setPcrComName(boardInfo.getPcrComName());
            // The statuses are sent as enum ordinals, so reordering those enum constants changes
            // the numbers that clients receive.
            boardInfoDTO.setBoardTrustStatus(boardInfo.getBoardTrustStatus().ordinal());
            boardInfoDTO.setAuthenticationStatus(boardInfo.getAuthenticationStatus().ordinal());
            boardInfoDtoS.add(boardInfoDTO);
        });
    }

    /**
     * Request AMS service interface to get object information
     * @param query criteria
     * @param userName user name
     * @return return result set
     * @throws ServiceException remote service invocation exception
     */
    public String searchObjectDetail(ReportQueryDto query, String userName) throws ServiceException {
        ObjectInfo objectInfo = objectInfoDao.findById(query.getObjectInfoId());

        Set<String> userAssetSet = userAssetRedis.getValueKey(userName);
        // When the object is missing or not visible to the user, an empty BasicResponse is
        // serialized instead of calling any AMS service.
        if (objectInfo == null || !userAssetSet.contains(objectInfo.getNativeId())) {
            return JsonTool.getInstance().objectToString(new BasicResponse<>());
        }

        // The service is chosen by the object's type from the map built in the constructor, and
        // its returned string is passed through unchanged.
        AmsService amservice = amsServiceMap.get(objectInfo.getObjectType());
        return amservice.deviceDetail(objectInfo, query.getSortColumn(), query.getSortType());
    }

}
