/*
 * Forwards PCR combination operations from the website to the trust attestation service over REST:
 * listing, adding, updating, deleting, and checking whether a combination is in use. Add and
 * update first run pcrComValidator and then validateObjectType. Only if both pass is the DTO
 * serialized to JSON and posted; a validation failure returns a result carrying just the error
 * code. Every remote call parses the reply with JsonTool and, on ServiceException, logs it and
 * returns the freshly built DTO instead of throwing. All URLs are built from one shared context
 * path.
 */
package com.huawei.cloudsop.trustwebsite.dependsvc;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.bsp.roa.util.restclient.RestfulParametes;
import com.huawei.cloudsop.trustwebsite.model.OperatePcrComDto;
import com.huawei.cloudsop.trustwebsite.model.PcrComDetailDto;
import com.huawei.cloudsop.trustwebsite.model.PcrComDto;
import com.huawei.cloudsop.trustwebsite.model.PcrComResultDto;
import com.huawei.cloudsop.trustwebsite.model.QueryPcrComDto;
import com.huawei.cloudsop.trustwebsite.model.UsedPcrCom;
import com.huawei.cloudsop.trustwebsite.utils.JsonTool;
import com.huawei.cloudsop.trustwebsite.utils.NmsTypeTool;
import com.huawei.cloudsop.trustwebsite.utils.RestUtil;
import com.huawei.cloudsop.trustwebsite.utils.exception.ValidatorException;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Component;
import org.springframework.web.bind.annotation.RequestMethod;

@Component
public class PcrComManagerSvcImpl {
    private static final Logger LOGGER = LoggerFactory.getLogger(PcrComManagerSvcImpl.class);

    /**
     * These bounds on the number of detail entries in one combination are inclusive, so a list of
     * 1 to 24 entries passes the size check.
     */
    private static final int MIN_PCR_INFO = 1;

    private static final int MAX_PCR_INFO = 24;

    /**
     * These are error keys thrown inside ValidatorException by the validators below; add and
     * update copy the exception's error code into the returned result.
     */
    private static final String PCRINFO_ARRAY_LENGTH_INVALID = "pcrinfo.array.length.invalid";

    private static final String PCRINFO_INDEX_REPEAT = "pcrinfo.index.repeat";

    private static final String PCRINFO_ALL_EMPTY = "pcrinfo.cannot.empty";

    private static final String DEVICE_TYPE_INVALID = "device.type.invalid";

    private static final String PCR_MEASURE_INVALID = "pcr.measureIndex.invalid";

    /**
     * This field is not final, yet the URL constants below copy its value once during class
     * initialisation, so reassigning it later would not change them.
     */
    private static String HOST_INTEGRITY_CONTEXT_PATH = "/rest/trustattestationservice/v1";

    private static final String PCR_INFO_MANGE_URL = HOST_INTEGRITY_CONTEXT_PATH + "/pcr";

    /**
     * locLau is sent twice: in the parameter map and appended unchanged to the URL query string.
     * Only the parse step is guarded, so a parse failure gives the caller the empty QueryPcrComDto
     * created below.
     */
    public QueryPcrComDto queryPcrCombinations(String locLau) {
        LOGGER.info("start get pcr combination list");
        RestfulParametes params = new RestfulParametes();
        Map<String, String> urlMap = new HashMap<String, String>(1);
        urlMap.put("locLau", locLau);
        params.setParamMap(urlMap);
        LOGGER.info("queryPcrCombinations,locLau: {}", locLau);

        String url = PCR_INFO_MANGE_URL + "/pcr-combination" + "?locLau=" + locLau;
        String response = RestUtil.dispatchUrl(RequestMethod.GET, url, params, "queryPcrCombinations");
        QueryPcrComDto queryPcrComDto = new QueryPcrComDto();
        try {
            queryPcrComDto = JsonTool.getInstance().stringToObject(response, QueryPcrComDto.class);
        } catch (ServiceException e) {
            LOGGER.error("err:{}", e.getMessage());
        }
        return queryPcrComDto;
    }

