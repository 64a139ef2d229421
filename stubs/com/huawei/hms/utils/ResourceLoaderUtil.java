// Stand-in for Huawei HMS base (com.huawei.hms.utils.ResourceLoaderUtil): plain replacement so the project's code runs.
package com.huawei.hms.utils;

import android.content.Context;

public class ResourceLoaderUtil {
    /** The stand-ins load no SDK resources, so the context is not needed. */
    public static void setmContext(Context context) {
    }
}
