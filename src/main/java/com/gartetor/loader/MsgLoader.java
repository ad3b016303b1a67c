/*
 * Same flow as the list loader, but parses the reply into a single TMsg of the given element
 * class. An empty URL, an empty reply, a network exception or a JSON error each returns a TMsg
 * with result 0 and an error message instead of throwing. The constructor stores the URL from the
 * Bundle, the context, the class and the cookie flag, and the worker thread only reads them.
 */
package com.gartetor.loader;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.content.AsyncTaskLoader;

import com.chaoxing.core.util.StringUtils;
import com.gartetor.core.R;
import com.gartetor.util.BitmapUtils;
import com.gartetor.util.NetworkUtil;
import com.gartetor.to.TMsg;
import com.google.gson.Gson;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

public class MsgLoader<T> extends AsyncTaskLoader<TMsg<T>> {
    private String mUrl;
    private Context mContext;
    private Class mClazz;
    private boolean mSupportCookie;

    public MsgLoader(Context context, Bundle args, Class c, boolean supportCookie) {
        super(context);
        mContext = context;
        // A missing "url" key leaves mUrl null, which the empty check at the start of loading has
        // to handle.
        mUrl = args.getString("url");
        mClazz = c;
        mSupportCookie = supportCookie;
    }

    @Override
    public TMsg<T> loadInBackground() {
        TMsg<T> msg = null;
        try {
            if (StringUtils.isEmpty(mUrl)) {
                msg = generateErrorResult(mContext, null, mContext.getString(R.string.exception_url_is_empty));
            } else {
                String result = NetworkUtil.getUrlResult(mUrl, mSupportCookie);
                if (StringUtils.isEmpty(result)) {
                    msg = generateErrorResult(mContext, null, mContext.getString(R.string.exception_data_is_empty));
                } else {
                    // Using a raw TMsg.class alone would leave Gson no element type for the
                    // payload.
                    ParameterizedType type = type(TMsg.class, mClazz);
                    Gson gson = new Gson();
                    msg = gson.fromJson(result, type);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            msg = generateErrorResult(mContext, e, null);
        }

        return msg;
    }

    private TMsg<T> generateErrorResult(Context context, Exception e, String errorResult) {
        TMsg<T> msg = new TMsg<T>();
        // Every error path sets result 0.
        msg.setResult(0);
        if(e!=null)
            msg.setErrorMsg(BitmapUtils.getErrorMessage(context, e));
        else{
            msg.setErrorMsg(errorResult);
        }
        return msg;
    }

    @Override
    protected void onStartLoading() {
        // Forces a fresh network fetch each time the loader starts.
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
                // Owner type is always null, and the args array is returned as passed, not copied.
                return null;
            }
        };
    }
}
