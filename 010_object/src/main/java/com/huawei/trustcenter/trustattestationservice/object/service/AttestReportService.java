/*
 * Serves attestation reports and statistics to a user, and starts device re-attestation. The read
 * paths first confirm that the device is in the user's asset set held in Redis, then load reports
 * through the DAOs and reshape them for display. Re-attestation, whether user-driven or from
 * trigger messages, locks each device under one creation timestamp, stores the locked device list
 * in Redis under that timestamp, publishes a sync message and records an initial sync status per
 * device. If publishing fails, the devices are unlocked again.
 */
package com.huawei.trustcenter.trustattestationservice.object.service;

import com.google.gson.Gson;
import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.cloudsop.trustattestationservice.model.HistoryReportQuery;
import com.huawei.cloudsop.trustattestationservice.model.ObjectAttestDto;
import com.huawei.trustcenter.trustattestationservice.mq.constant.NodeStatus;
import com.huawei.trustcenter.trustattestationservice.mq.constant.Topics;
import com.huawei.trustcenter.trustattestationservice.mq.dto.data.SynDataDto;
import com.huawei.trustcenter.trustattestationservice.mq.rhm.RhMessageSender;
import com.huawei.trustcenter.trustattestationservice.object.dao.BoardInfoDao;
import com.huawei.trustcenter.trustattestationservice.object.dao.HistoryReportInfoDao;
import com.huawei.trustcenter.trustattestationservice.object.dao.ObjectInfoDao;
import com.huawei.trustcenter.trustattestationservice.object.dao.ReportInfoDao;
import com.huawei.trustcenter.trustattestationservice.object.dto.AttestMqDto;
import com.huawei.trustcenter.trustattestationservice.object.dto.BasicResponse;
import com.huawei.trustcenter.trustattestationservice.object.dto.ErrorCodeStatistics;
import com.huawei.trustcenter.trustattestationservice.object.dto.HistoryReportDto;
import com.huawei.trustcenter.trustattestationservice.object.dto.StatisticsDto;
import com.huawei.trustcenter.trustattestationservice.object.dto.SyncObjectInfo;
import com.huawei.trustcenter.trustattestationservice.object.model.BoardInfo;
import com.huawei.trustcenter.trustattestationservice.object.model.FileResultInfo;
import com.huawei.trustcenter.trustattestationservice.object.model.HistoryReportInfo;
import com.huawei.trustcenter.trustattestationservice.object.model.ObjectInfo;
import com.huawei.trustcenter.trustattestationservice.object.model.PcrResultInfo;
import com.huawei.trustcenter.trustattestationservice.object.model.ReportInfo;
import com.huawei.trustcenter.trustattestationservice.object.redis.HistoryStatusRedisImpl;
import com.huawei.trustcenter.trustattestationservice.object.redis.SyncObjectRedisImpl;
import com.huawei.trustcenter.trustattestationservice.object.redis.UserAssetRedisImpl;
import com.huawei.trustcenter.trustattestationservice.utils.DateFormat;
import com.huawei.trustcenter.trustattestationservice.utils.JsonTool;
import com.huawei.trustcenter.trustattestationservice.utils.constant.TrustType;
import com.huawei.trustcenter.trustattestationservice.utils.entity.ErrorListDto;
import com.huawei.trustcenter.trustattestationservice.utils.entity.RequestErrorDto;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Set;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.BeanUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.dao.DataAccessException;
import org.springframework.stereotype.Service;

@Service
public class AttestReportService {

    private static final Logger LOGGER =
            LoggerFactory.getLogger(AttestReportService.class);

    @Autowired
    private ObjectInfoDao objectInfoDao;

    @Autowired
    private ReportInfoDao reportInfoDao;

    @Autowired
    private HistoryReportInfoDao historyReportInfoDao;

    @Autowired
    private SynDataLogService synDataLogService;

    /**
     * Holds the device list of each sync batch, keyed by the batch creation time in milliseconds
     * as a string.
     */
    @Autowired
    private SyncObjectRedisImpl syncObjectRedis;

    @Autowired
    private BoardInfoDao boardInfoDao;

    /**
     * Provides the global sync lock check and the per-device locks taken before a sync batch is
     * sent.
     */
    @Autowired
    private ServiceStatusService serviceStatusService;

    /**
     * Maps a user name to the set of native ids that user may see; every ownership check here
     * reads it.
     */
    @Autowired
    private UserAssetRedisImpl userAssetRedis;

