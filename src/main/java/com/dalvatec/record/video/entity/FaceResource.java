package com.dalvatec.record.video.entity;

import java.util.List;

/**
 * @Description 头像设置资源列表
 */
public class FaceResource {

	/**
	 * count is stored apart from the list, and nothing here keeps it equal to the list size.
	 */
	public int count;
	/**
	 * May be null.
	 */
	public List<FaceData> face_resource;

	public static final class FaceData {
		public int key;
		public String name;
		public int status;	// 状态
		public int version;	// 版本号
		public String img_url;	// 人脸头像预览图
		public String url;	//  压缩包下载地址
		public String hash;	// 压缩包hash
		public long created_at;	// 创建时间
		public boolean isDefault;// 是否是默认资源
		public boolean exists;	// 是否存在
	}
}
