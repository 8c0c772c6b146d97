package com.valvalio.gx.mapp.model.req;

import com.valvalio.gx.mapp.model.GXCBody;

/**
 * <一次性网页密钥>
 */
public class CG0086Request extends GXCBody {

}
