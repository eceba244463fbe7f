package com.huawei.trustcenter.trustattestationservice.object.dao;

import com.huawei.cloudsop.trustattestationservice.model.ObjectSearchDto;
import com.huawei.cloudsop.trustattestationservice.model.SnapshotObjectDto;
import com.huawei.trustcenter.trustattestationservice.object.dao.mapper.ObjectInfoMapper;
import com.huawei.trustcenter.trustattestationservice.object.dto.AttestMqDto;
import com.huawei.trustcenter.trustattestationservice.object.dto.ErrorCodeStatistics;
import com.huawei.trustcenter.trustattestationservice.object.dto.SearchDto;
import com.huawei.trustcenter.trustattestationservice.object.model.ObjectInfo;
import com.huawei.trustcenter.trustattestationservice.utils.constant.ObjectType;
import com.huawei.trustcenter.trustattestationservice.utils.constant.TrustType;
import com.huawei.trustcenter.trustattestationservice.utils.dao.AbstractDao;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.springframework.stereotype.Component;

/**
 * 节点信息dao.
 *
 */
@Component
public class ObjectInfoDao extends AbstractDao {

    /**
     * 根据节点名称获取节点信息.
     *
     * @param objectName
     *            节点名称
     * @return 节点信息
     */
    public ObjectInfo findByObjectName(String objectName) {
        // Each method fetches its mapper from AbstractDao on every call, so this class keeps no
        // mapper state between calls.
        ObjectInfoMapper objectInfoMapper = getMapper(ObjectInfoMapper.class);
        return objectInfoMapper.findByObjectName(objectName);
    }
    
    /**
     * 根据节点名称获取节点信息.
     *
     * @param objectNameSet
     *            节点名称set
     * @return 节点信息
     */
    public List<ObjectInfo> findByObjectNameIn(Collection<String> objectNameSet) {
        ObjectInfoMapper objectInfoMapper = getMapper(ObjectInfoMapper.class);
        return objectInfoMapper.findByObjectNameIn(objectNameSet);
    }
    
    /**
     * 根据节点名称获取节点ID.
     *
     * @param objectNameList
     *            节点名称list
     * @return 节点ID
     */
    public List<String> findObjectIdByObjectName(List<String> objectNameList) {
        ObjectInfoMapper objectInfoMapper = getMapper(ObjectInfoMapper.class);
        return objectInfoMapper.findObjectIdByObjectName(objectNameList);
    }

    /**
     * 根据可信状态查询对应的错误码和个数.
     * 
     * @param trustStatus
     *            可信状态
     * @param userName
     *            用户名
     * @return 错误码和个数集合
     */
    public List<ErrorCodeStatistics> queryStatusStatisticsByTrustStatus(TrustType trustStatus, String userName) {
        ObjectInfoMapper objectInfoMapper = getMapper(ObjectInfoMapper.class);
        // The mapper gets the enum's ordinal, so reordering TrustType constants changes which
        // stored status a query matches. A null trustStatus throws NullPointerException before the
        // mapper runs.
        return objectInfoMapper.queryStatusStatisticsByTrustStatus(trustStatus.ordinal(), userName);
    }

    /**
     * 获得所有 无法度量 节点数.
     * 
     * @param userName 用户名
     * @return 所有 无法度量 的节点数
     */
    public int countDeviceWhereAttestationUnable(String userName) {
        ObjectInfoMapper objectInfoMapper = getMapper(ObjectInfoMapper.class);
        return objectInfoMapper.countDeviceWhereAttestationUnable(userName);
    }

    /**
     * 查询所有节点标识.
     * 
     * @return 节点标识集合
     */
    public List<String> findNativeId() {
        ObjectInfoMapper objectInfoMapper = getMapper(ObjectInfoMapper.class);
        return objectInfoMapper.findNativeId();
    }
    
    /**
     * 根据pcr比对结果查询节点列表.
     * @param pcrComName pcr比对结果
     * @return 查询节点列表.
     */
    public List<ObjectInfo> findByPcrComName(String pcrComName) {
        ObjectInfoMapper objectInfoMapper = getMapper(ObjectInfoMapper.class);
        return objectInfoMapper.findByPcrComName(pcrComName);
    }

