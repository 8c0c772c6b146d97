/*
 * Base view contract: a view shows an error from a response header, which callers may pass as
 * null, plus a message.
 */
package com.valvalio.easybuy.mvp.contract;

import com.valvalio.gx.mapp.model.GXCHeader;

public interface BaseView<T>{

	void showError(GXCHeader header, String message);
}
