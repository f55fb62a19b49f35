/*
 * Event pairing a player with its enabled flag and an integer state, all held in public fields set
 * by the constructor.
 */
package com.zaltatro.ktv.android.event.player;

import com.zaltatro.dto.sing.scommon.PlayerBase;

public class PlayerStateEvent {
    
    public PlayerBase player;
    public boolean enabled;
    public int state;
    
    public PlayerStateEvent(PlayerBase player, boolean enabled, int state){
        this.player = player;
        this.enabled = enabled;
        this.state = state;
    }
    
    
    
}
