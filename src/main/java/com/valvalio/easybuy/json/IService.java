/*
 * Declares the business request contract: one method per operation code, each taking a Context, a
 * request bean and a JsonService.CallBack parameterised with the reply type, plus cancle() for the
 * running request. Most methods also take a progress flag. requestCG0004, 0005, 0015, 0016, 0025,
 * 0026 and requestError do not, and requestCG0007 alone adds a toast flag. BIZCODE holds 70
 * lower-case code strings, including "error" and "cgsign". Several operations reuse another
 * operation's request or reply class, or the generic GXCBody, instead of a dedicated one.
 */
package com.valvalio.easybuy.json;

import android.content.Context;
import com.valvalio.gx.mapp.model.GXCBody;
import com.valvalio.gx.mapp.model.req.CG0001Request;
import com.valvalio.gx.mapp.model.req.CG0002Request;
import com.valvalio.gx.mapp.model.req.CG000301Request;
import com.valvalio.gx.mapp.model.req.CG000302Request;
import com.valvalio.gx.mapp.model.req.CG0003Request;
import com.valvalio.gx.mapp.model.req.CG0004Request;
import com.valvalio.gx.mapp.model.req.CG0005Request;
import com.valvalio.gx.mapp.model.req.CG0006Request;
import com.valvalio.gx.mapp.model.req.CG0007Request;
import com.valvalio.gx.mapp.model.req.CG0008Request;
import com.valvalio.gx.mapp.model.req.CG0009Request;
import com.valvalio.gx.mapp.model.req.CG00100Request;
import com.valvalio.gx.mapp.model.req.CG0010Request;
import com.valvalio.gx.mapp.model.req.CG0011Request;
import com.valvalio.gx.mapp.model.req.CG0013Request;
import com.valvalio.gx.mapp.model.req.CG00140Request;
import com.valvalio.gx.mapp.model.req.CG0014Request;
import com.valvalio.gx.mapp.model.req.CG0015Request;
import com.valvalio.gx.mapp.model.req.CG0016Request;
import com.valvalio.gx.mapp.model.req.CG00185Request;
import com.valvalio.gx.mapp.model.req.CG00186Request;
import com.valvalio.gx.mapp.model.req.CG00187Request;
import com.valvalio.gx.mapp.model.req.CG0018Request;
import com.valvalio.gx.mapp.model.req.CG0019Request;
import com.valvalio.gx.mapp.model.req.CG0020Request;
import com.valvalio.gx.mapp.model.req.CG0021Request;
import com.valvalio.gx.mapp.model.req.CG0022Request;
import com.valvalio.gx.mapp.model.req.CG0024Request;
import com.valvalio.gx.mapp.model.req.CG0025Request;
import com.valvalio.gx.mapp.model.req.CG0026Request;
import com.valvalio.gx.mapp.model.req.CG0027Request;
import com.valvalio.gx.mapp.model.req.CG0028Request;
import com.valvalio.gx.mapp.model.req.CG0029Request;
import com.valvalio.gx.mapp.model.req.CG0030Request;
import com.valvalio.gx.mapp.model.req.CG0031Request;
import com.valvalio.gx.mapp.model.req.CG0032Request;
import com.valvalio.gx.mapp.model.req.CG0034Request;
import com.valvalio.gx.mapp.model.req.CG0035Request;
import com.valvalio.gx.mapp.model.req.CG0036Request;
import com.valvalio.gx.mapp.model.req.CG0037Request;
import com.valvalio.gx.mapp.model.req.CG0038Request;
import com.valvalio.gx.mapp.model.req.CG0039Request;
import com.valvalio.gx.mapp.model.req.CG0040Request;
import com.valvalio.gx.mapp.model.req.CG0042Request;
import com.valvalio.gx.mapp.model.req.CG0043Request;
import com.valvalio.gx.mapp.model.req.CG0044Request;
import com.valvalio.gx.mapp.model.req.CG0045Request;
import com.valvalio.gx.mapp.model.req.CG0046Request;
import com.valvalio.gx.mapp.model.req.CG0048Request;
import com.valvalio.gx.mapp.model.req.CG0049Request;
import com.valvalio.gx.mapp.model.req.CG0050Request;
import com.valvalio.gx.mapp.model.req.CG0052Request;
import com.valvalio.gx.mapp.model.req.CG0053Request;
import com.valvalio.gx.mapp.model.req.CG0054Request;
import com.valvalio.gx.mapp.model.req.CG0055Request;
import com.valvalio.gx.mapp.model.req.CG0056Request;
import com.valvalio.gx.mapp.model.req.CG0057Request;
import com.valvalio.gx.mapp.model.req.CG0058Request;
import com.valvalio.gx.mapp.model.req.CG0059Request;
import com.valvalio.gx.mapp.model.req.CG0060Request;
import com.valvalio.gx.mapp.model.req.CG0061Request;
import com.valvalio.gx.mapp.model.req.CG0062Request;
import com.valvalio.gx.mapp.model.req.CG0063Request;
import com.valvalio.gx.mapp.model.req.CG0066Request;
import com.valvalio.gx.mapp.model.req.CG0067Request;
import com.valvalio.gx.mapp.model.req.CG0068Request;
import com.valvalio.gx.mapp.model.req.CG0070Request;
import com.valvalio.gx.mapp.model.req.CG0073Request;
import com.valvalio.gx.mapp.model.req.CG0074Request;
import com.valvalio.gx.mapp.model.req.CG0075Request;
import com.valvalio.gx.mapp.model.req.CG0078Request;
import com.valvalio.gx.mapp.model.req.CG0079Request;
import com.valvalio.gx.mapp.model.req.CG0080Request;
import com.valvalio.gx.mapp.model.req.CG0081Request;
import com.valvalio.gx.mapp.model.req.CG0082Request;
import com.valvalio.gx.mapp.model.req.CG0086Request;
import com.valvalio.gx.mapp.model.req.CG0091Request;
import com.valvalio.gx.mapp.model.req.CG0092Request;
import com.valvalio.gx.mapp.model.req.CG0093Request;
import com.valvalio.gx.mapp.model.req.CG0094Request;
import com.valvalio.gx.mapp.model.req.CG0095Request;
import com.valvalio.gx.mapp.model.req.CG0096Request;
import com.valvalio.gx.mapp.model.req.CG0097Request;
import com.valvalio.gx.mapp.model.req.CG0098Request;
import com.valvalio.gx.mapp.model.req.CG0099Request;
import com.valvalio.gx.mapp.model.req.CG0116Request;
import com.valvalio.gx.mapp.model.req.CG0160Request;
import com.valvalio.gx.mapp.model.req.CG0161Request;
import com.valvalio.gx.mapp.model.req.CGBASISRequest;
import com.valvalio.gx.mapp.model.req.CGSIGNRequest;
import com.valvalio.gx.mapp.model.req.CGerrorRequest;
import com.valvalio.gx.mapp.model.rsp.CG0001Response;
import com.valvalio.gx.mapp.model.rsp.CG0002Response;
import com.valvalio.gx.mapp.model.rsp.CG000301Response;
import com.valvalio.gx.mapp.model.rsp.CG000302Response;
import com.valvalio.gx.mapp.model.rsp.CG0003Response;
import com.valvalio.gx.mapp.model.rsp.CG0004Response;
import com.valvalio.gx.mapp.model.rsp.CG0005Response;
import com.valvalio.gx.mapp.model.rsp.CG0006Response;
import com.valvalio.gx.mapp.model.rsp.CG0007Response;
import com.valvalio.gx.mapp.model.rsp.CG0008Response;
import com.valvalio.gx.mapp.model.rsp.CG0009Response;
import com.valvalio.gx.mapp.model.rsp.CG00100Response;
import com.valvalio.gx.mapp.model.rsp.CG0011Response;
import com.valvalio.gx.mapp.model.rsp.CG0012Response;
import com.valvalio.gx.mapp.model.rsp.CG0013Response;
import com.valvalio.gx.mapp.model.rsp.CG00140Response;
import com.valvalio.gx.mapp.model.rsp.CG0014Response;
import com.valvalio.gx.mapp.model.rsp.CG00185Response;
import com.valvalio.gx.mapp.model.rsp.CG00186Response;
import com.valvalio.gx.mapp.model.rsp.CG00187Response;
import com.valvalio.gx.mapp.model.rsp.CG0018Response;
import com.valvalio.gx.mapp.model.rsp.CG0019Response;
import com.valvalio.gx.mapp.model.rsp.CG0022Response;
import com.valvalio.gx.mapp.model.rsp.CG0023Response;
import com.valvalio.gx.mapp.model.rsp.CG0024Response;
import com.valvalio.gx.mapp.model.rsp.CG0025Response;
import com.valvalio.gx.mapp.model.rsp.CG0026Response;
import com.valvalio.gx.mapp.model.rsp.CG0027Response;
import com.valvalio.gx.mapp.model.rsp.CG0028Response;
import com.valvalio.gx.mapp.model.rsp.CG0029Response;
import com.valvalio.gx.mapp.model.rsp.CG0030Response;
import com.valvalio.gx.mapp.model.rsp.CG0031Response;
import com.valvalio.gx.mapp.model.rsp.CG0034Response;
import com.valvalio.gx.mapp.model.rsp.CG0035Response;
import com.valvalio.gx.mapp.model.rsp.CG0036Response;
import com.valvalio.gx.mapp.model.rsp.CG0037Response;
import com.valvalio.gx.mapp.model.rsp.CG0039Response;
import com.valvalio.gx.mapp.model.rsp.CG0040Response;
import com.valvalio.gx.mapp.model.rsp.CG0041Response;
import com.valvalio.gx.mapp.model.rsp.CG0042Response;
import com.valvalio.gx.mapp.model.rsp.CG0043Response;
import com.valvalio.gx.mapp.model.rsp.CG0044Response;
import com.valvalio.gx.mapp.model.rsp.CG0045Response;
import com.valvalio.gx.mapp.model.rsp.CG0046Response;
import com.valvalio.gx.mapp.model.rsp.CG0048Response;
import com.valvalio.gx.mapp.model.rsp.CG0049Response;
import com.valvalio.gx.mapp.model.rsp.CG0050Response;
import com.valvalio.gx.mapp.model.rsp.CG0052Response;
import com.valvalio.gx.mapp.model.rsp.CG0053Response;
import com.valvalio.gx.mapp.model.rsp.CG0054Response;
import com.valvalio.gx.mapp.model.rsp.CG0055Response;
import com.valvalio.gx.mapp.model.rsp.CG0056Response;
import com.valvalio.gx.mapp.model.rsp.CG0057Response;
import com.valvalio.gx.mapp.model.rsp.CG0058Response;
import com.valvalio.gx.mapp.model.rsp.CG0059Response;
import com.valvalio.gx.mapp.model.rsp.CG0060Response;
import com.valvalio.gx.mapp.model.rsp.CG0061Response;
import com.valvalio.gx.mapp.model.rsp.CG0062Response;
import com.valvalio.gx.mapp.model.rsp.CG0063Response;
import com.valvalio.gx.mapp.model.rsp.CG0066Response;
import com.valvalio.gx.mapp.model.rsp.CG0067Response;
import com.valvalio.gx.mapp.model.rsp.CG0068Response;
import com.valvalio.gx.mapp.model.rsp.CG0070Response;
import com.valvalio.gx.mapp.model.rsp.CG0073Response;
import com.valvalio.gx.mapp.model.rsp.CG0074Response;
import com.valvalio.gx.mapp.model.rsp.CG0075Response;
import com.valvalio.gx.mapp.model.rsp.CG0078Response;
import com.valvalio.gx.mapp.model.rsp.CG0079Response;
import com.valvalio.gx.mapp.model.rsp.CG0082Response;
import com.valvalio.gx.mapp.model.rsp.CG0086Response;
import com.valvalio.gx.mapp.model.rsp.CG0091Response;
import com.valvalio.gx.mapp.model.rsp.CG0092Response;
import com.valvalio.gx.mapp.model.rsp.CG0093Response;
import com.valvalio.gx.mapp.model.rsp.CG0094Response;
import com.valvalio.gx.mapp.model.rsp.CG0095Response;
import com.valvalio.gx.mapp.model.rsp.CG0096Response;
import com.valvalio.gx.mapp.model.rsp.CG0097Response;
import com.valvalio.gx.mapp.model.rsp.CG0098Response;
import com.valvalio.gx.mapp.model.rsp.CG0099Response;
import com.valvalio.gx.mapp.model.rsp.CG0116Response;
import com.valvalio.gx.mapp.model.rsp.CG0160Response;
import com.valvalio.gx.mapp.model.rsp.CG0161Response;
import com.valvalio.gx.mapp.model.rsp.CGBASISResponse;
import com.valvalio.gx.mapp.model.rsp.CGSIGNResponse;

