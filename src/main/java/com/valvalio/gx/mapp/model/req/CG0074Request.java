package com.valvalio.gx.mapp.model.req;

import com.valvalio.gx.mapp.model.GXCBody;

/**
 * Declares no members, so it carries exactly what GXCBody carries.
 */
public class CG0074Request extends GXCBody {

}
