/*
 * Describes one service for the certificate module through plain accessors. It holds identity and
 * display text, localized text in a free-form map, integer flags, a parent reference, a label, a
 * SupportCertType and a list of certificate type names. All values are stored and returned as
 * given, and collections are kept by reference rather than copied.
 */
package com.huawei.trustcenter.trustattestationservice.cert.dto;

import java.util.List;
import java.util.Map;

public class ServiceInfo {
  private String serviceId;

  private String serviceName;

  private String desc;

  /**
   * The values are typed Object, so readers must cast each entry themselves.
   */
  private Map<String, Object> i18n;

  /**
   * This flag and the other int flags below are primitives, so they default to 0 when never set.
   * Nothing here restricts them to particular values.
   */
  private int isReportAlarm;

  private SupportCertType spCertType;

  private String parent;

  private int visible;

  private int isMultiTenant;

  private String label;

  /**
   * These are plain strings, not CertType constants, so no names are checked.
   */
  private List<String> certificateTypes;

  public void setServiceId(String serviceId) {
    this.serviceId = serviceId;
  }

  public void setServiceName(String serviceName) {
    this.serviceName = serviceName;
  }

  public void setDesc(String desc) {
    this.desc = desc;
  }

  public void setI18n(Map<String, Object> i18n) {
    this.i18n = i18n;
  }

  public void setIsReportAlarm(int isReportAlarm) {
    this.isReportAlarm = isReportAlarm;
  }

  public void setSpCertType(SupportCertType spCertType) {
    this.spCertType = spCertType;
  }

  public void setParent(String parent) {
    this.parent = parent;
  }

  public void setVisible(int visible) {
    this.visible = visible;
  }

  public void setIsMultiTenant(int isMultiTenant) {
    this.isMultiTenant = isMultiTenant;
  }

  public void setLabel(String label) {
    this.label = label;
  }

  public void setCertificateTypes(List<String> certificateTypes) {
    this.certificateTypes = certificateTypes;
  }

  public String getServiceId() {
    return serviceId;
  }

  public String getServiceName() {
    return serviceName;
  }

  public String getDesc() {
    return desc;
  }

  public Map<String, Object> getI18n() {
    return i18n;
  }

  public int getIsReportAlarm() {
    return isReportAlarm;
  }

  public SupportCertType getSpCertType() {
    return spCertType;
  }

  public String getParent() {
    return parent;
  }

  public int getVisible() {
    return visible;
  }

  public int getIsMultiTenant() {
    return isMultiTenant;
  }

  public String getLabel() {
    return label;
  }

  public List<String> getCertificateTypes() {
    return certificateTypes;
  }
}
