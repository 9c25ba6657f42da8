/*
 * Static helpers for display formatting, simple input checks with toast prompts, option lists read
 * from an assets properties file, and barcode images. For barcodes, creatBarcode renders the code
 * with encodeAsBitmap. When text is wanted, it renders the text with creatCodeBitmap and stacks
 * the two images with mixtureBitmap. The formatting methods return an empty string for null, empty
 * or unparseable input rather than throwing.
 */
package com.selveno.fastdoor.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PointF;
import android.text.InputType;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selveno.common.utils.RegexUtils;
import com.selveno.common.utils.Tips;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.text.DecimalFormat;
import java.util.Arrays;
import java.util.List;
import java.util.Properties;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class BusinessUtil {

    /**
     * 银行卡号4位一隔开
     */
    public static String intervalCardNo(String cardNo) {
        if (cardNo == null || "".equals(cardNo))
            return "";
        int length = cardNo.trim().length();
        if (length < 4)
            return cardNo;
        StringBuffer sb = new StringBuffer();
        // The remainder chooses the layout. With 16 digits (c 0) the result is "1234 5678 9012
        // 3456". With 17 digits (c 1) it is a 5-digit head, then groups of four: "12345 6789 0123
        // 4567". With 19 digits (c 3) it is groups of four, then the last 3: "1234 5678 9012 3456
        // 789". The trailing space left by the last group is removed by the final trim.
        int c = length % 4;

        if (c == 0) {
            getRemainCardNo(sb, length, cardNo);
        } else if (c == 1 || c == 2) {
            // 余下1或2位时并入开头一组
            int headLength = c + 4;
            sb.append(cardNo.substring(0, headLength)).append(" ");
            sb = getRemainCardNo(sb, length - headLength, cardNo.substring(headLength));
        } else {
            // 余下3位时单独放在末尾
            int tailStart = length - 3;
            sb = getRemainCardNo(sb, length - c, cardNo.substring(0, tailStart));
            sb.append(cardNo.substring(tailStart));
        }

        return sb.toString().trim();
    }

    /**
     * Appends remainLenth / 4 whole groups of four from subCardNo, each followed by a space, and
     * ignores any leftover characters. The caller must pass a length that subCardNo actually
     * covers.
     */
    private static StringBuffer getRemainCardNo(StringBuffer sb, int remainLenth,
                                                String subCardNo) {
        if (remainLenth / 4 > 0) {
            for (int i = 0; i < remainLenth / 4; i++) {
                sb.append(subCardNo.substring(i * 4, i * 4 + 4));
                sb.append(" ");
            }
        }
        return sb;
    }

    /**
     * Checks only that the code is non-empty; its length and characters are not checked.
     */
    public static boolean isValidSmsCode(String smsCode) {
        if (TextUtils.isEmpty(smsCode)) {
            return false;
        }
        return true;
    }

    public static String moneyFormat(double number) {
        // The double goes through its string form and is parsed again. Exponent forms such as
        // "1.0E7" still parse, so the result matches formatting the number directly.
        return moneyFormat("" + number, 2);
    }

    public static String moneyFormat(String strNumber) {
        return moneyFormat(strNumber, 2);
    }

    /**
     * 金额格式化
     *
     * @param precision 精度 保留小数点后几位
     */
    public static String moneyFormat(String strNumber, int precision) {
        if (strNumber == null || strNumber.length() < 1) {
            return "";
        } else {
            try {
                double number = Double.parseDouble(strNumber);
                DecimalFormat decimalFormat = null;

                // Precision 0 uses "##", which rounds to a whole number, so "1234.56" gives
                // "1235". Precision 2 builds "0.00", giving "1234.50" for "1234.5", with no
                // thousands separators.
                if (precision == 0) {
                    decimalFormat = new DecimalFormat("##");
                } else {
                    StringBuffer sb = new StringBuffer();
                    sb.append("0.");
                    for (int i = 0; i < precision; i++) {
                        sb.append("0");
                    }
                    decimalFormat = new DecimalFormat(sb.toString());
                }
                return decimalFormat.format(number);
            } catch (Exception e) {
                e.printStackTrace();
                return "";
            }
        }
    }

    /**
     * 利率格式化
     */
    public static String interestFormat(double number) {
        return interestFormat("" + number, 2);
    }

    public static String interestFormat(String strNumber) {
        return interestFormat(strNumber, 2);
    }

    /**
     * 利率格式化
     */
    public static String interestFormat(String strNumber, int precision) {
        if (strNumber == null || strNumber.length() < 1) {
            return "";
        } else {
            try {
                double number = Double.parseDouble(strNumber);
                DecimalFormat decimalFormat = null;

                if (precision == 0) {
                    decimalFormat = new DecimalFormat("##");
                } else {
                    StringBuffer sb = new StringBuffer();
                    sb.append("0.");
                    for (int i = 0; i < precision; i++) {
                        sb.append("0");
                    }
                    // A trailing % in a DecimalFormat pattern multiplies the value by 100, so
                    // "0.0525" with precision 2 gives "5.25%". The precision-0 pattern "##" has no
                    // %, so that value is rounded without scaling.
                    sb.append("%");
                    decimalFormat = new DecimalFormat(sb.toString());
                }
                return decimalFormat.format(number);
            } catch (Exception e) {
                e.printStackTrace();
                return "";
            }
        }
    }

    public static String[] splitString(String data, String str) {
        // String.split treats str as a regular expression, so characters such as "." or "|" must
        // be escaped by the caller.
        return data.split(str);
    }

    /**
     * Asset file that holds the comma-separated option lists used by getProfession, getEducation
     * and the other list getters.
     */
    private static final String APPLYSTEPTHREECONFIG = "ApplyStepThreeConfig.properties";

    /**
     * 职业
     */
    public static String[] getProfession(Context context) {
        return getPropertise(context, "profession");
    }

    /**
     * 学历
     */
    public static String[] getEducation(Context context) {
        return getPropertise(context, "education");
    }

    /**
     * 婚姻状况
     */
    public static String[] getMaritalStatus(Context context) {
        return getPropertise(context, "maritalStatus");
    }

    /**
     * 户口
     */
    public static String[] getHouseHold(Context context) {
        return getPropertise(context, "houseHold");
    }

    /**
     * 紧急联系人关系
     */
    public static String[] getEmergencyContact(Context context) {
        return getPropertise(context, "emergencyContact");
    }

    /**
     * 设置edittext为数字优先输入
     */
    public static void setInputTypeNumberFirst(EditText et) {
        if (et == null) {
            return;
        }
        // setRawInputType changes only the requested keyboard type and leaves the key listener as
        // is. The field opens a numeric keyboard, but other characters can still be entered.
        et.setRawInputType(InputType.TYPE_CLASS_NUMBER);
    }

    /**
     * 判断手机号码是否合法
     */
    public static boolean isValidePhone(String phone) {
        // Each failure shows a short toast before returning false, so callers only need to stop on
        // false.
        if (phone == null || "".equals(phone)) {
            Tips.tipShort("请输入手机号");
            return false;
        }
        boolean isMobile = RegexUtils.isMobileSimple(phone);
        if (!isMobile) {
            Tips.tipShort("您输入的手机号格式不正确");
            return false;
        }
        return true;
    }

    public static boolean isValidePhone(String phone, String name) {
        if (phone == null || "".equals(phone)) {
            Tips.tipShort("请填写" + name + "电话");
            return false;
        }
        // Unlike the other checks, this accepts any string of at least 7 characters without a
        // mobile-format regex, so a 7-digit landline number passes.
        if (phone.length() < 7) {
            Tips.tipShort("电话号码不合法：" + phone);
            return false;
        }
        return true;
    }

    /**
     * 判断手机号码是否合法
     * @param mobile 手机号码
     * @param name 联系人关系（用于提示语）
     * @return true->合法，false->不合法
     */
    public static boolean isValideMobile(String mobile, String name) {
        if (mobile == null || "".equals(mobile)) {
            // name is inserted into the prompt, so a name of "紧急联系人" produces "请填写紧急联系人电话".
            Tips.tipShort("请填写" + name + "电话");
            return false;
        }
        boolean isMobile = RegexUtils.isMobileSimple(mobile);
        if(!isMobile) {
            Tips.tipShort("电话号码不合法：" + mobile);
            return false;
        }
        return true;
    }

    /**
     * 读取配置信息
     */
    public static String[] getPropertise(Context context, String key) {
        // Opens the asset on each call, reads the property for key, and splits its value on commas
        // into the option array. On IOException it returns null, so callers must handle a null
        // array.
        Properties properties = new Properties();
        try {
            InputStream inputStream = context.getAssets().open(APPLYSTEPTHREECONFIG);
            InputStreamReader in = new InputStreamReader(inputStream);
            BufferedReader bf = new BufferedReader(in);
            properties.load(bf);
            properties.load(inputStream);
            String value = properties.getProperty(key);
            String[] values = value.split(",");
            inputStream.close();
            bf.close();
            return values;
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 将标签转换为列表，逗号分隔
     */
    public static List<String> getTagList(String tags) {
        // An empty or null input returns null rather than an empty list. The list from
        // Arrays.asList is fixed-size, so add and remove throw.
        if (TextUtils.isEmpty(tags)) return null;

        try {
            return Arrays.asList(tags.split(","));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public static Bitmap creatBarcode(Context context, String url, int width, int height, boolean showUrl) {
        // 条形码
        Bitmap barcode = encodeAsBitmap(url, BarcodeFormat.CODE_128, width, height);
        // 在条形码下方加上内容文字
        if (showUrl) {
            // The text image is 40 pixels wider than requested and is placed at y = height,
            // directly under the barcode.
            Bitmap textBitmap = creatCodeBitmap(url, width + 40, height, context);
            return mixtureBitmap(barcode, textBitmap, new PointF(0, height));
        }
        return barcode;
    }

    protected static Bitmap encodeAsBitmap(String contents,
                                           BarcodeFormat format, int img_width, int img_height) {
        MultiFormatWriter writer = new MultiFormatWriter();
        BitMatrix result = null;
        try {
            result = writer.encode(contents, format, img_width, img_height,
                    null);
        } catch (WriterException e) {
            e.printStackTrace();
        }
        int width = result.getWidth();
        int height = result.getHeight();
        // Pixels are filled row by row at offset y * width. Each set module becomes opaque black
        // and every other cell opaque white. The bitmap takes its size from the matrix, which the
        // encoder may make larger than requested.
        int[] pixels = new int[width * height];
        for (int y = 0; y < height; y++) {
            int offset = y * width;
            for (int x = 0; x < width; x++) {
                pixels[offset + x] = result.get(x, y) ? 0xff000000 : 0xffffffff;
            }
        }

        Bitmap bitmap = Bitmap.createBitmap(width, height,
                Bitmap.Config.ARGB_8888);
        bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
        return bitmap;
    }

    protected static Bitmap creatCodeBitmap(String contents, int width,
                                            int height, Context context) {
        TextView tv = new TextView(context);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        tv.setLayoutParams(layoutParams);
        tv.setText(contents);
        tv.setHeight(height);
        tv.setGravity(Gravity.CENTER_HORIZONTAL);
        tv.setWidth(width);
        // The TextView is never attached to a window, so it is measured and laid out by hand
        // before buildDrawingCache. Without layout its size is zero and the cache would be empty.
        // setWidth and setHeight fix its measured size even under UNSPECIFIED specs.
        tv.setDrawingCacheEnabled(true);
        tv.setTextColor(Color.BLACK);
        tv.measure(View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED), View.MeasureSpec
                .makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));

        tv.layout(0, 0, tv.getMeasuredWidth(), tv.getMeasuredHeight());

        tv.buildDrawingCache();
        return tv.getDrawingCache();
    }

    protected static Bitmap mixtureBitmap(Bitmap first, Bitmap second,
                                          PointF fromPoint) {
        // Returns null if either image or the point is missing.
        if (first == null || second == null || fromPoint == null) {
            return null;
        }
        int marginW = 20;
        // The canvas is wide enough for the barcode shifted right by marginW or for the text
        // image, whichever is wider, and as tall as both images stacked. With a 300-wide barcode
        // and a 340-wide text image, the width is max(320, 340) = 340.
        Bitmap newBitmap = Bitmap.createBitmap(
                Math.max(first.getWidth() + marginW, second.getWidth()),
                first.getHeight() + second.getHeight(), Bitmap.Config.ARGB_4444);
        Canvas cv = new Canvas(newBitmap);
        cv.drawBitmap(first, marginW, 0, null);
        cv.drawBitmap(second, fromPoint.x, fromPoint.y, null);
        cv.save();
        cv.restore();

        return newBitmap;
    }

    // 将换行符和回车符替换为空格
    public static String replaceBlank(String str) {
        // Null input yields an empty string. Each \r and \n becomes its own space, so "a\r\nb"
        // becomes "a  b" with two spaces.
        String dest = "";
        if (str != null) {
            Pattern p = Pattern.compile("\n");
            Matcher m = p.matcher(str);
            dest = m.replaceAll(" ");
            p = Pattern.compile("\r");
            m = p.matcher(dest);
            dest = m.replaceAll(" ");
        }

        return dest;
    }
}
