/*
 * Static helpers for the app's screens: opening the dialer, a light phone-number check and
 * masking, turning amounts held in cents (fen) into yuan strings in several formats, and trimming
 * a city suffix. It also opens the online customer-service web page, built from stored login data.
 */
package app.util.misc;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.galbevo.commonbase.base.BaseApplication;
import com.galbevo.commonbase.entity.BuddydetailBean;

import java.text.DecimalFormat;

import app.config.H5Urls;
import com.alibaba.android.arouter.launcher.ARouter;

public class CommonUtils {

    /**
     * ACTION_DIAL only fills the number into the dialer; the user still places the call.
     */
    public static void dialPhone(String phoneNum,  Activity context) {
        Intent intent = new Intent(Intent.ACTION_DIAL);
        Uri data = Uri.parse("tel:" + phoneNum);
        intent.setData(data);
        context.startActivity(intent);
    }

    /**
     * 校验手机号
     */
    public static boolean isValidPhone(String mobile) {
        // Only the length and the leading '1' are checked, not that every character is a digit, so
        // "1" followed by ten letters passes.
        if (TextUtils.isEmpty(mobile)) {
            return false;
        }
        if (mobile.length() != 11) {
            return false;
        }
        if (mobile.length() != 11 || !mobile.startsWith("1")) {
            return false;
        }
        return true;
    }

    /**
     * 分转元
     * @param fen 分
     * @return 元
     */
    public static String centsToYuanInteger(long fen){
        // Integer division truncates toward zero: 199 gives "1" and -150 gives "-1".
        return String.valueOf((int)(fen/100));
    }

    public static String formatCentsYuan(int cents){
        // String.format uses the default locale, so the decimal separator follows device settings.
        // For example, 12345 gives "¥123.45".
        return String.format("¥%.2f", cents / 100.0);
    }

    public static String formatCentsYuanLong(long cents){
        return String.format("¥%.2f", cents / 100.0);
    }

    public static String formatCentsWithUnit(long cents) {
        // Groups thousands, and the 元 in the pattern is copied into every result: 123456 gives
        // "1,234.56元".
        DecimalFormat decimalFormat = new DecimalFormat("#,##0.00元");
        return decimalFormat.format(cents / 100.0);
    }

    public static String formatCentsGrouped(long cents) {
        DecimalFormat decimalFormat = new DecimalFormat("#,##0.00");
        return decimalFormat.format(cents / 100.0);
    }

    public static String formatCentsPlain(int cents) {
        return String.format("%.2f", cents / 100.0);
    }

    public static String formatCentsPlainLong(long cents) {
        return String.format("%.2f", cents / 100.0);
    }

    /**
     * 分转元
     */
    public static String formatCentsWithYuanUnit(long cents) {
        return String.format("%.2f元", cents / 100.0);
    }

    /**
     * 去掉城市名称中所有的"市"
     *
     * @param city
     *            带"市"的城市名称
     * @return 不带"市"的名称
     */
    public static String removeCityChar(String city) {
        // Removes every occurrence of 市, not only a trailing one.
        return city.replace("市", "");
    }

    public static String maskPhoneNumber(String phoneNumber) {
        // Masks the middle four digits of the first run of eleven digits: 13812345678 becomes
        // 138****5678. Input without eleven consecutive digits is returned unchanged.
        return phoneNumber.replaceAll("(\\d{3})\\d{4}(\\d{4})", "$1****$2");
    }

    /**
     * 打开在线客服页面
     */
    public static void openOnlineService() {

        String loginName = SpUtils.getString("LOGIN_NAME");
        String buddyNo = SpUtils.getString("BUDDY_NO");

        // A query string is started with '?', so the base URL must not already carry one. Each
        // value is percent-encoded with Uri.encode.
        StringBuilder url = new StringBuilder(H5Urls.servicePageUrl);
        url.append("?userPhone=" + Uri.encode(loginName));
        url.append("&merchantNo=" + Uri.encode(buddyNo));
        // 用户名
        BuddydetailBean buddyDetail = (BuddydetailBean) BaseApplication.getInstance().getServiceManager()
                .get("BUDDY_DETAIL_KEY");
        // The userName parameter is added only when the cached detail object exists.
        if (buddyDetail != null) {
            url.append("&userName=" + Uri.encode(buddyDetail.getBuddyName()));
        }
        ARouter.getInstance().build("/hclm/commonWeb")
                .withString("path",url.toString())
                .withString("title","在线客服")
                .withBoolean("isDirect",true)
                .navigation();
    }
}
