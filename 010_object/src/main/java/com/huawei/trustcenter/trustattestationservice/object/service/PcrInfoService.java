/*
 * Manages PCR combinations: listing them in the caller's language, adding new ones, changing the
 * PCR details of existing ones, deleting them, and reporting whether a combination is in use. Each
 * list, add and validation step reads the current NMS type from ConfigureService and uses the
 * ordinal of that enum value. Listing filters combinations by that ordinal, and adding stores it
 * on the new row. A combination counts as in use when BoardInfoDao finds boards by its name;
 * in-use combinations can be neither modified nor deleted. Adds run under a shared lock so that
 * the count and name checks and the inserts happen as one step.
 */
package com.huawei.trustcenter.trustattestationservice.object.service;

import com.huawei.cloudsop.trustattestationservice.model.OperatePcrComDto;
import com.huawei.cloudsop.trustattestationservice.model.PcrComDetailDto;
import com.huawei.cloudsop.trustattestationservice.model.PcrComDto;
import com.huawei.trustcenter.trustattestationservice.object.dao.BoardInfoDao;
import com.huawei.trustcenter.trustattestationservice.object.model.BoardInfo;
import com.huawei.trustcenter.trustattestationservice.pcrcom.dao.PcrComDetailDao;
import com.huawei.trustcenter.trustattestationservice.pcrcom.dao.PcrComInfoDao;
import com.huawei.trustcenter.trustattestationservice.pcrcom.dto.PcrComDetailByIndex;
import com.huawei.trustcenter.trustattestationservice.pcrcom.dto.PcrComName;
import com.huawei.trustcenter.trustattestationservice.pcrcom.dto.PcrComResultDto;
import com.huawei.trustcenter.trustattestationservice.pcrcom.dto.QueryPcrComDto;
import com.huawei.trustcenter.trustattestationservice.pcrcom.dto.UsedPcrCom;
import com.huawei.trustcenter.trustattestationservice.pcrcom.model.PcrComDetail;
import com.huawei.trustcenter.trustattestationservice.pcrcom.model.PcrComInfo;
import com.huawei.trustcenter.trustattestationservice.utils.ConfigureService;
import com.huawei.trustcenter.trustattestationservice.utils.exception.DataAccessException;
import com.huawei.trustcenter.trustattestationservice.utils.exception.ValidatorException;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * Pcr组合表业务逻辑类
 *
 */
@Component
public class PcrInfoService {
    private static final Logger LOGGER = LoggerFactory.getLogger(PcrInfoService.class);

    /**
     * Message keys passed to the thrown exceptions; these constants and the inline keys below are
     * the only error detail callers receive.
     */
    private static final String PCR_IS_DEFAULT = "delete.pcr.is.default";

    private static final String PCR_COMBINATION_USED = "pcr.combination.is.used";

    private static final String PCR_COMBINATION_MODIFY = "pcr.combination.is.modify";

    private static final String DELETE_PCR_INFO_NOT_EXIST = "delete.pcr.info.is.not.exist";

    private static final String DEVICE_TYPE_INVALID = "device.type.invalid";

    /**
     * Static, so one monitor covers every instance of this service in the JVM; other processes are
     * not serialized by it.
     */
    private static final Object LOCK = new Object();

    @Autowired
    private PcrComInfoDao pcrComInfoDao;

    @Autowired
    private PcrComDetailDao pcrComDetailDao;

    @Autowired
    private BoardInfoDao boardInfoDao;

    @Autowired
    private ConfigureService configureService;

