/*
 * Reads every file in a directory line by line, turns each non-empty line into a DataInfo record,
 * and sends the valid records as JSON over RHM in batches, followed by one ALL_FINISH message that
 * carries the total line count. readLineAndSendRHM drives the flow: getFile lists the directory,
 * readFileAndSend streams one file and calls getData for each line, and sendRHM publishes each
 * SyncDto on the NET_ELEMENT_RESPONSE topic. Batch messages are marked RUNNING and copy scope,
 * create time, object type and manual flag from the SyncData. A failed send propagates a
 * ServiceException out of the whole run, so the finish message is then not sent.
 */
package com.huawei.cloudsop.trustcontrolservice.service;

import com.google.gson.Gson;
import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.cloudsop.trustcontrolservice.constant.Topics;
import com.huawei.cloudsop.trustcontrolservice.dto.data.OptTypeEnum;
import com.huawei.cloudsop.trustcontrolservice.dto.data.ScopeTypeEnum;
import com.huawei.cloudsop.trustcontrolservice.dto.data.SignTypeEnum;
import com.huawei.cloudsop.trustcontrolservice.dto.data.SourceTypeEnum;
import com.huawei.cloudsop.trustcontrolservice.dto.data.SyncData;
import com.huawei.cloudsop.trustcontrolservice.dto.data.SyncDto;
import com.huawei.cloudsop.trustcontrolservice.dto.data.dataimpl.DataInfo;
import com.huawei.cloudsop.trustcontrolservice.messageutils.rhm.RhMessageSender;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.io.FileUtils;
import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * 处理文件 过程
 */
@Service
public class DealFileService {
    private static final Logger LOGGER = LoggerFactory.getLogger(DealFileService.class);
    /**
     * Character buffer size for the BufferedReader.
     */
    private static final int BYTE = 2048;
    /**
     * Number of valid records per RHM message, also used as the initial list capacity.
     */
    private static final int SIZE = 100;
    /**
     * Shared to serialize both the individual records and each outgoing SyncDto.
     */
    private Gson gson = new Gson();

    @Autowired
    private ResolveDataService resolveDataService;

    /**
     * The count passed to sendEndType sums non-empty lines across all files, including lines that
     * fail validation; a missing or non-directory path yields no files, so only a finish message
     * with size 0 is sent.
     */
    public void readLineAndSendRHM(String filePath, SyncData data, SourceTypeEnum sourceType) throws ServiceException {
        String[] fileList = getFile(filePath);
        long size = 0L;
        for (String fileName: fileList) {
            // file.list returns bare names, so the directory path is prefixed to each one.
            String name = filePath + File.separator + fileName;
            //读取单个文件，并累计数据条数
            size += readFileAndSend(name, data, sourceType);
        }
        //服务器发送完成
        sendEndType(data, size, sourceType);
    }

    /**
     * 获取资源文件
     * @param filePath 文件路径
     * @return 资源
     */
    private  String[] getFile(String filePath){
        File file = FileUtils.getFile(filePath);
        if (!file.isDirectory()) {
            //input must be a dir
            LOGGER.error("param is must a directory path");
            // An empty array rather than null lets the caller's loop simply do nothing.
            return new String[0];
        }
        // File.list returns null on an I/O error, handled below the same way as a non-directory.
        String[] fileList = file.list();
        //no file
        if (fileList == null) {
            LOGGER.error("file is null");
            return new String[0];
        }
        return fileList;
    }

