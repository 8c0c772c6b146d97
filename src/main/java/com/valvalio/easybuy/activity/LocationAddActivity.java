/*
 * Creates, edits or deletes one delivery address through a form whose region is picked with four
 * cascading spinners: province, city, county and town. onCreate reads the address and an options
 * map from the launching Intent. getAreas then fetches one level at a time, and the selection
 * listeners chain downward: each writes its id into the shared addr object, empties the levels
 * below and fetches the next level. The save, default and delete buttons send a CG0014Request,
 * then reload the address list with requestCG0012 and return the refreshed address to the caller.
 * The *Init flags and *Pos indices steer the first selection at each level back to the stored
 * address's ids.
 */
package com.valvalio.easybuy.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.TextView;

import com.valvalio.easybuy.R;
import com.valvalio.easybuy.json.JsonService;
import com.valvalio.easybuy.utils.AppUtility;
import com.valvalio.easybuy.utils.DialogUtil;
import com.valvalio.easybuy.utils.IDCard;
import com.valvalio.easybuy.utils.ToastUtil;
import com.valvalio.gx.mapp.model.GXCHeader;
import com.valvalio.gx.mapp.model.req.CG0014Request;
import com.valvalio.gx.mapp.model.req.CG0025Request;
import com.valvalio.gx.mapp.model.rsp.CG0012Response;
import com.valvalio.gx.mapp.model.rsp.CG0014Response;
import com.valvalio.gx.mapp.model.rsp.CG0025Response;
import com.valvalio.gx.mapp.model.rsp.CG0025Response.AreaItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Implements View.OnClickListener itself, so the save, default and delete buttons share one
 * onClick that dispatches on the view id.
 */
