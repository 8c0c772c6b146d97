// Backend replacement (stubs/mall-server): stands in for the shop's server in tests and by hand; not part of the app.
package com.valvalio.mallserver;

/**
 * Compares dotted version names such as "6.6.2" part by part (numbers as numbers, missing parts as 0).
 */
public final class Versions {

    private Versions() {
    }

    /** &lt;0, 0 or &gt;0 as a is older than, the same as or newer than b; null counts as "0". */
    public static int compare(String a, String b) {
        String[] pa = a == null ? new String[0] : a.trim().split("[.\\-_]");
        String[] pb = b == null ? new String[0] : b.trim().split("[.\\-_]");
        int n = Math.max(pa.length, pb.length);
        for (int i = 0; i < n; i++) {
            String x = i < pa.length ? pa[i] : "0";
            String y = i < pb.length ? pb[i] : "0";
            int c;
            try {
                c = Long.compare(Long.parseLong(x), Long.parseLong(y));
            } catch (NumberFormatException e) {
                c = x.compareToIgnoreCase(y);
            }
            if (c != 0) {
                return c;
            }
        }
        return 0;
    }
}
