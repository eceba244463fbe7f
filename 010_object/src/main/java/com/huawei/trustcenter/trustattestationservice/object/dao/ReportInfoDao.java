/*
 * Stores and deletes attestation reports together with their child rows: PCR results that belong
 * to a report, and file results tied to PCR results through association rows. Deletion gathers ids
 * from the top down and then removes rows from the bottom up: association rows first, then file
 * results that nothing references any more, then PCR results, then reports. Saving goes from the
 * top down, because each child is given its parent's id after the parent's insert. The
 * single-report save and device delete wrap their argument in a list and reuse the batch methods.
 */
package com.huawei.trustcenter.trustattestationservice.object.dao;

import com.huawei.trustcenter.trustattestationservice.object.dao.mapper.FileResultInfoMapper;
import com.huawei.trustcenter.trustattestationservice.object.dao.mapper.PcrResultInfoMapper;
import com.huawei.trustcenter.trustattestationservice.object.dao.mapper.ReportInfoMapper;
import com.huawei.trustcenter.trustattestationservice.object.model.FileResultInfo;
import com.huawei.trustcenter.trustattestationservice.object.model.PcrResultInfo;
import com.huawei.trustcenter.trustattestationservice.object.model.ReportInfo;
import com.huawei.trustcenter.trustattestationservice.utils.dao.AbstractDao;

import java.util.ArrayList;
import java.util.List;

import org.springframework.stereotype.Component;

/**
 * 报告信息dao.
 *
 */
@Component
public class ReportInfoDao extends AbstractDao {

    /**
     * Passes the device id straight to ReportInfoMapper.findByDeviceId; no child tables are
     * touched here.
     */
    public List<ReportInfo> findByDeviceId(String deviceId) {
        ReportInfoMapper reportInfoMapper = getMapper(ReportInfoMapper.class);
        return reportInfoMapper.findByDeviceId(deviceId);
    }

    /**
     * 根据设备ID删除报告信息以及子表信息.
     *
     * @param deviceId
     *            设备id
     */
    public void deleteByDeviceId(String deviceId) {
        // One-element list, so a single device follows the same cascade as a batch.
        List<String> deviceIds = new ArrayList<>();
        deviceIds.add(deviceId);
        deleteByDeviceIds(deviceIds);
    }

    /**
     * 根据设备ID集合删除报告信息以及子表信息.
     *
     * @param deviceIds
     *            设备id集合
     */
    public void deleteByDeviceIds(List<String> deviceIds) {
        // 查询出采集报告表中需要删除的报告ID
        ReportInfoMapper reportInfoMapper = getMapper(ReportInfoMapper.class);
        // Reports of all the given devices; every later step starts from these ids.
        List<Long> ids = reportInfoMapper.findIdByDeviceIds(deviceIds);

        // 查询出PCR结果表主表中需要删除的ID
        PcrResultInfoMapper pcrResultInfoMapper = getMapper(PcrResultInfoMapper.class);
        List<Long> pcrIds = pcrResultInfoMapper.findPcrResultIdByReportIds(ids);

        FileResultInfoMapper fileMapper = getMapper(FileResultInfoMapper.class);
        // Candidate file ids are read before deletePcrFileResult runs, while these PCR ids still
        // have their file rows, so this order must stay.
        List<Long> fileResultIds = fileMapper.findFileResultIdByPcr(pcrIds);

        // 删除PCR结果表主表和关联表关联数据
        fileMapper.deletePcrFileResult(pcrIds);

        List<Long> deleteFileResultIds = new ArrayList<>();
        for (Long id : fileResultIds) {
            // A file row is kept if any PCR or IMA reference to it remains after these reports'
            // association rows are gone, since it is shared with other reports; this costs two
            // queries per candidate id.
            if (fileMapper.findPcrFileUsing(id) == 0 && fileMapper.findImaFileUsing(id) == 0) {
                deleteFileResultIds.add(id);
            }
        }
        // 删除文件结果表数据
        fileMapper.deleteByIds(deleteFileResultIds);

        // 删除PCR结果表主表数据
        pcrResultInfoMapper.deleteByIds(pcrIds);

        // 删除报告表中的数据
        reportInfoMapper.deleteAll(deviceIds);
    }