    /**
     * Query pcr combination information
     *
     * @return return a pcrComDto result
     */
    public QueryPcrComDto queryPcrCombinations(String locLau) {
        LOGGER.info("query pcr combination list");
        QueryPcrComDto queryPcrComDto = new QueryPcrComDto();
        // The ordinal depends on the declaration order of the NMS type enum, so reordering its
        // constants changes which stored rows match.
        int nmsType = configureService.queryNmsType().getNmsType().ordinal();
        List<PcrComInfo> pcrComInfos = pcrComInfoDao.findByNmsType((long) nmsType);
        List<PcrComDto> pcrComList = new ArrayList<>();
        //封装pcrDto
        for (PcrComInfo pcrComInfo : pcrComInfos) {
            PcrComDto pcrComDto = new PcrComDto();
            pcrComDto.setId(pcrComInfo.getId());
            pcrComDto.setObjectType(pcrComInfo.getObjectType());
            pcrComDto.setPcrComDefault(pcrComInfo.isPcrComDefault());
            // Only the exact string "zh" selects Chinese; null, "en" or any other value falls back
            // to the English name.
            if ("zh".equals(locLau)) {
                pcrComDto.setPcrComName(pcrComInfo.getPcrComZhName());
            } else {
                pcrComDto.setPcrComName(pcrComInfo.getPcrComEnName());
            }

            Set<PcrComDetail> pcrComDetailSet = pcrComInfo.getPcrComDetailSet();
            assemblePcrComDto(pcrComDto, pcrComDetailSet, locLau);
            //save
            pcrComList.add(pcrComDto);
        }
        //插入到查询返回结果中
        queryPcrComDto.setTotalNum(pcrComInfos.size());
        queryPcrComDto.setData(pcrComList);
        // "0" is the success code used by every result this service builds.
        queryPcrComDto.setErrorCode("0");
        return queryPcrComDto;
    }

    /**
     * Fills three fields on the DTO from the same sorted detail list, so the joined index string,
     * the joined description string and the DTO list stay in matching positions.
     */
    private void assemblePcrComDto(PcrComDto pcrComDto, Set<PcrComDetail> pcrComDetailSet,
                                   String locLau) {
        List<String> pcrIndexList = new ArrayList<>();
        List<String> pcrDescList = new ArrayList<>();
        List<PcrComDetailDto> pcrList = new ArrayList<>();
        List<PcrComDetail> pcrComDetailList = new ArrayList<>();
        for (PcrComDetail pcrComDetail : pcrComDetailSet) {
            pcrComDetailList.add(pcrComDetail);
        }
        Comparator<PcrComDetail> pcrComDetailDtoComparator = new PcrComDetailByIndex();

        // Sorting a copy is needed because a Set has no stable order; without it the index and
        // description strings could come out in a different order on each call.
        Collections.sort(pcrComDetailList, pcrComDetailDtoComparator);

        for (PcrComDetail pcrComDetail : pcrComDetailList) {
            pcrIndexList.add(String.valueOf(pcrComDetail.getPcrIndex()));
            PcrComDetailDto pcrComDetailDto;
            if ("zh".equals(locLau)) {
                pcrComDetailDto = pcrComDetail.resolveToPcrComDetailDto(true);
                pcrDescList.add(pcrComDetail.getPcrZhDesc());
            } else {
                pcrComDetailDto = pcrComDetail.resolveToPcrComDetailDto(false);
                pcrDescList.add(pcrComDetail.getPcrEnDesc());
            }
            pcrList.add(pcrComDetailDto);
        }
        // For example, details with indexes 0 and 7 and descriptions A and B give "0,7" and "A,B",
        // in the order the comparator produced.
        pcrComDto.setPcrList(String.join(",", pcrIndexList));
        pcrComDto.setPcrDesc(String.join(",", pcrDescList));
        pcrComDto.setPcrComDetails(pcrList);
    }

