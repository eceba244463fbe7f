/*
 * Stand-in for the platform's configuration save logger.
 */
package com.huawei.talc.save;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class FileSave {
    private FileSave() {
    }

    public static final class CbbSaveLogger {
        public static final Logger LOGGER = LoggerFactory.getLogger(FileSave.class);

        private CbbSaveLogger() {
        }
    }
}
