/*
 * Voice input screen backed by the iFlytek speech SDK that returns recognised text to the caller
 * as the "result" extra. onCreate loads the layout, creates the SDK utility and recogniser, and
 * starts listening at once. The start button toggles listening, and the end button acts like back.
 * Recogniser callbacks hand their data to handler as numbered messages, and handler updates the
 * text view, sets the activity result or stops recognition. The listening flag and heardText are
 * shared between the click path and the callbacks.
 */
package com.gartetor.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.TextView;

import com.chaoxing.core.ResourceUtil;
import com.gartetor.document.SpeechInfo;
import com.gartetor.util.NetworkUtil;
import com.gartetor.util.ToastUtils;
import com.gartetor.widget.AbstractShapeView;
import com.gartetor.widget.HeartBeatShapeView;
import com.gartetor.widget.ShapeViewListener;
import com.gartetor.widget.SpeechExitView;
import com.iflytek.cloud.ErrorCode;
import com.iflytek.cloud.InitListener;
import com.iflytek.cloud.RecognizerListener;
import com.iflytek.cloud.RecognizerResult;
import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.SpeechRecognizer;
import com.iflytek.cloud.SpeechUtility;

public class SpeechActivity extends Activity implements OnClickListener {
	final static String TAG = SpeechActivity.class.getSimpleName();
	/**
	 * Cleared by onBackPressed when the exit view replaces the layout; onResume rebuilds the
	 * layout and views while it is false.
	 */
	private boolean layoutLoaded;//布局是否已加载
	HeartBeatShapeView heartBeatView;
	TextView contentText;
    // 语音识别器
    SpeechRecognizer recognizer;
    protected SpeechInfo speechInfo;
		
