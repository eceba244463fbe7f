/*
 * Serves baseline queries and status changes by combining a DAO with a Redis-backed store. Paged
 * queries turn a 1-based page number into a row offset before calling the DAO, and detail queries
 * also clamp the page size and build a pid key from product or BIOS fields. Attestation lookups
 * try Redis first. When Redis fails or returns nothing, they load details from the database, but
 * only if every requested id exists, then rebuild per-pid maps, write them back to Redis and
 * return a map keyed by lowercase SHA-256.
 */
package com.huawei.trustcenter.trustattestationservice.baseline.service;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.cloudsop.trustattestationservice.model.BaselineDetailDto;
import com.huawei.cloudsop.trustattestationservice.model.BaselineDetailSearchDto;
import com.huawei.cloudsop.trustattestationservice.model.BaselineDto;
import com.huawei.cloudsop.trustattestationservice.model.BaselineSearchDto;
import com.huawei.trustcenter.trustattestationservice.baseline.dao.BaselineFileDao;
import com.huawei.trustcenter.trustattestationservice.baseline.dto.QueryBaselineDetailDto;
import com.huawei.trustcenter.trustattestationservice.baseline.dto.QueryBaselineFileDto;
import com.huawei.trustcenter.trustattestationservice.baseline.model.BaselineDetail;
import com.huawei.trustcenter.trustattestationservice.baseline.model.BaselineFile;
import com.huawei.trustcenter.trustattestationservice.baseline.model.BaselineHash;
import com.huawei.trustcenter.trustattestationservice.baseline.model.BaselineStatus;
import com.huawei.trustcenter.trustattestationservice.baseline.service.impl.JedisBaselineImpl;
import com.huawei.trustcenter.trustattestationservice.utils.DateFormat;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.BeanUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class BaselineService {
    private static final Logger LOGGER = LoggerFactory.getLogger(BaselineService.class);

    @Autowired
    private JedisBaselineImpl jedisBaselineImpl;

    @Autowired
    private BaselineFileDao baselineFileDao;

    /**
     * change baseline status
     *
     * @param baselineIds    baselineIds
     * @param baselineStatus BaselineStatus
     * @return int
     */
    public int updateBaselineStatus(List<String> baselineIds, BaselineStatus baselineStatus) {
        // Returns the number of rows the DAO reports as updated.
        return baselineFileDao.updateBaselineStatus(baselineIds, baselineStatus);
    }

    /**
     * delete baseline detail from redis
     *
     * @param baselineIds baseline ids
     */
    public void deleteBaselineInRedis(List<String> baselineIds) {
        // Copying into a set drops duplicate ids and gives delBaselines the Set type it requires.
        Set<String> productInfos = new HashSet<>(baselineIds);
        jedisBaselineImpl.delBaselines(productInfos);
    }

    /**
     * delete delete_Ing status baseline
     */
    public void deleteFailedBaselines() {
        // Only records with DELETE_ING status are deleted; BaselineAsyncThread calls this for task
        // type 0.
        baselineFileDao.deleteFailedBaselines(BaselineStatus.DELETE_ING);
        LOGGER.info("async delete baseline success.");
    }


    /**
     * search baseline by post
     *
     * @param baselineSearchDto search condition
     * @return QueryBaselineFileDto
     */
    public QueryBaselineFileDto queryBaselineFileByPost(BaselineSearchDto baselineSearchDto) {
        // 分页信息保存
        Integer integer = baselineSearchDto.getPageIndex();
        // The page number is replaced in place with a row offset: page 3 with size 20 gives (3 -
        // 1) * 20 = 40, and a page of 0 or less gives offset 0.
        baselineSearchDto.setPageIndex((integer > 0 ? integer - 1 : 0) * baselineSearchDto.getPageSize());
        QueryBaselineFileDto queryBaselineFileDto = new QueryBaselineFileDto();
        List<BaselineFile> baselineFiles = baselineFileDao.findAll(baselineSearchDto);
        LOGGER.info("baselineFiles.size: {}", baselineFiles.size());
        // With no rows found, the result has error code "0", no data list and no total, and the
        // count query is skipped.
        if (baselineFiles.isEmpty()) {
            queryBaselineFileDto.setErrorCode("0");
            return queryBaselineFileDto;
        }

        queryBaselineFileDto.setData(new ArrayList<>(256));
        for (BaselineFile baselineFile : baselineFiles) {
            queryBaselineFileDto.getData().add(convertToBaseline(baselineFile));
        }

        // The count uses the same search DTO, so the total covers every matching row, not only the
        // current page.
        int size = baselineFileDao.count(baselineSearchDto);
        queryBaselineFileDto.setErrorCode("0");
        queryBaselineFileDto.setTotalNum(size);

        return queryBaselineFileDto;
    }

    /**
     * paging search baseline detail
     *
     * @param baselineSearchDto search condition
     * @return QueryBaselineDetailDto
     */
    public QueryBaselineDetailDto searchBaselineDetailByPage(BaselineDetailSearchDto baselineSearchDto) {
        // 页面请求数据
        int initPageSize = baselineSearchDto.getPageSize();
        // Sizes outside 10 to 100 fall back to 10: 5 becomes 10, 150 becomes 10, and 50 stays 50.
        int pageSize = (initPageSize >= 10 && initPageSize <= 100 ? initPageSize : 10);
        // Offset from the 1-based page: page 2 with size 10 gives 10, and page 0 gives 0.
        int pageIndex = (baselineSearchDto.getPageIndex() > 0 ? baselineSearchDto.getPageIndex() - 1 : 0) * pageSize;
        baselineSearchDto.setPageSize(pageSize);
        baselineSearchDto.setPageIndex(pageIndex);
        // Must run before the pid is built, so a missing field joins as an empty segment instead
        // of the text "null".
        judgeBaselineSearchEmpty(baselineSearchDto);
        String pid;
        // BIOS display joins version and vendor, so "V1" and "X" give "V1_X". Otherwise four
        // product fields are joined, so name "A", empty type, version "2" and empty patch give
        // "A__2_".
        if ("bios".equals(baselineSearchDto.getDisplayType())) {
            pid = baselineSearchDto.getBiosVersion() + "_" + baselineSearchDto.getBiosVendor();
        } else {
            pid = baselineSearchDto.getProductName() + "_" + baselineSearchDto.getProductType()
                    + "_" + baselineSearchDto.getProductVersion() + "_" + baselineSearchDto.getPatchVersion();
        }
        String displayMode = baselineSearchDto.getDisplayMode();
        LOGGER.info("pid:{}, displayMode:{}, pageSize:{}, pageIndex:{}", pid, displayMode, pageSize, pageIndex);
        List<BaselineDetail> baselineDetails = baselineFileDao.findBaselineDetailByPidByPage(pid, baselineSearchDto);
        // Collects the distinct parent hash ids of this page's details so their file names can be
        // fetched in a single query.
        Set<Long> mids = new HashSet<>();
        for (BaselineDetail baselineDetail : baselineDetails) {
            mids.add(baselineDetail.getMid());
        }
        List<BaselineHash> baselineHashList = baselineFileDao.findBaselineHashByIds(mids);
        // The total is filtered only by pid and display mode, and ignores the paging values.
        int totalNum = baselineFileDao.countOfBaselineDetail(pid, displayMode);
        return createBaselineDetailSuccessDto(baselineDetails, baselineHashList, totalNum);
    }

    /**
     * judge whether search baseline is null
     *
     * @param baselineSearchDto search condition
     */
    private void judgeBaselineSearchEmpty(BaselineDetailSearchDto baselineSearchDto) {
        // Changes the DTO in place; only null fields are replaced, so existing values, including
        // empty ones, are kept.
        if (baselineSearchDto.getProductName() == null) {
            baselineSearchDto.setProductName("");
        }
        if (baselineSearchDto.getProductType() == null) {
            baselineSearchDto.setProductType("");
        }
        if (baselineSearchDto.getProductVersion() == null) {
            baselineSearchDto.setProductVersion("");
        }
        if (baselineSearchDto.getPatchVersion() == null) {
            baselineSearchDto.setPatchVersion("");
        }
        if (baselineSearchDto.getBiosVersion() == null) {
            baselineSearchDto.setBiosVersion("");
        }
        if (baselineSearchDto.getBiosVendor() == null) {
            baselineSearchDto.setBiosVendor("");
        }
    }

    /**
     * query baseline map for baseline provider
     *
     * @param productInfos productInfos
     * @return Map<String, BaselineDetail>
     */
    public Map<String, BaselineDetail> queryBaselineForAttest(Set<String> productInfos) {
        LOGGER.info("get baselineMap from redis start.");
        // get product info from baseline provider map according product
        Map<String, BaselineDetail> baselineDetailMap = null;
        try {
            baselineDetailMap = jedisBaselineImpl.findBaselinesForce(productInfos);
        } catch (ServiceException e) {
            LOGGER.error("searchBaselineDetailByAll from redis catch ServiceException.");
        } finally {
            // fall back to the database when redis has no baseline
            if (baselineDetailMap == null || baselineDetailMap.size() == 0) {
                baselineDetailMap = queryBaselineFromDBForce(productInfos);
            }
        }
        LOGGER.info("get baselineMap from redis end.");
        return baselineDetailMap;
    }

    /**
     * query baseline from DB and save to redis
     *
     * @param productInfos load product info
     * @return Map<String, BaselineDetail>
     */
    private Map<String, BaselineDetail> queryBaselineFromDBForce(Set<String> productInfos) {
        LOGGER.info("get baseline from redis is null, need to find in DB.");
        // All or nothing: if any requested id has no baseline record, the result is empty and no
        // detail rows are read.
        if (!findBaselineFileIfExist(productInfos)) {
            return Collections.emptyMap();
        }
        List<BaselineDetail> baselineDetailList = baselineFileDao.findBaselineDetailByPids(productInfos);
        // Filled by constructBaselineMap as pid to (lowercase SHA-256 to detail), which is the
        // shape insertBaselines writes to Redis.
        Map<String, Map<String, BaselineDetail>> keyMap = new HashMap<>();
        Map<String, BaselineDetail> baselineDetailMap = constructBaselineMap(baselineDetailList, keyMap);
        try {
            // A failed Redis write is only logged; the database result is still returned, so the
            // next call falls back to the database again.
            jedisBaselineImpl.insertBaselines(keyMap);
        } catch (ServiceException e) {
            LOGGER.error("synchronous baseline save in Redis failed.");
        }
        return baselineDetailMap;
    }

    /**
     * judge baseline has been imported
     *
     * @param productInfos productInfos
     * @return boolean
     */
    public boolean findBaselineFileIfExist(Set<String> productInfos) {
        int baselineFileCount = baselineFileDao.findBaselineFileCountByIds(productInfos);
        // The set cannot hold duplicates, so a count below its size means at least one id has no
        // record; for example, 3 ids with 2 records found returns false.
        if (productInfos.size() != baselineFileCount) {
            LOGGER.info("get baseline file count: {}", baselineFileCount);
            return false;
        }
        return true;
    }

    /**
     * construct baseline info map
     *
     * @param baselineDetailList baseline detail list
     * @param keyMap             load product info map
     * @return map<String, BaselineDetail>
     */
    private Map<String, BaselineDetail> constructBaselineMap(List<BaselineDetail> baselineDetailList,
                                                             Map<String, Map<String, BaselineDetail>> keyMap) {
        Map<String, BaselineDetail> baselineDetailMap = new HashMap<>();
        for (BaselineDetail baselineDetail : baselineDetailList) {
            String pid = baselineDetail.getPid();
            // Lowercased with Locale.ROOT so keys do not depend on the server locale; "ABCD" and
            // "abcd" map to the same key.
            String sha256 = baselineDetail.getSha256().toLowerCase(Locale.ROOT);
            if (keyMap.containsKey(pid)) {
                keyMap.get(pid).put(sha256, baselineDetail);
            } else {
                Map<String, BaselineDetail> baselineMap = new HashMap<>();
                baselineMap.put(sha256, baselineDetail);
                keyMap.put(pid, baselineMap);
            }
            // The flat map is keyed only by hash, so when two pids share a hash the later detail
            // in the list wins here, while keyMap keeps both under their own pid.
            baselineDetailMap.put(sha256, baselineDetail);
        }
        return baselineDetailMap;
    }


    /**
     * create QueryBaselineDetailDto
     *
     * @param baselineDetailList baseline detail list
     * @param baselineHashList   baseline hash list
     * @param totalNum           total number
     * @return QueryBaselineDetailDto
     */
    private QueryBaselineDetailDto createBaselineDetailSuccessDto(List<BaselineDetail> baselineDetailList,
                                                                  List<BaselineHash> baselineHashList, int totalNum) {
        QueryBaselineDetailDto queryBaselineDetailDto = new QueryBaselineDetailDto();
        queryBaselineDetailDto.setErrorCode("0");
        // For a null or empty page the total is set to 0 and the totalNum argument is ignored;
        // data stays unset.
        if (baselineDetailList == null || baselineDetailList.isEmpty()) {
            queryBaselineDetailDto.setTotalNum(0L);
        } else {
            queryBaselineDetailDto.setData(new ArrayList<>(256));
            for (BaselineDetail baselineDetail : baselineDetailList) {
                queryBaselineDetailDto.getData().add(convertToBaselineDetail(baselineDetail, baselineHashList));
            }
            queryBaselineDetailDto.setTotalNum(totalNum);
        }
        return queryBaselineDetailDto;
    }

    /**
     * convert BaselineFile entity to BaselineDto
     *
     * @param baselineFile baselineFile entity
     * @return BaselineDto
     */
    private BaselineDto convertToBaseline(BaselineFile baselineFile) {
        BaselineDto baselineDto = new BaselineDto();
        // Copies the properties whose names match; the import time is then replaced by the
        // formatted string from DateFormat.
        BeanUtils.copyProperties(baselineFile, baselineDto);
        baselineDto.setImportTime(DateFormat.format(baselineFile.getImportTime()));
        return baselineDto;
    }

    /**
     * convert BaselineDetail entity to BaselineDetailDto
     *
     * @param baselineDetail   baseline detail entity
     * @param baselineHashList baseline hash list
     * @return BaselineDetailDto
     */
    private BaselineDetailDto convertToBaselineDetail(BaselineDetail baselineDetail,
                                                      List<BaselineHash> baselineHashList) {
        BaselineDetailDto baselineDetailDto = new BaselineDetailDto();
        BeanUtils.copyProperties(baselineDetail, baselineDetailDto);
        // Linear scan for each detail. If several hashes share the id, the last one wins, and with
        // no match the file names stay as copyProperties left them.
        for (BaselineHash baselineHash : baselineHashList) {
            if (baselineHash.getId().equals(baselineDetail.getMid())) {
                baselineDetailDto.setImportFileName(baselineHash.getImportFileName());
                baselineDetailDto.setJsonFileName(baselineHash.getJsonFileName());
            }
        }
        return baselineDetailDto;
    }

    /**
     * query baseline info
     *
     * @param productInfos productInfos
     * @return List<BaselineFile>
     */
    public List<BaselineFile> queryBaselineInfo(Set<String> productInfos) {
        LOGGER.info("query baseline info from DB.");
        List<BaselineFile> baselineFileList = baselineFileDao.findByIdIn(productInfos);
        // All or nothing: any missing id returns an empty list instead of a partial one.
        if (productInfos.size() != baselineFileList.size()) {
            return new ArrayList<>();
        } else {
            return baselineFileList;
        }
    }
}
