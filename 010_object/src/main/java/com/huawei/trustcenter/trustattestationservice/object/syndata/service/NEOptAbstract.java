/*
 * Base for operations that apply a batch of network-element records to storage, such as sync or
 * delete. Subclasses implement operateData and report which operation they handle through
 * getOperateType. The base supplies the injected DAOs, a converter from a NetElementData to a
 * fresh ObjectInfo, and a helper that collects element IDs. The converter fills in the version
 * strings before it resolves the PCR component name, because that lookup reads the patch and
 * module versions from the same ObjectInfo.
 */
package com.huawei.trustcenter.trustattestationservice.object.syndata.service;

import com.huawei.trustcenter.trustattestationservice.mq.dto.data.NetElementData;
import com.huawei.trustcenter.trustattestationservice.mq.dto.data.OptTypeEnum;
import com.huawei.trustcenter.trustattestationservice.object.dao.BoardInfoDao;
import com.huawei.trustcenter.trustattestationservice.object.dao.HistoryReportInfoDao;
import com.huawei.trustcenter.trustattestationservice.object.dao.ObjectInfoDao;
import com.huawei.trustcenter.trustattestationservice.object.dao.ReportInfoDao;
import com.huawei.trustcenter.trustattestationservice.object.model.ObjectInfo;
import com.huawei.trustcenter.trustattestationservice.pcrcom.model.PcrComInfo;
import com.huawei.trustcenter.trustattestationservice.utils.constant.ObjectType;
import com.huawei.trustcenter.trustattestationservice.utils.constant.TrustType;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.stream.Collectors;

import org.springframework.beans.BeanUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.util.CollectionUtils;

/**
 * 网元数据操作类（同步、删除）
 */
public abstract class NEOptAbstract {
    @Autowired
    protected ObjectInfoDao objectInfoDao;

    @Autowired
    protected BoardInfoDao boardInfoDao;

    @Autowired
    protected ReportInfoDao reportInfoDao;

    @Autowired
    protected PcrNameInterface pcrNameInterface;

    @Autowired
    protected HistoryReportInfoDao historyReportInfoDao;

    public abstract int operateData(List<NetElementData> dataInfo, ObjectType objectType);

    public abstract OptTypeEnum getOperateType();

    /**
     * 网元转ObjectInfo类
     *
     * @param data               网元
     * @param objectType         对象类型
     * @param pcrComInfoList     pcr软件信息
     * @return ObjectInfo对象信息
     */
    public ObjectInfo netElementToObjectInfo(NetElementData data, ObjectType objectType,
            List<PcrComInfo> pcrComInfoList) {
        ObjectInfo objectInfo = new ObjectInfo();
        // Matching properties are copied first, so every explicit setter below overrides whatever
        // the copy put there.
        BeanUtils.copyProperties(data, objectInfo);
        objectInfo.setObjectType(objectType);
        objectInfo.setObjectId(data.getNeId());
        // The attest time is the conversion moment in epoch milliseconds, not a value taken from
        // the incoming data.
        objectInfo.setAttestTime(new Date().getTime());
        objectInfo.setCreateTime(data.getCreateTime());
        // The numeric IP is fixed at 0, and the readable address is carried in ipAddress instead.
        objectInfo.setIp(0L);
        objectInfo.setIpAddress(data.getNeIp());
        objectInfo.setAttestationEnable(true);
        // A new object starts as not attested and in the OTHERABNORMAL trust state with error code
        // RA-05001, until a later attestation changes them.
        objectInfo.setAttestStatus(false);
        objectInfo.setTrustStatus(TrustType.OTHERABNORMAL);
        objectInfo.setErrorCode("RA-05001");
        objectInfo.setProductVersion(listToString(data.getProductVersionList()));
        objectInfo.setPatchVersion(listToString(data.getPatchVersionList()));
        objectInfo.setModuleVersion(listToString(data.getModuleVersionList()));
        objectInfo.setHistoryPatchVersion(listToString(data.getHistoryPatchVersionList()));
        objectInfo.setHistoryModuleVersion(listToString(data.getHistoryModuleVersionList()));
        // This must come after setPatchVersion and setModuleVersion. The lookup picks an entry
        // with or without patch based on whether either string is non-empty.
        objectInfo.setPcrComName(pcrNameInterface.getPcrNameByObjectType(objectInfo, pcrComInfoList));
        return objectInfo;
    }

    /**
     * 获取NeId集合
     *
     * @param dataInfo 网元数据
     * @return neid集合
     */
    protected List<String> getNeIdList(List<NetElementData> dataInfo) {
        // A null or empty batch gives a new empty list instead of failing in the stream.
        if (CollectionUtils.isEmpty(dataInfo)) {
            return new ArrayList<>();
        }
        return dataInfo.stream().map(NetElementData::getNeId).collect(Collectors.toList());
    }

    /**
     * Joins the entries with commas and no trailing comma, so ["V1","V2"] becomes "V1,V2". A null
     * or empty list gives "".
     */
    private String listToString(List<String> strList) {
        if (strList == null || strList.isEmpty()) {
            return "";
        }
        StringBuilder stringBuilder = new StringBuilder();
        for (String str : strList) {
            stringBuilder.append(str);
            stringBuilder.append(",");
        }
        // The final comma is cut off by taking the substring up to length minus 1.
        return stringBuilder.toString().substring(0, stringBuilder.length() - 1);
    }

}
