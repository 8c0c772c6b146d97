package com.valvalio.gx.mapp.model.req;

import com.valvalio.gx.mapp.model.GXCBody;

/**
 * Has no fields or methods; every property comes from GXCBody.
 */
public class CG0098Request extends GXCBody {

}
