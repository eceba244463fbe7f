/*
 * Calls the trust attestation service's baseline endpoints over REST. Each public method
 * serializes its request DTO to JSON, POSTs it through RestUtil.dispatchUrl to a fixed path under
 * /rest/trustattestationservice/v1/baseline, and then either parses the reply into a result DTO or
 * returns the raw reply text. The class shares only static path constants and the logger between
 * methods, so the calls need no particular order. Failures are logged, not thrown: the search
 * methods return an empty DTO or an empty string, and the delete, create and update methods return
 * a DTO whose error code is "sys.internal.err".
 */
package com.huawei.cloudsop.trustwebsite.dependsvc;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.bsp.roa.util.restclient.RestfulParametes;
import com.huawei.cloudsop.trustwebsite.dto.QueryBaselineFileDto;
import com.huawei.cloudsop.trustwebsite.dto.UpdateShotResponse;
import com.huawei.cloudsop.trustwebsite.model.BaselineDetailSearchDto;
import com.huawei.cloudsop.trustwebsite.model.BaselineSearchDto;
import com.huawei.cloudsop.trustwebsite.model.DelBaselineDto;
import com.huawei.cloudsop.trustwebsite.model.NodeIdDto;
import com.huawei.cloudsop.trustwebsite.model.NodeSearchDto;
import com.huawei.cloudsop.trustwebsite.model.ObjectIdDto;
import com.huawei.cloudsop.trustwebsite.model.OperateBaselineResultDto;
import com.huawei.cloudsop.trustwebsite.model.QueryBaselineDetailDto;
import com.huawei.cloudsop.trustwebsite.model.RequestErrorDto;
import com.huawei.cloudsop.trustwebsite.model.SnapshotObjectDto;
import com.huawei.cloudsop.trustwebsite.model.SnapshotSearchDto;
import com.huawei.cloudsop.trustwebsite.model.UpdateSnapshotValueDto;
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
public class BaselineManagerSvcImpl {
    private static final Logger LOGGER = LoggerFactory.getLogger(
            BaselineManagerSvcImpl.class);

    /**
     * Common context path; every endpoint constant below is built by appending segments to it
     * through BASELINE_MANAGE_URL.
     */
    private static String HOST_INTEGRITY_CONTEXT_PATH = "/rest/trustattestationservice/v1";

    private static final String BASELINE_MANAGE_URL =
            HOST_INTEGRITY_CONTEXT_PATH + "/baseline";

    /**
     * For example, this resolves to
     * /rest/trustattestationservice/v1/baseline/search-baseline-files; the other constants follow
     * the same pattern with their own last segment.
     */
    private static final String SEARCH_BASELINE_FILE =
            BASELINE_MANAGE_URL + "/search-baseline-files";

    private static final String DELETE_BASELINE_FILE =
            BASELINE_MANAGE_URL + "/delete-baseline-files";

    private static final String SEARCH_BASELINE_DETAIL =
            BASELINE_MANAGE_URL + "/search-baseline-detail-page";

    private static final String SEARCH_SNAPSHOT_OBJECTS =
            BASELINE_MANAGE_URL + "/search-snapshot-objects";

    private static final String SEARCH_SNAPSHOT_NODES =
            BASELINE_MANAGE_URL + "/search-snapshot-nodes";

    private static final String SEARCH_SNAPSHOTS =
            BASELINE_MANAGE_URL + "/search-snapshots";

    private static final String CREATE_OBJECT_SNAPSHOTS =
            BASELINE_MANAGE_URL + "/create-object-snapshots";


    private static final String CREATE_NODE_SNAPSHOTS =
            BASELINE_MANAGE_URL + "/create-node-snapshots";

    private static final String UPDATE_SNAPSHOT_VALUE =
            BASELINE_MANAGE_URL + "/update-snapshot-value";


    /**
     * 功能描述:根据条件查询基线信息
     *
     * @param baselineSearchDto
     * @return
     */

