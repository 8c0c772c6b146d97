// Backend replacement (stubs/mall-server): stands in for the shop's server in tests and by hand; not part of the app.
package com.valvalio.mallserver.handlers;

import com.valvalio.gx.mapp.model.GXCBody;
import com.valvalio.gx.mapp.model.req.CG0018Request;
import com.valvalio.gx.mapp.model.rsp.CG0018Response;
import com.valvalio.mallserver.BizCall;
import com.valvalio.mallserver.BizException;
import com.valvalio.mallserver.BizHandler;
import com.valvalio.mallserver.MallData;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * cg0018 – card boxes on sale (not sold, not in a cart), ordinary boxes or, for cardType 04, combination boxes
 * with their packages; narrowed by expand.params (segment: first three digits, count: how many numbers, type,
 * serialNum: a number containing it) and paged. Named boxCodes are listed as they are, with no paging. The first
 * page of a requestType carries the filter definitions ("name_key" -> {sort: "_/a_/b", a: text}) in expand.
 */
public class CG0018Handler implements BizHandler {

    @Override
    public GXCBody handle(BizCall call) throws BizException {
        MallData data = call.data();
        CG0018Request req = call.body(CG0018Request.class);
        Object p = req.getExpandItem("params");
        Map<?, ?> params = p instanceof Map ? (Map<?, ?>) p : new LinkedHashMap<String, String>();
        boolean combination = "04".equals(req.getCardType());

        List<MallData.CardBox> onSale = new ArrayList<MallData.CardBox>();
        List<MallData.CardBox> found = new ArrayList<MallData.CardBox>();
        for (MallData.CardBox box : data.cardBoxes) {
            if (req.getBoxCodes() != null) {
                if (req.getBoxCodes().contains(box.id)) {
                    found.add(box);
                }
            } else if (box.soldIn == null && !inCart(data, box) && combination == (box.packageNumbers != null)) {
                onSale.add(box);
                if (matches(box, params)) {
                    found.add(box);
                }
            }
        }
        List<CG0018Response.Product> products = new ArrayList<CG0018Response.Product>();
        int size = req.getSize() == null ? 10 : req.getSize();
        int from = req.getBoxCodes() != null ? 0 : (Math.max(req.getPage() == null ? 1 : req.getPage(), 1) - 1) * size;
        for (int i = from; i < found.size() && (req.getBoxCodes() != null || i < from + size); i++) {
            products.add(product(data, found.get(i), combination));
        }
        CG0018Response rsp = new CG0018Response();
        rsp.setProducts(products);
        if (req.getRequestType() != null) {
            rsp.setExpandItem(req.getRequestType(), filters(onSale));
        }
        return rsp;
    }

    private static boolean inCart(MallData data, MallData.CardBox box) {
        for (MallData.CartLine line : data.cart) {
            if (box.id.equals(line.cBoxInfo)) {
                return true;
            }
        }
        return false;
    }

    private static boolean matches(MallData.CardBox box, Map<?, ?> params) {
        String segment = text(params.get("segment"));
        String count = text(params.get("count"));
        String type = text(params.get("type"));
        String serial = text(params.get("serialNum"));
        boolean serialFound = serial.isEmpty();
        for (String n : box.numbers) {
            serialFound |= n.contains(serial);
        }
        return serialFound && (segment.isEmpty() || box.numbers.get(0).startsWith(segment))
                && (count.isEmpty() || count.equals(String.valueOf(box.numbers.size())))
                && (type.isEmpty() || type.equals(box.type));
    }

    private static String text(Object o) {
        return o == null ? "" : o.toString().trim();
    }

    /** The filter groups, their options taken from the boxes on sale. */
    private static LinkedHashMap<String, Map<String, String>> filters(List<MallData.CardBox> boxes) {
        Map<String, String> segment = new LinkedHashMap<String, String>();
        Map<String, String> count = new LinkedHashMap<String, String>();
        Map<String, String> type = new LinkedHashMap<String, String>();
        for (MallData.CardBox box : boxes) {
            String s = box.numbers.get(0).substring(0, 3);
            segment.put(s, s + "号段");
            count.put(String.valueOf(box.numbers.size()), box.numbers.size() + "个号码");
            type.put(box.type, box.typename);
        }
        LinkedHashMap<String, Map<String, String>> groups = new LinkedHashMap<String, Map<String, String>>();
        groups.put("号码段_segment", group(segment));
        groups.put("号码数量_count", group(count));
        groups.put("卡包类型_type", group(type));
        return groups;
    }

    private static Map<String, String> group(Map<String, String> options) {
        Map<String, String> g = new LinkedHashMap<String, String>(options);
        StringBuilder sort = new StringBuilder();
        for (String key : options.keySet()) {
            sort.append("_/").append(key);
        }
        g.put("sort", sort.toString());
        return g;
    }

    private static CG0018Response.Product product(MallData data, MallData.CardBox box, boolean combination) {
        CG0018Response.Product p = new CG0018Response.Product();
        p.setId(box.id);
        p.setName(box.name);
        p.setCount(box.numbers.size());
        p.setNumList(box.numbers);
        p.setType(box.type);
        p.setTypename(box.typename);
        p.setSpecial(box.special);
        p.setCboxOpenedRefundLimiDateStr(box.refundLimit);
        if (combination) {
            Map<String, LinkedHashMap<String, String>> packages = new LinkedHashMap<String, LinkedHashMap<String, String>>();
            long price = 0;
            int i = 0;
            for (Map.Entry<String, List<String>> e : box.packageNumbers.entrySet()) {
                MallData.CardPackage pk = data.cardPackage(e.getKey());
                if (pk != null) {
                    LinkedHashMap<String, String> info = CG0019Handler.info(data, pk);
                    info.put("showNumbers", String.join(",", e.getValue()));
                    packages.put(pk.name + "-" + i++, info);
                    price += pk.price * e.getValue().size();
                }
            }
            p.setProductManageMap(packages);
            p.setPrice(price);
        }
        return p;
    }
}
