/*
 * Turns timed lyric text into per-glyph screen quads with start and end times for an animated text
 * effect. getLyricAnalysisRowInfo splits parsed lyrics into timed rows, and
 * getLyricPositionRowInfo measures each piece of a row and renders the whole row to one bitmap.
 * getCoordInfoList turns those pixel ranges into vertex and texture rectangles, and getRowInfoList
 * wraps them into rows inside margins. adjustCenterRowInfoList centres each row, and
 * calcTakeEffectTimeRowInfoList staggers the glyph times. Per frame, curveDeal shifts a copy of
 * one glyph: vertically for effect type 1 or horizontally for type 2, using the stage list from
 * getCurveTypeArray. The row pass and the centring pass both edit the CoordInfo objects in place,
 * so they must run in that order on the output of getCoordInfoList.
 */
package com.zaltatro.shortvideo.media.effect.lyric;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.TextView;

import com.zaltatro.framework.lyric.LyricData;
import com.zaltatro.framework.lyric.LyricLines;
import com.zaltatro.shortvideo.media.effect.log.MediaEffectLog;
import com.zaltatro.shortvideo.media.effect.lyric.LyricPositionRowInfo.LyricPositionRowInfoInternal;
import com.zaltatro.shortvideo.media.gles.OpenGlUtils;

import java.util.ArrayList;
import java.util.List;

public class DynamicLyricTools
{
	public static String TAG = DynamicLyricTools.class.getSimpleName();
	
	static public final long MAX_ROW_WORD_COUNT = 12;		//行内最大字符数
	static public final long SUM_INTERVAL_TIME = 500;		//所有字偏移效果总间隔时间 ms
	static public final long LEFT_DIFF = 16;				//左边距 px
	static public final long RIGHT_DIFF = 16;				//右边距 px
	static public final long TOP_DIFF = 70;					//顶边距 px
	static public final long ENTER_TIME = 500;				//进入时长 ms
	static public final long OUT_TIME = 500;				//退出时长 ms
	/**
	 * Divisor for glyph width in getCoordInfoList: a glyph this many pixels wide, after dividing
	 * by ratio, gets a scale of exactly 1.
	 */
	static public final int FIRST_WORD_WIDTH = 90;
	
	//效果参考时间
	static public final int EFFECT_REF_BIG_TIME = 2000;
	/**
	 * Together with EFFECT_REF_BIG_TIME this sets the remaining-time bands in getCurveTypeArray:
	 * above 2000 ms gives three stages, from 1000 up to under 2000 gives two, and anything else
	 * gives none.
	 */
	static public final int EFFECT_REF_SMALL_TIME = 1000;
	
