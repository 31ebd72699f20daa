/*
 * The first screen before login. It shows a pager of guide images with matching dots; the pager
 * advances every three seconds after a touch ends and pauses while a finger is down. It also
 * offers Chinese/English buttons, register and login links, and a privacy dialog on first use.
 * onCreate builds the views, and the data-bound GuideModel handles taps. A language tap stores the
 * choice in ACache under LANGUAGE, switches the app language and recreates the activity. onResume
 * then reads LANGUAGE back to highlight the matching button.
 */
package com.pelmenix.translation.login;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.pelmenix.translation.MyApplication;
import com.pelmenix.translation.R;
import com.pelmenix.translation.base.BaseActivity;
import com.pelmenix.translation.common.utils.ACache;
import com.pelmenix.translation.common.utils.DrawableUtils;
import com.pelmenix.translation.common.utils.LanguageUtils;
import com.pelmenix.translation.common.utils.SpUtil;
import com.pelmenix.translation.common.utils.Utils;
import com.pelmenix.translation.databinding.ActivityGuideBinding;
import com.pelmenix.translation.webbrowser.WebBrowserActivity;

import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.Locale;

/**
 * 向导页(轮播图)
 */
public class GuideActivity extends BaseActivity implements ViewPager.OnPageChangeListener {
    /**
     * mContext and activity both hold this activity: mContext builds the dialog, and activity is
     * handed to LanguageUtils and ACache.
     */
    private Context mContext;
    private GuideActivity activity;
    private ActivityGuideBinding binding;
    /**
     * Created in onCreate and passed to the binding, so the layout's bound handlers call its
     * methods.
     */
    private GuideModel model;
    //轮播图片
    private int[] imageResIds;
    //轮播图片的集合
    private ArrayList<View> imageViewList;
    //当前选中的圆点
    private int mNum = 0;
    //通过handler实现轮播
    private Handler mHandler = new Handler();

