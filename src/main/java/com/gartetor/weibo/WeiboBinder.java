/*
 * Binder that gives clients access to the WeiboService's shared account list, per-platform share
 * objects and listener list. getAccounts fills the list once, from the account database or with
 * new placeholder entries, and loads stored tokens into the platform clients. shareToAccounts then
 * posts to every bound account. Platforms 1 and 2 post in a background task whose completion calls
 * onDone on listeners, while platform 3 is called directly; notifyListeners triggers onRefresh.
 */
package com.gartetor.weibo;

import android.os.Binder;

import com.gartetor.task.BackgroundTask;

import java.util.List;

public class WeiboBinder extends Binder {
    final WeiboService service;
    
    public WeiboBinder(WeiboService service) {
        this.service = service;
    }

    /**
     * Maps platforms 2, 1 and 3 to their share objects; any other number, such as 4, returns null.
     */
    public ShareService getAccountService(int platform) {
        if (platform == 2) {
            return service.tencentAuth;
        } else if (platform == 1) {
            return service.sinaAuth;
        } else if (platform == 3) {
            return service.renrenAuth;
        }
        return null;
    }
    
    /**
     * 分享到微博
     */
    public boolean shareToAccounts(String title, String content, String imageUrl, String link, String extra, String pictureUrl) {
        // An empty list is loaded through getAccounts before the loop runs.
        if (service.accounts == null || service.accounts.size() == 0) {
            getAccounts();
        }
        for (WeiboAccount account : service.accounts) {
            // Only accounts with bound equal to 1 receive the post, and platforms other than 1, 2
            // and 3 are skipped.
            if(account.getBound() == 1) {
                if (account.getPlatform() == 2) {
                    shareOnAccount(title, content, imageUrl, link, extra, pictureUrl, 2);
                }else if(account.getPlatform() == 1) {
                    shareOnAccount(title, content, imageUrl, link, extra, pictureUrl, 1);
                }else if(account.getPlatform() == 3) {
                    // Platform 3 is called directly on the current thread, with no background task
                    // and no onDone notification.
                    service.renrenAuth.share(title, content, imageUrl, link, extra, pictureUrl);
                }
            }
        }
        return true;
    }
    
    /**
     * Each call builds a new BackgroundTask, so every platform share runs separately with its own
     * NotifyListenersTask callback.
     */
    private void shareOnAccount(String title, String content, String imageUrl, String link, String extra, String pictureUrl, int platform) {
        BackgroundTask shareTask = new BackgroundTask();
        shareTask.setCallback(new NotifyListenersTask(this));
        shareTask.setJob(new ShareTask(this, platform, title, content, imageUrl, link, extra, pictureUrl));
        shareTask.execute(new Void[0]);
    }

    public List<WeiboAccount> getAccounts() {
        // A non-empty list is returned as it is, so the database is read only while the list has
        // no entries.
        if (service.accounts != null && service.accounts.size() > 0) {
            return service.accounts;
        }
        List<WeiboAccount> accounts = service.accountDb.queryAll();

        // A null query result means no stored accounts: placeholders for platforms 2 and 1, plus 3
        // when it is enabled, are created and saved.
        if (accounts == null) {
            addAccount(2);
            addAccount(1);
            if(AppConfig.renrenEnabled) {
                addAccount(3);
            }
        } else {
            // Exactly two stored rows with platform 3 enabled get a platform 3 placeholder, which
            // is added to the list before the stored rows that the loop below appends.
            if (accounts.size() == 2 && AppConfig.renrenEnabled) {
                addAccount(3);
            }
            
            // Each stored account's token data is loaded into its platform's client before the
            // account joins the list; rows with other platform numbers are left out of the list.
            for (WeiboAccount account : accounts) {
                if (account.getPlatform() == 2) {
                    com.tencent.b.f.a_2 client = service.tencentAuth.getTencentClient();
                    client.h(account.getAccessToken());
                    client.b(account.getTokenKey());
                    service.accounts.add(account);
                } else if (account.getPlatform() == 1) {
                    com.weibo.sdk.android.a_2 client = service.sinaAuth.getSinaClient();
                    client.a(account.getAccessToken());
                    client.a(account.getExpiresAt());
                    service.accounts.add(account);
                } else if (account.getPlatform() == 3) {
                    com.weibo.sdk.android.a_2 client = service.renrenAuth.getSinaClient();
                    client.a(account.getAccessToken());
                    client.a(account.getExpiresAt());
                    service.accounts.add(account);
                }
            }
        
        }
        
        return service.accounts;
    }

    /**
     * Adds an empty, unauthorized account to both the in-memory list and the database.
     */
    private void addAccount(int platform) {
        WeiboAccount account = new WeiboAccount();
        account.setPlatform(platform);
        service.accounts.add(account);
        service.accountDb.add(account);
    }

    /**
     * Calls onRefresh on each non-null registered listener.
     */
    public void notifyListeners() {
        for (AccountListener listener : service.callbacks) {
            if (listener != null) {
                listener.onRefresh();
            }
        }
    }

    public void addListener(AccountListener accountlistener) {
        service.callbacks.add(accountlistener);
    }

    public void removeListener(AccountListener accountlistener) {
        service.callbacks.remove(accountlistener);
    }
}
