/*
 * Base for tab fragments, which subclasses notify through onSelected when chosen.
 */
package com.valvalio.easybuy.fragment;

/**
 * 用于维护选择的界面通知.
 */
public abstract class BaseTabFragment extends BaseFragment {

    public abstract void onSelected();
}
