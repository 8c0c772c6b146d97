/*
 * Checks under Robolectric that each resource id field in the two library R classes holds the same
 * int as the same-named field of the app's R class. It also checks that every id in
 * FrameViewMaker.resIds is an app resource of type "id".
 */
package com.valvalio.easybuy;

import static org.junit.Assert.assertEquals;

import com.valvalio.easybuy.views.FrameViewMaker;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;

/** The resource ids written as numbers in the code name the app's resources of the same name. */
@RunWith(RobolectricTestRunner.class)
public class ResourceIdsTest {

    @Test
    public void numericIdsInTheCodeAreTheAppsResources() throws Exception {
        int checked = 0;
        for (Class<?> lib : new Class<?>[] {com.valvalio.barcode.R.class, com.ai.views.ptr.R.class}) {
            for (Class<?> type : lib.getDeclaredClasses()) {
                // Each nested library class, such as R$id, is matched to the app's nested class
                // with the same simple name; Class.forName throws if the app has none.
                Class<?> app = Class.forName(R.class.getName() + "$" + type.getSimpleName());
                for (Field f : type.getDeclaredFields()) {
                    f.setAccessible(true);
                    assertEquals(type.getSimpleName() + "." + f.getName(), app.getField(f.getName()).getInt(null), f.getInt(null));
                    checked++;
                }
            }
        }
        // Fixing the total number of compared fields makes a field added to or dropped from either
        // library class fail this test.
        assertEquals(89, checked);
        for (int id : FrameViewMaker.resIds) {
            assertEquals("id", RuntimeEnvironment.getApplication().getResources().getResourceTypeName(id));
        }
    }
}
