/*
 * Accepts a multipart upload of a baseline .tar.gz archive and stores it under a fresh local
 * directory. It then copies the archive to HOFS and notifies the attestation service by REST,
 * answering with a RequestErrorDto as JSON. doPost calls baselineFileSubmit, which checks and
 * writes the file through uploadBaselineFile, then runs processBaselineTarFile for the HOFS copy
 * and the notification. Failures travel as a BaselineUploadException carrying a message key, or as
 * the "uploadfail" return value, and end in a minor audit log; success gets a risk audit log. The
 * local directory is removed and the HttpContext unregistered after every attempt.
 */
package com.huawei.cloudsop.trustwebsite.servlet;

import com.huawei.bsp.biz.util.JsonUtil;
import com.huawei.bsp.commonlib.hofs.HofsException;
import com.huawei.bsp.deploy.util.DefaultEnvUtil;
import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.bsp.roa.common.HttpContext;
import com.huawei.bsp.roa.util.restclient.RestfulParametes;
import com.huawei.cloudsop.sys.util.i18n.MessageUtil;
import com.huawei.cloudsop.trustwebsite.dto.BaselinePathDto;
import com.huawei.cloudsop.trustwebsite.model.RequestErrorDto;
import com.huawei.cloudsop.trustwebsite.utils.GetUploadFile;
import com.huawei.cloudsop.trustwebsite.utils.HOFSClient;
import com.huawei.cloudsop.trustwebsite.utils.HttpContextManager;
import com.huawei.cloudsop.trustwebsite.utils.JsonTool;
import com.huawei.cloudsop.trustwebsite.utils.OperationLogUtil;
import com.huawei.cloudsop.trustwebsite.utils.RestUtil;
import com.huawei.cloudsop.trustwebsite.utils.exception.BaselineUploadException;
import com.huawei.cloudsop.trustwebsite.utils.exception.StorageException;
import com.huawei.cloudsop.trustwebsite.utils.validate.FileValidator;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.attribute.PosixFilePermission;
import java.nio.file.attribute.PosixFilePermissions;
import java.security.SecureRandom;
import java.util.Set;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.fileupload.FileItem;
import org.apache.commons.io.FileUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.util.StringUtils;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.multipart.MultipartFile;
import org.springframework.web.multipart.commons.CommonsMultipartFile;

/**
 * 基线文件上传处理
 *
 */
public class BaselineUploadServlet extends HttpServlet {
    private static final Logger LOGGER = LoggerFactory.getLogger(BaselineUploadServlet.class);

    /**
     * serialVersionUID
     */
    private static final long serialVersionUID = -6596758396109140317L;

    /**
     * 基线文件上传压缩包的最大尺寸
     * 20M
     */
    private static final int BASELINE_TAR_FILE_MAX_SIZE = 20 * 1024 * 1024; // 20M

    /**
     * 文件数量
     */
    private static final int FILE_SUM = 50;

    /**
     * 上传基线的通知接口
     */
    private static final String NOTIFICATION_URL = "/rest/trustattestationservice/v1/notification";

    /**
     * 上传基线的通知接口
     */
    private static final String BASELINE_NOTIFICATION_URL = "/rest/trustattestationservice/v1/notification"
        + "/notify-baseline-task";

    /**
     * 基线上传mode
     */
    private static final String BASELINE_MODE_UPLOAD = "upload_baseline";

    /**
     * 基线文件保存文件夹
     */
    private static final String BASELINE_FILE_DIRECTORY = "baselinefile";

    /**
     * HOFS上基线文件保存路径
     */
    private static final String HOFS_BASELINE_PATH = "trustcenterbucket/baseline";

    /**
     * ams错误码：hofs上传失败
     */
    private static final String BASELINE_HOFS_ERROR = "errorLog.baselineHofsError";

    /**
     * ams错误码：文件类型不对
     */
    private static final String BASELINE_FILE_TYPE_ERROR = "errorTip.fileUploadTypeError";

    /**
     * ams错误码：文件大小错误
     */
    private static final String BASELINE_FILE_MAX_SIZE_ERROR = "errorTip.fileUploadSizeError";

    /**
     * ams错误码：文件上传错误
     */
    private static final String BASELINE_FILE_UPLOAD_ERROR = "errorTip.baselineFileUploadError";

    /**
     * 基线上传成功日志
     */
    private static final String LOG_BASELINE_UPLOAD_SUCCESS = "ams.baseline.upload.success";

    /**
     * 基线上传失败日志
     */
    private static final String LOG_BASELINE_UPLOAD_FAIL = "ams.baseline.upload.fail";

