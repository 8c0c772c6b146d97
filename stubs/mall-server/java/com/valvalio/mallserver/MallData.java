// Backend replacement (stubs/mall-server): stands in for the shop's server in tests and by hand; not part of the app.
package com.valvalio.mallserver;

import org.codehaus.jackson.map.DeserializationConfig;
import org.codehaus.jackson.map.ObjectMapper;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Everything the replacement knows: loaded from the seed file (seed.json) at start and then kept and changed in
 * memory. Field names are the seed file's property names. Amounts are integer fen, times epoch milliseconds.
 */
public class MallData {

    public Meta meta = new Meta();
    /** cg0002 dictionaries other than the area tables: dictionary name -> (key -> text). */
    public Map<String, LinkedHashMap<String, String>> dicts = new LinkedHashMap<String, LinkedHashMap<String, String>>();
    public List<Area> areas = new ArrayList<Area>();
    public List<User> users = new ArrayList<User>();
    public List<Shop> shops = new ArrayList<Shop>();
    public List<Category> categories = new ArrayList<Category>();
    public List<Brand> brands = new ArrayList<Brand>();
    public List<Goods> goods = new ArrayList<Goods>();
    public List<Address> addresses = new ArrayList<Address>();
    public List<CartLine> cart = new ArrayList<CartLine>();
    public List<Order> orders = new ArrayList<Order>();
    public List<Coupon> coupons = new ArrayList<Coupon>();
    public List<UserCoupon> userCoupons = new ArrayList<UserCoupon>();
    public List<Message> messages = new ArrayList<Message>();
    /** file.do: fileId -> text or HTML (goods descriptions, policies). */
    public Map<String, String> files = new LinkedHashMap<String, String>();
    /** Plain web pages by path (e.g. the sign-up page): path -> HTML. */
    public Map<String, String> webPages = new LinkedHashMap<String, String>();

    /** Pictures uploaded by the app (not in the seed): imageId -> bytes, served as /img/imageId. */
    public transient Map<String, byte[]> uploads = new java.util.concurrent.ConcurrentHashMap<String, byte[]>();

    /** Goods the users favoured (cg0030). */
    public List<Favourite> favourites = new ArrayList<Favourite>();
    /** Shops the users collected (cg00100 collectFlag 1 and the collect counts). */
    public List<ShopCollection> shopCollections = new ArrayList<ShopCollection>();
    /** Points earned and spent (cg0035); the type codes are dicts.POINT_TYPES. */
    public List<PointRecord> pointRecords = new ArrayList<PointRecord>();
    /** Days signed in (cgsign). */
    public List<SignDay> signDays = new ArrayList<SignDay>();

    /** Crash reports received through the code "error" (not in the seed). */
    public List<ErrorReport> errorReports = new ArrayList<ErrorReport>();

    private final AtomicLong idSeq = new AtomicLong(1000);

    public static MallData load(File seedFile) throws IOException {
        ObjectMapper mapper = new ObjectMapper();
        mapper.configure(DeserializationConfig.Feature.FAIL_ON_UNKNOWN_PROPERTIES, false);
        return mapper.readValue(seedFile, MallData.class);
    }

    /** A new id, unique within this server run: prefix + number. */
    public String nextId(String prefix) {
        return prefix + idSeq.incrementAndGet();
    }

    // ------------------------------------------------------------------ look-ups

    public User user(String usercode) {
        for (User u : users) {
            if (u.usercode != null && u.usercode.equals(usercode)) {
                return u;
            }
        }
        return null;
    }

    public Shop shop(String shopId) {
        for (Shop s : shops) {
            if (s.shopId != null && s.shopId.equals(shopId)) {
                return s;
            }
        }
        return null;
    }

    public Goods goods(String gdsId) {
        for (Goods g : goods) {
            if (g.gdsId != null && g.gdsId.equals(gdsId)) {
                return g;
            }
        }
        return null;
    }

    /** The goods that has this SKU, or null. */
    public Goods goodsOfSku(String skuId) {
        for (Goods g : goods) {
            if (g.sku(skuId) != null) {
                return g;
            }
        }
        return null;
    }

    public Area area(String id) {
        for (Area a : areas) {
            if (a.id != null && a.id.equals(id)) {
                return a;
            }
        }
        return null;
    }

    /** Areas of one level (0 province, 1 city, 2 county, 3 town). */
    public List<Area> areasOfLevel(int level) {
        List<Area> list = new ArrayList<Area>();
        for (Area a : areas) {
            if (a.level == level) {
                list.add(a);
            }
        }
        return list;
    }

    public List<Area> children(String parentId) {
        List<Area> list = new ArrayList<Area>();
        for (Area a : areas) {
            if (a.parentId != null && a.parentId.equals(parentId)) {
                list.add(a);
            }
        }
        return list;
    }

