/*
 * Empty serializable base type whose Jackson mapping ignores JSON properties it does not declare.
 */
package com.valvalio.easybuy.h5.bridge.json;

import java.io.Serializable;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class H5Base implements Serializable{
}
