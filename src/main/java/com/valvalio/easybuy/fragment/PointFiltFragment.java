/*
 * Builds a filter panel with a start date, an end date, a status spinner and a keyword box, and
 * hands the chosen values to its host through the getm* getters and getKeyWords. Tapping either
 * date field opens a DatePickerDialog seeded with that field's last date or today. clickedViewId
 * is set on the tap, and the shared onDateSet callback uses it to decide which field to check and
 * fill. The spinner holds keyList (status keys, with "" at position 0), and MyAdapter shows each
 * key's label from statusMap, so a selection yields a key rather than a label.
 */
package com.valvalio.easybuy.fragment;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.valvalio.easybuy.R;
import com.valvalio.easybuy.utils.ToastUtil;
import com.hannesdorfmann.fragmentargs.annotation.Arg;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class PointFiltFragment extends BaseFragment implements AdapterView.OnItemSelectedListener {

    /**
     * Renders a chosen date as year-month-day text in the two date fields.
     */
    private SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
    private TextView mStartTextView;
    private TextView mEndTextView;

    /**
     * Null until the user picks a date, and the date getters then return null.
     */
    private Calendar mStartDate;
    private Calendar mEndDate;
    private Calendar mCalendar;

    /**
     * Hold the date last used to seed the picker or last returned by it.
     */
    private int m_year, m_month, m_day;

    private Spinner mStatusSpinner;
    /**
     * The selected status key, or null while the first ("all") entry is selected.
     */
    private String mStatus;
    private EditText mEditTextView;
    private MyAdapter adapter;
    private LinkedHashMap<String, String> statusMap;
    private List<String> keyList;

    /**
     * Id of the date field tapped last; onDateSet compares it with the two field ids to know which
     * date it is setting.
     */
    private int clickedViewId;

    /**
     * Fragment argument: "hb" hides tableRow2, and "eva" hides tableRow2, shows tableRow0 and
     * replaces the keyword hint; other values leave the inflated layout as it is.
     */
    @Arg
    String dataType;

    @Override
    public View onCreateView(LayoutInflater inflater , ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.point_filt_layout, null);
        mStartTextView = (TextView)view.findViewById(R.id.order_begintime_tv);
        mEndTextView = (TextView)view.findViewById(R.id.order_endtime_tv);
        mEditTextView = (EditText) view.findViewById(R.id.order_code);

        mStatusSpinner = (Spinner)view.findViewById(R.id.order_status_spinner);
        mStatusSpinner.setPrompt("请选择积分类型");

        mStartTextView.setOnClickListener(dateclickListener);
        mEndTextView.setOnClickListener(dateclickListener);

        // If statusMap is still null here, this yields keyList [""] and a map holding only the
        // "all" label.
        createKeyList();
        adapter = new MyAdapter(getActivity(), android.R.layout.simple_spinner_item, keyList, statusMap);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        mStatusSpinner.setAdapter(adapter);
        // Each selection change updates mStatus through onItemSelected.
        mStatusSpinner.setOnItemSelectedListener(this);

        if("hb".equals(dataType))
        	view.findViewById(R.id.tableRow2).setVisibility(View.GONE);

        if("eva".equals(dataType)){
        	view.findViewById(R.id.tableRow2).setVisibility(View.GONE);
        	view.findViewById(R.id.tableRow0).setVisibility(View.VISIBLE);
        	mEditTextView.setHint("商品名称、评价内容、评价标签");
        }

        return view;
    }

    /**
     * Replaces the spinner's choices, and a null map keeps the current list. The passed map itself
     * gains the "" entry. It must run after onCreateView, because it uses mStatusSpinner.
     */
    public void initStatusMap(LinkedHashMap<String, String> statusMap){
        if(statusMap == null)
            return;
        this.statusMap = statusMap;
        createKeyList();
        adapter = new MyAdapter(getActivity(), android.R.layout.simple_spinner_item, keyList, statusMap);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        mStatusSpinner.setAdapter(adapter);
    }

    /**
     * Position 0 is always "", the "all" choice, followed by the other map keys in insertion order.
     * A "" key already in the map is skipped, so the "all" choice is listed only once.
     */
    private void createKeyList(){
        keyList = new ArrayList<String>();
        keyList.add("");
        // With no map, a one-entry map is created so that the "all" position still has a label.
        if(statusMap==null){
            statusMap = new LinkedHashMap<String, String>();
            statusMap.put("", "全部");
            return;
        }
        Set<String> keys = statusMap.keySet();
        for (String key:keys) {
            if(!"".equals(key))
                keyList.add(key);
        }
        // If "" is absent, this put appends it to the end of the map's order. The spinner follows
        // keyList, not map order, so "all" still comes first.
        statusMap.put("", "全部");

    }
    View.OnClickListener dateclickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            // Defaults to the start date when the tapped view is neither field.
            Calendar currentCal = mStartDate;

            clickedViewId = v.getId();

            if(clickedViewId == mStartTextView.getId()){
                currentCal = mStartDate;
            }
            if(clickedViewId == mEndTextView.getId()){
                currentCal = mEndDate;
            }
            // A field with no date yet opens the picker on today.
            if(currentCal == null)
                currentCal = Calendar.getInstance();
            m_year = currentCal.get(Calendar.YEAR);
            m_month  = currentCal.get(Calendar.MONTH);
            m_day  = currentCal.get(Calendar.DAY_OF_MONTH);
            DatePickerDialog dialogDate = new DatePickerDialog(getActivity(), dateChangedListener, m_year, m_month, m_day);
            // The dialog is its own positive-button handler, so confirming passes the picked date
            // to dateChangedListener.
            dialogDate.setButton(DialogInterface.BUTTON_POSITIVE, getString(R.string.positive), dialogDate);
            dialogDate.show();
        }
    };

    DatePickerDialog.OnDateSetListener dateChangedListener = new DatePickerDialog.OnDateSetListener() {

        @Override
        public void onDateSet(DatePicker view, int year, int monthOfYear,
                              int dayOfMonth) {
            m_year = year;
            m_month = monthOfYear;
            m_day = dayOfMonth;

            Calendar selectCal = Calendar.getInstance();
            // set changes only year, month and day and keeps the current time of day, so picking
            // today does not count as after now.
            selectCal.set(year, monthOfYear, dayOfMonth);

            mCalendar = Calendar.getInstance();
            mCalendar.setTimeInMillis(System.currentTimeMillis());
            // A future date is rejected with a toast and leaves both fields unchanged.
            if(selectCal.after(Calendar.getInstance())){
                ToastUtil.show(getActivity(), getString(R.string.before_today));
                return;
            }
            if(clickedViewId == R.id.order_begintime_tv){
                if(mEndDate != null){
                    Calendar endCal = Calendar.getInstance();
                    // The end date is widened by 24 hours before the comparison, so a start up to
                    // one day past the end can pass; anything later is rejected with a toast.
                    endCal.setTimeInMillis(mEndDate.getTimeInMillis()+24*60*60*1000);
                    if(selectCal.after(endCal)){
                        ToastUtil.show(getActivity(), getString(R.string.not_after_end));
                        return;
                    }
                }
                mStartDate = selectCal;
                mStartTextView.setText(format.format(selectCal.getTime()));
            }else if(clickedViewId == R.id.order_endtime_tv){
                // An end before the chosen start is rejected; with no start yet, any non-future
                // end is accepted.
                if(mStartDate != null && selectCal.before(mStartDate)){
                    ToastUtil.show(getActivity(), getString(R.string.not_before_start));
                    return;
                }
                mEndDate = selectCal;
                mEndTextView.setText(format.format(selectCal.getTime()));
            }
        }
    };
    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position,long id) {
        // Position 0 is the "" key and is reported as null, so callers apply no status filter.
        // Other positions yield the key from keyList, not the displayed label.
        if(parent ==mStatusSpinner){
            if(position == 0)
                mStatus = null;
            else
                mStatus = adapter.getItem(position);
        }
    }
    @Override
    public void onNothingSelected(AdapterView<?> arg0) {
        
    }
    public Date getmStartDate() {
        // The returned Date keeps the time of day at which the date was picked.
        return mStartDate == null ? null : mStartDate.getTime();
    }
    public Date getmEndDate() {
        return mEndDate == null ? null : mEndDate.getTime();
    }
    public String getmStatus() {
        return mStatus;
    }
    public String getKeyWords() {
        // Returns the trimmed keyword text, which is empty rather than null when nothing is typed.
        return mEditTextView.getText().toString().trim();
    }

    /**
     * Spinner adapter whose items are status keys but whose rows show each key's label from map.
     */
    public class MyAdapter extends ArrayAdapter<String> {

        private int mResource;
        private int mDropDownResource;
        private int mFieldId = 0;
        private LayoutInflater mInflater;
        private Map<String, String> map;

        public MyAdapter(Context context, int resource, List<String> textViewResourceId, Map<String, String> map) {
            super(context, resource, textViewResourceId);
            mResource = resource;
            mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            this.map = map;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            return createViewFromResource(position, convertView, parent, mResource);
        }

        @Override
        public void setDropDownViewResource(int resource) {
            mDropDownResource = resource;
        }

        @Override
        public View getDropDownView(int position, View convertView, ViewGroup parent) {
            return createViewFromResource(position, convertView, parent, mDropDownResource);
        }

        /**
         * Reuses convertView when one is given, otherwise inflates resource. With mFieldId 0, the
         * inflated root must itself be a TextView, or an IllegalStateException is thrown.
         */
        private View createViewFromResource(int position, View convertView, ViewGroup parent, int resource) {
            View view;
            TextView text;
            if (convertView == null) {
                view = mInflater.inflate(resource, parent, false);
            } else {
                view = convertView;
            }
            try {
                if (mFieldId == 0) {
                    text = (TextView) view;
                } else {
                    text = (TextView) view.findViewById(mFieldId);
                }
            } catch (ClassCastException e) {
                Log.e("ArrayAdapter", "You must supply a resource ID for a TextView");
                throw new IllegalStateException(
                        "ArrayAdapter requires the resource ID to be a TextView", e);
            }
            String temp = null;
            // The row text is the label for the key at position. A key with no entry in map, such
            // as "x", shows a single space.
            if(map != null){
                temp = map.get(getItem(position));
            }
            if(temp == null){
                temp = " ";
            }

            if (temp instanceof CharSequence) {
                text.setText((CharSequence) temp);
            } else {
                text.setText(temp);
            }
            return view;
        }
    }
}
