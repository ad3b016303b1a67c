package com.iflytek.cloud;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

/**
 * Stand-in for the outside speech library's recogniser, written for this project. There is no
 * microphone or recognition service here: it hears the text given with {@link #setNextUtterance}
 * (by a test, or at start) and hands it on, on the main thread, as plain-text results, one for each
 * part given, the last one final.
 * With no network it reports {@link ErrorCode#ERROR_NO_NETWORK}; with nothing given, that nothing
 * was heard.
 */
public class SpeechRecognizer {
	private static String[] nextUtterance;

	private final Context context;
	private final Handler handler = new Handler(Looper.getMainLooper());
	/** The listener of the session in progress; null once it ended or was cancelled. */
	private RecognizerListener listener;

	private SpeechRecognizer(Context context) {
		this.context = context.getApplicationContext();
	}

	/** Sets what the next listening session hears, in the parts that its results give. */
	public static synchronized void setNextUtterance(String... parts) {
		nextUtterance = parts;
	}

	private static synchronized String[] takeUtterance() {
		String[] text = nextUtterance;
		nextUtterance = null;
		return text;
	}

	public static SpeechRecognizer createRecognizer(Context context, final InitListener initListener) {
		SpeechRecognizer recognizer = new SpeechRecognizer(context);
		if (initListener != null) {
			recognizer.handler.post(new Runnable() {
				@Override
				public void run() {
					initListener.onInit(ErrorCode.SUCCESS);
				}
			});
		}
		return recognizer;
	}

	/** The stand-in hears plain text, so language, end-point and audio settings change nothing. */
	public boolean setParameter(String key, String value) {
		return true;
	}

	public int startListening(final RecognizerListener recognizerListener) {
		listener = recognizerListener;
		handler.post(new Runnable() {
			@Override
			public void run() {
				hear(recognizerListener);
			}
		});
		return ErrorCode.SUCCESS;
	}

	private void hear(RecognizerListener l) {
		if (listener != l) {
			return;
		}
		listener = null;
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo network = cm.getActiveNetworkInfo();
		if (network == null || !network.isConnected()) {
			l.onError(new SpeechError(ErrorCode.ERROR_NO_NETWORK, "网络连接异常，无法识别语音"));
			return;
		}
		String[] text = takeUtterance();
		l.onBeginOfSpeech();
		l.onEndOfSpeech();
		if (text == null || TextUtils.isEmpty(TextUtils.join("", text))) {
			l.onError(new SpeechError(ErrorCode.ERROR_NO_SPEECH, "未听到说话"));
		} else {
			for (int i = 0; i < text.length; i++) {
				l.onResult(new RecognizerResult(text[i]), i == text.length - 1);
			}
		}
	}

	/** The utterance is heard whole, so stopping early changes nothing. */
	public void stopListening() {
	}

	/** Drops the session in progress: its listener hears nothing more. */
	public void cancel() {
		listener = null;
	}

	public boolean destroy() {
		cancel();
		return true;
	}
}
