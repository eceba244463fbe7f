/*
 * Helpers for attestation data: whole-string regex matching, checking that a reported PCR index
 * set equals the configured one, and deciding from PCR 10 whether a quote indicates IMA support.
 */
package com.huawei.trustcenter.trustattestationservice.object.util;

import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 公共工具类
 *
 */
public class CommonUtils {
    /** pcr10 */
    private static final String PCR10 = "10";
    /** SHA1全0指纹信息 */
    private static final String SHA1_ZERO = "0000000000000000000000000000000000000000";
    /** SHA256全0指纹信息 */
    private static final String SHA256_ZERO = "0000000000000000000000000000000000000000000000000000000000000000";


    /**
     * 定义正则表达式匹配
     *
     * @param rexp  正则表达式
     * @param input 字符输入
     * @return boolean
     */
    public static boolean rexpMatches(String rexp, CharSequence input) {
        // The pattern is compiled on every call, and matches() requires the whole input to match,
        // not just a substring.
        Pattern pat = Pattern.compile(rexp);
        Matcher mat = pat.matcher(input);
        return mat.matches();
    }

    /**
     * 判断从agent获取到的PCR列表是否与配置PCR一致
     *
     * @param receivedPcrs 获取到的PCR列表
     * @param pcrs 配置的PCR列表
     */
    public static boolean compareConfigPcrs(Set<String> receivedPcrs, List<Integer> pcrs) {
        // Sizes must agree, and each configured index, written as a decimal string, must be
        // present. Received {"0", "10"} with configured [10, 0] gives true; with [0, 7] it gives
        // false.
        if (pcrs.size() != receivedPcrs.size()) {
            return false;
        }
        for (int pcr : pcrs) {
            if (!receivedPcrs.contains(String.valueOf(pcr))) {
                return false;
            }
        }
        return true;
    }

    /**
     * 根据quote中的pcrs，判断是否实现了ima
     *
     * @param pcrMap quote中的PCR值
     */
    public static boolean checkIfSupportIma(Map<String, String> pcrMap) {
        // PCR 10 must be present and must hold neither the 40-character nor the 64-character
        // all-zero constant. A missing entry or a null value gives false.
        for (Map.Entry<String, String> quotePcrEntry : pcrMap.entrySet()) {
            if (PCR10.equals(quotePcrEntry.getKey())) {
                String pcr10Value = quotePcrEntry.getValue();
                if (pcr10Value == null) {
                    return false;
                }
                return !SHA1_ZERO.equals(pcr10Value) && !SHA256_ZERO.equals(pcr10Value);
            }
        }
        return false;
    }
}
