/*
 * Jackson deserializer that turns a Base64-encoded DER value in JSON into an X509Certificate
 * through CertTool. Every failure is reported as an IOException, so Jackson treats it as a read
 * error.
 */
package com.huawei.trustcenter.trustattestationservice.object.util;

import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.JsonDeserializer;
import com.huawei.trustcenter.trustattestationservice.cert.util.CertTool;

import java.io.IOException;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 自定义反序列化器：将证书的DER Base64转换成证书类型
 *
 */
public class CertificateConvert extends JsonDeserializer<X509Certificate> {
    /** logger */
    private static final Logger LOGGER = LoggerFactory.getLogger(CertificateConvert.class);

    @Override
    public X509Certificate deserialize(JsonParser jsonParser, DeserializationContext deserializationContext)
        throws IOException {
        // getBinaryValue decodes the current JSON string from Base64 into raw bytes.
        byte[] sourceCertificate = jsonParser.getBinaryValue();
        try {
            if (sourceCertificate == null) {
                LOGGER.error("Cannot read certificate, sourceCertificate is null");
                throw new IOException("Cannot read certificate, sourceCertificate is null");
            }
            return CertTool.getInstance().getCertFromByteArray(sourceCertificate);
        } catch (CertificateException e) {
            // The CertificateException from parsing is wrapped with its cause. The IOException
            // thrown above for null input is not a CertificateException, so it passes through this
            // catch unchanged.
            throw new IOException("Cannot read certificate", e);
        }
    }
}
