/*
 * Pulls baseline files from the northbound NMS and forwards them to the attestation service. The
 * NMS baseline-info response is filtered in place, dropping entries that have a version but no
 * file name. The remaining files are downloaded into one local subdirectory per version, and each
 * tar is verified and uploaded to HOFS before a notification is posted for it. Every failure is
 * reported through sendSystemLog, which sends an ExceptionDto and raises a platform alarm if that
 * send fails. synchronousBaseline runs the steps in order, and the staging directory is removed
 * after processing.
 */
package com.huawei.cloudsop.trustcontrolservice.service;

import com.google.gson.Gson;
import com.huawei.bsp.commonlib.hofs.HofsException;
import com.huawei.bsp.deploy.util.DefaultEnvUtil;
import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.bsp.roa.util.restclient.RestfulParametes;
import com.huawei.cloudsop.trustcontrolservice.dto.ExceptionDto;
import com.huawei.cloudsop.trustcontrolservice.dto.ResultInfo;
import com.huawei.cloudsop.trustcontrolservice.dto.baseline.BaselineInfoRes;
import com.huawei.cloudsop.trustcontrolservice.dto.baseline.BaselinePathDto;
import com.huawei.cloudsop.trustcontrolservice.dto.baseline.BaselineRequest;
import com.huawei.cloudsop.trustcontrolservice.dto.baseline.BaselineVersion;
import com.huawei.cloudsop.trustcontrolservice.dto.data.FileInfo;
import com.huawei.cloudsop.trustcontrolservice.init.UrlInitializeService;
import com.huawei.cloudsop.trustcontrolservice.service.exceptionhandlerimpl.ExceptionHandlerImpl;
import com.huawei.cloudsop.trustcontrolservice.util.FileTool;
import com.huawei.cloudsop.trustcontrolservice.util.HOFSClient;
import com.huawei.cloudsop.trustcontrolservice.util.JsonTool;
import com.huawei.cloudsop.trustcontrolservice.util.RestUtil;
import com.huawei.cloudsop.trustcontrolservice.util.TarUtil;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.apache.commons.io.FileUtils;
import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.web.bind.annotation.RequestMethod;

/**
 * 同步基线服务
 */
@Service
public class SynchronousBaselineService {
    private static final Logger LOGGER = LoggerFactory.getLogger(SynchronousBaselineService.class);

    private static final String DATA_DIRECT = "/syn-task";

    private static final String BASELINE_DIRECT = "/syn-baseline";

    /**
     * Remote prefix joined to each tar file name with File.separator in processBaselineFile.
     */
    private static final String HOFS_BASELINE_PATH = "trustcenterbucket/baseline";

    /**
     * Used both as the notification's baselineMode and as the msgType of every reported
     * ExceptionDto.
     */
    private static final String BASELINE_MODE_SYNC = "sync_baseline";

    private static final String NOTIFICATION_URL = "/rest/trustattestationservice/v1/notification";

    /**
     * Unlike the baseline-info URL, which comes from urlService, this is a fixed relative path.
     */
    private static final String BASELINE_NOTIFICATION_URL = NOTIFICATION_URL + "/notify-baseline-task";

    /**
     * The constants from here on are error codes passed to sendSystemLog; the message sent with
     * each is a version or file name.
     */
    private static final String BASELINE_COMMUNICATE_ERROR = "sync.baseline.communicate.error";

    private static final String BASELINE_FILE_IS_NULL = "sync.baseline.file.is.null";

    private static final String BASELINE_DOWNLOAD_ERROR = "sync.baseline.download.error";

    private static final String BASELINE_HOFS_ERROR = "errorLog.baselineHofsError";

    private static final String BASELINE_FILE_VERIFY_ERROR = "errorLog.baselineFileVerifyError";

    @Autowired
    private DownloadFileService downloadFileService;

    @Autowired
    private ExceptionHandlerImpl exceptionHandlerImpl;

    @Autowired
    private UrlInitializeService urlService;

