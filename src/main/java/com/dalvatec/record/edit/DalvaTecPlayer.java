/*
 * GL surface view that plays a list of video sources in a loop through a PlayController, which
 * draws into this view's GL context. setSourcesFrom loads the first source. onCompletion advances
 * to the next source and reloads it, and onPrepared resumes rendering and starts playback. The
 * renderPaused flag links these callbacks to the renderer, blocking draw calls from a completion
 * until the next source is prepared.
 */
package com.dalvatec.record.edit;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import com.dalvatec.common.player.coolshotplayer.PlayController;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public class DalvaTecPlayer extends GLSurfaceView implements PlayController.OnCompletionListener, PlayController.OnPreparedListener {
  private String[] sources;
  private boolean renderPaused;
  private int sourceIndex = 1;
  private PlayController.VIDEO_SPEED speed;
  private PlayController playController;
  private OnSourceIndexListener prepareListener;
  /**
   * The same start offset is used for every source, including each reload after a completion.
   */
  private int startPosition;

  public PlayController getController() {
    return playController;
  }

  public DalvaTecPlayer(Context context, AttributeSet attrs) {
    super(context, attrs);
    setupGlRenderer();
  }

  private void setupGlRenderer() {
    setEGLContextClientVersion(2);
    setRenderer(renderer);
    setRenderMode(RENDERMODE_CONTINUOUSLY);
    // This calls the overriding onPause, so the view starts hidden, with GL rendering paused until
    // onResume makes it visible.
    onPause();
  }


  public void setController(PlayController controller) {
    Log.e("z", "setController");
    this.playController = controller;
    if (playController != null) {
      playController.setOnCompletionListener(this);
      playController.setOnPreparedListener(this);
    }
  }

  @Override
  public void onCompletion(PlayController controller) {
    renderPaused = true;
    // super.onPause pauses only the GL thread; the override is skipped, so the view stays visible
    // and the controller is not told to pause.
    super.onPause();
    sourceIndex++;
    // Wraps around: with three sources, index 2 becomes 3, which is past the last slot, so it
    // returns to 0.
    if (sourceIndex > sources.length - 1) sourceIndex = 0;
    Log.e("z", sources[sourceIndex]);
    playController.setPlaySource(sources[sourceIndex], startPosition);
  }

  @Override
  public void onPrepared(PlayController controller, int x, int y) {
    renderPaused = false;
    // A source prepared while the view is hidden is left unstarted here; a later onResume starts
    // it.
    if (getVisibility() == View.VISIBLE) {
      onResume();
      controller.startPlay();
      if (prepareListener != null && sources.length > 1) prepareListener.onSourceIndexChanged(sourceIndex);
      if (speed != null) playController.setPlaySpeed(speed.ordinal());
    }
  }

  public interface OnSourceIndexListener {
    public void onSourceIndexChanged(int index);
  }

  public void setSpeed(PlayController.VIDEO_SPEED speed) {
    this.speed = speed;
    // Needs a controller already set; the speed is also kept so that onPrepared reapplies it to
    // each new source.
    playController.setPlaySpeed(speed.ordinal());
  }

  public int getDuration() {
    return playController.getPlayDuration();
  }

  @Override
  public void onPause() {
    if (playController != null) playController.pausePlay();
    setVisibility(View.GONE);
    super.onPause();
  }

  @Override
  public void onResume() {
    setVisibility(View.VISIBLE);
    if (playController != null) {
      playController.setOnCompletionListener(this);
      playController.setOnPreparedListener(this);
      playController.startPlay();
    }
    super.onResume();
  }

  @Override
  public void setVisibility(int visibility) {
    super.setVisibility(visibility);
  }

  public void setOnPrepareListener(OnSourceIndexListener listener) {
    this.prepareListener = listener;
  }

  public void setSource(String... sources) {
    setSourcesFrom(0, sources);
  }

  public void setSourcesFrom(int startPosition, String... sources) {
    if (playController != null) {
      // Only the first source is loaded here, with the given start offset; later ones are loaded
      // by onCompletion.
      playController.setPlaySource(sources[0], startPosition);
      Log.e("z", "setSource");
    }
    this.sourceIndex = 0;
    this.startPosition = startPosition;
    this.sources = sources;
  }


  private GLSurfaceView.Renderer renderer = new GLSurfaceView.Renderer() {
    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
      Log.e("z", "onSurfaceCreate");
      if (playController != null) {
        playController.initPlayerRender();
        playController.setDisplay(gl);
      }
    }

    @Override
    public void onSurfaceChanged(GL10 gl, int width, int height) {
      Log.e("z", "onSurfaceChange");
      if (playController != null) playController.setArea(0, 0, width, height);
    }

    @Override
    public void onDrawFrame(GL10 gl) {
      if (playController != null && !renderPaused) playController.render();
    }
  };
}
