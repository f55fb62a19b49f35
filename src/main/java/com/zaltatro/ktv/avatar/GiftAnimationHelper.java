package com.zaltatro.ktv.avatar;

//赠送礼物时的屏上动画
public interface GiftAnimationHelper {
	/**
	 * Returns an int whose meaning is left to the implementation.
	 */
	public int showGift(int giftId, String pathUrlFile ,int viewX, int viewY) ;
	public void startAnimation() ;
	public void stopAnimation() ;	//stop animation
	public void releaseAnimation() ;
}
