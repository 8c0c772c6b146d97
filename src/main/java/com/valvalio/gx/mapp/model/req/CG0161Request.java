package com.valvalio.gx.mapp.model.req;

import com.valvalio.gx.mapp.model.GXCBody;

/**
 * An empty subclass whose data is only what GXCBody defines.
 */
public class CG0161Request extends GXCBody {
}
