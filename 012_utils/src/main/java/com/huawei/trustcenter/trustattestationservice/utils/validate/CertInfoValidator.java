package com.huawei.trustcenter.trustattestationservice.utils.validate;

import java.util.Arrays;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * CertInfoValidator Class
 * 
 * this class is a util class used to extract the subject details of a x509 cert
 */
public class CertInfoValidator {

    private static final Logger LOGGER = LoggerFactory.getLogger(CertInfoValidator.class);
    
    private static final String COMMON_NAME = "CN=";
    
    private static final String ORGANIZATION = "O=";
    
    private static final String COUNTRY = "C=";
    
    private static final String PROVINCE = "ST=";
    
    private static final String CITY = "L=";
    
    private static final String EMAIL = "E=";
    
    private static final String ORGANIZATIONU = "OU=";
    
    private static final String DOCUMENT = "DC=";
    
    private static final String USERID = "UID=";
    
    private static final String CERT_REGEX = "^[-]{5}BEGIN[\\s]*[\\w\\s]*[-]{5}"
        + "[\\n\\r\\s]*[a-zA-Z\\d/+\\r\\n]*[=]{0,2}[\\n\\r\\s]*[-]{5}END[\\s]*[\\w\\s]*[-]{5}[\\n\\r\\s]*$";
    
    /**
     * get the subject entry starting with the given prefix
     * 
     * @param source comma separated subject
     * @param start start string
     * @return the trimmed entry, or an empty string if none matches
     */
    public static String getSubjectDetail(String source, String start) {
        
        // Entries are trimmed before the prefix test, so in "CN=a, O=b" the entry " O=b" still
        // matches "O=". The prefixes include '=', so "C=" never matches a "CN=" entry. Only the
        // first matching entry is returned.
        List<String> subjects = Arrays.asList(source.split(","));
        for (String  detail : subjects) {
            if (detail.trim().startsWith(start)) {
                return detail.trim();
            }
        }
        return "";
    }
    
    /**
     * build the subject from the known entries in a fixed order
     * 
     * @param source comma separated subject
     * @return the known entries joined by ", "
     */
    public static String getSubjectMathch(String source) {
        
        StringBuffer result = new StringBuffer();
        // A missing entry adds an empty string, which leaves runs of spaces between the entries
        // that are present.
        result.append(getSubjectDetail(source, COMMON_NAME)).append("  " + getSubjectDetail(source, ORGANIZATION))
            .append("  " + getSubjectDetail(source, COUNTRY)).append("  " + getSubjectDetail(source, PROVINCE))
            .append("  " + getSubjectDetail(source, CITY)).append("  " + getSubjectDetail(source, EMAIL))
            .append("  " + getSubjectDetail(source, ORGANIZATIONU)).append("  " + getSubjectDetail(source, DOCUMENT))
            .append("  " + getSubjectDetail(source, USERID));
        // Trimming drops leading and trailing gaps, then each run of two or more spaces becomes ",
        // ". "O=b, CN=a" gives "CN=a, O=b".
        return result.toString().trim().replaceAll("  {1,}", ", ");
    }
}
