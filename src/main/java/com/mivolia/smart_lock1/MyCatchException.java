package com.mivolia.smart_lock1;

import android.content.Context;

public class MyCatchException implements Thread.UncaughtExceptionHandler{
    private static MyCatchException mInstance;
    private Thread.UncaughtExceptionHandler mDefaultException;
    private Context mContext;

    public static MyCatchException getInstance(){
        if (mInstance == null){
            mInstance = new MyCatchException();
        }
        return mInstance;
    }
    public void init(Context context) {
        mContext = context;
        // Each screen calls init: the handler kept is the one before this, never this itself
        if (Thread.getDefaultUncaughtExceptionHandler() != this) {
            mDefaultException = Thread.getDefaultUncaughtExceptionHandler();
        }
        Thread.setDefaultUncaughtExceptionHandler(this);
    }

    @Override
    public void uncaughtException(Thread thread, Throwable e) {
        // Nothing is handled here, so every throwable goes on to the previous handler
        if (mDefaultException != null){
            mDefaultException.uncaughtException(thread, e);
        }
    }
}
