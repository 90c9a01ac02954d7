/*
 * Renders commodity cards: a rounded icon, a price formatted from cents, an introduction and a
 * bold name built as HTML. When buyFlag is 1, the name gets an img tag whose src is a drawable
 * resource id. The anonymous ImageGetter parses that id back, loads the drawable through the
 * adapter's context and sizes it to its intrinsic bounds.
 */
package com.galbevo.mall.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.text.HtmlCompat;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.galbevo.mall.R;
import com.galbevo.mall.entity.CommodityDetailBean;

import app.util.misc.CommonUtils;
import app.util.misc.ImageLoader2;

import java.util.Objects;

public final class MallCommodityAdapter
  extends BaseQuickAdapter<CommodityDetailBean, BaseViewHolder>
{
  public MallCommodityAdapter()
  {
    super(R.layout.mall_item_commodity, null);
  }
  
  /**
   * Static accessor the anonymous ImageGetter uses to reach the adapter's context.
   */
  public static final Context contextOf(MallCommodityAdapter adapter)
  {
    return adapter.getContext();
  }
  
  @Override
  public void convert(BaseViewHolder helper, CommodityDetailBean item)
  {
    ImageView commodityView = (ImageView)helper.getView(R.id.ivCommodity);
    ImageLoader2.loadRounded(item.getIconImg(), commodityView, (int)getContext().getResources().getDimension(R.dimen.dp_8));
    helper.setText(R.id.tvAmount, CommonUtils.formatCentsPlainLong(item.getUnitPrice()));
    helper.setText(R.id.tvBrief, item.getIntroduce());
    TextView productNameView = (TextView)helper.getView(R.id.tvProductName);
    String html;
    if (item.getBuyFlag() == 1) {
      // The image source is the drawable resource id, resolved by the ImageGetter below
      html = "<img src='" + R.drawable.mall_ic_modify_jifen + "'> <span style='color:#333333'><strong>" + item.getProductName() + "</strong></span>";
    } else {
      html = "<span style='color:#333333'><strong>" + item.getProductName() + "</strong></span>";
    }
    // 63 equals HtmlCompat.FROM_HTML_MODE_COMPACT, which separates block elements with single line
    // breaks.
    productNameView.setText(HtmlCompat.fromHtml(html, 63, new Html.ImageGetter()
    {
      @Override
      public final Drawable getDrawable(String source)
      {
        Context context = MallCommodityAdapter.contextOf(MallCommodityAdapter.this);
        // The src holds the resource id as decimal text, so parsing it gives the id back.
        Integer resId = Integer.valueOf(source);
        Drawable drawable = ContextCompat.getDrawable(context, resId);
        if (drawable != null) {
          // Without bounds the drawable stays at its default zero-size bounds and the image span
          // draws nothing.
          drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        }
        // Throws NullPointerException when the resource can't be loaded.
        Objects.requireNonNull(drawable);
        return drawable;
      }
    }, null));
  }
}
