/*
 * Imports signed baseline archives. Each .tar.gz is downloaded from HOFS into its own temporary
 * directory, checked, and unpacked. Its .json files are CMS-verified against the one .crl file in
 * the archive, and only then parsed. Every JSON file is streamed twice: the first pass builds
 * identity records (BaselineFile) and drops those already stored with the same file hash, and the
 * second pass reads detail records for the rest in batches, caching each under a numeric key taken
 * from cacheIndex. After all files are read, the cached batches go to BaselineFileDao and existing
 * hash rows get the new file names. In a finally step, the cache keys, cacheIndex and the cached
 * entries for the touched ids are reset, and parsing runs under a named Lock.
 */
package com.huawei.trustcenter.trustattestationservice.baseline.service;

import com.google.gson.Gson;
import com.google.gson.stream.JsonReader;
import com.huawei.bsp.deploy.util.DefaultEnvUtil;
import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.cloudsop.sys.util.i18n.MessageUtil;
import com.huawei.cloudsop.trustattestationservice.model.BaselinePathDto;
import com.huawei.trustcenter.trustattestationservice.baseline.cmsverify.CMSVerify;
import com.huawei.trustcenter.trustattestationservice.baseline.dao.BaselineFileDao;
import com.huawei.trustcenter.trustattestationservice.baseline.dto.BaselineFileHeaderDto;
import com.huawei.trustcenter.trustattestationservice.baseline.model.BaselineCommon;
import com.huawei.trustcenter.trustattestationservice.baseline.model.BaselineDetail;
import com.huawei.trustcenter.trustattestationservice.baseline.model.BaselineFile;
import com.huawei.trustcenter.trustattestationservice.baseline.model.BaselineHash;
import com.huawei.trustcenter.trustattestationservice.baseline.model.BaselineMode;
import com.huawei.trustcenter.trustattestationservice.baseline.model.BaselineStatus;
import com.huawei.trustcenter.trustattestationservice.baseline.service.impl.CacheBaselineImpl;
import com.huawei.trustcenter.trustattestationservice.baseline.service.impl.JedisBaselineImpl;
import com.huawei.trustcenter.trustattestationservice.cert.dto.CertInfoDto;
import com.huawei.trustcenter.trustattestationservice.cert.service.CertInfoService;
import com.huawei.trustcenter.trustattestationservice.mq.hofs.HOFSClient;
import com.huawei.trustcenter.trustattestationservice.utils.FileTool;
import com.huawei.trustcenter.trustattestationservice.utils.Lock;
import com.huawei.trustcenter.trustattestationservice.utils.TarUtil;
import com.huawei.trustcenter.trustattestationservice.utils.entity.RequestErrorDto;
import com.huawei.trustcenter.trustattestationservice.utils.exception.AMSException;
import com.huawei.trustcenter.trustattestationservice.utils.validate.FileValidator;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.UUID;
import java.util.regex.Pattern;

import org.apache.commons.codec.binary.Base64;
import org.apache.commons.codec.binary.Hex;
import org.apache.commons.codec.digest.DigestUtils;
import org.apache.commons.io.FileUtils;
import org.apache.commons.lang3.StringUtils;
import org.bouncycastle.cms.CMSException;
import org.bouncycastle.jce.provider.AnnotatedException;
import org.bouncycastle.operator.OperatorCreationException;
import org.bouncycastle.tsp.TSPException;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.BeanUtils;
import org.springframework.beans.factory.annotation.Autowired;

/**
 * Subclasses supply the mode and the entry point, dealBaseline, and reuse the download,
 * verification and import steps below.
 */
public abstract class AbstractSynchronousBaseline {
    private static final Logger LOGGER = LoggerFactory.getLogger(AbstractSynchronousBaseline.class);

    /**同步基线成功*/
    protected static final String LOG_BASELINE_SYNC_SUCCESS = "ams.baseline.sync.success";

    /**同步基线失败*/
    private static final String LOG_BASELINE_SYNC_FAIL = "ams.baseline.sync.fail";

    /** 同步基线临时文件目录 */
    private static final String BASELINE_DIRECT = "syn-baseline";

    /** 单个基线tar包大小不能超过：20M */
    private static final int BASELINE_TAR_FILE_MAX_SIZE = 20 * 1024 * 1024;

    /** 基线json文件解压后大小不能超过：30M */
    private static final int BASELINE_FILE_MAX_SIZE = 30 * 1024 * 1024;

    /**json文件对应的签名文件.json.asc，其最大NUM字节*/
    private static final int BASELINE_ASC_FILE_MAX_SIZE = 10 * 1024;

    /** 基线TAR包结尾字段占字节数*/
    private static final int TAR_GZ_FILE_TYPE_LENGTH = 7;

    /** 证书吊销列表文件个数为1*/
    private static final int CRL_FILE_SUM = 1;

    private static final int TO_JUDGE_FILE_SUM = 2;

    /** json文件及其签名文件的最大个数*/
    private static final int FILE_SUM = 50;

    private static final int TO_SLICE_FILE_NAME = 4;

    /** 从HOFS下载基线文件失败*/
    private static final String BASELINE_DOWNLOAD_FROM_HOFS_ERROR = "errorLog.baselineHofsError";

    /** 基线文件校验失败*/
    private static final String BASELINE_FILE_VERIFY_ERROR = "errorLog.baselineFileVerifyError";

    /** 基线文件签名校验失败*/
    private static final String BASELINE_SIGNATURE_ERROR = "errorLog.baselineSignatureError";

    /** 基线签名证书未配置*/
    private static final String BASELINE_SIGNATURE_CERT_ERROR = "errorLog.baselineSignatureCertError";

    /** 基线文件解析失败*/
    private static final String BASELINE_FILE_PARSE_ERROR = "errorLog.baselineFileParseError";

    /**
     * Supplies the stored certificates that verifyCmsSignature trusts when it checks each
     * .json.cms file.
     */
    @Autowired
    private CertInfoService certInfoService;

    /**
     * Used here only to delete entries by baseline id once an import ends, whether it succeeded or
     * failed.
     */
    @Autowired
    private JedisBaselineImpl jedisBaselineImpl;

    /**
     * Holds the detail batches between parsing and saving, keyed by the decimal string of
     * cacheIndex.
     */
    @Autowired
    private CacheBaselineImpl cacheBaselineImpl;

    @Autowired
    private BaselineFileDao baselineFileDao;

    /**
     * Count of detail batches cached during the current readFile; keys run from "1" to cacheIndex.
     * asyncSaveBaseline and resetInitialState rely on this range, and resetInitialState sets it
     * back to 0.
     */
    private int cacheIndex = 0;

    /**
     * 获取基线模式
     *
     */
    public abstract BaselineMode getBaselineMode();

