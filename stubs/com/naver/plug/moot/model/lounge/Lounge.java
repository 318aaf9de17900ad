/*
 * Stand-in for the cafe plug SDK (not served): a lounge (channel).
 */
package com.naver.plug.moot.model.lounge;

public class Lounge {
    public String regionName;
    public int loungeNo;
    public String coverUrl;
}
