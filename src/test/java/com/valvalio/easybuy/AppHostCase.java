package com.valvalio.easybuy;

import android.app.Activity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.rules.ExternalResource;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A test of the app's jobs: each test has its own app process and backend replacement, stopped after it. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppHostCase {

    protected AppHost host;

    @Before
    public void startHost() throws Exception {
        host = new AppHost();
    }

    @After
    public void stopHost() {
        host.stop();
    }

    protected static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    protected static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** The row of a list (AdapterView) that holds the view, or null. */
    protected static View row(View v) {
        while (v != null && !(v.getParent() instanceof AdapterView)) {
            v = v.getParent() instanceof View ? (View) v.getParent() : null;
        }
        return v;
    }

    /** Chooses the item of a spinner that shows the text, once the server's answer has filled it. */
    protected void choose(Activity a, int spinnerId, String text) {
        Spinner s = a.findViewById(spinnerId);
        java.util.function.IntSupplier at = () -> {
            for (int i = 0; s.getAdapter() != null && i < s.getAdapter().getCount(); i++) {
                if (text.equals(((TextView) s.getAdapter().getView(i, null, s)).getText().toString())) {
                    return i;
                }
            }
            return -1;
        };
        // the lists asked for by an earlier choice answered first (the screen's own default choice asks too)
        host.quiet(10);
        host.run(10, () -> at.getAsInt() >= 0);
        s.setSelection(at.getAsInt());
        host.quiet(5);
    }

    /** Fills in a person and an address of the server's areas (the address and invoice receiver screens). */
    protected void fill(Activity a, String name, String phone, String province, String city, String county, String detail) {
        ((TextView) a.findViewById(R.id.name_edit)).setText(name);
        ((TextView) a.findViewById(R.id.num_edit)).setText(phone);
        choose(a, R.id.province_spinner, province);
        choose(a, R.id.city_spinner, city);
        choose(a, R.id.county_spinner, county);
        ((TextView) a.findViewById(R.id.detail_edit)).setText(detail);
    }

    /** For a class rule: spinners report a selection as the platform does, after layout (not at once, nor for position -1). */
    static TestRule realSpinnerSelection() {
        return new ExternalResource() {
            @Override
            protected void before() {
                System.setProperty("robolectric.useRealSpinnerSelection", "true");
            }

            @Override
            protected void after() {
                System.clearProperty("robolectric.useRealSpinnerSelection");
            }
        };
    }
}