    /**
     * 同步基线-路径
     * 异步基线-HOFS路径
     *
     * @param filePath 基线文件路径
     * @return 处理结果
     */
    public abstract RequestErrorDto dealBaseline(BaselinePathDto filePath);

    /**
     * 基线处理-公共功能
     *
     * @param hofsPath 基线文件路径
     */
    protected void processBaselineFile(String hofsPath) throws AMSException {
        LOGGER.info("Enter the common process baseline file method.");
        // 临时文件存放路径
        String parentDir = getFileDirect() + File.separator + UUID.randomUUID().toString();
        // The random UUID subdirectory keeps separate imports apart, and the finally block deletes
        // it whether processing succeeded or threw.
        try {
            FileTool.createDirectory(parentDir, null);
            String fileName = FileUtils.getFile(hofsPath).getName();
            String destPath = parentDir + File.separator + fileName;
            downloadBaseline(hofsPath, destPath);
            // Strips the 7-character ".tar.gz" suffix to name the unpack directory, for example
            // ".../uuid/base.tar.gz" becomes ".../uuid/base".
            String outputDir = destPath.substring(0, destPath.length() - TAR_GZ_FILE_TYPE_LENGTH);
            processSingleTarPack(destPath, outputDir);
        } catch (AMSException e) {
            // The exception is only logged and rethrown unchanged; unchecked exceptions skip this
            // log but still reach the cleanup in finally.
            LOGGER.error("async process baseline error.");
            throw e;
        } finally {
            FileTool.deleteDirectory(FileUtils.getFile(parentDir));
        }
    }

    /**
     * 校验压缩包并解压到outputDir目录下，然后读取解析
     *
     */
    public void processSingleTarPack(String destPath, String outputDir) throws AMSException {
        // All size, name and signature checks run before the lock is taken, so a rejected archive
        // never touches the cache or the database.
        checkBaselineTarFile(destPath, outputDir);
        readFileWithLock(outputDir, destPath);
    }

    private void downloadBaseline(String hofsPath, String destPath) throws AMSException {
        // The HOFS copy is removed whether or not the download worked. A failed removal is only
        // logged, while a failed download aborts the import.
        boolean isDownloadOk = HOFSClient.downloadFileRetryTimes(hofsPath, destPath);
        if (!HOFSClient.removeFile(hofsPath, false)) {
            LOGGER.error("remove baseline file from hofs failed.");
        }
        if (!isDownloadOk) {
            LOGGER.error("baseline file from hofs download failed.");
            throw new AMSException(BASELINE_DOWNLOAD_FROM_HOFS_ERROR);
        }
    }

    /**
     * 校验基线tar包，解压并校验解压后的文件
     *
     * @param baselineFile 同步基线文件
     * @throws AMSException 解析tar包失败，报异常
     */
    public void checkBaselineTarFile(String baselineFile, String outputDir) throws AMSException {
        LOGGER.info("Enter the checkBaselineTarFile Method.");
        File file = FileUtils.getFile(baselineFile);
        try {
            // Rejects the archive unless it passes the suffix check and the 20 MB limit, before
            // anything is unpacked.
            TarUtil.checkBaselineTar(file, ".tar.gz", BASELINE_TAR_FILE_MAX_SIZE);
            TarUtil.decompressFile(file, outputDir);
            // 检查解压后的文件
            List<String> fileList = FileTool.getAllFiles(outputDir);
            if (fileList.isEmpty()) {
                LOGGER.error("checkBaselineTarFile fileList is null.");
                throw new AMSException(BASELINE_FILE_PARSE_ERROR);
            }
            // The layout and signatures are verified here, before any content is parsed.
            checkSolutionFiles(outputDir, fileList);
        } catch (AMSException e) {
            LOGGER.error("checkBaselineTarFile failed.");
            // Removes the downloaded archive on failure. processBaselineFile also deletes the
            // whole parent directory in its finally block.
            FileTool.deleteDirectory(file);
            // Rebuilds the exception from its error code alone, so callers see the same code but
            // not the original stack.
            throw new AMSException(e.getErrorCode());
        }
    }

    private String getFileDirect() {
        return DefaultEnvUtil.getAppRoot() + File.separator + BASELINE_DIRECT;
    }

    /**
     * 校验解决方案文件和crl文件
     *
     * @param filePath 解压文件路径
     * @param fileLists 解压后的文件列表
     * @throws AMSException 校验失败，抛出异常
     */
    private void checkSolutionFiles(String filePath, List<String> fileLists) throws AMSException {
        // A valid archive holds one .crl plus pairs of .json and .json.cms files, so the total
        // must be odd; for example, 2 json + 2 cms + 1 crl = 5 passes. An even count is rejected
        // before any signature is checked.
        if (fileLists.size() % 2 != 1) {
            LOGGER.info("solutionFiles files sum is not correct.");
            throw new AMSException(BASELINE_FILE_VERIFY_ERROR);
        }
        // crl文件单独校验
        String crlFile = findCrlFilePath(filePath, fileLists);
        LOGGER.info("Get crlFile success.");

        // Counters kept for checkSolutionFilesNum, which compares them after the loop.
        int jsonFileSum = 0;
        int ascFileSum = 0;
        // 校验签名
        for (String nowFile : fileLists) {
            // "x.json.cms" does not end with ".json", so a signature file never falls into this
            // branch and is handled by the .json.cms branch below.
            if (nowFile.endsWith(".json")) {
                if (!FileValidator.checkFilename(nowFile, ".json")) {
                    LOGGER.info("Json file name is illegal");
                    throw new AMSException(BASELINE_FILE_VERIFY_ERROR);
                } else {
                    // 记录计算json文件的数量
                    jsonFileSum++;
                }
            } else if (nowFile.endsWith(".crl")) {
                if (!FileValidator.checkFilename(nowFile, ".crl")) {
                    LOGGER.info("Crl file name is illegal");
                    throw new AMSException(BASELINE_FILE_VERIFY_ERROR);
                }
            } else if (nowFile.endsWith(".json.cms")) {
                if (!FileValidator.checkFilename(nowFile, ".json.cms")) {
                    LOGGER.info("Cms file name is illegal");
                    throw new AMSException(BASELINE_FILE_VERIFY_ERROR);
                } else {
                    // 记录计算json对应的cms签名文件的数量
                    ascFileSum++;
                    // The cap is checked inside the loop, so at most 50 signature verifications
                    // run before an oversized archive is rejected.
                    if (ascFileSum > FILE_SUM) {
                        LOGGER.error("solutionFiles has too many json.cms files found");
                        throw new AMSException(BASELINE_FILE_VERIFY_ERROR);
                    }
                }
                String sigFile = filePath + File.separator + nowFile;
                // Removes the trailing ".cms" to pair each signature with its data file, for
                // example ".../a.json.cms" becomes ".../a.json".
                String srcFile = sigFile.substring(0, sigFile.length() - ".cms".length());
                // Signatures are checked in list order, and the first failure aborts before later
                // files are examined.
                if (verifyCmsSignature(srcFile, sigFile, crlFile)) {
                    LOGGER.info("solutionFiles verify success.");
                } else {
                    LOGGER.error("verify cms signature failed.");
                    throw new AMSException(BASELINE_SIGNATURE_ERROR);
                }
            } else {
                // 当文件后缀都不属于以上类型，则该文件为其他类型文件，返回校验失败错误
                LOGGER.error("solutionFiles got a other type file.");
                // Any name with another suffix fails the whole archive, so only .json, .json.cms
                // and .crl files may be present.
                throw new AMSException(BASELINE_FILE_VERIFY_ERROR);
            }
        }
        // json文件和cms签名文件的对应关系
        checkSolutionFilesNum(jsonFileSum, ascFileSum);
    }

