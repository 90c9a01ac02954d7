/*
 * Binds an order card. Each bind first hides the pay, confirm and cancel buttons through
 * resetActionButtons, then the order status picks a label, a colour and at most one button to
 * show. The item count sums productNum over the order details, and the amount is formatted from
 * cents. A fresh ProductListAdapter fills the nested RecyclerView, and TouchHolderListener hands
 * touches on that list to the card's itemView.
 */
package com.galbevo.mall.adapter;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.galbevo.commonbase.widget.FullyLinearLayoutManager;
import com.galbevo.mall.R;
import com.galbevo.mall.entity.OrderListBean;
import com.galbevo.mall.entity.ProductDetail;

import app.util.misc.CommonUtils;

import java.util.Iterator;

public final class OrderListAdapter
  extends BaseQuickAdapter<OrderListBean, BaseViewHolder>
{
  public OrderListAdapter()
  {
    super(R.layout.mall_item_order, null);
  }
  
  /**
   * Must run before the status switch: holders are recycled, so a card bound after a status 0
   * order would otherwise keep its pay button.
   */
  public final void resetActionButtons(BaseViewHolder helper)
  {
    helper.setGone(R.id.flPay, true);
    helper.setGone(R.id.flSure, true);
    helper.setGone(R.id.flCancelOrder, true);
  }
  
  @Override
  public void convert(BaseViewHolder helper, OrderListBean item)
  {
    resetActionButtons(helper);
    helper.setText(R.id.tvCreateTime, item.getCreateDate());
    // Only 0, 4 and 5 reveal a button: pay, cancel and confirm.
    switch (item.getOrderStatus())
    {
    // Unlisted statuses show no button and leave tvStatus with the text and colour the view last
    // had.
    default: 
      break;
    case 5: 
      helper.setText(R.id.tvStatus, "待确认");
      helper.setTextColor(R.id.tvStatus, ContextCompat.getColor(getContext(), R.color.common_FFFF9432));
      helper.setGone(R.id.flSure, false);
      break;
    case 4: 
      helper.setText(R.id.tvStatus, "待发货");
      helper.setTextColor(R.id.tvStatus, ContextCompat.getColor(getContext(), R.color.common_theme_color));
      helper.setGone(R.id.flCancelOrder, false);
      break;
    case 3: 
      helper.setText(R.id.tvStatus, "支付失败");
      helper.setTextColor(R.id.tvStatus, ContextCompat.getColor(getContext(), R.color.custom_light_txt_color));
      break;
    case 2: 
      helper.setText(R.id.tvStatus, "交易成功");
      helper.setTextColor(R.id.tvStatus, ContextCompat.getColor(getContext(), R.color.custom_mid_txt_color));
      break;
    case 1: 
      helper.setText(R.id.tvStatus, "支付处理中");
      helper.setTextColor(R.id.tvStatus, ContextCompat.getColor(getContext(), R.color.yellow));
      break;
    case 0: 
      helper.setText(R.id.tvStatus, "等待付款");
      helper.setTextColor(R.id.tvStatus, ContextCompat.getColor(getContext(), R.color.common_FF2CBD76));
      helper.setGone(R.id.flPay, false);
    }
    Iterable<ProductDetail> orderDetailList = item.getOrderDetailList();
    // Counts units, not lines: details with quantities 2 and 3 give 共5件商品.
    int i = 0;
    Iterator<ProductDetail> iterator = orderDetailList.iterator();
    while (iterator.hasNext())
    {
      ProductDetail detail = iterator.next();
      i += detail.getProductNum();
    }
    helper.setText(R.id.tvNum, "共" + i + "件商品 交易金额：");
    helper.setText(R.id.tvAmount, CommonUtils.formatCentsYuanLong(item.getOrderAmount()));
    RecyclerView listView = (RecyclerView)helper.getView(R.id.rvList);
    listView.setOnTouchListener(new TouchHolderListener(helper));
    // A new adapter and layout manager are created on every bind, so the nested list holds only
    // this order's details.
    BaseQuickAdapter<ProductDetail, BaseViewHolder> adapter = new ProductListAdapter();
    listView.setLayoutManager(new FullyLinearLayoutManager(getContext()));
    listView.setAdapter(adapter);
    // Keeps the inner list from scrolling on its own inside the outer list.
    listView.setNestedScrollingEnabled(false);
    adapter.setList(item.getOrderDetailList());
  }
}
