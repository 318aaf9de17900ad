/*
 * Stand-in for the cafe plug SDK (not served): the events that the jackpot log takes.
 */
package com.naver.glink.android.sdk.statistics.jackpot;

public interface JackpotEvent {
    enum EXPOSURE implements JackpotEvent {
        EMPTY_SCENE_SDK_END
    }

    enum SCENE_ENTER implements JackpotEvent {
        POPUP_CHANNEL_CHANGE
    }
}
