/*
 * Boolean validators for names, product versions, operation types and IPv4 addresses, built on
 * length limits and regexes run through rexMatches. Empty or null input fails everywhere except
 * where checkProduct is allowed an empty value.
 */
package com.huawei.cloudsop.trustcontrolservice.util;

import com.huawei.cloudsop.trustcontrolservice.dto.data.OptTypeEnum;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.lang3.StringUtils;

public class ValidatorUtil  {
    /**
     * Rejects any string containing ? : < > * / \ | or a double quote. Because "." does not match
     * line terminators, a string containing a newline also fails.
     */
    public static final String OBJECT_REX = "^((?![?:<>*/\\\\|\"]).)+$";

    /**
     * Rejects any run of two or more consecutive spaces, so "a  b" fails.
     */
    public static final String SPACES = "^((?! {2,}).)+$";

    public static final String TAR_NAME_REX = "^[A-Za-z0-9\\-\\_\\.\\u0020\\/]*\\.tar\\.gz$";

    /**
     * The value must not start with a space, underscore or hyphen and must end with a letter or
     * digit, so "V1 R2" passes while "_V1" and "V1-" fail.
     */
    public static final String PRODUCT_REX = "^(?!\\u0020)(?!_)(?!-)[A-Za-z0-9\\-\\_\\u0020]*[A-Za-z0-9]$";

    public static final String IP_REX = "^(1\\d{2}|2[0-4]\\d|25[0-5]|[1-9]\\d|[1-9])\\." +
            "(1\\d{2}|2[0-4]\\d|25[0-5]|[1-9]\\d|\\d)\\." +
            "(1\\d{2}|2[0-4]\\d|25[0-5]|[1-9]\\d|\\d)\\." +
            "(1\\d{2}|2[0-4]\\d|25[0-5]|[1-9]\\d|\\d)$";

    public static final int LENGTH_32 = 32;
    public static final int LENGTH_64 = 64;
    public static final int LENGTH_255 = 255;

    /**
     * Compiles the pattern on every call; empty or null input returns false before any matching.
     */
    public static boolean rexMatches(String rex, CharSequence input) {
        if (StringUtils.isEmpty(input)) {
            return false;
        }
        Pattern pat = Pattern.compile(rex);
        Matcher mat = pat.matcher(input);
        return mat.matches();
    }

    public static boolean checkObjectName(String string) {
        if (StringUtils.isEmpty(string)) {
            return false;
        }
        if(string.length()>LENGTH_64){
            return false;
        }
        return rexMatches(SPACES, string) && rexMatches(OBJECT_REX, string);
    }

    public static boolean check(String string, int length) {
        if (StringUtils.isEmpty(string)) {
            return false;
        }
        if(string.length()>length){
            return false;
        }
        return true;
    }

    /**
     * When isNull is true, an empty or null value counts as valid; otherwise it fails.
     */
    public static boolean checkProduct(String string,boolean isNull) {
        if (isNull && StringUtils.isEmpty(string)) {
            return true;
        }
        if (StringUtils.isEmpty(string)) {
            return false;
        }
        if(string.length()>LENGTH_255){
            return false;
        }

        return rexMatches(PRODUCT_REX, string);
    }

    /**
     * A null list passes, but an empty element fails because each element is checked with isNull
     * false.
     */
    public static boolean checkProductList(List<String> list) {
        if(list!=null){
            for(String version:list){
                if(!checkProduct(version,false)){
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Uses an exact, case-sensitive match against the toString of ADD, MODIFY and DELETE; null
     * returns false.
     */
    public static boolean checkOperation(String operation) {
        if(OptTypeEnum.ADD.toString().equals(operation)){
            return true;
        }
        if(OptTypeEnum.MODIFY.toString().equals(operation)){
            return true;
        }
        if(OptTypeEnum.DELETE.toString().equals(operation)){
            return true;
        }
        return false;
    }

    public static boolean checkIp(String ipAddress) {
        if (StringUtils.isEmpty(ipAddress)) {
            return false;
        }
        return rexMatches(IP_REX, ipAddress);
    }
}
