package com.zaltatro.dto.sing.event;

public class EventDynamicHotInfo {
}
