package com.bykv.vk.component.ttvideo.player;

import android.annotation.TargetApi;
import android.graphics.SurfaceTexture;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.util.Log;
import android.view.Surface;

@TargetApi(17)
public final class DummySurface extends Surface {
   public final boolean secure;
   private final DummySurface.DummySurfaceThread thread;
   private boolean released;

   private DummySurface(DummySurface.DummySurfaceThread thread, SurfaceTexture texture, boolean secure) {
      super(texture);
      this.thread = thread;
      this.secure = secure;
   }

   @Override
   public void release() {
      super.release();
      synchronized (this.thread) {
         if (!this.released) {
            this.thread.requestRelease();
            this.released = true;
         }
      }
   }

   private static class DummySurfaceThread extends HandlerThread implements Handler.Callback {
      private SurfaceTextureHolder textureSource;
      private Handler handler;
      private Error initError;
      private RuntimeException initException;
      private DummySurface surface;

      private void initialize(int secureMode) {
         SurfaceTextureHolder source = this.textureSource;
         if (source == null) {
            throw new NullPointerException();
         } else {
            source.init(secureMode);
            this.surface = new DummySurface(this, this.textureSource.getSurfaceTexture(), secureMode != 0);
         }
      }

      private void releaseTexture() {
         SurfaceTextureHolder source = this.textureSource;
         if (source == null) {
            throw new NullPointerException();
         } else {
            source.release();
         }
      }

      public void requestRelease() {
         Handler currentHandler = this.handler;
         if (currentHandler == null) {
            throw new NullPointerException();
         } else {
            currentHandler.sendEmptyMessage(2);
         }
      }

      @Override
      public boolean handleMessage(Message message) {
         switch (message.what) {
            case 1:
               try {
                  this.initialize(message.arg1);
               } catch (RuntimeException e) {
                  Log.e("DummySurface", "Failed to initialize dummy surface", e);
                  this.initException = e;
               } catch (Error e) {
                  Log.e("DummySurface", "Failed to initialize dummy surface", e);
                  this.initError = e;
               } finally {
                  synchronized (this) {
                     this.notify();
                  }
               }
               return true;
            case 2:
               try {
                  this.releaseTexture();
               } catch (Throwable e) {
                  Log.e("DummySurface", "Failed to release dummy surface", e);
               } finally {
                  this.quit();
               }
               return true;
            default:
               return true;
         }
      }

      protected DummySurfaceThread() {
         super((String) null);
      }
   }
}
