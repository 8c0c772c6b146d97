/*
 * Serves the datetimePicker module, mapping pickDateTime, pickDate and pickTime to their picker
 * methods.
 */
package com.valvalio.easybuy.h5.bridge.action.datetimepicker;

import com.valvalio.easybuy.h5.bridge.action.BaseAction;
import com.valvalio.easybuy.h5.bridge.action.ModuleMethod;

public class DatetimePickerAction extends BaseAction {

    @Override
    public String getModuleName() {
        return "datetimePicker";
    }

    @Override
    protected ModuleMethod generateMethod(String type) {
        ModuleMethod method = null;
        // Selection goes by the requested name alone; each lookup builds a new instance, and
        // unknown names yield null.
        switch (type) {
            case "pickDateTime":
                method = new DateTimePickerMethod();
                break;
            case "pickDate":
                method = new DatePickerMethod();
                break;
            case "pickTime":
                method = new TimePickerMethod();
                break;
        }
        return method;
    }

}