	/*
	 * 根据当前surface和texture的大小，参数字符串所在矩形，缩放比和行内具体某个汉字所在的矩形，
	 * 转换成将在shader中采样输出该汉字的顶点坐标和纹理坐标，并且用CoordInfo对象来描述，
	 * 最后，把这些描述放到一个List列表中，返回该列表。
	 * 
	 * surfaceWidth 	-> 显示面的宽度	px
	 * surfaceHeight 	-> 显示面的高度	px
	 * textWidth 		-> 纹理的宽度	px
	 * textHeight 		-> 纹理的高度	px
	 * positionList		-> 表示句子中每一个汉字在纹理中所在的位置
	 * ratio			-> 缩放比例，字宽按1/ratio换算
	 */
	public static List<CoordInfo> getCoordInfoList(float surfaceWidth, float surfaceHeight, 
			float textWidth, float textHeight, List<LyricPositionRowInfoInternal> positionList, 
			float ratio)
	{
		// Bad input returns null, not an empty list, so callers must check for null; ratio itself
		// is not checked.
		if(surfaceWidth <= 0.0f || surfaceHeight <= 0.0f || textWidth < 0.0f || textHeight < 0.0f ||
				null == positionList || 0 >= positionList.size())
		{
			MediaEffectLog.e(TAG, "getCoordInfoList param error!");
			return null;
		}
		List<CoordInfo> coordInfoList =  null;
		// Widths are divided by ratio through this inverse, so ratio 2 halves every glyph's
		// on-screen width.
		float invRatio = 1.0f / ratio;
		coordInfoList = new ArrayList<CoordInfo>();
		//i是指，当前正在处理行内的第几个字
		float posX = 0.0f;
		for(int i = 0; i < positionList.size(); i++)
		{
			LyricPositionRowInfoInternal positionRowInfoInternal = positionList.get(i);
			CoordInfo coordInfo = new CoordInfo();
			//得到缩放前的float型坐标
        	float left = positionRowInfoInternal.left;
        	float right = positionRowInfoInternal.right;
        	
        	// For example, a glyph spanning 40 to 85 px with ratio 1 gives 45/90 = 0.5.
        	float wordScale = (right - left)*invRatio/FIRST_WORD_WIDTH;
        	// posX runs in 0..1 screen units and, after this add, holds the right edge of the
        	// current glyph; the left edge is posX - wordScale.
        	posX += wordScale;
        	float []vertexCoordArr = {
    				-1.0f, -1.0f,
    				1.0f, -1.0f,
    				-1.0f, 1.0f,
    				1.0f, 1.0f
    		};
        	OpenGlUtils.GetSameRatioVertexCoord(
        			surfaceWidth, surfaceHeight, 
			        right - left, textHeight, vertexCoordArr);
        	
        	// The quad is scaled by twice the glyph fraction because clip space spans 2 units
        	// across the screen.
        	OpenGlUtils.ScaleVertexCoord(vertexCoordArr, (2.0f * wordScale));
			//将i个字的中心点调整到正确位置
        	OpenGlUtils.MoveToVertexCoord(vertexCoordArr, 2.0f * (posX - wordScale) - 1.0f, 1.0f);

        	// The array holds (x, y) pairs for bottom-left, bottom-right, top-left and top-right,
        	// so [0] is the left x, [2] the right x, [5] the top y and [1] the bottom y.
        	coordInfo.mVertexCoordLeft = vertexCoordArr[0];
        	coordInfo.mVertexCoordRight = vertexCoordArr[2];
        	coordInfo.mVertexCoordTop = vertexCoordArr[5];
        	coordInfo.mVertexCoordDown = vertexCoordArr[1];
	        
        	// Each glyph samples its own horizontal slice of the row bitmap over the full height;
        	// for example, 40 to 81 px in a 162 px texture gives about 0.247 to 0.5.
        	coordInfo.mTextureCoordLeft = left / textWidth;
        	coordInfo.mTextureCoordRight = right / textWidth;
        	coordInfo.mTextureCoordTop = 1.0f;
        	coordInfo.mTextureCoordDown = 0.0f;
        	
			coordInfoList.add(coordInfo);
		}
		return coordInfoList;
	}
	
	
	/*
	 * 把原本按句(或多个句子，依照当前播放进度)来描述的矩形列表进行分行处理，使得它能够描述按照
	 * 要求分行后的列表，注意，这里仍然用CoordInfo来描述分行后各个矩形，通过RowInfo来把分行后的
	 * CoordInfo进行分行。
	 * 
	 * coordInfoList	-> 待分行处理的horizontal list
	 * leftDiff			-> 左边距，按百分比计
	 * rightDiff		-> 右边距，按百分比计
	 * topDiff			-> 顶边距，按百分比计
	 */
	public static List<RowInfo> getRowInfoList(List<CoordInfo> coordInfoList, float leftDiff, 
			float rightDiff, float topDiff)
	{
		if(null == coordInfoList || 0 >= coordInfoList.size() || leftDiff < 0.0f || 
				rightDiff < 0.0f || topDiff < 0.0f)
		{
			MediaEffectLog.e(TAG, "getRowInfoList param error!");
			return null;
		}
		List<RowInfo> rowInfoList = null;
		rowInfoList = new ArrayList<RowInfo>();
		
		// Margins arrive as percentages and become fractions of 0..1 screen space; for example,
		// topDiff 16 puts the first row's top at 0.84.
		float tRate = 0.01f;
		float leftRate = tRate*leftDiff;
		float rightRate = tRate*rightDiff;
		float topRate = 1.0f - topDiff*tRate;
		
		// mTextureCoordTop is 1.0 as set by getCoordInfoList, so this is (1 - down)/2: the first
		// entry's bottom converted to a distance below the top in 0..1 units. It is used as the
		// height of every row.
		float deltaCoord = (coordInfoList.get(0).mTextureCoordTop -
				coordInfoList.get(0).mVertexCoordDown)/2.0f;
		
		int rowCount = 0;
		float posX = leftRate;
		float posY = topRate;
		int len = coordInfoList.size();
		// The first row is created before the loop so the first glyph always has a row to join.
		RowInfo tRowInfo = new RowInfo();
		tRowInfo.mCoordInfoList = new ArrayList<CoordInfo>();
		tRowInfo.mRowIndex = rowCount;
		rowInfoList.add(tRowInfo);
		for(int i = 0; i < len; i ++)
		{
			CoordInfo tCoordInfo = coordInfoList.get(i);
			float vertexCoordLeft = tCoordInfo.mVertexCoordLeft;
			float vertexCoordRight = tCoordInfo.mVertexCoordRight;
			float vertexCoordTop = tCoordInfo.mVertexCoordTop;
			float vertexCoordDown = tCoordInfo.mVertexCoordDown;
			// Half of a clip-space width equals the same width in 0..1 units.
			float dWidthCoord = (vertexCoordRight - vertexCoordLeft)/2.0f;
			float nextPosX = posX + dWidthCoord;
				float centerVertexCoordRight = nextPosX;
				float centerVertexCoordUp = posY - deltaCoord;
				//超出右边界则换行
				if(centerVertexCoordRight > 1.0f - rightRate)
				{
					// Worked wrap: with margins of 16 and glyphs 0.2 wide, the glyphs sit at 0.16,
					// 0.36 and 0.56, and the fourth would end at 0.96 > 0.84, so it starts a new
					// row at 0.16, one row height lower. A glyph too wide even for a fresh row
					// still wraps, so the row before it can stay empty; later passes skip empty
					// rows.
					posY -= deltaCoord;
					nextPosX = leftRate + dWidthCoord;
					centerVertexCoordUp = posY - deltaCoord;
					centerVertexCoordRight = leftRate + dWidthCoord;
					++rowCount;
					
					tRowInfo = new RowInfo();
					tRowInfo.mCoordInfoList = new ArrayList<CoordInfo>();
					tRowInfo.mRowIndex = rowCount;
					rowInfoList.add(tRowInfo);
					
					posX = leftRate;
				}
				
				// Positions go back to clip space and overwrite the input objects, which are the
				// same objects placed in the rows, so coordInfoList and the returned rows stay in
				// step.
				tCoordInfo.mVertexCoordLeft = 2.0f*posX - 1.0f;
				tCoordInfo.mVertexCoordRight = 2.0f*centerVertexCoordRight - 1.0f;
				tCoordInfo.mVertexCoordTop = 2.0f*posY - 1.0f;
				tCoordInfo.mVertexCoordDown = 2.0f*centerVertexCoordUp - 1.0f;
				tRowInfo.mCoordInfoList.add(tCoordInfo);
				posX = nextPosX;
		}
		
		// These read the values just rewritten: the bottom of the last glyph and the top of the
		// first.
		float downCoord = coordInfoList.get(len - 1).mVertexCoordDown;
		float upCoord = coordInfoList.get(0).mVertexCoordTop;
		//当原本的down值绘制到窗口外面的时候，说明需要进行整体平移。
		if(downCoord < -1.0f)
		{
			// The whole block moves up by the amount the last row overflows below -1, but only if
			// its top then stays within 1; otherwise nothing moves. Rows see the shift because
			// they hold the same objects.
			float deltaCoord2 = -1.0f - downCoord;
			//如果放得下，则平移整体
			if(upCoord + deltaCoord2 <= 1.0f)
			{
				for(int j = 0; j < len; j ++)
				{
					CoordInfo tCoordInfo = coordInfoList.get(j);
					tCoordInfo.mVertexCoordTop += deltaCoord2;
					tCoordInfo.mVertexCoordDown += deltaCoord2;
				}
			}
		}
		return rowInfoList;
	}


