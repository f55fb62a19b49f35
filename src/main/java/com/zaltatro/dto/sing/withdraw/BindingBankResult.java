package com.zaltatro.dto.sing.withdraw;

public class BindingBankResult {
}
