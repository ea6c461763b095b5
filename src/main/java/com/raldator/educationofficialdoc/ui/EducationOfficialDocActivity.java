/*
 * Hosts the official document screen. startActivity stores the caller's callback in a static
 * field, puts the security string in the intent and starts the activity. initBaseView then fits
 * the screen image, keeps the display on, and passes the activity, that string and a new
 * PermissionHelper to the embedded EducationOfficialDocView. The back arrow finishes the activity.
 */
package com.raldator.educationofficialdoc.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;

import com.raldator.zh.bafenyilib.base.BFYBaseActivity;

import lib.edu.doc.util.PermissionHelper;

import modules.feature.officialdoc.support.OfficialDocCallback;
import modules.feature.officialdoc.support.OfficialDocViewUtils;

public class EducationOfficialDocActivity extends BFYBaseActivity {
    /**
     * Static and overwritten on every startActivity call, so only the latest caller's callback is
     * kept across instances.
     */
    public static OfficialDocCallback callback;
    public EducationOfficialDocView docView;

    public static void startActivity(Context context, String security,OfficialDocCallback callback) {
        EducationOfficialDocActivity.callback = callback;
        Intent intent = new Intent(context, EducationOfficialDocActivity.class);
        intent.putExtra("security", security);
        context.startActivity(intent);
    }

    @Override
    public void onPrepareCreate() {

    }

    @Override
    public int getBaseLayout() {
        return R.layout.activity_education_official_doc;
    }

    @Override
    public void initBaseView(Bundle bundle) {

        OfficialDocViewUtils.fitScreen(this, findViewById(R.id.iv_screen));
        // 保持屏幕常亮
        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        docView = findViewById(R.id.educationOfficialDocView);
        // The security value comes from the extra that startActivity writes. getStringExtra
        // returns null if the activity was started without it.
        docView.setup(this, getIntent().getStringExtra("security"), new PermissionHelper());
        
        findViewById(R.id.ivBack).setOnClickListener(v -> onBackClick(v));

    }

    @Override
    public void initAnylayerShow() {

    }

    private void onBackClick(View view) {
        this.finish();
    }
}
