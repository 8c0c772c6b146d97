package com.valvalio.gx.mapp.model.req;

import com.valvalio.gx.mapp.model.GXCBody;

/**
 * Declares nothing itself, so it carries exactly what GXCBody carries.
 */
public class CGBASISRequest extends GXCBody {
}
