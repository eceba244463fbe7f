/*
 * Writes node-status CSV snapshots under the application's data directory and prunes old ones. A
 * background thread started after bean construction wakes every minute, counts the current node
 * statuses held in Redis and appends one comma-separated row to a temporary Redis store. When
 * dealStatus runs, it first deletes expired or wrongly named files. It then drains the history
 * store into a file under history, and drains the temporary rows under a header into a file under
 * current. The minute thread and the drain of the temporary store lock the same service instance,
 * so a row is never appended between the drain's read and its delete.
 */
package com.huawei.trustcenter.trustattestationservice.object.service;

import com.huawei.bsp.deploy.util.DefaultEnvUtil;
import com.huawei.trustcenter.trustattestationservice.mq.constant.NodeStatus;
import com.huawei.trustcenter.trustattestationservice.object.dto.NodeStatusInfo;
import com.huawei.trustcenter.trustattestationservice.object.redis.HistoryStatusRedisImpl;
import com.huawei.trustcenter.trustattestationservice.object.redis.NodeStatusRedisImpl;
import com.huawei.trustcenter.trustattestationservice.object.redis.TempStatusRedisImpl;
import com.huawei.trustcenter.trustattestationservice.utils.DateUtil;
import com.huawei.trustcenter.trustattestationservice.utils.FileTool;
import com.huawei.trustcenter.trustattestationservice.utils.ThreadUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.annotation.PostConstruct;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Component;

/**
 * 创建当前状态和历史状态文件
 *
 */
@Component
public class DealStatusService {

    private static final Logger LOGGER = LoggerFactory.getLogger(DealStatusService.class);

    // 文件所在目录
    private static final String FILE_DIRECTORY = DefaultEnvUtil.getAppRoot() + File.separator + "data";

    // 当前服务执行结果
    private static final String TEMP_DIRECTORY = FILE_DIRECTORY + File.separator + "current";

    // 历史终态节点数据统计结果
    private static final String HISTORY_DIRECTORY = FILE_DIRECTORY + File.separator + "history";

    // 文件后缀名称
    private static final String FILE_FORMAT = ".csv";

    // 文件名正则表达式
    private static final String FILE_NAME_REG = "^\\d{13}.csv$";

    // 定时删除多少天前的文件,默认三天
    @Value("${delete.expire.file.day:3}")
    private int day;

    @Autowired
    private HistoryStatusRedisImpl historyStatusRedis;

    @Autowired
    private TempStatusRedisImpl tempStatusRedis;

    @Autowired
    private NodeStatusRedisImpl nodeStatusRedis;

    /**
     * 开启线程，一分钟查询一次数据信息
     */
    @PostConstruct
    public void generateTempStatus() {
        // The task loops for the life of the process, and each call to this method starts one more
        // thread.
        InnerTask innerTask = new InnerTask();
        innerTask.start();
    }

    /**
     * 记录节点状态
     */
    public void dealStatus() {

        // 删除已经过期的文件信息
        deleteExpireFile();
        // 生成历史节点状态记录文件
        writeHistoryStatus();
        // 生成当前服务状态记录文件
        writeCurrentStatus();
    }

    private void writeHistoryStatus() {
        List<String> historyList = getHistoryWriteList();

        // Each call writes a new timestamp-named file rather than appending to an earlier one.
        writeFile(HISTORY_DIRECTORY, historyList);
    }

    /**
     * 记录当前节点同步的统计状态
     */
    private void writeCurrentStatus() {
        List<String> currentList = getCurrentWriteList();

        writeFile(TEMP_DIRECTORY, currentList);
    }

    /**
     * 删除已经过期的文件
     */
    public void deleteExpireFile() {

        long currentTime = System.currentTimeMillis();

        // Both directories are checked against the same timestamp, so a file's age is measured
        // from a single instant.
        deleteFile(HISTORY_DIRECTORY, currentTime);

        deleteFile(TEMP_DIRECTORY, currentTime);
    }

    /**
     * 往文件中写入数据
     *
     * @param filePath 文件的路径
     * @param dataList 需要写入的数据
     */
    private void writeFile(String filePath, List<String> dataList) {

        // 创建基础文件夹
        FileTool.createDirectory(FILE_DIRECTORY, null);

        // 创建指定的文件夹
        FileTool.createDirectory(filePath, null);

        // The name is the current epoch millisecond count plus .csv, which matches the pattern
        // that deleteFile accepts, so written files are later aged out instead of being removed as
        // stray names.
        String fileName = createFileName(filePath);
        // 写文件
        FileTool.writeFile(fileName, dataList);
    }

    /**
     * 获取历史节点状态数据记录
     * @return 返回结果
     */
    private List<String> getHistoryWriteList() {

        List<NodeStatusInfo> historyList = historyStatusRedis.getAllData(NodeStatusInfo.class);

        // The store is cleared right after it is read, so each history record appears in exactly
        // one file; a record added between these two calls is deleted without being read.
        historyStatusRedis.deleteAllData();

        List<String> list = new ArrayList<>();
        for (NodeStatusInfo statusInfo : historyList) {
            list.add(statusInfo.toString());
        }

        // After the per-node lines, one summary line per NodeStatus constant is appended in enum
        // order, with 0 when no node had that status. For example, two nodes in one status and
        // none in another give "A,2" and "B,0".
        Map<NodeStatus, Integer> map = statisticsStatus(historyList);

        for (NodeStatus nodeStatus : NodeStatus.values()) {
            Integer size = map.get(nodeStatus);
            list.add(nodeStatus.toString() + "," + (size == null ? 0 : size));
        }

        return list;
    }