/**
 * 业务请求接口
 */
public interface IService {

	/**
	 * 接口路径列表
	 */
	public static final String[] BIZCODE = { "cg0001", "cg0002", "cg0003",
			"cg0004", "cg0005", "cg0006", "cg0007", "cg0008", "cg0009",
			"cg0010", "cg0011", "cg0012", "cg0013", "cg0014", "cg0015",
			"cg0016", "cg0017", "cg0018", "cg0019", "cg0020", "cg0021",
			"cg0022", "cg0023", "cg0024", "cg0025", "cg0026", "cg0027",
			"error", "cg0028", "cg0029", "cg0030", "cg0031",
			"cg0032", "cg0033", "cg0034", "cgsign", "cg0035",
			"cg0036", "cg0037", "cg0038", "cg0039", "cg0040", "cg0041",
			"cg0042", "cg0043", "cg0044", "cg0045", "cg0046", "cg0047",
			"cg0048", "cg0049", "cg0050", "cg0051", "cg0052", "cg0053",
			"cg0054", "cg0055", "cg0056", "cg0057", "cg0058", "cg0059",
			"cg0060", "cg0061", "cg0062", "cg0063","cg0064","cg0065","cg0066","cg0067","cg0068" };

	/**
	 * 取消当前请求
	 */
	public void cancle();

