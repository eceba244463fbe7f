/*
 * Stand-in for the platform file store (HOFS): its client interface.
 */
package com.huawei.bsp.commonlib.hofs;

public interface HofsService {
    boolean uploadFileFromSpecified(String hfsPath, String srcPath) throws HofsException;

    boolean downloadFile2Specified(String hfsPath, String destPath) throws HofsException;

    boolean remove(String hfsPath, boolean recursive) throws HofsException;

    boolean create(String hfsPath, boolean isFile) throws HofsException;
}
