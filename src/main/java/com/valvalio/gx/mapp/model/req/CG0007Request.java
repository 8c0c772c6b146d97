package com.valvalio.gx.mapp.model.req;

import com.valvalio.gx.mapp.model.GXCBody;

/**
 * <购物车查询>
 */
public class CG0007Request extends GXCBody {

}