    /**
     * Validation runs before any network call, so a DTO that fails either check never reaches the
     * service.
     */
    public PcrComResultDto addPcrCombinationInfo(PcrComDto pcrComDto) {
        LOGGER.info("enter add pcr combination info");

        PcrComResultDto pcrComResultDto = new PcrComResultDto();
        try {
            // Order matters here: list size, per-entry and duplicate checks come first, so a list
            // error is reported even when the object type is also wrong.
            pcrComValidator(pcrComDto);
            validateObjectType(pcrComDto);
        } catch (ValidatorException e) {
            pcrComResultDto.setErrorCode(e.getErrorCode());
            return pcrComResultDto;
        }
        RestfulParametes params = new RestfulParametes();
        String url = PCR_INFO_MANGE_URL + "/operate-pcr-combination";
        try {
            // Serialization and dispatch share one try, so a ServiceException from either step
            // leaves the caller with the result object built above.
            params.setRawData(JsonTool.getInstance().objectToString(pcrComDto));
            String response = RestUtil.dispatchUrl(RequestMethod.POST, url, params, "addPcrCombinationInfo");
            pcrComResultDto = JsonTool.getInstance().stringToObject(response, PcrComResultDto.class);
        } catch (ServiceException e) {
            LOGGER.error("err:{}", e.getMessage());
        }
        return pcrComResultDto;
    }

    /**
     * Compares the ordinal of the current NMS type with the requested object type. Ordinal 0
     * accepts only 3, 1 accepts only 1, and 2 accepts only 0; any other ordinal accepts every
     * object type. Because the ordinal is used, reordering the enum's constants would change which
     * pairing applies. The NMS type is queried again on each call.
     */
    private void validateObjectType(PcrComDto pcrComDto) throws ValidatorException {
        int objectType = pcrComDto.getObjectType();
        int nmsTypeDto = NmsTypeTool.queryNmsType().getNmsType().ordinal();
        // 每种网管类型只允许对应的对象类型
        if (nmsTypeDto == 0 && objectType != 3) {
            throw new ValidatorException(DEVICE_TYPE_INVALID);
        }
        if (nmsTypeDto == 1 && objectType != 1) {
            throw new ValidatorException(DEVICE_TYPE_INVALID);
        }
        if (nmsTypeDto == 2 && objectType != 0) {
            throw new ValidatorException(DEVICE_TYPE_INVALID);
        }
    }

    /**
     * Posts to the same operate-pcr-combination endpoint as add and runs identical validation;
     * only the log text and the dispatch label differ.
     */
    public PcrComResultDto updatePcrCombinationInfo(PcrComDto pcrComDto) {
        LOGGER.info("enter update pcr combination info");
        PcrComResultDto pcrComResult = new PcrComResultDto();
        try {
            pcrComValidator(pcrComDto);
            validateObjectType(pcrComDto);
        } catch (ValidatorException e) {
            pcrComResult.setErrorCode(e.getErrorCode());
            return pcrComResult;
        }

        RestfulParametes params = new RestfulParametes();
        String url = PCR_INFO_MANGE_URL + "/operate-pcr-combination";
        try {
            params.setRawData(JsonTool.getInstance().objectToString(pcrComDto));
            String response = RestUtil.dispatchUrl(RequestMethod.POST, url, params, "updatePcrCombinationInfo");
            pcrComResult = JsonTool.getInstance().stringToObject(response, PcrComResultDto.class);
        } catch (ServiceException e) {
            LOGGER.error("update pcr combination info err:{}", e.getMessage());
        }
        return pcrComResult;
    }

    /**
     * There is no local validation here; the DTO is posted straight to the delete endpoint.
     */
    public PcrComResultDto deletePcrCombinationInfo(OperatePcrComDto operatePcrComDto) {
        LOGGER.info("enter delete pcr combination info");

        RestfulParametes params = new RestfulParametes();
        String url = PCR_INFO_MANGE_URL + "/delete-pcr-combination";
        PcrComResultDto pcrComResultDto = new PcrComResultDto();
        try {
            params.setRawData(JsonTool.getInstance().objectToString(operatePcrComDto));
            String response = RestUtil.dispatchUrl(RequestMethod.POST, url, params, "deletePcrCombinationInfo");
            pcrComResultDto = JsonTool.getInstance().stringToObject(response, PcrComResultDto.class);
        } catch (ServiceException e) {
            LOGGER.error("delete pcr combination info err:{}", e.getMessage());
        }
        return pcrComResultDto;
    }

