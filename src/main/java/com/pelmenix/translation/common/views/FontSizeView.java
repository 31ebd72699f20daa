/*
 * A three-option font size picker in which each size has a marker view and a label, and either one
 * selects it. The selection is visual only, because the view keeps no size field. setFontSize and
 * a click both reset all three options before styling the chosen one. setFontSize takes 1 for
 * large, 2 for middle and 3 for small and fires no callback, while a click always calls the
 * listener, even for the size already selected.
 */
package com.pelmenix.translation.common.views;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;

import com.pelmenix.translation.R;
import com.pelmenix.translation.common.utils.DrawableUtils;
import com.pelmenix.translation.databinding.ViewFontSizeBinding;

public class FontSizeView extends LinearLayout implements View.OnClickListener {
    private Context context;
    private ViewFontSizeBinding binding;
    private OnFontSizeListener listener;

    public void setOnFontSizeListener(OnFontSizeListener listener) {
        this.listener = listener;
    }

    public FontSizeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        LayoutInflater inflater = LayoutInflater.from(context);
        // Inflated unattached and then added, so the binding root is the only child.
        View view = inflater.inflate(R.layout.view_font_size, this, false);
        binding = DataBindingUtil.bind(view);

        binding.vSmall.setOnClickListener(this);
        binding.vMiddle.setOnClickListener(this);
        binding.vLarge.setOnClickListener(this);

        binding.tvSmall.setOnClickListener(this);
        binding.tvMiddle.setOnClickListener(this);
        binding.tvLarge.setOnClickListener(this);

        addView(binding.getRoot());
        // Starts on the middle size until a caller sets its own.
        setFontSize(2);
    }

    /*
     * 设置选中字体大小
     * 1 大号字体
     * 2 中字体
     * 3 小字体
     * */
    public void setFontSize(int fontSize) {
        setUnSelectState();
        // Values outside 1-3 leave every option unselected.
        switch (fontSize) {
            case 1:
                setSelectState(binding.vLarge, binding.tvLarge);
                break;
            case 2:
                setSelectState(binding.vMiddle, binding.tvMiddle);
                break;
            case 3:
                setSelectState(binding.vSmall, binding.tvSmall);
                break;
        }
    }

    /*
     * 设置选中状态效果
     * */
    private void setSelectState(View view, TextView tvView) {
        tvView.setTextColor(context.getColor(R.color.colorBlue));

        Drawable drawable0 = DrawableUtils.getShapeDrawable(context.getColor(R.color.colorBlue),
                context.getColor(R.color.colorBlue), 0, 0, 0, 25);
        // The marker gets a filled blue shape and the label turns blue; setUnSelectState undoes
        // both.
        view.setBackgroundDrawable(drawable0);
    }

    /*
     * 设置未选中状态效果
     * */
    private void setUnSelectState() {
        binding.tvSmall.setTextColor(context.getColor(R.color.colorGray9));
        binding.tvMiddle.setTextColor(context.getColor(R.color.colorGray9));
        binding.tvLarge.setTextColor(context.getColor(R.color.colorGray9));

        Drawable drawable0 = DrawableUtils.getShapeDrawable(context.getColor(R.color.color_ccc),
                context.getColor(R.color.color_ccc), 0, 0, 0, 25);
        binding.vSmall.setBackgroundDrawable(drawable0);
        Drawable drawable1 = DrawableUtils.getShapeDrawable(context.getColor(R.color.color_ccc),
                context.getColor(R.color.color_ccc), 0, 0, 0, 25);
        binding.vMiddle.setBackgroundDrawable(drawable1);
        Drawable drawable2 = DrawableUtils.getShapeDrawable(context.getColor(R.color.color_ccc),
                context.getColor(R.color.color_ccc), 0, 0, 0, 25);
        binding.vLarge.setBackgroundDrawable(drawable2);
    }

    @Override
    public void onClick(View v) {
        // Resetting first means exactly one option shows as selected after any of the six
        // registered clicks.
        setUnSelectState();
        switch (v.getId()) {
            case R.id.v_small:
            case R.id.tv_small:
                setSelectState(binding.vSmall, binding.tvSmall);
                // The listener must be set before the first click, since it is called directly.
                listener.onSmallSizeSelected();
                break;
            case R.id.v_middle:
            case R.id.tv_middle:
                setSelectState(binding.vMiddle, binding.tvMiddle);
                listener.onMiddleSizeSelected();
                break;
            case R.id.v_large:
            case R.id.tv_large:
                setSelectState(binding.vLarge, binding.tvLarge);
                listener.onLargeSizeSelected();
                break;
        }
    }

    /**
     * The same three callbacks as FontSizePopup.OnFontSizeListener; FontSizePopup forwards each
     * one to its own listener.
     */
    public interface OnFontSizeListener {
        void onLargeSizeSelected();

        void onMiddleSizeSelected();

        void onSmallSizeSelected();
    }
}
