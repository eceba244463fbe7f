package com.huawei.trustcenter.trustattestationservice.baseline.model;

import lombok.Data;

/**
 * 公共类
 *
 */
@Data
public class BaselineCommon {
    /**
     * 导入时间
     */
    private Long importTime;

    /**
     * 导入样本文件名
     */
    private String jsonFileName;

    /**
     * 导入的zip文件名
     */
    private String importFileName;

    /**
     * 样本json文件的哈希
     */
    private String fileHash;
}