    /**
     * 添加节点信息.
     *
     * @param objectInfo
     *            节点信息
     * @return 是否成功
     */
    public Integer save(ObjectInfo objectInfo) {
        ObjectInfoMapper objectInfoMapper = getMapper(ObjectInfoMapper.class);
        return objectInfoMapper.insertObjectInfo(objectInfo);
    }

    /**
     * 批量添加节点信息.
     * 
     * @param objectInfo 节点信息
     * @return 是否成功
     */
    public Integer saveAll(List<ObjectInfo> objectInfo) {
        ObjectInfoMapper objectInfoMapper = getMapper(ObjectInfoMapper.class);
        return objectInfoMapper.insertAllObjectInfo(objectInfo);
    }

    /**
     * 修改节点信息.
     *
     * @param objectInfo
     *            节点信息
     * @return 是否成功
     */
    public Integer update(ObjectInfo objectInfo) {
        ObjectInfoMapper objectInfoMapper = getMapper(ObjectInfoMapper.class);
        return objectInfoMapper.updateObjectInfo(objectInfo);
    }

    /**
     * 批量更新节点信息策略.
     * @param objectIds 节点集合
     * @param trustPolicy 信任策略
     */
    public void updateTrustPolicy(List<String> objectIds, String trustPolicy) {
        ObjectInfoMapper objectInfoMapper = getMapper(ObjectInfoMapper.class);
        objectInfoMapper.updateTrustPolicy(objectIds, trustPolicy);
    }

    /**
     * 查询节点清单大小.
     *
     * @return 节点清单大小
     */
    public Long count() {
        ObjectInfoMapper objectInfoMapper = getMapper(ObjectInfoMapper.class);
        return objectInfoMapper.count();
    }

    /**
     * 搜索节点清单大小.
     *
     * @param objectSearchDto
     *            查询参数
     * @param userName
     *            用户信息
     * @return 节点清单大小
     * @throws ParseException
     *             转换异常
     */
    public int count(ObjectSearchDto objectSearchDto, String userName) throws ParseException {
        ObjectInfoMapper objectInfoMapper = getMapper(ObjectInfoMapper.class);
        // The checked ParseException can only come from building SearchDto from an
        // ObjectSearchDto. The snapshot overload calls the same countSize and declares no
        // exception.
        SearchDto searchDto = new SearchDto(objectSearchDto);
        return objectInfoMapper.countSize(searchDto, userName);
    }

    /**
     * 根据id批量删除节点信息.
     *
     * @param ids
     *            节点id
     * @return 删除个数
     */
    public int deleteByIds(List<Long> ids) {
        ObjectInfoMapper objectInfoMapper = getMapper(ObjectInfoMapper.class);
        return objectInfoMapper.deleteByIds(ids);
    }

    /**
     * 根据id删除节点信息.
     *
     * @param id
     *            节点id
     * @return 删除个数
     */
    public int deleteById(Long id) {
        // Wraps the single ID in a list so single and batch deletes share one mapper statement.
        List<Long> ids = new ArrayList<>();
        ids.add(id);
        ObjectInfoMapper objectInfoMapper = getMapper(ObjectInfoMapper.class);
        return objectInfoMapper.deleteByIds(ids);
    }

    /**
     * 根据id查询节点信息.
     *
     * @param id
     *            节点id
     * @return 节点信息
     */
    public ObjectInfo findById(Long id) {
        ObjectInfoMapper objectInfoMapper = getMapper(ObjectInfoMapper.class);
        return objectInfoMapper.findById(id);
    }

    /**
     * 查找节点信息.
     *
     * @param objectSearchDto
     *            查询参数
     * @param userName
     *            用户信息
     * @return 节点清单
     * @throws ParseException
     *             转换异常
     */
    public List<ObjectInfo> searchObject(ObjectSearchDto objectSearchDto, String userName) throws ParseException {
        ObjectInfoMapper objectInfoMapper = getMapper(ObjectInfoMapper.class);
        // SearchDto conversion happens before the query, so a parse failure throws before anything
        // is read.
        SearchDto searchDto = new SearchDto(objectSearchDto);
        return objectInfoMapper.searchObject(searchDto, userName);
    }

