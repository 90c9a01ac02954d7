/*
 * Lets RegionPresenter hand the view the province and city lists it fetches, on the main thread.
 */
package app.buddy.account;

import com.galbevo.commonbusiness.entity.CityInfoListBean;
import com.galbevo.commonbusiness.entity.ProvinceListBean;

import app.base.BaseView;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public interface RegionView extends BaseView {

    void showProvinces(@NotNull List<? extends ProvinceListBean.ProvinceInfoBean> provinceInfoList);

    void showCities(@NotNull List<? extends CityInfoListBean.CityInfoBean> cityInfoList);
}
