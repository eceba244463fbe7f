/*
 * Mutable holder for a signature file path, a source file path, and certificate and CRL inputs
 * given as file paths or as raw bytes.
 */
package com.huawei.trustcenter.trustattestationservice.baseline.cmsverify;

import java.util.ArrayList;
import java.util.List;

public class CertCtx{
    private String sigFile;
    private String srcFile;
    private List<String> crtFiles = new ArrayList<String>();
    private List<byte[]> crtDatas = new ArrayList<byte[]>();
    private List<String> crlFiles = new ArrayList<String>();
    private List<byte[]> crlDatas = new ArrayList<byte[]>();
    /**
     * Clears the lists in place. After a setter has run, this also empties the list the caller
     * passed in.
     */
    public void reset(){
        this.sigFile = null;
        this.srcFile = null;
        this.crtFiles.clear();   
        this.crtDatas.clear();
        this.crlFiles.clear();
        this.crlDatas.clear();
    }
    public String getSigFile() {
        return sigFile;
    }
    public String getSrcFile() {
        return srcFile;
    }
    /**
     * Getters return the live lists, so callers may add entries directly; setters store the given
     * list without copying it.
     */
    public List<String> getCrtFiles() {
        return crtFiles;
    }
    public List<byte[]> getCrtDatas() {
        return crtDatas;
    }
    public List<String> getCrlFiles() {
        return crlFiles;
    }
    public List<byte[]> getCrlDatas() {
        return crlDatas;
    }
   
    public void setSigFile(String sigFile) {
        this.sigFile = sigFile;
    }
    public void setSrcFile(String srcFile) {
        this.srcFile = srcFile;
    }
    public void setCrtFiles(List<String> crtFiles) {
        this.crtFiles = crtFiles;
    }
    public void setCrtDatas(List<byte[]> crtDatas) {
        this.crtDatas = crtDatas;
    }
    public void setCrlFiles(List<String> crlFiles) {
        this.crlFiles = crlFiles;
    }
    public void setCrlDatas(List<byte[]> crlDatas) {
        this.crlDatas = crlDatas;
    }
}
