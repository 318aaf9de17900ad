/*
 * Stand-in for the cafe plug SDK (not served): where the SDK is asked to open, a plain value.
 */
package com.naver.glink.android.sdk;

public class StartTo {
}
