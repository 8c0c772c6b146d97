/*
 * Response body for products recommended on the cart page; it reuses the Product type nested in
 * CG0003Response rather than declaring its own.
 */
package com.valvalio.gx.mapp.model.rsp;

import com.valvalio.gx.mapp.model.GXCBody;

import java.util.List;

/**
 * GX 购物车推荐商品
 */
public class CG0063Response extends GXCBody {

    private List<CG0003Response.Product> products;

    public List<CG0003Response.Product> getProducts() {
        return products;
    }

    public void setProducts(List<CG0003Response.Product> products) {
        this.products = products;
    }
}