	/**
	 * Set by startRecognition and cleared by stopRecognition, onError and the last onResult; the
	 * start button uses it to decide between starting and stopping.
	 */
	boolean listening;
	/** The text heard in this listening session, gathered from its partial results. */
	private final StringBuilder heardText = new StringBuilder();
	/**
	 * Message codes: 1 carries the accumulated recognised text, 2 an error description, 3 text
	 * that stops recognition when it contains a particular phrase, 4 and 5 a network-failure
	 * toast, and 6 a plain stop.
	 */
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1://识别结果
				// Text containing any of these failure markers becomes a retry hint instead of a
				// result. Otherwise the text is shown and returned with RESULT_OK, and each later
				// message overwrites the previous result.
				if(msg.obj.toString().contains("解析失败")
				||msg.obj.toString().contains("错误:Writing to OutputStream failed")
				||msg.obj.toString().contains("返回异常")){
					contentText.setHint("语音解析失败，请稍候重试。");
				}else{
					contentText.setText(msg.obj.toString());
					setResult(RESULT_OK, new Intent().putExtra("result", msg.obj.toString()));
				}
				break;
			case 2:
				// Carries the description from onError; the null branch falls back to the generic
				// retry hint.
				if(msg.obj != null){
					contentText.setHint(msg.obj.toString());
				}else{
					contentText.setHint("语音解析失败，请稍候重试。");
				}
				break;
			case 3:
				if(msg.obj.toString().contains("说话时间未达到")){
					stopRecognition();
				}
				break;
			case 4:
			case 5:
				ToastUtils.showToast(SpeechActivity.this, "网络连接异常");
				break;
			case 6:
				stopRecognition();
				break;
			}
			}

	};
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        setContentView(ResourceUtil.getResId(this,"layout","activity_speech"));
        initViews();
        // The utility is created with the app id before the recogniser, which the SDK builds on
        // top of it.
        if (recognizer == null){
	        // 加载科大讯飞云服务
			SpeechUtility.createUtility(SpeechActivity.this,	"appid=YOUR_IFLYTEK_APP_ID");
            recognizer = SpeechRecognizer.createRecognizer(this, initListener);
        }
		// The heartbeat view serves as the queue on which the delayed startListening call is
		// posted.
		startRecognition(heartBeatView);
	}
	
	private void initViews() {
		layoutLoaded = true;
        // Each FreeFlowUtil call is posted so that it runs after the view is attached to a window.
        final View view = findViewById(ResourceUtil.getResId(this, "id", "rootLayout"));
        view.post(new Runnable() {
            @Override
            public void run() {
            	FreeFlowUtil.freeFlow(view, SpeechActivity.this);
            }
        });
		final Button btnStart = (Button) findViewById(ResourceUtil.getResId(this, "id", "btnStartSpeech"));
        btnStart.post(new Runnable() {
            @Override
            public void run() {
            	FreeFlowUtil.freeFlow(btnStart, SpeechActivity.this);
            }
        });
		final Button btnEnd = (Button) findViewById(ResourceUtil.getResId(this, "id", "btnEndSpeech"));
        btnEnd.post(new Runnable() {
            @Override
            public void run() {
            	FreeFlowUtil.freeFlow(btnEnd, SpeechActivity.this);
            }
        });
        contentText = (TextView) findViewById(ResourceUtil.getResId(this, "id", "tvContent"));
        // Raises both buttons above their sibling views so they stay visible and clickable.
        btnStart.bringToFront();
        btnEnd.bringToFront();
        btnStart.setOnClickListener(this);
        btnEnd.setOnClickListener(this);		
		heartBeatView = (HeartBeatShapeView) findViewById(ResourceUtil.getResId(this, "id", "myHeartBeatShapeView"));
	}
	
    @Override
    protected void onResume() {
        SpeechUtility.getUtility().checkServiceInstalled();
        super.onResume();
        // After the exit view has replaced the layout, coming back rebuilds the layout and rebinds
        // the views; recognition is not restarted here.
        if(!layoutLoaded){
        	setContentView(ResourceUtil.getResId(this,"layout","activity_speech"));
        	initViews();
        }        
    }
    
	@Override
	public void onBackPressed() {
		// Back does not finish the activity: it stops and cancels recognition and swaps in
		// SpeechExitView.
		layoutLoaded = false;
		stopRecognition();
		recognizer.cancel();
		final SpeechExitView view2 = new SpeechExitView(this);
		setContentView(view2);
        view2.post(new Runnable() {
            @Override
            public void run() {
            	FreeFlowUtil.freeFlow(view2, SpeechActivity.this);
            }
        });
	}

	@Override
	protected void onDestroy() {
		heartBeatView.stop();
		super.onDestroy();
        // 退出时释放连接
		if (recognizer != null) {
            recognizer.cancel();
            recognizer.destroy();
        }
	}

	@Override
	public void onClick(View view) {
        int id = view.getId();
		// Ids are looked up by name at runtime, so the comparison uses getResId instead of R
		// constants.
		if( id == ResourceUtil.getResId(this, "id", "btnStartSpeech")){
			if(!listening){
				startRecognition(view);
			}else{
				stopRecognition();
			}
		}else if(id == ResourceUtil.getResId(this, "id", "btnEndSpeech")){
			onBackPressed();
		}
	}
	
	private void stopRecognition(){
		// When nothing has been recognised, the hint tells the user so.
		String content = contentText.getText().toString();
		if((content == null) || (content.equals(""))){
			contentText.setHint("未识别出您的语音。");
		}
		listening = false;
		Log.i(TAG, "stopListening");
		recognizer.stopListening();
		
		// Swaps the heartbeat listener for one whose callbacks do nothing.
		heartBeatView.setListener(new ShapeViewListener() {
			
			@Override
			public void onStarted() {
			}
			
			@Override
			public void onStop() {
			}
			
			@Override
			public void onInitialized(AbstractShapeView av) {
			}
		});
	}
	
	private void startRecognition(View view) {
		// Without a network, message 5 shows a toast and listening stays false.
		if(!NetworkUtil.isNetworkAvailable(SpeechActivity.this)){
			handler.sendEmptyMessage(5);
			return;
		}
		listening = true;
		// Clears the previous session's text so onResult accumulates only this session.
		heardText.setLength(0);
		Log.i(TAG, "startListening");
		configureRecognizer();
		// startListening runs 100 ms later on the view's queue, after configureRecognizer; a
		// non-success code is shown in the hint.
		view.postDelayed(new Runnable() {//延时开始听写
			
			@Override
			public void run() {
				int ret = recognizer.startListening(recognizerListener);
				if (ret != ErrorCode.SUCCESS) {
				    contentText.setHint("听写失败,错误码："+ret);
				}
			}
		}, 100);
	}
	
	//为我们正在使用的服务设置参数
	public void configureRecognizer(){
        // 设置语言
        recognizer.setParameter("language", "zh_cn");
        // 设置语言区域
        recognizer.setParameter("accent", "mandarin");
        // 设置语音前端点:静音超时时间
        recognizer.setParameter("vad_bos", "4000");
        // 设置语音后端点:后端点静音检测时间
        recognizer.setParameter("vad_eos", "1000");
        // 设置标点符号,设置为"1"返回结果有标点
        recognizer.setParameter("asr_ptt", "1");
        // 设置音频保存路径
        recognizer.setParameter("asr_audio_path", "/sdcard/iflytek/wavaudio.pcm");
	}
	
	
	private InitListener initListener = new InitListener() {

		@Override
		public void onInit(int code) {
			// A failure code is only printed to standard output.
			if (code != ErrorCode.SUCCESS) {
				System.out.println("初始化失败，错误码：" + code);
			}
		
	    }
	};

    /**
     * 听写监听器。
     */
    
    RecognizerListener recognizerListener = new RecognizerListener() {
    	

        @Override
        public void onBeginOfSpeech() {
        }

        @Override
        public void onError(SpeechError error) {
			listening = false;
			Message msg = new Message();
			msg.what = 2;
			msg.obj = error.getPlainDescription(true);
			handler.sendMessage(msg);
        	Log.i(TAG, "error "+error.getPlainDescription(true));
        }

        @Override
        public void onEndOfSpeech() {
        	Log.i(TAG, "end speech");
        }

        @Override
        public void onResult(RecognizerResult results, boolean isLast) {
        	Log.i(TAG, results.getResultString());

            // Partial results keep listening true; only the last one clears it.
            if (isLast ) {
            	Log.i(TAG, "isLast"+isLast);
            	listening = false;
            }
			// Sends the whole accumulated text, not the new fragment: fragments "ab" then "cd"
			// produce messages "ab" and then "abcd".
			Message msg = new Message();
			msg.what = 1;
			// Each partial and final result adds to the text heard in this session.
			msg.obj = heardText.append(results.getResultString()).toString();
			handler.sendMessage(msg);
        }

        @Override
        public void onVolumeChanged(int volume, byte[] data) {
			Log.i(TAG, "当前正在说话，音量大小：" + volume);
        }

        @Override
        public void onEvent(int eventType, int arg1, int arg2, Bundle obj) {
        }
    };
}
