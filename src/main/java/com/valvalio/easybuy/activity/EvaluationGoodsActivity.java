/*
 * Builds the screen where a buyer rates the products of one order passed in through the Intent,
 * with one expandable list row per product. The first CG0034 query sends every product with ping
 * false, and the evaluations in its reply fill mEvals and build the list. Listeners then write the
 * user's five ratings, the comment text and the selected tags into mEvals and three position-keyed
 * SparseArrays. Submitting a row checks these values, sends that one evaluation, and then queries
 * again; an empty reply to that query marks the submitted row as rated. Going back returns the
 * order with a comment status that says whether every product has been rated.
 */
package com.valvalio.easybuy.activity;

import android.app.AlertDialog;
import android.app.AlertDialog.Builder;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.RatingBar.OnRatingBarChangeListener;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valvalio.easybuy.R;
import com.valvalio.easybuy.json.JsonService;
import com.valvalio.easybuy.utils.LogUtil;
import com.valvalio.easybuy.utils.MoneyUtils;
import com.valvalio.easybuy.utils.ToastUtil;
import com.valvalio.easybuy.views.FlowLayout;
import com.valvalio.gx.mapp.model.GXCHeader;
import com.valvalio.gx.mapp.model.req.CG0034Request;
import com.valvalio.gx.mapp.model.rsp.CG0009Response;
import com.valvalio.gx.mapp.model.rsp.CG0034Response;
import com.androidquery.AQuery;
import com.nhaarman.listviewanimations.appearance.simple.AlphaInAnimationAdapter;
import com.nhaarman.listviewanimations.itemmanipulation.expandablelistitem.ExpandableListItemAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps all user input in activity fields rather than in the row views, because the ListView
 * recycles views and each bind rebuilds a row from these fields.
 */
public class EvaluationGoodsActivity extends BaseActivity {