    /**
     * 获取当前节点状态数据记录
     * @return 返回结果
     */
    private synchronized List<String> getCurrentWriteList() {
        List<String> currentList = new ArrayList<>();

        // The header goes first so that its columns line up with the rows built by
        // createRealTimeBody: time, then each status in enum order.
        currentList.add(createRealTimeFileHead());

        currentList.addAll(tempStatusRedis.getAllData(String.class));

        tempStatusRedis.deleteAllData();

        return currentList;
    }

    /**
     * 创建当前同步进度信息头
     * @return 返回结果
     */
    private String createRealTimeFileHead() {
        StringBuilder stringBuilder = new StringBuilder();

        stringBuilder.append("time");
        stringBuilder.append(",");
        for (NodeStatus nodeStatus : NodeStatus.values()) {
            stringBuilder.append(nodeStatus.getStatus());
            stringBuilder.append(",");
        }

        // The substring covers the builder's whole length, so the returned text keeps the comma
        // that follows the last status.
        return stringBuilder.toString().substring(0, stringBuilder.length());
    }

    /**
     * 统计节点状态，返回数值
     *
     * @param collections 节点集合
     * @return 返回各个节点状态的数据
     */
    private Map<NodeStatus, Integer> statisticsStatus(Collection<NodeStatusInfo> collections) {
        // Statuses with no nodes get no key, and callers substitute 0 for them. An empty
        // collection returns an empty map.
        Map<NodeStatus, Integer> map = new HashMap<>();

        for (NodeStatusInfo nodeStatusInfo : collections) {
            // The node's status is used as the map key, and a first occurrence starts the count at
            // 1.
            Integer size = map.get(nodeStatusInfo.getNodeStatus());
            if (size == null) {
                size = 1;
            } else {
                Integer integer = size;
                size += 1;
            }

            map.put(nodeStatusInfo.getNodeStatus(), size);
        }

        return map;
    }

    /**
     * 创建当前节点记录的状态信息
     * @param statusIntegerMap 状态集合
     * @return 返回结果
     */
    private String createRealTimeBody(Map<NodeStatus, Integer> statusIntegerMap) {
        StringBuilder stringBuilder = new StringBuilder();

        // Each row starts with the wall-clock time at the moment the row is built, then holds one
        // count per NodeStatus constant in the same order as the header.
        stringBuilder.append(DateUtil.formatDateLocale(new Date()));
        stringBuilder.append(",");

        for (NodeStatus nodeStatus : NodeStatus.values()) {
            Integer size = statusIntegerMap.get(nodeStatus);
            stringBuilder.append(size == null ? 0 : size);
            stringBuilder.append(",");
        }

        return stringBuilder.toString().substring(0, stringBuilder.length());
    }

    /**
     * 创建文件名称:文件夹路径+毫秒级别时间戳+文件后缀
     *
     * @param filePath 文件夹路径
     * @return 返回完整的文件名称
     */
    private String createFileName(String filePath) {
        return filePath + File.separator + System.currentTimeMillis() + FILE_FORMAT;
    }

    /**
     * 删除过期文件
     *
     * @param filePath    文件目录
     * @param currentTime 当前时间戳
     */
    private void deleteFile(String filePath, Long currentTime) {
        // 获取目录下所有文件名称
        List<String> fileNameList = FileTool.getAllFiles(filePath);

        // 遍历文件对比配置文件中存储的天数,删除满足条件的文件
        for (String fileName : fileNameList) {
            // Any name other than 13 digits followed by a four-character suffix is deleted
            // outright, whatever its age.
            if (!checkFileName(fileName)) {
                FileTool.deleteDirectory(filePath + File.separator + fileName);
                continue;
            }

            // Stripping the four suffix characters leaves the creation timestamp; for example
            // 1600000000000.csv gives 1600000000000.
            Long fileTime = Long.valueOf(fileName.substring(0, fileName.length() - FILE_FORMAT.length()));
            // The age limit is day times 86400000 ms. With the default of 3 days the limit is
            // 259200000 ms, so a file is removed once it is more than three days old.
            if (currentTime - fileTime > day * 86400000L) {
                FileTool.deleteDirectory(filePath + File.separator + fileName);
            }
        }
    }

    /**
     * 检查文件名称格式是否正确,文件名称(13位时间戳:1580140507392 + 后缀名称(.csv))
     *
     * @param fileName 待检查的文件名称
     * @return 返回检查的结果
     */
    private boolean checkFileName(String fileName) {
        // The pattern is compiled again on every call, once for each file name checked.
        Pattern pattern = Pattern.compile(FILE_NAME_REG);
        Matcher matcher = pattern.matcher(fileName);
        return matcher.matches();
    }

    /**
     * 开启线程中去生成一分钟的节点数据
     */
    class InnerTask extends Thread {
        @Override
        public void run() {
            while (true) {

                // The thread sleeps before its first count, so the first row appears about one
                // minute after startup.
                ThreadUtil.sleep(60000L);

                try {
                    Map<String, NodeStatusInfo> currentNodeStatusMap = nodeStatusRedis.getAllData();

                    // Only the values are counted; the map keys are not used.
                    Map<NodeStatus, Integer> map = statisticsStatus(currentNodeStatusMap.values());

                    // The row is appended while holding the service instance's monitor, so it
                    // cannot fall between getCurrentWriteList's read and its delete.
                    synchronized (DealStatusService.this) {
                        tempStatusRedis.addData(createRealTimeBody(map));
                    }
                } catch (RuntimeException e) {
                    LOGGER.error("generate node status row failed", e);
                }
            }
        }
    }

}
