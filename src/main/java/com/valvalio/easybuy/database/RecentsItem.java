/*
 * Holds one recently viewed goods entry; id is the row's _id in the goods table, and price is a
 * long read back from that table.
 */
package com.valvalio.easybuy.database;

public class RecentsItem {
	public long id;
	public long price;
	public String gdsId;
    public String skuId;
	public String gdsName;
	public String shopId;
	public String shopName;
	public String imageUrl;
}