	/**
	 * Sets the common shape: the bean, a progress flag, then a callback whose type argument is the
	 * reply class the caller receives.
	 */
	public void requestCG0001(Context context, CG0001Request reqBean, boolean isShowProgres, JsonService.CallBack<CG0001Response> callBack);

	public void requestCG0002(Context context, CG0002Request reqBean, boolean isShowProgres, JsonService.CallBack<CG0002Response> callBack);

	/**
	 * Base code of the two variants that follow, requestCG000301 and requestCG000302; BIZCODE
	 * lists only cg0003.
	 */
	public void requestCG0003(Context context, CG0003Request reqBean, boolean isShowProgres, JsonService.CallBack<CG0003Response> callBack);

	/**
	 * Six-digit variant with its own request and reply classes.
	 */
	public void requestCG000301(Context context, CG000301Request reqBean, boolean isShowProgres, JsonService.CallBack<CG000301Response> callBack);

	public void requestCG000302(Context context, CG000302Request reqBean, boolean isShowProgres, JsonService.CallBack<CG000302Response> callBack);

	/**
	 * Takes no progress flag; from here on the bean parameter is spelled reqBeen.
	 */
	public void requestCG0004(Context context, CG0004Request reqBeen, JsonService.CallBack<CG0004Response> callBack);

