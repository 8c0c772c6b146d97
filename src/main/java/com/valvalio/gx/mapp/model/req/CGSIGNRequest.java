package com.valvalio.gx.mapp.model.req;

import com.valvalio.gx.mapp.model.GXCBody;

/**
 * <签到>
 */
public class CGSIGNRequest extends GXCBody {

}
