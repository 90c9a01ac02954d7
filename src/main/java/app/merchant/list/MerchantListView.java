/*
 * Marker view type for the merchant list; it adds nothing to BaseView.
 */
package app.merchant.list;

import app.base.BaseView;

public interface MerchantListView extends BaseView {

}