    /**
     * Computed on every call; with an app root of "/opt/app" this yields
     * "/opt/app/syn-task/syn-baseline".
     */
    public String getFileDirect() {
        return DefaultEnvUtil.getAppRoot() + DATA_DIRECT + BASELINE_DIRECT;
    }

    /**
     * 发送北向同步baseline请求，返回基线查询结果,并进行比较
     * 
     * @param baselineRequest baseline信息
     * @throws ServiceException 抛出异常信息
     */
    public void synchronousBaseline(BaselineRequest baselineRequest) throws ServiceException {
        // Throws unless the NMS answers 200 with content, so the later steps never run after a
        // failed request.
        BaselineInfoRes baselineInfoRes = sendSynBaselineRequest(baselineRequest);

        // Removes entries from the response's list in place, so it must run before
        // getSynchronizeBaseline for those entries to get no directory or download.
        compareBaselineFiles(baselineInfoRes);

        getSynchronizeBaseline(baselineInfoRes);
    }

    /**
     * 发送北向同步baseline请求，返回基线查询结果
     * 
     * @param baselineRequest 基线请求
     * @return 基线查询结果
     * @throws ServiceException 抛出异常信息
     */
    public BaselineInfoRes sendSynBaselineRequest(BaselineRequest baselineRequest) throws ServiceException {
        LOGGER.info("start send synchronous baseline request.");
        RestfulParametes params = new RestfulParametes();
        params.setRawData(JsonTool.getInstance().objectToString(baselineRequest));
        ResultInfo resultInfo =
                RestUtil.getInstance().send(RequestMethod.POST, urlService.getNmsUrl().getBaselineInfoUrl(), params);
        // Any status other than 200, or a null body, falls through to the report and throw below;
        // an empty body makes Gson return null, which later steps treat as nothing to do.
        if (resultInfo.getHttpCode() == 200 && resultInfo.getResContent() != null) {
            Gson gson = new Gson();
            return gson.fromJson(resultInfo.getResContent(), BaselineInfoRes.class);
        }
        LOGGER.error("send syn baseline failed, response is null.");
        // The message is the request's versions joined with commas, e.g. "V1,V2".
        sendSystemLog(BASELINE_COMMUNICATE_ERROR, getVersionFromReq(baselineRequest));
        throw new ServiceException("syn baseline response is null");
    }

    /**
     * 遍历baseline文件，获取到远程url不为null的数据
     * 
     * @param baselineInfoRes 基线查询结果
     */
    private void compareBaselineFiles(BaselineInfoRes baselineInfoRes) {
        if (baselineInfoRes == null) {
            return;
        }
        List<FileInfo> baselineInfos = baselineInfoRes.getBaselineInfos();
        List<String> failBaselineVersions = new ArrayList<>();
        // An explicit Iterator allows removal during traversal; the list must be mutable, which
        // holds for the ArrayList Gson builds for a List field.
        Iterator<FileInfo> it = baselineInfos.iterator();
        while (it.hasNext()) {
            FileInfo fileInfo = it.next();
            // Example: version "V1" with file name "" is removed and recorded; an entry whose
            // version is also empty is kept.
            if (!StringUtils.isEmpty(fileInfo.getVersion()) && StringUtils.isEmpty(fileInfo.getFileName())) {
                failBaselineVersions.add(fileInfo.getVersion());
                it.remove();
            }
        }

        // Runs even when nothing was removed; the joined string is then empty and sendSystemLog
        // sends nothing.
        sendSystemLog(BASELINE_FILE_IS_NULL, convertListToString(failBaselineVersions));
    }

    /**
     * 根据查询结果下载同步baseline文件
     * 
     * @param baselineInfoRes 基线查询结果
     * @throws ServiceException 抛出异常信息
     */
    public void getSynchronizeBaseline(BaselineInfoRes baselineInfoRes) throws ServiceException {
        // An empty list, including one emptied by compareBaselineFiles, means nothing to download.
        if (baselineInfoRes == null || baselineInfoRes.getBaselineInfos().size() == 0) {
            return;
        }

        // Version directories must exist before the download writes into the staging directory.
        createDirForVersions(baselineInfoRes);

        String direct = getFileDirect();

        // Does not throw: if every download fails, the staging directory is already deleted, so
        // processBaseline finds no listing and returns.
        downloadBaseline(baselineInfoRes, direct);

        try {
            processBaseline(direct);
        } finally {
            // This cleanup runs whether processBaseline returns normally or throws a
            // ServiceException.
            FileTool.deleteDirectory(direct);
        }
    }

