/*
 * Configures process-wide settings for this branded reader build before any instance exists. The
 * static initializer assigns version info, feature flags, component class names, broadcast
 * actions, content-provider URIs and storage paths to static fields of shared config classes.
 * Order matters where one value is derived from another: appDir comes from appDirName, and every
 * content URI comes from providerAuthority. Likewise defaultActivityName comes from
 * bookShelfClassName, usersDir and videoDir from appDir, and webAppViewerName from packageName.
 * The class adds no instance behaviour beyond BaseApplication.
 */
package com.gartetor.superlibwuxishitu;

import android.net.Uri;
import android.os.Environment;

import com.chaoxing.core.intent.ActivityActions;
import com.chaoxing.share.ShareConfig;
import com.chaoxing.util.ReaderConstants;
import com.chaoxing.util.StatisticsConfig;
import com.chaoxing.video.config.VideoConfig;
import com.gartetor.BaseApplication;
import com.gartetor.ModuleConfig;
import com.gartetor.push.PushConfig;
import com.gartetor.scholarship.ChannelConstants;
import com.gartetor.util.ClientInfo;
import com.gartetor.util.StatisticsLogger;
import com.gartetor.weibo.AppConfig;

import java.io.File;

public class WuHanGarteTorRoboApplication extends BaseApplication {

	static {
		ClientInfo.versionName = "6.2.7";
		ClientInfo.versionCode = 220;
		ClientInfo.platform = "androidphone";
		ModuleConfig.isHubVersion = false;
		ModuleConfig.isDongchengVersion = false;
		ReaderConstants.allowVersionSwitch = true;
		AppConfig.apkUrl = "http://mc.m.library.example/apis/other/apk.jspx?apkid=com.gartetor.superlibwuxishitu";
		ReaderConstants.appDirName = "readerapp/superlibwuxishitu";
		// Resolved against external storage at class-load time, so the path stays fixed for the
		// life of the process.
		ReaderConstants.appDir = new File(Environment.getExternalStorageDirectory(), ReaderConstants.appDirName);
		ReaderConstants.userAgent = "SSREADER/3.9.4.2010_ANDROID_2.6";
		ReaderConstants.ssreaderUserAgent = "android2.2_SSREADER/4.0.0.0001";
		// Every content URI below is built from this authority, so changing it moves all of them
		// together.
		ReaderConstants.providerAuthority = "com.gartetor.superlibwuxishitu.dao";
		ModuleConfig.useVitamio = true;
		ModuleConfig.loadNextPageAction = "com.gartetor.superlibwuxishitu.loadNextPageAction";
		ModuleConfig.notifyDataAction = "com.gartetor.superlibwuxishitu.notifyDataAction";
		ChannelConstants.supportMeeting = true;
		ReaderConstants.readerClassName = "com.gartetor.superlibwuxishitu.reader.ReaderEx";
		ReaderConstants.packageName = "com.gartetor.superlibwuxishitu";
		ReaderConstants.pathRequestActivityName = "com.gartetor.superlibwuxishitu.PathRequestActivity";
		ReaderConstants.bookShelfClassName = "com.gartetor.superlibwuxishitu.BookShelf";
		ReaderConstants.httpAsyncServiceName = "com.gartetor.superlibwuxishitu.HttpAsyncService";
		ReaderConstants.downloadManagerName = "com.gartetor.superlibwuxishitu.SsreaderBookDownloadManager";
		ReaderConstants.uploadManagerName = "com.gartetor.superlibwuxishitu.SsreaderBookUploadManager";
		// Copies the current reference, so it must stay after bookShelfClassName is assigned or it
		// would be null.
		ReaderConstants.defaultActivityName = ReaderConstants.bookShelfClassName;
		ReaderConstants.rssDownloadServiceName = "com.gartetor.superlibwuxishitu.logic.RssDownloadService";

		// 内容提供者地址
		ReaderConstants.booksUri = Uri.parse("content://"
				+ ReaderConstants.providerAuthority + "/books");
		ReaderConstants.bookUri = Uri.parse("content://"
				+ ReaderConstants.providerAuthority + "/book/");
		ReaderConstants.bookPathUri = Uri.parse("content://"
				+ ReaderConstants.providerAuthority + "/bookpath");
		ReaderConstants.bookMd5Uri = Uri.parse("content://"
				+ ReaderConstants.providerAuthority + "/book/md5/");
		ReaderConstants.shelfSimpleBooksUri = Uri.parse("content://"
				+ ReaderConstants.providerAuthority + "/shelf/simple/books");
		ReaderConstants.shelfSimpleBookUri = Uri.parse("content://"
				+ ReaderConstants.providerAuthority + "/shelf/simple/book/");
		ReaderConstants.shelfBooksUri = Uri.parse("content://"
				+ ReaderConstants.providerAuthority + "/shelf/books");
		ReaderConstants.shelfBookUri = Uri.parse("content://"
				+ ReaderConstants.providerAuthority + "/shelf/book/");
		// With the directory name above, this resolves to <external
		// storage>/readerapp/superlibwuxishitu/Users/.
		ReaderConstants.usersDir = ReaderConstants.appDir.getAbsolutePath() + "/Users/";
		ReaderConstants.debugMode = false;
		ReaderConstants.enableExtendedFeatures = true;
		// 分享模块
		ShareConfig.weixinAppId = "YOUR_WECHAT_APP_ID";
		// 视频
		VideoConfig.videoDir = ReaderConstants.appDir.getAbsolutePath()
				+ "/video";
		PushConfig.mainActivityName = "com.gartetor.ui.MainActivity";
		
		// Points the shared login flow at this package's subclass, which closes with a slide-down
		// transition.
		ModuleConfig.loginActivityName = "com.gartetor.superlibwuxishitu.WuXiShiLoginActivity";
		StatisticsConfig.loggerClass = StatisticsLogger.class;
		
		// 从别的程序打开
		ActivityActions.startAction = "com.gartetor.superlibwuxishitu.startactivity";
		ActivityActions.stopAction = "com.gartetor.superlibwuxishitu.stopactivity";
		
		// 自定义channel
		ChannelConstants.customChannel = true;
		// Derived from packageName, so it resolves to com.gartetor.superlibwuxishitu.WebAppViewer.
		ChannelConstants.webAppViewerName = ReaderConstants.packageName + ".WebAppViewer";
	}

}
