/*
 * Binds one product line of an order: image, name, unit price formatted from cents, a quantity
 * with an x prefix, and a description.
 */
package com.galbevo.mall.adapter;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.galbevo.mall.R;
import com.galbevo.mall.entity.ProductDetail;

import app.util.misc.CommonUtils;
import app.util.misc.ImageLoader2;

public final class ProductListAdapter
  extends BaseQuickAdapter<ProductDetail, BaseViewHolder>
{
  public ProductListAdapter()
  {
    super(R.layout.mall_item_product_list, null);
  }
  
  @Override
  public void convert(BaseViewHolder helper, ProductDetail item)
  {
    ImageView imageView = (ImageView)helper.getView(R.id.ivImg);
    ImageLoader2.loadImage(item.getIconImg(), imageView);
    helper.setText(R.id.tvProductName, item.getProductName());
    helper.setText(R.id.tvPrice, CommonUtils.formatCentsYuanLong(item.getUnitPrice()));
    // A quantity of 3 shows as x3.
    helper.setText(R.id.tvNum, "x" + item.getProductNum());
    String productDesc = item.getProductDesc();
    // A null description becomes an empty string, clearing any text a recycled row held.
    helper.setText(R.id.tvDesc, productDesc == null ? "" : productDesc);
  }
}
