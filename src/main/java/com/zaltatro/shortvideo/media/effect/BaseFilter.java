/*
 * Base class for the effect filters. It holds the state the subclasses share: the effect API
 * handle, the init and param flags, the texture size, reusable init, filter and render parameter
 * objects, two input texture slots and one output slot. It gives empty defaults for the
 * updateParam, init, processData and destroy steps that each subclass overrides.
 */
package com.zaltatro.shortvideo.media.effect;

import com.zaltatro.shortvideo.media.common.MediaData;
import com.zaltatro.shortvideo.media.effect.base.FilterInitParam;
import com.zaltatro.shortvideo.media.effect.base.FilterParam;
import com.zaltatro.shortvideo.media.effect.base.MediaEffectAPI;
import com.zaltatro.shortvideo.media.effect.base.RenderParam;
import com.zaltatro.shortvideo.media.effect.base.TextureData;

public class BaseFilter {
	protected MediaEffectAPI mMediaEffectAPI;
	protected boolean mIsInit = false;
	protected BaseParam mBaseParam = null;
	protected int mFilterType = -1;
	
	protected int[] mFramebuffers = null;
	protected int[] mFramebufferTextures = null;
	protected int mFBOLen = -1;
	
	protected boolean mParamIsSet = false;//参数已经设置
	protected int mTextureWidth = -1, mTextureHeight = -1;
	protected FilterInitParam mFilterInitParam = new FilterInitParam();//滤镜初始化参数
	protected FilterParam mFilterParam = new FilterParam();//滤镜参数
	protected RenderParam mRenderParam = new RenderParam();//渲染参数
	protected TextureData[] mTextureDataInput = new TextureData[2];//输入纹理参数
	protected TextureData mTextureDataOutput = new TextureData();//输出纹理
	
	/**
	 * Both input slots are filled here, so subclasses can write textureID and data into them
	 * without null checks.
	 */
	public BaseFilter() {//创建滤镜
		TextureData txtrData1 = new TextureData();
		TextureData txtrData2 = new TextureData();
		mTextureDataInput[0] = txtrData1;
		mTextureDataInput[1] = txtrData2;
	}
	
	public void updateParam(BaseParam param) {//设置参数
		
	}
	
	/**
	 * Returns null unless a subclass overrides it.
	 */
	public BaseParam getParam() {
		return null;
	}
	
	public boolean getIsInit() {
		return mIsInit;
	}
	
	public void init(int textureWidth, int textureHeight, 
			MediaEffectAPI mediaEffectAPI) {//初始化
		
	}
	
	public void setTextureSize(int textureWidth, int textureHeight) {
		
	}
	
	/**
	 * Only clears the init flag; subclasses release their own native filter and textures.
	 */
	public void destroy() {//释放
		mIsInit = false;
	}
	
	public int getFilterType() {//获取滤镜类型
		return mFilterType;
	}
	
	public void processData(MediaData mediaData) {//图像处理
		
	}
	
}