  private ListView                            list;
  private MyAdapter                           mAdapter;
  private AQuery                              aq;
  /**
   * Comes from the Intent extra "order". Its product list decides the row count, and the same
   * object is handed back to the caller on back press.
   */
  private CG0009Response.Order                       mOrder;
  /**
   * Filled from the server reply. The rating and text listeners write into it by row index, so
   * entry i must belong to product i, while display code looks entries up by subOrderId instead.
   */
  private List<CG0034Response.Evaluation>     mEvals;
  private List<CG0009Response.Order.Product>         mProducts;
  /** 标签和标签对应id数组, key = position **/
  private SparseArray<List<String>>           mSelectTagIdMap;
  /**
   * Runs parallel to mSelectTagIdMap under the same position key; onCheckedChangeListener always
   * adds to and removes from both together.
   */
  private SparseArray<List<String>>           mSelectTagNameMap;
  /**
   * Holds the tags the user typed in, which have no server id. They are sent as their own
   * comma-joined string.
   */
  private SparseArray<List<String>>           mSelectTagNameCustomMap;
  private int                                 mTotalCount = 500; // 评论字数限制总计
  private String                              customTag   = "custom"; // 自定义按钮Tag
  /**
   * Holds the edit field that most recently gained focus. The shared TextWatcher uses it to tell
   * which row's text changed.
   */
  private EditText                            mCurrentEditView;
  /**
   * Set only after a submit passes validation, so the reply to the follow-up query knows which row
   * to mark as rated.
   */
  private int submitPosition;// 提交那一行

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.evaluation_goods);
    setTitle("商品评价");
    // The list is not built here; it only appears once the CG0034 reply arrives with evaluations.
    initData();
  }

  private void initData() {
    aq = new AQuery(this);
    // The extra must be present and of this type, because the next line dereferences the order
    // right away.
    mOrder = (CG0009Response.Order) getIntent().getSerializableExtra("order");
    mEvals = new ArrayList<CG0034Response.Evaluation>();
    mProducts = mOrder.getProducts();

    // The maps are created before the request so that every listener and adapter call finds them
    // non-null.
    mSelectTagIdMap = new SparseArray<List<String>>();
    mSelectTagNameMap = new SparseArray<List<String>>();
    mSelectTagNameCustomMap = new SparseArray<List<String>>();
    // Initial query: each product goes out with ping false, and a non-empty reply fills mEvals and
    // calls initCards.
    request034(createRequest034());
  }

  /**
   * Wraps the adapter in a fade-in animation adapter and attaches it. It is called from each
   * CG0034 reply that carries evaluations, so every such reply builds a new adapter.
   */
  private void initCards() {

    list = (ListView) findViewById(R.id.list);
    mAdapter = new MyAdapter(this);

    AlphaInAnimationAdapter animAdapter = new AlphaInAnimationAdapter(mAdapter);
    animAdapter.setAbsListView(list);
    // Rows fade in after an initial delay of 300 ms.
    animAdapter.getViewAnimator().setInitialDelayMillis(300);

    // ExpandableListItemAdapter.setLimit(1) lets only one row be expanded at a time, so opening a
    // row collapses the one that was open.
    mAdapter.setLimit(1);
    list.setAdapter(animAdapter);
  }

  /**
   * The order gets comment status "1" only if the evaluation found by subOrderId reports isPing
   * for every product. The first unrated product ends the loop and sets "0". For example, with
   * three products where only the second is unrated, the loop stops at the second and the status
   * is "0".
   */
  @Override
  public void onBackPressed() {
    boolean isAllEvaluate = true;
    for (CG0009Response.Order.Product product : mProducts) {
      String subOrderId = product.getSubOrderId();
      // Before the first reply has built the adapter, each product is checked against a fresh
      // Evaluation instead.
      CG0034Response.Evaluation ev = mAdapter != null ? mAdapter.getItemEvaluation(subOrderId) : new CG0034Response.Evaluation();
      if (!ev.isPing()) {
        isAllEvaluate = false;
        break;
      }
    }
    mOrder.setCommentStatus(isAllEvaluate ? "1" : "0");

    Intent data = new Intent();
    data.putExtra("order", mOrder);
    // The result has to be set before super.onBackPressed finishes the activity, or the caller
    // would not receive the updated order.
    setResult(RESULT_OK, data);

    super.onBackPressed();
  }

  /**
   * Each row is one product. The title view shows a product summary, and the expandable content
   * view holds the ratings, tags, comment box and submit button. The toggle button id set in the
   * constructor is the view that expands and collapses a row.
   */
  private class MyAdapter extends ExpandableListItemAdapter<CG0009Response.Order.Product> {

    public MyAdapter(Context context) {
      super(context);
      setActionViewResId(R.id.expandable_toggle_button);
    }

    @Override
    public int getCount() {
      return mProducts.size();
    }

    @Override
    public CG0009Response.Order.Product getItem(int position) {
      return mProducts.get(position);
    }

    @Override
    public long getItemId(int position) {
      return position;
    }

    /**
     * Searches mEvals in order and returns the first entry whose subOrderId matches. With no match
     * it returns a new empty Evaluation, so callers never get null, but changes made to that
     * fallback are not kept anywhere. subOrderId itself must be non-null because equals is called
     * on it.
     */
    public CG0034Response.Evaluation getItemEvaluation(String subOrderId) {// 根据子订单ID获取对应的评价
      for (CG0034Response.Evaluation ev : mEvals) {
        if (subOrderId.equals(ev.getSubOrderId())) {
          return ev;
        }
      }
      return new CG0034Response.Evaluation();
    }

    /**
     * 展开项初始化
     */
    @Override
    public View getContentView(int position, View view, ViewGroup parent) {
      ContentViewHolder holder;
      if (view == null) {

        holder = new ContentViewHolder();
        view = View.inflate(EvaluationGoodsActivity.this, R.layout.evaluation_expand, null);

        holder.flowLayout = (FlowLayout) view.findViewById(R.id.flowlayout);

        holder.edit = (EditText) view.findViewById(R.id.item_edit);
        holder.editNum = (TextView) view.findViewById(R.id.item_edit_num);

        // All five rating rows reuse the same inner ids, so each bar and title is reached through
        // its own container id first.
        holder.bar0 = (RatingBar) view.findViewById(R.id.rating_bar0).findViewById(R.id.ratingBar1);
        holder.bar0_text = (TextView) view.findViewById(R.id.rating_bar0).findViewById(R.id.star_bar_title);

        holder.bar1 = (RatingBar) view.findViewById(R.id.rating_bar1).findViewById(R.id.ratingBar1);
        holder.bar1_text = (TextView) view.findViewById(R.id.rating_bar1).findViewById(R.id.star_bar_title);

        holder.bar2 = (RatingBar) view.findViewById(R.id.rating_bar2).findViewById(R.id.ratingBar1);
        holder.bar2_text = (TextView) view.findViewById(R.id.rating_bar2).findViewById(R.id.star_bar_title);

        holder.bar3 = (RatingBar) view.findViewById(R.id.rating_bar3).findViewById(R.id.ratingBar1);
        holder.bar3_text = (TextView) view.findViewById(R.id.rating_bar3).findViewById(R.id.star_bar_title);

        holder.bar4 = (RatingBar) view.findViewById(R.id.rating_bar4).findViewById(R.id.ratingBar1);
        holder.bar4_text = (TextView) view.findViewById(R.id.rating_bar4).findViewById(R.id.star_bar_title);

        holder.submitBtn = (Button) view.findViewById(R.id.item_btn);

        view.setTag(holder);
      } else {
        holder = (ContentViewHolder) view.getTag();
      }

      // The evaluation is matched by subOrderId, not by list index.
      CG0034Response.Evaluation evaluation = getItemEvaluation(getItem(position).getSubOrderId());

      initExpand(holder, evaluation, position);

      return view;
    }

    class ContentViewHolder {
      RatingBar   bar0;
      RatingBar   bar1;
      RatingBar   bar2;
      RatingBar   bar3;
      RatingBar   bar4;
      TextView    bar0_text;
      TextView    bar1_text;
      TextView    bar2_text;
      TextView    bar3_text;
      TextView    bar4_text;
      EditText    edit;
      TextView    editNum;
      Button      submitBtn;
      FlowLayout  flowLayout;
    }

    /**
     * 标题项初始化
     */
    @Override
    public View getTitleView(int position, View view, ViewGroup parent) {
      TitleViewHolder holder;
      if (view == null) {
        holder = new TitleViewHolder();
        view = View.inflate(EvaluationGoodsActivity.this, R.layout.mobile_order_item, null);
        view.setBackgroundResource(R.color.white_f0f0f0);
        holder.img = (ImageView) view.findViewById(R.id.item_img);
        holder.title = (TextView) view.findViewById(R.id.item_title);
        holder.subTitle = (TextView) view.findViewById(R.id.item_subtitle);
        holder.price = (TextView) view.findViewById(R.id.item_price);
        holder.priceTotal = (TextView) view.findViewById(R.id.item_price_total);
        holder.btn = (Button) view.findViewById(R.id.order_receive_btn);
        holder.nextImg = (ImageView) view.findViewById(R.id.the_next_img);
        holder.expandBtn = (Button) view.findViewById(R.id.expandable_toggle_button);
        view.setTag(holder);
      } else {
        holder = (TitleViewHolder) view.getTag();
      }

      CG0009Response.Order.Product item = getItem(position);
      initHeader(holder, item, getItemEvaluation(item.getSubOrderId()));
      return view;
    }

    class TitleViewHolder {
      ImageView img;
      TextView  title;
      TextView  subTitle;
      TextView  price;
      TextView  priceTotal;
      Button    btn;
      ImageView nextImg;
      Button    expandBtn;
    }

    /**
     * Fills the summary row. Its expand button is only enabled for order status "06", and its text
     * shows whether the product has been rated.
     */
    private void initHeader(TitleViewHolder holder, CG0009Response.Order.Product item, CG0034Response.Evaluation evaluation) {

      // Orders whose code starts with "KB" show a fixed local drawable. Other orders load the
      // product picture through AQuery, with the default image shown while it loads or if loading
      // fails.
      if (mOrder.getOrdercode().startsWith("KB")) {
        holder.img.setImageResource(R.drawable.cardsim);
      } else {
        aq.id(holder.img).image(
          item.getPic(),
          true,
          true,
          200,
          R.drawable.default_img,
          aq.getCachedImage(R.drawable.default_img), 0);
      }

      int count = item.getCount();
      String color = "";
      // Appends the colour in brackets when there is one. For example, name "Phone" with colour
      // "Black" becomes "Phone(Black)", and with no colour it is just "Phone".
      if (item.getColorName() != null) {
        color = "(" + item.getColorName() + ")";
      }
      holder.title.setText(item.getpName() + color);

      holder.subTitle.setVisibility(View.GONE);
      holder.expandBtn.setVisibility(View.VISIBLE);

      // The price is formatted with MoneyUtils.formatToMoney100 from its long value. Any
      // exception, such as a null price failing on longValue, is logged and leaves the price
      // blank.
      try {
        if (mOrder.getOrdercode().startsWith("KB")) {
          holder.price.setText(MoneyUtils.formatToMoney100(item.getPrice().longValue()));
        } else {
          holder.price.setText(MoneyUtils.formatToMoney100(item.getPrice().longValue()));
        }
      } catch (Exception e) {
        LogUtil.e(e.getMessage());
        holder.price.setText("");
      }
      // Shows the item count, for example "共2件" for two items.
      holder.priceTotal.setText("共" + count + "件     ");
      holder.btn.setVisibility(View.GONE);
      holder.nextImg.setVisibility(View.GONE);

      // Only order status "06" enables the expand button. Any other status disables it so the row
      // cannot be opened.
      if ("06".equals(mOrder.getStatus())) {
        holder.expandBtn.setEnabled(true);
        holder.expandBtn.setBackgroundResource(R.drawable.button_eva_selector2);
      } else {
        holder.expandBtn.setText("未收货");
        holder.expandBtn.setEnabled(false);
        holder.expandBtn.setBackgroundResource(R.drawable.button_eva_selector);
      }

      // This runs after the status branch, so its text replaces what that branch set. For example,
      // status "06" with isPing true shows "已评", and status "06" while still unrated shows "评价".
      if (evaluation != null && evaluation.isPing() && holder.expandBtn.isEnabled()) {
        holder.expandBtn.setText("已评");
      } else {
        holder.expandBtn.setText("评价");
      }
    }

    /**
     * Rebuilds the whole expanded view from the evaluation and the position-keyed maps on every
     * bind, because the views may be recycled from another row. Each view that a listener handles
     * carries the row position in its id or tag so the listener can find this row's data.
     */
    private void initExpand(ContentViewHolder holder, CG0034Response.Evaluation ev, final int position) {

      holder.bar0_text.setText("评分");
      holder.bar1_text.setText("商品描述相符");
      holder.bar2_text.setText("卖家服务态度");
      holder.bar3_text.setText("卖家发货速度");
      holder.bar4_text.setText("物流发货速度");

      // Clears the tag views left over from whichever row last used this view.
      holder.flowLayout.removeAllViews();

      String tagNames_str = ev.getTagNames();
      String tagIds_str = ev.getTagIds();
      tagIds_str = tagIds_str == null ? "" : tagIds_str;
      String[] tagList = null;
      String[] tagValue = null;
      // Tag boxes are only built when the server sent a tagNames string.
      if (tagNames_str != null) {

        // For a rated row that has a local selection, only the tags the user picked are shown.
        // Otherwise the server strings are split by index: tagNames "a,b,c" with tagIds "1,2,3"
        // gives three boxes tagged "1", "2" and "3". The name map is read without a null check
        // because it is always put together with the id map.
        if (ev.isPing() && mSelectTagIdMap.get(position) != null) {// 已评, 使用本地选中的标签
          String[] names = new String[ mSelectTagNameMap.get(position).size() ];
          String[] ids = new String[ mSelectTagIdMap.get(position).size() ];
          ids = mSelectTagIdMap.get(position).toArray(ids);
          names = mSelectTagNameMap.get(position).toArray(names);
          tagValue = ids;
          tagList = names;
        } else {
          tagList = tagNames_str.split(",");
          tagValue = tagIds_str.split(",");
        }

        // Blank names are skipped. Ids pair with names by index, so when the id list is shorter
        // the extra boxes get no tag, and onCheckedChangeListener then treats them like custom
        // tags when they are unchecked.
        for (int i = 0; tagList.length > 0 && i < tagList.length; i++) {

          String string = tagList[i];
          if (string == null || "".equals(string.trim())) {// 不能为空白或""
            continue;
          }

          CheckBox view = (CheckBox) View.inflate(EvaluationGoodsActivity.this, R.layout.radio_btn2, null);
          view.setText("" + string);
          if (tagValue.length > i) {
            view.setTag(tagValue[i]);
          }
          // The row position is stored as the view id so the check listener can find this row's
          // maps.
          view.setId(position);
          // Tags can no longer be changed once the row is rated.
          view.setEnabled(!ev.isPing());

          List<String> list = mSelectTagIdMap.get(position);
          // The box is pre-checked if its id is in this row's saved selection. setChecked runs
          // before the listener is attached, so restoring the state writes nothing back.
          if (list != null && tagValue.length > i && list.contains(tagValue[i])) {
            view.setChecked(true);
          } else {
            view.setChecked(false);
          }

          view.setOnCheckedChangeListener(onCheckedChangeListener);
          holder.flowLayout.addView(view);
        }
      }

      // 非服务器标签数据
      List<String> list = mSelectTagNameCustomMap.get(position);
      if (list != null && list.size() > 0) {
        for (String string : list) {
          CheckBox view = (CheckBox) View.inflate(EvaluationGoodsActivity.this, R.layout.radio_btn2, null);
          view.setText(string + "");
          view.setId(position);
          view.setChecked(true);
          view.setOnCheckedChangeListener(onCheckedChangeListener);
          holder.flowLayout.addView(view);
        }
      }

      // 自定义标签按钮
      if (!ev.isPing()) {// 未评时才显示
        Button view = new Button(EvaluationGoodsActivity.this);
        view.setBackgroundResource(R.drawable.white_gray_seclector);
        view.setGravity(Gravity.CENTER);
        view.setPadding(10, 8, 10, 8);
        view.setText("自定义");
        view.setId(position);
        // The marker tag lets the check listener find this button again through findViewWithTag.
        view.setTag(customTag);
        view.setVisibility((list != null && list.size() > 0) ? View.GONE : View.VISIBLE);
        view.setOnClickListener(onClickListener);// 弹出对话框(声明文本框 , 确定生成对应的标签)
        holder.flowLayout.addView(view);
      }

      // The edit field carries its row position so the TextWatcher knows which evaluation to
      // update.
      holder.edit.setTag(position);
      holder.edit.setText(ev.getEvaluation() != null ? ev.getEvaluation() : "");
      holder.edit.setEnabled(!ev.isPing());
      // These listeners are shared objects for every row; the watcher ignores any field other than
      // the one that last gained focus.
      holder.edit.addTextChangedListener(watcher);
      holder.edit.setOnFocusChangeListener(onFocusChangeListener);

      if (ev.isPing()) {
        holder.editNum.setVisibility(View.GONE);
        holder.submitBtn.setVisibility(View.GONE);
      } else {
        holder.editNum.setVisibility(View.VISIBLE);
        holder.submitBtn.setVisibility(View.VISIBLE);
      }

      // Refreshes the remaining-characters counter from the text that was just restored.
      calTextLeft(holder.editNum, holder.edit.getText().length());
      // A null rating shows as 0, and the bars accept input only while the row is unrated.
      initRatingbar(holder.bar0, !ev.isPing(), ev.getRating0() == null ? 0 : ev.getRating0(), position, onRatingChange);
      initRatingbar(holder.bar1, !ev.isPing(), ev.getRating1() == null ? 0 : ev.getRating1(), position, onRatingChange);
      initRatingbar(holder.bar2, !ev.isPing(), ev.getRating2() == null ? 0 : ev.getRating2(), position, onRatingChange);
      initRatingbar(holder.bar3, !ev.isPing(), ev.getRating3() == null ? 0 : ev.getRating3(), position, onRatingChange);
      initRatingbar(holder.bar4, !ev.isPing(), ev.getRating4() == null ? 0 : ev.getRating4(), position, onRatingChange);

      // The submit button carries its row position in its tag. Its id, item_btn, is what
      // onClickListener uses to tell it apart from the custom button.
      holder.submitBtn.setTag(position);
      holder.submitBtn.setEnabled(!ev.isPing());
      holder.submitBtn.setOnClickListener(onClickListener);
    }

    /**
     * Stores the row position in the bar's tag, which onRatingChange reads to pick the entry in
     * mEvals.
     */
    private void initRatingbar(RatingBar ratingBar, boolean isable, int progress, int position, OnRatingBarChangeListener onChangeListener) {
      ratingBar.setTag(position);
      ratingBar.setProgress(progress);
      ratingBar.setEnabled(isable);
      ratingBar.setOnRatingBarChangeListener(onChangeListener);
    }
  }

  /**
   * Handles both the initial load and the refresh after a submit. A reply with evaluations
   * replaces mEvals and rebuilds the list. An empty reply is taken as the end of the last submit,
   * and errors are ignored.
   */
  private void request034(CG0034Request requestBean) {
    mJsonService.requestCG0034(this, requestBean, true, new JsonService.CallBack<CG0034Response>() {
      @Override
      public void oncallback(CG0034Response response) {

        if (response.getEvaluations() != null && response.getEvaluations().size() > 0) {
          mEvals = response.getEvaluations();
          initCards();
        } else {
          // Guards the index. For example, with 3 evaluations and submitPosition 2, 3 >= 3 passes.
          if (mEvals.size() >= submitPosition + 1) {
            mEvals.get(submitPosition).setPing(true);
            // Setting an empty string rather than null still goes through the tag branch of
            // initExpand, where a row with a local selection shows only that selection and
            // otherwise the single blank name is skipped.
            mEvals.get(submitPosition).setTagNames("");// 重置已评标签数据,显示为自定义数据
            mEvals.get(submitPosition).setTagIds("");// 重置已评标签数据,显示为自定义数据
            mAdapter.notifyDataSetChanged();
          }
        }
      }

      @Override
      public void onErro(GXCHeader mHeader) {

      }
    });
  }

  /**
   * Builds the query request with one unrated entry per product, taking the shop id and order code
   * from the order and the other ids from each product.
   */
  private CG0034Request createRequest034() {

    CG0034Request requestBean = new CG0034Request();
    List<CG0034Request.Evaluation> evals = new ArrayList<CG0034Request.Evaluation>();
    for (CG0009Response.Order.Product product : mProducts) {
      CG0034Request.Evaluation ev = new CG0034Request.Evaluation();
      ev.setPing(false);
      ev.setCatId(product.getCatId());
      ev.setGdsId(product.getGdsId());
      ev.setSkuId(product.getSkuId());
      ev.setShopId(mOrder.getShopid());
      ev.setOrderId(mOrder.getOrdercode());
      ev.setSubOrderId(product.getSubOrderId());

      evals.add(ev);
    }
    requestBean.setEvaluations(evals);

    return requestBean;
  }

  /**
   * 评论并查看结果
   * 
   * @param submitPosition 是哪一个商品进行评论
   */
  private void submitItem(int submitPosition) {
    CG0034Request.Evaluation ev = new CG0034Request.Evaluation();

    // The ids come from the server evaluation at the same index, while the sub-order id comes from
    // mProducts, so both lists have to be in the same order.
    CG0034Response.Evaluation evaluation = mEvals.get(submitPosition);
    ev.setPing(true);

    ev.setCatId(evaluation.getCatId());
    ev.setGdsId(evaluation.getGdsId());
    ev.setSkuId(evaluation.getSkuId());
    ev.setShopId(evaluation.getShopId());
    ev.setOrderId(mOrder.getOrdercode());
    ev.setSubOrderId(mProducts.get(submitPosition).getSubOrderId());

    if (evaluation.getRating0() == null || evaluation.getRating0() == 0) {
      ToastUtil.show(this, "请选择商品评分!");
      return;
    } else {
      ev.setRating0(evaluation.getRating0()); // 评分
    }
    if (evaluation.getEvaluation() == null || evaluation.getEvaluation().length() == 0) {
      ToastUtil.show(this, "请输入商品评价内容!");
      return;
    } else {
      ev.setEvaluation(evaluation.getEvaluation()); // 评论
    }

    List<String> tagIds = mSelectTagIdMap.get(submitPosition);
    List<String> tagNames = mSelectTagNameMap.get(submitPosition);
    List<String> customNames = mSelectTagNameCustomMap.get(submitPosition);

    if ((tagIds == null || tagIds.size() == 0) && (customNames == null || customNames.size() == 0)) {
      ToastUtil.show(this, "请选择商品评价标签!");
      return;
    } else {
      // The server tag id list is sent as it is, even when it is null because only custom tags
      // were chosen.
      ev.setTagIds(tagIds); // 标签id

      if (tagNames != null && tagNames.size() > 0) {
        StringBuilder sb = new StringBuilder();
        for (String string : tagNames) {
          sb.append(string).append(",");
        }
        // Joins the names and drops the trailing comma: ["a","b"] becomes "a,b,", which is cut to
        // "a,b".
        ev.setTagNames(sb.substring(0, sb.length() - 1)); // 标签名称,用逗号分开
      }
      if (customNames != null && customNames.size() > 0) {
        StringBuilder sb = new StringBuilder();
        for (String string : customNames) {
          sb.append(string).append(",");
        }
        ev.setTagNamesCustom(sb.substring(0, sb.length() - 1)); // 非服务器数据
      }
    }

    if (evaluation.getRating1() == null || evaluation.getRating1() == 0) {
      ToastUtil.show(this, "请选择商品描述评分!");
      return;
    } else {
      ev.setRating1(evaluation.getRating1());
    }
    if (evaluation.getRating2() == null || evaluation.getRating2() == 0) {
      ToastUtil.show(this, "请选择服务态度评分!");
      return;
    } else {
      ev.setRating2(evaluation.getRating2());
    }
    if (evaluation.getRating3() == null || evaluation.getRating3() == 0) {
      ToastUtil.show(this, "请选择卖家发货评分!");
      return;
    } else {
      ev.setRating3(evaluation.getRating3());
    }
    if (evaluation.getRating4() == null || evaluation.getRating4() == 0) {
      ToastUtil.show(this, "请选择物流发货评分!");
      return;
    } else {
      ev.setRating4(evaluation.getRating4());
    }

    CG0034Request requestBean = new CG0034Request();
    List<CG0034Request.Evaluation> evals = new ArrayList<CG0034Request.Evaluation>();
    evals.add(ev);
    requestBean.setEvaluations(evals);

    // Stored only now, after validation, so a rejected submit never changes which row the refresh
    // will mark.
    this.submitPosition = submitPosition;
    submitItemInner(requestBean);
  }

  /**
   * Sends the single evaluation. A success reply starts a fresh full query, whose result
   * request034 handles, and an error does nothing.
   */
  private void submitItemInner(CG0034Request requestBean) {
    mJsonService.requestCG0034(this, requestBean, true, new JsonService.CallBack<CG0034Response>() {

      @Override
      public void oncallback(CG0034Response response) {
        request034(createRequest034());
      }

      @Override
      public void onErro(GXCHeader mHeader) {

      }
    });
  }

  /**
   * Shared by the submit buttons and the custom-tag buttons. A submit button is recognised by its
   * id item_btn, while a custom button's id is its row position.
   */
  private OnClickListener onClickListener = new OnClickListener() {
                                            @Override
                                            public void onClick(final View v) {
                                              if (R.id.item_btn == v.getId()) {
                                                // The tag is the boxed row position that initExpand
                                                // stored.
                                                int submitPosition = Integer.valueOf((Integer) v.getTag());
                                                submitItem(submitPosition);
                                              } else {
                                                final int position = v.getId();
                                                final EditText tagEditText = new EditText(
                                                  EvaluationGoodsActivity.this);
                                                // Custom tag input is limited to 10 characters.
                                                tagEditText.setFilters(new InputFilter[] { new InputFilter.LengthFilter(
                                                  10) });

                                                Builder builder = new AlertDialog.Builder(
                                                  EvaluationGoodsActivity.this);
                                                builder.setTitle("添加自定义标签");
                                                builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                                  @Override
                                                  public void onClick(DialogInterface dialog, int which) {

                                                    // 增加选择框
                                                    FlowLayout top = (FlowLayout) v.getParent();
                                                    CheckBox view = (CheckBox) View.inflate(EvaluationGoodsActivity.this,
                                                      R.layout.radio_btn2,
                                                      null);
                                                    String string = tagEditText.getText().toString();
                                                    // Blank input just closes the dialog without adding
                                                    // anything.
                                                    if (string == null || "".equals(string.trim())) {
                                                      return;
                                                    }
                                                    view.setText("" + string);
                                                    view.setId(position);
                                                    // The box is checked before the listener is
                                                    // attached, so creating it does not trigger the
                                                    // tag-removal path.
                                                    view.setChecked(true);
                                                    view.setOnCheckedChangeListener(onCheckedChangeListener);
                                                    top.addView(view, top.getChildCount() - 1);

                                                    // 数据
                                                    List<String> list = mSelectTagNameCustomMap.get(position);
                                                    if (list == null) {
                                                      list = new ArrayList<String>();
                                                    }
                                                    // A repeated name is not added to the list a second
                                                    // time, but a second box is still shown.
                                                    if (!list.contains(string)) {
                                                      list.add(string);
                                                    }
                                                    mSelectTagNameCustomMap.put(position, list);

                                                    // Hides the custom button once a tag has been added;
                                                    // unchecking that tag shows it again.
                                                    v.setVisibility(View.GONE);
                                                  }
                                                });
                                                builder.setNegativeButton("取消", null);
                                                builder.setView(tagEditText);
                                                AlertDialog dialog = builder.create();
                                                dialog.show();
                                              }
                                            }
                                          };

  /**
   * Untagged boxes, meaning custom tags, are removed from the layout and from the custom list when
   * unchecked, and the custom button comes back. Every other change toggles the tag id and name in
   * the row's two parallel lists, which are found through the row position stored as the box's
   * view id.
   */
  private OnCheckedChangeListener onCheckedChangeListener = new OnCheckedChangeListener() {

                                                            @Override
                                                            public void onCheckedChanged(
                                                                CompoundButton buttonView,
                                                                boolean isChecked) {
                                                              if ((buttonView.getTag() == null)
                                                                  && !isChecked) {
                                                                FlowLayout top = (FlowLayout) buttonView.getParent();
                                                                View customView = top
                                                                  .findViewWithTag(customTag);
                                                                if (customView != null) {
                                                                  customView.setVisibility(View.VISIBLE);// 自定义标签显示出来
                                                                }
                                                                top.removeView(buttonView);// 去除自己
                                                                List<String> list = mSelectTagNameCustomMap
                                                                  .get(buttonView.getId());
                                                                if (list != null) {
                                                                  list.remove(buttonView.getText());
                                                                }
                                                                return;
                                                              }

                                                              String tagId = buttonView.getTag() + "";
                                                              String tagName = buttonView.getText().toString();
                                                              int position = buttonView.getId();

                                                              List<String> tagIds = mSelectTagIdMap.get(position);
                                                              List<String> tagNames = mSelectTagNameMap.get(position);

                                                              // Both lists are created together whenever the id
                                                              // list is missing, which keeps the two maps in step.
                                                              if (tagIds == null) {
                                                                tagIds = new ArrayList<String>();
                                                                tagNames = new ArrayList<String>();
                                                              }

                                                              if (isChecked) {
                                                                tagIds.add(tagId);
                                                                tagNames.add(tagName);
                                                              } else {
                                                                // List.remove(Object) drops only the first equal
                                                                // entry from each list.
                                                                tagIds.remove(tagId);
                                                                tagNames.remove(tagName);
                                                              }
                                                              mSelectTagIdMap.put(position, tagIds);
                                                              mSelectTagNameMap.put(position, tagNames);
                                                            }
                                                          };

  /**
   * One watcher is attached to every row's edit field. It stores the text in mEvals at the row
   * index and keeps the text at most mTotalCount characters long.
   */
  private TextWatcher watcher = new TextWatcher() {

                                @Override
                                public void onTextChanged(
                                    CharSequence s,
                                    int start,
                                    int before,
                                    int count) {

                                  // The watcher acts only on the field that last gained focus, so it
                                  // does nothing until some field has been focused and ignores
                                  // changes fired by other fields.
                                  if (mCurrentEditView == null || s != mCurrentEditView.getText()) {
                                    return;
                                  }

                                  if (start == 0 && before == 0 && count == 0) {// 去除字数变化显示为满500
                                    return;
                                  }

                                  // The row comes from the field's tag. The field's parent must be
                                  // the RelativeLayout that contains this row's counter.
                                  int position = (Integer) mCurrentEditView.getTag();
                                  RelativeLayout view = (RelativeLayout) mCurrentEditView.getParent();
                                  TextView editNum = (TextView) view.findViewById(R.id.item_edit_num);
                                  int total = s.length();

                                  // Text within the limit is stored. Longer text is cut to 500
                                  // characters and the cursor is moved to the end. For example,
                                  // pasting until the field holds 520 characters cuts it to 500,
                                  // and the setText call runs this watcher again, which then
                                  // stores those 500 characters.
                                  if (calTextLeft(editNum, total)) {
                                    mEvals.get(position).setEvaluation(s.toString()); // 评论
                                  } else {
                                    s = s.subSequence(0, mTotalCount);
                                    mCurrentEditView.setText(s);
                                    mCurrentEditView.setSelection(s.length());
                                  }
                                }

                                @Override
                                public void beforeTextChanged(
                                    CharSequence s,
                                    int start,
                                    int count,
                                    int after) {
                                }

                                @Override
                                public void afterTextChanged(Editable s) {
                                }
                              };

  /**
   * Only gaining focus updates the tracked field, so losing focus keeps the old reference until
   * another field is focused.
   */
  private OnFocusChangeListener onFocusChangeListener = new OnFocusChangeListener() {

                                                        @Override
                                                        public void onFocusChange(View v, boolean hasFocus) {
                                                          if (hasFocus) {
                                                            mCurrentEditView = (EditText) v;
                                                          }
                                                        }
                                                      };

  /**
   * Remaining count is mTotalCount minus the length. For example, 480 characters shows "还可以输入20字"
   * in grey, exactly 500 shows 0 in red, and 510 also shows 0 in red and returns false so the
   * caller truncates.
   */
  private boolean calTextLeft(TextView editNum, int total) {
    int num = mTotalCount - total;
    if (num >= 0) {
      editNum.setText("还可以输入" + num + "字");
      if (num == 0) {
        editNum.setTextColor(getResources().getColor(R.color.red));
      } else {
        editNum.setTextColor(getResources().getColor(R.color.white_ababab));
      }
      return true;
    } else {
      editNum.setText("还可以输入" + 0 + "字");
      editNum.setTextColor(getResources().getColor(R.color.red));
      return false;
    }
  }

  /**
   * Finds the row from the bar's tag and the rating field from the id of the bar's container. The
   * float rating is cut to an int, so 3.5 is stored as 3. A container id outside the five cases
   * changes nothing.
   */
  private OnRatingBarChangeListener onRatingChange = new OnRatingBarChangeListener() {

                                                     @Override
                                                     public void onRatingChanged(
                                                         RatingBar ratingBar,
                                                         float rating,
                                                         boolean fromUser) {

                                                       int position = ((Integer) ratingBar.getTag()).intValue();
                                                       LogUtil.e("position = " + position);
                                                       View parent = (View) ratingBar.getParent();
                                                       switch (parent.getId()) {
                                                         case R.id.rating_bar0:
                                                           mEvals.get(position).setRating0((int) rating);
                                                           break;
                                                         case R.id.rating_bar1:
                                                           mEvals.get(position).setRating1((int) rating);
                                                           break;
                                                         case R.id.rating_bar2:
                                                           mEvals.get(position).setRating2((int) rating);
                                                           break;
                                                         case R.id.rating_bar3:
                                                           mEvals.get(position).setRating3((int) rating);
                                                           break;
                                                         case R.id.rating_bar4:
                                                           mEvals.get(position).setRating4((int) rating);
                                                           break;
                                                       }
                                                     }
                                                   };
}