    public QueryBaselineFileDto searchBaselineFileByPost(BaselineSearchDto baselineSearchDto) {
        String url = SEARCH_BASELINE_FILE;
        RestfulParametes params = new RestfulParametes();
        // Created before the try so that a failure in serialization, dispatch or parsing still
        // returns this unfilled DTO rather than nothing.
        QueryBaselineFileDto queryBaselineFileDto = new QueryBaselineFileDto();
        try {
            // The whole search DTO goes as the JSON request body; this endpoint takes no URL
            // parameters.
            params.setRawData(JsonTool.getInstance().objectToString(baselineSearchDto));
            String response = RestUtil.dispatchUrl(RequestMethod.POST, url, params, "searchBaselineFileByPost");
            queryBaselineFileDto = JsonTool.getInstance().stringToObject(response, QueryBaselineFileDto.class);
        } catch (Exception e) {
            // Any Exception is swallowed here, not only ServiceException, so the caller cannot
            // tell a failed call from an empty result except by the DTO's unset fields.
            LOGGER.error("err:{}", e);
        }
        return queryBaselineFileDto;
    }

    /**
     * 功能描述:删除基线信息
     *
     * @param delBaselineDto
     * @return
     */

    public OperateBaselineResultDto deleteBaselineFile(DelBaselineDto delBaselineDto) {
        String url = DELETE_BASELINE_FILE;
        RestfulParametes params = new RestfulParametes();
        // Kept as the fallback result; it is replaced only if the reply parses successfully.
        OperateBaselineResultDto operateBaselineResultDto = new OperateBaselineResultDto();
        try {
            params.setRawData(JsonTool.getInstance().objectToString(delBaselineDto));
            String response = RestUtil.dispatchUrl(RequestMethod.POST, url, params, "deleteBaselineFile");
            operateBaselineResultDto = JsonTool.getInstance().stringToObject(response, OperateBaselineResultDto.class);

        } catch (Exception e) {
            LOGGER.error("err:{}", e);
            // The assignment in the try completes only after parsing succeeds, so on failure this
            // error code is written to the empty DTO created above, and the caller gets that DTO.
            operateBaselineResultDto.setErrorCode("sys.internal.err");
        }
        return operateBaselineResultDto;
    }


    /**
     * 功能描述:查询baseline detail
     *
     * @param baselineSearchDto
     * @return
     */

    public QueryBaselineDetailDto searchBaselineDetailByPost(BaselineDetailSearchDto baselineSearchDto) {
        String url = SEARCH_BASELINE_DETAIL;
        RestfulParametes params = new RestfulParametes();
        // Same pattern as searchBaselineFileByPost: an unfilled DTO is returned if anything in the
        // try throws.
        QueryBaselineDetailDto queryBaselineDetailDto = new QueryBaselineDetailDto();
        try {
            params.setRawData(JsonTool.getInstance().objectToString(baselineSearchDto));
            String response = RestUtil.dispatchUrl(RequestMethod.POST, url, params, "searchBaselineDetailByPost");
            queryBaselineDetailDto = JsonTool.getInstance().stringToObject(response, QueryBaselineDetailDto.class);
        } catch (Exception e) {
            LOGGER.error("err:{}", e);
        }
        return queryBaselineDetailDto;
    }

    /**
     * Returns the service's reply body without parsing it, so the caller must interpret the JSON;
     * when ServiceException is caught the initial empty string is returned instead.
     */
    public String searchSnapshotNodes(NodeSearchDto nodeSearchDto) {
        String url = SEARCH_SNAPSHOT_NODES;

        // The empty string is the result whenever the dispatch does not complete.
        String response = "";
        try {
            RestfulParametes params = new RestfulParametes();
            params.setRawData(JsonTool.getInstance().objectToString(nodeSearchDto));
            response = RestUtil.dispatchUrl(RequestMethod.POST, url, params, "searchSnapshotNodes");
        } catch (ServiceException e) {
            LOGGER.error("err:{}", e);
        }

        return response;
    }

