/*
 * Fetches a URL in the background and turns the JSON reply into a TMsgList whose element type is
 * the Class given at construction. loadInBackground first checks the URL, then the fetched text,
 * then parses with Gson, and every failure along that path becomes an error TMsgList rather than a
 * thrown exception. The URL, context, element class and cookie flag are fixed in the constructor
 * and read on the loader's worker thread.
 */
package com.gartetor.loader;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.content.AsyncTaskLoader;

import com.chaoxing.core.util.StringUtils;
import com.gartetor.core.R;
import com.gartetor.util.BitmapUtils;
import com.gartetor.util.NetworkUtil;
import com.gartetor.to.TMsgList;
import com.google.gson.Gson;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

public class MsgListLoader<T> extends AsyncTaskLoader<TMsgList<T>> {
    private String mUrl;
    private Context mContext;
    private Class mClazz;
    private boolean mSupportCookie;

    public MsgListLoader(Context context, Bundle args, Class c, boolean supportCookie) {
        super(context);
        mContext = context;
        // The URL comes only from the "url" key of args, so a null args Bundle throws here.
        mUrl = args.getString("url");
        mClazz = c;
        mSupportCookie = supportCookie;
    }

    @Override
    public TMsgList<T> loadInBackground() {
        TMsgList<T> msgList = null;
        try {
            if (StringUtils.isEmpty(mUrl)) {
                msgList = generateErrorResult(mContext, null, mContext.getString(R.string.exception_url_is_empty));
            } else {
                String result = NetworkUtil.getUrlResult(mUrl,mSupportCookie);
                if (StringUtils.isEmpty(result)) {
                    msgList = generateErrorResult(mContext, null, mContext.getString(R.string.exception_data_is_empty));
                } else {
                    // mClazz becomes the single type argument, so Gson builds elements of that
                    // class; nothing checks it against T.
                    ParameterizedType type = type(TMsgList.class, mClazz);
                    Gson gson = new Gson();
                    msgList = gson.fromJson(result, type);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            msgList = generateErrorResult(mContext, e, null);
        }

        return msgList;
    }

    /**
     * Exactly one message source is used: a non-null exception wins over errorResult.
     */
    private TMsgList<T> generateErrorResult(Context context, Exception e, String errorResult) {
        TMsgList<T> msgList = new TMsgList<T>();
        msgList.setResult(0);
        if(e!=null)
            msgList.setErrorMsg(BitmapUtils.getErrorMessage(context, e));
        else{
            msgList.setErrorMsg(errorResult);
        }
        return msgList;
    }

    @Override
    protected void onStartLoading() {
        // Loads again on every start, with no cached result delivered first.
        forceLoad();
    }

    // Builds a generic type (raw<args...>) so the JSON payload can be deserialized with its element type.
    static ParameterizedType type(final Class raw, final Type... args) {
        return new ParameterizedType() {
            public Type getRawType() {
                return raw;
            }

            public Type[] getActualTypeArguments() {
                return args;
            }

            public Type getOwnerType() {
                return null;
            }
        };
    }
}
