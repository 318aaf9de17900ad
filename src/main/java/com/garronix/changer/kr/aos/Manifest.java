/*
 * Exposes the app's C2D_MESSAGE permission name as a constant for code references.
 */
package com.garronix.changer.kr.aos;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE="com.garronix.changer.kr.aos.permission.C2D_MESSAGE";
    }
}
