package com.zaltatro.dto.sing.main;

public class ChangAppStartInitInfo {
}