    public String areaName(String id) {
        Area a = area(id);
        return a == null ? null : a.name;
    }

    public List<Address> addressesOf(String usercode) {
        List<Address> list = new ArrayList<Address>();
        for (Address a : addresses) {
            if (usercode != null && usercode.equals(a.usercode)) {
                list.add(a);
            }
        }
        return list;
    }

    public List<CartLine> cartOf(String usercode) {
        List<CartLine> list = new ArrayList<CartLine>();
        for (CartLine c : cart) {
            if (usercode != null && usercode.equals(c.usercode)) {
                list.add(c);
            }
        }
        return list;
    }

    public List<Order> ordersOf(String usercode) {
        List<Order> list = new ArrayList<Order>();
        for (Order o : orders) {
            if (usercode != null && usercode.equals(o.usercode)) {
                list.add(o);
            }
        }
        return list;
    }

    public Coupon coupon(String couponTypeId) {
        for (Coupon c : coupons) {
            if (c.couponTypeId != null && c.couponTypeId.equals(couponTypeId)) {
                return c;
            }
        }
        return null;
    }

    public List<UserCoupon> couponsOf(String usercode) {
        List<UserCoupon> list = new ArrayList<UserCoupon>();
        for (UserCoupon c : userCoupons) {
            if (usercode != null && usercode.equals(c.usercode)) {
                list.add(c);
            }
        }
        return list;
    }

    public List<Message> messagesOf(String usercode) {
        List<Message> list = new ArrayList<Message>();
        for (Message m : messages) {
            if (usercode != null && usercode.equals(m.usercode)) {
                list.add(m);
            }
        }
        return list;
    }

    public List<Favourite> favouritesOf(String usercode) {
        List<Favourite> list = new ArrayList<Favourite>();
        for (Favourite f : favourites) {
            if (usercode != null && usercode.equals(f.usercode)) {
                list.add(f);
            }
        }
        return list;
    }

    // ------------------------------------------------------------------ records

    public static class Meta {
        /** cg0002: version and location of the static dictionaries. */
        public String staticDataVersion;
        public String staticDataLocation;
        /** cg0011: latest and minimum client versions, notes and the APK path. */
        public String latestVersion;
        public String requiredVersion;
        public String releaseNotes;
        public String apkUrl;
        /** cg0066: the H5 package the server offers. */
        public H5 h5 = new H5();
        /** cg0060 */
        public String bgPicUrl;
        public List<Ad> ads = new ArrayList<Ad>();
        /** cg0067 */
        public Splash splash = new Splash();
        /** cg0098 and cg0001 expand.LOTTERY_ADRRESS */
        public String lotteryUrl;
        /** cg0001 */
        public String signupUrl;
        public String txtPrompt;
        public String recommendSearch;
        public List<NameValue> hotSearch = new ArrayList<NameValue>();
        public Map<String, String> urlMap = new LinkedHashMap<String, String>();
        public boolean fairOn;
        public boolean newYearStyle;
    }

    public static class H5 {
        /** Version of the package the server offers (the bundle's own version means nothing to download). */
        public String version;
        public String url;
        public String md5;
    }

    public static class Ad {
        public String pic;
        public String click;
    }

    public static class Splash {
        public boolean checkFlag;
        public String checkMsg;
        public String frontPic;
        public String frontUrl;
        public String buttonPir;
        public String buttonUrl;
    }

    public static class NameValue {
        public String name;
        public String value;
    }

    /** Province (level 0), city (1), county (2), town (3). */
    public static class Area {
        public String id;
        public String parentId;
        public String name;
        public int level;
    }

    public static class User {
        public String usercode;
        /** Plain text; the app sends Helper.SHA of it at login and the plain text at cg0010. */
        public String password;
        public String username;
        public String phone;
        public String staffType;
        public String staffLevel;
        public String provinceId;
        public String cityId;
        public String areaId;
        public String managerId;
        public String managerName;
        public String managerNumber;
        public String level;
        public String levelName;
        /** true: the next login must change the password (cg0001 expand.is_first). */
        public boolean firstLogin;
        public String chnlAgreementFlag;
        public String contactName;
        public String email;
        public String qq;
        public String weixin;
        public String avatar;
        public String avatarId;
        /** cg0029 免打扰: "sms|email", each "1" or "0". */
        public String noDisturb;
        public String channelCode;
        public String channelName;
        public long points;
        public long prepay;
        public String rightCount;
        public String myClubUrl;
        public boolean hasBindBank;
        public List<String> pushTags = new ArrayList<String>();
        public Disturb disturb;
        public boolean disabled;
    }

