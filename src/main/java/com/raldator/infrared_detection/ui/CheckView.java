/*
 * One tile in the check menu. It inflates item_check into itself. setData shows the icon and name
 * for its index, setChecked shows a checked or pending label, and a tap opens GuideMainActivity
 * for that index.
 */
package com.raldator.infrared_detection.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;

import com.raldator.zh.bafenyilib.util.PreferenceUtil;

import modules.feature.infrared.support.CheckItemData;
import modules.feature.infrared.support.InfraredViewUtils;

/**
 * 检测项自定义View
 */

public class CheckView extends ConstraintLayout {

    /**
     * Set by setData. Until then it is 0, so a tap would open the guide for item 0.
     */
    public int index;
    public Context context;

    public ImageView iconView;
    public TextView nameView;
    public TextView stateView;

    public CheckView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.item_check, this);

        iconView = findViewById(R.id.iv_icon);
        nameView = findViewById(R.id.tv_name);
        stateView = findViewById(R.id.tv_state);

        findViewById(R.id.csl_main).setOnClickListener(v -> onItemClick(context, v));
    }

    private void onItemClick(Context context, View v) {
        if (InfraredViewUtils.isFastClick()) return;
        // Both branches open the same guide page. For items other than 0 and 1, the first tap also
        // stores false under "ad_view" plus the index, so later taps take the else branch.
        if (PreferenceUtil.getBoolean("ad_view" + index, true) && index != 0 && index != 1) {
            PreferenceUtil.put("ad_view" + index, false);
            GuideMainActivity.launchWithPosition(context, index);//跳转引导页
        } else {
            GuideMainActivity.launchWithPosition(context, index);
        }
    }

    public void setData(int index) {
        this.index = index;
        iconView.setImageResource(CheckItemData.icons[index]);
        nameView.setText(CheckItemData.names[index]);
    }

    /**
     * Changes only the state label's text and colour: green for checked, red for pending.
     */
    public void setChecked(boolean checked) {
        if (checked) {//是否已检测
            stateView.setText("已排查");
            stateView.setTextColor(ContextCompat.getColor(context, R.color.color_60bc3d_100));
        } else {
            stateView.setText("待排查");
            stateView.setTextColor(ContextCompat.getColor(context, R.color.color_e94c4c_100));
        }
    }
}