    /**
     * Monitor that serializes the store, HOFS and notify steps, so one servlet instance handles
     * one upload at a time.
     */
    private Object lock = new Object();

    /**
     * Success and failure alike are written as the JSON of the returned dto; no HTTP status is set
     * here.
     */
    @Override
    public void doPost(HttpServletRequest req, HttpServletResponse res) throws IOException, ServletException {
        RequestErrorDto requestErrorDto = baselineFileSubmit(req, res);
        res.getWriter().write(JsonUtil.marshal(requestErrorDto));
    }

    /**
     * 基线上传
     *
     * @param request
     * @return
     */
    public RequestErrorDto baselineFileSubmit(HttpServletRequest request, HttpServletResponse res) {
        LOGGER.info("Enter the baselineFileSubmit method.");
        RequestErrorDto baselineUploadDto = new RequestErrorDto();

        // Only the first file of the request is used. When it has no FileItem, the reply is
        // para.is.null and nothing is written or logged.
        FileItem fileItem = GetUploadFile.getFileFromReq(request)[0].getFileItem();

        if (fileItem == null) {
            baselineUploadDto.setErrorCode("para.is.null");
            return baselineUploadDto;
        }
        MultipartFile uploadFile = new CommonsMultipartFile(fileItem);

        String fileName = "";
        // Each upload gets its own directory: the current milliseconds, followed as text by the
        // absolute value of a random int times FILE_SUM. With 1000 ms and a product of 250, the
        // name is "1000250" under the baselinefile folder.
        String outputDir =
            getBaselineFileDirect() + File.separator + System.currentTimeMillis() + Math.abs(new SecureRandom().nextInt() * FILE_SUM);
        HttpContext context = new HttpContext(request, res);
        // Registered before the work and removed in the finally block, so the context is cleared
        // on every exit path.
        HttpContextManager.setHttpContext(context);
        synchronized (lock) {
            try {
                // 文件落盘
                String uploadFileFullPath = uploadBaselineFile(uploadFile, outputDir);

                // fileName is assigned only after uploadBaselineFile returns. A
                // BaselineUploadException from its checks therefore reaches the catch with an
                // empty name, and the audit detail shows no file.
                fileName = uploadFile.getOriginalFilename();
                // uploadBaselineFile returns this marker instead of a path when writing or setting
                // permissions fails; it is reported as sys.internal.err.
                if ("uploadfail".equals(uploadFileFullPath)) {
                    return uploadFailAndWriteLog(context, baselineUploadDto, "sys.internal.err", fileName);
                }

                // 处理
                baselineUploadDto = processBaselineTarFile(uploadFileFullPath);

                // processBaselineTarFile throws on any code other than "0", so on this path the
                // recorded code is always "0".
                String errorCode = baselineUploadDto.getErrorCode();
                OperationLogUtil.addRiskAuditLog(new HttpContext(request, res), "ams.baselineAddFile",
                    "ams.baseline.management", errorCode, getLogDetail(fileName, errorCode));
                return baselineUploadDto;

            } catch (BaselineUploadException e) {
                // Covers the type, name and size checks, the HOFS failure and a non-zero
                // notification code, each logged with its own code.
                return uploadFailAndWriteLog(context, baselineUploadDto, e.getErrorCode(), fileName);

            } finally {
                // Runs on every exit, including the early returns; only the local copy is deleted
                // here.
                deleteDirectory(FileUtils.getFile(outputDir));
                HttpContextManager.removeHttpContext();
            }
        }
    }

    /**
     * 基线压缩包处理
     *
     * @param uploadFileFullPath
     * @return
     * @throws BaselineUploadException
     */
    private RequestErrorDto processBaselineTarFile(String uploadFileFullPath)
        throws BaselineUploadException {
        LOGGER.info("Enter the processBaselineTarFile method.");
        File srcTarGzFile = FileUtils.getFile(uploadFileFullPath);

        // The HOFS object keeps the stored file's name, so base.tar.gz goes to the
        // HOFS_BASELINE_PATH folder, then the platform separator, then base.tar.gz.
        String hofsPath = HOFS_BASELINE_PATH + File.separator + srcTarGzFile.getName();
        // HOFS服务上传基线文件
        if (!uploadFileToHofs(hofsPath, uploadFileFullPath)) {
            throw new BaselineUploadException(BASELINE_HOFS_ERROR);
        }

        // 发送给attestation服务
        RequestErrorDto requestErrorDto = sendNotification(hofsPath);
        // HOFS must succeed before the notification is sent. A rejected notification turns its
        // code into an exception, so the caller logs it as a failure.
        if (!requestErrorDto.getErrorCode().equals("0")) {
            throw new BaselineUploadException(requestErrorDto.getErrorCode());
        }

        return requestErrorDto;
    }

