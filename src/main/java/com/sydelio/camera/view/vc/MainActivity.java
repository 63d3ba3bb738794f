/*
 * Runs the live camera screen: it shows frames from a camera reached over Wi-Fi, switches between
 * a portrait and a landscape set of controls, and sends snapshot, recording and LED commands.
 * Frames arrive through reciveBitmap, which passes each bitmap to YVOPresenter, rotates it by the
 * sensor angle and draws it on whichever of the two CycleImage previews is visible, while nRecv
 * and CountRunnable measure frame rates. connected and disconnected set bWiFiCon, which gates
 * snapshots and recording, and switch between the connected and disconnected layouts. Every
 * control exists twice, so each toggle updates the portrait view and its _lan twin together.
 * onResume attaches the activity to the presenter and to the application's receive listener, and
 * onStop detaches both after stopping any recording.
 */
package com.sydelio.camera.view.vc;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.StrictMode;
import android.provider.MediaStore;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.RequiresApi;

import com.sydelio.camera.R;
import com.sydelio.camera.common.utils.LogUtils;
import com.sydelio.camera.common.utils.PathUtils;
import com.sydelio.camera.common.yuan.ImageClassifier;
import com.sydelio.camera.model.ICamera;
import com.sydelio.camera.presenter.YVOPresenter;
import com.sydelio.camera.view.base.BaseActivity;
import com.sydelio.camera.view.dialog.AlartDialog_Battery;
import com.sydelio.camera.view.dialog.SelectHUD;
import com.sydelio.camera.view.listener.ICaptureView;
import com.sydelio.camera.view.listener.ISliderMenuClickListener;
import com.sydelio.camera.view.listener.ISnapRecStateListener;
import com.sydelio.camera.view.listener.IWiFiStateListener;
import com.sydelio.camera.view.review.CycleImage;
import com.sydelio.camera.view.review.ProcessDlg;
import com.sydelio.camera.view.review.SliderViews;

import java.io.File;

public class MainActivity extends BaseActivity implements IWiFiStateListener,ICaptureView,ISliderMenuClickListener,ISnapRecStateListener,SelectHUD.ISelectConfirmClick {

    /**
     * Searched for as a substring of the lowercased network name in onConnected.
     */
    private static final String devSSID = "";

    LogUtils logUtils = LogUtils.setLogger(MainActivity.class);
    private SliderViews mSlider = null;
    private RelativeLayout lyBar = null;
    private RelativeLayout lyConnect = null;
    private RelativeLayout lyDisconnect = null;
    private RelativeLayout lyLogin = null;
    private ImageView imgMenu = null;
    private ImageView imgBattery = null;
    private ImageView imgSignal = null;
    private ImageView imgDiscon = null;

    /**
     * recTime counts RecordRunnable ticks and only drives the blinking dot; recFrame counts frames
     * received while recording and is the source of the displayed duration.
     */
    private int recTime = 0;
    private int recFrame = 0;
    private ProcessDlg mProcessDlg;
    private AlartDialog_Battery mAlart = null;

    private ImageView imgLock = null;
    private ImageView imgModel = null;
    private CycleImage mCycleImage = null;
    private ImageView imgVerScr = null;
    private ImageView imgLREar = null;
    private ImageView imgSnap = null;
    private ImageView imgRecord = null;
    private ImageView imgRecShow = null;
    private ImageView imgAlbum = null;
    private LinearLayout lyRec = null;
    private ImageView imgLed = null;
    private ImageView imgGyroscope = null;
    private TextView tvGyAngle = null;
    private TextView tvBattery = null;
    private TextView tvFPSVal = null;
    private TextView tvLengthVal = null;
    private RelativeLayout lySnapNotice = null;
    private TextView tvNotice = null;
    /**
     * Toggle states flipped in onClick; each one is mirrored by the icon of the portrait control
     * and of its _lan twin.
     */
    private boolean bLock = false;
    private boolean bRecording = false;
    private boolean bModelSw = false;
    private boolean bLed = false;
    private boolean bGyroscope = true; //true: rotate the preview by the sensor angle
    /**
     * Size of the latest frame, handed to iCameraRecStart when recording begins; both stay 0 until
     * the first non-null frame arrives.
     */
    private int bmpWidth = 0;
    private int bmpHeight = 0;
    private boolean bWiFiCon = false;//wifi connection status


    /**
     * True in left-ear mode; in right-ear mode reciveBitmap rotates the preview through
     * getRightEarRotate instead of using the angle directly.
     */
    private boolean bLeftEar = true;
    /**
     * Every delayed task here (recording blink, frame counter, cache clearing, notice hiding,
     * fullscreen re-hiding) is posted to this handler, which runs on the thread that built the
     * activity.
     */
    Handler mHandler = new Handler();
    private float mRotateAngle = 0f;
    /**
     * Angle actually applied to the preview: the frame's sensor angle while bGyroscope is on,
     * otherwise 0.
     */
    private float sensorAngle = 0f;
    private boolean bReverse = false;

