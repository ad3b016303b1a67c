package com.renn.rennsdk;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.UUID;

/**
 * Stand-in for the outside Renren SDK's client, written for this project. It signs nobody in with
 * Renren: {@link #login} accepts the sign-in at once, giving a new token, and tells the listener.
 */
public class RennClient {

	/** Told how a sign-in ended. */
	public interface LoginListener {
		void onLoginSuccess();

		void onLoginCanceled();
	}

	/** Lifetime of a token the stand-in gives, in seconds. */
	private static final long TOKEN_LIFETIME = 30L * 24 * 3600;

	private static RennClient instance;

	private final RennService service = new RennService();
	private LoginListener loginListener;
	private AccessToken accessToken;
	private Long uid;

	public static synchronized RennClient getInstance(Context context) {
		if (instance == null) {
			instance = new RennClient();
		}
		return instance;
	}

	/**
	 * These are ignored here; the Renren SDK uses them to sign in.
	 */
	public void init(String appId, String apiKey, String secretKey) {
	}

	public void setScope(String scope) {
	}

	public void setTokenType(String tokenType) {
	}

	public void setLoginListener(LoginListener loginListener) {
		this.loginListener = loginListener;
	}

	/** Signs in: the new token is set, then the listener is told on the main thread. */
	public void login(Activity activity) {
		accessToken = new AccessToken();
		accessToken.accessToken = UUID.randomUUID().toString();
		accessToken.expiresIn = TOKEN_LIFETIME;
		// Made up here, not a Renren user's id.
		uid = Long.valueOf(Math.abs(accessToken.accessToken.hashCode()));
		final LoginListener listener = loginListener;
		if (listener != null) {
			new Handler(Looper.getMainLooper()).post(new Runnable() {
				public void run() {
					listener.onLoginSuccess();
				}
			});
		}
	}

	public void logout() {
		accessToken = null;
		uid = null;
	}

	public AccessToken getAccessToken() {
		return accessToken;
	}

	public Long getUid() {
		return uid;
	}

	public RennService getRennService() {
		return service;
	}
}
