/*
 * An empty class with no fields or methods. It carries no data beyond its type.
 */
package com.zaltatro.dto.sing.withdraw;

public class AskUnderageRefund {

}
