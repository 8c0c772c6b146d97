/*
 * Response body with no fields of its own beyond those it inherits from GXCBody.
 */
package com.valvalio.gx.mapp.model.rsp;

import com.valvalio.gx.mapp.model.GXCBody;

public class CG0057Response extends GXCBody {

}