    /**
     * add or modify PcrCombination
     *
     * @param pcrComDto operate pcr combination detail
     * @return return a result
     */
    public PcrComResultDto operatePcrCom(PcrComDto pcrComDto) throws DataAccessException, ValidatorException {
        LOGGER.info("operate pcr combination");

        // 返回信息
        PcrComResultDto pcrComResultDto = new PcrComResultDto();

        //校验bmc还是cms的组合
        validateObjectType(pcrComDto);


        // An id of 0 means a new combination; any other id is treated as an edit of the stored row
        // with that id.
        if (pcrComDto.getId() == 0) {
            LOGGER.info("save pcr combination");
            // The count check, the name check and both inserts run under LOCK, so two concurrent
            // adds cannot both pass the 16-combination limit or the duplicate-name check.
            synchronized (LOCK) {
                // 校验数量和重名问题
                checkPcrComDto(pcrComDto);
                // 装配存库，pcrdetail装配到预存
                PcrComInfo pcrComInfo = assemblePcrComDb(pcrComDto);
                // 插入一个PcrComInfo
                pcrComInfoDao.insert((pcrComInfo));
                //insert pcr detail
                List<PcrComDetail> pcrComDetailList = new ArrayList<>();
                // The foreign key is read from pcrComInfo after its insert, so the detail rows
                // must be written only after the parent row.
                for (PcrComDetail pcrComDetail : pcrComInfo.getPcrComDetailSet()) {
                    pcrComDetail.setPid(pcrComInfo.getId());//设置外键
                    pcrComDetailList.add(pcrComDetail);
                }
                pcrComDetailDao.insertPcrComDetail(pcrComDetailList);
            }
        } else {
            // 校验需要更改的Pcr组合是否已经被使用了
            LOGGER.info("the modify pcr");
            // Looks up boards by the name sent in the request only, while checkPcrComInObject
            // checks both stored names.
            List<BoardInfo> boardInfoList = boardInfoDao.findByPcrComName(pcrComDto.getPcrComName());
            if (boardInfoList.size() != 0) {
                LOGGER.error("the modify pcr is used");
                throw new DataAccessException(PCR_COMBINATION_MODIFY);
            }
            // 更改修改的Pcr组合
            updatePcrCom(pcrComDto);
        }
        //返回执行的结果状态码
        pcrComResultDto.setErrorCode("0");
        return pcrComResultDto;
    }

    /**
     * 检验发送的是bmc还是cms的pcr组合.
     *
     * @param pcrComDto 需要校验的pcrcomd
     * @throws ValidatorException 校验异常
     */
    private void validateObjectType(PcrComDto pcrComDto) throws ValidatorException {
        // Each NMS ordinal allows one object type: ordinal 0 needs 3, ordinal 1 needs 1, and
        // ordinal 2 needs 0. Any other ordinal passes with no check.
        int objectType = pcrComDto.getObjectType().intValue();
        int nmsTypeDto = configureService.queryNmsType().getNmsType().ordinal();
        if (nmsTypeDto == 0 && objectType != 3) {
            throw new ValidatorException(DEVICE_TYPE_INVALID);
        }
        if (nmsTypeDto == 1 && objectType != 1) {
            throw new ValidatorException(DEVICE_TYPE_INVALID);
        }
        if (nmsTypeDto == 2 && objectType != 0) {
            throw new ValidatorException(DEVICE_TYPE_INVALID);
        }
    }

    /**
     * 当前只有pcr细节可以修改
     *
     * @param pcrComDto 需要处理的pcrcomd
     * @throws DataAccessException 数据库交互异常
     * @throws ValidatorException  校验异常
     */
    private void updatePcrCom(PcrComDto pcrComDto) throws DataAccessException, ValidatorException {
        // Loads the stored row with its details, confirms that the fields which may not change
        // still match, and then merges only the PCR details.
        LOGGER.info("update pcr combination");
        // 根据id查询出带有pcr细节的整体类
        PcrComInfo pcrComInfo = pcrComInfoDao.findById(pcrComDto.getId());
        //如果没有找到需要修改的pcr组合，抛异常.通常不会
        if (pcrComInfo == null) {
            LOGGER.error("the modified pcr info is not exist");
            throw new DataAccessException("modify.pcr.info.is.not.exist");
        }
        //判断更新信息中，除了pcr描述和pcr细节，其他有没有被更新
        if (pcrComInfoDao.findByPcrInfoUnmodifiableItem(pcrComDto.getId(), pcrComDto.getPcrComName(),
                pcrComDto.getObjectType()) == null) {
            // A null lookup on id, name and object type together is treated as a request that
            // changed one of them, so the name and object type can never be edited here.
            LOGGER.error("the unmodified pcr info was tried to be tampered with");
            throw new DataAccessException("pcr.info.unmodified.item");
        }
        //更改pcr信息(add & modify),需要全部pcr细节先传入到back
        mergePcrDetail(pcrComInfo.getPcrComDetailSet(), pcrComDto.getPcrComDetails(), pcrComInfo);
    }

