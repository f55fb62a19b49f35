/*
 * Builds the overlay views once in the constructor: an 800-pixel container holding a flash image,
 * a frame-sequence image, the gift icon and a count view. play sets playing, rebuilds the count
 * and flash timelines with the current timings, then loads the icon with Glide. Only when the icon
 * arrives does it take the big-gift path (playBig) or the normal path (playNormal). Each path runs
 * the flash, count and frame animations side by side with an AnimatorSet whose end listener clears
 * playing. release cancels all animations and drops the views, after which play and showGift do
 * nothing.
 */
package com.zaltatro.ktv.android.sendgift.help;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.AnticipateOvershootInterpolator;
import android.view.animation.ScaleAnimation;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.zaltatro.android.R;
import com.zaltatro.common.utils.LogUtils;
import com.zaltatro.common.utils.CommonUtils;
import com.zaltatro.common.widget.ImageViewCompat;
import com.zaltatro.ktv.avatar.GiftAnimationHelper;
import com.zaltatro.ktv.android.common.helper.FrameAnimator;
import com.zaltatro.ktv.framework.common.util.FontLoader;

import java.lang.ref.WeakReference;

/**
 * Plays one gift overlay at a time in rootLayout: a frame sequence, a flash, the gift icon and a
 * count. endListener hears when a play ends. It is the KTV module's gift animation helper: the
 * module creates it for a page's gift container (KtvComponentProvider.getSendGiftAnimationHelper).
 */
public class SendGiftAnimation implements GiftAnimationHelper {
	/**
	 * Gift id that takes the big-gift path in play and in the Glide callback. Every other id,
	 * including the special-cased 54, takes the normal path.
	 */
	private int bigGiftId = 27;
	private Context context;
	/**
	 * Held weakly, so getHandler can return null once the caller's Handler is gone; that result is
	 * what FrameAnimator receives.
	 */
	private WeakReference<Handler> handlerRef;

	private RelativeLayout rootLayout;
	private ImageViewCompat giftImage;
	private ImageViewCompat flashLight;
	private View numView;
	private TextView numText;
	private ImageViewCompat normalImage;
	private ImageViewCompat bigImage;
	private ImageViewCompat currentImage;
	private RelativeLayout giftContainer;
	private int iconSize;
	/**
	 * Set when play starts, before the icon loads. It is cleared only by a fade set's end listener
	 * or by a failed load. While it is set, play and showGift drop new gifts.
	 */
	public boolean playing = false;
	private FrameAnimator frameAnimation;
	private Animation flashAnim;
	private ScaleAnimation numScaleAnim;
	private AnimatorSet normalFadeSet;
	private AnimatorSet bigGiftSet;
	private AnimatorSet flashSet;
	private AnimatorSet numFadeSet;
	RelativeLayout.LayoutParams flashParams;
	private TextView timesLabel;
	private AnimationEvents.AnimationListener2 endListener;
	private Runnable numRunnable;
	private int[] normalFrames = { R.drawable.ktv_starsexp0001,
			R.drawable.ktv_starsexp0002, R.drawable.ktv_starsexp0003,
			R.drawable.ktv_starsexp0004, R.drawable.ktv_starsexp0005,
			R.drawable.ktv_starsexp0006, R.drawable.ktv_starsexp0007,
			R.drawable.ktv_starsexp0008, R.drawable.ktv_starsexp0009,
			R.drawable.ktv_starlight_0018, R.drawable.ktv_starlight_0019,
			R.drawable.ktv_starlight_0020, R.drawable.ktv_starlight_0021,
			R.drawable.ktv_starlight_0022, R.drawable.ktv_starlight_0023 };
	private int[] bigFrames = { R.drawable.ktv_starlight_0001,
			R.drawable.ktv_starlight_0002, R.drawable.ktv_starlight_0003,
			R.drawable.ktv_starlight_0004, R.drawable.ktv_starlight_0005,
			R.drawable.ktv_starlight_0006, R.drawable.ktv_starlight_0007,
			R.drawable.ktv_starlight_0008, R.drawable.ktv_starlight_0009,
			R.drawable.ktv_starlight_0010, R.drawable.ktv_starlight_0011,
			R.drawable.ktv_starlight_0012, R.drawable.ktv_starlight_0013,
			R.drawable.ktv_starlight_0014, R.drawable.ktv_starlight_0015,
			R.drawable.ktv_starlight_0016, R.drawable.ktv_starlight_0017,
			R.drawable.ktv_starlight_0018, R.drawable.ktv_starlight_0019,
			R.drawable.ktv_starlight_0020, R.drawable.ktv_starlight_0021,
			R.drawable.ktv_starlight_0022, R.drawable.ktv_starlight_0023 };
	private int normalStartFrame = 10;
	private int bigStartFrame = 15;
	private int currentStartFrame = 0;
	private int[] currentFrames;
	/**
	 * Per-play timings in milliseconds, and numScale is a scale factor. play resets them to these
	 * values on every call, because the gift 54 branch overwrites them and the fields persist
	 * between plays.
	 */
	private float numScale = 3.3f;
	private int fadeDelay = 1600;
	private int flashDelay = 1400;
	private int flashDuration = 200;

