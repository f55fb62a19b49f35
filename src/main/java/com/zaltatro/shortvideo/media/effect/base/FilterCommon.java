/*
 * Integer constants shared by the Java filters and the native engine: API result codes, filter
 * type ids, and size limits. Filters put a type id into mFilterType and pass it to
 * MediaEffectAPI.createFilter, and they compare native return values with API_RESULT_SUCCESS. The
 * type ids fall into two ranges: 0 to 31, and 100 to 112, which are listed out of numeric order.
 * Each id must stay unique because it is the only thing that tells filter kinds apart.
 */
package com.zaltatro.shortvideo.media.effect.base;

public class FilterCommon {
	// 以下是API返回码
	public static final int INVALID_API_HANDLE = 0;// 无效的API句柄
	/**
	 * Shares the value 0 with INVALID_API_HANDLE, so 0 can mean success or no handle depending on
	 * which call produced it; WatermarkFilter treats a filter id of 0 as having no native filter.
	 */
	public static final int API_RESULT_SUCCESS = 0;// 成功
	public static final int API_RESULT_PARAM_ERROR = 1;// 参数有误
	public static final int API_RESULT_NULL_POINTER = 2;// 函数内部创建的一些对象或数组空间为空
	public static final int API_RESULT_INTERNAL_ERROR = 3;// 函数内部其他错误
	
	// 以下是滤镜类型
	public static final int FILTER_TYPE_NO = -1;// 不使用滤镜
	public static final int FILTER_TYPE_BIGFACE = 0;// 大头特效
	public static final int FILTER_TYPE_SAUCER_MAN = 1;// 大饼脸特效
	public static final int FILTER_TYPE_SOBELEDGE = 2;// 素描特效
	public static final int FILTER_TYPE_MIRROR = 3;// 镜像特效
	public static final int FILTER_TYPE_SHAKE = 4;// 画面抖动特效
	public static final int FILTER_TYPE_VERTIGO = 5;// 画面幻觉特效
	public static final int FILTER_TYPE_SOUL = 6;// 灵魂特效
	public static final int FILTER_TYPE_70YEARS = 7;// 70年代
	public static final int FILTER_TYPE_LYRIC = 8;
	public static final int FILTER_TYPE_WATERMARK = 9;
	public static final int FILTER_TYPE_YUVDATATORGBTEXTURE = 10;//i420 data to texture
	public static final int FILTER_TYPE_DISPLAY = 11;//display 
	public static final int FILTER_TYPE_OUTPUT = 12;//output 
	public static final int FILTER_TYPE_BEAUTY_DOUYIN = 13;// 抖音美颜
	public static final int FILTER_TYPE_BEAUTY_FACEU = 14;// faceu精灵美颜
	public static final int FILTER_TYPE_BEAUTY_YY = 15;// yy美颜
	public static final int FILTER_TYPE_4X4LOOKUP = 16;
	public static final int FILTER_TYPE_CUTTO = 17;
	public static final int FILTER_TYPE_LOOKUP = 18;
	public static final int FILTER_TYPE_BIGEYE = 19;
	public static final int FILTER_TYPE_THINFACE = 20;
	public static final int FILTER_TYPE_2DSTICKER = 21;
	public static final int FILTER_TYPE_LOGOSTICKER = 22;
	public static final int FILTER_TYPE_3DSTICKER = 23;
	public static final int FILTER_TYPE_GAUSS = 24;
	public static final int FILTER_TYPE_TRANSLATE_ROTATE = 25;
	public static final int FILTER_TYPE_TRANSLATE_ZOOM = 26;
	public static final int FILTER_TYPE_TRANSLATE_SWIPE = 27;
	public static final int FILTER_TYPE_DYNAMIC_PICTURE8 = 28;
	public static final int FILTER_TYPE_DYNAMIC_PICTURE4 = 29;
	public static final int FILTER_TYPE_DYNAMIC_LYRIC = 30;
	public static final int FILTER_TYPE_DYNAMIC_SHAKE_LYRIC = 31;
	/**
	 * The 100-range ids are listed out of order (101 before 100, 103 before 102), so check all of
	 * them when adding one to avoid a clash.
	 */
	public static final int FILTER_TYPE_OESTEXTURE_TRANSFORM = 101;//oesTexture 待处理
	public static final int FILTER_TYPE_PICTURE = 100;//picture to memory  
	public static final int FILTER_TYPE_READPIXELS = 103;//数据回读
	public static final int FILTER_TYPE_UNITY_TIMEEFFECT = 102;//特效卡
	public static final int FILTER_TYPE_COPY = 104;
	public static final int FILTER_TYPE_UNITY_TANSLATE = 105;
	public static final int FILTER_TYPE_SCREEN = 106;
	public static final int FILTER_TYPE_GIFBACK = 107;
	public static final int FILTER_TYPE_ANIMATION = 108;
	public static final int FILTER_TYPE_UP_DOWN = 109;
	public static final int FILTER_TYPE_UNITY_PICTURE_DYNAMIC = 110;
	public static final int FILTER_TYPE_SPLIT_SCREEN = 111;
	public static final int FILTER_TYPE_POINT = 112;
	// 其他常量字段
	public static final int MAX_PARAM_LEN = 10;
	public static final int FACE_POINT_COUNT = 106;
	public static final int MAX_FACE_COUNT = 5;
}
