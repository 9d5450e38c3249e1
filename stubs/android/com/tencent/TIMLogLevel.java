package com.tencent;

/**
 * Stand-in for the Tencent IM SDK's TIMLogLevel.
 */
public enum TIMLogLevel {
	OFF, ERROR, WARN, INFO, DEBUG
}