    /**
     * Description: 找到crl文件在文件树中的路径
     *
     * @param filePath 目标文件夹
     * @param fileLists 文件列表
     * @return Object crlFilePath
     * @throws AMSException 返回异常结果
     */
    private String findCrlFilePath(String filePath, List<String> fileLists) throws AMSException {
        // Counts .crl names and throws as soon as a second one appears. The empty initial path is
        // never returned, because finding none also throws.
        int crlFileSum = 0;
        String crlFilePath = "";

        for (String nowFile : fileLists) {
            if (nowFile.endsWith(".crl")) {
                crlFileSum++;
                crlFilePath = filePath + File.separator + nowFile;
                if (crlFileSum > CRL_FILE_SUM) {
                    LOGGER.error("solutionFiles has too many crl files found");
                    throw new AMSException(BASELINE_FILE_VERIFY_ERROR);
                }
            }
        }

        // 没找到crl文件，返回校验错误
        if (crlFileSum == 0) {
            LOGGER.error("There is no crl file found");
            throw new AMSException(BASELINE_FILE_VERIFY_ERROR);
        }

        return crlFilePath;
    }

    /**
     * 检查cms签名与json文件是否对应
     *
     * @param srcFile json文件绝对路径
     * @param sigFile 签名cms文件绝对路径
     * @param crlFile crl文件绝对路径
     * @return 返回检查结果
     */
    public boolean verifyCmsSignature(String srcFile, String sigFile, String crlFile) throws AMSException {
        // Builds a fresh verifier and reloads the certificates for every signature file, so no
        // verifier state is carried between files.
        CMSVerify cmsVerify = new CMSVerify();
        // Certificates are looked up by the owner key "cert_signature_baseline". If none are
        // configured, the import fails with the certificate error instead of a signature error.
        List<CertInfoDto> certInfoList = certInfoService.searchCertInfoByCertOwner("cert_signature_baseline");
        if (certInfoList.isEmpty()) {
            LOGGER.error("signature cert is empty!");
            throw new AMSException(BASELINE_SIGNATURE_CERT_ERROR);
        }
        for (CertInfoDto certInfoDto : certInfoList) {
            // Each stored certificate is Base64 text; its decoded bytes are added as one trusted
            // certificate.
            cmsVerify.addCrtData((byte[]) Base64.decodeBase64(certInfoDto.getCertInfo()).clone());
        }
        cmsVerify.setSigFile(sigFile);
        cmsVerify.setSrcFile(srcFile);
        cmsVerify.addCrlFile(crlFile);
        // Stays false when verify throws one of the listed exceptions, and the caller turns false
        // into BASELINE_SIGNATURE_ERROR.
        boolean result = false;
        try {
            result = cmsVerify.verify();
        } catch (GeneralSecurityException | AnnotatedException | CMSException | OperatorCreationException
                | TSPException e) {
            // 签名校验接口会抛出异常，不可再打印异常信息，无法正确显示其中的换行符
            LOGGER.error("cms verify: error.");
        }
        return result;
    }

    /**
     * Description: 处理解决方案文件校验结果
     *
     * @param jsonFileSum json文件个数
     * @param ascFileSum cms签名文件个数
     * @throws AMSException 校验失败，抛出AMSException异常
     */
    private void checkSolutionFilesNum(int jsonFileSum, int ascFileSum) throws AMSException {
        // Requires 1 to 50 json files and exactly one signature per json file. For example, 4 json
        // + 2 cms + 1 crl = 7 passes the odd-total check but fails here.
        if (jsonFileSum == 0) {
            LOGGER.error("dealSolutionFilesResult has no json file found.");
            throw new AMSException(BASELINE_FILE_VERIFY_ERROR);
        }
        if (jsonFileSum > FILE_SUM) {
            LOGGER.error("dealSolutionFilesResult has too many json files found: {}", jsonFileSum);
            throw new AMSException(BASELINE_FILE_VERIFY_ERROR);
        }
        if (jsonFileSum != ascFileSum) {
            LOGGER.error("dealSolutionFilesResult json & asc file sum not match: {}, {}", jsonFileSum, ascFileSum);
            throw new AMSException(BASELINE_FILE_VERIFY_ERROR);
        }
    }

    private void readFileWithLock(String outputDir, String destPath) throws AMSException {
        // The lock is identified by the name "lockBaseline", so readFile only runs while that lock
        // is held.
        Lock baselineLock = new Lock("lockBaseline");
        try {
            // lock() is inside the try block, so unLock in finally runs even when acquiring the
            // lock threw.
            baselineLock.lock();
            readFile(outputDir, FileUtils.getFile(destPath).getName());
        } catch (ServiceException e) {
            LOGGER.error("read file get lock failed.");
            // Only lock errors become "sys.internal.err"; an AMSException thrown by readFile
            // passes through with its own code.
            throw new AMSException("sys.internal.err");
        } finally {
            try {
                // A failure to release the lock is only logged, so it does not hide the result of
                // readFile.
                baselineLock.unLock();
            } catch (ServiceException e) {
                LOGGER.error("read file release lock failed.");
            }
        }
    }

