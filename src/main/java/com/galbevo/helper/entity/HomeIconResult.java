/*
 * Wraps a list of IconInfoBean entries, read through its single getter.
 */
package com.galbevo.helper.entity;

import com.galbevo.xflm.entity.IconInfoBean;
import java.util.List;

public class HomeIconResult {
    private List<IconInfoBean> iconList;

    public List<IconInfoBean> getIconList() {
        return iconList;
    }
}
