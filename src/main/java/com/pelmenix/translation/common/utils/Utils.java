/*
 * Static helpers used across the app for toasts, dp and px conversion, soft keyboard control, text
 * checks and highlighting, bitmap encoding, JSON field checks and number formatting. StringIsEmpty
 * is the shared blank test behind showTipsByBg, checkStringIsEmpty and isJsonHasField, and
 * searchAllIndex supplies the match positions for getHighlightedWords. showTips, dp2Px and px2Dp
 * reach resources through MyApplication.getInstance(), so the application must already exist. The
 * only static state is lastClickTime, which every caller of isFastDoubleClick shares.
 */
package com.pelmenix.translation.common.utils;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.pelmenix.translation.MyApplication;
import com.pelmenix.translation.R;

import java.io.ByteArrayOutputStream;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public class Utils {
    /**
     * Time in ms of the last click that isFastDoubleClick let through. It starts at 0, so the
     * first check returns false.
     */
    private static long lastClickTime;//快速点击时间

    public static void showTransparentStatusBar(Activity activity) {
        // The translucent status and navigation flags exist from KitKat on. On older versions the
        // window is left unchanged.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            Window window = activity.getWindow();
            window.setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS, WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION, WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        }
    }

    /*
     * 提示
     * */
    public static void showTips(final String text) {
        // Each call posts the Toast to the main thread, so it can be shown from any thread.
        MyApplication context = MyApplication.getInstance();
        try {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    Toast toast = Toast.makeText(context, "", Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.setText(text);
                    toast.show();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Posted to the main thread as in showTips, but with a custom rounded, semi-transparent
     * layout. Empty text shows nothing.
     */
    public static void showTipsByBg(final Context context, final String text) {
        if (StringIsEmpty(text)) {
            return;
        }
        try {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    View toastRootView = LayoutInflater.from(context).inflate(R.layout.remind_toast, null);
                    toastRootView.setBackground(DrawableUtils.getShapeDrawable(context.getColor(R.color.colorBlack), context.getColor(R.color.transparent), 0, 0, 0, Utils.dp2Px(4)));
                    // Alpha 150 of 255 acts on the drawable just installed, so it must follow
                    // setBackground. The text keeps full opacity.
                    toastRootView.getBackground().setAlpha(150);
                    final TextView textTv = toastRootView.findViewById(R.id.toast_content_text);
                    textTv.setText(text);
                    Toast toast = new Toast(context);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.setDuration(Toast.LENGTH_SHORT);
                    toast.setView(toastRootView);
                    toast.show();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 根据手机的分辨率从dp的单位转成为px
     */
    public static int dp2Px(float dpValue) {
        float scale = MyApplication.getInstance().getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds to nearest for positive values: 5dp at density
        // 2.75 is 13.75 + 0.5 = 14.25, which gives 14px.
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * 根据手机的分辨率从px的单位转成dp
     */
    public static int px2Dp(float pxValue) {
        float scale = MyApplication.getInstance().getResources().getDisplayMetrics().density;
        // Same rounding: 100px at density 2.75 is 36.36 + 0.5, which gives 36dp.
        return (int) (pxValue / scale + 0.5f);
    }

    /**
     * 检验是否为手机号
     */
    public static boolean isMobileNO(String mobileNumber) {
        // The whole string must be 11 digits: a three-digit prefix from the listed ranges, then
        // exactly eight digits. 13812345678 matches through 13[0-9], while 14412345678 fails
        // because 14 must be followed by 5-9.
        String telRegex = "^((13[0-9])|(14[5-9])|(15[0-35-9])|(17[0-8])|(18[0-9])|166|(19[8-9]))\\d{8}$";
        return Pattern.compile(telRegex).matcher(mobileNumber).matches();
    }

    /*
     * 判断是否为空
     * value为空（null）或者为空字符串返回为true
     * */
    public static boolean StringIsEmpty(String value) {
        // True for null, for whitespace-only text and for the literal text "null" after trimming,
        // so " null " counts as empty. Every other string is non-empty.
        return (value == null || value.trim().isEmpty() || value.trim().equals(null) || ("null").equals(value.trim()));
    }

    /*
     * 获取字符串中某个字符串单词的所有位置
     * */
    public static ArrayList<Integer> searchAllIndex(String w, String k) {
        ArrayList<Integer> indexes = new ArrayList<Integer>();
        // An empty k would match at every position without end, so it has none.
        int n = k.isEmpty() ? -1 : w.indexOf(k);
        while (n != -1) {
            indexes.add(n);
            // Searching from n + 1 reports overlapping matches, e.g. "aa" in "aaa" gives 0 and 1.
            n = w.indexOf(k, n + 1);
        }
        return indexes;
    }

    /*
     * 设置指定文字的颜色
     * sp 文本
     * keyColor 颜色
     * start
     * end
     * */
    public static SpannableString setKeyTextColor(SpannableString sp, int keyColor, int start, int end) {
        // Colors the range [start, end) and changes sp in place; the return is the same object.
        // SPAN_EXCLUSIVE_EXCLUSIVE keeps text inserted later at either edge from taking the color.
        sp.setSpan(new ForegroundColorSpan(keyColor), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return sp;
    }

    /*
     *匹配所有关键字，变色
     * wordTw 要匹配的文本
     * word 关键字
     *keyColor 颜色
     * */
    public static SpannableString getHighlightedWords(String wordTw, String word, int keyColor) {
        // Each match from searchAllIndex colors word.length() characters from its start, so
        // overlapping matches give overlapping spans. An empty word gives no matches, and the text
        // comes back uncolored.
        ArrayList<Integer> indexs = Utils.searchAllIndex(wordTw, word);
        SpannableString sp = new SpannableString(wordTw);
        for (int i = 0; i < indexs.size(); i++) {
            setKeyTextColor(sp, keyColor,
                    indexs.get(i),
                    indexs.get(i) + word.length());

        }
        return sp;
    }

    /*
     * 唤起软键盘
     * */
    public static void toggleShowKeyBoard(Context context) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // toggleSoftInput hides the keyboard if it is shown and shows it if it is hidden, so the
        // result depends on the current keyboard state.
        imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
    }

    /*
     * 显示软键盘
     * */
    public static void showKeyBoard(Context context, View view) {
        InputMethodManager inputManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        inputManager.showSoftInput(view, InputMethodManager.SHOW_FORCED);
    }

    /*
     * 使输入框获取焦点
     * */
    public static void editTextGetFocus(EditText editText) {
        editText.setFocusable(true);
        editText.setFocusableInTouchMode(true);
        editText.requestFocus();
    }

    /*
     * 隐藏软键盘
     * */
    public static void hideKeyBoard(Context context, View view) {
        InputMethodManager imm;
        imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /*
     * 弹出软键盘 需要延迟
     * */
    public static void showSoft(final EditText editText) {
        // new Handler() binds to the calling thread's looper, so this must run on a thread that
        // has one, normally the main thread. Even a 0 ms delay defers the request until the
        // current message has finished.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                InputMethodManager imm = (InputMethodManager) editText.getContext()
                        .getSystemService(
                                Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(editText, 0);
            }

        }, 0);
    }


    /*
     * 判断是否快速点击
     * timeInterval 间隔时间（秒）
     * */
    public static boolean isFastDoubleClick(int timeInterval) {
        long time = System.currentTimeMillis();
        // A click within timeInterval seconds of the last accepted one returns true and leaves
        // lastClickTime unchanged, so the window counts from the accepted click. With 1 second,
        // clicks at 0, 500 and 1200 ms give false, true, false.
        if (time - lastClickTime < timeInterval * 1000) {
            return true;
        }
        lastClickTime = time;
        return false;
    }

    /*
     * 获取指定范围的随机数
     * min 小边界
     * max 大边界
     * */
    public static int getRandomNum(int min, int max) {
        int Min = min;
        int Max = max - min + 1;
        // Math.random() is in [0, 1), so for min 3 and max 5 the product lies in [0, 3) and the
        // sum in [3, 6). The cast then gives 3, 4 or 5, both bounds included.
        int Num = (int) (Min + Math.random() * Max);
        return Num;
    }

    /*
     * 将bitmap转为位图
     * */
    public static byte[] bmpToByteArray(final Bitmap bitmap, final boolean needRecycle) {
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        // PNG is lossless, so the quality of 100 is ignored. The bitmap is recycled only after
        // compress has written its bytes.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, output);
        if (needRecycle) {
            bitmap.recycle();
        }

        byte[] result = output.toByteArray();
        try {
            output.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /*
     * 将bitmap裁成正方形，按指定质量压缩为JPEG并转位图
     * */
    public static byte[] bmpToByteArray(Bitmap imageOri, final boolean needRecycle, int quality) {
        Bitmap bitmap;
        // Both sides take the shorter edge, so the output is square: a 1080x1920 image gives
        // 1080x1080.
        int width = imageOri.getHeight() > imageOri.getWidth() ? imageOri.getWidth() : imageOri.getHeight();
        int height = imageOri.getHeight() > imageOri.getWidth() ? imageOri.getWidth() : imageOri.getHeight();

        bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);
        Canvas canvas = new Canvas(bitmap);
        // The source and destination rects both start at 0,0, so the square is the top-left part
        // of the image, not its center, copied without scaling.
        canvas.drawBitmap(imageOri, new Rect(0, 0, width, height),
                new Rect(0, 0, width, height), null);
        if (needRecycle) {
            // The original is recycled only after it has been drawn into the copy. The copy itself
            // is always recycled once it is compressed.
            imageOri.recycle();
        }
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, output);
        bitmap.recycle();

        byte[] result = output.toByteArray();
        try {
            output.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /*
     * 常规参数判空及提示
     * */
    public static boolean checkStringIsEmpty(EditText e, String tip) {
        // Returns true after showing tip when the field is blank, so callers can stop on true.
        // False means the field holds text and nothing is shown.
        if (StringIsEmpty(e.getText().toString())) {
            showTips(tip);
            return true;
        }
        return false;
    }


    /*
     * 判断 json串中是否有指定的字段
     * */
    public static boolean isJsonHasField(JSONObject jsonObject, String field) {
        try {
            // Only a present key whose value prints as non-blank text counts. JSONObject.NULL
            // prints as "null" and so returns false, as does an empty string. A JSONException from
            // get is reported as false.
            if (jsonObject.has(field) && !Utils.StringIsEmpty(jsonObject.get(field).toString()) && !("null").equals(jsonObject.get(field).toString())) {
                return true;
            } else {
                return false;
            }
        } catch (JSONException e) {
            return false;
        }
    }

    /*
     * 去掉小数末尾多余的0及小数点
     * */
    public static String formatDecimal(String value) {
        // Only values with a dot after the first character are trimmed; without this check "100"
        // would lose its zeros and become "1". "12.500" becomes "12.5", and "12.00" becomes "12."
        // and then "12".
        if (null != value && value.indexOf(".") > 0) {
            //正则表达
            value = value.replaceAll("0+?$", "");
            value = value.replaceAll("[.]$", "");
        }
        return value;
    }

    /*
     * 保留两位小数
     * */
    public static double formatNumber(double value) {
        // valueOf takes the double's shortest decimal form, so 1.005 rounds half up to 1.01.
        BigDecimal bd = BigDecimal.valueOf(value);
        bd = bd.setScale(2, BigDecimal.ROUND_HALF_UP);
        return bd.doubleValue();
    }

    /*
     * 获取当前app版本号 一段文字
     * debug时版本号后加debug
     * */
    public static String getVersion(Context mContext) {
        String localVersion = null;
        try {
            PackageInfo packageInfo = mContext.getPackageManager().getPackageInfo(mContext.getPackageName(), 0);
            localVersion = packageInfo.versionName;
            if (DebugUtils.isDebug()) {
                localVersion += "debug";
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return localVersion;
    }
}
