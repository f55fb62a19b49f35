/*
 * Declares an empty class in the message-center entity package with no fields or methods.
 */
package com.zaltatro.common.msgcenter.entity;

public class MsgEntityPlaceholder
{
}
