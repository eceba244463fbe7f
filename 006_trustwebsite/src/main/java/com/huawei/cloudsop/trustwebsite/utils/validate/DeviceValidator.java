package com.huawei.cloudsop.trustwebsite.utils.validate;

import com.huawei.cloudsop.trustwebsite.utils.exception.ValidatorException;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class DeviceValidator {
    private static final String DEVICE_NAME_FORMAT_INVALID = "device.name.format.invalid";
    /**
     * Verify device name
     *
     * @param deviceName
     * @return void
     **/
    public static void checkDeviceName(String deviceName) throws ValidatorException {
        // device name cannot contain the following characters:? : > < * / \ | " or line feeds, nor two spaces in a row
        String strRegex = "[^?:><*/\\\\|\"\\n]+";
        Pattern pattern = Pattern.compile(strRegex);
        Matcher matcher = pattern.matcher(deviceName);
        // The + rejects an empty name, and a null name throws NullPointerException instead. "a b"
        // passes; "a  b" fails.
        if (!matcher.matches() || deviceName.contains("  ")) {
            throw new ValidatorException(DEVICE_NAME_FORMAT_INVALID);
        }
    }
}
