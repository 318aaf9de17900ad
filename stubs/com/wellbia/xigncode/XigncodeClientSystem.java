/*
 * Stand-in for the XIGNCODE anti-cheat's callback type (a licensed service, not served).
 */
package com.wellbia.xigncode;

public class XigncodeClientSystem {
    public interface Callback {
        void OnHackDetected(int code, String info);

        void OnLog(String info);

        int SendPacket(byte[] packet);
    }
}