	/**
	 * No progress flag; requestCG0020 and requestCG0038 reuse its reply class CG0005Response.
	 */
	public void requestCG0005(Context context, CG0005Request reqBeen, JsonService.CallBack<CG0005Response> callBack);

	/**
	 * Its reply class CG0006Response is also used by requestCG0033.
	 */
	public void requestCG0006(Context context, CG0006Request reqBeen, boolean isShowProgres, JsonService.CallBack<CG0006Response> callBack);

	/**
	 * The only method with an isShowToast flag, placed between the progress flag and the callback.
	 */
	public void requestCG0007(Context context, CG0007Request reqBeen, boolean isShowProgres, boolean isShowToast, JsonService.CallBack<CG0007Response> callBack);

	public void requestCG0008(Context context, CG0008Request reqBeen, boolean isShowProgres, JsonService.CallBack<CG0008Response> callBack);

	public void requestCG0009(Context context, CG0009Request reqBeen, boolean isShowProgres, JsonService.CallBack<CG0009Response> callBack);

	/**
	 * The callback is typed to the generic GXCBody rather than to a reply class of its own.
	 */
	public void requestCG0010(Context context, CG0010Request reqBeen, boolean isShowProgres, JsonService.CallBack<GXCBody> callBack);

	public void requestCG0011(Context context, CG0011Request reqBeen, boolean isShowProgres, JsonService.CallBack<CG0011Response> callBack);

