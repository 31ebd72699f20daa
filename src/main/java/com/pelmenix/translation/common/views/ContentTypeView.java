/*
 * A three-way selector between original, translation and bilingual content, with state holding the
 * choice as 1, 2 or 3. Every change first resets all three buttons through setUnSelectState and
 * then styles the chosen one, so those two calls must stay in that order. setCurrentContentType
 * changes the selection without notifying anyone, while a click notifies the listener only when
 * the choice actually changes. setHaveTranslation(false) disables the translation and bilingual
 * buttons, and the reset keeps that disabled look.
 */
package com.pelmenix.translation.common.views;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;

import com.pelmenix.translation.R;
import com.pelmenix.translation.common.utils.DrawableUtils;
import com.pelmenix.translation.common.utils.Utils;
import com.pelmenix.translation.databinding.ViewContentTypeBinding;

public class ContentTypeView extends LinearLayout implements View.OnClickListener {
    private Context context;
    private ViewContentTypeBinding binding;
    //当前文件中原件类型
    //1：原文
    //2：译文
    //3：双语
    private int state = 1;
    private OnContentTypeListener listener;

    public ContentTypeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        LayoutInflater inflater = LayoutInflater.from(context);
        // Inflated with attachToRoot false and added by addView after binding, so the binding root
        // is the only child of this layout.
        View view = inflater.inflate(R.layout.view_content_type, this, false);
        binding = DataBindingUtil.bind(view);

        binding.vOriginal.setOnClickListener(this);
        binding.vTranslation.setOnClickListener(this);
        binding.vDouble.setOnClickListener(this);

        addView(binding.getRoot());
        // Applies the styling for state 1 without calling the listener, which is not set yet at
        // this point.
        setCurrentContentType(1);
    }

    public void setOnContentTypeListener(OnContentTypeListener listener) {
        this.listener = listener;
    }

    /**
     * Passing true changes nothing, so buttons disabled earlier stay disabled.
     */
    public void setHaveTranslation(boolean isHave) {
        if (!isHave) {
            setBtnUnEnable();
        }
    }

    public void setCurrentContentType(int state) {
        // Any value is stored, but one outside 1-3 leaves all three buttons in the unselected
        // style.
        this.state = state;
        setUnSelectState();
        switch (state) {
            case 1:
                setCurrentBtnState(binding.vOriginal);
                break;
            case 2:
                setCurrentBtnState(binding.vTranslation);
                break;
            case 3:
                setCurrentBtnState(binding.vDouble);
                break;
        }
    }

    /*
     * 设置选中状态
     * */
    private void setCurrentBtnState(TextView tvView) {
        tvView.setTextColor(context.getColor(R.color.white));
        Drawable drawable = DrawableUtils.getShapeDrawable(context.getColor(R.color.colorBlue),
                context.getColor(R.color.colorBlue), 0, 0, 0, 50);
        tvView.setBackground(drawable);
    }


    /*
     * 设置未选中状态
     * */
    private void setUnSelectState() {
        binding.vOriginal.setTextColor(context.getColor(R.color.colorGray6));//原文
        binding.vTranslation.setTextColor(context.getColor(R.color.colorGray6));
        binding.vDouble.setTextColor(context.getColor(R.color.colorGray6));

        Drawable drawable0 = DrawableUtils.getShapeDrawable(context.getColor(R.color.white),
                context.getColor(R.color.colorGray6), Utils.dp2Px(1), 0, 0, 50);
        binding.vOriginal.setBackground(drawable0);
        Drawable drawable1 = DrawableUtils.getShapeDrawable(context.getColor(R.color.white),
                context.getColor(R.color.colorGray6), Utils.dp2Px(1), 0, 0, 50);
        binding.vTranslation.setBackground(drawable1);
        Drawable drawable2 = DrawableUtils.getShapeDrawable(context.getColor(R.color.white),
                context.getColor(R.color.colorGray6), Utils.dp2Px(1), 0, 0, 50);
        binding.vDouble.setBackground(drawable2);
        // Disabled translation buttons keep their disabled look.
        if (!binding.vTranslation.isEnabled()) {
            setBtnUnEnable();
        }
    }

    /*
     * 翻译按钮设置未开启状态
     * */
    private void setBtnUnEnable() {
        // A disabled view receives no clicks, so after this only the original button can change
        // the selection by click.
        binding.vTranslation.setEnabled(false);
        binding.vDouble.setEnabled(false);

        binding.vTranslation.setTextColor(context.getColor(R.color.white));
        binding.vDouble.setTextColor(context.getColor(R.color.white));

        Drawable drawable1 = DrawableUtils.getShapeDrawable(context.getColor(R.color.color_e0),
                context.getColor(R.color.color_e0), 0, 0, 0, 50);
        binding.vTranslation.setBackground(drawable1);
        Drawable drawable2 = DrawableUtils.getShapeDrawable(context.getColor(R.color.color_e0),
                context.getColor(R.color.color_e0), 0, 0, 0, 50);
        binding.vDouble.setBackground(drawable2);
    }

    @Override
    public void onClick(View v) {
        Log.d("1234", "  state    " + state);
        switch (v.getId()) {
            case R.id.v_original:
                // Tapping the button that is already selected does nothing and fires no callback.
                // The listener must be set before a different button is tapped, since it is called
                // directly.
                if (state != 1) {
                    state = 1;
                    setUnSelectState();
                    setCurrentBtnState(binding.vOriginal);
                    listener.onOriginalContent();
                }
                break;
            case R.id.v_translation:
                if (state != 2) {
                    state = 2;
                    setUnSelectState();
                    setCurrentBtnState(binding.vTranslation);
                    listener.onTranslationContent();
                }
                break;
            case R.id.v_double:
                if (state != 3) {
                    state = 3;
                    setUnSelectState();
                    setCurrentBtnState(binding.vDouble);
                    listener.onDoubleContnet();
                }
                break;
        }
    }

    /**
     * Called once for each click that changes the selection, after the buttons have been restyled.
     */
    public interface OnContentTypeListener {
        /*
         * 原文
         * */
        void onOriginalContent();

        /*
         * 译文
         * */
        void onTranslationContent();

        /*
         * 双语内容
         * */
        void onDoubleContnet();
    }
}