	/*
	 * 进行分行列表处理，把每行的所有顶点坐标水平整体平移，使得这一行能够居中显示
	 */
	public static void adjustCenterRowInfoList(List<RowInfo> rowInfoList)
	{
		if(null == rowInfoList || 0 >= rowInfoList.size())
		{
			MediaEffectLog.e(TAG, "adjustCenterRowInfoList param error!");
			return;
		}
		int mCount = rowInfoList.size();
		//对每行进行检测
		for(int i = 0; i < mCount; i ++)
		{
			RowInfo tRowInfo = rowInfoList.get(i);
			if(null == tRowInfo)
				continue;
			if(null == tRowInfo.mCoordInfoList || 0 >= tRowInfo.mCoordInfoList.size())
				continue;
			int size = tRowInfo.mCoordInfoList.size();
			List<CoordInfo> clist = tRowInfo.mCoordInfoList;
			// Left and right margins of the row, in 0..1 units, measured from its first and last
			// glyph.
			float diffL2R = (clist.get(0).mVertexCoordLeft + 1.0f)/2.0f;
			float diffR2L = 1.0f - (clist.get(size - 1).mVertexCoordRight + 1.0f)/2.0f;
			float middle = (diffL2R + diffR2L)/2.0f;
			for(int k = 0; k < size; k ++)
			{
				CoordInfo t = clist.get(k);
				// Both increments equal diffR2L - diffL2R, so every glyph shifts by the same
				// amount; for example, margins of 0.16 and 0.24 give a shift of 0.08 in clip
				// space, leaving 0.2 on each side.
				t.mVertexCoordLeft += (middle - diffL2R)*2.0f;
				t.mVertexCoordRight += (diffR2L - middle)*2.0f;
			}
		}
	}
	
