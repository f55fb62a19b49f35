package com.zaltatro.common.dialog8.skin;

public interface SkinChangeListener {
	void onSkinChanged();
}
