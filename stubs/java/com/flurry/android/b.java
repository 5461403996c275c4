// Stand-in for the analytics SDK (ProGuard name b): records nothing.
package com.flurry.android;

import android.content.Context;

public final class b {
    public static void a(boolean logEnabled) {
    }

    public static void a(Context context, String apiKey) {
    }
}
