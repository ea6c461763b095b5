/*
 * Start poster of the infrared-detection module. Its start button opens the check menu page, but
 * only once the host activity has been handed in through init. The button dims while pressed and
 * ignores taps that fall within the shared fast-click interval. init only stores its values, and
 * the listener reads activity at tap time, so init may run after inflation but must run before a
 * tap can do anything.
 */
package com.raldator.infrared_detection.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.raldator.infrared_detection.base.BaseInfraredDetectionConstraintLayout;

import modules.feature.infrared.support.DetectionCallback;
import modules.feature.infrared.support.InfraredViewUtils;

/**
 * 启动页海报，开始按钮进入检测项页面
 */
public class InfraredDetectionPosterView extends BaseInfraredDetectionConstraintLayout {
    public Activity activity;
    public String securityKey;
    public DetectionCallback callback;

    public InfraredDetectionPosterView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        // Sets a touch listener that dims the button; the click listener set next is separate, so
        // both stay active.
        InfraredViewUtils.addClickEffect(findViewById(R.id.tv_start));
        findViewById(R.id.tv_start).setOnClickListener(v -> {
            // init hands in the activity; a click before it does nothing.
            if (activity == null || InfraredViewUtils.isFastClick()) return;
            activity.startActivity(new Intent(activity, CheckMenuActivity.class));
        });
    }

    /**
     * Stores all three values as given; this view itself reads only activity, and keeps
     * securityKey and callback for other code to read.
     */
    public void init(Activity activity, String securityKey, DetectionCallback callback) {
        this.activity = activity;
        this.securityKey = securityKey;
        this.callback = callback;
    }

    @Override
    public int getLayout() {
        return R.layout.view_infrared_detection_poster;
    }
}
