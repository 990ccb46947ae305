/*
 * Hosts the app's five bottom-tab pages and runs the start-up work: media player setup, analytics
 * and push initialisation, an update check against the server and a background-image refresh. A
 * RadioGroup selection drives onCheckedChanged, which hides every tab fragment and then adds or
 * shows the chosen one in a single transaction. The update check parses the server's version,
 * compares it with the installed one, and may show a non-cancelable dialog whose "down" callback
 * leads through a storage-permission request to an APK download. The splash refresh uses a stored
 * flag in userSharedPreferences that loadDown clears on success and sets again on failure, so a
 * failed download is retried on a later launch.
 */
package com.example.yuwentianxia.ui.activity;

import android.Manifest;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import androidx.annotation.IdRes;
import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.example.yuwentianxia.BaseActivity;
import com.example.yuwentianxia.BaseSubscriber;
import com.example.yuwentianxia.R;
import com.example.yuwentianxia.apis.UserService;
import com.example.yuwentianxia.component.AppComponent;
import com.example.yuwentianxia.data.VersionDetailBean;
import com.example.yuwentianxia.manager.ImgLoadManager;
import com.example.yuwentianxia.ui.fragment.main.ClassFragment;
import com.example.yuwentianxia.ui.fragment.main.DaYiFragment;
import com.example.yuwentianxia.ui.fragment.main.GiftStoreFragment;
import com.example.yuwentianxia.ui.fragment.main.MainFragment;
import com.example.yuwentianxia.ui.fragment.main.MyFragment;
import com.example.yuwentianxia.ui.fragment.self.VersionNewDialogFragment;
import com.example.yuwentianxia.utils.AppInnerDownLoaderUtils;
import com.example.yuwentianxia.utils.DataCleanManagerUtils;
import com.igexin.sdk.PushManager;
import com.lzx.starrysky.StarrySky;
import com.lzx.starrysky.StarrySkyConfig;
import com.lzx.starrysky.common.IMediaConnection;
import com.lzx.starrysky.notification.NotificationConfig;
import com.umeng.commonsdk.UMConfigure;

import java.io.File;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import pub.devrel.easypermissions.EasyPermissions;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 主入口activity
 */
public class MainActivity extends BaseActivity implements RadioGroup.OnCheckedChangeListener, EasyPermissions.PermissionCallbacks {


    @BindView(R.id.rb_MenuMain)
    RadioButton rbMenuMain;
    @BindView(R.id.rb_MenuStudy)
    RadioButton rbMenuStudy;
    @BindView(R.id.rb_MenuGroup)
    RadioButton rbMenuGroup;
    @BindView(R.id.rb_MenuMy)
    RadioButton rbMenuMy;
    @BindView(R.id.rb_MenuDY)
    RadioButton rbMenuDY;
    @BindView(R.id.leader_activity_bottomMenu)
    RadioGroup leaderActivityBottomMenu;

    //五个页面
    private MainFragment mMainFragment;
    /**
     * Each tab fragment is created lazily on first selection and kept afterwards; null means the
     * tab has not been added yet.
     */
    private ClassFragment mClassFragment;
    private GiftStoreFragment mGiftFragment;
    private DaYiFragment mDaYiFragment;
    private MyFragment mMyFragment;
    /**
     * Filled by getVersionNum from the server response and read when the APK download starts.
     */
    private String downloadUrl;
    /**
     * True for two seconds after the first back press; a second press inside that window exits.
     */
    private boolean isExit = false;
    private FragmentManager fragmentManager;
    /**
     * Stays empty until loadVersion sets it to PASS, HIGH, MIDDLE or LOW.
     */
    private String mVersionType = "";
    /**
     * Server version string, appended to the app name to form the downloaded APK's file name.
     */
    private String mVersionNum;

    private ImgLoadManager.DownloadInfo download = new ImgLoadManager.DownloadInfo();

    @Override
    protected void injectComponent(AppComponent appComponent) {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        ButterKnife.bind(this);

        // Must be set before initView, because checking a tab there calls onCheckedChanged, which
        // uses this manager.
        fragmentManager = getSupportFragmentManager();

        initSky();

        // Registered before initView so that the initial setChecked there creates and shows the
        // first fragment.
        leaderActivityBottomMenu.setOnCheckedChangeListener(this);

        initView();

        getVersionNum();

        getNewSplash();//获取新背景图

    }

