/*
 * Node record whose check accepts every instance without reading any field.
 */
package com.huawei.cloudsop.trustcontrolservice.dto.data.dataimpl;

public class HostData extends NodeData {
    @Override
    public boolean check() {
        return true;
    }
}
