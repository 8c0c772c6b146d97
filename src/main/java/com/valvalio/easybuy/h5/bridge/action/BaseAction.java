/*
 * Gives each bridge module a shared method lookup: names that StringUtil.isNullString flags yield
 * null, and any other name goes to the subclass's generateMethod, which builds the handler.
 */
package com.valvalio.easybuy.h5.bridge.action;

import com.valvalio.easybuy.utils.StringUtil;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseAction implements Module {
    protected List<ModuleMethod> methods = new ArrayList<ModuleMethod>();

    @Override
    public ModuleMethod getMethod(String methodName) {
        if (StringUtil.isNullString(methodName)) {
            return null;
        }
        return generateMethod(methodName);
    }

    protected abstract ModuleMethod generateMethod(String methodName);
}
