/*
 * Lists card application records in one of three fixed modes chosen at construction. The mode
 * decides whether each row offers the fill-in button or shows the record block with a coloured
 * status. The constructor registers four child views for clicks, so the adapter's child-click
 * listener can tell which button in a row was tapped. Each row also shows applicant details and a
 * bank icon loaded by the united bank number.
 */
package com.galbevo.xflm.adapter;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.galbevo.xflm.R;
import com.galbevo.xflm.entity.CardRecordBean;

import app.util.misc.BitmapLoader;

public final class CardRecordAdapter extends BaseQuickAdapter<CardRecordBean, BaseViewHolder> {

    /**
     * The mode applies to every row alike: 0 shows the fill-in action, 1 shows success, and 2
     * shows closed. Other values leave those views as the layout or an earlier bind left them.
     */
    public int recordType;

    public CardRecordAdapter(int recordType) {
        super(R.layout.item_card_record_layout, null);
        this.recordType = recordType;
        // These ids must be registered before the views are created for the child-click callback
        // to fire on them.
        addChildClickViewIds(R.id.tv_query_progress, R.id.tv_copy_no, R.id.tv_fill_in, R.id.tv_card_poliy);
    }

    @Override
    public void convert(BaseViewHolder helper, CardRecordBean item) {
        helper.setText(R.id.tv_bank_name, item.getApplyBank());
        helper.setText(R.id.tv_name, item.getApplyerName());
        helper.setText(R.id.tv_order_no, item.getOrderNo());
        helper.setText(R.id.tv_time, item.getApplyTime());

        switch (this.recordType) {
            case 0:
                // In BaseViewHolder, setVisible(false) makes a view INVISIBLE, so hidden views
                // still keep their space in the layout.
                helper.setVisible(R.id.tv_fill_in, true);
                helper.setVisible(R.id.ll_record, false);
                break;
            case 1:
                helper.setVisible(R.id.tv_fill_in, false);
                helper.setVisible(R.id.ll_record, true);
                helper.setText(R.id.tv_status, "申请成功");
                // The success status is shown in green, and the closed status below in red.
                helper.setTextColor(R.id.tv_status, Color.parseColor("#00C369"));
                break;
            case 2:
                helper.setVisible(R.id.tv_fill_in, false);
                helper.setVisible(R.id.ll_record, true);
                helper.setText(R.id.tv_status, "已关闭");
                helper.setTextColor(R.id.tv_status, Color.parseColor("#FF574D"));
                break;
            default:
                break;
        }
        addChildClickViewIds(R.id.tv_fill_in);

        addChildClickViewIds(R.id.tv_card_poliy);
        String bank = "bank/bankcard_" + item.getUnitedBankNo() + ".png";
        Bitmap bitmap = BitmapLoader.loadBitmap(getContext(), bank);
        // The icon is only replaced when a bitmap loads; otherwise the view keeps its current
        // image.
        if (bitmap != null) {
            helper.setImageBitmap(R.id.iv_bank_icon, bitmap);
        }
    }
}
