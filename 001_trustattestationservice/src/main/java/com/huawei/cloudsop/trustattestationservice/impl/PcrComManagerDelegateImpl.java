/*
 * Manages PCR combinations by forwarding delete, create-or-modify, list and used-check calls to
 * the PCR info service and returning their results as JSON. Data-access failures, and for
 * create-or-modify also validation failures, become a result object carrying the error code and
 * message rather than being thrown. Create-or-modify first runs pcrValidator, which checks the
 * detail entries and also rewrites them, and only then takes a lock around the service call. The
 * lock is released in a finally block. The validator reads the NMS type from the configure service
 * once per entry.
 */
package com.huawei.cloudsop.trustattestationservice.impl;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.bsp.roa.common.HttpContext;
import com.huawei.cloudsop.trustattestationservice.delegate.PcrComManagerDelegate;
import com.huawei.cloudsop.trustattestationservice.model.OperatePcrComDto;
import com.huawei.cloudsop.trustattestationservice.model.PcrComDetailDto;
import com.huawei.cloudsop.trustattestationservice.model.PcrComDto;
import com.huawei.trustcenter.trustattestationservice.object.service.PcrInfoService;
import com.huawei.trustcenter.trustattestationservice.pcrcom.dto.PcrComResultDto;
import com.huawei.trustcenter.trustattestationservice.pcrcom.dto.QueryPcrComDto;
import com.huawei.trustcenter.trustattestationservice.pcrcom.dto.UsedPcrCom;
import com.huawei.trustcenter.trustattestationservice.utils.ConfigureService;
import com.huawei.trustcenter.trustattestationservice.utils.JsonTool;
import com.huawei.trustcenter.trustattestationservice.utils.Lock;
import com.huawei.trustcenter.trustattestationservice.utils.constant.NmsEnum;
import com.huawei.trustcenter.trustattestationservice.utils.constant.PcrMeasureType;
import com.huawei.trustcenter.trustattestationservice.utils.constant.PcrSourceType;
import com.huawei.trustcenter.trustattestationservice.utils.exception.BaseException;
import com.huawei.trustcenter.trustattestationservice.utils.exception.DataAccessException;
import com.huawei.trustcenter.trustattestationservice.utils.exception.ValidatorException;

