package com.chaoxing.share;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;

import com.chaoxing.share.bean.ShareBean;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.SendMessageToWX;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.mm.sdk.openapi.WXAppExtendObject;
import com.tencent.mm.sdk.openapi.WXMediaMessage;

import org.apache.http.NameValuePair;

/**
 * Stand-in for the outside share library's share dialog, written for this project: it asks the
 * provider for the item and offers the platforms. Sina, Tencent and Renren go to the app's weibo
 * share screen; WeChat gets the item as an app message whose extInfo is the item's query.
 */
public class ShareHelper {

	/** The weibo share screen; named, as it is the app's. */
	private static final String WEIBO_SHARE_ACTIVITY = "com.gartetor.weibo.WeiboShareActivity";

	private final Context context;
	private final ShareBeanProvider provider;

	public ShareHelper(Context context, ShareBeanProvider provider) {
		this.context = context;
		this.provider = provider;
	}

	/** Shows the platforms, unless the provider has nothing to share. */
	public void share() {
		final ShareBean bean = provider.getShareBean();
		if (bean == null) {
			return;
		}
		String[] platforms = { context.getString(R.string.weibo_sina), context.getString(R.string.weibo_tencent),
				context.getString(R.string.weibo_renren), context.getString(R.string.weixin) };
		new AlertDialog.Builder(context).setTitle(R.string.share_to).setItems(platforms, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				if (which < 3) {
					shareToWeibo(bean, which + 1);
				} else {
					shareToWeixin(bean);
				}
			}
		}).show();
	}

	private void shareToWeibo(ShareBean bean, int shareType) {
		bean.setShareType(shareType);
		Intent intent = new Intent();
		intent.setClassName(context, WEIBO_SHARE_ACTIVITY);
		intent.putExtra("shareBean", bean);
		intent.putExtra("shareType", shareType);
		context.startActivity(intent);
	}

	private void shareToWeixin(ShareBean bean) {
		IWXAPI api = WXAPIFactory.createWXAPI(context, ShareConfig.weixinAppId);
		api.registerApp(ShareConfig.weixinAppId);
		WXAppExtendObject appData = new WXAppExtendObject();
		appData.extInfo = extInfo(bean);
		WXMediaMessage message = new WXMediaMessage();
		message.mediaObject = appData;
		message.title = bean.getTitle();
		message.description = bean.getContent();
		if (bean.getThumbnail() != null) {
			message.setThumbImage(bean.getThumbnail());
		}
		SendMessageToWX.Req req = new SendMessageToWX.Req();
		req.transaction = String.valueOf(System.currentTimeMillis());
		req.message = message;
		api.sendReq(req);
	}

	/** The item's query: its url, or its params as "name=value&.." (the values come encoded). */
	private static String extInfo(ShareBean bean) {
		if (bean.getUrl() != null && bean.getUrl().length() > 0 || bean.getParams() == null) {
			return bean.getUrl();
		}
		StringBuilder query = new StringBuilder();
		for (NameValuePair param : bean.getParams()) {
			if (query.length() > 0) {
				query.append('&');
			}
			query.append(param.getName()).append('=').append(param.getValue() == null ? "" : param.getValue());
		}
		return query.toString();
	}
}