    /**
     * 读取解压后的json文件，解析并存入redis和数据库
     *
     * @param filePath 基线文件解压后路径
     * @throws AMSException 同步基线解析结果返回给调用方
     */
    public void readFile(String filePath, String importFileName) throws AMSException {
        LOGGER.info("start to read file.");
        // Collects existing hash rows from all json files; their file names and import time are
        // updated in one call at the end.
        List<BaselineHash> updateBaselineHashList = new ArrayList<BaselineHash>(256);
        // Ids from every parsed file, whether new or already stored; resetInitialState deletes the
        // cached entries for them afterwards.
        Set<String> deleteBaselineIds = new HashSet<String>();
        // One timestamp shared by every json file in this archive, used for the new records and
        // for the rows being updated.
        long importTime = new Date().getTime();
        List<String> fileList = FileTool.getAllFiles(filePath);
        try {
            for (String nowFile : fileList) {
                // 文件不是json就跳过
                if (!nowFile.endsWith(".json")) {
                    continue;
                }
                String jsonPath = filePath + File.separator + nowFile;
                // This SHA-256 of the whole file is stored on each new hash row and also used to
                // find records that were imported with identical content.
                String fileHash = computeJsonSha256(jsonPath);
                BaselineCommon commonBaseline = convertToBaselineFile(importFileName, nowFile, importTime, fileHash);
                parseSingleJsonFile(jsonPath, commonBaseline, updateBaselineHashList, deleteBaselineIds);
            }
            // Nothing is written to the database until every json file has parsed; a failure in
            // any file stops before this call.
            asyncSaveBaseline(updateBaselineHashList, importTime);
        } catch (IllegalStateException | IOException | NumberFormatException | AMSException e) {
            LOGGER.error("read file got a parse Exception.");
            throw new AMSException(BASELINE_FILE_PARSE_ERROR);
        } finally {
            // 清理缓存和标识，并将解压后的文件目录删除
            resetInitialState(deleteBaselineIds);
            // Also runs on success; the unpacked files are not needed once their contents are
            // cached or saved.
            FileTool.deleteDirectory(FileUtils.getFile(filePath));
        }
    }

    /**
     * 读取和解析单个json文件
     *
     * @param jsonPath 解压后的json文件地址
     * @param commonBaseline 基线信息
     * @param updateBaselineHashList 需要更新的基线hash对象
     * @throws AMSException 存入redis或数据库发生处理失败，原因封装于message
     */
    public void parseSingleJsonFile(String jsonPath, BaselineCommon commonBaseline,
                                    List<BaselineHash> updateBaselineHashList, Set<String> deleteBaselineIds)
            throws AMSException, IOException {
        // Pass one reads only the identity fields; pass two reads details only for identities that
        // are new for this file hash.
        LOGGER.info("begin to parse single json file.");
        Set<BaselineFile> insertBaselineSet = new HashSet<BaselineFile>(256);
        // Fills insertBaselineSet with one BaselineFile per product identity and section type
        // (pcrs, ccFiles, patch or module version, or bios).
        streamParseBaselineIds(jsonPath, commonBaseline, insertBaselineSet);
        // Validates each identity and assigns its id. An empty set throws, so a file with no
        // identity entries fails the whole import.
        Set<String> baselineIds = checkBaselineFileUpload(insertBaselineSet);
        // Ids are added before the database lookup, so cached entries are cleared for stored ids
        // as well as new ones.
        deleteBaselineIds.addAll(baselineIds);

        // Returns stored hash rows whose parent id is in baselineIds and whose file hash equals
        // this file's hash, meaning the same content was imported before.
        List<BaselineHash> baselineHashs = baselineFileDao.findBaselineHashByPidHash(baselineIds,
                commonBaseline.getFileHash());
        if (!baselineHashs.isEmpty()) {
            LOGGER.info("The data with the same ID and hash exists in DB.");
            // Matching rows are not re-imported; they only get this archive's file names, and
            // their import time is updated later in asyncSaveBaseline.
            updateFileName(baselineHashs, commonBaseline, updateBaselineHashList);
            // Drops the matched identities so their details are neither read nor cached again.
            removeExistedBaselineFile(insertBaselineSet, baselineHashs);
        }

        // PCR值属性解析
        if (!insertBaselineSet.isEmpty()) {
            LOGGER.info("need to insert new baseline file.");
            streamParseBaselineDetail(jsonPath, insertBaselineSet);
        }
    }

    // 计算json文件的sha256摘要
    private String computeJsonSha256(String jsonPath) throws AMSException {
        try (FileInputStream fileInputStream = new FileInputStream(jsonPath)) {
            byte[] jsonSha256Byte = DigestUtils.sha256(fileInputStream);
            // Gives 64 lowercase hex characters, so the value can be compared as a string with
            // stored hashes.
            return Hex.encodeHexString(jsonSha256Byte).toLowerCase(Locale.ROOT);
        } catch (IOException ex) {
            // A read failure is reported as a parse error, so readFile aborts before anything is
            // saved.
            LOGGER.error("computeJsonSha256 catch an errorMsg:{}", ex);
            throw new AMSException(BASELINE_FILE_PARSE_ERROR);
        }
    }

    /**
     * Changes the rows returned by the DAO in place and queues them for updateBaselineTimeAndName.
     */
    private void updateFileName(List<BaselineHash> baselineHashs, BaselineCommon commonBaseline,
                                List<BaselineHash> baselineHashList) {
        for (BaselineHash baselineHash : baselineHashs) {
            baselineHash.setImportFileName(commonBaseline.getImportFileName());
            baselineHash.setJsonFileName(commonBaseline.getJsonFileName());
            baselineHashList.add(baselineHash);
        }
    }

    /**
     * Removes every identity whose id equals the hashPid of a matched row. Removal goes through
     * the iterator because removing from the set directly during iteration would throw
     * ConcurrentModificationException.
     */
    private void removeExistedBaselineFile(Set<BaselineFile> insertBaselineSet, List<BaselineHash> baselineHashs) {
        Iterator<BaselineFile> insertFileIterator = insertBaselineSet.iterator();
        while (insertFileIterator.hasNext()) {
            BaselineFile insertFile = insertFileIterator.next();
            for (BaselineHash updateFile : baselineHashs) {
                if (updateFile.getHashPid().equals(insertFile.getId())) {
                    insertFileIterator.remove();
                }
            }
        }
    }

    /**
     * Each identity collected so far for the product is copied, typed and added to the overall
     * set. A product with both pcrs and ccFiles therefore yields two entries that differ only in
     * type, each with an empty patch version.
     */
    private void setBaselineTypes(String types, Set<BaselineFile> baselineFileSet,
                                  Set<BaselineFile> baselineFileAllSet) {
        for (BaselineFile baselineFile : baselineFileSet) {
            BaselineFile newBaselineFile = new BaselineFile();
            BeanUtils.copyProperties(baselineFile, newBaselineFile);
            newBaselineFile.setPatchVersion(StringUtils.EMPTY);
            newBaselineFile.setTypes(types);
            baselineFileAllSet.add(newBaselineFile);
        }
    }

