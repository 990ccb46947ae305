/*
 * Creates the Dagger AppComponent once per process, before any activity runs, and binds this
 * Application into it; activities read it back through getAppComponent to get the shared Retrofit.
 */
package com.example.yuwentianxia;

import android.app.Application;

import com.example.yuwentianxia.component.AppComponent;
import com.example.yuwentianxia.component.DaggerAppComponent;

/**
 * 应用入口，创建全局的AppComponent
 */
public class BaseApplication extends Application {

    private AppComponent appComponent;

    @Override
    public void onCreate() {
        super.onCreate();
        appComponent = DaggerAppComponent.factory().create(this);
    }

    public AppComponent getAppComponent() {
        return appComponent;
    }
}
