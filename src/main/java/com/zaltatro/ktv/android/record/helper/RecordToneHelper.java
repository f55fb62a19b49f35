package com.zaltatro.ktv.android.record.helper;

import android.view.MenuItem;
import android.view.View;
import android.widget.PopupMenu;

import com.zaltatro.ktv.android.record.activity.RecordFragment;
import com.zaltatro.ktv.framework.service.DefaultKtvService;

/**
 * 录歌页的升降调：菜单里升一个半音、降一个半音或回到原调，KTV 服务按半音移调伴奏。
 */
public class RecordToneHelper {

    /** Semitones the accompaniment is shifted by. */
    private int semiTones;

    /** Opens the tone menu over the page (the remote's tone keys have no button to anchor on). */
    public void showTonePanel(RecordFragment fragment, boolean fromRemote) {
        if (fragment.getView() != null) {
            showTonePanel(fragment.getView());
        }
    }

    public void showTonePanel(View anchor) {
        PopupMenu menu = new PopupMenu(anchor.getContext(), anchor);
        menu.getMenu().add(0, 1, 0, "升调");
        menu.getMenu().add(0, -1, 1, "降调");
        menu.getMenu().add(0, 0, 2, "原调");
        menu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                semiTones = item.getItemId() == 0 ? 0 : semiTones + item.getItemId();
                DefaultKtvService.getInstance().setPitchSemiTones(semiTones);
                return true;
            }
        });
        menu.show();
    }
}
