/*
 * Stand-in for the platform file store (HOFS): its client.
 */
package com.huawei.bsp.commonlib.hofs;

public class HofsImpl implements HofsService {
    @Override
    public boolean uploadFileFromSpecified(String hfsPath, String srcPath) throws HofsException {
        return false;
    }

    @Override
    public boolean downloadFile2Specified(String hfsPath, String destPath) throws HofsException {
        return false;
    }

    @Override
    public boolean remove(String hfsPath, boolean recursive) throws HofsException {
        return false;
    }

    @Override
    public boolean create(String hfsPath, boolean isFile) throws HofsException {
        return false;
    }
}
