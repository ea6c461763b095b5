/*
 * Entry screen of the detection module. startActivity stores the callback and security key in
 * static fields and starts this activity. initBaseView passes both to the poster view and wires
 * the back arrow. It shows the tvSecurity view only when SecurityVerify.securityPackageName
 * returns false for this package name and key.
 */
package com.raldator.infrared_detection.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.raldator.security.SecurityVerify;
import com.raldator.zh.bafenyilib.base.BFYBaseActivity;

import modules.feature.infrared.support.DetectionCallback;
import modules.feature.infrared.support.InfraredViewUtils;

/**
 * 启动页
 */
public class InfraredDetectionActivity extends BFYBaseActivity {
    public static DetectionCallback callback;//模块启动回调
    /**
     * initBaseView reads the key from this static field, not from the intent extra. If the
     * activity starts without startActivity, it holds whatever the last call set, or null.
     */
    public static String securityKey;

    /**
     * 模块启动方法
     */
    public static void startActivity(Context context, String security, DetectionCallback callback) {
        InfraredDetectionActivity.callback = callback;
        securityKey = security;
        Intent intent = new Intent(context, InfraredDetectionActivity.class);
        intent.putExtra("security", security);
        context.startActivity(intent);
    }

    @Override
    public void onPrepareCreate() {

    }

    @Override
    public int getBaseLayout() {
        return R.layout.activity_infrared_detection;
    }

    @Override
    public void initBaseView(Bundle bundle) {
        InfraredDetectionPosterView posterView = findViewById(R.id.moduleNamePosterView);
        posterView.init(this, securityKey, callback);
        findViewById(R.id.iv_back).setOnClickListener(v -> onBackClick(v));
        InfraredViewUtils.fitScreen(this, findViewById(R.id.iv_screen));
        InfraredViewUtils.addClickEffect(findViewById(R.id.iv_back));
        // Visibility depends only on the security check result: GONE when it passes, VISIBLE when
        // it does not.
        findViewById(R.id.tvSecurity).setVisibility(SecurityVerify.securityPackageName(getPackageName(), securityKey) ? View.GONE : View.VISIBLE);
    }

    @Override
    public void initAnylayerShow() {

    }


    private void onBackClick(View view) {
        if (InfraredViewUtils.isFastClick()) return;
        this.finish();
    }
}