    // 基线标识解析：header、products、hostBios
    public void streamParseBaselineIds(String jsonPath, BaselineCommon commonBaseline,
                                       Set<BaselineFile> baselineFileAllSet) throws AMSException, IOException {

        // Used when no header is read before "products"; the header must come first in the file
        // for its version to apply.
        String formatVersion = "1.0";

        // 以流方式读取
        try (JsonReader reader = new JsonReader(
                new InputStreamReader(new FileInputStream(jsonPath), StandardCharsets.UTF_8.name()))) {
            reader.beginObject(); // 开始解析，传入json对象的开始标记，即 "{"
            while (reader.hasNext()) {
                switch (reader.nextName()){
                    case "header":
                        // Gson reads the whole header object from the stream, so the reader is
                        // then positioned at the next key.
                        BaselineFileHeaderDto baselineHeadDto = new Gson().fromJson(reader,
                                BaselineFileHeaderDto.class);
                        // A null header keeps the current format version, so
                        // getProductInfoByVersion keeps its single-string handling.
                        if (baselineHeadDto != null) {
                            formatVersion = baselineHeadDto.getVersion();
                        }
                        break;
                    case "products":
                        reader.beginArray();
                        while (reader.hasNext()) {
                            parseProductsFileId(reader, commonBaseline, formatVersion, baselineFileAllSet);
                        }
                        reader.endArray();
                        break;
                    case "hostBios":
                        reader.beginArray();
                        while (reader.hasNext()) {
                            parseBiosFileId(reader, commonBaseline, baselineFileAllSet);
                        }
                        reader.endArray();
                        break;
                    // Only "header", "products" and "hostBios" are allowed at the top level; any
                    // other key rejects the file.
                    default:
                        LOGGER.error("cannot find first level correct baseline field.");
                        throw new AMSException(BASELINE_FILE_PARSE_ERROR);
                }
            }

            reader.endObject();
        }
    }

    // 解析products中单个产品的基线标识
    public void parseProductsFileId(JsonReader reader, BaselineCommon commonBaseline, String version,
                                    Set<BaselineFile> baselineFileAllSet) throws AMSException, IOException {
        // Holds this product's name/type/version combinations. They reach the overall set only as
        // copies made when a pcrs, ccFiles, patches or modules field is read.
        Set<BaselineFile> baselineFileSet = new HashSet<>();

        List<String> productNameList = new ArrayList<>();
        List<String> productTypeList = new ArrayList<>();

        reader.beginObject();
        while (reader.hasNext()) {
            String tag = reader.nextName();

            // Key order matters. productName and productType must come before version, because
            // version builds the identities from the lists read so far. Version must come before
            // the section fields and boardType, because those work on the identities already
            // built.
            switch (tag) {
                case "productName":
                    // Format "1.0" gives a single string; any other header version expects a
                    // string array.
                    productNameList = getProductInfoByVersion(version, reader);
                    break;
                case "productType":
                    productTypeList = getProductInfoByVersion(version, reader);
                    break;
                case "version":
                    String productVersion = reader.nextString();
                    combineProductNameWithType(productNameList, productTypeList, productVersion,
                            commonBaseline, baselineFileSet);
                    break;
                default:
                    // Section fields and boardType are handled by getBaselineInfo; any unknown key
                    // there rejects the file.
                    getBaselineInfo(reader, tag, baselineFileSet, baselineFileAllSet);
                    break;
            }
        }
        reader.endObject();
    }

    // 解析hostBios中单个bios的基线标识
    public void parseBiosFileId(JsonReader reader, BaselineCommon commonBaseline,
                                Set<BaselineFile> baselineFileAllSet) throws IOException {
        // The entry is created when biosVendor is read, so biosVersion must come before it.
        // Otherwise the version stays empty and checkBiosFile rejects it as a required field.
        String biosVersion = StringUtils.EMPTY;
        reader.beginObject();
        while (reader.hasNext()) {
            switch (reader.nextName()){
                case "biosVersion":
                    biosVersion = reader.nextString();
                    break;
                case "biosVendor":
                    String biosVendor = reader.nextString();
                    // BIOS entries leave the product fields empty; their id is built from version
                    // and vendor instead.
                    BaselineFile baselineFile = constructBaselineFile(commonBaseline, StringUtils.EMPTY,
                            StringUtils.EMPTY, StringUtils.EMPTY);
                    baselineFile.setBiosVersion(biosVersion);
                    baselineFile.setBiosVendor(biosVendor);
                    baselineFile.setTypes("bios");
                    baselineFileAllSet.add(baselineFile);
                    break;
                default:
                    // Other keys in a BIOS object are skipped here; the second pass reads its pcrs
                    // details.
                    reader.skipValue();
                    break;
            }
        }

        reader.endObject();
    }

    // 解析patches/modules的基线标识
    private void readPatchIds(JsonReader reader, String types, Set<BaselineFile> baselineFileSet,
                              Set<BaselineFile> baselineFileAllSet) throws IOException {
        // Produces one typed copy of each product identity per patch or module entry, with that
        // entry's version as patchVersion.
        String patchVersion = StringUtils.EMPTY;
        reader.beginArray();
        while (reader.hasNext()) {
            reader.beginObject();
            // Reset for each array element, so a module name never carries over to the next entry.
            patchVersion = StringUtils.EMPTY;
            while (reader.hasNext()) {
                String tag = reader.nextName();
                // For modules the name becomes a prefix, for example name "kmod" and version "V12"
                // give "kmod V12". The name must come before version; for patches a name is
                // skipped.
                if ("modules".equals(types) && "name".equals(tag)) {
                    patchVersion = reader.nextString() + StringUtils.SPACE;
                } else if ("version".equals(tag)) {
                    patchVersion = patchVersion + reader.nextString();
                    // An entry without a version key adds nothing, because copies are made only
                    // when version is read.
                    for (BaselineFile baselineFile : baselineFileSet) {
                        BaselineFile newBaselineFile = new BaselineFile();
                        BeanUtils.copyProperties(baselineFile, newBaselineFile);
                        newBaselineFile.setPatchVersion(patchVersion);
                        newBaselineFile.setTypes(types);
                        baselineFileAllSet.add(newBaselineFile);
                    }
                } else {
                    reader.skipValue();
                }
            }
            reader.endObject();
        }
        reader.endArray();
    }

    // 按字段类型解析产品的基线信息
    private void getBaselineInfo(JsonReader reader, String tag, Set<BaselineFile> baselineFileSet,
                                 Set<BaselineFile> baselineFileAllSet) throws AMSException, IOException {
        // In pass one, pcrs and ccFiles contents are skipped; only the fact that the section
        // exists creates typed entries. Their details are read in pass two.
        switch (tag) {
            case "pcrs":
                reader.skipValue();
                setBaselineTypes("pcrs", baselineFileSet, baselineFileAllSet);
                break;
            case "ccFiles":
                reader.skipValue();
                setBaselineTypes("ccFiles", baselineFileSet, baselineFileAllSet);
                break;
            case "patches":
                readPatchIds(reader, "patches", baselineFileSet, baselineFileAllSet);
                break;
            case "modules":
                readPatchIds(reader, "modules", baselineFileSet, baselineFileAllSet);
                break;
            default:
                getNMSProductInfo(reader, tag, baselineFileSet);
                break;
        }
    }

