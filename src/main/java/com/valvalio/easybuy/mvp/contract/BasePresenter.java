/*
 * Marker interface that each screen's presenter contract extends; it declares no methods.
 */
package com.valvalio.easybuy.mvp.contract;

public interface BasePresenter {

	//定义公有的行为和接口
}
