/*
 * Serves the base module, mapping login to BaseLoginMethod and env to BaseEnvMethod.
 */
package com.valvalio.easybuy.h5.bridge.action.base;

import com.valvalio.easybuy.h5.bridge.action.BaseAction;
import com.valvalio.easybuy.h5.bridge.action.ModuleMethod;

/**
 * <p>Description: 模块名为base
 */
public class BaseModuleAction extends BaseAction {

    @Override
    public String getModuleName() {
        return "base";
    }

    @Override
    protected ModuleMethod generateMethod(String methodName) {
        ModuleMethod method = null;
        // Each lookup builds a new instance; any other name yields null, which HActionHandler
        // answers with Module method not found.
        switch (methodName) {
            case "login":
                method = new BaseLoginMethod();
                break;
            case "env":
                method = new BaseEnvMethod();
                break;
        }
        return method;
    }

}
