/*
 * Marshals a JAXB-annotated object into an XML string, building a new JAXBContext on each call;
 * the output has no XML declaration, and a JAXB failure is logged and yields an empty string.
 */
package com.huawei.trustcenter.trustattestationservice.utils;

import java.io.StringWriter;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBException;
import javax.xml.bind.Marshaller;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 将请求对象转换为NETCONF的XML报文
 */
public class NetConfXmlUtil {

    private static final Logger LOGGER = LoggerFactory.getLogger(NetConfXmlUtil.class);

    private NetConfXmlUtil() {
    }

    /**
     * JAXB注解的对象转换为XML片段
     *
     * @param object 带XmlRootElement注解的对象
     * @return XML字符串，转换失败时为空字符串
     */
    public static <T> String beanToXmlStr(T object) {
        try {
            // A null argument throws NullPointerException at getClass, which the catch below does
            // not handle.
            Marshaller marshaller = JAXBContext.newInstance(object.getClass()).createMarshaller();
            // JAXB_FRAGMENT leaves out the <?xml ...?> header, so the result can be placed inside
            // another document.
            marshaller.setProperty(Marshaller.JAXB_FRAGMENT, Boolean.TRUE);
            StringWriter writer = new StringWriter();
            marshaller.marshal(object, writer);
            return writer.toString();
        } catch (JAXBException e) {
            LOGGER.error("bean to xml failed: {}", e.getMessage());
            return "";
        }
    }
}