    /**
     * 上传文件至hofs
     *
     * @param hofsPath
     * @param srcPath
     * @return
     */
    private boolean uploadFileToHofs(String hofsPath, String srcPath) {
        // Stays false when either exception is caught, which the caller maps to
        // errorLog.baselineHofsError.
        boolean isUploadOk = false;
        try {
            LOGGER.info("uploadLocalFile start");
            isUploadOk = HOFSClient.uploadLocalFile(hofsPath, srcPath);
        } catch (HofsException e) {
            LOGGER.error("uploadLocalFile failed: {}", e.getMessage());
        } catch (FileNotFoundException e) {
            LOGGER.error("uploadLocalFile not found.");
        }
        return isUploadOk;
    }

    /**
     * 发送上传的文件路径
     *
     * @param baselinePath
     */
    private RequestErrorDto sendNotification(String baselinePath) throws BaselineUploadException {
        LOGGER.info("uploadLocalFile success, send notification to attestation.");
        String url = BASELINE_NOTIFICATION_URL;
        BaselinePathDto baselinePathDto = new BaselinePathDto();
        baselinePathDto.setBaselineFile(baselinePath);
        baselinePathDto.setBaselineMode(BASELINE_MODE_UPLOAD);
        RestfulParametes params = new RestfulParametes();
        RequestErrorDto requestErrorDto = new RequestErrorDto();
        try {
            params.setRawData(JsonTool.getInstance().objectToString(baselinePathDto));
            String response = RestUtil.dispatchUrl(RequestMethod.POST, url, params, "sendNotification");
            requestErrorDto = JsonTool.getInstance().stringToObject(response, RequestErrorDto.class);
        } catch (ServiceException e) {
            LOGGER.error("sendNotification error:{}", e.getMessage());
            // A ServiceException from the POST becomes this code instead of propagating, so the
            // caller always gets a dto to check.
            requestErrorDto.setErrorCode("sys.internal.err");
        }
        return requestErrorDto;
    }

    /**
     * 上传失败日志
     *
     * @param context 请求上下文
     * @param baselineUploadDto 上传基线响应
     * @param errorCode 错误码
     * @return baselineUploadDto
     */
    public RequestErrorDto uploadFailAndWriteLog(HttpContext context, RequestErrorDto baselineUploadDto,
        String errorCode, String fileName) {
        // Overwrites the dto's code, logs getLogDetail's text for that code, and returns the same
        // dto for the reply.
        baselineUploadDto.setErrorCode(errorCode);
        OperationLogUtil.addMinorAuditLog(context, "ams.baselineAddFile", "ams.baseline.management", errorCode,
            getLogDetail(fileName, errorCode));
        LOGGER.error("upload Fail, {}", errorCode);
        return baselineUploadDto;
    }

    /**
     * 将上传的基线文件落盘
     *
     * @param file
     * @param outputDir
     * @return
     * @throws BaselineUploadException
     */
    private String uploadBaselineFile(MultipartFile file, String outputDir)
        throws BaselineUploadException {
        // Validation runs before any directory is made, so a rejected file leaves nothing on disk;
        // its exception goes straight to the caller.
        checkUploadFile(file);
        LOGGER.info("uploadBaselineFile filepath, before.");
        // 创建目录
        createDirectory(outputDir, null);

        String fileName = file.getOriginalFilename();
        File uploadFile = FileUtils.getFile(outputDir, fileName);

        // 文件落盘
        try (InputStream in = file.getInputStream();
             OutputStream out = new FileOutputStream(uploadFile);) {

            int length;
            byte[] buffer = new byte[BASELINE_TAR_FILE_MAX_SIZE];
            while ((length = in.read(buffer)) > 0) {
                out.write(buffer, 0, length);
            }
            setFilePermission(uploadFile.getCanonicalPath());
        } catch (IOException | StorageException e) {
            // A failure returns the marker after removing the directory instead of throwing. If
            // mkdirs failed earlier, opening the output stream fails here as well.
            deleteDirectory(FileUtils.getFile(outputDir));
            LOGGER.error("uploadBaselineFile import baseline File error.");
            return "uploadfail";
        }

        String uploadBaselineFilePath = outputDir + File.separator + fileName;
        LOGGER.info("uploadBaselineFile filepath, after.");
        return uploadBaselineFilePath;
    }