import java.util.HashSet;
import java.util.List;
import java.util.Objects;
import java.util.Set;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class PcrComManagerDelegateImpl implements PcrComManagerDelegate {

    private static final Logger LOGGER = LoggerFactory.getLogger(PcrComManagerDelegateImpl.class);

    /**
     * Bounds on the number of PCR detail entries in one combination: 1 to 24 inclusive.
     */
    private static final int MIN_PCR_INFO = 1;
    private static final int MAX_PCR_INFO = 24;

    private static final String PCRINFO_ARRAY_LENGTH_INVALID = "pcrinfo.array.length.invalid";
    private static final String PCRINFO_INDEX_REPEAT = "pcrinfo.index.repeat";
    private static final String PCRINFO_ALL_EMPTY = "pcrinfo.cannot.empty";
    private static final String PCR_MEASURE_INVALID = "pcr.measureIndex.invalid";

    @Autowired
    private PcrInfoService pcrInfoService;

    @Autowired
    private ConfigureService configureService;

    @Override
    public String deletePcrCombinationInfo(HttpContext httpContext, OperatePcrComDto pcrComDto)
            throws ServiceException {
        LOGGER.info("enter delete pcr combination info");
        PcrComResultDto resultDto;
        try {
            resultDto = pcrInfoService.deletePcrCom(pcrComDto);
        } catch (DataAccessException e) {
            LOGGER.error("deletePcrCombinationInfo data access failed.");
            resultDto = new PcrComResultDto();
            resultDto.setErrorCode(e.getErrorCode());
            resultDto.setErrorMessage(e.getMessage());
        }
        return JsonTool.getInstance().objectToString(resultDto);
    }

    @Override
    public String updatePcrCombinationInfo(HttpContext httpContext, PcrComDto pcrComDto)
            throws ServiceException {
        LOGGER.info("enter new or modify pcr combination info");
        PcrComResultDto resultDto;
        Lock lock = new Lock("lockKey");
        try {
            pcrValidator(pcrComDto);
            // The lock is taken only after validation passes, so rejected requests never wait on
            // it; the finally block calls unLock in either case.
            lock.lock();
            resultDto = pcrInfoService.operatePcrCom(pcrComDto);
        } catch (DataAccessException | ValidatorException e) {
            LOGGER.error("updatePcrCombinationInfo data access or validate failed.");
            resultDto = new PcrComResultDto();
            // Both caught types are cast to BaseException to read their shared message and error
            // code.
            resultDto.setErrorMessage(((BaseException) e).getMessage());
            resultDto.setErrorCode(((BaseException) e).getErrorCode());
        } finally {
            lock.unLock();
        }
        return JsonTool.getInstance().objectToString(resultDto);
    }

    @Override
    public String getPcrCombinationList(HttpContext httpContext, String locLau)
            throws ServiceException {
        LOGGER.info("enter query pcr combination list");
        // Only the exact strings "en" and "zh" are passed on. Any other value, including null or
        // "EN", becomes null for the query.
        boolean enOrZh =
                (Objects.equals("en", locLau) || Objects.equals("zh", locLau)) ? true : false;
        QueryPcrComDto queryPcrComDto =
                pcrInfoService.queryPcrCombinations(enOrZh ? locLau : null);
        return JsonTool.getInstance().objectToString(queryPcrComDto);
    }

    @Override
    public String getUsedPcrCom(HttpContext httpContext, OperatePcrComDto pcrComDto)
            throws ServiceException {
        LOGGER.info("query used pcr combination");
        UsedPcrCom usedPcrCom;
        try {
            usedPcrCom = pcrInfoService.checkUsedPcrCom(pcrComDto);
        } catch (DataAccessException e) {
            LOGGER.error("getUsedPcrCom data access failed.");
            usedPcrCom = new UsedPcrCom();
            usedPcrCom.setErrorCode(e.getErrorCode());
            usedPcrCom.setErrorMessage(e.getMessage());
        }
        return JsonTool.getInstance().objectToString(usedPcrCom);
    }

    /**
     * Checks a combination in one pass and normalizes its entries in place. For example, details
     * with indices 7 and 10, measure indexes 0 and 1, and a description on the first entry pass.
     * Indices 7 and 7 would fail the duplicate check after the loop.
     */
    public void pcrValidator(PcrComDto pcrComDto) throws ValidatorException {
        // Counts down from 24 for each entry with a non-empty description. If it is still 24 after
        // the loop, no entry had one and the combination is rejected as empty.
        int count = MAX_PCR_INFO;
        List<PcrComDetailDto> pcrComDetailDtoList = pcrComDto.getPcrComDetails();
        if (pcrComDetailDtoList == null
                || pcrComDetailDtoList.size() > MAX_PCR_INFO
                || pcrComDetailDtoList.size() < MIN_PCR_INFO) {
            LOGGER.error(PCRINFO_ARRAY_LENGTH_INVALID);
            throw new ValidatorException(PCRINFO_ARRAY_LENGTH_INVALID);
        }
        Set<Integer> indexSet = new HashSet<>();
        for (PcrComDetailDto pcrComDetailDto : pcrComDetailDtoList) {
            // Indices are collected here and compared by size after the loop. Three entries with
            // indices 1, 1 and 2 give a set of size 2 and fail as repeated.
            indexSet.add(pcrComDetailDto.getPcrIndex());
            if (!StringUtils.isEmpty(pcrComDetailDto.getPcrDesc())) {
                count--;
            }
            // Each of the four fields must be present; otherwise "para.illegal" is thrown for that
            // entry and later entries are not checked.
            if (pcrComDetailDto.getPcrMeasure() == null) {
                throw new ValidatorException("para.illegal");
            }
            if (pcrComDetailDto.getPcrSource() == null) {
                throw new ValidatorException("para.illegal");
            }
            if (pcrComDetailDto.getPcrIndex() == null) {
                throw new ValidatorException("para.illegal");
            }
            if (pcrComDetailDto.getMeasureIndex() == null) {
                throw new ValidatorException("para.illegal");
            }
            // PCR index 10 must use measure index 1, and every other index must use measure index
            // 0. Index 10 with 0, or index 5 with 1, is rejected.
            boolean validMatch =
                    pcrComDetailDto.getPcrIndex() == 10 && pcrComDetailDto.getMeasureIndex() == 1
                            || pcrComDetailDto.getPcrIndex() != 10 && pcrComDetailDto.getMeasureIndex() == 0;
            if (!validMatch) {
                throw new ValidatorException(PCR_MEASURE_INVALID);
            }
            // Outside MAE_CN, the caller's source and measure are overwritten with the
            // HUAWEI_PUBLISH and FILE ordinals. On MAE_CN the measure is kept, and only a FILE
            // measure forces the HUAWEI_PUBLISH source.
            if (configureService.queryNmsType().getNmsType() != NmsEnum.MAE_CN) {
                pcrComDetailDto.setPcrSource(PcrSourceType.HUAWEI_PUBLISH.ordinal());
                pcrComDetailDto.setPcrMeasure(PcrMeasureType.FILE.ordinal());
            } else {
                if (pcrComDetailDto.getPcrMeasure() == PcrMeasureType.FILE.ordinal()) {
                    pcrComDetailDto.setPcrSource(PcrSourceType.HUAWEI_PUBLISH.ordinal());
                }
            }
        }
        // The empty-description check runs before the duplicate check, so a list that fails both
        // reports only the empty error.
        if (MAX_PCR_INFO == count) {
            throw new ValidatorException(PCRINFO_ALL_EMPTY);
        }
        if (pcrComDetailDtoList.size() != indexSet.size()) {
            LOGGER.error(PCRINFO_INDEX_REPEAT);
            throw new ValidatorException(PCRINFO_INDEX_REPEAT);
        }
    }
}