    public static ImageClassifier classifier;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_login_vc);

        this.requesetWRPermission();
        widget_init();


        /* set default theme color*/
        if (getApp().mState == 1) {
            // A state of 1 from the application selects the connected layout; any other value
            // selects the disconnected one.
            goBlackTheme();
            logUtils.e("###连接");
        } else {
            goLightTheme();
            logUtils.e("###断开连接");
        }

        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            builder.detectFileUriExposure();
        }


        // 监听横屏时的手动显示的系统状态栏（监听横屏时的状态栏  ）
        final View decorView = getWindow().getDecorView();
        // Acts only while the landscape layout is showing: when the system bars become visible,
        // they are hidden again 3 seconds later unless onWindowFocusChanged has set sysUiShow
        // because the window lost focus.
        decorView.setOnSystemUiVisibilityChangeListener(new View.OnSystemUiVisibilityChangeListener() {
            @Override
            public void onSystemUiVisibilityChange(int visibility) {
                if (lyDevConnectLan.getVisibility() == View.VISIBLE){
                    if (visibility != View.SYSTEM_UI_FLAG_FULLSCREEN){
                        mHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (!sysUiShow){
                                    decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN|View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
                                    sysUiShow = false;
                                }
                            }
                        },3000);
                    }
                }
            }
        });

    }

    /**
     * Binds every portrait view and its landscape twin and routes their clicks to onClick. It has
     * to run before the theme methods and before any callback, because those use these fields
     * without null checks.
     */
    private void widget_init() {
        mSlider = findViewById(R.id.ly_slier);
        mSlider.widget_init(this);

        lyBar = findViewById(R.id.lyTitleBar);
        lyConnect = findViewById(R.id.lyDevConnect);
        lyDisconnect = findViewById(R.id.lyDevDisconnect);
        imgMenu = findViewById(R.id.btnSliderMenu);
        imgBattery = findViewById(R.id.imgBattery);
        imgSignal = findViewById(R.id.imgWiFiSignal);
        imgDiscon = findViewById(R.id.imgDiscIcon);
        mProcessDlg = findViewById(R.id.dlgProcess);
        mProcessDlg.setVisibility(View.INVISIBLE);
        lyLogin = findViewById(R.id.lyLogin);

        tvGyAngle = findViewById(R.id.tvAngleVal);
        tvBattery = findViewById(R.id.tvBatteryVal);
        tvFPSVal = findViewById(R.id.tvFPSVal);
        tvLengthVal = findViewById(R.id.tvLengthVal);
        lySnapNotice = findViewById(R.id.lySnapNotice);
        tvNotice = findViewById(R.id.tvRecordSnapNotice);

        imgLock = findViewById(R.id.imgLock);
        imgLed = findViewById(R.id.imgLed);
        imgGyroscope = findViewById(R.id.imgGyroscope);
        imgModel = findViewById(R.id.imgModelSw);
        mCycleImage = findViewById(R.id.imgDisplay);
        imgVerScr = findViewById(R.id.imgVerScr);
        imgLREar = findViewById(R.id.imgLrEarSw);
        imgSnap = findViewById(R.id.imgSnap);
        imgRecord = findViewById(R.id.imgRecord);
        imgAlbum = findViewById(R.id.imgAlbum);
        btnConWifi = findViewById(R.id.btnConWifi);

        strVerScr = findViewById(R.id.strVerScr);
        strLrEar = findViewById(R.id.strLrEar);
        strPhotograph = findViewById(R.id.strPhotograph);
        strRecording = findViewById(R.id.strRecording);
        strAlbum = findViewById(R.id.strAlbum);
        strModelNor = findViewById(R.id.strModelNor);
        strModelFoc = findViewById(R.id.strModelFoc);
        tvRecordTime = findViewById(R.id.tvRecordTime);

        /*横屏控件操作*/

        lyDevConnectLan = findViewById(R.id.lyDevConnectLan);
        // Same view id as lyConnect, so both fields refer to one layout; this name is used by the
        // orientation and lock code.
        lyDevConnect = findViewById(R.id.lyDevConnect);
        imgDisplay_lan = findViewById(R.id.imgDisplay_lan);
        lySnapNotice_lan = findViewById(R.id.lySnapNotice_lan);
        lyRec_lan = findViewById(R.id.lyRec_lan);
        // The recording indicator in both layouts starts hidden and is shown only by
        // onVideoRecord.
        lyRec_lan.setVisibility(View.INVISIBLE);

        imgLock_lan = findViewById(R.id.imgLock_lan);
        imgLed_lan = findViewById(R.id.imgLed_lan);
        imgGyroscope_lan = findViewById(R.id.imgGyroscope_lan);
        imgModelSw_lan = findViewById(R.id.imgModelSw_lan);
        imgVerScr_lan = findViewById(R.id.imgVerScr_lan);
        imgLrEarSw_lan = findViewById(R.id.imgLrEarSw_lan);
        imgSnap_lan = findViewById(R.id.imgSnap_lan);
        imgRecord_lan = findViewById(R.id.imgRecord_lan);
        imgAlbum_lan = findViewById(R.id.imgAlbum_lan);
        imgRecShow_lan = findViewById(R.id.imgRecShow_lan);
        imgBack_lan = findViewById(R.id.imgBack_lan);

        strModelNor_lan = findViewById(R.id.strModelNor_lan);
        strModelFoc_lan = findViewById(R.id.strModelFoc_lan);
        tvRecordSnapNotice_lan = findViewById(R.id.tvRecordSnapNotice_lan);
        tvBatteryVal_lan = findViewById(R.id.tvBatteryVal_lan);
        tvAngleVal_lan = findViewById(R.id.tvAngleVal_lan);

        strVerScr_lan = findViewById(R.id.strVerScr_lan);
        strLrEar_lan = findViewById(R.id.strLrEar_lan);
        strPhotograph_lan = findViewById(R.id.strPhotograph_lan);
        strRecording_lan = findViewById(R.id.strRecording_lan);
        strAlbum_lan = findViewById(R.id.strAlbum_lan);
        tvRecordTime_lan = findViewById(R.id.tvRecordTime_lan);



        // Clicks from both sets reach the single onClick, where each portrait id shares a case
        // with its _lan id.
        imgDiscon.setOnClickListener(this);
        imgLock.setOnClickListener(this);
        imgLed.setOnClickListener(this);
        imgGyroscope.setOnClickListener(this);
        imgModel.setOnClickListener(this);
        imgVerScr.setOnClickListener(this);
        imgLREar.setOnClickListener(this);
        imgSnap.setOnClickListener(this);
        imgRecord.setOnClickListener(this);
        imgAlbum.setOnClickListener(this);

        imgRecShow = findViewById(R.id.imgRecShow);
        lyRec = findViewById(R.id.lyRec);
        lyRec.setVisibility(View.INVISIBLE);


        imgLock_lan.setOnClickListener(this);
        imgLed_lan.setOnClickListener(this);
        imgGyroscope_lan.setOnClickListener(this);
        imgModelSw_lan.setOnClickListener(this);
        imgVerScr_lan.setOnClickListener(this);
        imgLrEarSw_lan.setOnClickListener(this);
        imgSnap_lan.setOnClickListener(this);
        imgRecord_lan.setOnClickListener(this);
        imgAlbum_lan.setOnClickListener(this);
        imgBack_lan.setOnClickListener(this);

    }

    /**
     * Shows the connected layout and battery icon, swaps the menu and disconnect icons, then
     * applies the base class's black theme.
     */
    private void goBlackTheme() {
        lyDisconnect.setVisibility(View.INVISIBLE);
        lyConnect.setVisibility(View.VISIBLE);
        imgBattery.setVisibility(View.VISIBLE);
        imgMenu.setImageResource(R.drawable.nav_left_white_icon_click);
        imgDiscon.setImageResource(R.drawable.discon_icon_click);
        lyBar.setBackgroundColor(Color.WHITE);
        switchBlackTheme();
        lyLogin.setBackgroundColor(Color.WHITE);
    }

    /**
     * Mirror of goBlackTheme: hides the connected layout and battery icon and applies the base
     * class's light theme last.
     */
    private void goLightTheme() {
        lyConnect.setVisibility(View.INVISIBLE);
        lyDisconnect.setVisibility(View.VISIBLE);
        imgBattery.setVisibility(View.INVISIBLE);
        imgMenu.setImageResource(R.drawable.nav_left_icon_click);
        imgDiscon.setImageResource(R.drawable.main_discon_icon_click);
        lyBar.setBackgroundColor(Color.WHITE);
        lyLogin.setBackgroundColor(Color.WHITE);
        switchLightTheme();
    }


    /**
     * Each toggle flips its flag first and then updates both twins, so the portrait and landscape
     * controls stay in the same state whichever one was tapped.
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();
        switch (id) {
            case R.id.btnConWifi:
                gotoSettingWiFi();
                break;
            case R.id.imgDiscIcon:
                showSelectDlg(this);
                break;
            case R.id.btnSliderMenu:
                if (!mSlider.getSliderOc()) {
                    mSlider.onSliderOpen();
                }
                break;
            case R.id.imgSliderBg:
                if (mSlider.getSliderOc()) {
                    mSlider.onSliderClose();
                }
                break;

            case R.id.imgLock:
            case R.id.imgLock_lan:
                // Locking hides the other controls in both layouts; only the lock icons stay
                // visible, so they remain the way back.
                if (bLock) {
                    bLock = false;
                    screenUnLock();
                } else {
                    bLock = true;
                    screenLock();
                }
                break;
            case R.id.imgLed:
            case R.id.imgLed_lan:
                // Icons change together with the camera command; onStop forces the off state
                // again, so bLed starts false whenever the screen comes back.
                if (bLed) {
                    bLed = false;
                    imgLed.setImageResource(R.mipmap.play_vc_screen_led);
                    imgLed_lan.setImageResource(R.mipmap.play_vc_screen_led);
                    ICamera.iCloseLed();
                } else {
                    bLed = true;
                    imgLed.setImageResource(R.mipmap.play_vc_screen_led_down);
                    imgLed_lan.setImageResource(R.mipmap.play_vc_screen_led_down);
                    ICamera.iOpenLed();
                }
                break;
            case R.id.imgGyroscope:
            case R.id.imgGyroscope_lan:
                // Only the flag and icons change here; reciveBitmap reads bGyroscope on the next
                // frame to choose between the sensor angle and 0.
                if (bGyroscope) {
                    bGyroscope = false;
                    imgGyroscope.setImageResource(R.mipmap.play_vc_screen_gyroscope);
                    imgGyroscope_lan.setImageResource(R.mipmap.play_vc_screen_gyroscope);
                } else {
                    bGyroscope = true;
                    imgGyroscope.setImageResource(R.mipmap.play_vc_screen_gyroscope_down);
                    imgGyroscope_lan.setImageResource(R.mipmap.play_vc_screen_gyroscope_down);

                }
                break;
            case R.id.imgModelSw:
            case R.id.imgModelSw_lan:
                // Both previews get the eye mode as a number: 0 in normal mode, 1 in focus mode.
                if (bModelSw) {
                    bModelSw = false;
                    swNormalModel();
                    mCycleImage.setFocuEye(0);
                    imgDisplay_lan.setFocuEye(0);
                } else {
                    bModelSw = true;
                    swFocusModel();
                    mCycleImage.setFocuEye(1);
                    imgDisplay_lan.setFocuEye(1);
                }
                break;
            case R.id.imgVerScr:
            case R.id.imgVerScr_lan:
                // bScreenRotate holds the requested orientation; the two layouts are actually
                // swapped later in onConfigurationChanged.
                if (bScreenRotate){
                    bScreenRotate = false;
                    screenVertical();
                }else{
                    bScreenRotate = true;
                    screenHorizontal();
                }
                break;
            case R.id.imgLrEarSw:
            case R.id.imgLrEarSw_lan:
                // The switch methods set bLeftEar before returning, so the value passed to both
                // previews below already reflects the new ear.
                if (bLeftEar) {
                    switchToRightEar();
                } else {
                    switchToLeftEar();
                }
                mCycleImage.setRightEar(!bLeftEar);
                imgDisplay_lan.setRightEar(!bLeftEar);
                break;
            case R.id.imgSnap:
            case R.id.imgSnap_lan:
                // Without a Wi-Fi connection the tap only shows a toast; otherwise the presenter
                // gets the shutter-down call and both previews play a short shrink animation.
                if (!bWiFiCon) {
                    Toast.makeText(this, R.string.please_connect_wifi, Toast.LENGTH_SHORT).show();
                    return;
                }
                logUtils.e("###take iSnapDown");
                YVOPresenter.getInstance(this).iSnapDown();

                takeSnapAnimation();
                break;
            case R.id.imgRecord:
            case R.id.imgRecord_lan:
                if (!bWiFiCon) {
                    Toast.makeText(this, R.string.please_connect_wifi, Toast.LENGTH_SHORT).show();
                    return;
                }

                // A single button both starts and stops recording depending on bRecording.
                if (bRecording) {
                    onVideoStopRec();
                } else {
                    onVideoRecord();
                }
                break;
            case R.id.imgAlbum:
            case R.id.imgAlbum_lan:
                startActivity(PhotoListActivity.class);
                break;
            // The landscape back icon behaves exactly like the orientation button.
            case R.id.imgBack_lan:
                if (bScreenRotate){
                    bScreenRotate = false;
                    screenVertical();
                }else{
                    bScreenRotate = true;
                    screenHorizontal();
                }
                break;

        }
    }

    /**
     * Before KitKat a generic content chooser is opened; from KitKat on, a pick intent is pointed
     * at the DCIM/earcleaning folder of external storage with the same combined video/image type.
     */
    private void openAlbum(){
        Intent intent = null;
        if (Build.VERSION.SDK_INT<Build.VERSION_CODES.KITKAT) {
            intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.setType("video/*;image/*");
        }else{
            intent = new Intent();
            intent.setAction(Intent.ACTION_PICK);
            intent.setDataAndType(Uri.fromFile(new File(Environment.getExternalStorageDirectory().getAbsolutePath()+"/DCIM/earcleaning/")), "video/*;image/*");
        }
        startActivity(intent);
    }

    /**
     * Opens the system Wi-Fi network picker; the extra asks the settings app to show it as a
     * sub-setting.
     */
    public void gotoSettingWiFi() {
        Intent intent = new Intent();
        intent.setAction(WifiManager.ACTION_PICK_WIFI_NETWORK);
        intent.putExtra(":settings:show_fragment_as_subsetting", true);
        startActivity(intent);
    }

    /**
     * True after landscape was requested; also decides the layout form of low-battery alerts and
     * what the back key does first.
     */
    private boolean bScreenRotate = false;

    //横屏
    public void screenHorizontal() {
        // The layouts swap in onConfigurationChanged, not here.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
    }

    /**
     * Reached from the orientation button, the landscape back icon and the back key when
     * bScreenRotate was true.
     */
    public void screenVertical() {
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }


    //横竖屏切换
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Reads the activity's current configuration rather than newConfig; portrait brings back
        // the title bar and portrait controls, landscape hides them and shows the landscape set.
        if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION);

            lyDevConnectLan.setVisibility(View.INVISIBLE);
            lyDevConnect.setVisibility(View.VISIBLE);
            lyBar.setVisibility(View.VISIBLE);


        } else {
            lyBar.setVisibility(View.GONE);
            lyDevConnect.setVisibility(View.INVISIBLE);
            lyDevConnectLan.setVisibility(View.VISIBLE);
            // The fullscreen flags are applied 200 ms later, after the landscape layout has been
            // made visible.
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN|View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
                }
            },200);
        }

    }

    // wifi状态改变时进行监听
    @Override
    public void onConnected(int type, String name) {
        // A Wi-Fi type gives the connected theme only when connected() has already set bWiFiCon.
        // Any other type falls back to the light theme.
        if (type == ConnectivityManager.TYPE_WIFI) {
            if (name.toLowerCase().contains(devSSID) && bWiFiCon) {
                goBlackTheme();
            } else {
                goLightTheme();
            }
        } else {
            goLightTheme();
            // Only logs here; a running recording is stopped by disconnected, not by this
            // callback.
            if (bRecording) {
                logUtils.e("###onConnected 断开连接");
            }
        }
    }

    /**
     * Empty: state changes are ignored by this screen.
     */
    @Override
    public void onStateChange(int state) {

    }

    /**
     * Empty: address changes are ignored by this screen.
     */
    @Override
    public void onConnectChange(String ip) {

    }

    /**
     * Scales a preview to 30% about its centre over 200 ms and, with fill-after off, lets it snap
     * back to full size. The same Animation object is started on both previews.
     */
    private void takeSnapAnimation() {
        //实例化ScaleAnimation对象
        ScaleAnimation mAnimation = new ScaleAnimation(1, 0.3f, 1, 0.3f, Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        //设置动画执行的时间
        mAnimation.setDuration(200);
        //设置动画执行完毕后是否停留在执行完的状态
        mAnimation.setFillAfter(false);
        //设置重复的次数
        mAnimation.setRepeatCount(0);
        mCycleImage.startAnimation(mAnimation);


        imgDisplay_lan.startAnimation(mAnimation);
    }

    /**
     * Sets bLeftEar before touching views, because onClick reads it right after this returns to
     * tell the previews which ear is shown.
     */
    private void switchToLeftEar() {
        bLeftEar = true;
        imgLREar.setImageResource(R.drawable.play_vc_left_ear_click);
        imgLrEarSw_lan.setImageResource(R.drawable.play_vc_left_ear_click);
        strLrEar.setText(getResources().getString(R.string.str_left_ear));
        strLrEar_lan.setText(getResources().getString(R.string.str_left_ear));
    }

    /**
     * Same as switchToLeftEar but for the right ear; the label text comes from string resources so
     * it follows the device language.
     */
    private void switchToRightEar() {
        bLeftEar = false;
        imgLREar.setImageResource(R.drawable.play_vc_right_ear_click);
        imgLrEarSw_lan.setImageResource(R.drawable.play_vc_right_ear_click);
        strLrEar.setText(getResources().getString(R.string.str_right_ear));
        strLrEar_lan.setText(getResources().getString(R.string.str_right_ear));
    }


    /**
     * bRecording is set before the presenter starts, so reciveBitmap counts recFrame from the next
     * frame on; the first RecordRunnable tick follows 500 ms later.
     */
    private void onVideoRecord() {
        bRecording = true;
        imgRecord.setImageResource(R.mipmap.play_vc_record_icon_sel);
        imgRecord_lan.setImageResource(R.mipmap.play_vc_record_icon_sel);
        lyRec.setVisibility(View.VISIBLE);
        lyRec_lan.setVisibility(View.VISIBLE);
        imgRecShow.setVisibility(View.VISIBLE);
        imgRecShow_lan.setVisibility(View.VISIBLE);

        YVOPresenter.getInstance(this).iCameraRecStart(bmpWidth,bmpHeight);

        mHandler.postDelayed(RecordRunnable, 500);
    }

    // 录像时每500ms闪烁录制标志并按20帧/秒刷新录制时长
    Runnable RecordRunnable = new Runnable() {
        @Override
        public void run() {
            // The task stops rescheduling itself once bRecording is false, in addition to
            // onVideoStopRec removing it.
            if (bRecording) {
                recTime++;
                // recTime grows by one every 500 ms, so the dot is hidden on even ticks and shown
                // on odd ones, giving a one-second blink.
                if (recTime % 2 == 0) {
                    imgRecShow.setVisibility(View.INVISIBLE);
                    imgRecShow_lan.setVisibility(View.INVISIBLE);
                } else {
                    imgRecShow.setVisibility(View.VISIBLE);
                    imgRecShow_lan.setVisibility(View.VISIBLE);
                }
                // Duration comes from frames, not wall time: if VIDEO_FPS is 20, 1530 frames give
                // 76 seconds, shown as 01:16.
                int minute = (recFrame/YVOPresenter.VIDEO_FPS)/60;
                int second = (recFrame/YVOPresenter.VIDEO_FPS) % 60;
                String strTime = String.format("%02d:%02d", minute,second);
                tvRecordTime.setText(strTime);
                tvRecordTime_lan.setText(strTime);
                // While the slider is visible the file size shown there is refreshed on each tick,
                // as the recording grows.
                if (mSlider.getVisibility() == View.VISIBLE) {
                    mSlider.onShowFileSize();
                }
                mHandler.postDelayed(RecordRunnable, 500);
            }

        }
    };


    /**
     * Removing the pending tick keeps a late tick from overwriting the 00:00 written below, and
     * zeroing both counters makes the next recording start from the beginning.
     */
    private void onVideoStopRec() {
        bRecording = false;
        imgRecord.setImageResource(R.mipmap.play_vc_record_icon_nor);
        imgRecord_lan.setImageResource(R.mipmap.play_vc_record_icon_nor);
        YVOPresenter.getInstance(this).iCameraRecStop(this);
        mHandler.removeCallbacks(RecordRunnable);
        lyRec.setVisibility(View.INVISIBLE);
        lyRec_lan.setVisibility(View.INVISIBLE);
        imgRecShow.setVisibility(View.INVISIBLE);
        imgRecShow_lan.setVisibility(View.INVISIBLE);
        tvRecordTime.setText("00:00");
        tvRecordTime_lan.setText("00:00");
        recTime = 0;
        recFrame = 0;
    }


    /**
     * Hides every control except the lock icons in both layouts. The title bar is hidden only
     * while the portrait layout is showing, since landscape already has it gone.
     */
    private void screenLock() {
        if (lyDevConnect.getVisibility() == View.VISIBLE) {
            lyBar.setVisibility(View.INVISIBLE);
        }

        imgLock.setImageResource(R.drawable.play_vc_lock_icon_click);
        imgLed.setVisibility(View.INVISIBLE);
        imgGyroscope.setVisibility(View.INVISIBLE);
        imgModel.setVisibility(View.INVISIBLE);
        imgVerScr.setVisibility(View.INVISIBLE);
        imgLREar.setVisibility(View.INVISIBLE);
        imgSnap.setVisibility(View.INVISIBLE);
        imgRecord.setVisibility(View.INVISIBLE);
        imgAlbum.setVisibility(View.INVISIBLE);
        strVerScr.setVisibility(View.INVISIBLE);
        strLrEar.setVisibility(View.INVISIBLE);
        strPhotograph.setVisibility(View.INVISIBLE);
        strRecording.setVisibility(View.INVISIBLE);
        strAlbum.setVisibility(View.INVISIBLE);
        strModelNor.setVisibility(View.INVISIBLE);
        strModelFoc.setVisibility(View.INVISIBLE);

        imgLock_lan.setImageResource(R.drawable.play_vc_lock_icon_click);
        imgLed_lan.setVisibility(View.INVISIBLE);
        imgGyroscope_lan.setVisibility(View.INVISIBLE);
        imgModelSw_lan.setVisibility(View.INVISIBLE);
        imgVerScr_lan.setVisibility(View.INVISIBLE);
        imgLrEarSw_lan.setVisibility(View.INVISIBLE);
        imgSnap_lan.setVisibility(View.INVISIBLE);
        imgRecord_lan.setVisibility(View.INVISIBLE);
        imgAlbum_lan.setVisibility(View.INVISIBLE);
        imgBack_lan.setVisibility(View.INVISIBLE);
        strVerScr_lan.setVisibility(View.INVISIBLE);
        strLrEar_lan.setVisibility(View.INVISIBLE);
        strPhotograph_lan.setVisibility(View.INVISIBLE);
        strRecording_lan.setVisibility(View.INVISIBLE);
        strAlbum_lan.setVisibility(View.INVISIBLE);
        strModelNor_lan.setVisibility(View.INVISIBLE);
        strModelFoc_lan.setVisibility(View.INVISIBLE);



    }

    /**
     * Reverses screenLock; the title bar comes back only in portrait, so landscape keeps it gone.
     */
    private void screenUnLock() {
        if (lyDevConnect.getVisibility() == View.VISIBLE) {
            lyBar.setVisibility(View.VISIBLE);
        }

        imgLock.setImageResource(R.drawable.play_vc_unlock_icon_click);
        imgLed.setVisibility(View.VISIBLE);
        imgGyroscope.setVisibility(View.VISIBLE);
        imgModel.setVisibility(View.VISIBLE);
        imgVerScr.setVisibility(View.VISIBLE);
        imgLREar.setVisibility(View.VISIBLE);
        imgSnap.setVisibility(View.VISIBLE);
        imgRecord.setVisibility(View.VISIBLE);
        imgAlbum.setVisibility(View.VISIBLE);
        strVerScr.setVisibility(View.VISIBLE);
        strLrEar.setVisibility(View.VISIBLE);
        strPhotograph.setVisibility(View.VISIBLE);
        strRecording.setVisibility(View.VISIBLE);
        strAlbum.setVisibility(View.VISIBLE);
        strModelNor.setVisibility(View.VISIBLE);
        strModelFoc.setVisibility(View.VISIBLE);

        imgLock_lan.setImageResource(R.drawable.play_vc_unlock_icon_click);
        imgLed_lan.setVisibility(View.VISIBLE);
        imgGyroscope_lan.setVisibility(View.VISIBLE);
        imgModelSw_lan.setVisibility(View.VISIBLE);
        imgVerScr_lan.setVisibility(View.VISIBLE);
        imgLrEarSw_lan.setVisibility(View.VISIBLE);
        imgSnap_lan.setVisibility(View.VISIBLE);
        imgRecord_lan.setVisibility(View.VISIBLE);
        imgAlbum_lan.setVisibility(View.VISIBLE);
        imgBack_lan.setVisibility(View.VISIBLE);
        strVerScr_lan.setVisibility(View.VISIBLE);
        strLrEar_lan.setVisibility(View.VISIBLE);
        strPhotograph_lan.setVisibility(View.VISIBLE);
        strRecording_lan.setVisibility(View.VISIBLE);
        strAlbum_lan.setVisibility(View.VISIBLE);
        strModelNor_lan.setVisibility(View.VISIBLE);
        strModelFoc_lan.setVisibility(View.VISIBLE);
    }


    /**
     * Normal mode shows the normal-eye icons and highlights the normal label in white, greying the
     * focus label to black in both layouts.
     */
    private void swNormalModel() {
        imgModel.setImageResource(R.mipmap.start_vc_eye_normal_icon);
        imgModelSw_lan.setImageResource(R.mipmap.start_vc_eye_normal_icon_lan);
        strModelNor.setTextColor(getResources().getColor(R.color.white));
        strModelNor_lan.setTextColor(getResources().getColor(R.color.white));
        strModelFoc.setTextColor(getResources().getColor(R.color.black));
        strModelFoc_lan.setTextColor(getResources().getColor(R.color.black));
    }

    /**
     * Exact inverse of swNormalModel: focus icons, focus label white, normal label black.
     */
    private void swFocusModel() {
        imgModel.setImageResource(R.mipmap.start_vc_eye_focus_icon);
        imgModelSw_lan.setImageResource(R.mipmap.start_vc_eye_focus_icon_lan);
        strModelNor.setTextColor(getResources().getColor(R.color.black));
        strModelNor_lan.setTextColor(getResources().getColor(R.color.black));
        strModelFoc.setTextColor(getResources().getColor(R.color.white));
        strModelFoc_lan.setTextColor(getResources().getColor(R.color.white));
    }

    /**
     * Removes and disables the network whose id the application stored, then saves the Wi-Fi
     * configuration; all three calls are skipped when the stored id is 0.
     */
    public void removeCurrentNet() {
        WifiManager wifiManager = (WifiManager) getApplicationContext()
                .getSystemService(Context.WIFI_SERVICE);
        if (getApp().networkID != 0) {
            wifiManager.removeNetwork(getApp().networkID);
            wifiManager.disableNetwork(getApp().networkID);
            wifiManager.saveConfiguration();
        }
    }

    /**
     * Called when the dialog opened from the disconnect icon is confirmed.
     */
    @Override
    public void OnSelectConfirm() {
        logUtils.e("###confirm to remove network");
        removeCurrentNet();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Attaching here and detaching in onStop means presenter and frame callbacks reach this
        // screen only while it is visible.
        YVOPresenter.getInstance(this).attachView(this);
        getApp().setOnReciveListener(this);

        // Fullscreen is re-applied on return only if the landscape layout is the one showing.
        if (lyDevConnectLan.getVisibility() == View.VISIBLE){
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN|View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        }

    }
    @Override
    protected void onStop() {
        super.onStop();

        // Recording is stopped while the presenter is still attached, before disattachView runs.
        if (bRecording) {
            onVideoStopRec();
        }
        YVOPresenter.getInstance(this).disattachView();
        getApp().setOnReciveListener(null);
        mHandler.removeCallbacks(SnapRunnale);

        // Resetting the alert flags lets each low-battery alert appear again after the screen
        // comes back.
        lowBatteryShow_20 = false;
        lowBatteryShow_3 = false;

        // The LED is switched off on leaving and its icons reset, matching bLed = false.
        bLed = false;
        imgLed.setImageResource(R.mipmap.play_vc_screen_led);
        imgLed_lan.setImageResource(R.mipmap.play_vc_screen_led);
        ICamera.iCloseLed();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Setting isCountRunning false and removing CountRunnable ends the per-second counter
        // loop; a later nRecv would start it again.
        getApp().unregisterReciver();
        lowBatteryShow_20 = false;
        lowBatteryShow_3 = false;
        isCountRunning = false;
        mHandler.removeCallbacks(CountRunnable);
    }

    @Override
    public void onBackPressed() {
        // Back first closes an open progress dialog or the slider, then leaves landscape, and only
        // exits the app from portrait with the slider closed.
        if (mSlider.getSliderOc()) {
            if (mProcessDlg.getVisibility() == View.VISIBLE){
                mProcessDlg.cancelAnimation();
                mProcessDlg.setVisibility(View.INVISIBLE);
            }else{
                mSlider.onSliderClose();
            }
        } else if (bScreenRotate){
            bScreenRotate = false;
            screenVertical();
        }
        else {
            exitApp(this);
            super.onBackPressed();
        }
    }


    /*****************************************************/
    /*wifi connected change*/
    @Override
    public void connected() {
        // bWiFiCon is what lets snapshot and recording taps through in onClick.
        bWiFiCon = true;
        goBlackTheme();
    }

    @Override
    public void disconnected() {
        // The flag is cleared and any recording stopped before the screen switches to the
        // disconnected layout.
        bWiFiCon = false;
        if (bRecording) {
            onVideoStopRec();
        }
        goLightTheme();
    }

    /**
     * Guards CountRunnable so that only one instance is ever scheduled by nRecv.
     */
    private boolean isCountRunning = false;

    /**
     * totalFrameCount counts every receive callback, frameCount every non-null bitmap shown; the
     * old values are the snapshots taken one second earlier by CountRunnable.
     */
    private int totalFrameCount = 0;
    private int oldTotalFrameCount = 0;
    private int frameCount = 0;
    private int oldFrameCount = 0;

    @Override
    public void nRecv(int size) {
        // Each receive callback counts, whatever its size; the first one starts the one-second
        // counter.
        totalFrameCount++;

        if (!isCountRunning) {
            isCountRunning = true;
            mHandler.postDelayed(CountRunnable, 1000);
        }
    }

    @Override
    public void reciveBitmap(int angle, Bitmap bitmap,int l,int battery) {
        // A null frame is ignored completely: not counted, not forwarded and not drawn.
        if (bitmap == null) return;
        frameCount++;
        if (bRecording) recFrame++;

        // The bitmap goes to the presenter for video and snapshot handling, and its size is kept
        // for the next iCameraRecStart.
        YVOPresenter.getInstance(this).iCameraVideoTakeSnap(bitmap);
        bmpWidth = bitmap.getWidth();
        bmpHeight = bitmap.getHeight();
        YVOPresenter.getInstance(this).iSnapTake(bitmap,this);

        // The label is the resource text followed by two spaces and the angle with six decimals,
        // so 30 becomes 30.000000.
        String stg = String.format("%s  %01f", getResources().getString(R.string.str_gsensor_angle), angle * 1.F);
        if (bGyroscope){
            sensorAngle = angle;
        }else{
            sensorAngle = 0;
        }
        tvGyAngle.setText(stg);
        tvAngleVal_lan.setText(stg);
        stg = String.format("%s%d", "帧长度：", l);
        tvLengthVal.setText(stg);
        // The braceless if covers the whole if-else below, so the portrait preview is rotated only
        // while its layout is visible. Right-ear mode uses 360 minus the angle, so 30 becomes 330.
        if (lyConnect.getVisibility() == View.VISIBLE)
            if (!bLeftEar) {
                float value = getRightEarRotate(sensorAngle);
                mCycleImage.setRotation(value);
            } else {
                mCycleImage.setRotation(sensorAngle);
            }
        if (lyConnect.getVisibility() == View.VISIBLE)
        mCycleImage.setImageBitmap(bitmap);

        // Same rule for the landscape preview: rotation and bitmap are applied only while the
        // landscape layout is visible.
        if (lyDevConnectLan.getVisibility() == View.VISIBLE)
            if (!bLeftEar) {
                float value = getRightEarRotate(sensorAngle);
                imgDisplay_lan.setRotation(value);
            } else {
                imgDisplay_lan.setRotation(sensorAngle);
            }
        if (lyDevConnectLan.getVisibility() == View.VISIBLE)
            imgDisplay_lan.setImageBitmap(bitmap);

        // Levels above 3 up to 20 raise the 20% alert and 3 or below the 3% alert, each at most
        // once until its flag is reset; showAlartDialog does nothing while an earlier alert is
        // still open.
        if (battery>3 && battery<=20 && !lowBatteryShow_20){
            showAlartDialog(new mAlartClick(),getResources().getString(R.string.str_battrey_content_20),bScreenRotate);
            lowBatteryShow_20 = true;
        }else if (battery<=3 && !lowBatteryShow_3){
            showAlartDialog(new mAlartClick(),getResources().getString(R.string.str_battrey_content_3),bScreenRotate);
            lowBatteryShow_3 = true;
        }

        // 0 to 20, 21 to 40, 41 to 60, 61 to 80 and 81 to 100 each pick a level icon, and anything
        // above 128 picks the add icon; negative values and 101 to 128 leave the previous icon.
        if (battery >=0 &&  battery <= 20){
            imgBattery.setImageResource(R.mipmap.main_vc_battery_20_icon);
        }else if (battery >20 && battery <=40){
            imgBattery.setImageResource(R.mipmap.main_vc_battery_40_icon);
        }else if (battery >40 && battery <=60){
            imgBattery.setImageResource(R.mipmap.main_vc_battery_60_icon);
        }else if (battery>60 && battery <= 80){
            imgBattery.setImageResource(R.mipmap.main_vc_battery_80_icon);
        }else if(battery>80 && battery <=100){
            imgBattery.setImageResource(R.mipmap.main_vc_battery_100_icon);
        }else if (battery>128){
            imgBattery.setImageResource(R.mipmap.main_vc_battery_add_icon);
        }

    }


    // 每秒刷新一次显示帧数/接收帧数
    Runnable CountRunnable = new Runnable() {
        @RequiresApi(api = Build.VERSION_CODES.O)
        @Override
        public void run() {
            // Differences against the last snapshot give per-second rates: frameCount going 120 to
            // 138 and totalFrameCount going 200 to 222 shows 18/22.
            int newFrame = frameCount - oldFrameCount;

            int newTotalFrame = totalFrameCount - oldTotalFrameCount;

            String strFrame = String.format("%s%d/%d","帧数：", newFrame,newTotalFrame);

            tvFPSVal.setText(strFrame);

            oldFrameCount = frameCount;
            oldTotalFrameCount = totalFrameCount;
            // Reposts itself every second until onDestroy removes it.
            mHandler.postDelayed(CountRunnable, 1000);
        }
    };




    /**************************************************************/
    /*侧边栏点击动作*/
    @Override
    public void OnItemClick(int i) {
        // Index 0 opens the photo list, 1 the device info, 5 clears the cache; any other index
        // does nothing.
        switch (i) {
            case 0:
                //照片集
                startActivity(PhotoListActivity.class);
                break;
            case 1:
                //设备信息
                showInfoDlg();
                break;
            case 5:
                // Clearing is refused while recording, so the file being written is left alone.
                if (bRecording){
                    Toast.makeText(this, getString(R.string.str_notice_recording), Toast.LENGTH_LONG).show();
                }else{
                    //清空缓存
                    mProcessDlg.setVisibility(View.VISIBLE);
                    mProcessDlg.startAnimation();
                    // Clearing is delayed 500 ms so the progress dialog and its animation are on
                    // screen before the work starts.
                    mHandler.postDelayed(ClearRunnable, 500);
                }
                break;
        }
    }


    /**
     * Hides the progress dialog and refreshes the size shown in the slider after deletion. An
     * exception during deletion hides the dialog and tells the user that clearing failed.
     */
    Runnable ClearRunnable = new Runnable() {
        @RequiresApi(api = Build.VERSION_CODES.O)
        @Override
        public void run() {
            try {
                // The deletion runs on the handler thread, so the screen waits until the whole
                // tree under vrFile has been processed.
                clearFiles(new PathUtils().vrFile);
                mProcessDlg.setVisibility(View.INVISIBLE);
                mProcessDlg.cancelAnimation();
                if (mSlider.getVisibility() == View.VISIBLE) {
                    mSlider.onShowFileSize();
                }
            } catch (Exception e) {
                e.printStackTrace();
                mProcessDlg.setVisibility(View.INVISIBLE);
                mProcessDlg.cancelAnimation();
                Toast.makeText(MainActivity.this, R.string.str_clear_cache_failed, Toast.LENGTH_SHORT).show();
            }
        }
    };

    /**
     * Walks the tree depth-first, deleting files but keeping directories. Each deleted file
     * refreshes the slider size, and .mp4 or .jpg files, matched case-insensitively, also have
     * their media-store rows removed by display name.
     */
    @RequiresApi(api = Build.VERSION_CODES.O)
    private void clearFiles(File file) throws Exception {
        File[] files;
        // A path that does not exist is silently skipped.
        if (file.exists() == true) {
            if (file.isFile() == true) {
                file.delete();
                mSlider.onShowFileSize();
                ContentResolver cr = getContentResolver();
                if (file.getAbsolutePath().toLowerCase().endsWith(".mp4")){
                    cr.delete(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                            MediaStore.Video.Media.DISPLAY_NAME + "=?",
                            new String[]{file.getName()});
                }else if (file.getAbsolutePath().toLowerCase().endsWith(".jpg")){
                    cr.delete(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                            MediaStore.Images.Media.DISPLAY_NAME + "=?",
                            new String[]{file.getName()});
                }

            } else if (file.isDirectory() == true) {
                files = file.listFiles();

                for (int i = 0; i < files.length; i++) {
                    this.clearFiles(files[i]);
                }
            }
        }

    }


    /**
     * Boxed flags compared with the ! operator; each keeps its alert from repeating until onStop
     * or onDestroy sets it false.
     */
    private Boolean lowBatteryShow_20 = false;
    private Boolean lowBatteryShow_3 = false;

    /**********************************************/
    /*监听电池状态*/
    @Override
    public void nBatteryPercent(int battery) {
        // Same thresholds and icon mapping as reciveBitmap, so a battery report from either path
        // gives the same result.
        if (battery>3 && battery<=20 && !lowBatteryShow_20){
            showAlartDialog(new mAlartClick(),getResources().getString(R.string.str_battrey_content_20),bScreenRotate);
            lowBatteryShow_20 = true;
        }else if (battery<=3 && !lowBatteryShow_3){
            showAlartDialog(new mAlartClick(),getResources().getString(R.string.str_battrey_content_3),bScreenRotate);
            lowBatteryShow_3 = true;
        }

        if (battery >=0 &&  battery <= 20){
            imgBattery.setImageResource(R.mipmap.main_vc_battery_20_icon);
        }else if (battery >20 && battery <=40){
            imgBattery.setImageResource(R.mipmap.main_vc_battery_40_icon);
        }else if (battery >40 && battery <=60){
            imgBattery.setImageResource(R.mipmap.main_vc_battery_60_icon);
        }else if (battery>60 && battery <= 80){
            imgBattery.setImageResource(R.mipmap.main_vc_battery_80_icon);
        }else if(battery>80 && battery <=100){
            imgBattery.setImageResource(R.mipmap.main_vc_battery_100_icon);
        }else if (battery>128){
            imgBattery.setImageResource(R.mipmap.main_vc_battery_add_icon);
        }
    }

    /**
     * Empty: face detection callbacks are ignored here.
     */
    @Override
    public void onFaceDector() {

    }

    //low battery prompt dialog
    private class mAlartClick implements AlartDialog_Battery.AlartDialogBatteryClick{


        /**
         * Neither callback does any work here.
         */
        @Override
        public void OnCancelClick() {

        }

        @Override
        public void OnConfirmClick() {

        }
    }

    /**
     * A new dialog is built only when none exists or the last one is closed; otherwise the call is
     * dropped. mHorizon passes the landscape state so the dialog can lay itself out to match.
     */
    public void showAlartDialog(AlartDialog_Battery.AlartDialogBatteryClick mAlartDialogClick, String strContent,boolean mHorizon) {
        if (mAlart == null || !mAlart.isShowing()) {
            mAlart = new AlartDialog_Battery(this, R.style.dialog,mHorizon);
            if (mAlartDialogClick != null) {
                mAlart.setAlartClickListener(mAlartDialogClick);
            }
            mAlart.setContent(strContent);
            mAlart.show();
        }
    }


    @Override
    public void OnSnapSuccess() {
        // Removing before posting means repeated successes push the hide back to 1.5 s after the
        // latest one instead of stacking tasks.
        mHandler.removeCallbacks(SnapRunnale);
        mHandler.postDelayed(SnapRunnale,1500);
    }

    @Override
    public void OnRecordSuccess() {
        // Shares SnapRunnale with snapshots, so a recording result resets the same 1.5 s timer.
        mHandler.removeCallbacks(SnapRunnale);
        mHandler.postDelayed(SnapRunnale,1500);
    }

    /**
     * Hides the notice in both layouts, whichever one is showing.
     */
    Runnable SnapRunnale = new Runnable() {
        @Override
        public void run() {
            lySnapNotice.setVisibility(View.INVISIBLE);
            lySnapNotice_lan.setVisibility(View.INVISIBLE);
        }
    };

    /**
     * True while the landscape window lacks focus; the 3-second re-hide posted from onCreate skips
     * hiding the bars while it is set.
     */
    private boolean sysUiShow = false; //系统状态栏标志

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Only in landscape: regaining focus hides the bars at once and clears sysUiShow, losing
        // it sets sysUiShow.
        if (lyDevConnectLan.getVisibility() == View.VISIBLE){
            // 隐藏横屏时的系统状态栏
            if (hasFocus){
                getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN|View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
                sysUiShow = false;
            }else{
                sysUiShow = true;
            }
        }
    }

    /**
     * Ignores its argument and returns 0.
     */
    public float getNormalRotate(float angle){

        return 0;
    }

    /**
     * Mirrors the angle for the right ear: 90 gives 270, and 0 gives 360, which draws the same as
     * 0.
     */
    public float getRightEarRotate(float angle){

        return 360- angle;
    }




    /**********小屏******************/

    private Button btnConWifi = null;

    /**
     * Portrait labels under the controls, hidden and shown with them by screenLock and
     * screenUnLock.
     */
    private TextView strVerScr = null;
    private TextView strLrEar = null;
    private TextView strPhotograph = null;
    private TextView strRecording = null;
    private TextView strAlbum = null;
    private TextView strModelNor = null;
    private TextView strModelFoc = null;
    private TextView tvRecordTime = null;

    /**********小屏******************/




    /**********大屏 横屏******************/
    //横屏时独有的控件
    private View lyDevConnectLan = null;
    private View lyDevConnect = null;
    /**
     * Landscape preview, fed by reciveBitmap only while lyDevConnectLan is visible.
     */
    private CycleImage imgDisplay_lan = null;
    private RelativeLayout lySnapNotice_lan = null;
    private LinearLayout lyRec_lan = null;
    private ImageView imgLock_lan = null;
    private ImageView imgModelSw_lan = null;
    private ImageView imgVerScr_lan = null;
    private ImageView imgLrEarSw_lan = null;
    private ImageView imgSnap_lan = null ;
    private ImageView imgRecord_lan = null;
    private ImageView imgAlbum_lan = null;
    private ImageView imgRecShow_lan = null;
    private ImageView imgBack_lan = null;
    private ImageView imgLed_lan = null;
    private ImageView imgGyroscope_lan = null;


    private TextView strModelNor_lan = null;
    private TextView strModelFoc_lan = null;
    private TextView tvRecordSnapNotice_lan = null;
    private TextView tvBatteryVal_lan = null;
    private TextView tvAngleVal_lan = null;
    private TextView strVerScr_lan = null;
    private TextView strLrEar_lan = null;
    private TextView strPhotograph_lan = null;
    private TextView strRecording_lan = null;
    private TextView strAlbum_lan = null;
    private TextView tvRecordTime_lan = null;

    /*****************************************/


}
