/*
 * Holds the app's custom JPush message permission name as a string constant.
 */
package com.dorrivik.fabuhui;

public final class Manifest {

    public static final class permission {

        public static final String JPUSH_MESSAGE = "com.dorrivik.fabuhui.permission.JPUSH_MESSAGE";
    }
}