    /**
     * 根据节点ID获取节点信息.
     *
     * @param objectId
     *            节点ID
     * @return 节点信息
     */
    public ObjectInfo findByObjectId(String objectId) {
        ObjectInfoMapper objectInfoMapper = getMapper(ObjectInfoMapper.class);
        return objectInfoMapper.findByObjectId(objectId);
    }

    /**
     * 根据neId获取节点信息.
     *
     * @param neId
     *            节点id
     * @return 节点信息
     */
    public ObjectInfo findObjectByNeId(String neId) {
        ObjectInfoMapper objectInfoMapper = getMapper(ObjectInfoMapper.class);
        return objectInfoMapper.findObjectByNeId(neId);
    }
    /**
     * 根据neId获取节点主键id.
     *
     * @param neId
     *            节点id
     * @return 节点主键id
     */
    public Long findIdByNeId(String neId) {
        ObjectInfoMapper objectInfoMapper = getMapper(ObjectInfoMapper.class);
        // This returns the Long primary key, not the String object ID that
        // findObjectIdByObjectName returns.
        return objectInfoMapper.findObjectIdByNeId(neId);
    }

    /**
     * 根据创建时间查询节点ID.
     *
     * @param time
     *            时间
     * @param size
     *            size
     * @return 节点
     */
    public List<Long> findIdLessCreateTime(long time, int size) {
        ObjectInfoMapper objectInfoMapper = getMapper(ObjectInfoMapper.class);
        // time and size are passed through unchanged, with no range check here.
        return objectInfoMapper.findIdLessCreateTime(time, size);
    }

    /**
     * 根据创建时间查询节点个数.
     *
     * @param time
     *            时间
     * @return 个数
     */
    public int findSizeLessCreateTime(long time) {
        ObjectInfoMapper objectInfoMapper = getMapper(ObjectInfoMapper.class);
        return objectInfoMapper.findSizeLessCreateTime(time);
    }

    /**
     * 根据类型分页查询设备信息.
     *
     * @param type 类型
     * @param pageIndex 页数
     * @param pageSize 每页大小
     *
     * @return 设备集合
     */
    public List<AttestMqDto> findAttestObjectInfo(int type, int pageIndex, int pageSize) {
        ObjectInfoMapper objectInfoMapper = getMapper(ObjectInfoMapper.class);
        // pageIndex and pageSize go to the mapper as given. Zero or negative values are not
        // rejected here.
        return objectInfoMapper.findAttestObjectInfo(type, pageIndex, pageSize);
    }

    /**
     * 根据创建时间查询设备neId.
     * 
     * @param time 时间
     * @return neId集合
     */
    public List<String> findNeIdByCreateTime(long time) {
        ObjectInfoMapper objectInfoMapper = getMapper(ObjectInfoMapper.class);
        return objectInfoMapper.findNeIdByCreateTime(time);
    }

    /**
     * 根据创建时间查询设备信息.
     * 
     * @param time
     *            时间
     * @return 设备集合
     */
    public List<AttestMqDto> findAttestObjectInfoByCreateTime(long time) {
        ObjectInfoMapper objectInfoMapper = getMapper(ObjectInfoMapper.class);
        return objectInfoMapper.findAttestObjectInfoByCreateTime(time);
    }

    /**
     * 根据类型分页查询过期设备主键id.
     * 
     * @param type 类型
     * @param current 当前时间
     * @param pageIndex 页号
     * @param pageSize 页大小
     * @return 设备主键id集合
     */
    public List<Long> findExpiredObjectId(int type, long current, int pageIndex, int pageSize) {
        ObjectInfoMapper objectInfoMapper = getMapper(ObjectInfoMapper.class);
        // current is compared by the mapper, and the paging arguments are passed through
        // unchecked, as in findAttestObjectInfo.
        return objectInfoMapper.findExpiredObjectId(type, current, pageIndex, pageSize);
    }

    /**
     * 将设备修改为过期状态.
     * 
     * @param nodeIdList 过期主键id集合
     */
    public void updateExpiredObjectStatus(List<Long> nodeIdList) {
        ObjectInfoMapper objectInfoMapper = getMapper(ObjectInfoMapper.class);
        // An empty list is passed straight to the mapper, and the update count is discarded.
        objectInfoMapper.updateExpiredObjectStatus(nodeIdList);
    }