    /**
     * Records per-device sync progress; each batch is marked SYNC_DEVICE_INIT with either 0 or
     * sys.internal.err.
     */
    @Autowired
    private HistoryStatusRedisImpl historyStatusRedis;

    /**
     * Returns the device's reports with each file's hash in hex and files ordered by id, highest
     * first. If the user may not see the device, the response comes back with nothing set.
     */
    public BasicResponse<List<ReportInfo>> searchReportDetail(String deviceId,
            String userName) {
        BasicResponse<List<ReportInfo>> basicResponse =
                new BasicResponse<List<ReportInfo>>();
        if (!checkDeviceRight(deviceId, userName)) {
            return basicResponse;
        }

        List<ReportInfo> reportInfos = reportInfoDao.findByDeviceId(deviceId);
        //排序
        sortReportDetail(reportInfos);

        basicResponse.setData(reportInfos);
        return basicResponse;
    }

    /**
     * Counts devices per error code for trusted, untrusted and other-abnormal status, plus the
     * devices where attestation is unable, all scoped to the user. A database failure returns the
     * DTO with code database.operation.error and whatever lists were set before the failure;
     * success sets code 0.
     */
    public StatisticsDto queryStatisticsDto(String userName) {

        StatisticsDto statisticsDto = new StatisticsDto();
        try {
            List<ErrorCodeStatistics> trustedList = objectInfoDao
                    .queryStatusStatisticsByTrustStatus(TrustType.TRUSTED, userName);

            List<ErrorCodeStatistics> untrustedList = objectInfoDao
                    .queryStatusStatisticsByTrustStatus(TrustType.UNTRUSTED, userName);

            List<ErrorCodeStatistics> unknownList = objectInfoDao
                    .queryStatusStatisticsByTrustStatus(TrustType.OTHERABNORMAL, userName);

            statisticsDto.setTrustResult(trustedList);
            statisticsDto.setUntrustResult(untrustedList);
            statisticsDto.setUnkownResult(unknownList);
            int unableNum = objectInfoDao.countDeviceWhereAttestationUnable(userName);
            statisticsDto.setUnableResult(unableNum);
        } catch (DataAccessException e) {
            LOGGER.error("queryStatisticsDto catch error.");
            statisticsDto.setErrorCode("database.operation.error");
            return statisticsDto;
        }
        statisticsDto.setErrorCode("0");
        return statisticsDto;
    }

    /**
     * Returns the device's history reports within a window ending now. An unauthorized device
     * yields a response with no data or code set.
     */
    public BasicResponse<List<HistoryReportDto>> historyReport(
            HistoryReportQuery historyReportQuery,String userName) {

        // 安全准入

        if (!checkDeviceRight(historyReportQuery.getDeviceId(), userName)) {
            return new BasicResponse<>();
        }

        Date endTime = new Date();
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(endTime);
        int selectTime = historyReportQuery.getSelectTime();
        // The window starts selectTime hours before now; for example, selectTime 24 at 10:00 gives
        // 10:00 the previous day. Both bounds go to the DAO as epoch milliseconds.
        calendar.add(Calendar.HOUR, -selectTime);
        Date startTime = calendar.getTime();
        LOGGER.info("historyReportQuery:{}, selectTime:{}",
                historyReportQuery.getDeviceId(), selectTime);

        List<HistoryReportInfo> historyReportInfos = historyReportInfoDao
                .findHistoryReportInfo(historyReportQuery.getDeviceId(),
                        startTime.getTime(), endTime.getTime());
        List<HistoryReportDto> historyReportDtos = new ArrayList<>();
        historyReportInfos.forEach(historyReportInfo -> {
            HistoryReportDto historyReportDto = new HistoryReportDto();
            BeanUtils.copyProperties(historyReportInfo, historyReportDto);
            // Trust status is sent as its enum constant's position, so reordering that enum's
            // constants changes the value returned.
            historyReportDto
                    .setTrustStatus(historyReportInfo.getTrustStatus().ordinal());
            historyReportDto
                    .setAttestTime(DateFormat.format(historyReportInfo.getAttestTime()));
            historyReportDtos.add(historyReportDto);
        });

        BasicResponse<List<HistoryReportDto>> basicResponse =
                new BasicResponse<List<HistoryReportDto>>();
        basicResponse.setData(historyReportDtos);
        // Total and success counts both equal the number of records, so a query that finds none
        // still succeeds with code 0.
        basicResponse.setTotalNum(historyReportInfos.size());
        basicResponse.setSuccessNum(historyReportInfos.size());
        basicResponse.setErrorCode("0");
        return basicResponse;
    }