    //播放控件
    private void initSky() {
        NotificationConfig.Builder builder = new NotificationConfig.Builder();
        // Play and stop share one action, so they resolve to the same broadcast; the receiver
        // tells actions apart by the "action" extra and the intent action.
        builder.setPlayIntent(getPendingIntent("ACTION_PLAY_OR_PAUSE"));
        builder.setStopIntent(getPendingIntent("ACTION_PLAY_OR_PAUSE"));
        builder.setNextIntent(getPendingIntent("ACTION_NEXT"));
        builder.setPreIntent(getPendingIntent("ACTION_PRE"));
        StarrySkyConfig config = new StarrySkyConfig()
                .newBuilder()
                .isOpenNotification(true)  //是否启用锁屏状态和通知栏的控制，true开启，false关闭
                .setNotificationConfig(builder.build())
                .build();

        //初始化StarrySky
        StarrySky.init(getApplication(), config, new IMediaConnection.OnConnectListener() {
            @Override
            public void onConnected() {
                Log.e("XLL", "onConnected");
            }
        });
    }


    /**
     * All intents use request code 0 and target the same receiver, so only the action string makes
     * each PendingIntent distinct; extras do not count when the system matches PendingIntents.
     */
    private PendingIntent getPendingIntent(String action) {
        Intent intent = new Intent(action);
        intent.putExtra("action", action);
        intent.setClass(getApplicationContext(), NotificationReceiver.class);
        return PendingIntent.getBroadcast(getApplicationContext(), 0, intent, 0);
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_DOWN) { //先响应按下事件
            if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) { //按下返回键后
                // Pops fragments pushed on the back stack first; only with an empty stack does the
                // double-press exit logic run.
                if (fragmentManager.getBackStackEntryCount() == 0) {
                    exitBy2Click(); //调用双击退出函数
                } else {
                    fragmentManager.popBackStack();
                }
            }
        }
        return false;

    }

    /**
     * 判断双击退出应用
     */
    public void exitBy2Click() {
        if (!isExit) {
            isExit = true;
            showToast("再按一次退出程序");
            // The timer runs on a background thread and resets the flag after 2000 ms; for
            // example, presses at 0 s and 1.5 s exit, while presses at 0 s and 2.5 s only show the
            // toast twice.
            new Timer().schedule(new TimerTask() {
                @Override
                public void run() {
                    isExit = false;
                }
            }, 2000);

        } else {
            // finish() closes this activity and System.exit(0) then ends the whole process.
            finish();
            System.exit(0);
        }
    }

    private void initView() {
        UMConfigure.init(this, "YOUR_UMENG_APP_KEY"
                , "umeng"
                , UMConfigure.DEVICE_TYPE_PHONE
                , "");
        PushManager.getInstance().initialize(this.getApplicationContext());
        // An intent extra "gift" equal to "1" opens the gift-store tab; any other value, or none,
        // opens the main tab.
        if (getIntent().getStringExtra("gift") != null && getIntent().getStringExtra("gift").equals("1")) {
            rbMenuGroup.setChecked(true);
        } else {
            rbMenuMain.setChecked(true);
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {

        FragmentTransaction beginTransaction = fragmentManager.beginTransaction();

        // Hiding every existing fragment first leaves only the chosen one visible after the
        // commit.
        hideFragments(beginTransaction);

        switch (checkedId) {
            case R.id.rb_MenuMain:
                // Adding on first use and showing afterwards keeps each fragment's state across
                // tab switches instead of recreating it.
                if (mMainFragment == null) {
                    //第一次选中时fragment为null,new一个并添加到Activity中去
                    mMainFragment = new MainFragment();
                    beginTransaction.add(R.id.fl_main_content, mMainFragment);
                } else {
                    //此后fragment不为null,显示即可
                    beginTransaction.show(mMainFragment);
                }
                // hideFragments cleared every button's checked state, so the selected button is
                // checked again here.
                rbMenuMain.setChecked(true);
                break;
            case R.id.rb_MenuStudy:
                if (mClassFragment == null) {
                    //第一次选中时fragment为null,new一个并添加到Activity中去
                    mClassFragment = new ClassFragment();
                    beginTransaction.add(R.id.fl_main_content, mClassFragment);
                } else {
                    //此后fragment不为null,显示即可
                    beginTransaction.show(mClassFragment);
                }
                rbMenuStudy.setChecked(true);
                break;
            case R.id.rb_MenuGroup:
                if (mGiftFragment == null) {
                    //第一次选中时fragment为null,new一个并添加到Activity中去
                    mGiftFragment = new GiftStoreFragment();
                    // Only the gift fragment receives arguments, an "isShow" flag set to true, and
                    // only when it is first created.
                    Bundle bundle = new Bundle();
                    bundle.putBoolean("isShow", true);
                    mGiftFragment.setArguments(bundle);
                    beginTransaction.add(R.id.fl_main_content, mGiftFragment);
                } else {
                    //此后fragment不为null,显示即可
                    beginTransaction.show(mGiftFragment);
                }
                rbMenuGroup.setChecked(true);
                break;
            case R.id.rb_MenuDY:
                if (mDaYiFragment == null) {
                    //第一次选中时fragment为null,new一个并添加到Activity中去
                    mDaYiFragment = new DaYiFragment();
                    beginTransaction.add(R.id.fl_main_content, mDaYiFragment);
                } else {
                    //此后fragment不为null,显示即可
                    beginTransaction.show(mDaYiFragment);
                }
                // The answer tab swaps its background image on selection; hideFragments restores
                // the unselected image on every switch.
                rbMenuDY.setBackgroundResource(R.mipmap.dayi_select);
                rbMenuDY.setChecked(true);
                break;
            case R.id.rb_MenuMy:
                if (mMyFragment == null) {
                    //第一次选中时fragment为null,new一个并添加到Activity中去
                    mMyFragment = new MyFragment();
                    beginTransaction.add(R.id.fl_main_content, mMyFragment);
                } else {
                    //此后fragment不为null,显示即可
                    beginTransaction.show(mMyFragment);
                }
                rbMenuMy.setChecked(true);
                break;
        }
        //提交事务
        beginTransaction.commit();

    }


    /*隐藏多余框*/
    private void hideFragments(FragmentTransaction beginTransaction) {
        // Runs inside the same transaction as the show/add that follows, so no frame shows two
        // tabs at once.
        rbMenuDY.setBackgroundResource(R.mipmap.dayi_un_select);
        if (mMainFragment != null) {
            beginTransaction.hide(mMainFragment);
        }
        if (mClassFragment != null) {
            beginTransaction.hide(mClassFragment);
        }
        if (mDaYiFragment != null) {
            beginTransaction.hide(mDaYiFragment);
        }
        if (mGiftFragment != null) {
            beginTransaction.hide(mGiftFragment);
        }
        if (mMyFragment != null) {
            beginTransaction.hide(mMyFragment);
        }
        rbMenuMain.setChecked(false);
        rbMenuStudy.setChecked(false);
        rbMenuGroup.setChecked(false);
        rbMenuMy.setChecked(false);
        rbMenuDY.setChecked(false);
    }


    @Override
    public void onAttachFragment(Fragment fragment) {
        // When the system re-attaches fragments, for example after the activity is recreated, the
        // fields are refilled only if still null. This lets onCheckedChanged show the existing
        // instance instead of adding a duplicate.
        if (null == mMainFragment && fragment instanceof MainFragment) {
            mMainFragment = (MainFragment) fragment;
        }
        if (null == mClassFragment && fragment instanceof ClassFragment) {
            mClassFragment = (ClassFragment) fragment;
        }
        if (null == mDaYiFragment && fragment instanceof DaYiFragment) {
            mDaYiFragment = (DaYiFragment) fragment;
        }
        if (null == mGiftFragment && fragment instanceof GiftStoreFragment) {
            mGiftFragment = (GiftStoreFragment) fragment;
        }
        if (null == mMyFragment && fragment instanceof MyFragment) {
            mMyFragment = (MyFragment) fragment;
        }
    }

    private void getVersionNum() {
        // Request runs on the IO scheduler and the result is delivered on the main thread, so the
        // dialog can be shown directly in onSuccess.
        retrofit.create(UserService.class)
                .getVersion("1")
                .subscribeOn(Schedulers.io())           //請求在新的線程中執行
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<VersionDetailBean>(this,false) {
                    @Override
                    public void onSuccess(VersionDetailBean data) {
                        // A response whose success flag is false is ignored: no URL is stored and
                        // no dialog appears.
                        if(data.getSuccess()){
                            downloadUrl = data.getDownloadUrl();
                            loadVersion(data.getVersion(),data.getNote());
                        }
                    }
                });
    }

    private void loadVersion(String serverVersion,String note) {
        // Kept so the download step can name the APK after the server version.
        mVersionNum = serverVersion;
        String localVersion = getVersion(context);
        // Both strings must have at least three dot-separated integer parts; fewer parts or
        // non-numeric parts throw during indexing or parsing.
        String[] localParts = localVersion.split("\\.");
        String[] serverParts = serverVersion.split("\\.");
        int localMajor = Integer.valueOf(localParts[0]);
        int localMinor = Integer.valueOf(localParts[1]);
        int localPatch = Integer.valueOf(localParts[2]);
        int serverMajor = Integer.valueOf(serverParts[0]);
        int serverMinor = Integer.valueOf(serverParts[1]);
        int serverPatch = Integer.valueOf(serverParts[2]);
        // 按数字逐段比较，当前版本不低于服务器版本则通过
        boolean upToDate = localMajor > serverMajor
                || (localMajor == serverMajor && (localMinor > serverMinor
                || (localMinor == serverMinor && localPatch >= serverPatch)));
        // Whenever the installed version is older, exactly one later branch fires. Example: local
        // 1.2.3 against server 1.3.0 has equal majors and minor 2 < 3, giving MIDDLE. Local 2.0.0
        // against server 1.9.9 passes on the major number alone.
        if (upToDate) mVersionType = "PASS";
        else if (localMajor < serverMajor) mVersionType = "HIGH";
        else if (localMinor < serverMinor) mVersionType = "MIDDLE";
        else if (localPatch < serverPatch) mVersionType = "LOW";
        showVersion(note);
    }

    private void showVersion(String note) {
        // No dialog when the installed version is current.
        if (!mVersionType.equals("PASS")) {

            final VersionNewDialogFragment fragment = new VersionNewDialogFragment();
            fragment.setVersion(mVersionType);
            fragment.setmContent(note);
            fragment.setVersionDownBack(new VersionNewDialogFragment.VersionDownBack() {
                @Override
                public void versionDownBack(String str) {
                    // Only the "down" reply starts the download path; other replies do nothing.
                    if (str != null && str.equals("down")) {
                        getWritePermission();
                    }
                }
            });
            fragment.show(getSupportFragmentManager(), null);
            // Non-cancelable, so back presses and outside taps do not dismiss the update dialog.
            fragment.setCancelable(false);
        }
    }

    /**
     * 获取版本号
     *
     * @param context
     * @return 当前应用的版本名称
     */
    public static String getVersion(Context context) {
        // Returns an empty string if the package lookup throws.
        String versionName = "";
        try {
            // ---get the package info---
            PackageManager pm = context.getPackageManager();
            PackageInfo pi = pm.getPackageInfo(context.getPackageName(), 0);
            versionName = pi.versionName;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return versionName;
    }


    private void getNewSplash() {
        // Both preference values are written elsewhere; loadDown updates the flag after each
        // attempt.
        splashPath = userSharedPreferences.getString("splashPath", null);
        splashNeedDown = userSharedPreferences.getBoolean("splashNeedDown", false);
        // Download only when a remote path is stored and the flag asks for it.
        if (!TextUtils.isEmpty(splashPath) && splashNeedDown) {
            getSplashPermission();
        }
    }

    private void getWritePermission() {
        String[] perms = {Manifest.permission.WRITE_EXTERNAL_STORAGE};
        // With permission granted, the old download folder is removed before the new APK is
        // fetched; otherwise request code 1 routes the grant back to onPermissionsGranted.
        if (EasyPermissions.hasPermissions(this, perms)) {
            String path = Environment.getExternalStorageDirectory() + "/Download/ywtx";
            DataCleanManagerUtils.deleteDir(new File(path));
            // File name is the app name followed by the server version and ".apk".
            AppInnerDownLoaderUtils.initDownMessage(this, AppInnerDownLoaderUtils.getAppName(this) + mVersionNum + ".apk", "", downloadUrl, false);
        } else {
            // Do not have permissions, request them now
            EasyPermissions.requestPermissions(this, "获取文件读取的权限（没有此权限将无法下载最新版本app）", 1, perms);
        }
    }

    private boolean splashNeedDown;
    private String splashPath;

    private void getSplashPermission() {
        String[] perms = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};
        // Request code 2 leads to loadDown in onPermissionsGranted once the user grants both
        // permissions.
        if (EasyPermissions.hasPermissions(this, perms)) {
            String path = Environment.getExternalStorageDirectory().getAbsolutePath() + "/yuwentianxia/splash.jpg";
            // Removes the previously stored splash image before the new one is downloaded.
            DataCleanManagerUtils.deleteDir(new File(path));
            loadDown();
        } else {
            // Do not have permissions, request them now
            EasyPermissions.requestPermissions(this, "获取文件读取的权限", 2, perms);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Passes the result to EasyPermissions, which calls onPermissionsGranted or
        // onPermissionsDenied on this activity.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        // Request code 1 comes from getWritePermission and repeats its download steps; code 2
        // comes from getSplashPermission.
        if (requestCode == 1) {
            String path = Environment.getExternalStorageDirectory() + "/Download/ywtx";
            DataCleanManagerUtils.deleteDir(new File(path));
            AppInnerDownLoaderUtils.initDownMessage(this, AppInnerDownLoaderUtils.getAppName(this) + mVersionNum + ".apk", "", downloadUrl, false);
        } else if (requestCode == 2) {
            loadDown();
        }
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        // Same toast for both request codes; the update dialog is not shown again.
        Toast.makeText(this, "获取权限失败", Toast.LENGTH_SHORT).show();
    }


    @Subscribe(threadMode = ThreadMode.MAIN) //允许在主线程里访问
    public void onMessageEvent(String event) {
        // Any other string event is ignored.
        if (event.equals("close")) {
            this.finish();
        }
    }

    @Override
    protected void onResume() {
        // Download receiver is registered only while the activity is in the foreground and is
        // removed again in onPause.
        AppInnerDownLoaderUtils.registerReceiver(this);
        super.onResume();
    }

    @Override
    protected void onPause() {
        AppInnerDownLoaderUtils.unRegisterReceiver(this);
        super.onPause();
    }

    @Override
    protected void onNewIntent(Intent intent) {      //活动传值
        super.onNewIntent(intent);
        // Replacing the stored intent makes later getIntent calls return this newer one rather
        // than the launch intent.
        setIntent(intent);                         //建立意图
        String mainBtn = getIntent().getStringExtra("mainBtn");
        // A "mainBtn" extra equal to "1" switches back to the main tab; otherwise the current tab
        // stays.
        if (mainBtn != null && mainBtn.equals("1"))
            rbMenuMain.setChecked(true);
    }

    private void loadDown() {
        ImgLoadManager.DownloadInfo info = new ImgLoadManager.DownloadInfo();
        info.setRemotePath(splashPath);
        info.setFileName("splash.jpg");
        ImgLoadManager.downloadImg(info, new ImgLoadManager.CallBack() {
            @Override
            public void onSuccess(ImgLoadManager.DownloadInfo info) {
                // Clearing the flag stops further downloads; the failure path sets it so the next
                // launch tries again.
                userSharedPreferences.edit().putBoolean("splashNeedDown", false).apply();
            }

            @Override
            public void onFail(int code, String msg) {
                userSharedPreferences.edit().putBoolean("splashNeedDown", true).apply();
            }
        });
    }
}