    /**
     * POSTs the snapshot object query as JSON to the search-snapshot-objects endpoint and returns
     * the raw reply, or an empty string after a caught ServiceException.
     */
    public String searchSnapshotObjects(SnapshotObjectDto snapshotObjectDto) {
        String url = SEARCH_SNAPSHOT_OBJECTS;
        String response = "";
        try {
            RestfulParametes params = new RestfulParametes();
            params.setRawData(JsonTool.getInstance().objectToString(snapshotObjectDto));
            response = RestUtil.dispatchUrl(RequestMethod.POST, url, params, "searchSnapshotNodes");
        } catch (ServiceException e) {
            LOGGER.error("err:{}", e);
        }
        return response;
    }

    /**
     * POSTs the snapshot query as JSON to the search-snapshots endpoint and returns the raw reply
     * text, or an empty string after a caught ServiceException.
     */
    public String searchSnapshot(SnapshotSearchDto snapshotSearchDto) {
        String url = SEARCH_SNAPSHOTS;

        String response = "";
        try {
            RestfulParametes params = new RestfulParametes();
            params.setRawData(JsonTool.getInstance().objectToString(snapshotSearchDto));
            response = RestUtil.dispatchUrl(RequestMethod.POST, url, params, "searchSnapshots");
        } catch (ServiceException e) {
            LOGGER.error("err:{}", e);
        }

        return response;
    }


    /**
     * POSTs the node ids as JSON to the create-node-snapshots endpoint and returns the service's
     * reply parsed into a RequestErrorDto.
     */
    public RequestErrorDto createNodeSnapshots(NodeIdDto nodeIdDto) {
        String url = CREATE_NODE_SNAPSHOTS;
        // Gets an internal error code when the request or the parse throws ServiceException;
        // otherwise the parsed response carries the service's error code.
        RequestErrorDto requestErrorDto = new RequestErrorDto();
        try {
            RestfulParametes params = new RestfulParametes();
            params.setRawData(JsonTool.getInstance().objectToString(nodeIdDto));
            String response = RestUtil.dispatchUrl(RequestMethod.POST, url, params, "searchSnapshots");
            requestErrorDto = JsonTool.getInstance().stringToObject(response, RequestErrorDto.class);
        } catch (ServiceException e) {
            LOGGER.error("err:{}", e);
            requestErrorDto.setErrorCode("sys.internal.err");
        }

        return requestErrorDto;
    }

    /**
     * POSTs the object ids as JSON to the create-object-snapshots endpoint and returns the reply
     * parsed into a RequestErrorDto.
     */
    public RequestErrorDto createObjectSnapshots(ObjectIdDto objectIdDto) {
        String url = CREATE_OBJECT_SNAPSHOTS;
        // Failure behaves as in createNodeSnapshots: the RequestErrorDto gets an internal error code.
        RequestErrorDto requestErrorDto = new RequestErrorDto();
        try {
            RestfulParametes params = new RestfulParametes();
            params.setRawData(JsonTool.getInstance().objectToString(objectIdDto));
            String response = RestUtil.dispatchUrl(RequestMethod.POST, url, params, "searchSnapshots");
            requestErrorDto = JsonTool.getInstance().stringToObject(response, RequestErrorDto.class);
        } catch (ServiceException e) {
            LOGGER.error("err:{}", e);
            requestErrorDto.setErrorCode("sys.internal.err");
        }
        return requestErrorDto;
    }

    /**
     * POSTs the new snapshot value as JSON to the update-snapshot-value endpoint and returns the
     * reply parsed into an UpdateShotResponse.
     */
    public UpdateShotResponse updateSnapshotValue(UpdateSnapshotValueDto updateSnapshotValueDto) {
        String url = UPDATE_SNAPSHOT_VALUE;
        // On ServiceException the UpdateShotResponse is returned with an internal error code
        // filled in here.
        UpdateShotResponse requestErrorDto = new UpdateShotResponse();
        try {
            RestfulParametes params = new RestfulParametes();
            params.setRawData(JsonTool.getInstance().objectToString(updateSnapshotValueDto));
            String response = RestUtil.dispatchUrl(RequestMethod.POST, url, params, "searchSnapshots");
            requestErrorDto = JsonTool.getInstance().stringToObject(response, UpdateShotResponse.class);
        } catch (ServiceException e) {
            LOGGER.error("err:{}", e);
            requestErrorDto.setErrorCode("sys.internal.err");
        }
        return requestErrorDto;
    }
}
