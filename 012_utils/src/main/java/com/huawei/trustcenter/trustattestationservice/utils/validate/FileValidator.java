package com.huawei.trustcenter.trustattestationservice.utils.validate;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class FileValidator {

    private static final Logger LOGGER = LoggerFactory.getLogger(FileValidator.class);
    
    private static final long MAX_FILE_SIZE = 10 * 1024 * 1024;
    
    private static final int MIN_FILE_LENGTH = 5;
    
    private static final int MAX_FILE_LENGTH = 255;
    
    /**
     * The name must not start with a space and may hold letters, digits, '_', '-', '.' and spaces,
     * from 1 to 255 characters.
     */
    private static final String FILE_NAME_REGEX = "^(?!\\u0020)[a-zA-Z0-9\\_\\-\\.\\u0020]{1,255}$";
    
    // No one should be able to instantiate your class.
    private FileValidator() {
    }
    
    /**
     * validate the filename str.
     * @param fileName file name
     * @param fileExtension file extension
     * @return true if validate success, else false
     **/
    public static boolean checkFilename(String fileName, String fileExtension) {
        
        Pattern pattern = Pattern.compile(FILE_NAME_REGEX);
        // The ending must match fileExtension, ignoring case; then its length is cut from the end.
        if (!fileName.regionMatches(true, fileName.length() - fileExtension.length(), fileExtension, 0,
            fileExtension.length())) {
            return false;
        }
        // "report.pem" with ".pem" checks "report". If the name is no longer than the extension,
        // the empty string is tested and fails the 1-to-255 rule.
        int endIndex = fileName.length() > fileExtension.length() ? fileName.length() - fileExtension.length() : 0;
        Matcher matcher = pattern.matcher(fileName.substring(0, endIndex));
        return matcher.matches();
    }
}
