package com.huawei.trustcenter.trustattestationservice.mq.dto.cert;

import com.huawei.trustcenter.trustattestationservice.mq.dto.NodeInfo;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;

/**
 * 证书挑战的单板信息，字段同NodeInfo
 */
@XmlAccessorType(XmlAccessType.FIELD)
public class CertReq extends NodeInfo {
}
