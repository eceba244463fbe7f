/*
 * Calls the trust attestation service's object endpoints under
 * /rest/trustattestationservice/v1/objects. These calls search boards and objects, read object
 * details and the next auto-sync time, update trust policies in bulk and start a manual data sync.
 * Methods that take a request DTO send it as JSON raw data through RestUtil.dispatchUrl, and every
 * method parses the reply into a result DTO. When a ServiceException is caught, only its message
 * is logged and the freshly constructed DTO is returned, with no error code set. No mutable state
 * is shared, so the methods can be called in any order.
 */
package com.huawei.cloudsop.trustwebsite.dependsvc;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.bsp.roa.util.restclient.RestfulParametes;
import com.huawei.cloudsop.trustwebsite.dto.QueryObjectDto;
import com.huawei.cloudsop.trustwebsite.model.AutoSyncTimeDto;
import com.huawei.cloudsop.trustwebsite.model.BoardSearchDto;
import com.huawei.cloudsop.trustwebsite.model.ObjectDetailSearchDto;
import com.huawei.cloudsop.trustwebsite.model.ObjectSearchDto;
import com.huawei.cloudsop.trustwebsite.model.OperateObjectResultDto;
import com.huawei.cloudsop.trustwebsite.model.QueryBoardDto;
import com.huawei.cloudsop.trustwebsite.model.RequestErrorDto;
import com.huawei.cloudsop.trustwebsite.model.SynchronizeDataDto;
import com.huawei.cloudsop.trustwebsite.model.UpdateTrustPolicyDto;
import com.huawei.cloudsop.trustwebsite.utils.JsonTool;
import com.huawei.cloudsop.trustwebsite.utils.RestUtil;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Component;
import org.springframework.web.bind.annotation.RequestMethod;

/**
 * 功能描述： REST请求资产服务
 */

@Component
public class ObjectManagerSvcImpl {
    private static final Logger LOGGER = LoggerFactory.getLogger(
            ObjectManagerSvcImpl.class);

    /**
     * Root path that OBJECT_MANAGE_URL, and through it every URL built in this class, starts from.
     */
    private static String HOST_INTEGRITY_CONTEXT_PATH = "/rest/trustattestationservice/v1";

    private static final String OBJECT_MANAGE_URL =
            HOST_INTEGRITY_CONTEXT_PATH + "/objects";

    public QueryBoardDto searchBoards(BoardSearchDto boardSearchDto) {
        LOGGER.debug("start query Boards");
        // The id is appended without encoding; objectInfoId 42 gives
        // /rest/trustattestationservice/v1/objects/boards?objectInfoId=42, and a null id becomes
        // the text "null". A null boardSearchDto throws here, before the try.
        String url = OBJECT_MANAGE_URL + "/boards?objectInfoId=" + boardSearchDto.getObjectInfoId();
        RestfulParametes params = new RestfulParametes();
        QueryBoardDto queryBoardDto = new QueryBoardDto();
        try {
            // Besides the query parameter, the whole DTO is also attached as JSON raw data to this
            // GET.
            params.setRawData(JsonTool.getInstance().objectToString(boardSearchDto));
            String response = RestUtil.dispatchUrl(RequestMethod.GET, url, params, "searchBoards");
            queryBoardDto = JsonTool.getInstance().stringToObject(response, QueryBoardDto.class);
        } catch (ServiceException e) {
            // The caller gets the empty QueryBoardDto from before the try.
            LOGGER.error("err:{}",e.getMessage());
        }
        return queryBoardDto;
    }
    /**
     * 功能描述:根据ID查询对象信息
     *
     * @param objectDetailSearchDto
     * @return
     */
    public QueryObjectDto searchObjectDetailByPost(ObjectDetailSearchDto objectDetailSearchDto) {
        LOGGER.debug("start query Object Detail");
        // Detail lookups go to /rest/trustattestationservice/v1/objects/detail with the id
        // criteria in the JSON body.
        String url = OBJECT_MANAGE_URL + "/detail";
        RestfulParametes params = new RestfulParametes();
        QueryObjectDto queryObjectDto = new QueryObjectDto();
        try {
            params.setRawData(JsonTool.getInstance().objectToString(objectDetailSearchDto));
            String response = RestUtil.dispatchUrl(RequestMethod.POST, url, params, "searchObjectDetailByPost");
            queryObjectDto = JsonTool.getInstance().stringToObject(response, QueryObjectDto.class);
        } catch (ServiceException e) {
            // On failure the caller receives the unfilled QueryObjectDto.
            LOGGER.error("query Object Detail err:{}",e.getMessage());
        }
        return queryObjectDto;
    }
    /**
     * 功能描述:根据条件查询对象信息
     *
     * @param objectSearchDto
     * @return
     */
    public QueryObjectDto searchObjectsByPost(ObjectSearchDto objectSearchDto) {
        LOGGER.debug("start query Objects");
        RestfulParametes params = new RestfulParametes();
        // Searches share QueryObjectDto with detail lookups but use the /search path.
        String url = OBJECT_MANAGE_URL + "/search";
        QueryObjectDto queryObjectDto = new QueryObjectDto();
        try {
            params.setRawData(JsonTool.getInstance().objectToString(objectSearchDto));
            String response = RestUtil.dispatchUrl(RequestMethod.POST, url, params, "searchObjectsByPost");
            queryObjectDto = JsonTool.getInstance().stringToObject(response, QueryObjectDto.class);
        } catch (ServiceException e) {
            LOGGER.error("query Objects err:{}",e.getMessage());
        }
        return queryObjectDto;
    }

