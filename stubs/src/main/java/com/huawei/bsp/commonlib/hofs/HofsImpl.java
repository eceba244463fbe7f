/*
 * Stand-in for the platform file store (HOFS): its client. The store is the local folder of the setting hofs.root
 * (default: the folder "trustcenter-hofs" in java.io.tmpdir), shared by all processes of this machine; a store
 * path is a path relative to that folder (leading separators are ignored).
 */
package com.huawei.bsp.commonlib.hofs;

import java.io.File;
import java.io.IOException;
import java.nio.file.FileAlreadyExistsException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;

import org.apache.commons.io.FileUtils;

import standin.Settings;

public class HofsImpl implements HofsService {
    private static Path storePath(String hfsPath) {
        Path root = Paths.get(Settings.get("hofs.root", System.getProperty("java.io.tmpdir") + "/trustcenter-hofs"));
        return root.resolve(hfsPath.replaceFirst("^[/\\\\]+", ""));
    }

    private static void copy(Path from, Path to) throws HofsException {
        if (!Files.isRegularFile(from)) {
            throw new HofsException("file not found: " + from);
        }
        try {
            if (to.getParent() != null) {
                Files.createDirectories(to.getParent());
            }
            Files.copy(from, to, StandardCopyOption.REPLACE_EXISTING);
        } catch (IOException e) {
            throw new HofsException("copy " + from + " to " + to + " failed: " + e.getMessage());
        }
    }

    @Override
    public boolean uploadFileFromSpecified(String hfsPath, String srcPath) throws HofsException {
        copy(Paths.get(srcPath), storePath(hfsPath));
        return true;
    }

    @Override
    public boolean downloadFile2Specified(String hfsPath, String destPath) throws HofsException {
        copy(storePath(hfsPath), Paths.get(destPath));
        return true;
    }

    /**
     * Removes a file, or a folder: an empty one, or with all it holds when recursive. False if nothing was removed.
     */
    @Override
    public boolean remove(String hfsPath, boolean recursive) throws HofsException {
        File file = storePath(hfsPath).toFile();
        if (!file.exists()) {
            return false;
        }
        try {
            if (recursive) {
                FileUtils.forceDelete(file);
                return true;
            }
            return file.delete();
        } catch (IOException e) {
            throw new HofsException("remove " + hfsPath + " failed: " + e.getMessage());
        }
    }

    /**
     * Makes a folder (true if it exists afterwards) or an empty file (false if one exists already).
     */
    @Override
    public boolean create(String hfsPath, boolean isFile) throws HofsException {
        Path path = storePath(hfsPath);
        try {
            if (!isFile) {
                Files.createDirectories(path);
                return true;
            }
            if (path.getParent() != null) {
                Files.createDirectories(path.getParent());
            }
            Files.createFile(path);
            return true;
        } catch (FileAlreadyExistsException e) {
            return false;
        } catch (IOException e) {
            throw new HofsException("create " + hfsPath + " failed: " + e.getMessage());
        }
    }
}