    /**
     * 更新pcrList细节
     *
     * @param pcrComDetailSet     pcr细节集合
     * @param pcrComDetailDtoList pcr细节dto清单
     * @param pcrComInfo          pcr类
     * @throws ValidatorException 校验异常
     */
    private void mergePcrDetail(Set<PcrComDetail> pcrComDetailSet, List<PcrComDetailDto> pcrComDetailDtoList,
                                PcrComInfo pcrComInfo) throws ValidatorException {
        //清单，pcrindex ——> pcrDetail, 把已存在的都收集到这里，这里操作相当于更删改
        Map<Integer, PcrComDetail> pcrComMap = new HashMap<>();
        // Keyed by PCR index; if two stored details share an index, the later one wins and the
        // other is neither updated nor deleted.
        for (PcrComDetail pcrComDetail : pcrComDetailSet) {
            pcrComMap.put(pcrComDetail.getPcrIndex(), pcrComDetail);
        }
        //用于数据库保存的集合list
        List<PcrComDetail> addPcrComDetails = new ArrayList<>();
        List<PcrComDetail> modifyPcrComDetails = new ArrayList<>();

        //合并工作
        LOGGER.info("merge pcrCom detail in update");
        // Example: stored indexes 1, 2 and 3, with request indexes 2, 3 and 4, give updates for 2
        // and 3, an insert for 4, and a delete for 1, which stays behind in the map.
        for (PcrComDetailDto pcrComDetailDto : pcrComDetailDtoList) {
            //存在pcr index的话
            if (pcrComMap.containsKey(pcrComDetailDto.getPcrIndex())) {
                //取可以操作的pcrDetaildb，修改/更新db的PcrComDetail
                PcrComDetail modifyPcrComDetail = pcrComMap.get(pcrComDetailDto.getPcrIndex());
                // 默认pcr组合中被禁用的pcr细节跳过修改
                if (pcrComInfo.isPcrComDefault() && modifyPcrComDetail.isPcrDisabled()) {
                    // Removing the entry keeps a disabled detail of a default combination out of
                    // the delete list as well as the update list, so it survives the edit
                    // unchanged.
                    pcrComMap.remove(pcrComDetailDto.getPcrIndex());
                    continue;
                }
                // Copies the request values onto the loaded entity, so the update keeps that row's
                // existing id and pid.
                modifyPcrComDetail.pcrComDetailDtoResolve(pcrComDetailDto);
                modifyPcrComDetails.add(modifyPcrComDetail);
                // 删除已累计部分，剩余的为需要delete部分,
                pcrComMap.remove(pcrComDetailDto.getPcrIndex());

            } else {
                // 加入到pcrCom细节清单. 扩充到原先的pcr
                PcrComDetail pcrComDetail = new PcrComDetail();
                pcrComDetail.pcrComDetailDtoResolve(pcrComDetailDto);
                // New details get the pid of the edited combination because, unlike in the add
                // path, the parent row already exists.
                pcrComDetail.setPid(pcrComInfo.getId());//设置外键信息pid
                addPcrComDetails.add(pcrComDetail);
            }
        }
        // deletion operation, 剩余的为需要删除的pcr细节
        List<PcrComDetail> delPcrComDetails = new ArrayList<>();//对真正不存在的pcr, 调用删除操作
        // Whatever is left in the map had no matching index in the request, so an empty request
        // list deletes every detail except the disabled ones of a default combination.
        for (Map.Entry<Integer, PcrComDetail> pcaInfo : pcrComMap.entrySet()) {
            delPcrComDetails.add(pcaInfo.getValue());
        }
        // Runs in the order delete, insert, update; each DAO call gets a list that may be empty.
        pcrComDetailDao.deleteAll(delPcrComDetails);
        pcrComDetailDao.insertPcrComDetail(addPcrComDetails);
        pcrComDetailDao.update(modifyPcrComDetails);
        LOGGER.info("update pcrCom detail in db, success");
    }

