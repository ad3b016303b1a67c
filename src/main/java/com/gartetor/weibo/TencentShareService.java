/*
 * Posts content for platform 2. The constructor builds a com.tencent.b.f.a_2 client from a fixed
 * base URL and the app key and secret in ShareConfig. share passes that client to a
 * com.tencent.b.a.c call with the format "json". WeiboBinder.getAccounts loads stored tokens into
 * this same client through getTencentClient.
 */
package com.gartetor.weibo;

import com.chaoxing.share.ShareConfig;

import java.util.Map;

public class TencentShareService implements ShareService {
    
    private String baseUrl = "http://www.company.example";
    private com.tencent.b.f.a_2 tencentClient;
    
    public TencentShareService() {
        tencentClient = new com.tencent.b.f.a_2(baseUrl);
        tencentClient.e(ShareConfig.TENCENT_APP_KEY);
        tencentClient.f(ShareConfig.TENCENT_APP_SECRET);
    }

    public Map<String, Object> share(String title, String content, String imageUrl, String link, String extra, String pictureUrl) {
        com.tencent.b.a.c api = new com.tencent.b.a.c("2.a");
        // Any exception is printed and swallowed, so share returns null whether the post worked or
        // not.
        try {
            // Only null selects the call without a link; an empty link string still takes the call
            // that has the link argument.
            if(link == null) {
                api.a(tencentClient, "json", content, "127.0.0.1");
            }else{
                api.a(tencentClient, "json", content, "127.0.0.1", link);
            }
        }
        catch(Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public com.tencent.b.f.a_2 getTencentClient() {
        return tencentClient;
    }

    public void setTencentClient(com.tencent.b.f.a_2 tencentClient) {
        this.tencentClient = tencentClient;
    }

}
