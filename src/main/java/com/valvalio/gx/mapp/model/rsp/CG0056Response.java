package com.valvalio.gx.mapp.model.rsp;

import com.valvalio.gx.mapp.model.GXCBody;

/**
 * GX 扫码入库（无返回内容）
 */
public class CG0056Response extends GXCBody {
}
