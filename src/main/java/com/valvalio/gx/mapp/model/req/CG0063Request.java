package com.valvalio.gx.mapp.model.req;

import com.valvalio.gx.mapp.model.GXCBody;

/**
 * <购物车推荐商品>
 */
public class CG0063Request extends GXCBody {

}
