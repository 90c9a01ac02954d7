/*
 * Shows each bank card as an icon and a background image chosen by the item string, which forms
 * part of an image path handed to BitmapLoader. When no bitmap loads for that key, a fixed "_x"
 * image is used instead, for both the icon and the background.
 */
package com.galbevo.xflm.adapter;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.galbevo.commonbase.adapter.HcBaseQuickAdapter;
import com.galbevo.xflm.R;

import app.util.misc.BitmapLoader;

/**
 * @Description 银行卡列表
 */

public final class BankCardAdapter extends HcBaseQuickAdapter<String, BaseViewHolder> {

    public BankCardAdapter() {
        super(R.layout.item_bandcard_layout);
    }

    @Override
    public void convert(BaseViewHolder holder, String item) {
        ImageView cardIconIv = holder.getView(R.id.iv_card_icon);
        ImageView cardBgIv = holder.getView(R.id.iv_card_bg);

        // The item is put straight into the path, so "abc" becomes
        // "bank_bg/bankcard_icon_abc.png"; a null item becomes "bankcard_icon_null.png" through
        // string concatenation.
        String iconPath = "bank_bg/bankcard_icon_" + item + ".png";
        Bitmap icon = BitmapLoader.loadBitmap(getContext(), iconPath);
        // A null result means no image exists for this key, so the generic x icon is loaded
        // instead.
        if (icon == null) {
            icon = BitmapLoader.loadBitmap(getContext(), "bank_bg/bankcard_icon_x.png");
        }
        cardIconIv.setImageBitmap(icon);

        String bgPath = "bank_bg/bankcard_bg_" + item + ".png";
        Bitmap bg = BitmapLoader.loadBitmap(getContext(), bgPath);
        // The background falls back the same way as the icon, independently, so a key can have its
        // own icon but the generic background.
        if (bg == null) {
            bg = BitmapLoader.loadBitmap(getContext(), "bank_bg/bankcard_bg_x.png");
        }
        cardBgIv.setImageBitmap(bg);
    }
}