    // 解析产品的单板类型等其他信息
    private void getNMSProductInfo(JsonReader reader, String tag, Set<BaselineFile> baselineFileSet)
            throws AMSException, IOException {
        // boardType is set only on the base identities. Copies already made by an earlier section
        // do not get it, so boardType must come before the section fields in the JSON object.
        switch (tag) {
            case "boardType":
                List<String> boardTypes = new ArrayList<>();
                parseStrArray(reader, boardTypes);
                for (BaselineFile baselineFile : baselineFileSet) {
                    // Several board types are stored as one comma-joined string, for example
                    // ["a","b"] becomes "a,b".
                    baselineFile.setBoardType(StringUtils.join(boardTypes.toArray(), ","));
                }
                break;
            case "other":
                break;
            // Any product key not handled here or in getBaselineInfo rejects the file.
            default:
                LOGGER.error("cannot find correct baseline field from products.");
                throw new AMSException(BASELINE_FILE_PARSE_ERROR);
        }
    }

    /**
     * Returns a one-element list for format "1.0" and the array contents for any other version.
     */
    private List<String> getProductInfoByVersion(String version, JsonReader reader) throws IOException {
        List<String> productInfos = new ArrayList<>();
        if ("1.0".equals(version)) {
            productInfos.add(reader.nextString());
            return productInfos;
        }
        // 其他版本为字符串数组
        parseStrArray(reader, productInfos);
        return productInfos;
    }

    /**
     * Throws IllegalStateException if the value is not an array of strings, which readFile reports
     * as a parse error.
     */
    private void parseStrArray(JsonReader reader, List<String> productInfos) throws IOException {
        reader.beginArray();
        while (reader.hasNext()) {
            productInfos.add(reader.nextString());
        }
        reader.endArray();
    }

    /**
     * With no types, each name gets an empty type. With equal-sized lists, names and types are
     * paired by position: [A,B] and [x,y] give A/x and B/y. With different sizes, every name is
     * combined with every type: [A] and [x,y,z] give A/x, A/y and A/z.
     */
    private void combineProductNameWithType(List<String> productNameList, List<String> productTypeList,
                                            String productVersion, BaselineCommon commonBaseline,
                                            Set<BaselineFile> baselineFileSet) {
        if (productTypeList.isEmpty()) {
            for (String productName : productNameList) {
                BaselineFile baselineFile =
                        constructBaselineFile(commonBaseline, productName, StringUtils.EMPTY, productVersion);
                baselineFileSet.add(baselineFile);
            }
        } else {
            if (productNameList.size() == productTypeList.size()) {
                for (int i = 0; i < productNameList.size(); i++) {
                    BaselineFile baselineFile =
                            constructBaselineFile(commonBaseline,
                                    productNameList.get(i), productTypeList.get(i), productVersion);
                    baselineFileSet.add(baselineFile);
                }
            } else {
                for (String productName : productNameList) {
                    for (String productType : productTypeList) {
                        BaselineFile baselineFile =
                                constructBaselineFile(commonBaseline, productName, productType, productVersion);
                        baselineFileSet.add(baselineFile);
                    }
                }
            }
        }
    }

    /**
     * Each identity gets exactly one BaselineHash carrying this file's names and hash; pass two
     * attaches details to it.
     */
    private BaselineFile constructBaselineFile(BaselineCommon commonBaseline, String productName,
                                               String productType, String productVersion) {
        BaselineFile baselineFile = new BaselineFile();
        baselineFile.setProductName(productName);
        baselineFile.setProductType(productType);
        baselineFile.setProductVersion(productVersion);
        baselineFile.setImportTime(commonBaseline.getImportTime());
        baselineFile.setBaselineStatus(BaselineStatus.SUCCESS);

        Set<BaselineHash> baselineHashSet = new HashSet<>();
        BaselineHash baselineHash = new BaselineHash();
        baselineHash.setImportFileName(commonBaseline.getImportFileName());
        baselineHash.setJsonFileName(commonBaseline.getJsonFileName());
        baselineHash.setFileHash(commonBaseline.getFileHash());
        baselineHashSet.add(baselineHash);
        baselineFile.setBaselineHashSet(baselineHashSet);
        return baselineFile;
    }

    // 解析products和hostBios中的基线明细
    public void streamParseBaselineDetail(String jsonPath, Set<BaselineFile> baselineFileSet)
            throws AMSException, IOException {
        try (JsonReader reader = new JsonReader(
                new InputStreamReader(new FileInputStream(jsonPath), StandardCharsets.UTF_8.name()))) {
            reader.beginObject();
            while (reader.hasNext()) {
                String tag = reader.nextName();
                // Details inside hostBios entries attach only to identities typed "bios", and
                // details under a product's pcrs attach only to those typed "pcrs".
                String pcrTypes = "hostBios".equals(tag) ? "bios" : "pcrs";
                if ("products".equals(tag) || "hostBios".equals(tag)) {
                    reader.beginArray();
                    while (reader.hasNext()) {
                        parseProductsDetail(reader, pcrTypes, baselineFileSet);
                    }
                    reader.endArray();
                } else {
                    // Only products and hostBios contain details, so the header and any other
                    // top-level value are skipped in this pass.
                    reader.skipValue();
                }
            }
            reader.endObject();
        }
    }

    // 读取单个产品的pcrs、ccFiles、patches、modules明细
    private void parseProductsDetail(JsonReader reader, String types, Set<BaselineFile> baselineFileSet)
            throws AMSException, IOException {
        // Product pcrs use the type passed in from the top-level key, so a hostBios entry's pcrs
        // are matched against "bios" identities.
        reader.beginObject();
        while (reader.hasNext()) {
            String tag = reader.nextName();
            switch (tag) {
                case "pcrs":
                    readBaselineDetails(reader, types, baselineFileSet);
                    break;
                case "ccFiles":
                    readBaselineDetails(reader, "ccFiles", baselineFileSet);
                    break;
                case "patches":
                    readPatchFileDetails(reader, "patches", baselineFileSet);
                    break;
                case "modules":
                    readPatchFileDetails(reader, "modules", baselineFileSet);
                    break;
                default:
                    reader.skipValue();
                    break;
            }
        }
        reader.endObject();
    }

    // 读取patches/modules数组中每个补丁的明细
    private void readPatchFileDetails(JsonReader reader, String types, Set<BaselineFile> baselineFileSet)
            throws AMSException, IOException {
        // The caller's type is kept for every entry, so details match identities of the same
        // section, patches or modules.
        reader.beginArray();
        while (reader.hasNext()) {
            reader.beginObject();
            readPatchDetails(reader, types, baselineFileSet);
            reader.endObject();
        }
        reader.endArray();
    }

    // 读取单个补丁中files和patchPcrs的明细
    private void readPatchDetails(JsonReader reader, String types, Set<BaselineFile> baselineFileSet)
            throws AMSException, IOException {
        // Called after the caller opened the object, and leaves it unclosed for the caller to end.
        while (reader.hasNext()) {
            String tag = reader.nextName();
            if ("files".equals(tag) || "patchPcrs".equals(tag)) {
                readBaselineDetails(reader, types, baselineFileSet);
            } else {
                reader.skipValue();
            }
        }
    }

