/*
 * A message envelope that pairs an IHeader with an IBody and implements IMappDatapackage. The
 * class ignores unknown JSON properties, so extra fields in the input are skipped rather than
 * failing deserialization. The one-argument constructor leaves the body null until setBody is
 * called.
 */
package com.valvalio.gx.mapp.model;

import com.valvalio.gx.mapp.model.core.IBody;
import com.valvalio.gx.mapp.model.core.IHeader;
import com.valvalio.gx.mapp.model.core.IMappDatapackage;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class GXCDatapackage implements IMappDatapackage {
    private IHeader header;
    private IBody body;

    /**
     * Needed so Jackson can create an instance and fill it through the setters.
     */
    public GXCDatapackage() {
        //jackson autowired
    }

    public GXCDatapackage(GXCHeader header) {
        this.header = header;
    }

    public GXCDatapackage(IHeader header, IBody body) {
        this.header = header;
        this.body = body;
    }

    /**
     * @return the header
     */
    @Override
    public IHeader getHeader() {
        return header;
    }

    /**
     * @return the body
     */
    @Override
    public IBody getBody() {
        return body;
    }

    /**
     * @param body the body to set
     */
    @Override
    public void setBody(IBody body) {
        this.body = body;
    }

    /**
     * @param header the header to set
     */
    @Override
    public void setHeader(IHeader header) {
        this.header = header;
    }
}
