/*
 * Adds a pcrComName to the inherited RequestErrorDto fields and defines equality and hashing on
 * that name alone.
 */
package com.huawei.trustcenter.trustattestationservice.pcrcom.dto;

import com.huawei.trustcenter.trustattestationservice.utils.entity.RequestErrorDto;

public class PcrComResultDto extends RequestErrorDto {
    private String pcrComName;

    public String getPcrComName() {
        return pcrComName;
    }

    public void setPcrComName(String pcrComName) {
        this.pcrComName = pcrComName;
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (!(o instanceof PcrComResultDto)) {
            return false;
        }
        PcrComResultDto other = (PcrComResultDto) o;
        // canEqual lets a subclass that overrides it refuse equality, which keeps equals symmetric
        // when one side is a subclass.
        if (!other.canEqual(this)) {
            return false;
        }
        Object thisPcrComName = this.getPcrComName();
        Object otherPcrComName = other.getPcrComName();
        // Two null names count as equal.
        if (thisPcrComName == null ? otherPcrComName != null : !thisPcrComName.equals(otherPcrComName)) {
            return false;
        }
        return true;
    }

    protected boolean canEqual(Object other) {
        return other instanceof PcrComResultDto;
    }

    @Override
    public int hashCode() {
        final int PRIME = 59;
        int result = 1;
        Object pcrComName = this.getPcrComName();
        // A null name gives 1 * 59 + 43 = 102; otherwise the result is 59 plus the name's hash
        // code, so equal names always give equal hashes.
        result = result * PRIME + (pcrComName == null ? 43 : pcrComName.hashCode());
        return result;
    }
}
