/*
 * Empty marker class: its type alone is the message, with no data.
 */
package com.obvifen.sdk.entity.eventbus;

public class CancelTimerWrap {
}
