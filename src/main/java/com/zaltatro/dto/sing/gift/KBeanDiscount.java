package com.zaltatro.dto.sing.gift;

public class KBeanDiscount {
}
