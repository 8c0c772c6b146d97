/*
 * Routes argument injection for fragment objects to per-fragment builder classes. inject reads the
 * container's canonical class name and compares it with the name of each known fragment class in
 * turn. On the first equal name it casts the container to that class and passes it to the matching
 * builder's static injectArguments. Matching is by exact name, so a subclass of a listed fragment
 * matches no branch, and any unlisted type passes through with nothing done. For top-level classes
 * the canonical name and getName() are the same string, which is what lets the two compare equal.
 */
package com.hannesdorfmann.fragmentargs;

import com.valvalio.easybuy.fragment.CardOrderFragment;
import com.valvalio.easybuy.fragment.CardOrderFragmentBuilder;
import com.valvalio.easybuy.fragment.CartProListFragment;
import com.valvalio.easybuy.fragment.CartProListFragmentBuilder;
import com.valvalio.easybuy.fragment.CommFiltFragment;
import com.valvalio.easybuy.fragment.CommFiltFragmentBuilder;
import com.valvalio.easybuy.fragment.CommissionDetailFragmnet;
import com.valvalio.easybuy.fragment.CommissionDetailFragmnetBuilder;
import com.valvalio.easybuy.fragment.CommissionDetailItemFragment;
import com.valvalio.easybuy.fragment.CommissionDetailItemFragmentBuilder;
import com.valvalio.easybuy.fragment.CommissionFiltFragment;
import com.valvalio.easybuy.fragment.CommissionFiltFragmentBuilder;
import com.valvalio.easybuy.fragment.CommissionListFragment;
import com.valvalio.easybuy.fragment.CommissionListFragmentBuilder;
import com.valvalio.easybuy.fragment.CommissionOrderFragment;
import com.valvalio.easybuy.fragment.CommissionOrderFragmentBuilder;
import com.valvalio.easybuy.fragment.CommissionTabFragment;
import com.valvalio.easybuy.fragment.CommissionTabFragmentBuilder;
import com.valvalio.easybuy.fragment.CommissionTotalFragment;
import com.valvalio.easybuy.fragment.CommissionTotalFragmentBuilder;
import com.valvalio.easybuy.fragment.GiftFragment;
import com.valvalio.easybuy.fragment.GiftFragmentBuilder;
import com.valvalio.easybuy.fragment.GroupBuyFragment;
import com.valvalio.easybuy.fragment.GroupBuyFragment3;
import com.valvalio.easybuy.fragment.GroupBuyFragment3Builder;
import com.valvalio.easybuy.fragment.GroupBuyFragmentBuilder;
import com.valvalio.easybuy.fragment.MessageCenterFragment;
import com.valvalio.easybuy.fragment.MessageCenterFragment2;
import com.valvalio.easybuy.fragment.MessageCenterFragment2Builder;
import com.valvalio.easybuy.fragment.MessageCenterFragmentBuilder;
import com.valvalio.easybuy.fragment.MobileDetailFragment;
import com.valvalio.easybuy.fragment.MobileDetailFragmentBuilder;
import com.valvalio.easybuy.fragment.MobileFiltFragment;
import com.valvalio.easybuy.fragment.MobileFiltFragment2;
import com.valvalio.easybuy.fragment.MobileFiltFragment2Builder;
import com.valvalio.easybuy.fragment.MobileFiltFragmentBuilder;
import com.valvalio.easybuy.fragment.MobileHotFragment;
import com.valvalio.easybuy.fragment.MobileHotFragmentBuilder;
import com.valvalio.easybuy.fragment.MobileOrderFragment;
import com.valvalio.easybuy.fragment.MobileOrderFragmentBuilder;
import com.valvalio.easybuy.fragment.MyOrderFragment;
import com.valvalio.easybuy.fragment.MyOrderFragmentBuilder;
import com.valvalio.easybuy.fragment.NumListFragment;
import com.valvalio.easybuy.fragment.NumListFragmentBuilder;
import com.valvalio.easybuy.fragment.OrderFiltFragment;
import com.valvalio.easybuy.fragment.OrderFiltFragmentBuilder;
import com.valvalio.easybuy.fragment.PointFiltFragment;
import com.valvalio.easybuy.fragment.PointFiltFragmentBuilder;
import com.valvalio.easybuy.fragment.PriceSheetSpuFragment;
import com.valvalio.easybuy.fragment.PriceSheetSpuFragmentBuilder;
import com.valvalio.easybuy.fragment.PromotionFragment;
import com.valvalio.easybuy.fragment.PromotionFragmentBuilder;
import com.valvalio.easybuy.fragment.SearchFragment;
import com.valvalio.easybuy.fragment.SearchFragmentBuilder;
import com.valvalio.easybuy.fragment.SearchFragmentH5;
import com.valvalio.easybuy.fragment.SearchFragmentH5Builder;
import com.valvalio.easybuy.fragment.ShopDetailFragment;
import com.valvalio.easybuy.fragment.ShopDetailFragmentBuilder;
import com.valvalio.easybuy.fragment.ShopQuotationFragment;
import com.valvalio.easybuy.fragment.ShopQuotationFragmentBuilder;
import com.valvalio.easybuy.fragment.ViewPointFragment;
import com.valvalio.easybuy.fragment.ViewPointFragmentBuilder;
import com.valvalio.easybuy.fragment.ViewWebFragment;
import com.valvalio.easybuy.fragment.ViewWebFragmentBuilder;
import com.valvalio.easybuy.fragment.jyhFiltFragment;
import com.valvalio.easybuy.fragment.jyhFiltFragmentBuilder;