	public SendGiftAnimation(Context context, RelativeLayout rootLayout,
			Handler handler) {
		this.context = context;
		this.handlerRef = new WeakReference<Handler>(handler);
		this.rootLayout = rootLayout;
		iconSize =CommonUtils.dpToPx(context, 100);
		giftImage = new ImageViewCompat(context);
		giftImage.setLayerType(View.LAYER_TYPE_NONE, null);
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
				iconSize, iconSize);
		layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
		giftImage.setLayoutParams(layoutParams);
		// The id lets numView's BELOW rule in initViews place the count under this icon.
		giftImage.setId(com.zaltatro.common.R.id.ktv_gift_image_id);

		initViews();
		initNormalBgAnim();

	}

	private Handler getHandler() {
		WeakReference<Handler> weakReference = handlerRef;
		if (weakReference == null)
			return null;
		return weakReference.get();
	}

	public void play(final int giftId, final String imageUrl, final int num) {
		if (LogUtils.isDebug) {
			LogUtils.debug("SendGiftAnimation: playWith: giftId:" + giftId
					+ " imgurl:" + imageUrl + " num:" + num);
		}
		if (playing || rootLayout == null)
			return;

		rootLayout.setVisibility(View.VISIBLE);
		numText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 38);
		numText.setText("" + num);
		numScale = 3.3f;
		fadeDelay = 1600;
		flashDelay = 1400;
		flashDuration = 200;

		playing = true;

		timesLabel.setVisibility(View.VISIBLE);
		if (giftId == bigGiftId) {
			initBigBgAnim();
		} else if (giftId == 54) {
			// gift 54 shows a text label instead of a count, with slower timings
			numScale = 1.3f;
			fadeDelay = 3000;
			flashDuration = 400;
			flashDelay = 2800;
			timesLabel.setVisibility(View.GONE);
			numText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 30);
			numText.setText(R.string.ktv_send_headphones_gift);
			initNormalBgAnim();
		} else {
			initNormalBgAnim();
		}

		// Rebuilt on every play so the numScale, fadeDelay, flashDelay and flashDuration chosen
		// above take effect. normalFadeSet and bigGiftSet are built only when null, so they keep
		// the fadeDelay in force at their first build; for normalFadeSet that is the constructor's
		// 1600.
		initNumAnim();
		initFlashAnim();
		Glide.with(context).load(imageUrl)
				.placeholder(R.drawable.ktv_gift_default)
				.into((new com.bumptech.glide.request.target.SimpleTarget<GlideDrawable>() {
					@Override
					public void onResourceReady(
							GlideDrawable bitmap,
							GlideAnimation<? super GlideDrawable> glideAnimation) {
						// release may have run while the image loaded; this check stops the play
						// from touching dropped views.
						if (giftImage == null) {
							return;
						}
						giftImage.setImageDrawable(bitmap);

						// The path is chosen again from giftId. A null bigImage or normalImage
						// means release has run, and nothing plays.
						if (giftId == bigGiftId) {
							if (bigImage != null) {
								playBig();
							}

						} else {
							if (normalImage != null) {
								playNormal();
							}
						}
					}

					@Override
					public void onLoadFailed(Exception e,
							Drawable errorDrawable) {
						// Without clearing playing here, a failed load would block every later
						// play. The listener still gets onAnimationEnd.
						playing = false;
						if (endListener != null) {
							endListener.onAnimationEnd();
						}
					}
				}));
	}

	private void initViews() {
		int screenHeight = CommonUtils.getScreenHeight(context);
		if (giftContainer == null) {
			giftContainer = new RelativeLayout(context);
			RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(800, 800);
			layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
			// Example: on a 1920-pixel screen this is (1920 - 800) * 2 / 7 - 150 = 320 - 150 =
			// 170. On a 1000-pixel screen it is 200 * 2 / 7 - 150 = 57 - 150 = -93, a negative
			// margin.
			layoutParams.topMargin = (screenHeight - 800) * 2 / 7 - 150;
			giftContainer.setLayoutParams(layoutParams);
			// With clipping off, children that scale or slide past the container's bounds still
			// draw.
			giftContainer.setClipChildren(false);
			giftContainer.setClipToPadding(false);
			giftContainer.setLayerType(View.LAYER_TYPE_NONE, null);
			giftContainer.setGravity(Gravity.CENTER);
			rootLayout.addView(giftContainer);
			rootLayout.setLayerType(View.LAYER_TYPE_NONE, null);
			LayoutInflater inflater = LayoutInflater.from(context);
			// numView, numText and timesLabel are assigned only here, and the play paths use them
			// without null checks.
			if (inflater != null) {
				numView = inflater.inflate(R.layout.ktv_danmu_gift_num, null);
				RelativeLayout.LayoutParams clayoutParams = new RelativeLayout.LayoutParams(
						RelativeLayout.LayoutParams.WRAP_CONTENT,
						RelativeLayout.LayoutParams.WRAP_CONTENT);
				clayoutParams.addRule(RelativeLayout.BELOW, com.zaltatro.common.R.id.ktv_gift_image_id);
				clayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
				numView.setLayoutParams(clayoutParams);
				numText = (TextView) numView
						.findViewById(R.id.ktv_danmu_gift_num);
				Typeface typeface = FontLoader.getTypeface(context,
						R.raw.ktv_avenir_black);
				numText.setTypeface(typeface);
				timesLabel = (TextView) numView
						.findViewById(R.id.ktv_danmu_gift_num_x);
			}
		}
		flashLight = new ImageViewCompat(context);
		flashLight.setImageResource(R.drawable.ktv_gift_flash_light);
		flashAnim = AnimationUtils.loadAnimation(context,
				R.anim.ktv_gift_flash_cycle_anim);
		flashParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		flashParams.addRule(RelativeLayout.CENTER_IN_PARENT);
		flashLight.setLayoutParams(flashParams);
		flashLight.setLayerType(View.LAYER_TYPE_NONE, null);
		// Added first, so the flash draws beneath the frame image, gift icon and count that the
		// play paths add later.
		giftContainer.addView(flashLight);
		flashLight.setAlpha(0f);
	}

	/**
	 * Count timeline. numRunnable is posted 500 ms (normal) or 700 ms (big) into a play; it shows
	 * numView and scales it from numScale down to 1 in 180 ms around its centre. numFadeSet starts
	 * at the beginning of the play and fades the count out over 200 ms once fadeDelay has passed.
	 * With the defaults, the count appears at 500 ms and is gone by 1800 ms.
	 */
	private void initNumAnim() {
		numScaleAnim = new ScaleAnimation(numScale, 1f, numScale, 1f,
				ScaleAnimation.RELATIVE_TO_SELF, 0.5f,
				ScaleAnimation.RELATIVE_TO_SELF, 0.5f);
		numScaleAnim.setDuration(180);
		numScaleAnim.setInterpolator(new AnticipateOvershootInterpolator());
		numFadeSet = new AnimatorSet();
		numRunnable = new Runnable() {
			@Override
			public void run() {
				if (numView != null && numScaleAnim != null) {
					numView.setAlpha(1.0f);
					// Cancelling first restarts the scale from numScale even if an earlier run is
					// still in progress.
					numScaleAnim.cancel();
					numView.startAnimation(numScaleAnim);
				}
			}
		};
		ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(
				numView, "alpha", 1f, 0f);
		objectAnimator.setDuration(200);
		numFadeSet.play(objectAnimator).after(fadeDelay);
	}

	/**
	 * Flash timeline: alpha rises from 0 to 1 over flashDuration from the start. The fade-out
	 * begins only after both the fade-in and a flashDelay wait have ended. With the defaults, the
	 * flash is bright by 200 ms and fades from 1400 to 1600 ms. For gift 54, it is bright by 400
	 * ms and fades from 2800 to 3200 ms.
	 */
	private void initFlashAnim() {
		flashSet = new AnimatorSet();
		ObjectAnimator fadeInAnimator = ObjectAnimator.ofFloat(flashLight,
				"alpha", 0f, 1f);
		fadeInAnimator.setDuration(flashDuration);
		ObjectAnimator fadeOutAnimator = ObjectAnimator.ofFloat(flashLight,
				"alpha", 1f, 0f);
		fadeOutAnimator.setDuration(flashDuration);
		flashSet.play(fadeOutAnimator).after(flashDelay).after(fadeInAnimator);
	}

	/**
	 * Icon timeline for normal gifts. After a 200 ms wait, the icon scales from 0.2 to 1 on both
	 * axes in 200 ms. After fadeDelay it fades out in 200 ms, so with 1600 the set ends at 1800
	 * ms. playNormal sets the scale to 0 first, so the icon stays hidden for the first 200 ms.
	 */
	private void initNormalAnim() {
		ObjectAnimator scalexAnimator = ObjectAnimator.ofFloat(giftImage,
				"scaleX", 0.2f, 1f);
		scalexAnimator.setDuration(200);

		ObjectAnimator scaleyAnimator = ObjectAnimator.ofFloat(giftImage,
				"scaleY", 0.2f, 1f);
		scaleyAnimator.setDuration(200);

		ObjectAnimator fadeAnimator = ObjectAnimator.ofFloat(giftImage,
				"alpha", 1f, 0f);
		fadeAnimator.setDuration(200);

		normalFadeSet = new AnimatorSet();
		normalFadeSet.addListener(new Animator.AnimatorListener() {
			@Override
			public void onAnimationStart(Animator animation) {
			}

			@Override
			public void onAnimationRepeat(Animator animation) {
			}

			@Override
			public void onAnimationEnd(Animator animation) {
				if (currentImage != null)
					currentImage.clearAnimation();
				if (numView != null)
					numView.clearAnimation();
				if (flashAnim != null)
					flashAnim.cancel();
				if (flashAnim != null)
					flashAnim.cancel();
				// Clearing playing here is what lets the next play or showGift through.
				playing = false;
				if (endListener != null)
					endListener.onAnimationEnd();
			}

			@Override
			public void onAnimationCancel(Animator animation) {
			}
		});
		normalFadeSet.play(scalexAnimator).with(scaleyAnimator).after(200);
		normalFadeSet.play(fadeAnimator).after(fadeDelay);
	}

	/**
	 * Icon timeline for the big gift. After 300 ms, the icon fades in over 300 ms while sliding
	 * from 80 dp right and 30 dp up to its place. After fadeDelay, it fades out over 500 ms while
	 * sliding 80 dp left and 30 dp down. With fadeDelay 1600, the set ends at 2100 ms.
	 */
	private void initBigAnim() {
		int widthOffset = CommonUtils.dpToPx(context, 80);
		int heightOffset = CommonUtils.dpToPx(context, 30);
		ObjectAnimator fadeInAnimator = ObjectAnimator.ofFloat(giftImage,
				"alpha", 0f, 1f);
		fadeInAnimator.setDuration(300);
		ObjectAnimator fadeOutAnimator = ObjectAnimator.ofFloat(giftImage,
				"alpha", 1f, 0f);
		fadeOutAnimator.setDuration(500);
		ObjectAnimator leftTranInAnimator = ObjectAnimator
				.ofFloat(giftImage, "translationX", widthOffset, 0f);
		leftTranInAnimator.setDuration(300);
		ObjectAnimator topTranInAnimator = ObjectAnimator
				.ofFloat(giftImage, "translationY", -heightOffset, 0f);
		topTranInAnimator.setDuration(300);

		ObjectAnimator leftTranOutAnimator = ObjectAnimator
				.ofFloat(giftImage, "translationX", 0f, -widthOffset);
		leftTranOutAnimator.setDuration(500);
		ObjectAnimator topTranOutAnimator = ObjectAnimator
				.ofFloat(giftImage, "translationY", 0f, heightOffset);
		topTranOutAnimator.setDuration(500);

		bigGiftSet = new AnimatorSet();
		bigGiftSet.addListener(new Animator.AnimatorListener() {
			@Override
			public void onAnimationStart(Animator animation) {
			}

			@Override
			public void onAnimationRepeat(Animator animation) {
			}

			@Override
			public void onAnimationEnd(Animator animation) {
				// move the gift image back to the center of the container
				int width = giftImage.getWidth();
				int height = giftImage.getHeight();
				giftImage.setX((giftContainer.getWidth() - width) >> 1);
				giftImage.setY((giftContainer.getHeight() - height) >> 1);
				if (currentImage != null)
					currentImage.clearAnimation();
				if (numView != null)
					numView.clearAnimation();
				if (flashAnim != null)
					flashAnim.cancel();
				if (flashAnim != null)
					flashAnim.cancel();
				playing = false;
				if (endListener != null)
					endListener.onAnimationEnd();
			}

			@Override
			public void onAnimationCancel(Animator animation) {
			}
		});
		bigGiftSet.play(fadeInAnimator).with(leftTranInAnimator)
				.with(topTranInAnimator).after(300);
		bigGiftSet.play(fadeOutAnimator).with(leftTranOutAnimator)
				.with(topTranOutAnimator).after(fadeDelay);
	}

	/**
	 * Points the shared frame player at normalImage and its frames, then hides the flash and count
	 * and collapses the icon before starting. A view joins giftContainer only when it has no
	 * parent, since adding a view that already has one throws. After the first play, the views
	 * stay attached.
	 */
	private void playNormal() {
		if (LogUtils.isDebug) {
			LogUtils.debug("sendGiftAnimation:playNormalGift");
		}

		currentImage = normalImage;
		currentStartFrame = normalStartFrame;
		currentFrames = normalFrames;
		flashLight.setAlpha(0f);
		numView.setAlpha(0f);
		giftImage.setScaleX(0f);
		giftImage.setScaleY(0f);
		giftImage.setAlpha(1f);
		if (currentImage.getParent() == null) {
			giftContainer.addView(currentImage);
		}
		if (giftImage.getParent() == null) {
			giftContainer.addView(giftImage);
		}
		if (numView.getParent() == null) {
			giftContainer.addView(numView);
		}
		if (numRunnable != null) {
			// Delays the count until the icon has begun to grow. numFadeSet, started just after,
			// counts its fadeDelay from now.
			numView.postDelayed(numRunnable, 500);
		}
		if (flashSet != null) {
			flashSet.start();
		}
		if (numFadeSet != null)
			numFadeSet.start();
		flashLight.startAnimation(flashAnim);
		playFrames();
		if (normalFadeSet != null)
			normalFadeSet.start();

	}

	/**
	 * Same steps as playNormal, but with bigImage and bigFrames. The icon starts transparent
	 * because bigGiftSet fades and slides it in rather than scaling it. The count appears at 700
	 * ms, after the slide-in that ends at 600 ms.
	 */
	private void playBig() {
		currentImage = bigImage;
		currentStartFrame = bigStartFrame;
		currentFrames = bigFrames;
		flashLight.setAlpha(0f);
		numView.setAlpha(0f);
		giftImage.setAlpha(0f);
		if (currentImage.getParent() == null) {
			giftContainer.addView(currentImage);
		}
		if (giftImage.getParent() == null) {
			giftContainer.addView(giftImage);
		}
		if (numView.getParent() == null) {
			giftContainer.addView(numView);
		}
		flashSet.start();
		if (numRunnable != null) {
			numView.postDelayed(numRunnable, 700);
		}
		if (numFadeSet != null)
			numFadeSet.start();
		flashLight.startAnimation(flashAnim);
		playFrames();
		if (bigGiftSet != null)
			bigGiftSet.start();

	}

	public void setListener(AnimationEvents.AnimationListener2 listener) {
		this.endListener = listener;
	}

	/**
	 * A single FrameAnimator is created on the first play, then retargeted each time with setView
	 * and setFrames, so it follows whichever image the current path picked. Does nothing when
	 * currentImage is null.
	 */
	private void playFrames() {
		if (currentImage != null) {
			currentImage.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
			currentImage.setAlpha(1f);
			if (frameAnimation == null) {
				frameAnimation = new FrameAnimator(currentImage,
						1, currentFrames,
						currentStartFrame, getHandler());
				frameAnimation
						.setListener(new FrameAnimator.FrameListener() {
							@Override
							public void onFinish() {
								// Hides the image once the sequence ends, leaving no frame behind
								// the icon.
								if (currentImage != null) {
									currentImage.setAlpha(0f);
								}
							}
						});
			} else {
				frameAnimation.setView(currentImage);
				frameAnimation.setFrames(currentFrames);
				frameAnimation.setIntervalMs(currentStartFrame);
			}
			frameAnimation.start();
		}

	}

	/**
	 * Creates normalImage and normalFadeSet only when they are null, so repeated plays reuse them.
	 * The constructor's call means both exist before the first play.
	 */
	private void initNormalBgAnim() {
		if (LogUtils.isDebug) {
			LogUtils.debug("SendGiftAnimation:initNormalBgAnim");
		}
		if (normalImage == null) {
			normalImage = new ImageViewCompat(context);
			RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
			layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
			normalImage.setLayoutParams(layoutParams);
			normalImage.setLayerType(View.LAYER_TYPE_NONE, null);
		}
		if (normalFadeSet == null) {
			initNormalAnim();
		}
	}

	/**
	 * Same lazy creation for the big path. bigImage is a fixed 650 by 650 pixels and is built on
	 * the first big gift.
	 */
	private void initBigBgAnim() {
		if (bigImage == null) {
			bigImage = new ImageViewCompat(context);
			RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(650, 650);
			layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
			bigImage.setLayoutParams(layoutParams);
			bigImage.setLayerType(View.LAYER_TYPE_NONE, null);
		}
		if (bigGiftSet == null) {
			initBigAnim();
		}
	}

	/**
	 * Cancels the animations before nulling views. Cancelling a running normalFadeSet or
	 * bigGiftSet runs its end listener, and the big one reads giftImage and giftContainer. Once
	 * rootLayout is null, play and showGift return at once.
	 */
	public void release() {
		if (flashAnim != null) {
			flashAnim.cancel();
			flashAnim = null;
		}
		if (numScaleAnim != null) {
			numScaleAnim.cancel();
			numScaleAnim = null;
		}
		if (normalFadeSet != null) {
			normalFadeSet.cancel();
			normalFadeSet = null;
		}
		if (bigGiftSet != null) {
			bigGiftSet.cancel();
			bigGiftSet = null;
		}
		if (flashSet != null) {
			flashSet.cancel();
			flashSet = null;
		}
		if (numFadeSet != null) {
			numFadeSet.cancel();
			numFadeSet = null;
		}
		flashLight = null;
		currentImage = null;
		normalImage = null;
		bigImage = null;
		giftImage = null;
		// A pending numRunnable is removed while numView is still reachable.
		if (numView != null && numRunnable != null) {
			numView.removeCallbacks(numRunnable);
		}
		numView = null;
		numRunnable = null;
		numText = null;
		if (frameAnimation != null) {
			frameAnimation.stop();
			frameAnimation = null;
		}
		if (giftContainer != null) {
			giftContainer.removeAllViews();
			giftContainer = null;
		}
		rootLayout = null;
	}

	/**
	 * onStart and onStop have empty bodies, so startAnimation and stopAnimation change nothing.
	 */
	public void onStart() {
	}

	public void onStop() {
	}

	/**
	 * A gift sent from a view: one gift, played as the overlay in its fixed place in the container
	 * (the view's position is not used). Returns 1 when it plays, 0 when it is dropped because
	 * another play runs or the overlay was released.
	 */
	@Override
	public int showGift(int giftId, String pathUrlFile, int viewX, int viewY) {
		return showGift(giftId, pathUrlFile, 1, null);
	}

	/** A received gift: its icon and count; 1 when it plays, 0 when it is dropped as play() drops it. */
	@Override
	public int showGift(long giftId, String imageUrl, int giftNum, String giftName) {
		// Checked here as well as in play so the return value reports whether the gift was taken.
		if (playing || rootLayout == null) {
			return 0;
		}
		// The cast keeps only the low 32 bits of the id. For example, 4294967323 becomes 27 and
		// takes the big-gift path.
		play((int) giftId, imageUrl, giftNum);
		return 1;
	}

	@Override
	public void startAnimation() {
		onStart();
	}

	@Override
	public void stopAnimation() {
		onStop();
	}

	@Override
	public void releaseAnimation() {
		release();
	}
}