    /**
     * 为下载的基线文件创建目录
     *
     * @param baselineInfoRes 基线文件
     */
    private void createDirForVersions(BaselineInfoRes baselineInfoRes) {
        // Each entry gets a subdirectory named after its version under getFileDirect().
        for (FileInfo fileInfo : baselineInfoRes.getBaselineInfos()) {
            FileTool.createDirectory(getFileDirect(), fileInfo.getVersion());
        }
    }

    /**
     * 下载基线文件，如果全部下载失败则删除目录
     *
     * @param baselineInfoRes 基线文件
     * @param direct 基线文件下载的路径
     */
    private void downloadBaseline(BaselineInfoRes baselineInfoRes, String direct) {
        try {
            // The response is passed both as the download context and as the source of the file
            // list.
            downloadFileService.downloadFile(baselineInfoRes, baselineInfoRes.getBaselineInfos(), direct);
        } catch (ServiceException e) {
            LOGGER.error("download baseline files all failed.");
            // Removes the whole staging directory, including the version subdirectories created
            // just before.
            FileTool.deleteDirectory(direct);
            // Reports every version in the response, comma-joined, under the download error code.
            sendSystemLog(BASELINE_DOWNLOAD_ERROR, getVersionFromRes(baselineInfoRes));
        }
    }

    /**
     * 依次获取新建文件夹目录下、基线文件校验、上传hofs和通知采集
     * 
     * @param direct 基线下载本地路径
     * @throws ServiceException 抛出异常信息
     */
    private void processBaseline(String direct) throws ServiceException {
        File file = FileUtils.getFile(direct);
        // listFiles returns null when the path is missing or is not a directory, e.g. after
        // downloadBaseline deleted it.
        File[] versionList = file.listFiles();
        if (versionList == null) {
            return;
        }
        for (int i = 0; i < versionList.length; i++) {
            // Only version subdirectories are processed; plain files at the top level are ignored.
            if (!versionList[i].isFile()) {
                // A ServiceException from one version propagates and stops the loop, so later
                // versions are not processed; the caller still deletes the directory.
                processBaselineFile(versionList[i]);
            }
        }
    }

    /**
     * The directory name is the baseline version used in reports and in the notification.
     */
    private void processBaselineFile(File versionFile) throws ServiceException {
        File[] tarFileList = FileUtils.getFile(versionFile).listFiles();
        // An empty version directory means nothing arrived for that version, so the version name
        // is reported as a download error.
        if (tarFileList == null || tarFileList.length == 0) {
            sendSystemLog(BASELINE_DOWNLOAD_ERROR,versionFile.getName());
            return;
        }
        for (int j = 0; j < tarFileList.length; j++) {
            // With a "/" separator, a file "a.tar" maps to "trustcenterbucket/baseline/a.tar".
            String hofsPath = HOFS_BASELINE_PATH + File.separator + tarFileList[j].getName();
            // A tar that fails verification is reported by file name and never uploaded.
            if (!TarUtil.checkTarFile(tarFileList[j])) {
                sendSystemLog(BASELINE_FILE_VERIFY_ERROR, tarFileList[j].getName());
                continue;
            } else {
                // An upload failure is reported and skips the notification for that file only.
                if (!uploadFileToHofs(hofsPath, tarFileList[j].getPath())) {
                    sendSystemLog(BASELINE_HOFS_ERROR, tarFileList[j].getName());
                    continue;
                }
                // Reached only after a successful upload, so attestation is told about files that
                // exist in HOFS.
                sendNotification(versionFile.getName(), hofsPath);
            }
        }
    }

