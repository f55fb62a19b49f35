package com.zaltatro.ktv.android.live.helper;

import com.bumptech.glide.Glide;
import com.zaltatro.ktv.android.common.activity.KtvBaseFragment;
import com.zaltatro.ktv.android.live.enitity.SoundEffect;
import com.zaltatro.ktv.android.live.enitity.SoundEffectList;
import com.zaltatro.ktv.android.live.protocol.GetSoundEffectListProtocol;
import com.zaltatro.ktv.android.protocol.base.ProtocolError;

import java.util.ArrayList;
import java.util.List;

/**
 * 主播的直播间音效：开播时静默取一次音效列表并预先下载各音效的图，音效面板打开时就不用等。
 */
public class SoundEffectDelegate extends BaseLiveDelegate {

    private final List<SoundEffect> effects = new ArrayList<SoundEffect>();

    public SoundEffectDelegate(KtvBaseFragment fragment) {
        super(fragment);
    }

    public List<SoundEffect> getEffects() {
        return effects;
    }

    public void quietDownloadFile() {
        new GetSoundEffectListProtocol(getActivity2()).request(new GetSoundEffectListProtocol.Callback() {
            @Override
            public void onSuccess(SoundEffectList list) {
                effects.clear();
                if (list == null || list.getList() == null || getActivity2() == null) {
                    return;
                }
                effects.addAll(list.getList());
                for (SoundEffect effect : effects) {
                    if (effect.getImgShowUrl() != null) {
                        Glide.with(getActivity2()).load(effect.getImgShowUrl()).downloadOnly(Integer.MIN_VALUE, Integer.MIN_VALUE);
                    }
                }
            }

            @Override
            public void onFailure(int code, String reason, ProtocolError protocolErr) {
            }
        });
    }
}