/**
 * Adding a fragment type means adding another name check and builder call to the chain in inject.
 */
public final class AutoFragmentArgInjector implements FragmentArgsInjector {

  @Override
  public void inject(Object container) {
    // A null container throws NullPointerException here. Anonymous and local classes have a null
    // canonical name, so every equals call below returns false and nothing is injected.
    String className = container.getClass().getCanonicalName();
    // Every comparison is whole-string equality, so branch order never changes which builder runs;
    // at most one branch can match a given name.
    if (GroupBuyFragment.class.getName().equals(className)) {
      // The cast targets the same class whose name just matched, and the builder is handed the
      // fragment itself.
      GroupBuyFragmentBuilder.injectArguments((GroupBuyFragment) container);
    }

    else if (CommissionListFragment.class.getName().equals(className)) {
      CommissionListFragmentBuilder.injectArguments((CommissionListFragment) container);
    }

    else if (PromotionFragment.class.getName().equals(className)) {
      PromotionFragmentBuilder.injectArguments((PromotionFragment) container);
    }

    else if (MobileOrderFragment.class.getName().equals(className)) {
      MobileOrderFragmentBuilder.injectArguments((MobileOrderFragment) container);
    }

    else if (ShopDetailFragment.class.getName().equals(className)) {
      ShopDetailFragmentBuilder.injectArguments((ShopDetailFragment) container);
    }

    else if (MobileFiltFragment2.class.getName().equals(className)) {
      // Exact equality keeps this apart from MobileFiltFragment further down: the names differ by
      // the trailing 2, so neither branch catches the other.
      MobileFiltFragment2Builder.injectArguments((MobileFiltFragment2) container);
    }

    else if (MobileDetailFragment.class.getName().equals(className)) {
      MobileDetailFragmentBuilder.injectArguments((MobileDetailFragment) container);
    }

    else if (PriceSheetSpuFragment.class.getName().equals(className)) {
      PriceSheetSpuFragmentBuilder.injectArguments((PriceSheetSpuFragment) container);
    }

    else if (MyOrderFragment.class.getName().equals(className)) {
      MyOrderFragmentBuilder.injectArguments((MyOrderFragment) container);
    }

    else if (OrderFiltFragment.class.getName().equals(className)) {
      OrderFiltFragmentBuilder.injectArguments((OrderFiltFragment) container);
    }

    else if (CommissionDetailFragmnet.class.getName().equals(className)) {
      CommissionDetailFragmnetBuilder.injectArguments((CommissionDetailFragmnet) container);
    }

    else if (CardOrderFragment.class.getName().equals(className)) {
      CardOrderFragmentBuilder.injectArguments((CardOrderFragment) container);
    }

    else if (CommissionDetailItemFragment.class.getName().equals(className)) {
      CommissionDetailItemFragmentBuilder.injectArguments((CommissionDetailItemFragment) container);
    }

    else if (GiftFragment.class.getName().equals(className)) {
      GiftFragmentBuilder.injectArguments((GiftFragment) container);
    }

    else if (GroupBuyFragment3.class.getName().equals(className)) {
      // Likewise distinct from GroupBuyFragment at the top; sharing a prefix does not cause a
      // match.
      GroupBuyFragment3Builder.injectArguments((GroupBuyFragment3) container);
    }

    else if (CommissionOrderFragment.class.getName().equals(className)) {
      CommissionOrderFragmentBuilder.injectArguments((CommissionOrderFragment) container);
    }

    else if (CommissionFiltFragment.class.getName().equals(className)) {
      CommissionFiltFragmentBuilder.injectArguments((CommissionFiltFragment) container);
    }

    else if (ViewPointFragment.class.getName().equals(className)) {
      ViewPointFragmentBuilder.injectArguments((ViewPointFragment) container);
    }

    else if (CommFiltFragment.class.getName().equals(className)) {
      CommFiltFragmentBuilder.injectArguments((CommFiltFragment) container);
    }

    else if (NumListFragment.class.getName().equals(className)) {
      NumListFragmentBuilder.injectArguments((NumListFragment) container);
    }

    else if (PointFiltFragment.class.getName().equals(className)) {
      PointFiltFragmentBuilder.injectArguments((PointFiltFragment) container);
    }

    else if (MessageCenterFragment.class.getName().equals(className)) {
      MessageCenterFragmentBuilder.injectArguments((MessageCenterFragment) container);
    }

    else if (CartProListFragment.class.getName().equals(className)) {
      CartProListFragmentBuilder.injectArguments((CartProListFragment) container);
    }

    else if (ViewWebFragment.class.getName().equals(className)) {
      ViewWebFragmentBuilder.injectArguments((ViewWebFragment) container);
    }

    else if (MessageCenterFragment2.class.getName().equals(className)) {
      // Distinct from MessageCenterFragment above for the same reason: the full name must be
      // equal.
      MessageCenterFragment2Builder.injectArguments((MessageCenterFragment2) container);
    }

    else if (CommissionTotalFragment.class.getName().equals(className)) {
      CommissionTotalFragmentBuilder.injectArguments((CommissionTotalFragment) container);
    }

    else if (SearchFragmentH5.class.getName().equals(className)) {
      // Checked before SearchFragment, but the longer name cannot equal the shorter one, so
      // swapping the two branches would give the same result.
      SearchFragmentH5Builder.injectArguments((SearchFragmentH5) container);
    }

    else if (SearchFragment.class.getName().equals(className)) {
      SearchFragmentBuilder.injectArguments((SearchFragment) container);
    }

    else if (ShopQuotationFragment.class.getName().equals(className)) {
      ShopQuotationFragmentBuilder.injectArguments((ShopQuotationFragment) container);
    }

    else if (MobileFiltFragment.class.getName().equals(className)) {
      // Reached only when none of the earlier names matched, including MobileFiltFragment2.
      MobileFiltFragmentBuilder.injectArguments((MobileFiltFragment) container);
    }

    else if (jyhFiltFragment.class.getName().equals(className)) {
      // The comparison uses the class name exactly as declared, including its lowercase first
      // letter.
      jyhFiltFragmentBuilder.injectArguments((jyhFiltFragment) container);
    }

    else if (MobileHotFragment.class.getName().equals(className)) {
      MobileHotFragmentBuilder.injectArguments((MobileHotFragment) container);
    }

    else if (CommissionTabFragment.class.getName().equals(className)) {
      // Last check in the chain; a container whose name matched nothing leaves inject with no call
      // made and no error.
      CommissionTabFragmentBuilder.injectArguments((CommissionTabFragment) container);
    }
  }
}