    /**
     * 读取单个文件内容，并返回
     * @param fileName 文件名
     * @param data 同步数据
     * @param sourceType 枚举类型
     * @return Long
     * @throws ServiceException 同步异常
     */
    private Long readFileAndSend(String fileName, SyncData data, SourceTypeEnum sourceType) throws ServiceException {
        Long size = 0L;
        File file = FileUtils.getFile(fileName);
        // UTF-8 decoding is explicit, and try-with-resources closes both readers even when sendRHM
        // throws.
        try (InputStreamReader input = new InputStreamReader(new FileInputStream(file), "UTF-8");
             BufferedReader read = new BufferedReader(input, BYTE)) {
            SyncDto syncDto = new SyncDto();
            syncDto.setSourceType(sourceType);
            syncDto.setSignType(SignTypeEnum.RUNNING);
            syncDto.setScope(data.getScopeType());
            syncDto.setCreateTime(data.getCreateTime());
            syncDto.setObjectType(data.getObjectType());
            syncDto.setManual(data.isManual());
            List<String> list = new ArrayList<>(SIZE);
            // The DTO holds this same list, so adding to or clearing it changes what the next send
            // carries; sendRHM serializes before list.clear runs, so each message keeps its own
            // records.
            syncDto.setDataInfoList(list);
            String line = "";
            while ((line = read.readLine()) != null) {
                // Blank lines are skipped and not counted.
                if (StringUtils.isEmpty(line)) {
                    continue;
                }
                //计数器
                size++;
                DataInfo dataInfo = getData(line, data, sourceType);
                // Records failing their check are logged and dropped but stay in the count.
                if (dataInfo.check()) {
                    list.add(gson.toJson(dataInfo));
                } else {
                    LOGGER.error("check fail:{}", line);
                }
                //100行发送一次
                if (list.size() >= SIZE) {
                    sendRHM(syncDto);
                    list.clear();
                }
            }
            // Sends the remainder; when the valid count is zero or an exact multiple of 100, this
            // message carries an empty list.
            sendRHM(syncDto);
        } catch (IOException e) {
            LOGGER.error("read file error");
        }
        return size;
    }

    /**
     * 文件传输完毕，发送给服务器
     * @param data 同步数据
     * @param size 数据条数
     * @param sourceType 枚举类型
     * @throws ServiceException 同步异常
     */
    public void sendEndType(SyncData data, Long size, SourceTypeEnum sourceType) throws ServiceException {
        // The finish message carries no data list; it reports the total count with sign type
        // ALL_FINISH.
        SyncDto syncDto = new SyncDto();
        syncDto.setSize(size);
        syncDto.setSourceType(sourceType);
        syncDto.setScope(data.getScopeType());
        syncDto.setCreateTime(data.getCreateTime());
        syncDto.setSignType(SignTypeEnum.ALL_FINISH);
        syncDto.setObjectType(data.getObjectType());
        syncDto.setManual(data.isManual());
        sendRHM(syncDto);
    }

    /**
     * 获取某一行的数据
     * @param jsonStr 行的字符串
     * @param synData  同步数据
     * @param sourceType  枚举类型
     * @return DataInfo
     */
    private  DataInfo getData(String jsonStr, SyncData synData, SourceTypeEnum sourceType) {

        // A JSON syntax error inside the resolver yields a default record rather than an
        // exception.
        DataInfo dataInfo = resolveDataService.resolverData(jsonStr, sourceType, synData.getObjectType());
        dataInfo.setCreateTime(synData.getCreateTime());
        // ALL scope marks each record ADD and SPECIFIC marks it MODIFY; any other scope keeps the
        // operation the resolver set.
        if (synData.getScopeType().equals(ScopeTypeEnum.ALL)) {
            dataInfo.setOperation(OptTypeEnum.ADD.toString());
        }
        if (synData.getScopeType().equals(ScopeTypeEnum.SPECIFIC)) {
            dataInfo.setOperation(OptTypeEnum.MODIFY.toString());
        }
        return dataInfo;
    }

    /**
     * 通过RHM发送给服务器
     * @param syncDto syncDto
     * @throws ServiceException 同步异常
     */
    private void sendRHM(SyncDto syncDto) throws ServiceException {
        try {
            // Both topic arguments receive the same NET_ELEMENT_RESPONSE topic.
            RhMessageSender.getInstance().sendMsg(gson.toJson(syncDto),
                    Topics.NET_ELEMENT_RESPONSE.getTopic(), Topics.NET_ELEMENT_RESPONSE.getTopic());
        } catch (ServiceException e) {
            // The original exception is replaced with the rhm.send.fail code, and only the topic
            // is logged.
            LOGGER.error("Send error, topics is : {}", Topics.NET_ELEMENT_RESPONSE.getTopic());
            throw new ServiceException("rhm.send.fail");
        }
    }
}