	/**
	 * The request is the generic GXCBody, while the reply is the dedicated CG0012Response.
	 */
	public void requestCG0012(Context context, GXCBody reqBeen, boolean isShowProgres, JsonService.CallBack<CG0012Response> callBack);

	public void requestCG0013(Context context, CG0013Request reqBeen, boolean isShowProgres, JsonService.CallBack<CG0013Response> callBack);

	public void requestCG0014(Context context, CG0014Request reqBeen, boolean isShowProgres, JsonService.CallBack<CG0014Response> callBack);

	/**
	 * No progress flag, and the reply is typed as GXCBody.
	 */
	public void requestCG0015(Context context, CG0015Request reqBeen, JsonService.CallBack<GXCBody> callBack);

	/**
	 * Same shape as requestCG0015: no progress flag and a GXCBody reply.
	 */
	public void requestCG0016(Context context, CG0016Request reqBeen, JsonService.CallBack<GXCBody> callBack);

	/**
	 * No requestCG0017 is declared, although BIZCODE lists cg0017.
	 */
	public void requestCG0018(Context context, CG0018Request reqBeen, boolean isShowProgres, JsonService.CallBack<CG0018Response> callBack);

	public void requestCG0019(Context context, CG0019Request reqBeen, boolean isShowProgres, JsonService.CallBack<CG0019Response> callBack);

	/**
	 * Replies with CG0005Response, the same class as requestCG0005 and requestCG0038.
	 */
	public void requestCG0020(Context context, CG0020Request reqBeen, boolean isShowProgres, JsonService.CallBack<CG0005Response> callBack);

	/**
	 * The reply is typed as the generic GXCBody.
	 */
	public void requestCG0021(Context context, CG0021Request reqBeen, boolean isShowProgres, JsonService.CallBack<GXCBody> callBack);

	public void requestCG0022(Context context, CG0022Request reqBeen, boolean isShowProgres, JsonService.CallBack<CG0022Response> callBack);

	/**
	 * GXCBody request with a dedicated CG0023Response reply.
	 */
	public void requestCG0023(Context context, GXCBody reqBeen, boolean isShowProgres, JsonService.CallBack<CG0023Response> callBack);

	public void requestCG0024(Context context, CG0024Request reqBeen, boolean isShowProgres, JsonService.CallBack<CG0024Response> callBack);

	/**
	 * No progress flag; CG0025Response is also the reply type of requestCG0081.
	 */
	public void requestCG0025(Context context, CG0025Request reqBeen, JsonService.CallBack<CG0025Response> callBack);

	/**
	 * No progress flag.
	 */
	public void requestCG0026(Context context, CG0026Request reqBeen, JsonService.CallBack<CG0026Response> callBack);

	public void requestCG0027(Context context, CG0027Request reqBeen, boolean isShowProgres, JsonService.CallBack<CG0027Response> callBack);

	/**
	 * Named after the "error" entry of BIZCODE, which sits between cg0027 and cg0028; it takes no
	 * progress flag and replies with GXCBody.
	 */
	public void requestError(Context context, CGerrorRequest reqBeen, JsonService.CallBack<GXCBody> callBack);

