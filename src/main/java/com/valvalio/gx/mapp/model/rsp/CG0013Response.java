/*
 * Response body holding the cart item count as a boxed Integer, which stays null until set.
 */
package com.valvalio.gx.mapp.model.rsp;

import com.valvalio.gx.mapp.model.GXCBody;

/**
 * 获取购物车数量
 */
public class CG0013Response extends GXCBody {

    private Integer cartCount;

    public Integer getCartCount() {
        return cartCount;
    }

    public void setCartCount(Integer cartCount) {
        this.cartCount = cartCount;
    }
}
