/*
 * Stand-in for the Umeng share SDK (com.umeng.socialize, a share service not served by any
 * registry): no platform client is ever opened here, so there is no activity result to finish
 * and onActivityResult does nothing.
 */
package com.umeng.socialize;

import android.content.Context;
import android.content.Intent;

public class UMShareAPI {

    private static final UMShareAPI INSTANCE = new UMShareAPI();

    public static UMShareAPI get(Context context) {
        return INSTANCE;
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
