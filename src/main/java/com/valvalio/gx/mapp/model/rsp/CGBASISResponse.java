/*
 * Declares a response type with no fields of its own, adding nothing beyond GXCBody.
 */
package com.valvalio.gx.mapp.model.rsp;

import com.valvalio.gx.mapp.model.GXCBody;

public class CGBASISResponse extends GXCBody {

}
