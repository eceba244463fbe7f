package com.huawei.cloudsop.trustwebsite.utils.validate;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class FileValidator {
    private static final Logger LOGGER = LoggerFactory.getLogger(FileValidator.class);
    /**
     * 1 to 255 letters, digits, spaces, underscores or hyphens, and no leading space.
     */
    private static final String FILE_NAME_REGEX = "^(?!\\u0020)[a-zA-Z0-9 _-]{1,255}$";

    private FileValidator() {
    }

    /**
     * The filename without its extension cannot contain special characters. Only letters, numbers, spaces,
     * underscores and hyphens are allowed, and it must not start with a space.
     *
     * @param fileName
     * @param fileExtension
     * @return boolean
     **/
    public static boolean checkFilename(String fileName, String fileExtension) {
        if (fileName != null && fileExtension != null) {
            Pattern pattern = Pattern.compile(FILE_NAME_REGEX);
            int endIndex = 0;
            // The extension is cut off by length alone, so it must include the dot. "a.txt" with
            // ".txt" leaves "a"; with "txt" it leaves "a.", which fails. A name no longer than the
            // extension leaves "" and fails.
            if (fileName.length() > fileExtension.length()) {
                endIndex = fileName.length() - fileExtension.length();
            }
            Matcher matcher = pattern.matcher(fileName.substring(0, endIndex));
            if (matcher.matches()) {
                return true;
            }
        }
        return false;
    }
}
