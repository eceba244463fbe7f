/*
 * Routes certificate verification to one of three strategy objects, chosen by the request's AK
 * type. The strategies are built once in the static block, and every call shares them.
 */
package com.huawei.trustcenter.trustattestationservice.object.service;

import com.huawei.trustcenter.trustattestationservice.object.dto.CertVerifyDto;
import com.huawei.trustcenter.trustattestationservice.object.service.impl.EKStrategy;
import com.huawei.trustcenter.trustattestationservice.object.service.impl.IAKStrategy;
import com.huawei.trustcenter.trustattestationservice.object.service.impl.LAKStrategy;
import com.huawei.trustcenter.trustattestationservice.utils.constant.AkType;

import java.util.HashMap;
import java.util.Map;

public class AKContext {

    private static final Map<AkType, AKVerifyStrategy> AK_VERIFY_STRATEGY_MAP =
            new HashMap<>();

    static {
        AK_VERIFY_STRATEGY_MAP.put(AkType.IAK, new IAKStrategy());
        AK_VERIFY_STRATEGY_MAP.put(AkType.LAK, new LAKStrategy());
        AK_VERIFY_STRATEGY_MAP.put(AkType.EK, new EKStrategy());
    }

    /**
     * The AK type must be IAK, LAK or EK. Any other value, including null, finds no map entry, and
     * the chained call then throws NullPointerException.
     */
    public static String verifyCert(CertVerifyDto certVerifyDto) {
        return AK_VERIFY_STRATEGY_MAP.get(certVerifyDto.getAkType())
                .verifyCert(certVerifyDto);
    }
}
