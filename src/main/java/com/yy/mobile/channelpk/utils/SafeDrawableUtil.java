/*
 * Loads a drawable from the app context's resources and returns null instead of throwing when the
 * id is 0 or the resource cannot be found, so callers must handle null.
 */
package com.yy.mobile.channelpk.utils;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;

import com.yy.mobile.config.BasicConfig;
import com.yy.mobile.util.log.MLog;

/**
 * 安全获取 res 下的 图片
 */
public class SafeDrawableUtil {


    /**
     * 获取 drawable, 并安全处理 返回null的异常
     */
    public static Drawable getDrawable(int id) {
        if (id == 0)  {
            MLog.error("SafeDrawableUtil", "Drawable resource ID can not be #0x !");
            return null;
        }
        Drawable drawable = null;
        try {
            drawable = BasicConfig.getInstance().getAppContext().getResources().getDrawable(id);
        } catch (Resources.NotFoundException e) {
            // Only Resources.NotFoundException is caught here; the stack trace is printed and null
            // is returned.
            e.printStackTrace();
        }
        return drawable;
    }
}
