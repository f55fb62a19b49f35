package com.zaltatro.ktv.avatar;

//赠送礼物时的屏上动画
public interface GiftAnimationHelper {
	/**
	 * Returns an int whose meaning is left to the implementation.
	 */
	public int showGift(int giftId, String pathUrlFile ,int viewX, int viewY) ;
	/** Shows a received gift: its id, image url, count and name. */
	public int showGift(long giftId, String imageUrl, int giftNum, String giftName) ;
	public void startAnimation() ;
	public void stopAnimation() ;	//stop animation
	public void releaseAnimation() ;
}
