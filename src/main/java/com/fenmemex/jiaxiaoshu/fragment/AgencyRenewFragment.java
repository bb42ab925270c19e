/*
 * Shows a static renewal notice: it only inflates its layout, with no views looked up, no
 * listeners and no top-bar setup.
 */
package com.fenmemex.jiaxiaoshu.fragment;

import android.view.View;

import com.fenmemex.jiaxiaoshu.R;
import com.fenmemex.jiaxiaoshu.base.BaseFragment;

/**
 * 代理续费提示
 */
public class AgencyRenewFragment extends BaseFragment{
    @Override
    protected View initContentView() {
        return inflateView(R.layout.fragment_agency_renew);
    }

    @Override
    protected void initUi() {

    }

    @Override
    protected void initTopBar() {

    }
}
