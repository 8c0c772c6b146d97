/*
 * Holds one public static array of six fixed integers exposed as resIds.
 */
package com.valvalio.easybuy.views;

public class FrameViewMaker {

	public static int[] resIds = {
   		2131231873,
              2131231874,
              2131231875,
              2131231876,
              2131231877,
              2131231878
           };
}
