/*
 * Persists a board's IMA attestation records together with their links to shared file-result rows,
 * and removes them again. save writes the record first, updating it when it has a non-zero id and
 * inserting it otherwise. It then reads the record's id for each file, resolves each file to an
 * existing matching row or a new one, and inserts all link rows in one call. delete runs in
 * reverse order: it collects the record ids and their linked file ids, removes the link rows,
 * drops only the file rows no PCR or IMA link still uses, and finally deletes the records.
 */
package com.huawei.trustcenter.trustattestationservice.object.dao;

import com.huawei.trustcenter.trustattestationservice.object.dao.mapper.FileResultInfoMapper;
import com.huawei.trustcenter.trustattestationservice.object.dao.mapper.ImaRecordInfoMapper;
import com.huawei.trustcenter.trustattestationservice.object.model.FileResultInfo;
import com.huawei.trustcenter.trustattestationservice.object.model.ImaRecordInfo;
import com.huawei.trustcenter.trustattestationservice.utils.dao.AbstractDao;

import java.util.ArrayList;
import java.util.List;

import org.springframework.stereotype.Component;

/**
 * IMA认证记录数据库处理类
 */
@Component
public class ImaRecordInfoDao extends AbstractDao {
    /**
     * 通过单板id获取IMA认证数据
     *
     * @param boardId 设备id
     * @return IMA认证信息
     */
    public ImaRecordInfo findImaRecordInfoByBoardId(String boardId) {
        ImaRecordInfoMapper imaRecordInfoMapper = getMapper(ImaRecordInfoMapper.class);
        return imaRecordInfoMapper.findImaRecordInfoByBoardId(boardId);
    }

    /**
     * 删除IMA认证记录和文件关联关系
     *
     * @param boardId 设备id
     */
    public void delete(String boardId) {
        ImaRecordInfoMapper imaRecordInfoMapper = getMapper(ImaRecordInfoMapper.class);
        List<Long> imaIds = imaRecordInfoMapper.findImaRecordIdByBoardId(boardId);
        // A board with no IMA records ends here, so none of the later list-based statements runs
        // with an empty id list.
        if (imaIds.isEmpty()) {
            return;
        }
        FileResultInfoMapper fileResultMapper = getMapper(FileResultInfoMapper.class);
        //找到关联的IMA文件ID
        List<Long> fileResultIds = fileResultMapper.findFileResultIdByIma(imaIds);
        //清理关联关系数据
        fileResultMapper.deleteImaFileResult(imaIds);
        //找到没有再使用的文件ID，在清理FileResultInfo表
        List<Long> deleteFileResultIds = new ArrayList<>();
        // This reference check has to run after deleteImaFileResult above, because before that the
        // links just removed would still count as uses and no file would qualify.
        for (Long temp : fileResultIds) {
            //如果没有被再次引用，那么就可以被删除
            if (fileResultMapper.findPcrFileUsing(temp) == 0 && fileResultMapper.findImaFileUsing(temp) == 0) {
                deleteFileResultIds.add(temp);
            }
        }
        //从全局的FileResultInfo表中删除文件数据
        fileResultMapper.deleteByIds(deleteFileResultIds);
        // Records are removed last, once their file links are already gone.
        imaRecordInfoMapper.delete(imaIds);
    }

    /**
     * 存储一条IMA认证记录信息
     *
     * @param imaRecordInfo IMA认证数据
     */
    public void save(ImaRecordInfo imaRecordInfo) {
        ImaRecordInfoMapper imaRecordInfoMapper = getMapper(ImaRecordInfoMapper.class);
        FileResultInfoMapper fileResultInfoMapper = getMapper(FileResultInfoMapper.class);
        // Both null and 0 mean no id yet, so a record whose id is 0 is inserted rather than
        // updated.
        if (imaRecordInfo.getId() != null && imaRecordInfo.getId() != 0L) {
            imaRecordInfoMapper.updateImaRecordInfo(imaRecordInfo);
        } else {
            imaRecordInfoMapper.insertImaRecordInfo(imaRecordInfo);
        }
        // getFileResultInfos must not return null, and an empty list skips all file handling, so
        // no link rows are written.
        if (!imaRecordInfo.getFileResultInfos().isEmpty()) {
            List<FileResultInfo> fileResultInfoList = new ArrayList<>();
            for (FileResultInfo fileResultInfo : imaRecordInfo.getFileResultInfos()) {
                // Matching on hash bytes, name, version and integrity ordinal lets identical files
                // share one FileResultInfo row across records instead of being inserted again.
                FileResultInfo dbFileResultInfo = fileResultInfoMapper.findFileResultInfo(
                    fileResultInfo.getFileDataHashByte(),
                    fileResultInfo.getFileName(),
                    fileResultInfo.getFileVersion(),
                    fileResultInfo.getIntegrity().ordinal());
                if (dbFileResultInfo == null) {
                    // A new file row is tagged with this record's id before insertion, and the
                    // same object then goes into the link list.
                    fileResultInfo.setImaRecordId(imaRecordInfo.getId());
                    fileResultInfoMapper.insertFileResultInfo(fileResultInfo);
                    fileResultInfoList.add(fileResultInfo);
                } else {
                    // For a reused row, only these in-memory fields are overwritten from the
                    // incoming entry; the stored file row is not updated here, and the values
                    // travel only into the link insert below.
                    dbFileResultInfo.setImaRecordId(imaRecordInfo.getId());
                    dbFileResultInfo.setFileType(fileResultInfo.getFileType());
                    dbFileResultInfo.setEventNumber(fileResultInfo.getEventNumber());
                    dbFileResultInfo.setPcrIndex(fileResultInfo.getPcrIndex());
                    fileResultInfoList.add(dbFileResultInfo);
                }
            }
            // One call writes the link rows for every file of this record, both newly inserted and
            // reused ones.
            fileResultInfoMapper.insertImaFileResultInfo(fileResultInfoList);
        }
    }
}