	/*
	 * 根据歌词的时间数据，计算每个汉字效果的起始时间和终止时间
	 * 
	 * rowInfoList		-> 要计算生效时间的horizontal list
	 * startTime		-> 当前句(或当前多个句子)的起始时间 ms
	 * endTime			-> 当前句(或当前多个句子)的终止时间 ms
	 * maxEffTime		-> 所有字偏移效果总间隔时间 ms
	 * effectType		-> 汉字效果类型
	 */
	public static void calcTakeEffectTimeRowInfoList(List<RowInfo> rowInfoList, long startTime, 
			long endTime, long maxEffTime, int effectType)
	{
		// Needs startTime < endTime, both non-negative; on failure the times stay unset.
		if(null == rowInfoList || 0 >= rowInfoList.size() || startTime < 0 || 
				endTime < 0 || startTime >= endTime || maxEffTime < 0)
		{
			MediaEffectLog.e(TAG, "calcTakeEffectTimeRowInfoList param error!");
			return;
		}
		//每个字的起始时间为句子的起始时间加上该字的相对偏移时间
		switch(effectType)
		{
		// Types 0 and 3 give every glyph the whole sentence span with no stagger.
		case 0:
		{
			for (int i = 0; i < rowInfoList.size(); i++)
			{
				RowInfo tRowInfo = rowInfoList.get(i);
				if (null == tRowInfo || null == tRowInfo.mCoordInfoList || 0 >= tRowInfo.mCoordInfoList.size())
					continue;
				int wordCount = tRowInfo.mCoordInfoList.size();
				List<CoordInfo> coordInfoList = tRowInfo.mCoordInfoList;

				for (int j = 0; j < wordCount; j++)
				{
					CoordInfo tCoordInfo = coordInfoList.get(j);
					tCoordInfo.mStartTime = startTime;
					tCoordInfo.mEndTime = endTime;
				}
			}
			break;
		}
			
		case 1:
		{
			// The divisor is the length of the longest row, not the total glyph count, so every
			// row uses the same step.
			int totalWords = 0;
			for (int i = 0; i < rowInfoList.size(); i++)
			{
				if(null == rowInfoList.get(i).mCoordInfoList)
				{
					continue;
				}
				
				if(rowInfoList.get(i).mCoordInfoList.size() > totalWords)
				{
					totalWords = rowInfoList.get(i).mCoordInfoList.size();
				}
			}
			for (int i = 0; i < rowInfoList.size(); i++)
			{
				RowInfo tRowInfo = rowInfoList.get(i);
				if (null == tRowInfo || null == tRowInfo.mCoordInfoList || 0 >= tRowInfo.mCoordInfoList.size())
					continue;
				int wordCount = tRowInfo.mCoordInfoList.size();
				List<CoordInfo> coordInfoList = tRowInfo.mCoordInfoList;

				for (int j = 0; j < wordCount; j++)
				{
					CoordInfo tCoordInfo = coordInfoList.get(j);
					// The step uses integer division: 500 ms over a longest row of 3 gives 166, so
					// glyphs start at +0, +166 and +332. The count restarts at each row. The
					// division is reached only for a non-empty row, so totalWords is at least 1
					// there.
					tCoordInfo.mStartTime = (maxEffTime / totalWords) * j + startTime;
					tCoordInfo.mEndTime = (maxEffTime / totalWords) * j + endTime;
				}
			}
			break;
		}
			
		case 2:
		{
			int totalWords = 0;
			for (int i = 0; i < rowInfoList.size(); i++)
			{
				if(null == rowInfoList.get(i).mCoordInfoList)
				{
					continue;
				}
				
				if(rowInfoList.get(i).mCoordInfoList.size() > totalWords)
				{
					totalWords = rowInfoList.get(i).mCoordInfoList.size();
				}
			}
			
			//从两端向中间成对处理，同一对的字使用相同的时间偏移
			for (int i = 0; i < rowInfoList.size(); i++)
			{
				RowInfo tRowInfo = rowInfoList.get(i);
				if (null == tRowInfo || null == tRowInfo.mCoordInfoList || 0 >= tRowInfo.mCoordInfoList.size())
					continue;
				int wordCount = tRowInfo.mCoordInfoList.size();
				List<CoordInfo> coordInfoList = tRowInfo.mCoordInfoList;

				// j and k close in from both ends with t as the shared step: for 5 glyphs the
				// pairs (0,4), (1,3) and (2,2) get offsets 0, 1 and 2 steps. The ends start first
				// and the middle last, and an odd middle is written twice with the same value.
				for (int j = 0, k = wordCount - 1, t = 0; j <= k; j++, k--, t ++)
				{
					CoordInfo tCoordInfo1 = coordInfoList.get(j);
					CoordInfo tCoordInfo2 = coordInfoList.get(k);
					tCoordInfo1.mStartTime = (maxEffTime / totalWords) * t + startTime;
					tCoordInfo1.mEndTime = (maxEffTime / totalWords) * t + endTime;
					
					tCoordInfo2.mStartTime = (maxEffTime / totalWords) * t + startTime;
					tCoordInfo2.mEndTime = (maxEffTime / totalWords) * t + endTime;
				}
			}
			break;
		}
			
		case 3:
		{
			for (int i = 0; i < rowInfoList.size(); i++)
			{
				RowInfo tRowInfo = rowInfoList.get(i);
				if (null == tRowInfo || null == tRowInfo.mCoordInfoList || 0 >= tRowInfo.mCoordInfoList.size())
					continue;
				int wordCount = tRowInfo.mCoordInfoList.size();
				List<CoordInfo> coordInfoList = tRowInfo.mCoordInfoList;

				for (int j = 0; j < wordCount; j++)
				{
					CoordInfo tCoordInfo = coordInfoList.get(j);
					tCoordInfo.mStartTime = startTime;
					tCoordInfo.mEndTime = endTime;
				}
			}
			break;
		}
			
		default:
			break;
		}
	}
	
