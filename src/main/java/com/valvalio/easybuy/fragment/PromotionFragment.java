/*
 * Shows one promotion image loaded from url and fills the whole fragment with it. Tapping the
 * image passes urlClick to PromotionParseUtil together with the host activity. Both url and
 * urlClick are @Arg fields that PromotionFragmentBuilder stores in the arguments and copies back
 * into the fragment.
 */
package com.valvalio.easybuy.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.valvalio.easybuy.R;
import com.valvalio.easybuy.utils.LogUtil;
import com.valvalio.easybuy.utils.PromotionParseUtil;
import com.valvalio.easybuy.views.MaskableImageView;
import com.androidquery.AQuery;
import com.hannesdorfmann.fragmentargs.annotation.Arg;

public final class PromotionFragment extends BaseFragment implements View.OnClickListener{
    @Arg
    String url;
    @Arg
    String urlClick;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The image view is the fragment's whole view, and FIT_XY stretches the picture to its
        // bounds.
        ImageView imageView = new MaskableImageView(getActivity());
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        imageView.setOnClickListener(this);
        AQuery mAQuery = new AQuery(getActivity());
        LogUtil.e(hashCode() + " load img url = " + url);
        // Caches the image in memory and on file, applies no target-width downsampling, and shows
        // default_img while loading and on failure, with no animation.
        mAQuery.id(imageView).image(url, true, true,0, R.drawable.default_img, mAQuery.getCachedImage(R.drawable.default_img), 0);
        return imageView;
    }

    @Override
    public void onClick(View view) {
        PromotionParseUtil.parsePromotionUrl(getActivity(),urlClick);
    }
}
