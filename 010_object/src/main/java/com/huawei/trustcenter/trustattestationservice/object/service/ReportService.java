/*
 * Turns the attestation results cached in Redis for a network element into stored board, report,
 * history and object records. saveNodeAttestReport reads the cached details and builds one report
 * and one history row per board with generateReport and generateHistoryReport. It rolls the board
 * results up into the object's error code and trust status with setObjectErrorCode, prunes old
 * reports and history, and saves everything. It then clears the element's cached and HOFS data,
 * notifies WebSocket listeners and raises or clears alarms. clearAttestationReport follows a
 * similar save path using supplied or cached codes and no PCR detail, while getErrorCodeByErrorMsg
 * turns error messages into error codes throughout.
 */
package com.huawei.trustcenter.trustattestationservice.object.service;

import com.huawei.trustcenter.trustattestationservice.mq.hofs.HOFSClient;
import com.huawei.trustcenter.trustattestationservice.object.asynchronous.service.CleanRedisDate;
import com.huawei.trustcenter.trustattestationservice.object.dao.BoardInfoDao;
import com.huawei.trustcenter.trustattestationservice.object.dao.HistoryReportInfoDao;
import com.huawei.trustcenter.trustattestationservice.object.dao.ObjectInfoDao;
import com.huawei.trustcenter.trustattestationservice.object.dao.ReportInfoDao;
import com.huawei.trustcenter.trustattestationservice.object.dto.AttestationDetail;
import com.huawei.trustcenter.trustattestationservice.object.model.BoardInfo;
import com.huawei.trustcenter.trustattestationservice.object.model.FileResultInfo;
import com.huawei.trustcenter.trustattestationservice.object.model.HistoryReportInfo;
import com.huawei.trustcenter.trustattestationservice.object.model.ObjectInfo;
import com.huawei.trustcenter.trustattestationservice.object.model.PcrResultInfo;
import com.huawei.trustcenter.trustattestationservice.object.model.ReportInfo;
import com.huawei.trustcenter.trustattestationservice.object.redis.NodeStatusRedisImpl;
import com.huawei.trustcenter.trustattestationservice.object.redis.ObjectRedisImpl;
import com.huawei.trustcenter.trustattestationservice.object.util.alarm.ObjectAlarmService;
import com.huawei.trustcenter.trustattestationservice.utils.ConfigureService;
import com.huawei.trustcenter.trustattestationservice.utils.DateFormat;
import com.huawei.trustcenter.trustattestationservice.utils.WebSocketUtil;
import com.huawei.trustcenter.trustattestationservice.utils.alarm.AlarmInfo;
import com.huawei.trustcenter.trustattestationservice.utils.alarm.AlarmRecords;
import com.huawei.trustcenter.trustattestationservice.utils.alarm.ReportAlarm;
import com.huawei.trustcenter.trustattestationservice.utils.constant.ErrorCodeConstants;
import com.huawei.trustcenter.trustattestationservice.utils.constant.NmsEnum;
import com.huawei.trustcenter.trustattestationservice.utils.constant.TrustType;
import com.huawei.trustcenter.trustattestationservice.utils.entity.ErrorCodeMap;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class ReportService {
    private static final Logger LOGGER = LoggerFactory.getLogger(ReportService.class);

    /**
     * Cap on history rows per device; once a device has this many rows, historyReportPro trims it.
     */
    private static final int HISTORY_REPORT_SIZE = 12;

    /**
     * Report count at which untrustReportInfoPro trims a device whose object stays untrusted.
     */
    private static final int UNTRUST_REPORT_SIZE = 3;
    /**
     * Keys for the buckets filled by processBoardInfoErrorCode; processObjectErrorCode takes the
     * lowest-numbered filled bucket, so level 1 has the highest priority.
     */
    private static int ERRORCODE_LEVEL_1 = 1;
    private static int ERRORCODE_LEVEL_2 = 2;
    private static int ERRORCODE_LEVEL_3 = 3;
    private static int ERRORCODE_LEVEL_4 = 4;

    @Autowired
    private ReportInfoDao reportInfoDao;

    @Autowired
    private HistoryReportInfoDao historyReportInfoDao;

    @Autowired
    private BoardInfoDao boardInfoDao;
    @Autowired
    private ObjectInfoDao objectInfoDao;

    @Autowired
    private PcrResultInfoServer pcrResultInfoServer;

    @Autowired
    private ObjectRedisImpl objectRedisImpl;

    @Autowired
    private NodeStatusRedisImpl nodeStatusRedis;

    @Autowired
    private ObjectAlarmService objectAlarmService;

    @Autowired
    private CleanRedisDate cleanRedisDate;

    @Autowired
    private ErrorCodeMap errorCodeMap;

    @Autowired
    private ConfigureService configureService;

    /**
     * 保存节点认证报告
     */
    public void saveNodeAttestReport(String neId) {
        LOGGER.info("enter saveNodeAttestReport");
        // Returns without writing anything when the element has no stored object or the object has
        // no database id.
        ObjectInfo existObjectInfo = objectInfoDao.findByObjectId(neId);
        if (Objects.isNull(existObjectInfo) || Objects.isNull(existObjectInfo.getId())) {
            return;
        }

        List<ReportInfo> reportInfos = new ArrayList<>();
        List<HistoryReportInfo> historyReportInfos = new ArrayList<>();
        List<String> deviceIds = new ArrayList<>();

        // Reads the cached entry twice: once for the per-board details and once for the
        // attestation time that all boards share. The loop below follows the map's iteration
        // order.
        Map<String, AttestationDetail<BoardInfo>> attestationDetails =
                objectRedisImpl.getValueByKey(neId).getAttestationDetails();
        List<AttestationDetail<BoardInfo>> details = new ArrayList<>(attestationDetails.values());
        Long attestTime = objectRedisImpl.getValueByKey(neId).getAttestTime();

        List<BoardInfo> boardInfos = new ArrayList<>();
        // Each board is updated in place with its trust status and the common time, so the history
        // row built from it carries both. Its error code here is still the raw message, which
        // generateReport and generateHistoryReport map to a code.
        for (AttestationDetail<BoardInfo> attestationDetail : details) {
            BoardInfo boardInfo = attestationDetail.getDeviceInfoDto();
            boardInfo.setBoardTrustStatus(attestationDetail.getTrustStatus());
            boardInfo.setAttestTime(attestTime);
            boardInfos.add(boardInfo);
            deviceIds.add(boardInfo.getId());
            ReportInfo reportInfo = generateReport(attestationDetail);
            reportInfos.add(reportInfo);
            historyReportInfos.add(generateHistoryReport(boardInfo, boardInfo.getErrorCode()));
        }

        // The previous trust status must be read before setObjectErrorCode overwrites it, because
        // deleteReportInfo compares the old and new status to decide which old reports to keep.
        TrustType lastStatus = existObjectInfo.getTrustStatus();
        existObjectInfo.setAttestTime(attestTime);
        setObjectErrorCode(boardInfos, existObjectInfo);
        // Old reports and history are pruned before the new rows are saved, so the trimming counts
        // only earlier rows and never removes the rows written below.
        deleteReportInfo(deviceIds, lastStatus, existObjectInfo.getTrustStatus());
        historyReportPro(deviceIds);
        boardInfoDao.saveAll(boardInfos);
        historyReportInfoDao.saveAll(historyReportInfos);
        objectInfoDao.update(existObjectInfo);
        reportInfoDao.saveAll(reportInfos);
        // The element's HOFS directory and cached Redis data are removed only after the database
        // holds the results; the object's rolled-up error code is passed to the Redis cleanup.
        cleanHfsDirect(neId);
        cleanRedisDate.cleanRedisByNeid(neId, existObjectInfo.getErrorCode());
        WebSocketUtil.sendToWebSocket("HiSec.trustCenter.sendNewObjectInfo", "sendNewObjectInfo");
        // Alarms follow the object trust status that setObjectErrorCode has just set.
        reportAlarmByObject(existObjectInfo);
    }

    /**
     * 设置正常节点报告
     */
    public ReportInfo generateReport(AttestationDetail<BoardInfo> attestationDetail) {
        Map<String, String> pcrStatusMap = attestationDetail.getPcrStatusMap();
        Map<String, String> deductivePcrMap = attestationDetail.getDeductivePcrMap();
        Map<String, String> pcrMap = attestationDetail.getPcrMap();
        BoardInfo boardInfo = attestationDetail.getDeviceInfoDto();
        ReportInfo reportInfo = new ReportInfo();
        reportInfo.setDeviceId(boardInfo.getId());
        // errorCode holds the mapped code, while errorCodeDetail keeps the raw message it came
        // from.
        reportInfo.setErrorCode(getErrorCodeByErrorMsg(attestationDetail.getDeviceInfoDto().getErrorCode()));
        reportInfo.setErrorCodeDetail(attestationDetail.getDeviceInfoDto().getErrorCode());

        List<PcrResultInfo> pcrResultInfos = new ArrayList<>();
        List<FileResultInfo> fileResultInfoList = attestationDetail.getFileResultInfoList();
        // Builds one PcrResultInfo per entry of the status map, taking the measured value from
        // pcrMap and the baseline from the deductive map. An index missing from either map leaves
        // that field null. Every file result is scanned for each index, so the work grows with
        // PCRs times files.
        pcrStatusMap.forEach((key, value) -> {
            PcrResultInfo pcrResultInfo = new PcrResultInfo();
            pcrResultInfo.setPcrIndex(key);
            pcrResultInfo.setPcrValue(pcrMap.get(key));

            // 基线值
            pcrResultInfo.setBaselineValue(deductivePcrMap.get(key));

            pcrResultInfo.setPcrTrustStatus(value);

            List<FileResultInfo> fileResultInfos = new ArrayList<>();
            fileResultInfoList.forEach(fileResultInfo -> {
                if (fileResultInfo.getPcrIndex().equals(key)) {
                    fileResultInfos.add(fileResultInfo);
                }
            });
            pcrResultInfo.setFileResultInfos(fileResultInfos);
            pcrResultInfos.add(pcrResultInfo);
        });
        reportInfo.setPcrResultInfos(pcrResultInfos);
        reportInfo.setTrustStatus(attestationDetail.getTrustStatus());
        // updateTime is the time the report was built, not the attestation time, which is stored
        // on the board and in history.
        reportInfo.setUpdateTime(DateFormat.format(new Date().getTime()));
        return reportInfo;
    }

    /**
     * 生成正常节点的历史报告
     */
    public HistoryReportInfo generateHistoryReport(BoardInfo boardInfo, String errorCode) {
        // Attest time and trust status come from the board as the caller has already set them; the
        // error message passed in is mapped through getErrorCodeByErrorMsg.
        HistoryReportInfo historyReportInfo = new HistoryReportInfo();
        historyReportInfo.setAttestTime(boardInfo.getAttestTime());
        historyReportInfo.setDeviceId(boardInfo.getId());
        historyReportInfo.setTrustStatus(boardInfo.getBoardTrustStatus());
        historyReportInfo.setErrorCode(getErrorCodeByErrorMsg(errorCode));

        return historyReportInfo;
    }

    /**
     * 清空认证过程节点报告记录。
     */
    public void clearAttestationReport(ObjectInfo objectInfo, String errorCode, TrustType authType, TrustType trustType) {
        LOGGER.info("Enter the clearAttestationReport Method.");
        // Nothing is written, not even the object, when the object has no boards.
        List<BoardInfo> boardInfos = boardInfoDao.findBoardInfoByObjectInfoId(objectInfo.getId());
        if (boardInfos == null || boardInfos.isEmpty()) {
            return;
        }
        List<ReportInfo> reportInfos = new ArrayList<>();
        List<String> deviceIds = new ArrayList<>();
        List<HistoryReportInfo> historyReportInfos = new ArrayList<>();
        // Cached details are keyed by board id, while reports and history use the board's database
        // id; the cached map itself may be null.
        Map<String, AttestationDetail<BoardInfo>> attestationDetail =
                objectRedisImpl.getValueByKey(objectInfo.getObjectId()).getAttestationDetails();
        for (BoardInfo boardInfo : boardInfos) {
            String errCode = errorCode;
            // When the cache holds a detail with an error code for this board, the board takes
            // that code and both statuses from the cache; otherwise it takes the supplied ones.
            // The report and history row always use the supplied errorCode, with the trust status
            // just set on the board.
            if (attestationDetail == null || attestationDetail.get(boardInfo.getBoardId()) == null ||
                    attestationDetail.get(boardInfo.getBoardId()).getDeviceInfoDto().getErrorCode() == null) {
                boardInfo.setErrorCode(errCode);
                boardInfo.setAuthenticationStatus(authType);
                boardInfo.setBoardTrustStatus(trustType);
            } else {
                boardInfo.setErrorCode(attestationDetail.get(boardInfo.getBoardId()).getDeviceInfoDto().getErrorCode());
                boardInfo.setAuthenticationStatus(attestationDetail.get(boardInfo.getBoardId()).getDeviceInfoDto().getAuthenticationStatus());
                boardInfo.setBoardTrustStatus(attestationDetail.get(boardInfo.getBoardId()).getTrustStatus());
            }

            deviceIds.add(boardInfo.getId());
            reportInfos.add(clearReport(boardInfo, errCode));
            historyReportInfos.add(generateHistoryReport(boardInfo, errCode));
        }
        // Here every existing report of these devices is deleted whatever the trust status, no
        // history pruning runs, Redis is not cleaned, and the object is written with save rather
        // than update.
        setObjectErrorCode(boardInfos, objectInfo);
        boardInfoDao.saveAll(boardInfos);
        reportInfoDao.deleteByDeviceIds(deviceIds);
        reportInfoDao.saveAll(reportInfos);
        historyReportInfoDao.saveAll(historyReportInfos);
        objectInfoDao.save(objectInfo);
        cleanHfsDirect(objectInfo.getObjectId());
        reportAlarmByObject(objectInfo);
        WebSocketUtil.sendToWebSocket("HiSec.trustCenter.sendNewObjectInfo", "sendNewObjectInfo");
    }

    /**
     * 清空节点报告详细信息。
     */
    public ReportInfo clearReport(BoardInfo boardInfo, String errorCode) {
        // Produces a report with an empty PCR list, so only status, codes and time are kept.
        List<PcrResultInfo> pcrResultInfos = new ArrayList<>();
        ReportInfo reportInfo = new ReportInfo();
        reportInfo.setDeviceId(boardInfo.getId());
        reportInfo.setErrorCode(getErrorCodeByErrorMsg(errorCode));
        reportInfo.setErrorCodeDetail(errorCode);
        reportInfo.setPcrResultInfos(pcrResultInfos);
        reportInfo.setTrustStatus(boardInfo.getBoardTrustStatus());
        reportInfo.setUpdateTime(DateFormat.format(new Date().getTime()));
        return reportInfo;
    }

    /**
     * 设置机框错误信息
     */
    public void setObjectErrorCode(List<BoardInfo> boardInfos, ObjectInfo objectInfo) {
        // Starts from the default code RA-05005. With a level table, a board replaces the current
        // winner only when its level number is strictly lower, so ties keep the earlier board.
        // Every mapped code and RA-05005 must be in the table, or Integer.parseInt gets null and
        // throws NumberFormatException. Example: with levels RA-05005=5 and X=2, one untrusted
        // board with X gives object code X and UNTRUSTED; boards all at level 5 or above leave
        // RA-05005 and OTHERABNORMAL.
        String objectErrorCode = "RA-05005";
        Map<String, String> errorLevel = errorCodeMap.getErrorCodeLevel();
        boolean getData = false;
        if (Objects.isNull(errorLevel) || errorLevel.isEmpty()) {
            getData = false;
        } else {
            getData = true;
        }

        // Without a level table the status starts as TRUSTED, or as OTHERABNORMAL when the list is
        // empty, in which case the code also stays RA-05005.
        TrustType result = (getData || boardInfos.isEmpty()) ? TrustType.OTHERABNORMAL : TrustType.TRUSTED;
        for (BoardInfo boardInfo : boardInfos) {
            // Board error messages are rewritten in place as codes, and callers save these boards
            // afterwards.
            boardInfo.setErrorCode(getErrorCodeByErrorMsg(boardInfo.getErrorCode()));
            if (getData) {
                if (Integer.parseInt(errorLevel.get(boardInfo.getErrorCode())) <
                        Integer.parseInt(errorLevel.get(objectErrorCode))) {
                    objectErrorCode = boardInfo.getErrorCode();
                    result = boardInfo.getBoardTrustStatus();
                }
            } else {
                // The last non-trusted board sets both code and status, while trusted boards set
                // only the code until a non-trusted one appears. Example: TRUSTED A, UNTRUSTED B,
                // TRUSTED C ends with code B and UNTRUSTED.
                if (boardInfo.getBoardTrustStatus() != TrustType.TRUSTED) {
                    objectErrorCode = boardInfo.getErrorCode();
                    result = boardInfo.getBoardTrustStatus();
                } else if (result == TrustType.TRUSTED) {
                    objectErrorCode = boardInfo.getErrorCode();
                }
            }

        }
        objectInfo.setErrorCode(objectErrorCode);
        objectInfo.setTrustStatus(result);
    }

    public void processObjectErrorCode(List<BoardInfo> boardInfos, ObjectInfo objectInfo) {
        // Sorts each board's raw message into a level bucket before it is replaced by its code; a
        // later board in the same bucket overwrites an earlier one. The object gets the mapped
        // code of the lowest filled bucket, and its trust status is left unchanged.
        Map<Integer, String> result = new HashMap<>();
        for (BoardInfo boardInfo : boardInfos) {
            processBoardInfoErrorCode(boardInfo.getErrorCode(), result);
            boardInfo.setErrorCode(getErrorCodeByErrorMsg(boardInfo.getErrorCode()));
        }
        if (Objects.nonNull(result.get(ERRORCODE_LEVEL_1))) {
            objectInfo.setErrorCode(getErrorCodeByErrorMsg(result.get(ERRORCODE_LEVEL_1)));
        } else if (Objects.nonNull(result.get(ERRORCODE_LEVEL_2))) {
            objectInfo.setErrorCode(getErrorCodeByErrorMsg(result.get(ERRORCODE_LEVEL_2)));
        } else if (Objects.nonNull(result.get(ERRORCODE_LEVEL_3))) {
            objectInfo.setErrorCode(getErrorCodeByErrorMsg(result.get(ERRORCODE_LEVEL_3)));
        } else {
            objectInfo.setErrorCode(getErrorCodeByErrorMsg(result.get(ERRORCODE_LEVEL_4)));
        }
    }

    public void processBoardInfoErrorCode(String errorCode, Map<Integer, String> boardInfoErrorCode) {
        // Checks in order: any message in FAILED_TO_VERIFY_IDENTITY goes to level 1, the quote
        // failure to level 2, the baseline mismatch to level 3, and anything else to level 4 with
        // its own text. Levels 1 to 3 store a fixed message rather than the input.
        if (ErrorCodeConstants.FAILED_TO_VERIFY_IDENTITY.contains(errorCode)) {
            boardInfoErrorCode.put(ERRORCODE_LEVEL_1, "failed.to.verify.identity");
        } else if ("failed.to.verify.quote".equals(errorCode)) {
            boardInfoErrorCode.put(ERRORCODE_LEVEL_2, "failed.to.verify.quote");
        } else if ("base.and.measure.is.not.same".equals(errorCode)) {
            boardInfoErrorCode.put(ERRORCODE_LEVEL_3, "base.and.measure.is.not.same");
        } else {
            boardInfoErrorCode.put(ERRORCODE_LEVEL_4, errorCode);
        }
    }

    /**
     * 插入报告前删除报告
     *
     * @param deviceIds 设备ID列表
     */
    public void deleteReportInfo(List<String> deviceIds, TrustType lastStatus, TrustType currentStatus) {
        // Some older reports are kept only when the object was untrusted and stays untrusted; any
        // other pair of statuses removes all reports of these devices.
        if (TrustType.UNTRUSTED == lastStatus && TrustType.UNTRUSTED == currentStatus) {
            untrustReportInfoPro(deviceIds);
        } else {
            reportInfoDao.deleteByDeviceIds(deviceIds);
        }
    }

    private void untrustReportInfoPro(List<String> deviceIds) {
        for (String deviceId : deviceIds) {
            // With three or more reports, everything from index 2 on is deleted one by one,
            // keeping the first two in the order findByDeviceId returns them. Example: five
            // reports lose indices 2 to 4; once the new report is saved, the device has three.
            List<ReportInfo> reportInfos = reportInfoDao.findByDeviceId(deviceId);
            if (reportInfos.size() >= UNTRUST_REPORT_SIZE) {
                List<ReportInfo> reportInfoList = reportInfos.subList(2, reportInfos.size());
                for (ReportInfo reportInfo : reportInfoList) {
                    reportInfoDao.deleteById(reportInfo.getId());
                }
            }
        }
    }

    /**
     * 删除三个月前的全部历史报告
     *
     */
    public void cleanThreeMonAgoReport() {
        // The cutoff is the current time minus three calendar months, passed as epoch
        // milliseconds, and it applies to the history of every device.
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(new Date());
        calendar.add(Calendar.MONTH, -3);
        historyReportInfoDao.deleteAllHistoryReportByDate(calendar.getTime().getTime());
    }

    /**
     * 历史报告处理
     *
     * @param deviceIds 设备ID列表
     */
    public void historyReportPro(List<String> deviceIds) {
        // The age purge runs first. Each device that still has at least 12 rows then gets
        // deleteHistoryReport called with the attest time of its row at index 10, in the order the
        // DAO returns them.
        cleanThreeMonAgoReport();
        for (String node : deviceIds) {
            List<HistoryReportInfo> historyReportInfos = historyReportInfoDao.findHistoryReportInfoById(node);
            if (historyReportInfos.size() >= HISTORY_REPORT_SIZE) {
                List<String> nodeId = new ArrayList<>();
                nodeId.add(node);
                historyReportInfoDao.deleteHistoryReport(nodeId, historyReportInfos.get(HISTORY_REPORT_SIZE - 2).getAttestTime());
            }
        }
    }

    /**
     * 根据节点可信状态设置错误码
     */
    public void processFinalErrorCode(AttestationDetail<BoardInfo> attestationDetail) {
        // Maps the final trust status to an error message: TRUSTED to 0, UNTRUSTED to the baseline
        // mismatch message that processBoardInfoErrorCode puts at level 3, and any other status to
        // the internal error message. A null status throws NullPointerException on the first
        // equals.
        if (attestationDetail.getTrustStatus().equals(TrustType.TRUSTED)) {
            attestationDetail.getDeviceInfoDto().setErrorCode("0");
        } else if (attestationDetail.getTrustStatus().equals(TrustType.UNTRUSTED)) {
            attestationDetail.getDeviceInfoDto().setErrorCode("base.and.measure.is.not.same");
        } else {
            attestationDetail.getDeviceInfoDto().setErrorCode("sys.internal.err");
        }

    }

    /**
     * 处理不同等级错误码
     */
    public void processErrorCode(String errorCode, AttestationDetail<BoardInfo> attestationDetail,
                                 TrustType authenStatus, TrustType boardTrustStatus) {
        // Overwrites the board's error message and authentication status and the detail's trust
        // status, so later report building reads these values.
        attestationDetail.getDeviceInfoDto().setErrorCode(errorCode);
        attestationDetail.getDeviceInfoDto().setAuthenticationStatus(authenStatus);
        attestationDetail.setTrustStatus(boardTrustStatus);
    }


    /**
     * 处理运行态结果错误码
     *
     * @param errorCode          error code
     * @param pcrStatus          trust type
     * @param boardTrustStatus   trust type
     * @param attestationDetail  Detailed attestation data
     */
    public void runtimeErrorCode(String errorCode, String pcrStatus, TrustType boardTrustStatus,
                                 AttestationDetail<BoardInfo> attestationDetail) {
        // Adds PCR index 10 with an empty baseline and the given status, so generateReport emits
        // an entry for it; any existing index 10 entry is replaced.
        attestationDetail.getDeviceInfoDto().setErrorCode(errorCode);
        attestationDetail.getDeductivePcrMap().put(String.valueOf(10), "");
        attestationDetail.getPcrStatusMap().put(String.valueOf(10), pcrStatus);
        attestationDetail.setTrustStatus(boardTrustStatus);
    }

    /**
     * 根据报错信息取对应的errorCode
     */
    public String getErrorCodeByErrorMsg(String errorMsg) {
        // A message with no mapping is logged and falls back to RA-00001, which is how codes that
        // are already mapped would also end up.
        String errorCode = errorCodeMap.getErrorCode().get(errorMsg);
        if (errorCode == null) {
            LOGGER.error("[getErrorCodeByErrorMsg] errorMsg:{}", errorMsg);
            errorCode = "RA-00001";
        }
        return errorCode;
    }

    /**
     * 执行重复告警逻辑
     */
    private void reportAlarmByObject(ObjectInfo existObjectInfo) {
        // For an untrusted object, the pending alarm is cleared and then raised again, so each
        // untrusted result sends it anew; any other status clears the alarm for the object's type.
        if (TrustType.UNTRUSTED.equals(existObjectInfo.getTrustStatus())) {
            //清除机框状态不可信挂起告警
            AlarmInfo cleanAlarmInfo = objectAlarmService.getReportObjectAlarmInfo();
            AlarmRecords alarmRecords = ReportAlarm.getCleanAlarmRecords(cleanAlarmInfo);
            ReportAlarm.reportAlarm(alarmRecords);
            //上报机框状态不可信告警
            AlarmInfo alarmInfo = objectAlarmService.getReportObjectAlarmInfo();
            alarmRecords = ReportAlarm.getReportAlarmRecords(alarmInfo);
            ReportAlarm.reportAlarm(alarmRecords);
        } else {
            objectAlarmService.cleanObjectAlarmInfo(existObjectInfo.getObjectType());
        }
    }

    private void cleanHfsDirect(String neId) {
        // The directory is removed under the NMS type read from configuration at each call.
        NmsEnum nmsEnum = configureService.queryNmsType().getNmsType();
        HOFSClient.removeDirect(nmsEnum, neId);
    }
}