	//获得每行的每个字符的位置信息
	public static void getStringLocation(String sWord, Context context, float[] sWordWidth)
	{
		// The width comes from the view's own paint after the bold typeface is set, at the view's
		// default text size, so it is not comparable with widths from the Paint-based overload.
		TextView mTextView = new TextView(context);
		mTextView.setTypeface(mTextView.getTypeface(), Typeface.BOLD);
		mTextView.setTextColor(ContextCompat.getColor(context, android.R.color.white));
		mTextView.setText(sWord);
		mTextView.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
		sWordWidth[0] = mTextView.getPaint().measureText(sWord);
	}
	//把每行的歌词从String转换成Bitmap
	public static Bitmap convertString2Bitmap(String sWord, Context context)
	{
		Bitmap bitmap = null;
	    // Renders black text through a laid-out view; the bitmap returned is the view's drawing
	    // cache, sized to its measured width and height.
	    TextView convertView = new TextView(context);
	    convertView.getPaint();
	    convertView.setTypeface(convertView.getTypeface(), Typeface.BOLD);
	    convertView.setTextColor(ContextCompat.getColor(context, android.R.color.black));
	    convertView.setText(sWord);
	    convertView.measure(View.MeasureSpec.makeMeasureSpec(0,View.MeasureSpec.UNSPECIFIED), 
	            View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)); 
	    
	    convertView.layout(0, 0, convertView.getMeasuredWidth(), convertView.getMeasuredHeight()); 
	    convertView.setDrawingCacheEnabled(true);
	    convertView.buildDrawingCache();
	    bitmap = convertView.getDrawingCache();

