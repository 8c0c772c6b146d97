package com.valvalio.gx.mapp.model.rsp;

import com.valvalio.gx.mapp.model.GXCBody;

/**
 * 根据活动id获取商品
 */
public class CG0024Response extends GXCBody {
}
