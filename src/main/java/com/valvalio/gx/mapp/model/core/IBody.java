/*
 * A serializable marker for message bodies; Jackson stores the concrete class name under "@class".
 */
package com.valvalio.gx.mapp.model.core;

import java.io.Serializable;

import org.codehaus.jackson.annotate.JsonTypeInfo;

@JsonTypeInfo(use = JsonTypeInfo.Id.CLASS, include = JsonTypeInfo.As.PROPERTY, property = "@class")
public interface IBody extends Serializable {
}
