/*
 * Lazy-loading fragment that also listens for CommonSearchLayout searches; subclasses supply
 * lazyLoad and the listener methods.
 */
package com.velroto.sijin.base;

import com.velroto.sijin.utils.component.CommonSearchLayout;

/**
 * @desc: 带搜索功能的基类
 */
public abstract class BaseLazySearchFragment extends BaseLazyFragment implements CommonSearchLayout.OnSearchListener {

    protected abstract void lazyLoad();
}
