package com.valvalio.gx.mapp.model.req;

import com.valvalio.gx.mapp.model.GXCBody;

/**
 * <买家统计>
 */
public class CG0028Request extends GXCBody {

}