    /**
     * 排序报告详情
     */
    private void sortReportDetail(List<ReportInfo> reportInfoList) {
        // Works in place on the loaded reports. Each file's binary hash is converted to hex, then
        // each PCR's file list is sorted by id descending; for example, ids 3, 7, 5 become 7, 5,
        // 3. The file lists must be modifiable for Collections.sort.
        for (ReportInfo reportInfo : reportInfoList) {
            List<PcrResultInfo> pcrResultInfoList = reportInfo.getPcrResultInfos();
            for (PcrResultInfo pcrResultInfo : pcrResultInfoList) {
                List<FileResultInfo> fileResultInfoList =
                        pcrResultInfo.getFileResultInfos();
                for (FileResultInfo fileResultInfo : fileResultInfoList) {
                    fileResultInfo.hashBinaryToHex();
                }
                Collections.sort(fileResultInfoList, Collections
                        .reverseOrder(Comparator.comparingLong(FileResultInfo::getId)));
            }
        }
    }

    /**
     * 重新验证
     */
    public BasicResponse<Object> attest(ObjectAttestDto objectAttestDto, String userName) {
        // totalNum counts every requested id, while successNum counts the devices that were locked
        // and sent. For example, 5 ids with one unknown and one already locked give totalNum 5 and
        // successNum 3 when publishing succeeds.
        List<String> objectIds = objectAttestDto.getObjectIds();

        BasicResponse<Object> basicResponse = new BasicResponse<Object>();
        basicResponse.setTotalNum(objectIds.size());

        // One timestamp serves both as the lock time for every device and as the Redis key of this
        // batch.
        long createTime = new Date().getTime();
        boolean syncNetIsLock =
                serviceStatusService.isObjectLock(createTime, "serviceStatus");
        // While the sync lock is held, nothing is locked or sent, and the caller gets
        // sync.net.is.lock.
        if (syncNetIsLock) {
            basicResponse.setErrorCode("sync.net.is.lock");
            return basicResponse;
        }

        // 验证设备是否存在
        List<String> deviceIds = new ArrayList<>();
        // getErrorMsg fills deviceIds with the devices it managed to lock and returns JSON
        // describing the rest. The message is set before the empty check so that an all-fail
        // response still explains each id.
        String errorMsg = getErrorMsg(objectIds, deviceIds, createTime, userName);
        basicResponse.setErrorMessage(errorMsg);
        if (deviceIds.isEmpty()) {
            basicResponse.setErrorCode("attest.all.fail");
            return basicResponse;
        }

        // The manual flag true marks the batch as user-requested.
        String errorCode = sendSyncNeMsg(createTime, deviceIds, true);
        // On failure, sendSyncNeMsg has already unlocked the devices, so successNum drops to 0.
        if ("0".equals(errorCode)) {
            basicResponse.setSuccessNum(deviceIds.size());
        } else {
            basicResponse.setSuccessNum(0);
        }

        basicResponse.setErrorCode(errorCode);
        return basicResponse;
    }

    /**
     * 对触发消息中的设备加锁并发起同步
     */
    public void syncSpecificNeInTrigger(List<AttestMqDto> attestMqDtos) {
        // Unlike attest, this path has no ownership, existence or global lock check: each neId
        // from the messages is locked directly, and ids that fail to lock are only logged.
        long createTime = new Date().getTime();

        List<String> deviceIds = new ArrayList<>();
        List<String> lockObject = new ArrayList<>();
        for (AttestMqDto attestMqDto : attestMqDtos) {
            String neId = attestMqDto.getNeId();
            if (!"0"
                    .equals(serviceStatusService.lockDevice(createTime, neId))) {
                lockObject.add(neId);
            } else {
                deviceIds.add(neId);
            }
        }
        // If nothing could be locked, no batch is stored or sent.
        if (deviceIds.isEmpty()) {
            LOGGER.error("attest all fail.");
            return;
        }

        if (!lockObject.isEmpty()) {
            LOGGER.error("syncSpecificNe lock objects is: {}", new Gson().toJson(lockObject));
        }

        // 将同步对象按创建时间存储到redis中 并发消息
        sendSyncNeMsg(createTime,deviceIds,false);
    }