    /**
     * Returns false when either exception is caught; the errors are logged, not rethrown.
     */
    private boolean uploadFileToHofs(String hofsPath, String srcPath) {
        boolean isUploadOk = false;
        try {
            LOGGER.info("uploadLocalFile start");
            isUploadOk = HOFSClient.uploadLocalFile(hofsPath, srcPath);
        } catch (HofsException e) {
            LOGGER.error("uploadLocalFile failed: {}", e.getMessage());
        } catch (FileNotFoundException e) {
            LOGGER.error("uploadLocalFile failed: file not found.");
        }
        return isUploadOk;
    }

    private void sendNotification(String baselineVersion, String baselinePath) throws ServiceException {
        LOGGER.info("uploadLocalFile success, send notification to attestation.");
        BaselinePathDto baselinePathDto = new BaselinePathDto();
        baselinePathDto.setBaselineVersion(baselineVersion);
        baselinePathDto.setBaselineFile(baselinePath);
        baselinePathDto.setBaselineMode(BASELINE_MODE_SYNC);
        RestfulParametes params = new RestfulParametes();
        params.setRawData(JsonTool.getInstance().objectToString(baselinePathDto));

        ResultInfo resultInfo =
                RestUtil.getInstance().send(RequestMethod.POST, BASELINE_NOTIFICATION_URL, params);

        // A non-200 answer is reported but not thrown, so the remaining files are still processed.
        if (resultInfo.getHttpCode() != 200) {
            LOGGER.info("get httpCode is not 200.");
            sendSystemLog(BASELINE_COMMUNICATE_ERROR,  baselineVersion);
        }
    }

    /**
     * errorMessage serves both as the DTO's ErrMsg and as the second argument to send.
     */
    private void sendSystemLog(String errorCode, String errorMessage) {
        LOGGER.info("sendSystemLog to attestation.");
        // An empty message means nothing to report, e.g. no versions were dropped.
        if (errorMessage.isEmpty()) {
            return;
        }
        ExceptionDto exceptionDto = new ExceptionDto();
        exceptionDto.setMsgType(BASELINE_MODE_SYNC);
        exceptionDto.setErrCode(errorCode);
        exceptionDto.setErrMsg(errorMessage);
        boolean sendStatus = exceptionHandlerImpl.send(exceptionDto, errorMessage);
        // If sending the report fails, the same DTO goes to the platform as an alarm.
        if (!sendStatus) {
            LOGGER.error("sync baseline mq is unavailable.");
            exceptionHandlerImpl.alarmToPlatForm(exceptionDto);
        }
    }

    /**
     * 转换集合为字符串,英文逗号隔开
     *
     * @param lists 集合
     * @return 字符串
     */
    public String convertListToString(List<String> lists) {
        // Example: ["a","b","c"] becomes "a,b,c"; an empty list becomes "", which sendSystemLog
        // ignores.
        StringBuffer versionBuf = new StringBuffer();
        for (int i = 0; i < lists.size(); i++) {
            versionBuf.append(lists.get(i));
            // The separator is skipped after the last element, so there is no trailing comma.
            if (i != lists.size() - 1) {
                versionBuf.append(",");
            }
        }
        return versionBuf.toString();
    }

    private String getVersionFromReq(BaselineRequest baselineRequest) {
        List<String> baselineVersionList = new ArrayList<>();
        // Versions come from the request's baseline inputs, because no response exists when the
        // request fails.
        for (BaselineVersion baselineVersion : baselineRequest.getBaselineInputs()) {
            baselineVersionList.add(baselineVersion.getVersion());
        }
        return convertListToString(baselineVersionList);
    }

    private String getVersionFromRes(BaselineInfoRes baselineInfoRes) {
        List<String> baselineVersionList = new ArrayList<>();
        for (FileInfo fileInfo : baselineInfoRes.getBaselineInfos()) {
            baselineVersionList.add(fileInfo.getVersion());
        }
        return convertListToString(baselineVersionList);
    }
}
