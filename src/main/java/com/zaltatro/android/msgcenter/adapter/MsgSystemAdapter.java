/*
 * Adapts system messages for the message center. The constructor fixes msgType to 1 and builds a
 * single MsgItemPresenter tied to the fragment, the container and this adapter, and getPresenter
 * returns that one presenter for every position.
 */
package com.zaltatro.android.msgcenter.adapter;

import com.zaltatro.android.msgcenter.MsgItemPresenter;
import com.zaltatro.common.base.AbsFrameworkFragment;
import com.zaltatro.common.base.MainFragmentContainer;
import com.zaltatro.common.msgcenter.commonui.adapter.MsgBaseAdapter;
import com.zaltatro.common.msgcenter.commonui.presenter.ItemPresenter;
import com.zaltatro.common.msgcenter.entity.MsgSystemEntity;

public class MsgSystemAdapter extends MsgBaseAdapter<MsgSystemEntity> {

	int msgType;
	private ItemPresenter presenter = null;
	private AbsFrameworkFragment fragment;
	private MainFragmentContainer container;

	public MsgSystemAdapter(AbsFrameworkFragment fragment, MainFragmentContainer container) {
		super(fragment.getActivity());
		this.context = fragment.getActivity();
		this.fragment = fragment;
		this.container = container;
		this.msgType = 1;
		// This must run last, because the presenter reads the fragment, container and msgType set
		// just above.
		this.createPresenter();
	}

	private void createPresenter() {
		this.presenter = new MsgItemPresenter<MsgSystemEntity>(fragment, container, this, msgType);
	}

	@Override
	protected ItemPresenter getPresenter(int pos) {
		return presenter;
	}
}