    /**
     * Stores the batch in Redis before publishing, so the entry exists even if publishing fails.
     * Returns 0 after the message is sent to topic NE_SYN and each device is marked
     * SYNC_DEVICE_INIT. On ServiceException it unlocks all of the batch's devices, marks them with
     * sys.internal.err and returns that code.
     */
    private String sendSyncNeMsg( long createTime,List<String> deviceIds,boolean isManual){
        SyncObjectInfo syncObjectInfo = new SyncObjectInfo(createTime, deviceIds);
        // The key is the creation time as a decimal string, matching the timestamp used to lock
        // the devices.
        syncObjectRedis.updateValueByKey(String.valueOf(createTime), syncObjectInfo);

        SynDataDto synDataDto = new SynDataDto(createTime, deviceIds, isManual);
        try {
            RhMessageSender.getInstance().sendMsg(JsonTool.getInstance().objectToString(synDataDto),
                    "net_element_syn", Topics.NE_SYN.getTopic());

            historyStatusRedis.batchRecordStatus(deviceIds, NodeStatus.SYNC_DEVICE_INIT, "0");
            return "0";
        } catch (ServiceException e) {
            // Releasing the locks here lets the same devices be attested again after a failed
            // publish.
            serviceStatusService.unLockDevice(deviceIds);
            LOGGER.error("verify devices failed!", e);

            historyStatusRedis.batchRecordStatus(deviceIds, NodeStatus.SYNC_DEVICE_INIT, "sys.internal.err");
            return "sys.internal.err";
        }
    }

    /**
     * Splits the requested ids into two groups. Devices visible to the user and now locked are
     * appended to deviceIds. The rest are failures: ids with no object, or whose native id is
     * outside the user's asset set, count as not existing, and ids whose lock fails count as
     * running. Failures become a JSON ErrorListDto with one entry per kind listing the ids
     * comma-joined, for example verify.running with a,b. With no failures, or if serialization
     * throws, the result is an empty string.
     */
    private String getErrorMsg(List<String> objectIds, List<String> deviceIds,
            long createTime, String userName) {
        List<String> notExistObject = new ArrayList<>();
        List<String> lockObject = new ArrayList<>();

        Set<String> assetIdSet = userAssetRedis.getValueKey(userName);
        for (String objectId : objectIds) {
            ObjectInfo objectInfo = objectInfoDao.findByObjectId(objectId);
            // An object the user does not own is reported the same way as a missing one.
            if (objectInfo==null || !assetIdSet.contains(objectInfo.getNativeId())) {
                LOGGER.info("{} not exist, user:{}", objectId, userName);
                notExistObject.add(objectId);
            } else {
                // Locks taken here are held for the batch, and sendSyncNeMsg releases them when
                // publishing fails.
                if (!"0"
                        .equals(serviceStatusService.lockDevice(createTime, objectInfo.getObjectId()))) {
                    LOGGER.info("{}, lock fail",objectInfo.getObjectId());
                    lockObject.add(objectId);
                } else {
                    deviceIds.add(objectInfo.getObjectId());
                }
            }
        }
        String errorMsg = "";
        try {
            ErrorListDto errorListDto = new ErrorListDto();
            List<RequestErrorDto> errorDtoList = new ArrayList<>();
            if (!notExistObject.isEmpty()) {
                errorDtoList.add(new RequestErrorDto("devicename.is.not.exist",
                        String.join(",", notExistObject)));
            }
            if (!lockObject.isEmpty()) {
                errorDtoList.add(new RequestErrorDto("verify.running",
                        String.join(",", lockObject)));
            }
            if (errorDtoList.size() == 0) {
                errorMsg = "";
            } else {
                errorListDto.setErrorDtoList(errorDtoList);
                errorMsg = JsonTool.getInstance().objectToString(errorListDto);
            }
        } catch (ServiceException e) {
            LOGGER.error("object to string error:{}",e);
        }
        return errorMsg;
    }

    /**
     * Allows access only when a board with this id exists and its object's native id is in the
     * user's asset set. Both failures log the same message and return false.
     */
    private boolean checkDeviceRight(String deviceId,String userName){
        BoardInfo boardInfo = boardInfoDao.findById(deviceId);
        if (boardInfo == null) {
            LOGGER.error("user [{}]:device [{}] not exist", userName, deviceId);
            return false;
        }
        ObjectInfo objectInfo = boardInfo.getObjectInfo();
        if (!userAssetRedis.getValueKey(userName).contains(objectInfo.getNativeId())) {
            LOGGER.error("user [{}]:device [{}] not exist", userName, deviceId);
            return false;
        }
        return true;
    }
}
