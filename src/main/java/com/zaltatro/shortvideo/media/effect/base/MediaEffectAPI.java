/*
 * A thin Java front for a native effect engine. Each instance holds an engine handle from
 * createEngineNative and passes it to the filter calls: create, destroy, set param, render and
 * global file path. The texture, framebuffer and pixel conversion helpers go straight to native
 * code without the handle. init must come before any filter call and destroy after the last one.
 * The static getLyricPng is called from native code and forwards to one shared MVLyricPng.
 */
package com.zaltatro.shortvideo.media.effect.base;

import com.zaltatro.shortvideo.media.common.MVLyricPng;
import com.zaltatro.shortvideo.media.annotations.CalledByNative;

public class MediaEffectAPI {
	private static MVLyricPng mLyricTool = null;
	
	@CalledByNative
	public static void getLyricPng(int width, int height, byte[] lyric_msg, byte[] encoding, int align) {
		// new String(byte[]) decodes with the platform default charset; the encoding bytes are
		// decoded the same way and passed on as a string, not used to decode lyric_msg.
		String lyric = new String(lyric_msg);
		String enc_word = new String(encoding);
		
		// Created on first use and then shared by every instance and engine.
		if(mLyricTool == null) {
			mLyricTool = new MVLyricPng();
		}
		mLyricTool.GetLyricPng(width, height, lyric, enc_word, align);
	}
	
	/**
	 * Stays 0 until init runs, so filter calls made earlier pass 0 as the engine.
	 */
	int mEngine = 0;
	
	public MediaEffectAPI() {
	}
	
	public void init() {
		mEngine = createEngineNative();
	}
	
	/**
	 * mEngine is not reset afterwards, so the old handle stays stored.
	 */
	public void destroy() {
		destroyEngineNative(mEngine);
	}
	
	/**
	 * Returns the native filter id, which the caller keeps for the later setFilterParam,
	 * renderFilter and destroyFilter calls.
	 */
	public int createFilter(int nType, FilterInitParam pParam) {
		return createFilterNative(mEngine, nType, pParam);
	}
	
	public int destroyFilter(int nFilterID) {
		return destroyFilterNative(mEngine, nFilterID);
	}
	
	public int setFilterParam(int nFilterID, FilterParam pParam) {
		return setFilterParamNative(mEngine, nFilterID, pParam);
	}
	
	/**
	 * nInputCount tells the native side how many entries of pInputData to read; WatermarkFilter
	 * passes 1.
	 */
	public int renderFilter(int nFilterID, TextureData[] pInputData, int nInputCount, TextureData pOutputData, RenderParam pParam) {
		return renderFilterNative(mEngine, nFilterID, pInputData, nInputCount, pOutputData, pParam);
	}
	
	public int setGlobalFilePath(int nType, String name) {
		return setGlobalFilePathNative(mEngine, nType, name);
	}
	
	/**
	 * From here on, the helpers take no engine handle and so work whether or not init has run.
	 */
	public int creataTexture(int[] texture, int width, int height){
		return creataTextureNative(texture, width, height);
	}
	
	public int deleteTexture(int textureID){
		return deleteTextureNative(textureID);
	}
	
	public int updateTexture(int textureID, int w, int h, byte[] data){
		return updateTextureNative(textureID,w,h,data);
	}
	
	public int createFramebuffers(int[] framebuffers, int[] textures, int w, int h, int len){
		return createFramebuffersNative(framebuffers,textures,w,h,len);
	}
	
	public int deleteFramebuffers(int[] framebuffers, int[] textures, int len){
		return deleteFramebuffersNative(framebuffers,textures,len);
	}
	
	public int i420ToNV21(byte[] i420,int I420_width,int I420_height,int NV21_width,int NV21_height,int ratoation_type, byte[] nv21){
		return i420ToNV21Native(i420,I420_width,I420_height,NV21_width,NV21_height,ratoation_type,nv21);
	}
	
	/**
	 * Static, so it can be called without creating an instance.
	 */
	public static void nv12DownSample(byte[] src_nv12, byte[] dst_nv12, int src_w, int src_h,int dst_w, int dst_h){
		nv12DownSampleNative(src_nv12, dst_nv12, src_w, src_h, dst_w, dst_h);
	}
	
	private static native int createEngineNative();
	private static native void destroyEngineNative(int nEngine);
	
	private static native int createFilterNative(int nEngine, int nType, FilterInitParam pParam);
	private static native int destroyFilterNative(int nEngine, int nFilterID);
	private static native int setFilterParamNative(int nEngine, int nFilterID, FilterParam pParam);
	private static native int renderFilterNative(int nEngine, int nFilterID, TextureData[] pInputData, int nInputCount, 
			TextureData pOutputData, RenderParam pParam);
	
	private static native int setGlobalFilePathNative(int nEngine, int nType, String path);

	private static native int creataTextureNative(int[] texture, int width, int height);

	private static native int deleteTextureNative(int textureID);

	private static native int updateTextureNative(int textureId, int w, int h, byte[] data);

	private static native int createFramebuffersNative(int[] framebuffers,
			int[] textures, int w, int h, int len);

	private static native int deleteFramebuffersNative(int[] framebuffers,
			int[] textures, int len);

	private static native int i420ToNV21Native(byte[] i420,int I420_width,int I420_height,int NV21_width,int NV21_height,int ratoation_type, byte[] nv21);
	
	private static native void nv12DownSampleNative(byte[] src_nv12, byte[] dst_nv12, int src_w, int src_h,int dst_w, int dst_h);
}
