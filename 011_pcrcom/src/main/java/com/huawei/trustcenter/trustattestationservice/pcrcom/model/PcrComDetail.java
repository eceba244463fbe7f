/*
 * Holds one PCR entry of a combination and converts it to and from PcrComDetailDto. Inbound, the
 * DTO's single description fills both language fields, and the integer source and measure codes
 * are range-checked and then mapped to enum constants by ordinal. Outbound, the enums turn back
 * into ordinals, and the caller's language flag picks which description is returned.
 */
package com.huawei.trustcenter.trustattestationservice.pcrcom.model;

import com.huawei.cloudsop.trustattestationservice.model.PcrComDetailDto;
import com.huawei.trustcenter.trustattestationservice.utils.constant.PcrMeasureType;
import com.huawei.trustcenter.trustattestationservice.utils.constant.PcrSourceType;
import com.huawei.trustcenter.trustattestationservice.utils.exception.ValidatorException;

/**
 * pcr信息
 */

public class PcrComDetail {

	private Long id;

	private int pcrIndex;

	private String pcrEnDesc;

	private String pcrZhDesc;

	private boolean pcrRequire = true;

	private int measureIndex;

	private boolean pcrDisabled = false;

	private PcrSourceType pcrSource;

	private PcrMeasureType pcrMeasure;

	/**
	 * Neither conversion method reads or writes this value, so it is set only through setPid.
	 */
	private Long pid;

	/**
	 * Copies only the DTO-backed fields; id, pcrDisabled and pid keep their current values. The
	 * scalar fields are assigned before validation, so if the check below throws, the object is
	 * left partly updated.
	 */
	public void pcrComDetailDtoResolve(PcrComDetailDto pcrComDetailDto) throws ValidatorException {
		this.pcrIndex = pcrComDetailDto.getPcrIndex();
		this.pcrZhDesc = pcrComDetailDto.getPcrDesc();
		this.pcrEnDesc = pcrComDetailDto.getPcrDesc();
		this.pcrRequire = pcrComDetailDto.getPcrRequire();
		this.measureIndex = pcrComDetailDto.getMeasureIndex();

		// Each code must be non-null and inside [0, values().length). For example, if an enum had
		// three constants, the codes 0–2 would pass and 3 or -1 would throw, which keeps the array
		// lookups below in range.
		if (pcrComDetailDto.getPcrMeasure() == null || pcrComDetailDto.getPcrSource() == null
			|| pcrComDetailDto.getPcrMeasure() < 0 || pcrComDetailDto.getPcrMeasure() >= PcrMeasureType.values().length
			|| pcrComDetailDto.getPcrSource() < 0 || pcrComDetailDto.getPcrSource() >= PcrSourceType.values().length) {
			throw new ValidatorException("para.illegal");
		}

		this.pcrMeasure = PcrMeasureType.values()[pcrComDetailDto.getPcrMeasure()];
		this.pcrSource = PcrSourceType.values()[pcrComDetailDto.getPcrSource()];
	}

	public PcrComDetailDto resolveToPcrComDetailDto(boolean isZh){
		PcrComDetailDto pcrComDetailDto = new PcrComDetailDto();

		pcrComDetailDto.setId(id);
		pcrComDetailDto.setPcrIndex(pcrIndex);
		pcrComDetailDto.setPcrDisabled(pcrDisabled);
		pcrComDetailDto.setPcrRequire(pcrRequire);
		pcrComDetailDto.setMeasureIndex(measureIndex);

		// An unset enum is written as 0, the same code as the first constant. On a round trip back
		// through pcrComDetailDtoResolve it therefore becomes that constant, not null.
		pcrComDetailDto.setPcrSource(pcrSource == null ? 0 : pcrSource.ordinal());
		pcrComDetailDto.setPcrMeasure(pcrMeasure == null ? 0 : pcrMeasure.ordinal());

		pcrComDetailDto.setPcrDesc(isZh ? pcrZhDesc : pcrEnDesc);

		return pcrComDetailDto;
	}

	public Long getId() {
		return this.id;
	}

	public int getPcrIndex() {
		return this.pcrIndex;
	}

	public String getPcrEnDesc() {
		return this.pcrEnDesc;
	}

	public String getPcrZhDesc() {
		return this.pcrZhDesc;
	}

	public boolean isPcrRequire() {
		return this.pcrRequire;
	}

	public int getMeasureIndex() {
		return this.measureIndex;
	}

	public boolean isPcrDisabled() {
		return this.pcrDisabled;
	}

	public PcrSourceType getPcrSource() {
		return this.pcrSource;
	}

	public PcrMeasureType getPcrMeasure() {
		return this.pcrMeasure;
	}

	public Long getPid() {
		return this.pid;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public void setPcrIndex(int pcrIndex) {
		this.pcrIndex = pcrIndex;
	}

	public void setPcrEnDesc(String pcrEnDesc) {
		this.pcrEnDesc = pcrEnDesc;
	}

	public void setPcrZhDesc(String pcrZhDesc) {
		this.pcrZhDesc = pcrZhDesc;
	}

	public void setPcrRequire(boolean pcrRequire) {
		this.pcrRequire = pcrRequire;
	}

	public void setMeasureIndex(int measureIndex) {
		this.measureIndex = measureIndex;
	}

	public void setPcrDisabled(boolean pcrDisabled) {
		this.pcrDisabled = pcrDisabled;
	}

	public void setPcrSource(PcrSourceType pcrSource) {
		this.pcrSource = pcrSource;
	}

	public void setPcrMeasure(PcrMeasureType pcrMeasure) {
		this.pcrMeasure = pcrMeasure;
	}

	public void setPid(Long pid) {
		this.pid = pid;
	}
}