	public void requestCG0028(Context context, CG0028Request reqBeen, boolean isShowProgres, JsonService.CallBack<CG0028Response> callBack);

	public void requestCG0029(Context context, CG0029Request reqBeen, boolean isShowProgres, JsonService.CallBack<CG0029Response> callBack);

	public void requestCG0030(Context context, CG0030Request reqBeen, boolean isShowProgres, JsonService.CallBack<CG0030Response> callBack);

	public void requestCG0031(Context context, CG0031Request reqBeen, boolean isShowProgres, JsonService.CallBack<CG0031Response> callBack);

	/**
	 * The reply is typed as the generic GXCBody.
	 */
	public void requestCG0032(Context context, CG0032Request reqBeen, boolean isShowProgres, JsonService.CallBack<GXCBody> callBack);

	/**
	 * GXCBody request, answered with CG0006Response, the reply class of requestCG0006.
	 */
	public void requestCG0033(Context context, GXCBody reqBeen, boolean isShowProgres, JsonService.CallBack<CG0006Response> callBack);

	public void requestCG0034(Context context, CG0034Request reqBeen, boolean isShowProgres, JsonService.CallBack<CG0034Response> callBack);

	/**
	 * Named sign rather than by number; BIZCODE holds "cgsign", listed after cg0034.
	 */
	public void sign(Context context, CGSIGNRequest reqBeen, boolean isShowProgres, JsonService.CallBack<CGSIGNResponse> callBack);

	public void requestCG0035(Context context, CG0035Request reqBeen, boolean isShowProgres, JsonService.CallBack<CG0035Response> callBack);

	public void requestCG0036(Context context, CG0036Request reqBeen, boolean isShowProgres, JsonService.CallBack<CG0036Response> callBack);

	public void requestCG0037(Context context, CG0037Request reqBeen, boolean isShowProgres, JsonService.CallBack<CG0037Response> callBack);

	/**
	 * Replies with CG0005Response, shared with requestCG0005 and requestCG0020.
	 */
	public void requestCG0038(Context context, CG0038Request reqBeen, boolean isShowProgres, JsonService.CallBack<CG0005Response> callBack);

	public void requestCG0039(Context context, CG0039Request reqBeen, boolean isShowProgres, JsonService.CallBack<CG0039Response> callBack);

	public void requestCG0040(Context context, CG0040Request reqBeen, boolean isShowProgres, JsonService.CallBack<CG0040Response> callBack);

	/**
	 * GXCBody request with a dedicated CG0041Response reply.
	 */
	public void requestCG0041(Context context, GXCBody reqBeen, boolean isShowProgres, JsonService.CallBack<CG0041Response> callBack);

	public void requestCG0042(Context context, CG0042Request reqBeen, boolean isShowProgres, JsonService.CallBack<CG0042Response> callBack);

	public void requestCG0043(Context context, CG0043Request reqBeen, boolean isShowProgres, JsonService.CallBack<CG0043Response> callBack);

	public void requestCG0044(Context context, CG0044Request reqBeen, boolean isShowProgres, JsonService.CallBack<CG0044Response> callBack);

	public void requestCG0045(Context context, CG0045Request reqBeen, boolean isShowProgres, JsonService.CallBack<CG0045Response> callBack);

	public void requestCG0046(Context context, CG0046Request reqBeen, boolean isShowProgres, JsonService.CallBack<CG0046Response> callBack);

	/**
	 * Reuses CG0046Request and CG0046Response, so callers build the same bean as for
	 * requestCG0046.
	 */
	public void requestCG0047(Context context, CG0046Request reqBeen, boolean isShowProgres, JsonService.CallBack<CG0046Response> callBack);

	public void requestCG0048(Context context, CG0048Request reqBeen, boolean isShowProgres, JsonService.CallBack<CG0048Response> callBack);

	public void requestCG0049(Context context, CG0049Request reqBeen, boolean isShowProgres, JsonService.CallBack<CG0049Response> callBack);

