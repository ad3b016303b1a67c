package com.gartetor.weibo;

/**
 * Global switches. When renrenEnabled is false, no platform 3 account is added.
 */
public class AppConfig {
    
    public static String apkUrl = "http://apps.example/apis/other/apk.jspx?apkid=m1";
        
    public static boolean renrenEnabled = true;
}
