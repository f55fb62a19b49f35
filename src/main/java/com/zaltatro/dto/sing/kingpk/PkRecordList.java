/*
 * Holds a list of PK record details. getPkRecord returns a new empty list when none was set, and
 * that list is not stored, so items added to it are lost.
 */
package com.zaltatro.dto.sing.kingpk;

import com.zaltatro.dto.sing.event.PkRecordDetailInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * PK历史列表
 * 
 * 
 */
public class PkRecordList
{
	private List<PkRecordDetailInfo> pkRecord;

	public List<PkRecordDetailInfo> getPkRecord()
	{
		if (pkRecord == null)
		{
			return new ArrayList<PkRecordDetailInfo>();
		}
		return pkRecord;
	}

	public void setPkRecord(List<PkRecordDetailInfo> pkRecord)
	{
		this.pkRecord = pkRecord;
	}

}
