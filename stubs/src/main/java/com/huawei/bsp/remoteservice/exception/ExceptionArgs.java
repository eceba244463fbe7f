/*
 * Stand-in for the platform's exception arguments: the description, reason, detail and advice texts of a
 * ServiceException. Nothing here shows them, so they are not kept.
 */
package com.huawei.bsp.remoteservice.exception;

public class ExceptionArgs {
    public ExceptionArgs(String[] descArgs, String[] reasonArgs, String[] detailArgs, String[] adviceArgs) {
    }
}
