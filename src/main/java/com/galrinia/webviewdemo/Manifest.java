/*
 * Holds the C2D_MESSAGE permission name as a string constant.
 */
package com.galrinia.webviewdemo;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE = "com.bombingo2.tankgame.permission.C2D_MESSAGE";
    }
}