    //缓存
    private ACache aCache;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = this;
        mContext = this;
        // The layout must be inflated and bound before initViews, which reads views from binding.
        binding = DataBindingUtil.setContentView(this, R.layout.activity_guide);
        // The model must exist before initViews, which calls model.setBtnState.
        binding.setModel(model = new GuideModel());
        initViews();
        // Registered with the application here and removed again in onDestroy.
        MyApplication.getInstance().addAct(this);
        //显示隐私协议
        if (SpUtil.getBoolean("PREF_FIRST_USE_VALUE", "PREF_FIRST_USE", true)) {
            // The flag defaults to true when absent, so a fresh install shows the dialog. Only the
            // agree button stores false; a back press dismisses it without storing anything, so it
            // returns on the next launch.
            showPrivatePolicyDialog();
        }
    }

    /**
     * Styles the buttons and builds one page view and one dot for each image. It then lights the
     * first dot, attaches the endless adapter and sets up the touch handling that pauses the
     * auto-advance.
     */
    private void initViews() {
        //选择语言
        binding.vgLanguage.setBackgroundDrawable(DrawableUtils.getShapeDrawable(getColor(R.color.colorBlue),
                getColor(R.color.colorBlue), 2, 0, 0, 4));
        //注册
        binding.vRegister.setBackgroundDrawable(DrawableUtils.getShapeDrawable(getColor(R.color.white),
                getColor(R.color.colorBlue), 3, 0, 0, 4));
        //登录
        binding.vLogin.setBackgroundDrawable(DrawableUtils.getShapeDrawable(getColor(R.color.colorBlue),
                getColor(R.color.colorBlue), 3, 0, 0, 4));
        //默认是CN
        model.setBtnState(binding.vCn, true);
        // Chinese starts highlighted; onResume corrects this from the stored or system language.
        model.setBtnState(binding.vEn, false);

        //显示轮播图
        imageResIds = new int[]{
                R.mipmap.illustration,
        };
        //当作容器将imageView装入其中
        imageViewList = new ArrayList<>();
        // Page view i and dot i are created together, so vgPoint's child at an image index is that
        // image's dot, which onPageSelected relies on.
        for (int i = 0; i < imageResIds.length; i++) {
            //初始化轮播图
            ImageView iv = new ImageView(this);
            iv.setImageResource(imageResIds[i]);
            imageViewList.add(iv);

            //初始化小圆点
            ImageView point = new ImageView(this);
            //设置圆点的状态
            point.setEnabled(false);
            //控制小圆点的大小以及图片
            point.setImageResource(R.drawable.shape_point);
            //设置圆点间的间隔
            int leftMargin = Utils.dp2Px(6);
            // Each dot is 15dp wide and 6dp high with 6dp on both sides, so neighbouring dots are
            // 12dp apart.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(Utils.dp2Px(15), Utils.dp2Px(6));
            params.leftMargin = leftMargin;
            params.rightMargin = leftMargin;
            //将小圆点添加到viewGroup中
            binding.vgPoint.addView(point, params);
        }

        //设置viewGroup中第一个View为选中状态
        binding.vgPoint.getChildAt(0).setEnabled(true);

        //设置适配器
        GuideActivity.ImageAdapter adapter = new GuideActivity.ImageAdapter();
        // The listener below is added after the adapter, so onPageSelected can index dots that
        // already exist.
        binding.vViewpager.setAdapter(adapter);
        //添加页面改变的监听
        binding.vViewpager.addOnPageChangeListener(this);

        //设置ViewPager的触摸事件
        binding.vViewpager.setOnTouchListener((v, event) -> {
            // The auto-advance only begins after the first ACTION_UP, so the pager stays still
            // until the user has touched it.
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    //当触摸时，停止轮播
                    stopHandler();
                    break;
                case MotionEvent.ACTION_UP:
                    //当手指离开时，开始轮播
                    startHandler();
                    break;
            }
            // Returning false leaves the event unconsumed, so the ViewPager still scrolls on
            // swipes.
            return false;
        });

        //缓存
        aCache = ACache.get(activity);

    }

    /*
     * 轮播到的页面
     * */
    @Override
    public void onPageSelected(int i) {
        //首先将小圆点的状态置为默认的，防止很多小圆点被选中，造成界面混乱
        binding.vgPoint.getChildAt(mNum).setEnabled(false);

        //将无限大的页号转为图片的下标
        i %= imageResIds.length;

        //重新赋值
        mNum = i;

        //设置当前的小圆点为选中的状态
        binding.vgPoint.getChildAt(mNum).setEnabled(true);
    }

    /**
     * Required by OnPageChangeListener; scrolling needs no handling here.
     */
    @Override
    public void onPageScrolled(int i, float v, int i1) {

    }

    @Override
    public void onPageScrollStateChanged(int i) {

    }

    //自定义适配器
    public class ImageAdapter extends PagerAdapter {

        //轮播的页数为：Integer.MAX_VALUE
        @Override
        public int getCount() {
            // The huge count lets the pager keep moving forward. Each page index maps to an image
            // by remainder: with one image, page 7 gives 7 % 1 = 0.
            return Integer.MAX_VALUE;
        }

        @Override
        public boolean isViewFromObject(View view, Object o) {
            // Each page is keyed by its own View, which is also the object instantiateItem
            // returns.
            return view == o;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            //对ViewPager页号取余数
            int newPosition = position % imageViewList.size();
            // Keeps the index within 0..size-1 if the remainder is negative. For example, -1 with
            // 3 images gives -1, then 2.
            if (newPosition < 0) {
                newPosition += imageViewList.size();
            }
            // Each image's view serves one page at a time. A page whose image is already shown on
            // another page (with one image, every neighbour) gets a view of its own with that image.
            View view = imageViewList.get(newPosition);
            //如果View已经有了父亲，则新建一个
            ViewParent vp = view.getParent();
            // The stored view is reused only when it is detached; an attached one would make
            // addView throw because it already has a parent.
            if (vp != null) {
                view = new ImageView(container.getContext());
                ((ImageView) view).setImageResource(imageResIds[newPosition]);
            }

            // Returns the view itself, which is what isViewFromObject compares and what
            // destroyItem removes.
            container.addView(view);
            return view;
        }

        /**
         * A page that leaves the pager's range takes its view out, so instantiateItem can reuse it.
         */
        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }

    /*
     * 开始轮播的方法
     * */
    private void startHandler() {
        //每3秒钟刷新一次
        mHandler.postDelayed(mRunnable, 3000);
    }

    /*
     * 具体的实现方法
     * */
    private Runnable mRunnable = new Runnable() {
        // Each run advances one page and schedules itself again, so one post keeps the carousel
        // turning until stopHandler removes it. Page 4 becomes 5, which shows image 5 % 1 = 0.
        @Override
        public void run() {
            //翻到下一页
            binding.vViewpager.setCurrentItem(binding.vViewpager.getCurrentItem() + 1);
            mHandler.postDelayed(mRunnable, 3000);
        }
    };

    /*
     * 停止轮播的方法
     * */
    private void stopHandler() {
        // removeCallbacks drops every pending post of mRunnable, so the loop stops even if several
        // posts were queued.
        mHandler.removeCallbacks(mRunnable);
    }

    @Override
    protected void onResume() {
        super.onResume();
        try {
            // With no saved language, the buttons follow the system language. Only en (or us)
            // selects English; every other language selects Chinese.
            if (aCache.get("LANGUAGE") == null) {
                // getLanguage returns the ISO code of the default locale, such as "en".
                String language = Locale.getDefault().getLanguage();
                //默认获取系统语言
                if ("en".equalsIgnoreCase(language) || "us".equalsIgnoreCase(language)) {
                    model.setBtnState(binding.vCn, false);
                    model.setBtnState(binding.vEn, true);
                } else {
                    model.setBtnState(binding.vCn, true);
                    model.setBtnState(binding.vEn, false);
                }
            } else {
                //根据语言显示
                if ("en".equalsIgnoreCase(aCache.getAsString("LANGUAGE")) || "us".equalsIgnoreCase(aCache.getAsString("LANGUAGE"))) {
                    model.setBtnState(binding.vCn, false);
                    model.setBtnState(binding.vEn, true);
                } else {
                    model.setBtnState(binding.vCn, true);
                    model.setBtnState(binding.vEn, false);
                }
            }
        } catch (FileNotFoundException e) {
            // If reading the cache throws, the buttons keep their current state, which on a new
            // screen is Chinese from initViews.
            e.printStackTrace();
        }
    }

    @Override
    protected void onPause() {
        // Pausing leaves the carousel running; only onDestroy stops it.
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes the pending post so the runnable no longer drives the pager after the activity
        // is gone.
        stopHandler();
        MyApplication.getInstance().removeAct(this);
    }

    /**
     * An inner class, so it works directly on the activity's binding, aCache and lifecycle
     * methods.
     */
    public class GuideModel {
        //关闭
        public void closeActivity() {
            finish();
        }

        //中文
        public void cnClick() {
            // The value is stored before changeLanguage recreates the screen, because the new
            // instance's onResume reads LANGUAGE to pick the highlighted button.
            aCache.put("LANGUAGE", "cn");
            changeLanguage(0);
            // These calls update the current views straight away, before the recreated screen
            // replaces them.
            setBtnState(binding.vCn, true);
            setBtnState(binding.vEn, false);
        }

        //英文
        public void enClick() {
            // Stores en, one of the two values onResume treats as English.
            aCache.put("LANGUAGE", "en");
            changeLanguage(1);
            setBtnState(binding.vCn, false);
            setBtnState(binding.vEn, true);
        }

        //注册
        public void toRegisterAct() {
            // The register link opens PasswordActivity.
            startActivity(new Intent(GuideActivity.this, PasswordActivity.class));
        }

        //登录
        public void toLoginAct() {
            startActivity(new Intent(GuideActivity.this, LoginActivity.class));
        }

        /**
         * The selected button is blue with white text, and the other is the reverse.
         */
        private void setBtnState(TextView view, boolean isCheck) {
            view.setBackgroundColor(getColor(isCheck ? R.color.colorBlue : R.color.white));
            view.setTextColor(getColor(isCheck ? R.color.white : R.color.colorBlue));
        }

        //语言切换
        public void changeLanguage(int index) {
            // enClick passes 1 and cnClick passes 0; any other value falls through to 0.
            switch (index) {
                case 1:
                    LanguageUtils.changeAppLanguage(activity, 1);
                    break;
                case 0:
                default:
                    LanguageUtils.changeAppLanguage(activity, 0);
                    break;
            }

            // Recreates the screen to inflate the layout under the new locale. This rebuilds the
            // binding and model, and may show the privacy dialog again.
            recreate();
        }

        private void restart() {
            Intent intent = new Intent(GuideActivity.this, GuideActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);//清除当前task中位于其之上的所有activity
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);//在新的task中启动
            startActivity(intent);
            overridePendingTransition(0, 0);
        }
    }

    /**
     * Builds the first-use dialog around a TextView with one tappable stretch.
     */
    private void showPrivatePolicyDialog() {
        final AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(mContext);
        dialogBuilder.setTitle(getResources().getString(R.string.str_private_policy));

        final TextView privatePolicyDetail = new TextView(mContext);
        SpannableString ss = new SpannableString("请您务必仔细阅读、充分理解“隐私政策与服务协议”各条款，包括但不限于：为了向您提供音视频通讯、内容分享等服务，我们需要申请通讯录、设备信息、手机存储、摄像头、麦克风、日历、已知账户、电话、短信和悬浮窗等权限。您可以在“设置”中查看、变更、删除个人信息并管理授权。\n" +
                "您可阅读《隐私政策与服务协议》了解隐私政策及权限等相关信息。如您同意，请点击“同意”开始接受我们的服务。");
        // Characters 136 to 147 of the text open the privacy URL. The colour span below covers the
        // same range, so both must change with the text, and setSpan throws if the range runs past
        // the text's end.
        ss.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                showUserProtocol(2);
            }
        }, 136, 147, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        ss.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.blue)), 136, 147, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        privatePolicyDetail.setText(ss);

        // Without LinkMovementMethod the TextView does not pass taps to the ClickableSpan.
        privatePolicyDetail.setMovementMethod(LinkMovementMethod.getInstance());
        privatePolicyDetail.setPadding(Utils.dp2Px(20), Utils.dp2Px(20), Utils.dp2Px(20),
                Utils.dp2Px(20));
        privatePolicyDetail.setTextSize(16.0f);
        privatePolicyDetail.setTextColor(getResources().getColor(R.color.colorTextBlack));

        dialogBuilder.setView(privatePolicyDetail);
        dialogBuilder.setPositiveButton(mContext.getResources().getString(R.string.str_agree),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // Storing false keeps the dialog from showing on later launches.
                        SpUtil.setBoolean("PREF_FIRST_USE_VALUE", "PREF_FIRST_USE", false);
                        dialog.dismiss();

                    }
                });
        dialogBuilder.setNegativeButton(mContext.getResources().getString(R.string.str_disagree),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // The flag stays true, so the dialog shows again on the next launch, and
                        // System.exit(0) ends the whole process.
                        SpUtil.setBoolean("PREF_FIRST_USE_VALUE", "PREF_FIRST_USE", true);
                        dialog.dismiss();
                        System.exit(0);
                    }
                });
        final AlertDialog dialog = dialogBuilder.create();
        dialog.show();
    }

    /**
     * type 1 selects the service URL and type 2 the privacy URL; this screen only passes 2.
     */
    private void showUserProtocol(int type) {
        String url = "";
        switch (type) {
            case 1:
                url = getResources().getString(R.string.url_service);
                break;
            case 2:
                url = getResources().getString(R.string.url_private);
                break;
        }

        // WebBrowserActivity reads the page address from the KEY_URL extra.
        Intent intent = new Intent(this, WebBrowserActivity.class);
        intent.putExtra(WebBrowserActivity.KEY_URL, url);
        startActivity(intent);
    }
}
