/*
 * Shows video from a PlayController on a GLSurfaceView and keeps playback settings in fields so
 * they can be sent again on each prepare. setController routes the controller's prepare and
 * completion events through this view's two callbacks. A prepare takes audio focus, starts
 * playback, re-applies speed and both volumes, and resumes rendering. A completion pauses
 * rendering. It then either sets the same source again when looping, or notifies the client and
 * releases focus.
 */
package com.dalvatec.record.video.widget;

import android.content.Context;
import android.media.AudioManager;
import android.opengl.GLSurfaceView;
import android.util.AttributeSet;
import android.util.Log;

import com.dalvatec.common.player.coolshotplayer.PlayController;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public class VideoPlayer extends GLSurfaceView {
	private PlayController controller;
	/**
	 * Defaults to the ordinal of SPEED_NORMAL and is kept so it can be pushed to the controller
	 * again on every prepare.
	 */
	private int speed = PlayController.VIDEO_SPEED.SPEED_NORMAL.ordinal();
	private int playVolumeVoice = 0;
	private int playVolumeMu = 0;
	/**
	 * Becomes 3 when preparation finishes and returns to 0 on completion.
	 */
	private int playState = 0;
	private String playSource;
	private boolean looping;
	private AudioManager audioManager;
	private PlayController.OnPreparedListener preparedListener;
	private PlayController.OnCompletionListener completionListener;
	
	public VideoPlayer(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}
	/**
	 * The client listener runs first. Speed and both volumes are re-sent after startPlay, so
	 * values set before a controller or source existed still reach the new playback.
	 */
	private PlayController.OnPreparedListener preparedCallback = new PlayController.OnPreparedListener() {
		@Override
		public void onPrepared(PlayController pl,int nPlayerVideoWidth,int nPlayerVideoHeight) {
			if(preparedListener!=null){
				preparedListener.onPrepared(pl,nPlayerVideoWidth,nPlayerVideoHeight);
			}
			if(audioManager != null){
				// A null listener means focus-change events are not observed; the transient gain
				// is held until non-looping completion or until the view is detached.
				audioManager.requestAudioFocus(null, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);				
			}
			pl.startPlay();
			playState = 3;
			setSpeed(speed);
			setPlayVolumeVoice(playVolumeVoice);
			setPlayVolumeMu(playVolumeMu);
			// Restarts the GL render thread that the completion callback paused with onPause.
			onResume();
		}
	};
	
	private PlayController.OnCompletionListener completionCallback = new PlayController.OnCompletionListener() {
		@Override
		public void onCompletion(final PlayController pl) {
			playState = 0;
			onPause();
			if(looping){
				// Posting defers the replay to the UI thread until this callback has returned. The
				// new prepare requests focus again, which is why this branch keeps focus.
				post(new Runnable() {
					@Override
					public void run() {
						setPlaySource(playSource);
					}
				});
			}else{
				if(completionListener!=null){
					completionListener.onCompletion(pl);
				}
				if(audioManager != null){
					audioManager.abandonAudioFocus(null);				
				}				
			}
		}
	};
	
	private void init(){
		// init runs after the field initializers, so renderer is already non-null. The GLES 2
		// version must be chosen before setRenderer.
		setEGLContextClientVersion(2);
		Log.e("dbg","hascode:"+renderer.hashCode());
		setRenderer(renderer);
		setRenderMode(GLSurfaceView.RENDERMODE_CONTINUOUSLY);
		audioManager = (AudioManager) getContext().getSystemService(Context.AUDIO_SERVICE);
	}
	
	/**
	 * Runs on the GL thread, and each callback does nothing while no controller is set. Continuous
	 * mode makes onDrawFrame call render on every frame.
	 */
	private GLSurfaceView.Renderer renderer = new GLSurfaceView.Renderer() {
		public void onSurfaceCreated(GL10 gl, EGLConfig config) {
			Log.e("z", hashCode() + "");
			Log.e("z", "onSurfaceCreat");
			if (controller != null) {
				controller.initPlayerRender();
				controller.setDisplay(gl);
			}
			Log.e("z", "onSurfaceCreated");
		}
		public void onSurfaceChanged(GL10 gl, int width, int height) {
			Log.e("z", "onSurfaceChang");
			if (controller != null) {
				controller.setArea(0, 0, width, height);
			}
			Log.e("z", "onSurfaceChanged");
		}
		public void onDrawFrame(GL10 gl) {
			if (controller != null) {
				controller.render();
			}
		}
	};
	/**
	 * A null controller only clears the reference and registers no callbacks.
	 */
	public void setController(PlayController controller){
		Log.e("dbg","setController");
		this.controller = controller;
		if(this.controller != null){
			this.controller.setOnPreparedListener(preparedCallback);
			this.controller.setOnCompletionListener(completionCallback);
		}
	}
	/**
	 * The source is kept so a looping completion can pass it back in.
	 */
	public void setPlaySource(String playSource) {
		this.playSource = playSource;
		if(controller!=null){
			controller.setPlaySource(this.playSource);
		}
	}
	public void setSpeed(int speed){
		this.speed = speed;
		if(controller!=null){
			controller.setPlaySpeed(this.speed);
		}
	}
	public int getSpeed() {
		return speed;
	}
	
	public void setPlayVolumeVoice(int playVolumeVoice) {
		this.playVolumeVoice = playVolumeVoice;
		if(controller!=null){
			controller.setPlayVolumeVoice(this.playVolumeVoice);
		}		
	}
	public int getPlayVolumeVoice() {
		return playVolumeVoice;
	}
	
	public void setPlayVolumeMu(int playVolumeMu) {
		this.playVolumeMu = playVolumeMu;
		if(controller!=null){
			controller.setPlayVolumeMu(this.playVolumeMu);
		}		
	}
	public int getPlayVolumeMu() {
		return playVolumeMu;
	}
	public void setLooping(boolean looping){
		this.looping = looping;
	}
	public void setOnPreparedListener(PlayController.OnPreparedListener listener){
		this.preparedListener = listener;
	}
	public void setOnCompletionListener(PlayController.OnCompletionListener listener){
		this.completionListener = listener;
	}
	/**
	 * Releases the focus taken on prepare before the view is torn down.
	 */
	@Override
	protected void onDetachedFromWindow() {
		if(audioManager != null){
			audioManager.abandonAudioFocus(null);
		}
		super.onDetachedFromWindow();
	}
}