    /**
     * assemble PcrComDto to PcrComInfo pcr细节集合

     * @param pcrComDto pcr组合类
     * @return PcrComInfo pcr组合细节
     * @throws ValidatorException 校验异常
     */
    private PcrComInfo assemblePcrComDb(PcrComDto pcrComDto) throws ValidatorException {
        // initial PcrComInfo
        PcrComInfo pcrComInfo = new PcrComInfo();
        //新增的不是默认pcr组合
        pcrComInfo.setPcrComDefault(false);
        // Every user-added combination gets this fixed value and is marked as non-default, so
        // deletePcrCom accepts it.
        pcrComInfo.setPcrWithPatch(2);
        pcrComInfo.setObjectType(pcrComDto.getObjectType());
        int nmsType = configureService.queryNmsType().getNmsType().ordinal();
        pcrComInfo.setNmsType((long)nmsType);
        // The same text is stored as both names, so lookups by either language's name find the new
        // combination.
        pcrComInfo.setPcrComEnName(pcrComDto.getPcrComName());
        pcrComInfo.setPcrComZhName(pcrComDto.getPcrComName());
        //循环遍历pcrComDetailDto转换成pcrDetail插入库
        List<PcrComDetailDto> pcrComDetailDtoList = pcrComDto.getPcrComDetails();
        Set<PcrComDetail> pcrComDetailList = new HashSet<PcrComDetail>();
        for (PcrComDetailDto pcrComDetailDto : pcrComDetailDtoList) {
            PcrComDetail pcrComDetail = new PcrComDetail();
            pcrComDetail.pcrComDetailDtoResolve(pcrComDetailDto);
            pcrComDetailList.add(pcrComDetail);
        }
        pcrComInfo.setPcrComDetailSet(pcrComDetailList);
        return pcrComInfo;
    }

    /**
     * 校验pcr的接口
     *
     * @param pcrComDto pcr组合类
     * @throws ValidatorException 校验异常
     */
    private void checkPcrComDto(PcrComDto pcrComDto) throws ValidatorException, DataAccessException {
        // 组合数目校验
        //获取已存在的pcr组合，根据cms或者bmc的类型
        List<PcrComInfo> pcrComInfoList = pcrComInfoDao.findByObjectType(pcrComDto.getObjectType());
        // The count is per object type across all stored rows, with no NMS type filter. With 15
        // existing the add goes ahead; with 16 or more it is rejected.
        int total = pcrComInfoList.size();
        if (total >= 16) {
            LOGGER.error("pcr combination size is:{}", total);
            throw new ValidatorException("pcr.combination.size");
        }
        // 重名
        if (isExistPcrComName(pcrComDto.getPcrComName())) {
            // The name is checked against both the English and Chinese names of every stored
            // combination, so it cannot clash with either language.
            LOGGER.error("pcr combination name is exist");
            throw new DataAccessException("pcr.combination.is.exist");
        }
        LOGGER.info("pcr combination check size and name");
    }

