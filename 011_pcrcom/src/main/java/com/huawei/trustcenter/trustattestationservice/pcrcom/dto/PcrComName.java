/*
 * Holds one row from the name queries: an id plus the two names pcrComEnName and pcrComZhName.
 * getPcrNamesWithPcrSource reads both names into its combined list, and the setters allow each
 * value to be replaced after construction.
 */
package com.huawei.trustcenter.trustattestationservice.pcrcom.dto;

public class PcrComName {
    private Long id;
    private String pcrComEnName;
    private String pcrComZhName;

    public PcrComName(Long id, String pcrComEnName, String pcrComZhName) {
        this.id = id;
        this.pcrComEnName = pcrComEnName;
        this.pcrComZhName = pcrComZhName;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getPcrComEnName() {
        return pcrComEnName;
    }

    public void setPcrComEnName(String pcrComEnName) {
        this.pcrComEnName = pcrComEnName;
    }

    public String getPcrComZhName() {
        return pcrComZhName;
    }

    public void setPcrComZhName(String pcrComZhName) {
        this.pcrComZhName = pcrComZhName;
    }
}
