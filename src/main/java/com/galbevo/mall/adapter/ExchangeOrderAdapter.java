/*
 * Binds exchange orders into cards. The first order detail supplies the image, product name,
 * quantity and an amount passed through CommonUtils.centsToYuanInteger. The exchanger, order
 * number and creation date fill the rest of the card. The status text comes from sendStatusMsg,
 * and sendStatus picks its colour. Only status 0 reveals tvSend, which every bind first hides so a
 * recycled view doesn't keep it.
 */
package com.galbevo.mall.adapter;

import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.galbevo.commonbase.adapter.HcBaseQuickAdapter;
import com.galbevo.mall.R;
import com.galbevo.mall.entity.ExchangeOrderBean;
import com.galbevo.mall.entity.ExchangeOrderItemBean;

import app.util.misc.CommonUtils;
import app.util.misc.ImageLoader2;

public final class ExchangeOrderAdapter
  extends HcBaseQuickAdapter<ExchangeOrderBean, BaseViewHolder>
{
  public ExchangeOrderAdapter()
  {
    super(R.layout.mall_rv_exchange_order_item);
  }
  
  @Override
  public void convert(BaseViewHolder holder, ExchangeOrderBean item)
  {
    holder.setGone(R.id.tvSend, true);
    ImageView photoView = (ImageView)holder.getView(R.id.ivPhoto);
    ExchangeOrderItemBean bean;
    // Only the first detail entry is shown. With an empty list, the image and product texts are
    // cleared.
    if (item.getOrderDetailList().size() > 0) {
      bean = (ExchangeOrderItemBean)item.getOrderDetailList().get(0);
    } else {
      bean = null;
    }
    if (bean != null)
    {
      // The corner radius is the dp_4 dimension in pixels, truncated to an int.
      ImageLoader2.loadRounded(bean.getIconImg(), photoView, (int)getContext().getResources().getDimension(R.dimen.dp_4));
      // String.valueOf turns a null product name into the text null rather than failing.
      holder.setText(R.id.tvProductName, String.valueOf(bean.getProductName())).setText(R.id.tvProductNum, "数量：" + bean.getProductNum() + "台").setText(R.id.tvBeans, String.valueOf(CommonUtils.centsToYuanInteger(bean.getProductAmount())));
    }
    else
    {
      // Clearing is needed because a recycled view would otherwise keep the previous order's
      // image.
      photoView.setImageDrawable(null);
      holder.setText(R.id.tvProductName, "").setText(R.id.tvProductNum, "").setText(R.id.tvBeans, "");
    }
    holder.setText(R.id.tvName, "兑换人：" + item.getBuddyName() + " " + item.getBuddyNo()).setText(R.id.tvOrderId, "订单编号：" + item.getOrderNo()).setText(R.id.tvTime, "下单时间：" + item.getCreateDate());
    TextView stateView = (TextView)holder.getView(R.id.tvState);
    stateView.setText(String.valueOf(item.getSendStatusMsg()));
    // Status 0 is green and shows tvSend, 1 is orange and 2 is red. 3, 4 and any other value share
    // the light text colour.
    int i = item.getSendStatus();
    if (i != 0)
    {
      if (i != 1)
      {
        if (i != 2)
        {
          if (i != 3)
          {
            if (i != 4) {
              stateView.setTextColor(ContextCompat.getColor(getContext(), R.color.custom_light_txt_color));
            } else {
              stateView.setTextColor(ContextCompat.getColor(getContext(), R.color.custom_light_txt_color));
            }
          }
          else {
            stateView.setTextColor(ContextCompat.getColor(getContext(), R.color.custom_light_txt_color));
          }
        }
        else {
          stateView.setTextColor(ContextCompat.getColor(getContext(), R.color.common_FFDA3737));
        }
      }
      else {
        stateView.setTextColor(ContextCompat.getColor(getContext(), R.color.common_FFFF9432));
      }
    }
    else
    {
      stateView.setTextColor(ContextCompat.getColor(getContext(), R.color.common_FF2CBD76));
      holder.setGone(R.id.tvSend, false);
    }
  }
}
