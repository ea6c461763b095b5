/*
 * Base for composite views whose constructor inflates the subclass's getLayout() resource into
 * itself and then binds ButterKnife fields, so the views are injected before a subclass
 * constructor body runs.
 */
package com.raldator.infrared_detection.base;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.ButterKnife;

public abstract class BaseInfraredDetectionConstraintLayout extends ConstraintLayout {
    public BaseInfraredDetectionConstraintLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(getLayout(), this);
        ButterKnife.bind(this);
    }

    /**
     * Called from the superclass constructor, before subclass fields are initialised, so it should
     * return a constant.
     */
    @LayoutRes
    public abstract int getLayout();
}
