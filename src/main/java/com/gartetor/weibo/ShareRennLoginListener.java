/*
 * Finishes a platform 3 login on the share screen. It finds the first platform 3 entry in the
 * activity's account list and fills it with the client's token, expiry and user id. It then saves
 * the entry to the account database and, when a service binder exists, notifies listeners. No list
 * is redrawn here. With no platform 3 entry nothing is stored, and cookies are synced either way.
 */
package com.gartetor.weibo;

import android.webkit.CookieSyncManager;
import android.widget.Toast;

import com.gartetor.util.Logger;
import com.gartetor.util.StatisticsLogger;
import com.renn.rennsdk.RennClient;

import java.text.DateFormat;
import java.util.Date;
import java.util.Iterator;

class ShareRennLoginListener implements RennClient.LoginListener {

    final WeiboShareActivity activity;

    ShareRennLoginListener(WeiboShareActivity weiboShareActivity) {
        activity = weiboShareActivity;
    }

    public void onLoginSuccess() {
        Toast.makeText(activity, "登录成功", Toast.LENGTH_SHORT).show();
        Iterator iterator = activity.accounts.iterator();
        do {
            if(!iterator.hasNext()) {
                break;
            }
            WeiboAccount account = (WeiboAccount) iterator.next();
            if(account.getPlatform() == 3) {
                StatisticsLogger.logRenrenLogin(activity);
                
                // Setting bound to 1 is what lets shareToAccounts post to this account.
                account.setBound(1);
                String token = activity.rennClient.getAccessToken().accessToken;
                account.setAccessToken(token);
                // The same token goes into both fields so that isAuthorized, which checks both,
                // can return true.
                account.setTokenKey(token);
                long expiresIn = activity.rennClient.getAccessToken().expiresIn;
                // Expiry is now in epoch milliseconds plus 1000 times expiresIn; for example, 7200
                // gives 7,200,000 ms from now.
                account.setExpiresAt(System.currentTimeMillis() + 1000L * expiresIn);
                Logger.debug(WeiboShareActivity.TAG, "onLoginSuccess, expiresIn" + expiresIn);
                account.setUid("" + activity.rennClient.getUid());
                Logger.debug(DateFormat.getDateTimeInstance().format(new Date(account.getExpiresAt())));
                activity.accountDb.updateAccount(account);
                if(activity.serviceBinder != null) {
                    activity.serviceBinder.notifyListeners();
                }
                break;
            }
        } while(true);
        CookieSyncManager.getInstance().sync();
    }

    public void onLoginCanceled() {
    }

}