public class LocationAddActivity extends BaseActivity implements
        View.OnClickListener {

    private Spinner provinceSpinner = null;
    private Spinner citySpinner = null;
    private Spinner countySpinner = null;
    private Spinner idTypeSpinner = null;
    private Spinner townSpinner = null;
    private Button mSaveBtn, mDefaultBtn, mDelBtn;
    /**
     * The address being edited; every spinner listener and createrequest read and write it, and
     * for a new address onCreate sets it to an empty Address before any request is built.
     */
    private CG0012Response.Address addr;
    /**
     * Optional options from the addr_params extra; onCreate reads the keys customer_address,
     * have_jd and from, each only when present, casting them to Boolean, Boolean and Integer.
     */
    private HashMap<String, Object> addrParams;

    private Handler mHandler;
    private ProvinceSelectedListener provinceListener;
    private CitySelectedListener cityListener;
    private CountySelectedListener countyListener;
    private IdTypeSelectedListener idTypeListener;
    private TownSelectedListener townListener;

    /**
     * Each flag is false until that level's first selection has been handled; while false, a
     * selection at an index other than the stored one is redirected to it. A new address sets all
     * four to true, so the user's first pick is kept as is.
     */
    private boolean provinceInit;
    private boolean cityInit;
    private boolean countyInit;
    private boolean townInit;
    /**
     * Region ids of the stored address, handed to getAreas as the id to preselect, but only while
     * the matching Init flag is still false.
     */
    private String defaultProvinceId;
    private String defaultCityId;
    private String defaultAreaId;
    private String defaultTownId;
    /**
     * Ids sent for deletion; onClick recreates the set on every click, so only the delete
     * confirmation ever adds to it.
     */
    private Set<String> delIds;

    /**
     * Index of the stored id in each level's list, counting the placeholder at index 0; it stays
     * -1 when no id matched, and the listeners then fall back to 0.
     */
    private int provincePos = -1, cityPos = -1, countyPos = -1, townPos = -1;

    private int position;
    /**
     * haveJd only decides which button enableEdit hides; useCustomerAddress makes canEdit return
     * false.
     */
    private boolean haveJd, useCustomerAddress;

    private int mOperaCode; // 0：保存 1：设为默认 2：删除
    /**
     * Equals 1 when opened from an order; for read-only addresses this keeps the phone field and
     * town spinner editable and can skip the pickup checks in checkAddr.
     */
    private int from;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.location_add);
        setTitle("编辑收货地址");
        mHandler = new Handler();

        // initView must run first, because it attaches the adapters and listeners that initData
        // and getAreas later refill.
        initView();
        // Present only when editing an existing address; a missing extra selects the new-address
        // branch below.
        addr = (CG0012Response.Address) getIntent().getSerializableExtra("addr");
        addrParams = (HashMap<String, Object>) getIntent().getSerializableExtra(
                "addr_params");

        if (addrParams != null) {
            Object tmp = addrParams.get("customer_address");
            if (tmp != null) {
                useCustomerAddress = (Boolean) tmp;
            }
            tmp = addrParams.get("have_jd");
            if (tmp != null) {
                haveJd = (Boolean) tmp;
            }
            tmp = addrParams.get("from");
            if (tmp != null) {
                from = (Integer) tmp;
            }
        }

        position = getIntent().getIntExtra("position", -1);
        if (addr != null) {
            initData();
        } else {// new address
            addr = new CG0012Response.Address();
            mDelBtn.setVisibility(View.GONE);
            mDefaultBtn.setVisibility(View.GONE);
            // With no stored address there is nothing to restore, so no level redirects its first
            // selection.
            provinceInit = cityInit = countyInit = townInit = true;
            getAreas(null, 0, null);
            initPsnCardType();
        }
        enableEdit();
        // Any exit other than a successful server round trip reports RESULT_CANCELED; request012
        // replaces it with RESULT_OK.
        setResult(RESULT_CANCELED);
    }

    /**
     * Read-only addresses (see canEdit) get every input disabled. When opened from an order, the
     * phone field and town spinner stay editable. With haveJd the default button is hidden;
     * otherwise the default button is hidden when from an order and the save button is hidden when
     * not. Delete is always hidden in this mode.
     */
    private void enableEdit() {
        if (!canEdit()) {
            enableView(R.id.name_edit, false); // 收货人
            if (!isFromOrder()) {
                enableView(R.id.num_edit, false);// 电话号码
            }
            enableView(R.id.code_edit, false);// 邮政编码
            enableView(R.id.detail_edit, false);// 详细地址
            enableView(R.id.guhua_edit, false);// 固话号码
            enableView(R.id.zitiren_edit, false);// 自提人
            enableView(R.id.zitiren_id_edit, false);// 证件号码
            enableView(R.id.zitiren_phone_edit, false);// 自提人手机
            enableView(R.id.zitiren_guhua_edit, false);// 自提人固话
            enableView(R.id.province_spinner, false);
            enableView(R.id.city_spinner, false);
            enableView(R.id.county_spinner, false);
            if (!isFromOrder()) {
                enableView(R.id.town_spinner, false);
            }
            enableView(R.id.id_type_spinner, false);
            if (haveJd) {
                findViewById(R.id.default_btn).setVisibility(View.GONE);
            } else {
                if (isFromOrder()) {
                    findViewById(R.id.default_btn).setVisibility(View.GONE);
                } else {
                    findViewById(R.id.save_btn).setVisibility(View.GONE);
                }
            }
            findViewById(R.id.del_btn).setVisibility(View.GONE);
        }
    }

    /**
     * Disables the view and, if it is a ViewGroup, its direct children only; deeper descendants
     * keep their current state.
     */
    private void enableView(int id, boolean enable) {
        View view = findViewById(id);
        view.setEnabled(enable);
        if (view instanceof ViewGroup) {
            ViewGroup vg = (ViewGroup) view;
            int count = vg.getChildCount();
            for (int i = 0; i < count; i++) {
                vg.getChildAt(i).setEnabled(enable);
            }
        }
    }

    /**
     * An address is read-only when its shop group is 01 or the caller passed customer_address as
     * true.
     */
    private boolean canEdit() {
        return !(isHuashengAddr() || useCustomerAddress);
    }

    private boolean isHuashengAddr() {
        return addr != null && TextUtils.equals("01", addr.getShopGroup());
    }

    private boolean isFromOrder() {
        return from == 1;
    }

    /**
     * Copies the stored fields into the form; fillText skips null values, so those fields keep
     * their layout defaults. The stored region ids become the defaults that the cascade restores.
     */
    private void initData() {
        fillText(R.id.name_edit, addr.getName());
        fillText(R.id.num_edit, addr.getPhone());
        fillText(R.id.code_edit, addr.getPostcode());
        fillText(R.id.detail_edit, addr.getAddress());
        fillText(R.id.guhua_edit, addr.getGuhua());
        fillText(R.id.zitiren_edit, addr.getZitiName());
        fillText(R.id.zitiren_id_edit, addr.getZitiCard());
        fillText(R.id.zitiren_phone_edit, addr.getZitiPhone());
        fillText(R.id.zitiren_guhua_edit, addr.getZitiGuhua());

        defaultProvinceId = addr.getProvinceid();
        defaultCityId = addr.getCityid();
        defaultAreaId = addr.getAreaid();
        defaultTownId = addr.getTowncode();

        // For a shop-group 01 address the province list is built locally, with only the stored
        // province at index 0 and no placeholder, so no request is made. When the province
        // listener fires for index 0, provincePos already equals 0, so it goes straight to loading
        // cities.
        if (isHuashengAddr()) {
            List<CG0025Response.AreaItem> list = new ArrayList<CG0025Response.AreaItem>();
            CG0025Response.AreaItem item = new CG0025Response.AreaItem();
            item.setAreaId(addr.getProvinceid());
            item.setAreaName(addr.getProvinceName());
            list.add(item);
            provincePos = 0;
            updateSpinner(provinceSpinner, list, provincePos);
        } else {
            // Loads all provinces. createrequest ignores the first argument at level 0, and
            // defaultProvinceId decides the initial position.
            getAreas(addr.getProvinceid(), 0, defaultProvinceId);
        }

        initPsnCardType();
    }

    /**
     * Fills the id type spinner from the PSN_CARD_TYPE entry of the shared property map, using
     * each key as a String id and its value as the label. A missing entry yields an empty spinner,
     * which checkAddr reports as no id type chosen when it runs that check. Entry order follows
     * the map's key iteration order.
     */
    private void initPsnCardType() {
        Map<Object, String> idTypeMap = (Map<Object, String>) AppUtility
                .getInstance().getPropMap().get("PSN_CARD_TYPE");
        if (idTypeMap == null) {
            idTypeMap = new HashMap<Object, String>();
        }
        Set<Object> set = idTypeMap.keySet();
        List<CardType> list = new ArrayList<CardType>();
        for (Object obj : set) {
            String name = idTypeMap.get(obj);
            CardType card = new CardType();
            card.id = (String) obj;
            card.name = name;
            list.add(card);
        }
        ArrayAdapter<CardType> adapter = new ArrayAdapter<CardType>(this,
                R.layout.simple_spinner_item, list);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        idTypeSpinner.setAdapter(adapter);
        idTypeSpinner.setOnItemSelectedListener(idTypeListener);
    }

    /**
     * Fetches one level of areas and, in the callback, replaces that level's spinner contents;
     * level picks both the request shape and the spinner, with 0 for province, 1 for city, 2 for
     * county and 3 for town. createrequest builds the request from addr rather than from param, so
     * the caller must store the parent id in addr first. On error nothing changes, and the spinner
     * keeps whatever list it held.
     */
    private void getAreas(String param, final int level,
            final String defaultAreaId) {
        CG0025Request request = createrequest(param, level);
        mJsonService.requestCG0025(this, request,
                new JsonService.CallBack<CG0025Response>() {

                    @Override
                    public void oncallback(CG0025Response response) {
                        List<CG0025Response.AreaItem> list = new ArrayList<CG0025Response.AreaItem>();
                        // Index 0 is always a placeholder with id dummy; checkAddr rejects it as a
                        // choice and MyAdapter hides it in the dropdown.
                        AreaItem dummy = new AreaItem();
                        dummy.setAreaId("dummy");
                        dummy.setAreaName("请选择");
                        list.add(dummy);
                        list.addAll(response.getAreas());

                        // Finds the default id's index in the list, counting the placeholder. For
                        // example, if the server returns [A, B, C] and the default is B, the
                        // stored position is 2. With no default or no match, the level's Pos field
                        // keeps its earlier value.
                        for (int i = 0; i < list.size(); i++) {
                            AreaItem item = list.get(i);

                            if (defaultAreaId != null
                                    && defaultAreaId.equals(item.getAreaId())) {
                                if (level == 0) {
                                    provincePos = i;
                                } else if (level == 1) {
                                    cityPos = i;
                                } else if (level == 2) {
                                    countyPos = i;
                                } else if (level == 3) {
                                    townPos = i;
                                }
                                break;
                            }
                        }

                        // Selecting the stored position fires that level's listener, which
                        // continues the cascade to the next level.
                        if (level == 0) {
                            updateSpinner(provinceSpinner, list, provincePos);
                        } else if (level == 1) {
                            updateSpinner(citySpinner, list, cityPos);
                        } else if (level == 2) {
                            updateSpinner(countySpinner, list, countyPos);
                        } else if (level == 3) {
                            updateSpinner(townSpinner, list, townPos);
                        }
                    }

                    @Override
                    public void onErro(GXCHeader error) {
                    }
                });
    }

    /**
     * Level 0 asks for level 0 with no expand map. Every deeper level asks for level 1 and narrows
     * it with ids already held in addr: the city request passes the province id, the county
     * request adds the city id as AreaId, and the town request also passes the county id as
     * Contrycode. Deeper levels also get an expand map whose URL entry is empty.
     */
    private CG0025Request createrequest(String param, int level) {
        CG0025Request request = new CG0025Request();
        request.setFlag("1");

        if (level == 0) {
            request.setExpand(null);
            request.setLevel("0");
        } else {
            request.setLevel("1");
            if (level == 1) {
                request.setProvinceId(addr.getProvinceid());
            } else if (level == 2) {
                request.setProvinceId(addr.getProvinceid());
                request.setAreaId(addr.getCityid());
            } else if (level == 3) {
                request.setProvinceId(addr.getProvinceid());
                request.setAreaId(addr.getCityid());
                request.setContrycode(addr.getAreaid());
            }

            HashMap<String, Object> expand = new HashMap<String, Object>();
            expand.put("URL", "");
            request.setExpand(expand);
        }
        return request;
    }

    private void fillText(int id, String text) {
        if (text != null) {
            ((TextView) findViewById(id)).setText(text);
        }
    }

    /**
     * Returns true and shows name followed by the cannot_be_null text when the field is empty,
     * which makes checkAddr stop at the first such field.
     */
    private boolean isTextNull(int id, String name) {
        if (TextUtils.isEmpty(((TextView) findViewById(id)).getText()
                .toString())) {
            ToastUtil.show(LocationAddActivity.this, name
                    + getString(R.string.cannot_be_null));
            return true;
        }
        return false;
    }

    private String getTextFromTextView(int id) {
        return ((TextView) findViewById(id)).getText().toString();
    }

    /**
     * Each region spinner starts with an empty MyAdapter; updateSpinner later casts the adapter
     * back to MyAdapter and refills it, so each region spinner must keep this adapter type.
     */
    private void initView() {
        provinceSpinner = (Spinner) findViewById(R.id.province_spinner);
        citySpinner = (Spinner) findViewById(R.id.city_spinner);
        countySpinner = (Spinner) findViewById(R.id.county_spinner);
        townSpinner = (Spinner) findViewById(R.id.town_spinner);
        idTypeSpinner = (Spinner) findViewById(R.id.id_type_spinner);
        provinceListener = new ProvinceSelectedListener();
        cityListener = new CitySelectedListener();
        countyListener = new CountySelectedListener();
        townListener = new TownSelectedListener();
        idTypeListener = new IdTypeSelectedListener();

        provinceSpinner.setPrompt("选择省份");
        citySpinner.setPrompt("选择城市");
        countySpinner.setPrompt("选择区县");
        townSpinner.setPrompt("选择乡镇");
        idTypeSpinner.setPrompt("选择证件类型");

        initSpinner(provinceSpinner,
                new ArrayList<CG0025Response.AreaItem>(), provinceListener);
        initSpinner(citySpinner, new ArrayList<CG0025Response.AreaItem>(),
                cityListener);
        initSpinner(countySpinner,
                new ArrayList<CG0025Response.AreaItem>(), countyListener);
        initSpinner(townSpinner, new ArrayList<CG0025Response.AreaItem>(),
                townListener);

        mSaveBtn = (Button) findViewById(R.id.save_btn);
        mDefaultBtn = (Button) findViewById(R.id.default_btn);
        mDelBtn = (Button) findViewById(R.id.del_btn);

        mSaveBtn.setOnClickListener(this);
        mDefaultBtn.setOnClickListener(this);
        mDelBtn.setOnClickListener(this);
    }

    /**
     * Handles province selection: empties the lower spinners, redirects the first selection to the
     * stored index if needed, then clears the lower ids in addr and fetches cities, preselecting
     * defaultCityId only while the city level is uninitialized.
     */
    class ProvinceSelectedListener implements OnItemSelectedListener {

        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int pos,
                long id) {
            AreaItem item = (AreaItem) parent.getItemAtPosition(pos);
            String provinceId = item.getAreaId();
            if (addr == null) {
                addr = new CG0012Response.Address();
            }
            addr.setProvinceid(provinceId);

            updateSpinner(citySpinner,
                    new ArrayList<CG0025Response.AreaItem>());
            updateSpinner(countySpinner,
                    new ArrayList<CG0025Response.AreaItem>());
            updateSpinner(townSpinner,
                    new ArrayList<CG0025Response.AreaItem>());
            // Example: stored province at index 5 and a first event at index 0 sets the flag,
            // calls setSelection(5) and returns; the event for index 5 then falls through and
            // fetches the cities.
            if (!provinceInit && provincePos != pos) {
                provinceInit = true;
                if (provincePos < 0) {
                    provincePos = 0;
                }
                provinceSpinner.setSelection(provincePos);
                return;
            }
            provinceInit = true;

            // Clearing the lower ids keeps a later save from mixing a new province with an old
            // city, county or town.
            addr.setCityid(null);
            addr.setAreaid(null);
            addr.setTowncode(null);
            // The province id must already be in addr, since createrequest reads it from there
            // rather than from this argument.
            getAreas(provinceId, 1, cityInit ? null : defaultCityId);

            // Reapplies the disabled state for read-only addresses after each selection.
            if (!canEdit()) {
                enableView(R.id.province_spinner, false);
            }
        }

        @Override
        public void onNothingSelected(AdapterView<?> arg0) {
        }
    }

    /**
     * Same pattern one level down: stores the city id, clears county and town in addr and in the
     * spinners, redirects the first selection to cityPos, then fetches counties, preselecting
     * defaultAreaId while the county level is uninitialized.
     */
    class CitySelectedListener implements OnItemSelectedListener {

        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int pos,
                long id) {
            final AreaItem item = (AreaItem) parent.getItemAtPosition(pos);
            String cityId = item.getAreaId();
            addr.setCityid(cityId);
            addr.setAreaid(null);
            addr.setTowncode(null);
            updateSpinner(countySpinner,
                    new ArrayList<CG0025Response.AreaItem>());
            updateSpinner(townSpinner, new ArrayList<CG0025Response.AreaItem>());
            if (!cityInit && cityPos != pos) {
                cityInit = true;
                if (cityPos < 0) {
                    cityPos = 0;
                }
                citySpinner.setSelection(cityPos);
                return;
            }
            cityInit = true;

            getAreas(cityId, 2, countyInit ? null : defaultAreaId);

            if (!canEdit()) {
                enableView(R.id.city_spinner, false);
            }
        }

        @Override
        public void onNothingSelected(AdapterView<?> arg0) {
        }
    }

    /**
     * Stores the county id and clears the town, applies the first-selection redirect to countyPos,
     * then loads towns, preselecting defaultTownId while the town level is uninitialized.
     */
    class CountySelectedListener implements OnItemSelectedListener {

        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int pos,
                long id) {
            final AreaItem item = (AreaItem) parent.getItemAtPosition(pos);
            String areaId = item.getAreaId();
            addr.setAreaid(areaId);
            addr.setTowncode(null);
            updateSpinner(townSpinner, new ArrayList<CG0025Response.AreaItem>());
            if (!countyInit && countyPos != pos) {
                countyInit = true;
                if (countyPos < 0) {
                    countyPos = 0;
                }

                countySpinner.setSelection(countyPos);
            }
            countyInit = true;

            getAreas(areaId, 3, townInit ? null : defaultTownId);
            if (!canEdit()) {
                enableView(R.id.county_spinner, false);
            }
        }

        @Override
        public void onNothingSelected(AdapterView<?> arg0) {
        }
    }

    /**
     * Last level: stores the town code and redirects the first selection to townPos. Opened from
     * an order, the town spinner stays editable even for read-only addresses.
     */
    class TownSelectedListener implements OnItemSelectedListener {

        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int pos,
                long id) {
            final AreaItem item = (AreaItem) parent.getItemAtPosition(pos);
            String townId = item.getAreaId();
            addr.setTowncode(townId);
            if (!townInit && townPos != pos) {
                townInit = true;
                if (townPos < 0) {
                    townPos = 0;
                }

                townSpinner.setSelection(townPos);
            }
            townInit = true;
            if (!canEdit() && !isFromOrder()) {
                enableView(R.id.town_spinner, false);
            }
        }

        @Override
        public void onNothingSelected(AdapterView<?> arg0) {
        }
    }

    /**
     * Only keeps the id type spinner disabled for read-only addresses; checkAddr and fillAddr read
     * the chosen type later from the spinner itself.
     */
    class IdTypeSelectedListener implements OnItemSelectedListener {
        @Override
        public void onItemSelected(final AdapterView<?> parent, final View view,
                final int pos,
                final long id) {
            if (!canEdit()) {
                enableView(R.id.id_type_spinner, false);
            }
        }

        @Override
        public void onNothingSelected(final AdapterView<?> arg0) {
        }
    }

    /**
     * Replaces the adapter's items in place and selects defPos; for a level whose default was
     * never found this is -1.
     */
    private void updateSpinner(Spinner spinner, List<AreaItem> list, int defPos) {
        MyAdapter adapter = (MyAdapter) spinner.getAdapter();
        adapter.clear();
        adapter.addAll(list);
        spinner.setSelection(defPos);
    }

    /**
     * Used to empty lower levels when a parent changes, passing -1 as the position because no item
     * is chosen yet.
     */
    private void updateSpinner(Spinner spinner, List<AreaItem> list) {
        MyAdapter adapter = (MyAdapter) spinner.getAdapter();
        adapter.clear();
        adapter.addAll(list);
        spinner.setSelection(-1);
    }

    private void initSpinner(Spinner spinner, List<AreaItem> list,
            OnItemSelectedListener listener) {
        MyAdapter adapter = new MyAdapter(
                this,
                R.layout.simple_spinner_item, list);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner.setAdapter(adapter);
        spinner.setOnItemSelectedListener(listener);
    }

    /**
     * Save and default validate the form, copy it into addr and send the full address; default
     * first sets isDefault to 1. Delete asks for confirmation and only then sends the address id
     * in delIds, with every other field left empty.
     */
    @Override
    public void onClick(View v) {
        delIds = new HashSet<String>();
        switch (v.getId()) {
            case R.id.save_btn:
                if (!fillAddr()) {
                    return;
                }
                mOperaCode = 0;
                request014(true);
                break;
            case R.id.default_btn:
                if (!fillAddr()) {
                    return;
                }
                addr.setIsDefault("1");
                mOperaCode = 1;
                request014(true);
                break;
            case R.id.del_btn:
                DialogUtil.showYesNoAlertDialog(LocationAddActivity.this, "确认删除地址",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                delIds.add(addr.getAid());
                                mOperaCode = 2;
                                request014(false);
                            }
                        },
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                            }
                        });
                break;
            default:
                break;
        }
    }

    /**
     * Checks fields in display order and stops at the first failure with a toast. Phone numbers
     * must be exactly 11 characters, so 10 digits fail. A region level counts as unset when its
     * spinner shows the placeholder or has no selection; the town level is not checked.
     */
    private boolean checkAddr() {
        if (isTextNull(R.id.name_edit, "收货人")) {
            return false;
        }
        if (isTextNull(R.id.num_edit, "手机号")) {
            return false;
        }
        if (((TextView) findViewById(R.id.num_edit)).getText()
                .toString().length() != 11) {
            ToastUtil.show(this, "请输入正确手机号");
            return false;
        }

        String provinceId = selectedAreaId(provinceSpinner);
        if (TextUtils.equals("dummy", provinceId)) {
            ToastUtil.show(this, "请选择省份");
            return false;
        }
        provinceId = selectedAreaId(citySpinner);
        if (TextUtils.equals("dummy", provinceId)) {
            ToastUtil.show(this, "请选择城市");
            return false;
        }
        provinceId = selectedAreaId(countySpinner);
        if (TextUtils.equals("dummy", provinceId)) {
            ToastUtil.show(this, "请选择区县");
            return false;
        }
        if (isTextNull(R.id.detail_edit, "详细地址")) {
            return false;
        }

        // The pickup block runs unless both from is 1 and the address is in shop group 01.
        if (!isFromOrder() || !isHuashengAddr()) {
            if (isTextNull(R.id.zitiren_edit, "自提人")) {
                return false;
            }

            Object idType = idTypeSpinner.getSelectedItem();
            if (idType == null) {
                ToastUtil.show(this, "请选择证件类型");
                return false;
            }
            String typeId = ((CardType) idType).id;
            if (isTextNull(R.id.zitiren_id_edit, "证件号码")) {
                return false;
            }
            String id = getTextFromTextView(R.id.zitiren_id_edit);

            // Only type 01 goes through IDCard.IDCardValidate, whose non-empty result is the
            // message shown; other types only need a non-empty number.
            if (typeId.equals("01")) {
                String msg = IDCard.IDCardValidate(id);
                if (!"".equals(msg)) {
                    ToastUtil.show(this, msg);
                    return false;
                }
            }

            if (isTextNull(R.id.zitiren_phone_edit, "自提人手机")) {
                return false;
            }
            if (((TextView) findViewById(R.id.zitiren_phone_edit)).getText()
                    .toString().length() != 11) {
                ToastUtil.show(this, "请输入正确自提人手机号");
                return false;
            }
        }

        return true;
    }

    /**
     * Maps an empty spinner to dummy, so a level that never loaded fails the same check as the
     * placeholder.
     */
    private String selectedAreaId(Spinner spinner) {
        AreaItem item = (AreaItem) spinner.getSelectedItem();
        return item == null ? "dummy" : item.getAreaId();
    }

    /**
     * Id type entry for the spinner; ArrayAdapter displays toString, so a null name shows as
     * blank.
     */
    private static class CardType {
        public String id;
        public String name;

        @Override
        public String toString() {
            return name == null ? "" : name;
        }
    }

    /**
     * Runs checkAddr first and returns false without touching addr on failure; on success it
     * copies every form field into addr.
     */
    private boolean fillAddr() {
        if (!checkAddr()) {
            return false;
        }

        addr.setName(getTextFromTextView(R.id.name_edit));
        addr.setPhone(getTextFromTextView(R.id.num_edit));
        addr.setPostcode(getTextFromTextView(R.id.code_edit));
        addr.setAddress(getTextFromTextView(R.id.detail_edit));
        addr.setGuhua(getTextFromTextView(R.id.guhua_edit));
        addr.setZitiName(getTextFromTextView(R.id.zitiren_edit));
        // checkAddr may skip the card type check, so a missing selection keeps the stored type.
        Object idType = idTypeSpinner.getSelectedItem();
        String typeId = idType == null ? addr.getZitiCardType() : ((CardType) idType).id;
        addr.setZitiCardType(typeId);
        addr.setZitiCard(getTextFromTextView(R.id.zitiren_id_edit));
        addr.setZitiPhone(getTextFromTextView(R.id.zitiren_phone_edit));
        addr.setZitiGuhua(getTextFromTextView(R.id.zitiren_guhua_edit));
        return true;
    }

    /**
     * With update true every field of addr is sent, for save or set default; with false only
     * delIds is sent, for delete. On success request012 reloads the list and closes the progress
     * dialog; on failure the dialog closes and the screen stays open for another try.
     */
    private void request014(boolean update) {
        CG0014Request request = new CG0014Request();
        request.setAid(update ? addr.getAid() : null);
        request.setAddress(update ? addr.getAddress() : null);
        request.setAreaid(update ? addr.getAreaid() : null);
        request.setCityid(update ? addr.getCityid() : null);
        request.setTownCode(update ? addr.getTowncode() : null);
        request.setIsDefault(update ? addr.getIsDefault() : null);
        request.setName(update ? addr.getName() : null);
        request.setPhone(update ? addr.getPhone() : null);
        request.setPostcode(update ? addr.getPostcode() : null);
        request.setProvinceid(update ? addr.getProvinceid() : null);
        request.setDelids(update ? null : delIds);
        request.setGuhua(update ? addr.getGuhua() : null);
        request.setZitiName(update ? addr.getZitiName() : null);
        request.setZitiCardType(update ? addr.getZitiCardType() : null);
        request.setZitiCard(update ? addr.getZitiCard() : null);
        request.setZitiPhone(update ? addr.getZitiPhone() : null);
        request.setZitiGuhua(update ? addr.getZitiGuhua() : null);

        DialogUtil.showCustomerProgressDialog(this);

        mJsonService.requestCG0014(this, request, false,
                new JsonService.CallBack<CG0014Response>() {
                    @Override
                    public void oncallback(CG0014Response response) {
                        request012();
                    }

                    @Override
                    public void onErro(GXCHeader error) {
                        DialogUtil.dismissDialog();
                    }
                });
    }

    /**
     * Reloads all addresses and stores both returned lists in the shared AppUtility instance. It
     * then looks up addr by aid in the list that matches its shop group and returns the matching
     * server copy in the addr extra with RESULT_OK. If no aid matches, the local addr object is
     * returned instead.
     */
    private void request012() {
        mJsonService.requestCG0012(this, null, false,
                new JsonService.CallBack<CG0012Response>() {
                    @Override
                    public void oncallback(CG0012Response response) {
                        DialogUtil.dismissDialog();

                        AppUtility.getInstance().setmAddrList(
                                response.getAddressList());
                        AppUtility.getInstance().setHsAddrList(
                                response.getAddressListByHs());

                        List<CG0012Response.Address> recvList;
                        if (isHuashengAddr()) {
                            recvList = response.getAddressListByHs();
                        } else {
                            recvList = response.getAddressList();
                        }
                        for (CG0012Response.Address mAddr : recvList) {
                            if (mAddr.getAid().equals(addr.getAid())) {
                                addr = mAddr;
                            }
                        }
                        Intent intent = new Intent();
                        intent.putExtra("addr", addr);
                        setResult(RESULT_OK, intent);
                        finish();
                    }

                    @Override
                    public void onErro(GXCHeader error) {
                        DialogUtil.dismissDialog();
                    }
                });
    }

    /**
     * ArrayAdapter of areas that builds its own views so the dropdown can hide index 0, the
     * placeholder getAreas inserts. mFieldId is 0, so each inflated layout must itself be a
     * TextView; otherwise the cast fails and an IllegalStateException is thrown.
     */
    public class MyAdapter extends ArrayAdapter<CG0025Response.AreaItem> {
        private int mResource;
        private int mDropDownResource;
        private int mFieldId = 0;

        private LayoutInflater mInflater;

        public MyAdapter(Context context, int textViewResourceId,
                List<CG0025Response.AreaItem> objects) {
            super(context, textViewResourceId, objects);
            mResource = textViewResourceId;
            mInflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        /**
         * {@inheritDoc}
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Inflates the closed-spinner view from the resource given to the constructor.
            return createViewFromResource(position, convertView, parent,
                    mResource);
        }

        /**
         * <p>
         * Sets the layout resource to create the drop down views.
         * </p>
         * 
         * @param resource
         *            the layout resource defining the drop down views
         * @see #getDropDownView(int, android.view.View, android.view.ViewGroup)
         */
        @Override
        public void setDropDownViewResource(int resource) {
            // Keeps the resource in this class, because getDropDownView inflates it directly
            // through createViewFromResource.
            this.mDropDownResource = resource;
        }

        /**
         * Linear search by area id; returns 0, the placeholder index, when no item matches.
         */
        public int getItemPosition(String areaId) {
            for (int i = 0; i < getCount(); i++) {
                AreaItem item = getItem(i);
                if (item.getAreaId().equals(areaId)) {
                    return i;
                }
            }

            return 0;
        }

        /**
         * {@inheritDoc}
         */
        @Override
        public View getDropDownView(int position, View convertView,
                ViewGroup parent) {
            // Position 0 is shrunk to a height of 1 and hidden, so the placeholder can show in the
            // closed spinner but cannot be picked from the list. Every call also turns off the
            // parent's vertical scrollbar.
            View view = createViewFromResource(position, convertView, parent,
                    mDropDownResource);
            if (position == 0) {
                ViewGroup.LayoutParams params = view.getLayoutParams();
                params.height = 1;
                view.setVisibility(View.GONE);
            } else {
                view.setVisibility(View.VISIBLE);
            }
            parent.setVerticalScrollBarEnabled(false);
            return view;
        }

        /**
         * Inflates a fresh view from the given resource on each call and sets its text to the
         * item's area name.
         */
        private View createViewFromResource(int position, View convertView,
                ViewGroup parent, int resource) {
            View view;
            TextView text;

            view = mInflater.inflate(resource, parent, false);

            try {
                if (mFieldId == 0) {
                    // If no custom field is assigned, assume the whole resource
                    // is a TextView
                    text = (TextView) view;
                } else {
                    // Otherwise, find the TextView field within the layout
                    text = (TextView) view.findViewById(mFieldId);
                }
            } catch (ClassCastException e) {
                Log.e("ArrayAdapter",
                        "You must supply a resource ID for a TextView");
                throw new IllegalStateException(
                        "ArrayAdapter requires the resource ID to be a TextView",
                        e);
            }

            CG0025Response.AreaItem item = getItem(position);
            if (item instanceof CharSequence) {
                text.setText((CharSequence) item);
            } else {
                text.setText(item.getAreaName());
            }

            return view;
        }
    }

}
