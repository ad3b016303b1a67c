/*
 * Prepares platform 3 sharing. The constructor sets up the RennClient from getInstance with the
 * app id and keys from ShareConfig, a permission scope and bearer tokens. It also creates a
 * com.weibo.sdk.android.a_2 instance, which WeiboBinder.getAccounts fills with the stored platform
 * 3 token and expiry. share returns null.
 */
package com.gartetor.weibo;

import android.content.Context;

import com.chaoxing.share.ShareConfig;
import com.renn.rennsdk.RennClient;

import java.util.Map;

public class RennShareService implements ShareService {
    
    private final static String TAG = RennShareService.class.getSimpleName();

    private Context context;
    private com.weibo.sdk.android.a_2 sinaClient;
    private RennClient rennClient;
    
    public RennShareService(Context context) {
        this.context = context;
        sinaClient = new com.weibo.sdk.android.a_2();
        
        rennClient = RennClient.getInstance(context);

        rennClient.init(ShareConfig.RENN_APP_ID, ShareConfig.RENN_API_KEY, ShareConfig.RENN_SECRET_KEY);
        // The scope is a single string of permission names separated by spaces.
        rennClient.setScope("read_user_blog read_user_photo read_user_status read_user_album read_user_comment read_user_share publish_blog publish_share send_notification photo_upload status_update create_album publish_comment publish_feed");
        rennClient.setTokenType("bearer");
    }

    public Map<String, Object> share(String title, String content, String imageUrl, String link, String extra, String pictureUrl) {
        return null;
    }

    public com.weibo.sdk.android.a_2 getSinaClient() {
        return sinaClient;
    }
    
}
