/*
 * Guide screen for one check item, started by launchWithPosition from a CheckView tap. It shows
 * the item's name and guide image, looked up by position in the CheckItemData arrays. The back and
 * go-check buttons get listeners built with this activity.
 */
package com.raldator.infrared_detection.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import com.raldator.zh.bafenyilib.base.BFYBaseActivity;

import modules.feature.infrared.support.CheckItemData;
import modules.feature.infrared.support.GuideBackClickListener;
import modules.feature.infrared.support.GuideCheckClickListener;
import modules.feature.infrared.support.InfraredViewUtils;

/**
 * 检测页面引导页
 */

public class GuideMainActivity extends BFYBaseActivity {

    public ImageView screenView;
    public TextView titleView;//上方检测名称
    public ImageView iconView;//检测图

    public int position;//检测项ID

    /*
     * Open the guide page for the given item ID
     */
    public static void launchWithPosition(Context from, int position) {
        Intent intent = new Intent(from, GuideMainActivity.class);
        intent.putExtra("position", position);
        from.startActivity(intent);
    }

    @Override
    public void onPrepareCreate() {

    }

    @Override
    public int getBaseLayout() {
        return R.layout.activity_guide_main;
    }

    @Override
    public void initBaseView(Bundle bundle) {
        setSwipeBackEnable(false);

        screenView = findViewById(R.id.iv_screen);
        titleView = findViewById(R.id.tv_title);
        iconView = findViewById(R.id.iv_icon);

        InfraredViewUtils.fitScreen(this, screenView);
        // A missing extra gives item 0. Because the value indexes both names and guideImages, it
        // must be within their range; the tiles pass 0 to 8.
        position = getIntent().getIntExtra("position", 0);//选中的检测项ID
        titleView.setText(CheckItemData.names[position]);
        iconView.setImageResource(CheckItemData.guideImages[position]);

        InfraredViewUtils.addClickEffect(findViewById(R.id.tv_go_check));

        findViewById(R.id.iv_back).setOnClickListener(new GuideBackClickListener(this));//点击返回

        findViewById(R.id.tv_go_check).setOnClickListener(new GuideCheckClickListener(this));//点击进入检测

    }

    @Override
    public void initAnylayerShow() {

    }

}
