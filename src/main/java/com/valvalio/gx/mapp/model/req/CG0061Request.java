package com.valvalio.gx.mapp.model.req;

import com.valvalio.gx.mapp.model.GXCBody;

/**
 * Has no fields or methods; every property it carries comes from GXCBody.
 */
public class CG0061Request extends GXCBody {

}
