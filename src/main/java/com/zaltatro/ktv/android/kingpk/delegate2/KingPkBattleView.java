/*
 * Declares what a battle screen offers its controllers: queries for playback position, duration,
 * song name and ready, running or playing state, and setters that push scores, progress, stage,
 * recording, mute and enabled state into the view, plus reset, refresh and result display.
 */
package com.zaltatro.ktv.android.kingpk.delegate2;

public abstract interface KingPkBattleView {
  public abstract long getCurrentPosition();
  
  public abstract long getDuration();
  
  public abstract String getPkSongName();
  
  public abstract boolean isPkPlaying();
  
  public abstract boolean isReady();
  
  public abstract boolean isRunning();
  
  public abstract void onScoreUpdate(int score, int total, String message);
  
  public abstract void refreshState();
  
  public abstract void resetView();
  
  public abstract void setEnabledState(boolean enabled);
  
  public abstract void setMuted(boolean muted);
  
  public abstract void setProgress(int progress, int max);
  
  public abstract void setRecordingState(boolean recording);
  
  public abstract void setScore(int myScore, int otherScore);
  
  public abstract void showResult();
  
  public abstract void showStage(int stage, int round);
  
  /**
   * Takes six timestamps in one call, so an implementation can update all timeline markers
   * together.
   */
  public abstract void updateTimeline(long first, long second, long third, long fourth, long fifth, long sixth);
}