    // 读取基线明细数组，分批缓存
    private void readBaselineDetails(JsonReader reader, String types, Set<BaselineFile> baselineFileSet)
            throws AMSException, IOException {
        // count counts attachments of a detail to a hash row, not JSON elements, so one element
        // that matches several identities adds several.
        int count = 0 ;
        Set<BaselineFile> batchSaveBaselineFiles = new HashSet<>();
        reader.beginArray();
        while (reader.hasNext()) {
            // Gson reads exactly one array element from the stream, so the whole detail array is
            // never held in memory at once.
            BaselineDetail baselineDetail = new Gson().fromJson(reader, BaselineDetail.class);
            // 只处理同类型的基线文件
            for (BaselineFile baselineFile : baselineFileSet) {
                // Identity types were set in pass one; this filter keeps, for example, ccFiles
                // details off pcrs identities of the same product.
                if (!types.equals(baselineFile.getTypes())) {
                    continue;
                }
                // 每个基线文件使用明细的独立副本
                BaselineDetail newBaselineDetail = new BaselineDetail();
                BeanUtils.copyProperties(baselineDetail, newBaselineDetail);
                // Each identity built by constructBaselineFile has one hash row, so this normally
                // adds one copy per matching identity.
                for (BaselineHash baselineHash : baselineFile.getBaselineHashSet()) {
                    baselineHash.getBaselineDetailSet().add(newBaselineDetail);
                    count++;
                }
                batchSaveBaselineFiles.add(baselineFile);
                // A batch is flushed whenever count lands exactly on a multiple of 3000, which
                // keeps memory use bounded for large arrays.
                if (count != 0 && count % 3000 == 0) {
                    cacheBaselineInRedis(batchSaveBaselineFiles);
                }
            }
        }
        // Flushes the rest of the array. This also runs when the batch is empty, and the empty
        // batch still uses a new cache index.
        cacheBaselineInRedis(batchSaveBaselineFiles);
        reader.endArray();
    }

    // 校验并缓存一批基线明细
    private void cacheBaselineInRedis(Set<BaselineFile> batchSaveBaselineFiles) throws AMSException {
        // Details are validated and stamped with their parent id before caching, so an invalid
        // detail aborts the import before anything is saved.
        checkBaselineDetailUpload(batchSaveBaselineFiles);
        // Incremented before use, so the first batch is stored under "1", matching the
        // 1..cacheIndex loops in asyncSaveBaseline and resetInitialState.
        cacheIndex ++;
        cacheBaselineImpl.addCacheBaselines(String.valueOf(cacheIndex), batchSaveBaselineFiles);
        // Empties the detail sets after caching, so the next batch for the same identities starts
        // with empty sets.
        clearBaselineFile(batchSaveBaselineFiles);
    }

    private void clearBaselineFile(Set<BaselineFile> batchSaveBaselineFiles) {
        for (BaselineFile baselineFile : batchSaveBaselineFiles) {
            for (BaselineHash baselineHash : baselineFile.getBaselineHashSet()) {
                baselineHash.getBaselineDetailSet().clear(); // 清空已缓存的明细
            }
        }
    }

    private void asyncSaveBaseline(List<BaselineHash> baselineHashList, long importTime) {
        // Loads the batches in the order they were cached and saves each through the DAO.
        for (int i = 1; i <= cacheIndex; i++) {
            Set<BaselineFile> baselineFileSet = cacheBaselineImpl.getCacheBaselines(String.valueOf(i));
            baselineFileDao.batchSaveFile(baselineFileSet);
        }
        // Rows matched by id and hash in parseSingleJsonFile get the new import time and file
        // names instead of new records.
        if (!baselineHashList.isEmpty()) {
            LOGGER.info("update baseline importFileName and jsonFileName");
            baselineFileDao.updateBaselineTimeAndName(baselineHashList, importTime);
        }
    }

    /**
     * Called from readFile's finally block, so cache keys are removed after both success and
     * failure.
     */
    private void resetInitialState(Set<String> baselineIds) {
        Set<String> keys = new HashSet<>();
        for (int i = 1; i <= cacheIndex; i++) {
            keys.add(String.valueOf(i));
        }
        cacheBaselineImpl.deleteAllCaches(keys);
        // Reset so the next import's first batch is stored under key "1" again.
        cacheIndex = 0;
        if (baselineIds.isEmpty()) {
            return;
        }
        LOGGER.info("baselineIds: {}", new Gson().toJson(baselineIds));
        // Removes the entries for every id parsed in this import through the Redis-backed service.
        jedisBaselineImpl.delBaselines(baselineIds);
    }

    private Set<String> checkBaselineFileUpload(Set<BaselineFile> baselineFileSet) throws AMSException {
        // An empty identity set means the file described nothing that can be imported, which is
        // treated as a parse failure.
        if (baselineFileSet == null || baselineFileSet.size() == 0) {
            LOGGER.error("checkBaselineFileUpload baselineFileList is null.");
            throw new AMSException(BASELINE_FILE_PARSE_ERROR);
        }
        Set<String> baselineIds = new HashSet<>();
        for (BaselineFile baselineFile : baselineFileSet) {
            String id;
            if ("bios".equals(baselineFile.getTypes())) {
                checkBiosFile(baselineFile);
                // BIOS id is "version_vendor", for example "V1.2_Vendor".
                id = baselineFile.getBiosVersion() + "_" + baselineFile.getBiosVendor();
            } else {
                // Runs before the id is built, so a null type or patch version is already empty.
                // For example, name "Srv", no type, version "V100" and patch "SPC1" give
                // "Srv__V100_SPC1".
                checkProductsFile(baselineFile);
                id = baselineFile.getProductName() + "_" + baselineFile.getProductType()
                        + "_" + baselineFile.getProductVersion()
                        + "_" + baselineFile.getPatchVersion();
            }
            baselineFile.setId(id);
            baselineIds.add(id);
        }
        return baselineIds;
    }

    private void checkBaselineDetailUpload(Set<BaselineFile> batchSaveBaselineFiles) throws AMSException {
        // An empty batch is skipped, which can happen in the final flush of readBaselineDetails.
        if (batchSaveBaselineFiles == null || batchSaveBaselineFiles.size() == 0) {
            LOGGER.info("checkBaselineDetailUpload batchSaveDetail is null.");
            return;
        }
        for (BaselineFile baselineFile : batchSaveBaselineFiles) {
            String id = baselineFile.getId();
            for (BaselineHash baselineHash : baselineFile.getBaselineHashSet()) {
                // Links each hash row and detail to its identity by the id set in
                // checkBaselineFileUpload.
                baselineHash.setHashPid(id);
                for (BaselineDetail baselineDetail : baselineHash.getBaselineDetailSet()) {
                    checkBaselineDetail(baselineDetail);
                    baselineDetail.setPid(id);
                }
            }
        }
    }

