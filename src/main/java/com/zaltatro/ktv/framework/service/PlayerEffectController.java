/*
 * Owns two effect chains, attaches their effects to whichever single player it was built with, and
 * forwards parameter changes to the chains. Each constructor sets exactly one of three player
 * fields, builds both chains and at once attaches them: the primary set through applyEffects, the
 * secondary set through applySecondaryModes. setEffect routes every attachment to the first
 * non-null player, checked in the order KGPlayer, KGPlayerCore, AbstractPlayer. The setters only
 * touch the chain objects and do nothing when a chain is null; releasing or resetting the chains
 * is left to the caller.
 */
package com.zaltatro.ktv.framework.service;

import com.zaltatro.common.player.kgplayer.AbstractPlayer;
import com.zaltatro.common.player.kgplayer.KGPlayer;
import com.zaltatro.common.player.kgplayer.KGPlayerCore;
import com.zaltatro.common.player.kgplayer.controller.EffectControllerBase;
import com.zaltatro.common.player.kugouplayer.effect.AudioEffect;

public class PlayerEffectController extends EffectControllerBase
{
	/**
	 * At most one of these three is non-null for a given instance; which one it is decides the
	 * targets used in applyEffects and whether setPlayerPath and applyEffectsTo do anything.
	 */
	private KGPlayer player;
	private KGPlayerCore altPlayer;
	private AbstractPlayer mixerPlayer;
    /**
     * Both chains are created in every constructor and never reassigned in this class, so the null
     * checks below do not fire for instances built here.
     */
    private EffectChain primaryChain;
    private EffectChain secondaryChain;
	
	public PlayerEffectController(KGPlayer player)
	{
		this.player = player;
        this.primaryChain = new EffectChain();
        this.secondaryChain = new EffectChain();
        // The chains must exist before these calls, since both apply methods return early on a
        // null chain.
        applyEffects();
        applySecondaryModes();
	}
	
	public PlayerEffectController(KGPlayerCore core)
	{
		this.altPlayer = core;
        this.primaryChain = new EffectChain();
        this.secondaryChain = new EffectChain();
        applyEffects();
        applySecondaryModes();
	}
	
	public PlayerEffectController(AbstractPlayer mixer)
	{
		this.mixerPlayer = mixer;
        this.primaryChain = new EffectChain();
        this.secondaryChain = new EffectChain();
        applyEffects();
        applySecondaryModes();
	}
	
	/**
	 * For a KGPlayer or KGPlayerCore every primary effect is attached, with target 1, 2 or 98
	 * depending on the effect; for an AbstractPlayer only the bass effect (target 0) and the echo
	 * effect (target 1) are attached.
	 */
	public void applyEffects()
	{
        if (primaryChain == null)
            return;
		if(player != null || altPlayer != null)
        setEffect(primaryChain.reverbEffect, 1);
		if(player != null || altPlayer != null)
        setEffect(primaryChain.pitchEffect, 1);
		if(player != null || altPlayer != null)
        setEffect(primaryChain.stereoEffect, 1);
		if(player != null || altPlayer != null)
        setEffect(primaryChain.equalizerEffect, 1);
		if(player != null || altPlayer != null)
        setEffect(primaryChain.volumeEffect, 98);
		if(player != null || altPlayer != null)
        setEffect(primaryChain.gainEffect, 1);
		if(player != null || altPlayer != null)
        setEffect(primaryChain.delayEffect, 1);
        // Bass is attached without a player check; when no player is set, setEffect simply returns
        // false.
        setEffect(this.primaryChain.bassEffect, 0);
		if(player != null || altPlayer != null)
        setEffect(this.primaryChain.chorusEffect, 1);
		// Echo is the one effect whose target depends on the player kind: 1 for the mixer, 2 for
		// the other two players.
		if (mixerPlayer != null)
			setEffect(this.primaryChain.echoEffect, 1);
		else if(player != null || altPlayer != null)
			setEffect(this.primaryChain.echoEffect,2);
		if(player != null || altPlayer != null)
        setEffect(this.primaryChain.fadeEffect, 1);
		if(player != null || altPlayer != null)
        setEffect(this.primaryChain.trebleEffect, 98);
		if(player != null || altPlayer != null)
        setEffect(this.primaryChain.noiseEffect, 98);
		if(player != null || altPlayer != null)
        setEffect(this.primaryChain.vocalEffect, 98);
		if(player != null || altPlayer != null)
        setEffect(this.primaryChain.fixedEffect, 98);
		if(player != null || altPlayer != null)
        setEffect(this.primaryChain.tempoEffect, 98);
		if(player != null || altPlayer != null)
        setEffect(this.primaryChain.limiterEffect, 98);
	}
	
