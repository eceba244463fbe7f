/*
 * Flattens a BoardInfo into the node row of a snapshot listing: board id and name become node id
 * and name, and the attest time is turned into text. Lombok's @Data supplies the accessors.
 */
package com.huawei.trustcenter.trustattestationservice.object.dto;

import com.huawei.trustcenter.trustattestationservice.object.model.BoardInfo;
import com.huawei.trustcenter.trustattestationservice.utils.DateFormat;

import lombok.Data;

@Data
public class SnapshotNodeRes {
    private String id;

    private String nodeId;

    private String nodeName;

    private String pcrComName;

    private String updateBaselineError;

    private String updateBaselineTime;

    public SnapshotNodeRes(BoardInfo bi) {
        this.id = bi.getId();
        this.nodeId = bi.getBoardId();
        this.nodeName = bi.getBoardName();
        this.pcrComName = bi.getPcrComName();
        this.updateBaselineError = bi.getUpdateBaselineError();
        // A null attest time becomes the placeholder "-" and is never passed to DateFormat.format,
        // so a node that has no attest time still shows a value.
        this.updateBaselineTime = bi.getAttestTime() == null ? "-" : DateFormat.format(bi.getAttestTime());
    }
}
