/*
 * Carries the outcome of attesting one remote object as a mutable holder, filled field by field
 * through setters. It holds PCR selections and PCR value maps, baseline values, per-file and
 * runtime file results, trust and authentication status and a reset count, plus a
 * device-information value of the caller's type T. Getters return the stored maps and lists
 * themselves, so a caller that adds to a returned collection changes this object. Nothing here
 * computes one field from another.
 */
package com.huawei.trustcenter.trustattestationservice.object.dto;

import com.huawei.trustcenter.trustattestationservice.object.model.FileResultInfo;
import com.huawei.trustcenter.trustattestationservice.utils.constant.PcrMeasureType;
import com.huawei.trustcenter.trustattestationservice.utils.constant.TrustType;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * the attestation detail information of a remote object
 *
 */
public class AttestationDetail<T> {
    /**
     * the selected pcr information
     */
    private Map<PcrMeasureType, List<Integer>> selectedPcrs;
    /**
     * whether the remote object supports ima
     */
    private boolean isSupportIma = false;
    /**
     * the remote object baseline information
     */

    private Map<String, String> baselineMap = new HashMap<>();
    /**
     * the remote object attestation information
     */
    private T deviceInfoDto;
    /**
     * the remote object pcr information
     */
    private Map<String, String> pcrMap = new HashMap<>();
    /**
     * deductive pcr by software pcr
     */
    private Map<String, String> deductivePcrMap = new HashMap<>();
    /**
     * pcr status map
     */
    private Map<String, String> pcrStatusMap = new HashMap<>();
    /**
     * the remote object trust status
     */
    private TrustType trustStatus = TrustType.OTHERABNORMAL;
    /**
     * related file list result
     */
    private List<FileResultInfo> fileResultInfoList = new ArrayList<>();
    /**
     * the runtime measurement file results
     */
    private List<FileResultInfo> runtimeSmlInfoList = new ArrayList<>();
    /**
     * the remote object authentication information
     */
    private TrustType authenticationStatus;
    /**
     * reset count
     */
    private int resetCount;

    /**
     * Null until setSelectedPcrs is called, unlike the string maps, which start as empty HashMaps.
     */
    public Map<PcrMeasureType, List<Integer>> getSelectedPcrs() {
        return this.selectedPcrs;
    }

    public void setSelectedPcrs(Map<PcrMeasureType, List<Integer>> selectedPcrs) {
        this.selectedPcrs = selectedPcrs;
    }

    /**
     * Returns false unless setSupportIma(true) was called.
     */
    public boolean getSupportIma() {
        return this.isSupportIma;
    }

    public void setSupportIma(boolean supportIma) {
        this.isSupportIma = supportIma;
    }

    /**
     * Returns the live map, never a copy; it is empty by default but null if setBaselineMap(null)
     * was called.
     */
    public Map<String, String> getBaselineMap() {
        return this.baselineMap;
    }

    public void setBaselineMap(Map<String, String> baselineMap) {
        this.baselineMap = baselineMap;
    }

    public Map<String, String> getPcrMap() {
        return this.pcrMap;
    }

    public void setPcrMap(Map<String, String> pcrMap) {
        this.pcrMap = pcrMap;
    }

    public T getDeviceInfoDto() {
        return this.deviceInfoDto;
    }

    public void setDeviceInfoDto(T deviceInfoDto) {
        this.deviceInfoDto = deviceInfoDto;
    }

    /**
     * Same sharing rule as the PCR map: the returned map is the stored one, starting empty.
     */
    public Map<String, String> getDeductivePcrMap() {
        return this.deductivePcrMap;
    }

    public void setDeductivePcrMap(Map<String, String> deductivePcrMap) {
        this.deductivePcrMap = deductivePcrMap;
    }

    /**
     * Starts as OTHERABNORMAL, so an object whose check never sets a status reads as abnormal
     * rather than null.
     */
    public TrustType getTrustStatus() {
        return this.trustStatus;
    }

    public void setTrustStatus(TrustType trustStatus) {
        this.trustStatus = trustStatus;
    }

    public Map<String, String> getPcrStatusMap() {
        return this.pcrStatusMap;
    }

    public void setPcrStatusMap(Map<String, String> pcrStatusMap) {
        this.pcrStatusMap = pcrStatusMap;
    }

    /**
     * Returns the stored list itself, initially an empty ArrayList, so callers can append results
     * to it directly.
     */
    public List<FileResultInfo> getFileResultInfoList() {
        return this.fileResultInfoList;
    }

    public void setFileResultInfoList(List<FileResultInfo> fileResultInfoList) {
        this.fileResultInfoList = fileResultInfoList;
    }

    /**
     * Kept apart from the file result list, with the same empty default and the same sharing rule.
     */
    public List<FileResultInfo> getRuntimeSmlInfoList() {
        return this.runtimeSmlInfoList;
    }

    public void setRuntimeSmlInfoList(List<FileResultInfo> runtimeSmlInfoList) {
        this.runtimeSmlInfoList = runtimeSmlInfoList;
    }

    /**
     * Unlike trustStatus this has no default and returns null until set.
     */
    public TrustType getAuthenticationStatus() {
        return this.authenticationStatus;
    }

    public void setAuthenticationStatus(TrustType authenticationStatus) {
        this.authenticationStatus = authenticationStatus;
    }

    /**
     * Zero until set.
     */
    public int getResetCount() {
        return this.resetCount;
    }

    public void setResetCount(int resetCount) {
        this.resetCount = resetCount;
    }

}
