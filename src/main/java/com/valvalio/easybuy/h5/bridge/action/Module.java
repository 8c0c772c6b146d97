/*
 * Names a group of bridge methods and finds one by name.
 */
package com.valvalio.easybuy.h5.bridge.action;

/**
 * <p>Title: 模块接口<／p>
 * <p>Description:模块，是一些方法的集合 <／p>
 */
public interface Module {
    public String getModuleName();

    public ModuleMethod getMethod(String methodName);
}
