/*
 * Scanning screen for one check item. It shows the item's name, loops a scan-line animation, and
 * streams a camera preview into a SurfaceView. The surface callback opens the camera when the
 * surface is created and stops and releases it when the surface is destroyed. cameraReady records
 * that the preview started. The two buttons open CheckResultActivity for a result, passing a found
 * or not-found flag and the item position. When that page returns the close code, this screen
 * finishes too.
 */
package com.raldator.infrared_detection.ui;

import android.content.Intent;
import android.graphics.PixelFormat;
import android.hardware.Camera;
import android.os.Bundle;
import android.util.Log;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.raldator.zh.bafenyilib.base.BFYBaseActivity;

import modules.feature.infrared.support.CheckItemData;
import modules.feature.infrared.support.InfraredViewUtils;
import modules.feature.infrared.support.ResultHomeClickListener;

import java.io.IOException;

/**
 * 检测页面
 */

public class CheckActivity extends BFYBaseActivity {

    public static final int DEFAULT_POSITION = 0;//检测项ID

    public ImageView screenView;
    public TextView titleView;
    public RelativeLayout scannerLayout;
    public SurfaceView surfaceView;

    public int position;//检测项ID
    public Camera camera;//摄像头
    public Animation lineAnimation;//扫描线动画
    public boolean cameraReady;

    @Override
    public void onPrepareCreate() {

    }

    @Override
    public int getBaseLayout() {
        return R.layout.activity_check;
    }

    @Override
    public void initBaseView(Bundle bundle) {
        setSwipeBackEnable(false);

        screenView = findViewById(R.id.iv_screen);
        titleView = findViewById(R.id.tv_title);
        scannerLayout = findViewById(R.id.rtl_scanner);
        surfaceView = findViewById(R.id.surface_view);

        InfraredViewUtils.fitScreen(this, screenView);
        position = getIntent().getIntExtra("position", DEFAULT_POSITION);
        // position indexes CheckItemData.names, so an extra outside the array's range throws
        // ArrayIndexOutOfBoundsException. A missing extra gives item 0.
        titleView.setText(CheckItemData.names[position]);
        SurfaceHolder surfaceHolder = surfaceView.getHolder();
        surfaceHolder.setFormat(PixelFormat.TRANSPARENT);
        surfaceHolder.addCallback(surfaceCallback);//surfaceHolder注册监听回调，surfaceCallback相当于一个监听器
        //扫描线动画
        // The line moves only vertically, from the top of its parent down to 80% of the parent's
        // height.
        lineAnimation = new TranslateAnimation(Animation.ABSOLUTE, 0.0F, Animation.ABSOLUTE, 0.0F, Animation.RELATIVE_TO_PARENT, 0.0F, Animation.RELATIVE_TO_PARENT, 0.8F);//扫描线起始位置
        lineAnimation.setRepeatMode(Animation.REVERSE);//重复特效的模式，倒序播放上下重复
        lineAnimation.setRepeatCount(Animation.INFINITE);//重复次数
        lineAnimation.setInterpolator(new LinearInterpolator());
        // Each leg takes 1.5 s, so one full down-and-up sweep with REVERSE takes 3 s.
        lineAnimation.setDuration(1500);//一次动画的时长
        if (scannerLayout != null) {
            scannerLayout.startAnimation(lineAnimation);
        }

        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        findViewById(R.id.tv_find).setOnClickListener(new View.OnClickListener() {//可疑设备
            @Override
            public void onClick(View v) {
                if (InfraredViewUtils.isFastClick()) return;
                // true marks that a suspicious device was found. The result page records position
                // as checked whichever button is pressed.
                CheckResultActivity.launchForResult(CheckActivity.this, true, position);
            }
        });
        InfraredViewUtils.addClickEffect(findViewById(R.id.tv_find));

        findViewById(R.id.tv_not_find).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (InfraredViewUtils.isFastClick()) return;
                CheckResultActivity.launchForResult(CheckActivity.this, false, position);
            }
        });
        InfraredViewUtils.addClickEffect(findViewById(R.id.tv_not_find));

    }

    /**
     * 监听surfaceView的创建与销毁
     * 调用摄像头并开启显示
     * 适配摄像头的角度
     */
    public SurfaceHolder.Callback surfaceCallback = new SurfaceHolder.Callback() {

        @Override
        public void surfaceCreated(SurfaceHolder surfaceHolder) {
            try {
                camera = Camera.open();//摄像头
                Camera.CameraInfo info = new Camera.CameraInfo();
                Camera.getCameraInfo(Camera.CameraInfo.CAMERA_FACING_BACK, info);
                // Converts the Surface rotation constant to degrees. Any other value leaves 0.
                int degrees = 0;
                int rotation = CheckActivity.this.getWindowManager().getDefaultDisplay().getRotation();//当前屏幕方向0为正常竖屏方向，1为向右横屏，2为180度颠倒（即倒立），3为向左横屏
                switch (rotation) {
                    case Surface.ROTATION_0:
                        degrees = 0;
                        break;
                    case Surface.ROTATION_90:
                        degrees = 90;
                        break;
                    case Surface.ROTATION_180:
                        degrees = 180;
                        break;
                    case Surface.ROTATION_270:
                        degrees = 270;
                        break;
                }
                int result;//camera.setDisplayOrientation摄像头旋转角度
                // Front-facing branch, which also mirrors the result. For example, orientation 270
                // and degrees 90 give (270+90)%360 = 0, then (360-0)%360 = 0.
                if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                    result = (info.orientation + degrees) % 360;//%取余，去掉多余的360度
                    result = (360 - result) % 360;//360 - result是在计算与中心对称后的结果，%取余，是为了将结果限制在 0 到 359 度之间
                } else {
                    // Back-facing branch. For example, orientation 90 in portrait (degrees 0)
                    // gives (90-0+360)%360 = 90. The +360 keeps the value positive when degrees
                    // exceeds orientation, as in 90-270+360 = 180.
                    result = (info.orientation - degrees + 360) % 360;//360是为了确保结果是一个合理的值，且在0-359
                }//根据屏幕方向选择角度，使成像不会颠倒
                if (camera != null) {
                    camera.setDisplayOrientation(result);
                }
                // If Camera.open() returned null because there is no back-facing camera, this call
                // throws a NullPointerException, which the RuntimeException catch handles.
                camera.setPreviewDisplay(surfaceHolder);
                camera.startPreview();
                // Set only after the preview has started. surfaceDestroyed releases the camera
                // only when this flag is true.
                cameraReady = true;
            } catch (IOException | RuntimeException e) {//摄像头被占用或无权限时open抛出RuntimeException
                Log.e("CheckActivity", e.toString());
                // A camera that opened but did not reach the preview is released here.
                if (camera != null) camera.release();
                camera = null;
            }
        }

        @Override
        public void surfaceChanged(SurfaceHolder surfaceHolder, int i, int i1, int i2) {

        }

        @Override
        public void surfaceDestroyed(SurfaceHolder surfaceHolder) {
            // Skips the release when opening failed, because the catch block has already released
            // the camera and set it to null.
            if (camera != null && cameraReady) {
                camera.stopPreview();
                camera.release();
                camera = null;
            }
        }

    };

    @Override
    public void initAnylayerShow() {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 457 must match the request code in CheckResultActivity.launchForResult.
        if (requestCode == 457 && resultCode == ResultHomeClickListener.RESULT_CLOSE_CHECK) {//结果页要求关闭时结束本页
            Log.e("CheckActivity", "111");
            finish();
        }
    }

}
