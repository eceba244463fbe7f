/*
 * Mutable record of one board under attestation. It combines identity and placement (row id, board
 * id, name, slot, physical index, port, TPM name), integrity and identity trust results, hash
 * algorithms, error codes, timing, vendor and BIOS details, and an ObjectInfo. resolverToNodeInfo
 * copies only the identity and placement subset into a new NodeInfo. SnapshotNodeRes reads id,
 * boardId, boardName, pcrComName, updateBaselineError and attestTime from it. Only setTpmName does
 * more than store its argument: it turns empty names into null.
 */
package com.huawei.trustcenter.trustattestationservice.object.model;

import com.huawei.trustcenter.trustattestationservice.mq.dto.NodeInfo;
import com.huawei.trustcenter.trustattestationservice.utils.constant.TrustType;

import org.springframework.util.StringUtils;

public class BoardInfo {
    /**
     * 单板ID
     */
    private String id;
    /**
     * 单板名称
     */
    private String boardName;
    /**
     * Board id, distinct from the row id above; it becomes nodeId in both NodeInfo and
     * SnapshotNodeRes.
     */
    private String boardId;
    /**
     * Free-form slot string, passed to NodeInfo as the node location.
     */
    private String slotNumber;
    //单板物理位置
    private int boardPhysicalIndex = 1;
    /**  证明端口 **/
    private int port;

    /**
     * device ID
     */
    private String tpmName;

    /**
     * 是否启用证明
     */
    private boolean attestationEnable;

    /**
     * 完整性状态
     */
    private TrustType boardTrustStatus;

    /**
     * 身份是否可信
     */
    private TrustType authenticationStatus;

    /**
     * pcr的hash算法
     */
    private String pcrBanks;

    /**
     * ima度量hash算法
     */
    private String imaAlgorithm;

    // 返回的错误码
    private String errorCode;

    // 更新基准值时TPM复位次数
    private int resetCount;

    /**
     * Boxed, unlike createTime, so it can be null; SnapshotNodeRes shows "-" in that case, and
     * other callers must check for null before unboxing.
     */
    private Long attestTime;

    /**
     * 创建时间
     */
    private long createTime;

    /**
     * 升级状态(true代表已升级则不需要走time了)
     */
    private boolean isUpdate;

    /**
     * 节点形态
     */
    private String nodeType;

    /**
     * pcr名字
     */
    private String pcrComName;

    /**
     * bios版本
     */
    private String biosVersion;

    /**
     * bios 厂商
     */
    private String biosVendor;

    /**
     * 节点厂商
     */
    private String nodeVendor;

    /**
     * 对象信息
     */
    private ObjectInfo objectInfo;
    /**
     * 更新基准值错误码
     */
    private String updateBaselineError;

    /**
     * Builds a new NodeInfo on each call from the board id, TPM name, physical index and slot
     * number. Trust status, algorithms, port and vendor data are not carried over. The physical
     * index is 1 unless a setter changed it.
     */
    public NodeInfo resolverToNodeInfo(){
        NodeInfo nodeInfo=new NodeInfo();
        nodeInfo.setNodeId(this.getBoardId());
        nodeInfo.setTpmName(this.getTpmName());
        nodeInfo.setNodePhysicalIndex(boardPhysicalIndex);
        nodeInfo.setNodeLocation(slotNumber);
        return nodeInfo;
    }

    /********************自定义get/set*******************/

    public void setTpmName(String tpmName) {
        // Spring's StringUtils.isEmpty is true for null and for "", so both store null, while a
        // blank such as " " is kept as given. For example, setTpmName("") leaves getTpmName()
        // returning null, so readers need to test only for null.
        if (StringUtils.isEmpty(tpmName)) {
            this.tpmName = null;
        } else {
            this.tpmName = tpmName;
        }
    }

    public String getId() {
        return id;
    }

    public String getBoardName() {
        return boardName;
    }

    public String getBoardId() {
        return boardId;
    }