    /**
     * 检查上传文件类型和大小
     *
     * @param file
     */
    private void checkUploadFile(MultipartFile file)
        throws BaselineUploadException {

        String fileName = "";
        // The name comes from the FileItem only for CommonsMultipartFile. Any other implementation
        // keeps the empty name, which fails the suffix check.
        if (file instanceof CommonsMultipartFile) {
            CommonsMultipartFile tmpFile = (CommonsMultipartFile) file;
            fileName = tmpFile.getFileItem().getName();
        }

        /*******非支持类型信息上传文件, 提示不支持上传的文件类型*****/
        String fileExtension = ".tar.gz";
        // The checks run as suffix, then FileValidator, then size, and the first failure wins; a
        // null name skips both name checks. For example, report.zip fails with
        // errorTip.fileUploadTypeError before its size is read.
        if (fileName != null && !fileName.endsWith(fileExtension)) {
            throw new BaselineUploadException(BASELINE_FILE_TYPE_ERROR);
        }

        if (fileName != null && !FileValidator.checkFilename(fileName, fileExtension)) {
            throw new BaselineUploadException(BASELINE_FILE_UPLOAD_ERROR);
        }

        long fileSize = file.getSize();
        // The limit is 20 × 1024 × 1024 = 20971520 bytes; a file of exactly that size passes, and
        // one byte more is rejected.
        if (fileSize > BASELINE_TAR_FILE_MAX_SIZE) {
            LOGGER.error("checkUploadFile upload file size is bigger than {} : {}", BASELINE_TAR_FILE_MAX_SIZE,
                fileSize);
            throw new BaselineUploadException(BASELINE_FILE_MAX_SIZE_ERROR);
        }
        LOGGER.info("checkUploadFile upload file success.");

    }

    /**
     * 创建目录
     *
     * @param outputDir
     */
    private void createDirectory(String outputDir, String subDir) {
        // Callers pass a null subDir, so outputDir itself is created with any missing parents; a
        // failed mkdirs is only logged.
        File file = FileUtils.getFile(outputDir);
        if (subDir != null && !subDir.trim().equals("")) {
            file = FileUtils.getFile(outputDir + File.separator + subDir);
        }
        if (!file.exists()) {

            boolean isResult = file.mkdirs();
            if (!isResult) {
                LOGGER.error("create directory failed.");
            }
        }
    }

    /**
     * 删除文件夹和文件
     *
     * @param file 文件夹
     */
    private void deleteDirectory(File file) {
        // Deletes depth-first, children before their directory. A path that is neither a file nor
        // a listable directory, such as one already removed, is left alone, so a second cleanup
        // call does nothing.
        if (file.isFile()) {
            if (!file.delete()) {
                LOGGER.error("delete all directory failed.");
            }
        } else {

            File[] list = file.listFiles();
            if (list != null) {
                for (File f : list) {
                    deleteDirectory(f);
                }
                if (!file.delete()) {
                    LOGGER.error("delete directory failed.");
                }
            }
        }
    }

    /**
     * 设置r-xr-----权限
     *
     * @param fileName
     */
    public void setFilePermission(String fileName)
        throws StorageException {
        if (StringUtils.isEmpty(fileName)) {
            LOGGER.error("the fileName is null.");
        }
        Path file = Paths.get(fileName);
        // Gives the owner read and execute, the group read, and others nothing; a missing path is
        // skipped without error.
        Set<PosixFilePermission> perms = PosixFilePermissions.fromString("r-xr-----");

        try {
            if (Files.exists(file)) {
                Files.setPosixFilePermissions(file, perms);
            }
        } catch (IOException | UnsupportedOperationException e) {
            LOGGER.error("file set permissions failed.");
            throw new StorageException("set permissions failed", e);
        }
    }

    /**
     * 功能描述
     * 获取基线文件存放的路径
     *
     * @return java.lang.String
     */
    public String getBaselineFileDirect() {
        return DefaultEnvUtil.getAppRoot() + File.separator + BASELINE_FILE_DIRECTORY;
    }

    /**
     * 组装日志信息
     *
     * @param fileName
     * @param errorCode
     * @return
     */
    private String getLogDetail(String fileName, String errorCode) {
        String logDetail = "";
        String errMsg = "";
        if (errorCode.equals("0")) {
            logDetail = MessageUtil.getMessage(LOG_BASELINE_UPLOAD_SUCCESS);
        } else {
            logDetail = MessageUtil.getMessage(LOG_BASELINE_UPLOAD_FAIL);
            errMsg = String.join(": ", MessageUtil.getMessage("ams.error.reason"), MessageUtil.getMessage(errorCode));
        }
        return String.join("\n", String.join(": ", logDetail, fileName), errMsg);
    }
}
