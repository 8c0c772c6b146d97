/*
 * A Serializable base class with no fields of its own.
 */
package com.valvalio.gx.mapp.model;

import java.io.Serializable;

/**
 * 业务值对象基类
 */
public class BaseInfo implements Serializable {

    private static final long serialVersionUID = 1L;
}
