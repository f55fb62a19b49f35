package com.zaltatro.dto.sing.relation;

import com.zaltatro.ktv.framework.common.util.CollectionUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class RelationMainInfoList {
	private List<RelationMainInfoMember> odsmembers;
	private List<RelationMainInfo> tds;

	
	public List<RelationMainInfoMember> getOdsmembers() {
		return odsmembers;
	}

	public void setOdsmembers(List<RelationMainInfoMember> odsmembers) {
		this.odsmembers = odsmembers;
	}

	public List<RelationMainInfo> getTds() {
		return tds;
	}

	public void setTds(List<RelationMainInfo> tds) {
		this.tds = tds;
	}

	/**
	 * Joins the members of all groups in order into a new list; a group without a members list adds
	 * none. Null or empty tds gives null, not an empty list. odsmembers is left out.
	 */
	public List<RelationMainInfoMember> getDougeData() {
		if(CollectionUtils.isEmpty((Collection<? extends Object>) tds)){
			return null;
		}
		List<RelationMainInfoMember> members = new ArrayList<>();
		for (RelationMainInfo td : tds) {
			// Each group must be non-null for this loop.
			if (td.getMembers() != null) {
				members.addAll(td.getMembers());
			}
		}
		return members;
	}
}
