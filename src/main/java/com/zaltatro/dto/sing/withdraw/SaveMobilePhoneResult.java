package com.zaltatro.dto.sing.withdraw;

public class SaveMobilePhoneResult {
}