    /**
     * 根据报告ID删除报告信息.
     *
     * @param id
     *            报告Id
     */
    public void deleteById(Long id) {
        // 查询出PCR结果表主表中需要删除的ID
        PcrResultInfoMapper pcrResultInfoMapper = getMapper(PcrResultInfoMapper.class);
        // Same cascade as deleteByDeviceIds, but it starts from one report id.
        List<Long> pcrIds = pcrResultInfoMapper.findPcrResultIdByReportId(id);

        // 查询出文件结果表中需要删除的文件ID
        FileResultInfoMapper fileResultMapper = getMapper(FileResultInfoMapper.class);
        List<Long> fileResultIds = fileResultMapper.findFileResultIdByPcr(pcrIds);

        // 删除PCR结果表主表和关联表关联数据
        fileResultMapper.deletePcrFileResult(pcrIds);

        List<Long> deleteFileResultIds = new ArrayList<>();
        for (Long temp : fileResultIds) {
            // A file still referenced by a PCR or IMA row elsewhere survives; only a zero count on
            // both queries adds it to the delete list.
            if (fileResultMapper.findPcrFileUsing(temp) == 0
                && fileResultMapper.findImaFileUsing(temp) == 0) {
                deleteFileResultIds.add(temp);
            }
        }
        // 删除文件结果表数据
        fileResultMapper.deleteByIds(deleteFileResultIds);

        // 删除PCR结果表主表数据
        pcrResultInfoMapper.deleteByIds(pcrIds);

        // 删除报告表中的数据
        ReportInfoMapper reportInfoMapper = getMapper(ReportInfoMapper.class);
        // The report row goes last, after every row that depends on it.
        reportInfoMapper.deleteById(id);
    }

    /**
     * 添加报告信息.
     *
     * @param reportInfo
     *            报告信息
     */
    public void save(ReportInfo reportInfo) {
        List<ReportInfo> reportInfoList = new ArrayList<>();
        reportInfoList.add(reportInfo);
        saveAll(reportInfoList);
    }

    /**
     * 批量添加报告信息.
     *
     * @param reportInfoList
     *            报告信息
     */
    public void saveAll(List<ReportInfo> reportInfoList) {
        // A null or empty list writes nothing.
        if (reportInfoList == null || reportInfoList.size() == 0) {
            return;
        }
        // 添加报告主表信息
        ReportInfoMapper reportInfoMapper = getMapper(ReportInfoMapper.class);
        // Reports are inserted first, because the loop below reads each report's id for its PCR
        // results.
        reportInfoMapper.insertAllReportInfo(reportInfoList);

        // 添加报告子表信息
        List<PcrResultInfo> pcrResultInfoList = new ArrayList<>();
        for (ReportInfo reportInfo : reportInfoList) {
            for (PcrResultInfo pcrResultInfo : reportInfo.getPcrResultInfos()) {
                // Each PCR result is tied to the id that its parent report holds after the insert.
                pcrResultInfo.setReportId(reportInfo.getId());
                pcrResultInfoList.add(pcrResultInfo);
            }
        }

        // Without PCR results there are no file rows to write either.
        if (pcrResultInfoList.isEmpty()) {
            return;
        }

        // 添加PCR结果表数据
        PcrResultInfoMapper pcrResultInfoMapper = getMapper(PcrResultInfoMapper.class);
        // PCR ids read below come from these objects after this insert.
        pcrResultInfoMapper.insertPcrResultInfo(pcrResultInfoList);

        FileResultInfoMapper fileMapper = getMapper(FileResultInfoMapper.class);
        List<FileResultInfo> fileResultInfoList = new ArrayList<>();
        for (PcrResultInfo pcrResultInfo : pcrResultInfoList) {
            for (FileResultInfo fileResultInfo : pcrResultInfo.getFileResultInfos()) {
                // Looks for an existing file row by hash bytes, name, version and integrity
                // ordinal, so identical files are stored once.
                FileResultInfo dbFileResultInfo = fileMapper.findFileResultInfo(
                    fileResultInfo.getFileDataHashByte(), fileResultInfo.getFileName(),
                    fileResultInfo.getFileVersion(), fileResultInfo.getIntegrity().ordinal());
                if (dbFileResultInfo == null) {
                    fileResultInfo.setPcrResultId(pcrResultInfo.getId());
                    fileMapper.insertFileResultInfo(fileResultInfo);
                    fileResultInfoList.add(fileResultInfo);
                } else {
                    // The existing row is reused: only its in-memory copy gets this PCR's id, file
                    // type and event number, for the association insert; the stored file row is
                    // not updated here.
                    dbFileResultInfo.setPcrResultId(pcrResultInfo.getId());
                    dbFileResultInfo.setFileType(fileResultInfo.getFileType());
                    dbFileResultInfo.setEventNumber(fileResultInfo.getEventNumber());
                    fileResultInfoList.add(dbFileResultInfo);
                }
            }

            // The association rows are written as one batch per PCR result, and the call is
            // skipped when the PCR has no files.
            if (!fileResultInfoList.isEmpty()) {
                fileMapper.insertPcrFileResultInfo(fileResultInfoList);
            }
            // The list is cleared so the next PCR's batch does not insert these rows again.
            fileResultInfoList.clear();
        }

    }

}