	public int getPrimaryState()
	{
		// Returns -1 only when there is no chain; otherwise it returns whatever the chain reports.
		if(primaryChain != null)
			return primaryChain.getState();
        return -1;
	}
	
    /**
     * Releases each non-null primary effect, the same seventeen fields applyEffects attaches; a
     * null field is skipped.
     */
    public void releasePrimaryEffects()
    {
        if (primaryChain == null)
            return;
        if (primaryChain.reverbEffect != null)
            primaryChain.reverbEffect.release();
        if (primaryChain.pitchEffect != null)
            primaryChain.pitchEffect.release();
        if (primaryChain.stereoEffect != null)
            primaryChain.stereoEffect.release();
        if (primaryChain.equalizerEffect != null)
            primaryChain.equalizerEffect.release();
        if (primaryChain.volumeEffect != null)
            primaryChain.volumeEffect.release();
        if (primaryChain.gainEffect != null)
            primaryChain.gainEffect.release();
        if (primaryChain.delayEffect != null)
            primaryChain.delayEffect.release();
        if (primaryChain.bassEffect != null)
            primaryChain.bassEffect.release();
        if (primaryChain.chorusEffect != null)
            primaryChain.chorusEffect.release();
        if (primaryChain.echoEffect != null)
            primaryChain.echoEffect.release();
        if (primaryChain.fadeEffect != null)
            primaryChain.fadeEffect.release();
        if (primaryChain.trebleEffect != null)
            primaryChain.trebleEffect.release();
        if (primaryChain.noiseEffect != null)
            primaryChain.noiseEffect.release();
        if (primaryChain.vocalEffect != null)
            primaryChain.vocalEffect.release();
        if (primaryChain.fixedEffect != null)
            primaryChain.fixedEffect.release();
        if (primaryChain.tempoEffect != null)
            primaryChain.tempoEffect.release();
        if (primaryChain.limiterEffect != null)
            primaryChain.limiterEffect.release();
    }

    /**
     * Attaches seven of the secondary chain's effects, all with target 2, and unlike applyEffects
     * does so for any player kind, the mixer included.
     */
    private void applySecondaryModes()
    {
        if (secondaryChain == null)
            return;
        setEffect(this.secondaryChain.reverbEffect, 2);
        setEffect(this.secondaryChain.pitchEffect, 2);
        setEffect(this.secondaryChain.stereoEffect, 2);
        setEffect(this.secondaryChain.gainEffect, 2);
        setEffect(this.secondaryChain.delayEffect, 2);
        setEffect(this.secondaryChain.chorusEffect, 2);
        setEffect(this.secondaryChain.fadeEffect, 2);
    }

    public int getSecondaryState()
    {
        if (secondaryChain != null)
            return secondaryChain.getState();
        return -1;
    }

    /**
     * Releases the same seven effects applySecondaryModes attaches, skipping any null field.
     */
    public void releaseSecondaryEffects()
    {
        if (secondaryChain == null)
            return;
        if (secondaryChain.reverbEffect != null)
            secondaryChain.reverbEffect.release();
        if (secondaryChain.pitchEffect != null)
            secondaryChain.pitchEffect.release();
        if (secondaryChain.stereoEffect != null)
            secondaryChain.stereoEffect.release();
        if (secondaryChain.gainEffect != null)
            secondaryChain.gainEffect.release();
        if (secondaryChain.delayEffect != null)
            secondaryChain.delayEffect.release();
        if (secondaryChain.chorusEffect != null)
            secondaryChain.chorusEffect.release();
        if (secondaryChain.fadeEffect != null)
            secondaryChain.fadeEffect.release();
    }

    /**
     * Returns the chosen player's attachEffect result, or false when all three player fields are
     * null.
     */
    public boolean setEffect(AudioEffect effect,int target)
    {
        if (this.player != null)
            return this.player.attachEffect(effect,target);
		if(altPlayer != null)
			return this.altPlayer.attachEffect(effect, target);
		if(mixerPlayer != null)
			return this.mixerPlayer.attachEffect(effect, target);
		return false;
    }

