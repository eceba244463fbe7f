/*
 * Exposes object search, detail, synchronization, trust-policy and auto-sync-time endpoints. Each
 * resolves the current user from the HTTP context, delegates to the object info service and
 * serializes the result to JSON. DateFormat.init is given the servlet request before the service
 * call in the three methods that use it, so it must stay ahead of the delegation. Only
 * searchObjects validates its DTO here; the others pass their input straight through.
 */
package com.huawei.cloudsop.trustattestationservice.impl;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.bsp.roa.common.HttpContext;
import com.huawei.cloudsop.trustattestationservice.delegate.ObjectManagerDelegate;
import com.huawei.cloudsop.trustattestationservice.model.ObjectSearchDto;
import com.huawei.cloudsop.trustattestationservice.model.ReportQueryDto;
import com.huawei.cloudsop.trustattestationservice.model.SynchronizeDataDto;
import com.huawei.cloudsop.trustattestationservice.model.UpdateTrustPolicyDto;
import com.huawei.trustcenter.trustattestationservice.object.service.ObjectInfoService;
import com.huawei.trustcenter.trustattestationservice.object.util.CheckParameters;
import com.huawei.trustcenter.trustattestationservice.object.util.HttpContextUtil;
import com.huawei.trustcenter.trustattestationservice.utils.DateFormat;
import com.huawei.trustcenter.trustattestationservice.utils.JsonTool;
import com.huawei.trustcenter.trustattestationservice.utils.entity.RequestErrorDto;
import com.huawei.trustcenter.trustattestationservice.utils.exception.ValidatorException;

import java.text.ParseException;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**object manager implement
 */
@Component
public class ObjectManagerDelegateImpl implements ObjectManagerDelegate {

    private static final Logger LOGGER = LoggerFactory.getLogger(ObjectManagerDelegateImpl.class);

    @Autowired private ObjectInfoService objectInfoService;

    @Override
    public String searchBoard(HttpContext httpContext, Long id) throws ServiceException {
        // Serializes the boards found for the given id, passing along the caller's user from the
        // context.
        String result = JsonTool
                .getInstance()
                .objectToString(objectInfoService.searchBoards(id, HttpContextUtil.getCurrentUser(httpContext)));
        return result;
    }

    @Override
    public String searchObjectDetail(HttpContext httpContext, ReportQueryDto reportQueryDto)
            throws ServiceException {
        DateFormat.init(httpContext.getHttpServletRequest());
        // Returns the service's string as is, without passing it through JsonTool.
        return objectInfoService.searchObjectDetail(reportQueryDto, HttpContextUtil.getCurrentUser(httpContext));
    }

    @Override
    public String searchObjects(HttpContext httpContext, ObjectSearchDto objectSearchDto) throws ServiceException {
        DateFormat.init(httpContext.getHttpServletRequest());
        try {
            // The name filter is optional: an empty or null name skips the format check, while a
            // non-empty one must pass it.
            if (!StringUtils.isEmpty(objectSearchDto.getObjectName())) {
                CheckParameters.checkObjectName(objectSearchDto.getObjectName(), "device.name.format.invalid");
            }
            // The update-time range, the attest-time range and the paging values are all checked
            // before the search. The first failing check stops the query.
            CheckParameters.checkStartAndEndTime(
                    objectSearchDto.getStartUpdateTime(),
                    objectSearchDto.getEndUpdateTime(),
                    "update.time.format.invalid");
            CheckParameters.checkStartTimeAndEndTime(
                    objectSearchDto.getStartAttestTime(),
                    objectSearchDto.getEndAttestTime(),
                    "update.time.format.invalid");
            CheckParameters.checkPageSizeAndPageIndex(objectSearchDto.getPageSize(), objectSearchDto.getPageIndex());
            String result =
                    JsonTool.getInstance()
                            .objectToString(
                                    objectInfoService.searchObject(
                                            objectSearchDto, HttpContextUtil.getCurrentUser(httpContext)));
            return result;

        } catch (ParseException e) {
            throw new ServiceException();
        } catch (ValidatorException e) {
            RequestErrorDto requestErrorDto = new RequestErrorDto();
            requestErrorDto.setErrorCode(e.getErrorCode());
            return JsonTool.getInstance().objectToString(requestErrorDto);
        }
    }

    @Override
    public String synchronizeData(HttpContext httpContext, SynchronizeDataDto synchronizeDataDto)
            throws ServiceException {
        // Logs the requested scope before the sync. Unlike search and policy update, the sync call
        // itself is not passed the user.
        LOGGER.info("begin to syn data:{}", synchronizeDataDto.getScope());
        HttpContextUtil.getCurrentUser(httpContext);
        return JsonTool.getInstance().objectToString(objectInfoService.synchronizeData(synchronizeDataDto));
    }

    @Override
    public String updateTrustPolicy(HttpContext httpContext, UpdateTrustPolicyDto updateTrustPolicyDto)
            throws ServiceException {
        LOGGER.info("begin to update trust policy.");
        // The policy update is passed the caller's user together with the DTO, and the service
        // result is serialized.
        return JsonTool.getInstance()
                .objectToString(
                        objectInfoService.updateTrustPolicy(
                                updateTrustPolicyDto, HttpContextUtil.getCurrentUser(httpContext)));
    }

    @Override
    public String queryAutoSyncTime(HttpContext httpContext) throws ServiceException {
        LOGGER.info("begin to query next auto sync time.");
        DateFormat.init(httpContext.getHttpServletRequest());
        HttpContextUtil.getCurrentUser(httpContext);
        // The next sync time comes from the service with no input from the request beyond the date
        // setup above.
        return JsonTool.getInstance().objectToString(objectInfoService.queryAutoSyncTime());
    }
}