    /**
     * 查询版本信息更新的产品版本信息.
     *
     * @param createTime 更新时间
     * @return 产品版本列表
     */
    public List<String> findProductVersionByCreateTime(long createTime) {
        ObjectInfoMapper objectInfoMapper = getMapper(ObjectInfoMapper.class);
        return objectInfoMapper.findProductVersionByCreateTime(createTime);
    }

    /**
     * 查询版本信息更新的补丁版本信息.
     *
     * @param createTime 更新时间
     * @return 补丁版本列表
     */
    public List<String> findPatchVersionByCreateTime(long createTime) {
        ObjectInfoMapper objectInfoMapper = getMapper(ObjectInfoMapper.class);
        return objectInfoMapper.findPatchVersionByCreateTime(createTime);
    }

    /**
     * 查询版本信息更新的模块版本信息.
     *
     * @param createTime 更新时间
     * @return 模块版本列表
     */
    public List<String> findModuleVersionByCreateTime(long createTime) {
        ObjectInfoMapper objectInfoMapper = getMapper(ObjectInfoMapper.class);
        return objectInfoMapper.findModuleVersionByCreateTime(createTime);
    }

    /**
     * 查询最新更新时间后添加的设备数量.
     *
     * @param createTime 开始时间
     * @return 设备数
     */
    public long countAddSize(long createTime) {
        ObjectInfoMapper objectInfoMapper = getMapper(ObjectInfoMapper.class);
        // The boolean is the only difference from countUpdateSize: false counts additions, true
        // counts updates. Swapping it swaps the two counts.
        return objectInfoMapper.countByCreate(createTime, false);
    }

    /**
     * 查询最新更新时间后更新的设备数量.
     *
     * @param createTime 开始时间
     * @return 设备数
     */
    public long countUpdateSize(long createTime) {
        ObjectInfoMapper objectInfoMapper = getMapper(ObjectInfoMapper.class);
        return objectInfoMapper.countByCreate(createTime, true);
    }

    /**
     * 查询某一trust状态下的对象信息数量.
     * @param trustStatus trust状态
     * @param objectType 类型
     * @return 对象信息数量
     */
    public int queryByTrustStatusAndObjectType(TrustType trustStatus, ObjectType objectType) {
        ObjectInfoMapper objectInfoMapper = getMapper(ObjectInfoMapper.class);
        // Both enums go in as ordinals, so reordering constants in TrustType or ObjectType changes
        // the match.
        List<ObjectInfo> objectInfos = objectInfoMapper.queryByTrustStatusAndObjectType(trustStatus.ordinal(),
                objectType.ordinal());
        // The count is the size of the returned list, so every matching row is loaded just to be
        // counted.
        return objectInfos.size();
    }

    /**
     * 查询对象id.
     * @param neIdList ne id列表
     * @return 对象id列表
     */
    public List<Long> findObjectInfoId(List<String> neIdList) {
        ObjectInfoMapper objectInfoMapper = getMapper(ObjectInfoMapper.class);
        // Maps neIds to Long primary keys, not to String object IDs.
        return objectInfoMapper.findObjectInfoId(neIdList);
    }

    /**
     * 查找节点信息.
     * @param snapshotObjectDto 快照对象Dto
     * @param userName 用户名
     * @return List<ObjectInfo>
     */
    public List<ObjectInfo> searchObject(SnapshotObjectDto snapshotObjectDto, String userName) {
        ObjectInfoMapper objectInfoMapper = getMapper(ObjectInfoMapper.class);
        // Runs the same mapper query as the ObjectSearchDto overload; only the SearchDto
        // conversion differs, and that conversion throws no ParseException.
        SearchDto searchDto = new SearchDto(snapshotObjectDto);
        return objectInfoMapper.searchObject(searchDto, userName);
    }

    /**
     * 查询节点清单大小.
     * @param snapshotObjectDto 快照查询参数 
     * @param userName 用户
     * @return 节点清单大小
     */
    public int count(SnapshotObjectDto snapshotObjectDto, String userName) {
        ObjectInfoMapper objectInfoMapper = getMapper(ObjectInfoMapper.class);
        // Runs the same countSize query as the ObjectSearchDto overload, built from snapshot
        // parameters instead.
        SearchDto searchDto = new SearchDto(snapshotObjectDto);
        return objectInfoMapper.countSize(searchDto, userName);
    }
}