	public void requestCG0050(Context context, CG0050Request reqBeen, boolean isShowProgres, JsonService.CallBack<CG0050Response> callBack);

	/**
	 * No requestCG0051 is declared, although BIZCODE lists cg0051.
	 */
	public void requestCG0052(Context context, CG0052Request reqBeen, boolean isShowProgres, JsonService.CallBack<CG0052Response> callBack);

	public void requestCG0053(Context context, CG0053Request reqBeen, boolean isShowProgres, JsonService.CallBack<CG0053Response> callBack);

	public void requestCG0054(Context context, CG0054Request reqBeen, boolean isShowProgres, JsonService.CallBack<CG0054Response> callBack);

	public void requestCG0055(Context context, CG0055Request reqBeen, boolean isShowProgres, JsonService.CallBack<CG0055Response> callBack);

	public void requestCG0056(Context context, CG0056Request reqBeen, boolean isShowProgres, JsonService.CallBack<CG0056Response> callBack);

	public void requestCG0057(Context context, CG0057Request reqBeen, boolean isShowProgres, JsonService.CallBack<CG0057Response> callBack);

	public void requestCG0058(Context context, CG0058Request reqBeen, boolean isShowProgres, JsonService.CallBack<CG0058Response> callBack);

	public void requestCG0059(Context context, CG0059Request reqBeen, boolean isShowProgres, JsonService.CallBack<CG0059Response> callBack);

	public void requestCG0060(Context context, CG0060Request reqBeen, boolean isShowProgres, JsonService.CallBack<CG0060Response> callBack);

	public void requestCG0061(Context context, CG0061Request reqBeen, boolean isShowProgres, JsonService.CallBack<CG0061Response> callBack);

	public void requestCG0062(Context context, CG0062Request reqBeen, boolean isShowProgres, JsonService.CallBack<CG0062Response> callBack);

	public void requestCG0063(Context context, CG0063Request reqBeen, boolean isShowProgres, JsonService.CallBack<CG0063Response> callBack);

	/**
	 * BIZCODE lists cg0064 and cg0065, but no method is declared for either.
	 */
	public void requestCG0066(Context context, CG0066Request reqBeen, boolean isShowProgres, JsonService.CallBack<CG0066Response> callBack);

	public void requestCG0067(Context context, CG0067Request reqBeen, boolean isShowProgres, JsonService.CallBack<CG0067Response> callBack);

	/**
	 * cg0068 is the last entry in BIZCODE.
	 */
	public void requestCG0068(Context context, CG0068Request reqBeen, boolean isShowProgres, JsonService.CallBack<CG0068Response> callBack);

	/**
	 * BIZCODE has no entry for this code or for any declared below it.
	 */
	public void requestCG0070(Context context, CG0070Request reqBeen, boolean isShowProgres, JsonService.CallBack<CG0070Response> callBack);

	public void requestCG0073(Context context, CG0073Request reqBeen, boolean isShowProgres, JsonService.CallBack<CG0073Response> callBack);

	public void requestCG0074(Context context, CG0074Request reqBeen, boolean isShowProgres, JsonService.CallBack<CG0074Response> callBack);

	public void requestCG0075(Context context, CG0075Request reqBeen, boolean isShowProgres, JsonService.CallBack<CG0075Response> callBack);

	public void requestCG0078(Context context, CG0078Request reqBeen, boolean isShowProgres, JsonService.CallBack<CG0078Response> callBack);

	public void requestCG0079(Context context, CG0079Request reqBeen, boolean isShowProgres, JsonService.CallBack<CG0079Response> callBack);

	/**
	 * The reply is typed as the generic GXCBody.
	 */
	public void requestCG0080(Context context, CG0080Request reqBeen, boolean isShowProgres, JsonService.CallBack<GXCBody> callBack);

	/**
	 * Replies with CG0025Response, shared with requestCG0025.
	 */
	public void requestCG0081(Context context, CG0081Request reqBeen, boolean isShowProgres, JsonService.CallBack<CG0025Response> callBack);

