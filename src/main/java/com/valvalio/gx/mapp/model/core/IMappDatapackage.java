package com.valvalio.gx.mapp.model.core;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;
import org.codehaus.jackson.annotate.JsonTypeInfo;

@JsonTypeInfo(use = JsonTypeInfo.Id.CLASS, include = JsonTypeInfo.As.PROPERTY, property = "@class")
@JsonIgnoreProperties(ignoreUnknown = true)
public interface IMappDatapackage {

    /**
     * @return the header
     */
    IHeader getHeader();

    /**
     * @return the body
     */
    IBody getBody();

    /**
     * @param body the body to set
     */
    void setBody(IBody body);

    /**
     * @param header the header to set
     */
    void setHeader(IHeader header);

}
