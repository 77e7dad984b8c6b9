/*
 * Lists AMap POI search results, showing each place's title and snippet.
 */
package com.velroto.sijin.me.organization.adapter;

import com.amap.api.services.core.PoiItem;
import com.blankj.utilcode.util.LogUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.velroto.sijin.R;

public class MapAddressAdapter extends BaseQuickAdapter<PoiItem, BaseViewHolder> {
    public int searchPage =0;

    public MapAddressAdapter() {
        super(R.layout.item_search_address);
    }

    @Override
    protected void convert(BaseViewHolder helper, PoiItem item) {
        // Logs province, city, area name and title under the MapActivity tag on every bind, so
        // rows log again each time they rebind while scrolling.
        LogUtils.eTag("MapActivity", "onMyLocationChange===" + item.getProvinceName()+item.getCityName()+item.getAdName()+item.getTitle());

        helper.setText(R.id.tv_title, item.getTitle());
        helper.setText(R.id.tv_detail, item.getSnippet());
    }
}
