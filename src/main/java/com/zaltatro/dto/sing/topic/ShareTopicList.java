package com.zaltatro.dto.sing.topic;

public class ShareTopicList {
}
