package com.huawei.trustcenter.trustattestationservice.object.quartz.timertask;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.trustcenter.trustattestationservice.mq.constant.Topics;
import com.huawei.trustcenter.trustattestationservice.mq.rhm.RhMessageSender;
import com.huawei.trustcenter.trustattestationservice.object.asynchronous.service.CleanRedisDate;
import com.huawei.trustcenter.trustattestationservice.object.asynchronous.task.CommonTask;
import com.huawei.trustcenter.trustattestationservice.object.dao.ObjectInfoDao;
import com.huawei.trustcenter.trustattestationservice.object.dto.AttestMqDto;
import com.huawei.trustcenter.trustattestationservice.object.model.TimeStrategyInfo;
import com.huawei.trustcenter.trustattestationservice.object.service.AttestReportService;
import com.huawei.trustcenter.trustattestationservice.object.util.alarm.ObjectAlarmService;
import com.huawei.trustcenter.trustattestationservice.utils.ConfigureService;
import com.huawei.trustcenter.trustattestationservice.utils.DateUtil;
import com.huawei.trustcenter.trustattestationservice.utils.JsonTool;
import com.huawei.trustcenter.trustattestationservice.utils.ThreadUtil;
import com.huawei.trustcenter.trustattestationservice.utils.constant.NmsEnum;
import com.huawei.trustcenter.trustattestationservice.utils.constant.VerifyEnum;

import java.text.ParseException;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Queue;
import java.util.UUID;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Service;

/**
 * AsynchronousModeStrategy
 *
 */
@Service
public abstract class AsynchronousModeStrategy implements ObjectStrategy {
    /**
     * Abstract base for time-window attestation. Subclasses supply getObjectType(), and its
     * ordinal filters every DAO query below.
     */
    private static final Logger LOGGER = LoggerFactory.getLogger(AsynchronousModeStrategy.class);

    // send MQ time
    @Value("${hostIntegrity.auto.attestation.sleepTime:600000}")
    private int sleepTime;

    /**
     * Batch size per send. After each full batch the loop sleeps for sleepTime before continuing.
     */
    @Value("${hostIntegrity.auto.attestation.maxSendSize:150}")
    private int maxSendSize;

    @Autowired
    private ObjectAlarmService objectAlarmService;

    @Autowired
    private CleanRedisDate cleanRedisDate;

    @Autowired
    private ObjectInfoDao objectInfoDao;

    @Autowired
    private ConfigureService configureService;

    @Autowired
    private AttestReportService attestReportService;

    /**
     * When to perform policy.
     *
     * @param timeStrategyInfo period
     */
    @Override
    public void executeStrategy(TimeStrategyInfo timeStrategyInfo) {
        LOGGER.info("begin execute strategy");
        try {
            // Redis cleanup runs first, before any queue is built or message sent.
            cleanRedisDate.cleanRedisMoreThanOne();
            Date startTime = DateUtil.dateToLong(timeStrategyInfo.getBeginTime());
            Date endTime = DateUtil.dateLatter(startTime, timeStrategyInfo.getTimeLength());
            Date currentTime = Calendar.getInstance().getTime();
            Queue<AttestMqDto> attestInfoQueue = getAttestDeviceQueue(timeStrategyInfo.getCycle());
            int size = 0;
            List<AttestMqDto> list = new ArrayList<AttestMqDto>(maxSendSize);
            int count = 0;
            // Sending happens only while the current time is strictly after the begin time and
            // before begin plus time length. Outside that window nothing is taken from the queue.
            while (currentTime.after(startTime) && currentTime.before(endTime)) {
                if (attestInfoQueue.peek() == null) {
                    break;
                }
                // The time is refreshed on every pass, so the window can close in the middle of a
                // batch.
                currentTime = Calendar.getInstance().getTime();
                if (size >= maxSendSize) {
                    ++count;
                    sendMsg(list);
                    LOGGER.info("send size:{},count:{}", list.size(), count);
                    size = 0;
                    list.clear();
                    // send successful sleep
                    ThreadUtil.sleep(sleepTime);
                    // Jumping back re-checks both the window and the queue before the next item is
                    // taken.
                    continue;
                }
                AttestMqDto attestMqDto = attestInfoQueue.poll();
                attestMqDto.setVerifyEnum(VerifyEnum.AUTO);
                list.add(attestMqDto);
                ++size;
            }
            LOGGER.info("send:{}", size);
            // in the case of expiration，send not successful
            if (attestInfoQueue.peek() == null) {
                LOGGER.info("send size:{}", list.size());
                sendMsg(list);
            }
        } catch (ParseException e) {
            // Parse and send errors end the run with a log entry only. Nothing is rethrown to the
            // Quartz job.
            LOGGER.error("date error:{}", e.getMessage());
        } catch (ServiceException e) {
            LOGGER.error("object to string error:{}", e.getMessage());
        }
    }

