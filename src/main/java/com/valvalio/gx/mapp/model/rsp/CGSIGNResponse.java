package com.valvalio.gx.mapp.model.rsp;

import com.valvalio.gx.mapp.model.GXCBody;

/**
 * GX 每日签到
 * 已签到日期在 expand 的 signed 中，资料不完整时 expand 的 not_perfect 为 "1"。
 */
public class CGSIGNResponse extends GXCBody {
}
