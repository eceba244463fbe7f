/*
 * Payload type tag for MessageInfo bindings; STRING is its only member.
 */
package com.huawei.cloudsop.trustcontrolservice.constant;

public enum RhMsgType {
    STRING;
}