    /**
     * 产品基线标识字段校验：产品名称、类型、版本、补丁版本
     *
     * @param baselineFile 基线文件
     */
    private void checkProductsFile(BaselineFile baselineFile) throws AMSException {
        // 判断必选字段长度和格式
        checkRequiredData(baselineFile.getProductName(), 128,
                "^(?!\\u0020)(?!_)(?!-)[A-Za-z0-9\\-\\_\\u0020]*[A-Za-z0-9]$");
        // All four product fields share one pattern: letters, digits, hyphen, underscore and
        // space, with no leading space, underscore or hyphen, and ending in a letter or digit.
        // "Srv-01" passes; "_Srv", "Srv " and "1.0" fail.
        checkOptionalData(baselineFile.getProductType(), 32,
                "^(?!\\u0020)(?!_)(?!-)[A-Za-z0-9\\-\\_\\u0020]*[A-Za-z0-9]$");
        checkRequiredData(baselineFile.getProductVersion(), 64,
                "^(?!\\u0020)(?!_)(?!-)[A-Za-z0-9\\-\\_\\u0020]*[A-Za-z0-9]$");
        checkOptionalData(baselineFile.getPatchVersion(), 64,
                "^(?!\\u0020)(?!_)(?!-)[A-Za-z0-9\\-\\_\\u0020]*[A-Za-z0-9]$");
        // Replaces null with empty after validation, so ids never contain the text "null" from
        // string concatenation.
        if (baselineFile.getProductType() == null) {
            baselineFile.setProductType(StringUtils.EMPTY);
        }
        if (baselineFile.getPatchVersion() == null) {
            baselineFile.setPatchVersion(StringUtils.EMPTY);
        }
    }

    private void checkBiosFile(BaselineFile baselineFile) throws AMSException {
        // 判断必选字段长度和格式
        checkRequiredData(baselineFile.getBiosVersion(), 64,
                "^(?!\\u0020)(?!_)(?!-)(?!\\.)[A-Za-z0-9\\-\\_\\.\\u0020]*[A-Za-z0-9]$");
        // Both BIOS patterns also allow dots but may not start with a dot. Only the version must
        // end with a letter or digit; for example "V1.2.3" passes and ".V1" fails.
        checkRequiredData(baselineFile.getBiosVendor(), 128,
                "^(?!\\u0020)(?!_)(?!-)(?!\\.)[A-Za-z0-9\\-\\_\\.\\u0020]*$");
    }

    /**
     * 基线明细字段校验
     * @param baselineDetail 基线明细
     */
    private void checkBaselineDetail(BaselineDetail baselineDetail) throws AMSException {
        // 判断必需和可选字段
        checkOptionalData(baselineDetail.getFileName(), 255, "^[^\\s]{1,255}$");
        // Optional detail fields are checked only when present; an empty value passes without the
        // regex.
        checkOptionalData(baselineDetail.getFileType(), 32, "^[A-Za-z0-9\\-\\_]*[A-Za-z0-9]$");
        checkOptionalData(baselineDetail.getDescription(), 255, "^[a-zA-Z0-9- _.]{0,255}$");
        // The only required detail field: exactly 64 hex characters, in either case.
        checkRequiredData(baselineDetail.getSha256(), 64, "^[a-fA-F0-9]{64}$");
        // PCR indexes are optional.
        checkOptionalPcrIndex(baselineDetail.getPcrIndex());
    }

    private void checkOptionalPcrIndex(String pcrIndex) throws AMSException {
        if (StringUtils.isEmpty(pcrIndex)) {
            return;
        }
        // Non-numeric text throws NumberFormatException, which readFile turns into
        // BASELINE_FILE_PARSE_ERROR.
        int pcr = Integer.parseInt(pcrIndex);
        // Only indexes 0 to 23 inclusive are accepted; for example "24" or "-1" fails with the
        // verify code.
        if (pcr >= 0 && pcr <= 23) {
            return;
        }
        LOGGER.error("checkOptionalPcrIndex data:{} is not correct.", pcr);
        throw new AMSException(BASELINE_FILE_VERIFY_ERROR);
    }

    /**
     * Null or empty values pass; any other value gets the same length and pattern checks as a
     * required field.
     */
    public void checkOptionalData(String data, int len, String regex) throws AMSException {
        if (StringUtils.isEmpty(data)) {
            return;
        }
        checkRequiredData(data, len, regex);
    }

    /**
     * Checks run in order: present, then no longer than len UTF-16 characters, then the whole
     * string matches the pattern. Each failure throws the verify error code.
     */
    public void checkRequiredData(String data, int len, String regex) throws AMSException {
        if (StringUtils.isEmpty(data)) {
            LOGGER.error("checkDataFormat data:{} is null or empty.", data);
            throw new AMSException(BASELINE_FILE_VERIFY_ERROR);
        }
        if (data.length() > len) {
            LOGGER.error("checkDataFormat data:{} is too long.", data);
            throw new AMSException(BASELINE_FILE_VERIFY_ERROR);
        }
        boolean checkRes = Pattern.compile(regex).matcher(data).matches();
        if (!checkRes) {
            LOGGER.error("checkDataFormat data:{} regex is error.", data);
            throw new AMSException(BASELINE_FILE_VERIFY_ERROR);
        }
    }

    // 转换成公共基线信息类型
    private BaselineCommon convertToBaselineFile(String importFileName, String readFileName, Long importTime,
                                                 String fileHash) {
        // Built once per json file, so every identity from that file shares its names, hash and
        // the archive's import time.
        BaselineCommon commonBaseline = new BaselineCommon();
        commonBaseline.setImportFileName(importFileName);
        commonBaseline.setJsonFileName(readFileName);
        commonBaseline.setImportTime(importTime);
        commonBaseline.setFileHash(fileHash);
        return commonBaseline;
    }

    protected void deleteSuccessBaselineVersion(String baselineVersion) throws AMSException {
        LOGGER.info("delete success baseline version.");
        // Delegates to the DAO to delete the stored records for the given version.
        baselineFileDao.deleteSyncBaselineVersion(baselineVersion);
    }

    /**
     * 获取导入后台日志详情
     *
     * @param errorCode 错误码
     * @param baselineName 导入基线的名称
     * @return String 日志详情
     */
    public String getSysLogDetail(String errorCode, String baselineName) {
        // The first line reads "<sync failure message>: <baseline name>", and the second "<reason
        // label>: <message for errorCode>", joined by a newline.
        String logDetail = String.join(": ",
                MessageUtil.getMessage(LOG_BASELINE_SYNC_FAIL), baselineName);
        String reason = String.join(": ",
                MessageUtil.getMessage("ams.error.reason"), MessageUtil.getMessage(errorCode));
        return String.join("\n", logDetail, reason);
    }

}
