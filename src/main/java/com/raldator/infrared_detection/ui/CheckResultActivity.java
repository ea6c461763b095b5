/*
 * Result page for one check item. It adds the item's digit to the "check" preference and shows
 * found or not-found messaging with percent progress. The next button is hidden once all nine
 * items are recorded. advanceToUnchecked leaves in currentIndex the first unchecked item after
 * position. The back, home and next buttons get listeners built with this activity.
 */
package com.raldator.infrared_detection.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;

import com.raldator.zh.bafenyilib.base.BFYBaseActivity;
import com.raldator.zh.bafenyilib.util.PreferenceUtil;

import modules.feature.infrared.support.InfraredViewUtils;
import modules.feature.infrared.support.ResultBackClickListener;
import modules.feature.infrared.support.ResultHomeClickListener;
import modules.feature.infrared.support.ResultNextClickListener;

/**
 * 检测结果页面
 */

public class CheckResultActivity extends BFYBaseActivity {

    public static final int DEFAULT_INDEX = 0;//检测项ID

    public ImageView screenView;
    public TextView resultView;//检测结果，是否发现可疑设备
    public TextView tipTitleView;
    public ConstraintLayout resultLayout;
    public TextView percentView;
    public TextView percentSignView;
    public LinearLayout noticeLayout;
    public TextView nextView;
    public RelativeLayout nextLayout;

    public int position;//检测项ID
    public boolean notice;//是否发现可疑设备
    public int attempts = 0;
    public int currentIndex; // 当前遍历的位置

    /**
     * from is cast to Activity, so any other Context type throws ClassCastException.
     * CheckActivity.onActivityResult matches request code 457.
     */
    public static void launchForResult(Context from, boolean notice, int position) {
        Intent intent = new Intent(from, CheckResultActivity.class);
        intent.putExtra("position", position);
        intent.putExtra("notice", notice);
        ((Activity) from).startActivityForResult(intent, 457);
    }

    @Override
    public void onPrepareCreate() {

    }

    @Override
    public int getBaseLayout() {
        return R.layout.activity_check_result;
    }

    @Override
    public void initBaseView(Bundle bundle) {
        setSwipeBackEnable(false);

        screenView = findViewById(R.id.iv_screen);
        resultView = findViewById(R.id.tv_result);
        resultLayout = findViewById(R.id.csl_result);
        percentView = findViewById(R.id.tv_percent);
        percentSignView = findViewById(R.id.Prozentzeichen);
        noticeLayout = findViewById(R.id.llt_result);
        nextView = findViewById(R.id.tv_next);
        nextLayout = findViewById(R.id.rtl_next);
        tipTitleView = findViewById(R.id.tv_tip_title);

        InfraredViewUtils.fitScreen(this, screenView);
        position = getIntent().getIntExtra("position", DEFAULT_INDEX);//检测项ID
        notice = getIntent().getBooleanExtra("notice", false);//是否发现可疑设备

        // The digit is appended only when it is missing, so the string has no duplicates and its
        // length equals the number of items checked, at most 9.
        if (!PreferenceUtil.getString("check", "").contains(position + ""))
            PreferenceUtil.put("check", PreferenceUtil.getString("check", "") + position);

        // 找到下一个未检测过的位置
        attempts = 0;
        // The search begins from the current item, and the first step moves to the item after it.
        currentIndex = position;
        InfraredViewUtils.addClickEffect(findViewById(R.id.tv_back_home));
        InfraredViewUtils.addClickEffect(findViewById(R.id.rtl_next));
        // Runs after position has been recorded, so it always steps past the current item.
        advanceToUnchecked();
        int percent = PreferenceUtil.getString("check", "").length() * 100 / 9;//已排查百分之几
        if (percent == 100) {//全部排查后文本变为绿色
            percentView.setTextColor(ContextCompat.getColor(this, R.color.color_60bc3d_100));
            percentSignView.setTextColor(ContextCompat.getColor(this, R.color.color_60bc3d_100));
        }
        percentView.setText(percent + "");//排查百分比为%数字
        // A length of 9 means every item is recorded. INVISIBLE hides the next button but keeps
        // its space in the layout.
        if (PreferenceUtil.getString("check", "").length() == 9) {
            nextLayout.setVisibility(View.INVISIBLE);
        }

        // The found case swaps the result layout for the notice layout and sets warning text and
        // icon. The other case does the reverse with the safe icon.
        if (notice) {
            resultLayout.setVisibility(View.GONE);
            noticeLayout.setVisibility(View.VISIBLE);
            resultView.setText("发现可疑设备");
            tipTitleView.setText("温馨提示");
            resultView.setCompoundDrawablesRelativeWithIntrinsicBounds(null, ContextCompat.getDrawable(this, R.mipmap.ic_check_result_notice), null, null);
        } else {
            resultLayout.setVisibility(View.VISIBLE);
            noticeLayout.setVisibility(View.GONE);
            resultView.setText("暂未发现可疑设备");
            tipTitleView.setText("你离安全更进一步");
            resultView.setCompoundDrawablesRelativeWithIntrinsicBounds(null, ContextCompat.getDrawable(this, R.mipmap.ic_check_result_safe), null, null);
        }
        // Removes any compound drawables the layout put on the next label.
        nextView.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, null, null);

        findViewById(R.id.iv_back).setOnClickListener(new ResultBackClickListener(this));
        findViewById(R.id.tv_back_home).setOnClickListener(new ResultHomeClickListener(this));

        findViewById(R.id.rtl_next).setOnClickListener(new ResultNextClickListener(this));
    }

    //找到下一项未检测的位置
    public final void advanceToUnchecked() {
        // Recursive and capped by attempts at nine advances, one full lap of the nine items. For
        // example, position 2 with "0123" stored checks 3, finds it done, moves to 4 and stops.
        // With all nine stored, the lap ends with currentIndex back at position.
        attempts++;
        if (attempts < 10) {
            currentIndex = (currentIndex + 1) % 9;
            if (PreferenceUtil.getString("check", "").contains(currentIndex + ""))
                advanceToUnchecked();
        }
    }

    @Override
    public void initAnylayerShow() {
        
    }

}
