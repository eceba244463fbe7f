/*
 * Lombok-generated accessors describe one PCR combination for a device-type pair, holding its
 * PcrComDetail entries in a set.
 */
package com.huawei.trustcenter.trustattestationservice.pcrcom.model;

import java.util.HashSet;
import java.util.Set;

import lombok.Data;

/**
 * 描述pcr组合信息
 */

@Data
public class PcrComInfo {

	private Long id;

	private Long objectType;// 设备大类

	private Long nmsType;// 设备小类

	private String pcrComEnName;// PCR组合英文名称

	private String pcrComZhName;// PCR组合中文名称

	private boolean pcrComDefault; // 设为默认

	private int pcrWithPatch = 2;// pcr是否带补丁

	/**
	 * PcrComDetail does not override equals or hashCode, so this set compares entries by identity.
	 */
	private Set<PcrComDetail> pcrComDetailSet = new HashSet<>(24);



}