    public String getSlotNumber() {
        return slotNumber;
    }

    /**
     * Returns 1 for a board whose index was never set, because of the field initialiser.
     */
    public int getBoardPhysicalIndex() {
        return boardPhysicalIndex;
    }

    public int getPort() {
        return port;
    }

    public String getTpmName() {
        return tpmName;
    }

    public boolean isAttestationEnable() {
        return attestationEnable;
    }

    /**
     * Null until set; neither trust field has a default.
     */
    public TrustType getBoardTrustStatus() {
        return boardTrustStatus;
    }

    public TrustType getAuthenticationStatus() {
        return authenticationStatus;
    }

    public String getPcrBanks() {
        return pcrBanks;
    }

    public String getImaAlgorithm() {
        return imaAlgorithm;
    }

    public String getErrorCode() {
        return errorCode;
    }

    public int getResetCount() {
        return resetCount;
    }

    public Long getAttestTime() {
        return attestTime;
    }

    /**
     * Primitive, so an unset create time reads 0 rather than null.
     */
    public long getCreateTime() {
        return createTime;
    }

    /**
     * Named isUpdate, with the setter named setUpdate, so JavaBeans tooling sees a property called
     * update.
     */
    public boolean isUpdate() {
        return isUpdate;
    }

    public String getNodeType() {
        return nodeType;
    }

    public String getPcrComName() {
        return pcrComName;
    }

    public String getBiosVersion() {
        return biosVersion;
    }

    public String getBiosVendor() {
        return biosVendor;
    }

    public String getNodeVendor() {
        return nodeVendor;
    }

    public ObjectInfo getObjectInfo() {
        return objectInfo;
    }

    public String getUpdateBaselineError() {
        return updateBaselineError;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setBoardName(String boardName) {
        this.boardName = boardName;
    }

    public void setBoardId(String boardId) {
        this.boardId = boardId;
    }

    public void setSlotNumber(String slotNumber) {
        this.slotNumber = slotNumber;
    }

    public void setBoardPhysicalIndex(int boardPhysicalIndex) {
        this.boardPhysicalIndex = boardPhysicalIndex;
    }

    public void setPort(int port) {
        this.port = port;
    }

    public void setAttestationEnable(boolean attestationEnable) {
        this.attestationEnable = attestationEnable;
    }

    public void setBoardTrustStatus(TrustType boardTrustStatus) {
        this.boardTrustStatus = boardTrustStatus;
    }

    public void setAuthenticationStatus(TrustType authenticationStatus) {
        this.authenticationStatus = authenticationStatus;
    }

    public void setPcrBanks(String pcrBanks) {
        this.pcrBanks = pcrBanks;
    }

    public void setImaAlgorithm(String imaAlgorithm) {
        this.imaAlgorithm = imaAlgorithm;
    }

    public void setErrorCode(String errorCode) {
        this.errorCode = errorCode;
    }

    public void setResetCount(int resetCount) {
        this.resetCount = resetCount;
    }

    public void setAttestTime(Long attestTime) {
        this.attestTime = attestTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public void setUpdate(boolean isUpdate) {
        this.isUpdate = isUpdate;
    }

    public void setNodeType(String nodeType) {
        this.nodeType = nodeType;
    }

    public void setPcrComName(String pcrComName) {
        this.pcrComName = pcrComName;
    }

    public void setBiosVersion(String biosVersion) {
        this.biosVersion = biosVersion;
    }

    public void setBiosVendor(String biosVendor) {
        this.biosVendor = biosVendor;
    }

    public void setNodeVendor(String nodeVendor) {
        this.nodeVendor = nodeVendor;
    }

    public void setObjectInfo(ObjectInfo objectInfo) {
        this.objectInfo = objectInfo;
    }

    /**
     * Stored as given and copied unchanged into SnapshotNodeRes.
     */
    public void setUpdateBaselineError(String updateBaselineError) {
        this.updateBaselineError = updateBaselineError;
    }
}
