/*
 * Fills an already inflated item view with fixed sample content. It looks up the child views by id
 * into a ViewHolder, sets a selector background and padding scaled by Density.of, and shows a
 * placeholder image. It then writes a fixed title and count text, hides the subtitle, button and
 * next arrow, and shows the location row. The holder is not stored on the view, so every call
 * repeats the lookups.
 */
package com.valvalio.easybuy.views;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valvalio.easybuy.R;
import com.valvalio.easybuy.utils.Density;

public class EvaluationItemCard{

	public int USE_VIGNETTE = 0;

    public EvaluationItemCard() {

    }

    private void init() {

    }

    /**
     * Keeps the child references for the duration of a single setup call.
     */
    class ViewHolder {
        public ImageView img;
        public TextView title, subTitle, price, imemLocation, priceTotal;

        public LinearLayout locationLayout;
        public Button btn;
        public ImageView nextImg;
    }

    /**
     * view must contain every id looked up below; a missing one yields null, and the later calls
     * on it throw NullPointerException.
     */
    public void setupInnerViewElements(ViewGroup parent, View view) {

        final ViewHolder holder = new ViewHolder();
        holder.img = (ImageView) view.findViewById(R.id.item_img);
        holder.title = (TextView) view.findViewById(R.id.item_title);
        holder.subTitle = (TextView) view.findViewById(R.id.item_subtitle);
        holder.price = (TextView) view.findViewById(R.id.item_price);
        holder.priceTotal = (TextView) view.findViewById(R.id.item_price_total);
        holder.locationLayout = (LinearLayout) view.findViewById(R.id.location_layout);
        holder.btn = (Button) view.findViewById(R.id.order_receive_btn);
        holder.nextImg = (ImageView) view.findViewById(R.id.the_next_img);
        holder.imemLocation = (TextView) view.findViewById(R.id.item_location);

        view.setBackgroundResource(R.drawable.gray_white_seclector);
        // 10 horizontally and 5 vertically, each passed through Density.of before use.
        view.setPadding(Density.of(10), Density.of(5), Density.of(10), Density.of(5));
        holder.img.setImageResource(R.drawable.cardsim);
        holder.img.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

            }
        });

        holder.title.setText("地上的风景哦撒" + "白色");
        holder.subTitle.setVisibility(View.GONE);
        // With the fixed count this renders as "共11件  小计：".
        holder.priceTotal.setText("共" + 11 + "件  小计：");

        holder.locationLayout.setVisibility(View.VISIBLE);
        holder.btn.setVisibility(View.GONE);
        holder.nextImg.setVisibility(View.GONE);

    }

}
