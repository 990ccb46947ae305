/*
 * Dagger component in @Singleton scope that hands out one Retrofit for the whole app. The factory
 * takes the Application as a bound instance. The module reads the base_url string resource from it
 * and builds Retrofit with Gson for JSON bodies and the RxJava 1 call adapter, so service
 * interfaces can return rx Observables.
 */
package com.example.yuwentianxia.component;

import android.app.Application;

import com.example.yuwentianxia.R;

import javax.inject.Singleton;

import dagger.BindsInstance;
import dagger.Component;
import dagger.Module;
import dagger.Provides;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * 全局依赖：后台接口的Retrofit
 */
@Singleton
@Component(modules = AppComponent.AppModule.class)
public interface AppComponent {

    Retrofit retrofit();

    @Component.Factory
    interface Factory {
        AppComponent create(@BindsInstance Application application);
    }

    @Module
    class AppModule {
        @Provides
        @Singleton
        static Retrofit provideRetrofit(Application application) {
            return new Retrofit.Builder()
                    .baseUrl(application.getString(R.string.base_url))
                    .addConverterFactory(GsonConverterFactory.create())
                    .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                    .build();
        }
    }
}
