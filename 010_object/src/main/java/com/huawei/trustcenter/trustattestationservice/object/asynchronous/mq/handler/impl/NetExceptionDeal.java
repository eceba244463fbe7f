/*
 * Recovers from a failed network or node sync. It parses the failed request's payload back into
 * sync data, releases locks, marks affected devices abnormal and writes a minor audit log. For a
 * SPECIFIC scope, each listed device is unlocked and then passed to the attestation exception path
 * with an abnormal state for both trust values. For any other scope, only the sync lock is
 * released. The audit operation key depends on whether the message type is sync_net.
 */
package com.huawei.trustcenter.trustattestationservice.object.asynchronous.mq.handler.impl;

import com.google.gson.Gson;
import com.huawei.cloudsop.sys.util.i18n.MessageUtil;
import com.huawei.trustcenter.trustattestationservice.mq.dto.data.ScopeTypeEnum;
import com.huawei.trustcenter.trustattestationservice.mq.dto.data.SynDataDto;
import com.huawei.trustcenter.trustattestationservice.object.asynchronous.mq.handler.DealExceptionInterface;
import com.huawei.trustcenter.trustattestationservice.object.asynchronous.service.AttestStartService;
import com.huawei.trustcenter.trustattestationservice.object.dto.ExceptionDto;
import com.huawei.trustcenter.trustattestationservice.object.service.ServiceStatusService;
import com.huawei.trustcenter.trustattestationservice.utils.ApplicationContextProvider;
import com.huawei.trustcenter.trustattestationservice.utils.SystemLogUtil;
import com.huawei.trustcenter.trustattestationservice.utils.constant.TrustType;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class NetExceptionDeal implements DealExceptionInterface {
    private static final Logger LOGGER = LoggerFactory.getLogger(NetExceptionDeal.class);

    @Override
    public void dealException(ExceptionDto exceptionDto) {
        // The payload JSON supplies the scope type and device list needed to decide which locks to
        // release.
        SynDataDto synDataDto = new Gson().fromJson(exceptionDto.getPayload(), SynDataDto.class);
        LOGGER.info("msg:{}", exceptionDto.getErrCode());
        ServiceStatusService serviceStatusService = ApplicationContextProvider.getBean("serviceStatusService",
            ServiceStatusService.class);
        if (synDataDto.getScopeType() == ScopeTypeEnum.SPECIFIC) {
            AttestStartService attestStartService = ApplicationContextProvider.getBean("attestStartService",
                AttestStartService.class);
            List<String> neIdList = synDataDto.getNeIdList();

            // attest unlock
            serviceStatusService.unLockDevice(neIdList);

            for (String neId : neIdList) {
                // processErrorCode
                attestStartService.attestProcessException(neId, "failed.to.return.data", TrustType.OTHERABNORMAL,
                    TrustType.OTHERABNORMAL);
            }
        }

        // syn lock unlock
        serviceStatusService.unLockSync();
        // Any message type other than sync_net, including null, is logged under the node result
        // key.
        String operate = "sync_net".equals(exceptionDto.getMsgType()) ? "ams.syn.net.operate" : "ams.syn.node.result";
        SystemLogUtil.addMinorAuditLog(operate, exceptionDto.getErrCode(),
                MessageUtil.getMessage(exceptionDto.getErrCode()));
    }
}