	public void requestCG0082(Context context, CG0082Request reqBeen, boolean isShowProgres, JsonService.CallBack<CG0082Response> callBack);

	public void requestCG0086(Context context, CG0086Request reqBeen, boolean isShowProgres, JsonService.CallBack<CG0086Response> callBack);

	/**
	 * First of four methods, requestCG0087 to requestCG0090, that all take CGBASISRequest and
	 * reply with CGBASISResponse.
	 */
	public void requestCG0087(Context context, CGBASISRequest reqBeen, boolean isShowProgres, JsonService.CallBack<CGBASISResponse> callBack);

	public void requestCG0088(Context context, CGBASISRequest reqBeen, boolean isShowProgres, JsonService.CallBack<CGBASISResponse> callBack);

	public void requestCG0089(Context context, CGBASISRequest reqBeen, boolean isShowProgres, JsonService.CallBack<CGBASISResponse> callBack);

	public void requestCG0090(Context context, CGBASISRequest reqBeen, boolean isShowProgres, JsonService.CallBack<CGBASISResponse> callBack);

	public void requestCG0091(Context context, CG0091Request reqBeen, boolean isShowProgres, JsonService.CallBack<CG0091Response> callBack);

	public void requestCG0092(Context context, CG0092Request reqBeen, boolean isShowProgres, JsonService.CallBack<CG0092Response> callBack);

	public void requestCG0093(Context context, CG0093Request reqBeen, boolean isShowProgres, JsonService.CallBack<CG0093Response> callBack);

	public void requestCG0094(Context context, CG0094Request reqBeen, boolean isShowProgres, JsonService.CallBack<CG0094Response> callBack);

	public void requestCG0095(Context context, CG0095Request reqBeen, boolean isShowProgres, JsonService.CallBack<CG0095Response> callBack);

	public void requestCG0096(Context context, CG0096Request reqBeen, boolean isShowProgres, JsonService.CallBack<CG0096Response> callBack);

	public void requestCG0097(Context context, CG0097Request reqBeen, boolean isShowProgres, JsonService.CallBack<CG0097Response> callBack);

	public void requestCG0098(Context context, CG0098Request reqBeen, boolean isShowProgres, JsonService.CallBack<CG0098Response> callBack);

	public void requestCG0099(Context context, CG0099Request reqBeen, boolean isShowProgres, JsonService.CallBack<CG0099Response> callBack);

	/**
	 * Five-digit code 00100, separate from 0010, which requestCG0010 serves.
	 */
	public void requestCG00100(Context context, CG00100Request reqBeen, boolean isShowProgres, JsonService.CallBack<CG00100Response> callBack);

	/**
	 * Five-digit code 00140, separate from 0014, which requestCG0014 serves.
	 */
	public void requestCG00140(Context context, CG00140Request reqBeen, boolean isShowProgres, JsonService.CallBack<CG00140Response> callBack);

	public void requestCG0160(Context context, CG0160Request reqBeen, boolean isShowProgres, JsonService.CallBack<CG0160Response> callBack);

	public void requestCG0161(Context context, CG0161Request reqBeen, boolean isShowProgres, JsonService.CallBack<CG0161Response> callBack);

	/**
	 * Declared after requestCG0160 and requestCG0161 although its number is lower.
	 */
	public void requestCG0116(Context context, CG0116Request reqBeen, boolean isShowProgres, JsonService.CallBack<CG0116Response> callBack);

	/**
	 * First of three five-digit codes, 00185 to 00187, each with its own request and reply
	 * classes.
	 */
	public void requestCG00185(Context context, CG00185Request reqBeen, boolean isShowProgres, JsonService.CallBack<CG00185Response> callBack);

	public void requestCG00186(Context context, CG00186Request reqBeen, boolean isShowProgres, JsonService.CallBack<CG00186Response> callBack);

	public void requestCG00187(Context context, CG00187Request reqBeen, boolean isShowProgres, JsonService.CallBack<CG00187Response> callBack);
}
