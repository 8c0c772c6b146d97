/*
 * Adds a Set<String> advType to GXCBody; the setter keeps the caller's own set, not a copy.
 */
package com.valvalio.gx.mapp.model.req;

import com.valvalio.gx.mapp.model.GXCBody;

import java.util.Set;

public class CG0008Request extends GXCBody {

  private Set<String> advType;

  public Set<String> getAdvType() {
    return advType;
  }

  public void setAdvType(Set<String> advType) {
    this.advType = advType;
  }

}
