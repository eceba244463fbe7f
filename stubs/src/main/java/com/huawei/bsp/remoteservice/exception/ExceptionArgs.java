/*
 * Stand-in for the platform's exception arguments: the description, reason, detail and advice texts of a
 * ServiceException.
 */
package com.huawei.bsp.remoteservice.exception;

public class ExceptionArgs {
    private final String[] descArgs;

    private final String[] reasonArgs;

    private final String[] detailArgs;

    private final String[] adviceArgs;

    public ExceptionArgs(String[] descArgs, String[] reasonArgs, String[] detailArgs, String[] adviceArgs) {
        this.descArgs = descArgs;
        this.reasonArgs = reasonArgs;
        this.detailArgs = detailArgs;
        this.adviceArgs = adviceArgs;
    }

    public String[] getDescArgs() {
        return descArgs;
    }

    public String[] getReasonArgs() {
        return reasonArgs;
    }

    public String[] getDetailArgs() {
        return detailArgs;
    }

    public String[] getAdviceArgs() {
        return adviceArgs;
    }
}
