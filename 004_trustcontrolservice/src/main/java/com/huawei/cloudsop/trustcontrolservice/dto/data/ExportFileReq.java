/*
 * Export-file request that inherits all its fields and behaviour from FileInfo, adding none.
 */
package com.huawei.cloudsop.trustcontrolservice.dto.data;

public class ExportFileReq extends FileInfo {
}