    /** cg0055 do-not-disturb hours. */
    public static class Disturb {
        public String disturbConfigId;
        public String disturbFlag;
        public String startTime;
        public String endTime;
    }

    public static class Shop {
        public String shopId;
        public String shopName;
        public String shopLocaleCode;
        public String shopIcon;
        public String shopGroup;
        public String shopPriceType;
        public String isAllowReceiveCoup;
    }

    public static class Category {
        public String catId;
        public String name;
        public String parentId;
    }

    public static class Brand {
        public String brandId;
        public String brandName;
    }

    public static class Goods {
        public String gdsId;
        public String shopId;
        /** Leaf category; catFirst is its top category (100 phones, 3 accessories, ...). */
        public String catId;
        public String catFirst;
        public String brandId;
        public String gdsName;
        public String title;
        public List<String> pics = new ArrayList<String>();
        public long minBuyCount = 1;
        public List<Sku> skus = new ArrayList<Sku>();

        public Sku sku(String skuId) {
            for (Sku s : skus) {
                if (s.skuId != null && s.skuId.equals(skuId)) {
                    return s;
                }
            }
            return null;
        }
    }

    public static class Sku {
        public String skuId;
        /** Property name -> value, in display order (e.g. 颜色 -> 黑色). */
        public LinkedHashMap<String, String> props = new LinkedHashMap<String, String>();
        public long price;
        public long guidePrice;
        public long stock;
    }

    public static class Address {
        public String aid;
        public String usercode;
        public String name;
        public String phone;
        public String guhua;
        public String postcode;
        public String provinceid;
        public String cityid;
        public String areaid;
        public String towncode;
        public String townname;
        public String address;
        public String isDefault;
        public String shopGroup;
        /** true: a customer (drop-ship) address, listed in addressListByHs. */
        public boolean customer;
        public String zitiName;
        public String zitiCardType;
        public String zitiCard;
        public String zitiPhone;
        public String zitiGuhua;
    }

    /** One cart line: one SKU of one shop in one cart (a cart = one shop and cart type of a user). */
    public static class CartLine {
        public String usercode;
        public String cartId;
        public String cartType;
        public String shopId;
        public String itemId;
        public String gdsId;
        public String skuId;
        public int amount;
        public String activityId;
        public String cBoxInfo;
        public String groupType;
        public String isCreditPay;
        public long addTime;
    }

    public static class Order {
        public String ordercode;
        public String usercode;
        public String shopId;
        /** 01 to pay, 02 to send, 04 sent, 06 received (MyWoegoFragment's order boxes). */
        public String status;
        public String payStatus;
        public String orderType;
        public long createTime;
        public long totalPrice;
        public long freight;
        public String remark;
        public String commentStatus;
        public OrderAddress address;
        public List<OrderItem> items = new ArrayList<OrderItem>();
    }

    public static class OrderAddress {
        public String name;
        public String phone;
        public String address;
    }

    public static class OrderItem {
        public String subOrderId;
        public String gdsId;
        public String skuId;
        public int count;
        public long price;
        public String status;
    }

    public static class Coupon {
        public String couponTypeId;
        /** The issue the coupons of this type are given from (rsp.Coupon coupIssueId). */
        public long coupIssueId;
        public String shopId;
        public String couponTypeName;
        public long couponAmount;
        /** How many one user may hold, how many were issued, how many are left to take. */
        public long maxAcquireAmount = 1;
        public long issueAmount;
        public long remainAmount;
        /** Valid from, until (epoch ms). */
        public long activeTime;
        public long inactiveTime;
    }

    public static class UserCoupon {
        public String usercode;
        public String couponTypeId;
        public long coupIssueId;
        /** 0 unused, 1 used, 2 expired. */
        public String status;
    }

    public static class Message {
        public String msg_id;
        public String usercode;
        /** 1 logistics, 0 promotion. */
        public String message_type;
        public String message;
        public String msg_des;
        public String msg_time;
        /** 1 = read. */
        public int has_read;
        public String content;
    }

    public static class ErrorReport {
        public long time;
        public String usercode;
        public String device_info;
        public String error_Content;
    }

    /** A favoured goods item: the SKU and its price when it was favoured (a lower price now is a price drop). */
    public static class Favourite {
        public String attenId;
        public String usercode;
        public String gdsId;
        public String skuId;
        public String shopId;
        public long price;
        public long time;
    }

    public static class ShopCollection {
        public String usercode;
        public String shopId;
    }

    public static class PointRecord {
        public String usercode;
        /** A key of dicts.POINT_TYPES. */
        public String type;
        public long points;
        public long time;
        public String remark;
    }

    public static class SignDay {
        public String usercode;
        /** yyyy-MM-dd */
        public String date;
    }
}
