/*
 * Lets a network call's subclass handle only each item, through onSuccess; completion does
 * nothing, and any error shows a short fixed toast on the context given at construction instead of
 * reaching the caller.
 */
package com.example.yuwentianxia;

import android.content.Context;
import android.widget.Toast;

import rx.Subscriber;

/**
 * 网络请求的订阅者：出错时提示用户
 */
public abstract class BaseSubscriber<T> extends Subscriber<T> {

    private Context context;

    public BaseSubscriber(Context context, boolean showLoading) {
        this.context = context;
    }

    public abstract void onSuccess(T data);

    @Override
    public void onNext(T t) {
        onSuccess(t);
    }

    @Override
    public void onCompleted() {
    }

    @Override
    public void onError(Throwable e) {
        Toast.makeText(context, "网络请求失败", Toast.LENGTH_SHORT).show();
    }
}
