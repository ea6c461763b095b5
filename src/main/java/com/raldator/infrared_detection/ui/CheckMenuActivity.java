/*
 * Menu of the nine check items with overall progress. Progress is kept in the "check" preference
 * as a string with one digit for each item checked. initBaseView clears that string, binds each
 * CheckView to an index from 0 to 8, and calls refreshState. refreshState updates the percent
 * label and every tile. onResume calls it again, so progress recorded on the result page shows
 * when the user returns.
 */
package com.raldator.infrared_detection.ui;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.raldator.zh.bafenyilib.base.BFYBaseActivity;
import com.raldator.zh.bafenyilib.util.PreferenceUtil;

import modules.feature.infrared.support.InfraredViewUtils;
import modules.feature.infrared.support.MenuBackClickListener;

/**
 * 检测项页面
 */

public class CheckMenuActivity extends BFYBaseActivity {

    //检测项ID
    public static final int DEFAULT_INDEX = 0;

    /**
     * The last "check" value applied to the views. It starts empty, which equals the value just
     * reset in initBaseView, so the first refreshState call returns at once and the tiles and
     * percent label keep their layout defaults.
     */
    public String checkedState = "";//已排查的项目状态

    public ImageView screenView;
    public TextView percentView;//检测结果
    public CheckView checkView1, checkView2, checkView3;
    public CheckView checkView4, checkView5, checkView6;
    public CheckView checkView7, checkView8, checkView9;

    @Override
    public void onPrepareCreate() {

    }

    @Override
    public int getBaseLayout() {
        return R.layout.activity_check_menu;
    }

    @Override
    public void initBaseView(Bundle bundle) {
        PreferenceUtil.put("check", "");//重置为待排查

        screenView = findViewById(R.id.iv_screen);
        percentView = findViewById(R.id.tv_percent);
        checkView1 = findViewById(R.id.cv_1);
        checkView2 = findViewById(R.id.cv_2);
        checkView3 = findViewById(R.id.cv_3);
        checkView4 = findViewById(R.id.cv_4);
        checkView5 = findViewById(R.id.cv_5);
        checkView6 = findViewById(R.id.cv_6);
        checkView7 = findViewById(R.id.cv_7);
        checkView8 = findViewById(R.id.cv_8);
        checkView9 = findViewById(R.id.cv_9);

        InfraredViewUtils.fitScreen(this, screenView);
        checkView1.setData(0);
        checkView2.setData(1);
        checkView3.setData(2);
        checkView4.setData(3);
        checkView5.setData(4);
        checkView6.setData(5);
        checkView7.setData(6);
        checkView8.setData(7);
        checkView9.setData(8);
        refreshState();

        findViewById(R.id.iv_back).setOnClickListener(new MenuBackClickListener(this));
    }

    /*
     * 刷新页面状态
     */
    public final void refreshState() {
        // Returns without changes when the stored progress matches the last one shown.
        if (checkedState.equals(PreferenceUtil.getString("check", ""))) return;
        // Integer division on the digit count: 4 checked items give 4*100/9 = 44, and only all 9
        // give 100. The count is accurate because CheckResultActivity appends each digit only
        // once.
        int percent = PreferenceUtil.getString("check", "").length() * 100 / 9;//检查状态(已排查)的百分比
        if (percent == 100)
            percentView.setTextColor(ContextCompat.getColor(this, R.color.color_60bc3d_100));//文本变为绿色
        percentView.setText("已排查 " + percent + "%");

        checkedState = PreferenceUtil.getString("check", "");//记录新状态
        // Each item is one digit from 0 to 8, so contains on a single digit never matches another
        // item.
        checkView1.setChecked(checkedState.contains("0"));
        checkView2.setChecked(checkedState.contains("1"));
        checkView3.setChecked(checkedState.contains("2"));
        checkView4.setChecked(checkedState.contains("3"));
        checkView5.setChecked(checkedState.contains("4"));
        checkView6.setChecked(checkedState.contains("5"));
        checkView7.setChecked(checkedState.contains("6"));
        checkView8.setChecked(checkedState.contains("7"));
        checkView9.setChecked(checkedState.contains("8"));
    }

    @Override
    public void initAnylayerShow() {

    }

    @Override
    public void onResume() {
        super.onResume();
        refreshState();
    }

}