    /**
     * delete a pcr 组合
     *
     * @param operatePcrComDto operate pcr object
     * @return pcrComResult
     * @throws DataAccessException 数据库交互异常
     */
    public PcrComResultDto deletePcrCom(OperatePcrComDto operatePcrComDto) throws DataAccessException {

        //真正操作之前可以校验，默认的pcr组合不能被删除
        // 查询内部是否存在
        PcrComInfo pcrComInfo = pcrComInfoDao.findById(operatePcrComDto.getId());
        // 判断要删除的pcr是否存在
        if (pcrComInfo == null) {
            LOGGER.error("the delete pcr info is not exist");
            throw new DataAccessException(DELETE_PCR_INFO_NOT_EXIST);
        }
        //判断删除的pcr是否是默认pcr组合, 默认组合不能删除
        if (pcrComInfo.isPcrComDefault()) {
            LOGGER.error("the delete pcr is default");
            throw new DataAccessException(PCR_IS_DEFAULT);
        }
        // 校验是否使用中该pcr列表
        if (checkPcrComInObject(pcrComInfo)) {
            LOGGER.error("the delete pcr is used");
            throw new DataAccessException(PCR_COMBINATION_USED);
        }
        // Only the parent row is deleted here; no detail rows are deleted in this service.
        pcrComInfoDao.delete(pcrComInfo);
        LOGGER.info("delete pcr com success");
        PcrComResultDto pcrComResultDto = new PcrComResultDto();
        // The result reports the English name whatever the caller's language.
        pcrComResultDto.setPcrComName(pcrComInfo.getPcrComEnName());
        pcrComResultDto.setErrorCode("0");
        return pcrComResultDto;
    }

    /**
     * 判断是否有已经存在的名字，有true,没有false
     *
     * @param newPcrComName 判断是否已经存在的请求的pcr Name
     * @return 是否存在
     */
    public boolean isExistPcrComName(String newPcrComName) {
        // Fetches every stored name and scans them in memory; the match is exact and
        // case-sensitive, and it returns on the first hit.
        List<PcrComName> pcrComNameList = pcrComInfoDao.getAllPcrNames();
        LOGGER.info("the pcr com name check exist");
        for (PcrComName pcrComName : pcrComNameList) {
            if (pcrComName.getPcrComEnName().equals(newPcrComName)) {
                return true;
            } else if (pcrComName.getPcrComZhName().equals(newPcrComName)) {
                return true;
            }
        }
        return false;
    }

    /**
     * 判断编辑的pcr组合是否被使用
     *
     * @param operatePcrComDto operatePcr请求
     * @return 判断结果
     * @throws DataAccessException 数据库交互异常
     */
    public UsedPcrCom checkUsedPcrCom(OperatePcrComDto operatePcrComDto) throws DataAccessException {
        UsedPcrCom usedPcrCom = new UsedPcrCom();
        // Raises the same not-exist key as updatePcrCom when the id is unknown, instead of
        // returning an unused result.
        PcrComInfo pcrComInfo = pcrComInfoDao.findById(operatePcrComDto.getId());
        // 判断要检查的pcr是否存在
        if (pcrComInfo == null) {
            LOGGER.error("the check pcr info is not exist");
            throw new DataAccessException("modify.pcr.info.is.not.exist");
        }

        // 校验是否使用中该pcr列表
        usedPcrCom.setPcrComUsed(checkPcrComInObject(pcrComInfo));
        return usedPcrCom;
    }

    /**
     * 判断pcr是否在object中使用了中
     *
     * @param pcrComInfo pcr类
     * @return 组合判断使用中
     */
    private boolean checkPcrComInObject(PcrComInfo pcrComInfo) {
        //按中文名和英文名查询Object中有无关联该pcr组合
        List<BoardInfo> boardInfoByZh = boardInfoDao.findByPcrComName(pcrComInfo.getPcrComZhName());
        // Both stored names are queried because a board may refer to the combination by either
        // language's name.
        List<BoardInfo> boardInfoByEn = boardInfoDao.findByPcrComName(pcrComInfo.getPcrComEnName());

        // The combination counts as unused only when neither name has a matching board; one hit in
        // either list makes it in use.
        if (boardInfoByZh.size() == 0 && boardInfoByEn.size() == 0) {
            LOGGER.info("the check pcr combination not used");
            return false;
        } else {
            LOGGER.info("the check pcr combination in use");
            return true;
        }
    }
}
