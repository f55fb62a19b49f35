/*
 * Declares a protocol for focus entries with a callback typed as a list of DynamicKRoomFocus, and
 * it sends no request itself.
 */
package com.zaltatro.ktv.android.protocol.event;

import com.zaltatro.dto.sing.event.DynamicKRoomFocus;
import com.zaltatro.ktv.android.protocol.base.BaseProtocol;
import com.zaltatro.ktv.android.protocol.base.ResponseListener;

import java.util.List;

/**
 * K歌房关注
 * 
 */
public class KRoomFocusProtocol extends BaseProtocol {

	@Override
	protected boolean keepEmptyResult() {
		return false;
	}

	/**
	 * Protected and passes a null context, so only subclasses or same-package code can create it.
	 */
	protected KRoomFocusProtocol() {
		super(null);
	}

	public interface KRoomFocusCallback extends
			ResponseListener<List<DynamicKRoomFocus>> {
	}
}
