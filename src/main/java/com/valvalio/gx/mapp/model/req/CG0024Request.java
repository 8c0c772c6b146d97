/*
 * Request body with no fields of its own; all its content comes from GXCBody.
 */
package com.valvalio.gx.mapp.model.req;

import com.valvalio.gx.mapp.model.GXCBody;

public class CG0024Request extends GXCBody {

}
