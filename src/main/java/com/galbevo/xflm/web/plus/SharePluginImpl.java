/*
 * Handles the page's "share" action. It parses a JSON description and shares through ShareHelper
 * either an image decoded from a base64 data URI (shareType "0") or a link. A link share carries
 * title, content, href and, optionally, the first thumbnail file. base64toByte strips the data-URI
 * prefix before decoding, and JSON that does not parse is only logged.
 */
package com.galbevo.xflm.web.plus;

import android.util.Base64;

import com.umeng.socialize.media.UMImage;

import app.util.misc.ShareHelper;

import io.dcloud.common.DHInterface.AbsMgr;
import io.dcloud.common.DHInterface.IFeature;
import io.dcloud.common.DHInterface.IWebview;

import java.io.File;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SharePluginImpl implements IFeature{

    @Override
    public void init(AbsMgr absMgr, String s) {

    }

    @Override
    public void dispose(String s) {

    }

    @Override
    public String execute(IWebview pWebview, String action, String[] aParam) {

        if (action.equals("share")) {
            String shareJson = aParam[0];
            ShareHelper shareHelper = new ShareHelper(pWebview.getActivity());
            try {
                JSONObject object = new JSONObject(shareJson);
                // optString returns "" for a missing key, so a share without shareType goes to the
                // link branch.
                if (object.optString("shareType").equals("0")) {
                    // 图片分享
                    shareHelper.shareImage(base64toByte(object.optString("shareImageUrl")));
                } else {
                    // 链接分享 link
                    JSONObject paramsObject = object.optJSONObject("params");
                    // A missing params object is replaced by an empty one, so title, content and
                    // href each read as "".
                    if (paramsObject == null) {
                        paramsObject = new JSONObject();
                    }
                    String title = paramsObject.optString("title");
                    String content = paramsObject.optString("content");
                    String href = paramsObject.optString("href");
                    JSONArray thumbsArray = paramsObject.optJSONArray("thumbs");
                    if (thumbsArray != null && thumbsArray.length() > 0) {
                        // 有图
                        String imagePath = (String) thumbsArray.get(0);
                        File imageFile = new File(imagePath.replace("file://",""));
                        shareHelper.shareLink(title,content,href,new UMImage(pWebview.getActivity(), imageFile));
                    } else {
                        // 无图
                        shareHelper.shareLink(title,content,href);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        return null;
    }

    public static byte[] base64toByte(String datas) {
        byte[] buffer = null;
        try {
            // Recognises jpeg and png data-URI prefixes. Any other string has a jpg prefix removed
            // if present, and the rest is decoded as it is.
            int index = datas.indexOf("data:image/jpeg;base64,");
            if (index != -1) {
                datas = datas.replaceAll("data:image/jpeg;base64,", "");
                buffer = Base64.decode(datas, Base64.DEFAULT);
            } else if ((index = datas.indexOf("data:image/png;base64,")) != -1) {
                datas = datas.replaceAll("data:image/png;base64,", "");
                buffer = Base64.decode(datas, Base64.DEFAULT);
            } else {
                datas = datas.replaceAll("data:image/jpg;base64,", "");
                buffer = Base64.decode(datas, Base64.DEFAULT);
            }

            for (int i = 0; i < buffer.length; ++i) {
                if (buffer[i] < 0) {
                    buffer[i] += 256;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Returns null when datas is null or decoding throws, because the exception is caught and
        // only logged.
        return buffer;
    }
}
