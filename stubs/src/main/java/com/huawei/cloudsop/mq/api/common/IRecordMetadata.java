/*
 * Stand-in for the platform message queue: metadata of a sent record.
 */
package com.huawei.cloudsop.mq.api.common;

public interface IRecordMetadata {
}
