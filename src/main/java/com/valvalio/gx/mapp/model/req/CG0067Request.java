package com.valvalio.gx.mapp.model.req;

import com.valvalio.gx.mapp.model.GXCBody;

/**
 * An empty subclass: its data is only what GXCBody defines.
 */
public class CG0067Request extends GXCBody {
}