    /**
     * For NCE the batch goes through a direct sync call. Otherwise it is published as JSON to the
     * assign-request topic with a random UUID-based key.
     */
    public void sendMsg(List<AttestMqDto> attestMqDtos) throws ServiceException {
        if (configureService.queryNmsType().getNmsType() == NmsEnum.NCE) {
            attestReportService.syncSpecificNeInTrigger(attestMqDtos);
            return;
        }
        String keys = CommonTask.generateKey(UUID.randomUUID().toString(), false);
        RhMessageSender.getInstance()
                .sendMsg(JsonTool.getInstance().objectToString(attestMqDtos), keys,
                Topics.ATTEST_ASSIGN_REQUEST.getTopic());
    }

    /**
     * Get an attestation pool for execution policy.
     *
     * @param cycle Given a cycle,
     * for example, 3, it takes only one-third of the data from the attestation pool and puts it into the attestation pool.
     * @return attestation pool.
     */
    public Queue<AttestMqDto> getAttestDeviceQueue(int cycle) {
        LOGGER.info("begin get attest queue");
        // Expired objects are marked before the queue is built.
        expiredObject(cycle);
        // cycle must be non-zero, because long division by zero throws ArithmeticException. It is
        // rounded up, so each object comes once a cycle. Example: 9000 objects with cycle 3 gives
        // maxSize 3000, and 2 objects with cycle 3 give 1.
        long maxSize = (objectInfoDao.count() + cycle - 1) / cycle;
        Queue<AttestMqDto> attestInfoQueue = findObject(maxSize);
        LOGGER.info("end size :{}", attestInfoQueue.size());
        return attestInfoQueue;
    }

    /**
     * Handling expired aging objects
     *
     * @param cycle cycle
     */
    private void expiredObject(int cycle) {
        final int pageSize = 5000;
        // The cutoff is cycle days back from DateUtil.formerDay, as epoch milliseconds.
        long date = DateUtil.formerDay(cycle).getTime();
        int k = 0;
        while (true) {
            List<Long> list = objectInfoDao
                    .findExpiredObjectId(getObjectType().ordinal(), date, k * pageSize, pageSize);
            // Pages through expired IDs 5000 at a time until an empty page comes back.
            if (list.isEmpty()) {
                break;
            }
            objectInfoDao.updateExpiredObjectStatus(list);
            k++;
        }
    }

    /**
     * find from the database objects，max Size
     *
     * @param maxSize number of hosts
     * @return AttestMqDto queue
     */
    private Queue<AttestMqDto> findObject(long maxSize) {
        int i = 0;
        Queue<AttestMqDto> attestInfoQueue = new ArrayDeque<AttestMqDto>();
        final int pageSize = 5000;
        // A page holds the boards of up to pageSize objects, and the last page asks only for the
        // objects still missing from maxSize. Example: maxSize 3000 takes 3000 objects.
        while ((long) i * pageSize < maxSize) {
            List<AttestMqDto> list = objectInfoDao.findAttestObjectInfo(getObjectType().ordinal(), i * pageSize,
                    (int) Math.min(pageSize, maxSize - (long) i * pageSize));
            if (list.isEmpty()) {
                break;
            }
            attestInfoQueue.addAll(list);
            i++;
        }
        return attestInfoQueue;
    }

}