    /**
     * 功能描述:获取下次自动同步时间
     *
     * @return
     */
    public AutoSyncTimeDto queryAutoSyncTime() {
        LOGGER.info("start query next auto sync time");
        String url = OBJECT_MANAGE_URL + "/sync-time";
        // This call sits outside the try, so anything it throws reaches the caller; only parsing
        // the reply is guarded below.
        String response = RestUtil.dispatchUrl(RequestMethod.GET, url, null, "queryAutoSyncTime");
        // Returned unfilled if the reply cannot be parsed.
        AutoSyncTimeDto autoSyncTimeDto =  new AutoSyncTimeDto();
        try {
            autoSyncTimeDto = JsonTool.getInstance().stringToObject(response,AutoSyncTimeDto.class);
        } catch (ServiceException e) {
            LOGGER.error("sync time error:{}",e.getMessage());
        }
        return autoSyncTimeDto;
    }

    /**
     * 功能描述:批量修改信任策略
     *
     * @param updateTrustPolicyDto
     * @return
     */
    public OperateObjectResultDto updateTrustPolicy(UpdateTrustPolicyDto updateTrustPolicyDto) {
        LOGGER.debug("start update trust policy");
        String url = OBJECT_MANAGE_URL + "/update";
        RestfulParametes params = new RestfulParametes();
        // Fallback returned as is if the update call or its parsing fails.
        OperateObjectResultDto operateObjectResultDto =  new OperateObjectResultDto();
        try {
            params.setRawData(JsonTool.getInstance().objectToString(updateTrustPolicyDto));
            String response = RestUtil.dispatchUrl(RequestMethod.POST, url, params, "updateTrustPolicy");
             operateObjectResultDto = JsonTool.getInstance().stringToObject(response,OperateObjectResultDto.class);
        } catch (ServiceException e) {
            LOGGER.error("update trust policy error:{}",e.getMessage());
        }
        return operateObjectResultDto;
    }

    /**
     * 功能描述:手动同步数据
     *
     * @param synchronizeDataDto
     * @return
     */
    public RequestErrorDto synchronizeData(SynchronizeDataDto synchronizeDataDto) {
        String url = OBJECT_MANAGE_URL + "/sync-data";
        RestfulParametes params = new RestfulParametes();
        // Unlike the write calls in BaselineManagerSvcImpl, no error code is set on failure, so
        // the caller gets this empty RequestErrorDto.
        RequestErrorDto requestErrorDto = new RequestErrorDto();
        try {
            params.setRawData(JsonTool.getInstance().objectToString(synchronizeDataDto));
            String response = RestUtil.dispatchUrl(RequestMethod.POST, url, params, "synchronizeData");
            requestErrorDto = JsonTool.getInstance().stringToObject(response, RequestErrorDto.class);
        } catch (ServiceException e) {
            LOGGER.error("query Objects err:{}",e.getMessage());
        }
        return requestErrorDto;
    }
}
