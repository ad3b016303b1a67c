/*
 * Posts content for platform 1 through a status API object built around the held
 * com.weibo.sdk.android.a_2 client. The class also acts as the callback of that object: a(String)
 * ignores the response, and the exception overload prints the stack trace. share always returns
 * null, and no result is handed back to the caller.
 */
package com.gartetor.weibo;

import java.util.Map;

public class SinaShareService implements ShareService, com.weibo.sdk.android.net.g {
    
    private com.weibo.sdk.android.a_2 sinaClient;

    public SinaShareService() {
        setSinaClient(new com.weibo.sdk.android.a_2());
    }

    public Map<String, Object> share(String title, String content, String imageUrl,String link, String extra, String pictureUrl) {
        com.weibo.sdk.android.a.a_2 statusApi = new com.weibo.sdk.android.a.a_2(sinaClient);
        // A non-empty link picks one of two calls depending on whether it begins with "http"; a
        // null or empty link uses the call without a link argument.
        if(link != null && !link.equals("")) {
            if(link.startsWith("http")) {
                statusApi.b(content, link, null, null, this);
            }else{
                statusApi.a(content, link, null, null, this);
            }
        }else{
            statusApi.a(content, null, null, this);
        }
        return null;
    }

    public com.weibo.sdk.android.a_2 getSinaClient() {
        return sinaClient;
    }

    public void setSinaClient(com.weibo.sdk.android.a_2 sinaClient) {
        this.sinaClient = sinaClient;
    }

    public void a(String response) {
        
    }

    public void a(com.weibo.sdk.android.c exception) {
        exception.printStackTrace();
    }

}