		return bitmap;
	}
	//获得每行的每个字符的位置信息
	public static void getStringLocation(String sWord, float[] sWordWidth)
	{
		//用Paint测量文字宽度
		Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		mPaint.setColor(Color.WHITE);
		// The same settings as in convertString2Bitmap(String), so widths measured here line up
		// with the bitmap it draws.
		mPaint.setStrokeWidth(8);
		mPaint.setTextSize(40);
		mPaint.setTextAlign(Paint.Align.LEFT);
		sWordWidth[0] = mPaint.measureText(sWord);
	}
	//把每行的歌词从String转换成Bitmap
	public static Bitmap convertString2Bitmap(String sWord)
	{
		Bitmap bitmap = null;
		try
		{
			Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
			mPaint.setColor(Color.WHITE);
			mPaint.setStrokeWidth(8);
			mPaint.setTextSize(40);
			mPaint.setTextAlign(Paint.Align.LEFT);
			//获取文字的宽高
			Rect rect = new Rect();
			// Width uses the advance from measureText, while height uses the tight glyph bounds,
			// so the bitmap is as tall as the ink, not the full line.
			mPaint.getTextBounds(sWord, 0, sWord.length(), rect);
			float textWidth = mPaint.measureText(sWord);
			float textHeight = rect.height();
			
			//计算基线位置，使文字在位图中垂直居中
			Paint.FontMetrics fm1 = mPaint.getFontMetrics();
			// The baseline centres the font's top-to-bottom span in the bitmap height; for
			// example, top -42, bottom 11 and height 30 give 26.5 - 11 + 15 = 30.5.
			float newOriginalY = ((fm1.bottom-fm1.top)/2) - fm1.bottom + textHeight/2;
			
			bitmap = Bitmap.createBitmap((int)textWidth, (int)textHeight, Bitmap.Config.ARGB_8888);
			Canvas canvas = new Canvas(bitmap);
			canvas.drawText(sWord, 0, newOriginalY, mPaint);
		}catch(Exception e)
		{
			// createBitmap rejects a zero width or height, as with an empty or blank string, and a
			// null string fails on length(); either way the result is null.
			e.printStackTrace();
			bitmap = null;
		}
		return bitmap;
	}
	
	/*
	 * 把普通的歌词转换成分词的歌词
	 */
	public static List<DynamicLyricParamNode> getLyricAnalysisRowInfo(String lyric)
	{
		// Null text gives null, while text with no parsed rows gives an empty list, so callers see
		// two different empty results.
		if(null == lyric)
		{
			return null;
		}
		// Text the parser finds no rows in gives no data, read as no rows.
		LyricData lyricResult = LyricLines.parse(lyric);
		
		String [][]lyricRow = lyricResult == null ? null : lyricResult.getLines();
		long []timePoints = lyricResult == null ? null : lyricResult.getRowBeginTimes();
		long []durations = lyricResult == null ? null : lyricResult.getRowDurations();
		
		List<DynamicLyricParamNode> list = new ArrayList<DynamicLyricParamNode>();
		if(null == lyricRow)
		{
			return list;
		}
		for (int i = 0; i < lyricRow.length; i ++)
		{
			DynamicLyricParamNode tLyricParamNode = new DynamicLyricParamNode();
			tLyricParamNode.row = lyricRow[i];
			
			//最后一句的终点为起点加持续时间，
			//其他句子以下一句的起点作为终点
			if (lyricRow.length - 1 == i)
			{
				// Assumes the begin-time and duration arrays are at least as long as the row
				// array. For example, begins {1000, 3000} and durations {1500, 2000} give rows
				// 1000 to 3000 and 3000 to 5000.
				tLyricParamNode.startTime = timePoints[i];
				tLyricParamNode.endTime = timePoints[i] + durations[i];
			}
			else
			{
				tLyricParamNode.startTime = timePoints[i];
				tLyricParamNode.endTime = timePoints[i + 1];
			}
			// Rows whose end is not after their start, as when two rows share a begin time, are
			// dropped.
			if (tLyricParamNode.endTime > tLyricParamNode.startTime)
				list.add(tLyricParamNode);
		}
		return list;
	}	
	
	//返回一个转换好的LyricPositionRowInfo对象
	//里面包括每个字的左右坐标列表，以及整行文字转成的bitmap
	public static LyricPositionRowInfo getLyricPositionRowInfo(DynamicLyricParamNode option)
	{
		// The times are checked here but not used further in this method.
		if(null == option || option.startTime < 0 || option.endTime <= 0 || 
				null == option.row || option.row.length <= 0)
		{
			MediaEffectLog.e(TAG, "getLyricPositionRowInfo param error!");
			return null;
		}
	    LyricPositionRowInfo mLyricPositionRowInfo = new LyricPositionRowInfo();
	    mLyricPositionRowInfo.mLyricPositionRowInfoInternalList = new ArrayList<LyricPositionRowInfoInternal>();
	    String sWord = new String();
	    float []sWordWidth = new float[1];
	    float left = 0, right = 0, middle = 0;
	    
	    int j = 0;
	    while (j < option.row.length)
        {
	    	//每个字一个位置信息
	    	LyricPositionRowInfoInternal mLyricPositionRowInfoInternal = new LyricPositionRowInfoInternal();
        	
        	// Each piece is measured on its own while the bitmap is drawn from the joined string,
        	// so the widths add up to the row's layout.
        	sWord += option.row[j];
        	getStringLocation(option.row[j], sWordWidth);
    		
    		middle = left + sWordWidth[0];
    		right = middle;
    		// Only the stored copies are truncated to int; the running left stays a float, so
    		// rounding does not build up. For example, widths of 40.5 and 40.5 give (0, 40) and
    		// (40, 81).
    		mLyricPositionRowInfoInternal.left = (int)left;
        	mLyricPositionRowInfoInternal.right = (int)right;
        	mLyricPositionRowInfo.mLyricPositionRowInfoInternalList.add(mLyricPositionRowInfoInternal);
        	j ++;
        	left = right;
        }
		//把整行文字渲染成白色的bitmap
		mLyricPositionRowInfo.mBitmap = convertString2Bitmap(sWord);
		return mLyricPositionRowInfo;
	}
	
	/*
	 * 根据剩余时间获取各个阶段的曲线类型和曲线系数
	 */
	
	public static List<CurveType> getCurveTypeArray(float curTimeRamain, int effectType)
	{
		List<CurveType> mCurveTypeArr = null;
		// Returns null for any effect type other than 1 or 2, and for remaining times of exactly
		// 2000 ms or under 1000 ms.
		switch(effectType)
		{
		
		case 1:
		{
			// Three stages in order: curve 3, a flat hold (-1 with coefficient 0), then curve 4.
			// curveDeal sums the end values of earlier stages, so their order matters.
			if(curTimeRamain > EFFECT_REF_BIG_TIME)
			{
				mCurveTypeArr = new ArrayList<CurveType>();
				CurveType siCommonCurveType3 = new CurveType();
				siCommonCurveType3.curveType = 3;
				siCommonCurveType3.coefficient = -1.0f;
				
				CurveType siCommonCurveType4 = new CurveType();
				siCommonCurveType4.curveType = -1;
				siCommonCurveType4.coefficient = 0.0f;
				
				CurveType siCommonCurveType5 = new CurveType();
				siCommonCurveType5.curveType = 4;
				siCommonCurveType5.coefficient = -1.0f;
				
				mCurveTypeArr.add(siCommonCurveType3);
				mCurveTypeArr.add(siCommonCurveType4);
				mCurveTypeArr.add(siCommonCurveType5);
			}
			else if(curTimeRamain < EFFECT_REF_BIG_TIME && curTimeRamain >= EFFECT_REF_SMALL_TIME)
			{
				// With less time left, the closing curve-4 stage is left out.
				mCurveTypeArr = new ArrayList<CurveType>();
				
				CurveType siCommonCurveType2 = new CurveType();
				siCommonCurveType2.curveType = 3;
				siCommonCurveType2.coefficient = -1.0f;
				
				CurveType siCommonCurveType3 = new CurveType();
				siCommonCurveType3.curveType = -1;
				siCommonCurveType3.coefficient = 0.0f;
				
				mCurveTypeArr.add(siCommonCurveType2);
				mCurveTypeArr.add(siCommonCurveType3);
			}
			break;
		}
		
		case 2:
		{
			// Matches case 1 except that the first stage's coefficient is +1 instead of -1.
			if(curTimeRamain > EFFECT_REF_BIG_TIME)
			{
				mCurveTypeArr = new ArrayList<CurveType>();
				CurveType siCommonCurveType3 = new CurveType();
				siCommonCurveType3.curveType = 3;
				siCommonCurveType3.coefficient = 1.0f;
				
				CurveType siCommonCurveType4 = new CurveType();
				siCommonCurveType4.curveType = -1;
				siCommonCurveType4.coefficient = 0.0f;
				
				CurveType siCommonCurveType5 = new CurveType();
				siCommonCurveType5.curveType = 4;
				siCommonCurveType5.coefficient = -1.0f;
				
				mCurveTypeArr.add(siCommonCurveType3);
				mCurveTypeArr.add(siCommonCurveType4);
				mCurveTypeArr.add(siCommonCurveType5);
			}
			else if(curTimeRamain < EFFECT_REF_BIG_TIME && curTimeRamain >= EFFECT_REF_SMALL_TIME)
			{
				mCurveTypeArr = new ArrayList<CurveType>();
				
				CurveType siCommonCurveType2 = new CurveType();
				siCommonCurveType2.curveType = 3;
				siCommonCurveType2.coefficient = 1.0f;
				
				CurveType siCommonCurveType3 = new CurveType();
				siCommonCurveType3.curveType = -1;
				siCommonCurveType3.coefficient = 0.0f;
				
				mCurveTypeArr.add(siCommonCurveType2);
				mCurveTypeArr.add(siCommonCurveType3);
			}
			break;
		}
		
		default:break;
		}
		return mCurveTypeArr;
	}
	
	/*
	 * 把一行string数组拼接成string
	 */
	public static String rowToString(String []row)
	{
		if(null == row || 0 >= row.length)
			return "";
		// Null elements join as the text "null", following Java string concatenation.
		String s = new String();
		for(int i = 0; i < row.length; i ++)
		{
			s += row[i];
		}
		return s;
	}
	
	/*
	 * 根据曲线进度计算字的位置偏移
	 */
	public static CoordInfo curveDeal(CoordInfo before, int byWhoIndex, 
			int rowWordCount, 
			List<CurveType> cTypes, float nowProgress, int sWordStartTime,
			int effectType)
	{
		CoordInfo surface = new CoordInfo();
    	// All changes go to this new object, so the caller's CoordInfo is left as it was.
    	surface.copyValueFrom(before);
    	
    	switch(effectType)
    	{
    	
    	//根据动画类型来设置效果
    	case 2:
    	{
    		float shaderPro = 0;
        	// In this branch sWordStartTime is used as the curve type and cTypes is ignored: type
        	// 3 uses 1 - curve, -1 holds at 0, 4 uses the curve, and any other value uses raw
        	// progress.
        	if(3 == sWordStartTime)
        	{
        		shaderPro = 1.0f - OpenGlUtils.GetCurve(sWordStartTime, nowProgress);
        	}
        	else if(-1 == sWordStartTime)
        	{
        		
        	}
        	else if(4 == sWordStartTime)
        	{
        		shaderPro = OpenGlUtils.GetCurve(sWordStartTime, nowProgress);
        	}
        	else
        	{
        		shaderPro = nowProgress;
        	}
        	//这里只在水平方向偏移，离中间越远偏移越大
        	int middle = rowWordCount / 2;
        	// Distance from the centre: for 4 glyphs (middle 2) the indexes 0 to 3 get 2, 1, 1 and
        	// 2, and for 5 glyphs (middle 2) they get 2, 1, 0, 1 and 2. The +1 for even counts
        	// keeps the two centre glyphs from sharing zero.
        	int lapRange = Math.abs(middle - byWhoIndex) + ((rowWordCount % 2 == 0 && byWhoIndex >= middle) ? 1 : 0);
        	int addMul = 0;
        	if (rowWordCount % 2 == 0)
        	{
        		if (byWhoIndex < middle)
        		{
        			addMul = -1;
        		}
        		else
        		{
        			addMul = 1;
        		}
        	}
        	else
        	{
        		if (byWhoIndex < middle)
        		{
        			addMul = -1;
        		}
        		else if (byWhoIndex == middle)
        		{
        			addMul = 0;
        		}
        		else
        		{
        			addMul = 1;
        		}
        	}
        	// Glyphs left of centre move left and those right of centre move right, 0.1 clip units
        	// per step of distance; for example, index 0 of 4 at shaderPro 0.5 moves by -0.1.
        	float addA = (addMul * 0.1f * shaderPro) * lapRange;
        	surface.mVertexCoordLeft += (addA);
            surface.mVertexCoordRight += (addA);
    		break;
    	}
    	
    	case 1:
    	{
    		float curveValue = 0;
            if (cTypes != null)
            {
            	float sub = 0.0f;
                // Stages before the matching one add their end value (progress 1) to sub, so each
                // stage starts where the last one ended. If no stage matches, or cTypes is null,
                // the offset stays 0.
                for (int i = 0; i < cTypes.size(); i++)
                {
                    CurveType tCurve = cTypes.get(i);
                    
                    if (sWordStartTime == tCurve.curveType)
                    {
                        curveValue = sub + (OpenGlUtils.GetCurve(sWordStartTime, nowProgress) * tCurve.coefficient*0.075f);
                        break;
                    }
                    else
                    {
                        //累加前面各阶段结束时的偏移量，使各阶段衔接
                        sub += (OpenGlUtils.GetCurve(tCurve.curveType, 1.0f) * tCurve.coefficient*0.075f);
                    }
                }
            }
            // Only the vertical edges move, by the same amount, so the glyph moves without being
            // stretched.
            surface.mVertexCoordTop += curveValue;
            surface.mVertexCoordDown += curveValue;
    		break;
    	}
    	
    	default:break;
    	}
    	
		return surface;
	}
}
