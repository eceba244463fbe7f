/*
 * Acts as a thin REST client for the portal's reporting and object views on the trust attestation
 * service: overview statistics, object search, report detail, attestation history and on-demand
 * verification. Each method builds a URL from the shared context path and, where there is a query
 * DTO, serializes it into the request body. It then dispatches through RestUtil and parses the
 * JSON reply with JsonTool. A ServiceException is logged, and the caller receives the newly
 * constructed DTO rather than an exception. No state is shared beyond the URL constants.
 */
package com.huawei.cloudsop.trustwebsite.dependsvc;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.bsp.roa.util.restclient.RestfulParametes;
import com.huawei.cloudsop.trustwebsite.dto.AttestationLogDto;
import com.huawei.cloudsop.trustwebsite.dto.QueryObjectDto;
import com.huawei.cloudsop.trustwebsite.dto.QueryReportDto;
import com.huawei.cloudsop.trustwebsite.dto.StatisticsDto;
import com.huawei.cloudsop.trustwebsite.model.AttestReportDto;
import com.huawei.cloudsop.trustwebsite.model.DelObjectsDto;
import com.huawei.cloudsop.trustwebsite.model.ObjectSearchDto;
import com.huawei.cloudsop.trustwebsite.model.ReportDetailSearchDto;
import com.huawei.cloudsop.trustwebsite.model.ReportHistorySearchDto;
import com.huawei.cloudsop.trustwebsite.utils.JsonTool;
import com.huawei.cloudsop.trustwebsite.utils.RestUtil;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Component;
import org.springframework.web.bind.annotation.RequestMethod;

@Component
public class PortalManagerSvcImpl {
    private static final Logger LOGGER = LoggerFactory.getLogger(PortalManagerSvcImpl.class);

    /**
     * This field is not final, but the two URL constants below copy its value during class
     * initialisation, so later reassignment would not reach them.
     */
    private static String HOST_INTEGRITY_CONTEXT_PATH = "/rest/trustattestationservice/v1";

    private static final String STATISTICS_OVERVIEW = HOST_INTEGRITY_CONTEXT_PATH + "/report/overview";

    private static final String OBJECT_MANAGE_URL = HOST_INTEGRITY_CONTEXT_PATH + "/objects";

    public StatisticsDto getStatistics() {
        LOGGER.debug("start get statistics");
        String url = STATISTICS_OVERVIEW;
        // This is a GET with no parameters. Only parsing sits inside the try, so anything
        // dispatchUrl throws reaches the caller.
        String response = RestUtil.dispatchUrl(RequestMethod.GET, url, null, "getStatistics");
        StatisticsDto statisticsDto = new StatisticsDto();
        try {
            statisticsDto = JsonTool.getInstance().stringToObject(response, StatisticsDto.class);
        } catch (ServiceException e) {
            LOGGER.error("err:{}", e.getMessage());
        }
        return statisticsDto;
    }

    public QueryObjectDto searchObjectsByPost(ObjectSearchDto objectSearchDto) {
        LOGGER.debug("start query Objects");
        String url = OBJECT_MANAGE_URL + "/search";
        RestfulParametes params = new RestfulParametes();
        QueryObjectDto queryObjectDto = new QueryObjectDto();
        try {
            params.setRawData(JsonTool.getInstance().objectToString(objectSearchDto));
            String response = RestUtil.dispatchUrl(RequestMethod.POST, url, params, "searchObjectsByPost");
            queryObjectDto = JsonTool.getInstance().stringToObject(response, QueryObjectDto.class);
        } catch (ServiceException e) {
            LOGGER.error("query report Objects err:{}", e.getMessage());
        }
        return queryObjectDto;
    }

    public QueryReportDto searchReportDetail(ReportDetailSearchDto reportDetailSearchDto) {
        LOGGER.debug("start query Report Detail");
        // deviceId travels in the query string, while the whole search DTO is also set as the raw
        // body of this GET request.
        String url = HOST_INTEGRITY_CONTEXT_PATH + "/report/detail"
                + "?deviceId=" + reportDetailSearchDto.getDeviceId();
        RestfulParametes params = new RestfulParametes();
        QueryReportDto queryReportDto = new QueryReportDto();
        try {
            params.setRawData(JsonTool.getInstance().objectToString(reportDetailSearchDto));
            String response = RestUtil.dispatchUrl(RequestMethod.GET, url, params, "searchReportDetail");
            queryReportDto = JsonTool.getInstance().stringToObject(response, QueryReportDto.class);
        } catch (ServiceException e) {
            LOGGER.error("query Report Detail err:{}", e.getMessage());
        }
        return queryReportDto;
    }

    /**
     * The search condition goes in the POST body; the reply is parsed into the history log DTO.
     */
    public AttestationLogDto getAttestationLog(ReportHistorySearchDto queryCondition) {
        LOGGER.info("start get attestation log");
        String url = HOST_INTEGRITY_CONTEXT_PATH + "/report/history";
        RestfulParametes params = new RestfulParametes();
        AttestationLogDto attestationLogDto = new AttestationLogDto();
        try {
            params.setRawData(JsonTool.getInstance().objectToString(queryCondition));
            String response = RestUtil.dispatchUrl(RequestMethod.POST, url, params, "getAttestationLog");
            attestationLogDto = JsonTool.getInstance().stringToObject(response, AttestationLogDto.class);
        } catch (ServiceException e) {
            LOGGER.error("get attestation log err:{}", e.getMessage());
        }
        return attestationLogDto;
    }

    /**
     * Posts the DelObjectsDto as the body of the report verification request and returns the
     * service's AttestReportDto.
     */
    public AttestReportDto attestationReport(DelObjectsDto delObjectsDto) {
        LOGGER.info("start get attestation Report");
        AttestReportDto attestReportDto = new AttestReportDto();
        String url = HOST_INTEGRITY_CONTEXT_PATH + "/report/verificate";
        RestfulParametes params = new RestfulParametes();
        try {
            params.setRawData(JsonTool.getInstance().objectToString(delObjectsDto));
            String response = RestUtil.dispatchUrl(RequestMethod.POST, url, params, "attestationReport");
            attestReportDto = JsonTool.getInstance().stringToObject(response, AttestReportDto.class);
        } catch (ServiceException e) {
            LOGGER.error("get attestation Report err:{}", e.getMessage());
        }
        return attestReportDto;
    }
}
