package com.gartetor.statistics;

import android.content.Context;

/**
 * 统计会话提供器
 */
public abstract class SessionProvider {
    /**
     * 当前登录的用户名
     */
    public abstract String getUsername(Context context);

    /**
     * 当前所在单位的id
     */
    public abstract int getSchoolId(Context context);
}
