/*
 * Orders PcrComDetail objects by ascending pcrIndex. It is serializable, so sorted collections
 * holding it can be serialized too.
 */
package com.huawei.trustcenter.trustattestationservice.pcrcom.dto;

import com.huawei.trustcenter.trustattestationservice.pcrcom.model.PcrComDetail;

import java.io.Serializable;
import java.util.Comparator;

public class PcrComDetailByIndex implements Comparator<PcrComDetail>, Serializable {
    private static final long serialVersionUID = 433524606781529826L;

    @Override
    public int compare(PcrComDetail pcr1, PcrComDetail pcr2) {
        // Index 3 against 7 returns -4, so index 3 sorts first.
        return pcr1.getPcrIndex() - pcr2.getPcrIndex();
    }
}
