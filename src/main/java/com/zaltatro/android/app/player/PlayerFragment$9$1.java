/*
 * Daily bills listener that only keeps the PlayerFragment$9 instance and a View passed in at
 * construction, and defines no methods of its own.
 */
package com.zaltatro.android.app.player;

import android.view.View;
import com.zaltatro.android.netmusic.discovery.dailybills.DailyBillsHolder;

class PlayerFragment$9$1 implements DailyBillsHolder.DailyBillsListener {
    final PlayerFragment$9 outer;
    final View view;

    PlayerFragment$9$1(PlayerFragment$9 o, View view) {
        this.outer = o;
        this.view = view;
    }
}
