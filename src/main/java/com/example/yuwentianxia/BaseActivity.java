/*
 * Base for every screen: onCreate takes the application's shared AppComponent, keeps its Retrofit
 * and the private "user" preferences in fields, then lets the subclass inject itself from that
 * component and registers the activity with the default EventBus. onDestroy unregisters before the
 * framework teardown, so no event reaches a destroyed activity.
 */
package com.example.yuwentianxia;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import com.example.yuwentianxia.component.AppComponent;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Retrofit;

/**
 * 所有activity的基类
 */
public abstract class BaseActivity extends FragmentActivity {

    protected Context context;
    protected Retrofit retrofit;
    protected SharedPreferences userSharedPreferences;

    protected abstract void injectComponent(AppComponent appComponent);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        AppComponent appComponent = ((BaseApplication) getApplication()).getAppComponent();
        retrofit = appComponent.retrofit();
        userSharedPreferences = getSharedPreferences("user", MODE_PRIVATE);
        // Called after retrofit and userSharedPreferences are set, so a subclass may already use
        // them here.
        injectComponent(appComponent);
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    public void showToast(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }
}