    public void setPrimaryMode(int mode)
    {
        if (this.primaryChain != null)
            this.primaryChain.setMode(mode);
    }

    public void setPrimaryParams4(int first, int second, int third, int fourth)
    {
        if (this.primaryChain != null)
            this.primaryChain.setParams4(first,second,third,fourth);
    }

    public void setSecondaryParams4(int first, int second, int third, int fourth)
    {
        if (this.secondaryChain != null)
            this.secondaryChain.setParams4(first,second,third,fourth);
    }

    public void setSecondaryMode(int level)
    {
        if (this.primaryChain != null)
            this.primaryChain.setLevel(level);
    }

    /**
     * Sets the pair and the fade together on the primary chain; setPrimaryLevel reaches the same
     * fade setter on its own.
     */
    public void setPrimaryParams3(int first, int second,int fade)
    {
        if (this.primaryChain != null)
		{
            this.primaryChain.setPair(first,second);
			this.primaryChain.setFade(fade);
		}
    }

    public void setSecondaryParams3(int first,int second,int fade)
    {
        if (this.secondaryChain != null)
		{
            this.secondaryChain.setPair(first,second);
			this.secondaryChain.setFade(fade);
		}
    }

    public void setPrimaryRate(int rate)
    {
        if (this.primaryChain != null)
            this.primaryChain.setRate(rate);
    }

    public void setSecondaryRate(int rate)
    {
        if (this.secondaryChain != null)
            this.secondaryChain.setRate(rate);
    }

    public void setPrimaryLevel(int level)
    {
        if (this.primaryChain != null)
            this.primaryChain.setFade(level);
    }

    public void setPrimaryIndex(int index)
    {
        if (this.primaryChain != null)
            this.primaryChain.setIndex(index);
    }

    public void resetPrimary()
    {
        if (this.primaryChain != null)
            this.primaryChain.reset();
    }

    public void setPrimaryToggle(int first,int second,boolean enabled)
    {
        if(this.primaryChain != null)
            this.primaryChain.setEnabled3(first,second,enabled);
    }

    public void setPrimaryBands(double[] bands,boolean flag)
    {
        if (this.primaryChain != null)
            this.primaryChain.setBands(bands,flag);
    }

    public void setSecondaryBands(double[] bands, boolean flag)
    {
        if (this.secondaryChain != null)
            this.secondaryChain.setBands(bands, flag);
    }

    public void setPrimaryFlag(int index, boolean enabled)
    {
        if (this.primaryChain != null)
            this.primaryChain.setEnabled(index,enabled);
    }

    /**
     * Arguments arrive as (mode, rate), but the rate is applied first.
     */
    public void setSecondaryValues(int mode, int rate)
    {
        if (this.secondaryChain != null)
		{
            this.secondaryChain.setRate(rate);
			this.secondaryChain.setMode(mode);
		}
    }

    public void setPrimaryArray(int[] values)
    {
        if (this.primaryChain != null)
            this.primaryChain.setArray(values);
    }

    /**
     * Calls releaseAll on both chains but keeps the chain objects, so later setters still reach
     * them.
     */
    public void resetEffects()
    {
        if (this.primaryChain != null)
            this.primaryChain.releaseAll();
        if (this.secondaryChain != null)
            this.secondaryChain.releaseAll();
    }

	/**
	 * Only the AbstractPlayer form acts: the path is handed to the mixer's setUserAgent, and for
	 * the other two players the call does nothing.
	 */
	public void setPlayerPath(String path)
	{
		if (mixerPlayer != null)
			mixerPlayer.setUserAgent(path);
	}
	
	/**
	 * Detaches the reverb, gain, chorus and equalizer primary effects from the given target; it
	 * returns true only for an AbstractPlayer, and for the other players it returns false with no
	 * change.
	 */
	public boolean applyEffectsTo(int target)
	{
		if(mixerPlayer != null)
		{
			mixerPlayer.detachEffect(primaryChain.reverbEffect,target);
			mixerPlayer.detachEffect(primaryChain.gainEffect,target);
			mixerPlayer.detachEffect(primaryChain.chorusEffect,target);
			mixerPlayer.detachEffect(primaryChain.equalizerEffect,target);
		}
		else
		{
			return false;
		}
		return true;
	}

}
