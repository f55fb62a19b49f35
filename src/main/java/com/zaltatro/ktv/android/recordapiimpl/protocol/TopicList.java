/*
 * Holds a list of Topic entries; the constructor starts it empty, not null.
 */
package com.zaltatro.ktv.android.recordapiimpl.protocol;

import com.dalvatec.record.video.entity.Topic;

import java.util.ArrayList;
import java.util.List;

public class TopicList {
	public List<Topic> talkList;

	public TopicList() {
		talkList = new ArrayList<Topic>();
	}
}
