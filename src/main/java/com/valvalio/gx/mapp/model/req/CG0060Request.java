package com.valvalio.gx.mapp.model.req;

import com.valvalio.gx.mapp.model.GXCBody;

/**
 * Declares no members of its own, so it carries exactly what GXCBody carries.
 */
public class CG0060Request extends GXCBody {

}
