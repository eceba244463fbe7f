/*
 * Registers a Quartz job class with a trigger that repeats forever, keyed by a TimeStrategyInfo's
 * task name and group. initAutoAttestationTask always delegates to addAutoTask. addAutoTask
 * computes the first firing time, removes any trigger and job already under that key, then
 * schedules a fresh job at the given minute interval. A SchedulerException is tolerated when a
 * trigger under the key still exists afterwards.
 */
package com.huawei.trustcenter.trustattestationservice.object.quartz.timertask;

import com.huawei.trustcenter.trustattestationservice.object.model.TimeStrategyInfo;
import com.huawei.trustcenter.trustattestationservice.utils.DateUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.quartz.Job;
import org.quartz.JobBuilder;
import org.quartz.JobDetail;
import org.quartz.JobKey;
import org.quartz.Scheduler;
import org.quartz.SchedulerException;
import org.quartz.SimpleScheduleBuilder;
import org.quartz.Trigger;
import org.quartz.TriggerBuilder;
import org.quartz.TriggerKey;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.util.StringUtils;

/**
 * support init the task when the Trust module is restart
 */
public class AutoTask {

    private static final Logger LOGGER = LoggerFactory.getLogger(AutoTask.class);

    // Two minutes after execution

    private static final long DELAY_TIME = 2 * 60 * 1000L;

    /**
     * init auto attestation task
     */
    public static void initAutoAttestationTask(Scheduler scheduler, int defaultIntervalMinute,
            TimeStrategyInfo timeStrategyInfo, Class<? extends Job> jobClass) throws SchedulerException {
        LOGGER.info("init auto task");
        // timeStrategyInfo must be non-null; its name and group key both the trigger and the job.
        TriggerKey triggerKey = new TriggerKey(timeStrategyInfo.getTaskName(), timeStrategyInfo.getTaskGroup());
        // This lookup only chooses the log message below; addAutoTask looks the trigger up again
        // and does the replacing.
        Trigger trigger = scheduler.getTrigger(triggerKey);
        try {
            if (trigger == null) {
                LOGGER.info("simpleTrigger does not exist, add task");
            } else {
                LOGGER.info("simpleTrigger has exist, re init task");
            }
            addAutoTask(scheduler, jobClass, timeStrategyInfo, defaultIntervalMinute);
        } catch (SchedulerException e) {
            // If a trigger exists despite the error, the method returns normally and that schedule
            // stays. Only a missing trigger is rethrown, as a SchedulerException wrapping the
            // cause.
            LOGGER.info("add auto Task error, SchedulerException, get trigger again.");
            trigger = scheduler.getTrigger(triggerKey);
            if (trigger == null) {
                LOGGER.error("can not get trigger!");
                throw new SchedulerException(e);
            }
        } catch (ParseException e) {
            // A begin time that DateUtil cannot parse is logged here and not rethrown.
            LOGGER.error("parse date error");
        }
    }

    /**
     * add auto task
     */
    private static void addAutoTask(Scheduler scheduler, Class<? extends Job> jobClass, TimeStrategyInfo strategy,
            int intervalInMinutes) throws SchedulerException, ParseException {
        Date beginDate = new Date(getTriggerTime(strategy.getBeginTime()));
        TriggerKey triggerKey = new TriggerKey(strategy.getTaskName(), strategy.getTaskGroup());
        Trigger trigger = scheduler.getTrigger(triggerKey);
        if (trigger != null) {
            // The old trigger is paused and unscheduled, and its job deleted, because Quartz's
            // scheduleJob rejects a job or trigger whose key already exists.
            scheduler.pauseTrigger(triggerKey);
            // 移除原触发器
            scheduler.unscheduleJob(triggerKey);
            // 删除原任务
            scheduler.deleteJob(JobKey.jobKey(strategy.getTaskName(), strategy.getTaskGroup()));
        }

        // After a misfire the trigger fires at once and keeps its existing count; with
        // repeatForever it then continues at the same interval.
        SimpleScheduleBuilder builder = SimpleScheduleBuilder.simpleSchedule()
                .withMisfireHandlingInstructionNowWithExistingCount().withIntervalInMinutes(intervalInMinutes)
                .repeatForever();

        JobDetail jobDetail = JobBuilder.newJob(jobClass)
                .withIdentity(strategy.getTaskName(), strategy.getTaskGroup()).build();

        // The begin time is parsed before the old job is deleted, so a ParseException leaves
        // the existing task in place. The caller only logs it.
        trigger = TriggerBuilder.newTrigger().withIdentity(strategy.getTaskName(), strategy.getTaskGroup())
                // begin time
                .startAt(beginDate)
                // time schedule
                .withSchedule(builder).build();

        // Schedule the task
        Date startTime = scheduler.scheduleJob(jobDetail, trigger);

        // scheduleJob returned the trigger's first fire time, which is logged beside the current
        // time.
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

        // Next execution time
        LOGGER.info("next fireTime:{}, now Date:{}", df.format(startTime), df.format(new Date()));
    }

    private static Long getTriggerTime(String beginTime) throws ParseException {
        if (StringUtils.isEmpty(beginTime)) {
            // With no begin time the first firing is two minutes away: now = 1,000,000 ms returns
            // 1,120,000 ms.
            return new Date().getTime() + DELAY_TIME;
        }

        return DateUtil.timerDateToLong(beginTime);
    }
}
