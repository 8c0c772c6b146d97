package com.valvalio.gx.mapp.model.rsp;

import com.valvalio.gx.mapp.model.GXCBody;

/**
 * GX 降价通知订阅（无返回内容）
 */
public class CG0097Response extends GXCBody {
}
