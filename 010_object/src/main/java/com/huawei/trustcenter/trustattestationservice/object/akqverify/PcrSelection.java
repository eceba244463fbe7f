package com.huawei.trustcenter.trustattestationservice.object.akqverify;

/**
 * 描述:PCR选择数组
 */
public class PcrSelection {
    /**
     * 算法编码
     */
    private int hashAlg;

    /**
     * PCR组掩码
     */
    private int size;

    /**
     * <acquire the value of hashAlg>
     *
     * @return 算法编码
     */
    public int getHashAlg() {
        return hashAlg;
    }

    /**
     * <acquire the value of size>
     *
     * @return PCR组掩码
     */
    public int getSize() {
        // Holds the PCR bit mask, not a length: bit n set selects PCR n, and AikQVerify reads bits
        // 0 to 23.
        return size;
    }

    /**
     * <set the size in PcrSelection>
     *
     * @param size PCR组掩码
     */
    public void setSize(int size) {
        this.size = size;
    }

    /**
     * <set the value of hashAlg in PcrSelection>
     *
     * @param hashAlg 算法编码
     */
    public void setHashAlg(int hashAlg) {
        this.hashAlg = hashAlg;
    }
}
