package com.valvalio.gx.mapp.model.rsp;

import com.valvalio.gx.mapp.model.GXCBody;

/**
 * GX 保存 / 删除收货地址（无返回内容）
 */
public class CG0014Response extends GXCBody {
}