    /**
 * 检查所选PCR组合是否被使用
     */
    public UsedPcrCom getUsedPcrCom(OperatePcrComDto operatePcrComDto) {
        LOGGER.info("check in use pcr com");
        RestfulParametes params = new RestfulParametes();
        String url = PCR_INFO_MANGE_URL + "/used-pcr-combination";
        // This empty object is returned unchanged if serialization or parsing raises
        // ServiceException.
        UsedPcrCom usedPcrCom = new UsedPcrCom();
        try {
            params.setRawData(JsonTool.getInstance().objectToString(operatePcrComDto));
            String response = RestUtil.dispatchUrl(RequestMethod.POST, url, params, "getUsedPcrCom");
            usedPcrCom = JsonTool.getInstance().stringToObject(response, UsedPcrCom.class);
        } catch (ServiceException e) {
            LOGGER.error("check in use pcr com err:{}", e.getMessage());
        }
        return usedPcrCom;
    }

    /**
     * Throws on the first rule broken, checked in this order. First, the list is null or outside 1
     * to 24 entries. Then, for each entry, a null index or measure index (para.illegal) or a wrong
     * index and measure pairing. Then all descriptions are empty. Last, indexes are duplicated.
     */
    public void pcrComValidator(PcrComDto pcrComDto) throws ValidatorException {
        int count = 0;
        if (pcrComDto.getPcrComDetails() == null || pcrComDto.getPcrComDetails().size() > MAX_PCR_INFO
                || pcrComDto.getPcrComDetails().size() < MIN_PCR_INFO) {
            LOGGER.error(PCRINFO_ARRAY_LENGTH_INVALID);
            throw new ValidatorException(PCRINFO_ARRAY_LENGTH_INVALID);
        }
        List<PcrComDetailDto> pcrComDetailDtoList = pcrComDto.getPcrComDetails();
        Set<Integer> indexSet = new HashSet<Integer>();
        for (PcrComDetailDto pcrComDetailDto : pcrComDetailDtoList) {
            // The index goes into the set before its null check; a null index then ends validation
            // a few lines later with para.illegal.
            indexSet.add(pcrComDetailDto.getPcrIndex());
            // isEmpty treats both null and an empty string as empty, while a description made only
            // of spaces still counts as filled in.
            if (StringUtils.isEmpty(pcrComDetailDto.getPcrDesc())) {
                count++;
            }
            if (pcrComDetailDto.getPcrIndex() == null || pcrComDetailDto.getMeasureIndex() == null) {
                throw new ValidatorException("para.illegal");
            } else {
                // PCR 10 的度量索引须为1，其余须为0
                boolean validMatch = (pcrComDetailDto.getPcrIndex() == 10 && pcrComDetailDto.getMeasureIndex() == 1)
                        || (pcrComDetailDto.getPcrIndex() != 10 && pcrComDetailDto.getMeasureIndex() == 0);
                // For example, index 10 with measure 1, or index 3 with measure 0, passes; index
                // 10 with measure 0, or index 3 with measure 1, throws pcr.measureIndex.invalid.
                if (!validMatch) {
                    throw new ValidatorException(PCR_MEASURE_INVALID);
                }
            }
        }
        // This fires when every description in the list is empty.
        if (count == pcrComDetailDtoList.size()) {
            throw new ValidatorException(PCRINFO_ALL_EMPTY);
        }
        // Duplicates show up as a set smaller than the list: indexes 0, 10, 0 give a set of size 2
        // against a list of 3, so this check throws pcrinfo.index.repeat. It runs after the
        // all-empty check, so when both apply the empty-description error is reported.
        if (pcrComDetailDtoList.size() != indexSet.size()) {
            LOGGER.error(PCRINFO_INDEX_REPEAT);
            throw new ValidatorException(PCRINFO_INDEX_REPEAT);
        }
    }
}
