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

    /** The web site's scan-to-login requests (cg0080). */
    public List<WebLogin> webLogins = new ArrayList<WebLogin>();
    /** Text messages sent to phones (not in the seed): the codes of cg0046, the new passwords of cg0087. */
    public List<Sms> sms = new ArrayList<Sms>();
    /** Applications to change the bound phone (cg0088, not in the seed). */
    public List<PhoneChange> phoneChanges = new ArrayList<PhoneChange>();
    /** The report centre's menu (cg0041): province users' reports, each leaf a web page. */
    public List<ReportMenu> reportMenus = new ArrayList<ReportMenu>();

    /** Goods reviews (cg0027; their scores give cg0004's evalCount): the seed's, and the ordered goods that their
     * buyers evaluated (cg0034, one per sub-order). */
    public List<Evaluation> evaluations = new ArrayList<Evaluation>();
    /** Gift-zone goods, by tab (cg0042). */
    public List<Gift> gifts = new ArrayList<Gift>();
    /** Arrival (cg0032) and price-drop (cg0097) subscriptions. */
    public List<Notice> notices = new ArrayList<Notice>();
    /** Goods added to a user's selection (cg00186): "usercode|gdsId|skuId". */
    public List<String> selections = new ArrayList<String>();
    /** Agreements a user signed (cg0070): "usercode|kind|shopId", kind 0 pre-purchase, 5 5G, 6 shop. */
    public List<String> signedAgreements = new ArrayList<String>();

    /** Card boxes (phone numbers sold together) and the tariff packages they may be bound to (cg0018, cg0019). */
    public List<CardBox> cardBoxes = new ArrayList<CardBox>();
    public List<CardPackage> cardPackages = new ArrayList<CardPackage>();
    /** Models (SPUs) quoted on the price sheets: which goods of which shops sell them (cg0091-cg0095). */
    public List<Spu> spus = new ArrayList<Spu>();
    /** Promotions shown beside quoted prices (cg0091, cg0096). */
    public List<QuotePromotion> quotePromotions = new ArrayList<QuotePromotion>();
    /** Shops the users collected (cg00100 collectFlag 1 and the collect counts; cg0082 lists them). */
    public List<ShopCollection> shopCollections = new ArrayList<ShopCollection>();
    /** Bar codes taken into stock (cg0056). */
    public List<StockIn> stockIns = new ArrayList<StockIn>();
    /** Time of the quotations, as the price screens show it. */
    public String quotationUpdateTime;

    /** The user's saved invoices (cg0048), ordinary and VAT. */
    public List<Invoice> invoices = new ArrayList<Invoice>();
    /** Who receives a user's invoices: given with an order (cg0005), offered again at the next checkout. */
    public List<InvoiceTaker> invoiceTakers = new ArrayList<InvoiceTaker>();
    /** The tags an evaluation may choose from. */
    public List<NameValue> evalTags = new ArrayList<NameValue>();
    /** Business halls (cg00185, cg00187). */
    public List<BusinessHall> businessHalls = new ArrayList<BusinessHall>();
    /** The order-type menu (cg0161). */
    public List<OrderMenu> orderMenus = new ArrayList<OrderMenu>();
    /** Checkout snapshots of cg0043 by uuId (not in the seed). */
    public transient Map<String, PreOrder> preOrders = new java.util.concurrent.ConcurrentHashMap<String, PreOrder>();

    /** Goods the users favoured (cg0030). */
    public List<Favourite> favourites = new ArrayList<Favourite>();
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
        MallData data = mapper.readValue(seedFile, MallData.class);
        long now = System.currentTimeMillis();
        for (Order o : data.orders) {
            o.createTime += o.createTime < 0 ? now : 0;
            for (Parcel p : o.parcels) {
                for (ParcelEvent e : p.events) {
                    e.time += e.time < 0 ? now : 0;
                }
            }
        }
        return data;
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

    /** The user whose bound phone this is, or null. */
    public User userByPhone(String phone) {
        for (User u : users) {
            if (u.phone != null && u.phone.equals(phone)) {
                return u;
            }
        }
        return null;
    }

    /** The SMS code sent under this token (cg0046), or null. */
    public Sms smsOfToken(String token) {
        for (Sms m : sms) {
            if (m.token != null && m.token.equals(token)) {
                return m;
            }
        }
        return null;
    }

    public WebLogin webLogin(String token) {
        for (WebLogin w : webLogins) {
            if (w.token != null && w.token.equals(token)) {
                return w;
            }
        }
        return null;
    }

    public Category category(String catId) {
        for (Category c : categories) {
            if (c.catId != null && c.catId.equals(catId)) {
                return c;
            }
        }
        return null;
    }

    public Brand brand(String brandId) {
        for (Brand b : brands) {
            if (b.brandId != null && b.brandId.equals(brandId)) {
                return b;
            }
        }
        return null;
    }

    public List<Evaluation> evaluationsOf(String gdsId) {
        List<Evaluation> list = new ArrayList<Evaluation>();
        for (Evaluation e : evaluations) {
            if (e.gdsId != null && e.gdsId.equals(gdsId)) {
                list.add(e);
            }
        }
        return list;
    }

    public CardPackage cardPackage(String packageId) {
        for (CardPackage p : cardPackages) {
            if (p.packageId != null && p.packageId.equals(packageId)) {
                return p;
            }
        }
        return null;
    }

    public Order order(String usercode, String ordercode) {
        for (Order o : ordersOf(usercode)) {
            if (o.ordercode != null && o.ordercode.equals(ordercode)) {
                return o;
            }
        }
        return null;
    }

    public BusinessHall hall(String hallName) {
        for (BusinessHall h : businessHalls) {
            if (h.hallName != null && h.hallName.equals(hallName)) {
                return h;
            }
        }
        return null;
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
        /** cg00140: the page id of the service agreement; its text is files[agreementPageId]. */
        public String agreementPageId;
        /** Sales income table (cg0004 getcommission): column groups, row groups and a rate in percent per cell. */
        public List<List<String>> commissionCols = new ArrayList<List<String>>();
        public List<List<String>> commissionRows = new ArrayList<List<String>>();
        public List<List<Integer>> commissionRates = new ArrayList<List<Integer>>();
        /** Agreement texts (cg0070) by kind: "0" pre-purchase, "5" 5G, "6" shop; and the agreement page. */
        public Map<String, String> agreements = new LinkedHashMap<String, String>();
        public String agreementUrl;
    }

    public static class H5 {
        /** Version of the package the server offers (the bundle's own version means nothing to download). */
        public String version;
        public String url;
        /** Null: the MD5 of the package served at url. */
        public String md5;
        /** The pages inside the package besides h5/config.json: path in the zip -> text. */
        public Map<String, String> pages = new LinkedHashMap<String, String>();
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
        /** Identity card number on file, offered at checkout. */
        public String identity;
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
        /** Buying here needs the shop's channel agreement (cg0070 "60"/"61"). */
        public boolean chnlAgreement;
        /** Banner pictures and their links (cg0049). */
        public List<NameValue> ads = new ArrayList<NameValue>();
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
        public String adesc;
        /** Units sold: in all, in the last week, in the last month (cg0023, the sales sort). */
        public long sales;
        public long weekSales;
        public long monthSales;
        /** When it was put on sale (epoch ms; the 新品 sort). */
        public long shelveTime;
        /** Commission per unit in fen; 0 = no sales income table (cg0004 getcommission). */
        public long commission;
        /** Crowd-funded: buying needs the pre-purchase agreement (cg0070 "00"/"01"). */
        public boolean crowd;
        /** Buying needs the 5G protocol (cg0070 "50"/"51"). */
        public boolean fiveG;
        /** May be added to the user's selection (加入选品, cg00186). */
        public boolean upin;
        /** Second page of the detail (cg0004 getdetail): spec table and the file ids of the three web tabs. */
        public LinkedHashMap<String, LinkedHashMap<String, String>> specs = new LinkedHashMap<String, LinkedHashMap<String, String>>();
        public String descFile;
        public String htmlFile;
        public String partFile;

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
        /** The SKU price when the line was added (fen); a lower price now is a price drop. */
        public long addPrice;
        /** Everything the add request gave for the line (cg0013 expand.params), e.g. a card package's fields. */
        public Map<String, String> params = new LinkedHashMap<String, String>();
    }

    public static class Order {
        public String ordercode;
        public String usercode;
        public String shopId;
        /** 01 to pay, 02 to send, 04 sent, 06 received (MyWoegoFragment's order boxes). */
        public String status;
        public String payStatus;
        public String orderType;
        /** A negative value in the seed is that many ms before the server started (so that lists of the last year show it). */
        public long createTime;
        public long totalPrice;
        public long freight;
        public String remark;
        public String commentStatus;
        public OrderAddress address;
        public List<OrderItem> items = new ArrayList<OrderItem>();
        /** 01 goods, 02 virtual, 03 crowd-funding, 04 store order. */
        public String queryType = "01";
        public String activeStatus;
        /** "1": the order has its delivery address (an unfinished crowd final payment has none). */
        public String haveAdd = "1";
        /** May be paid offline (a voucher upload). */
        public boolean offlineFlag;
        public String cancelRemark;
        /** Offline payment vouchers (uploaded pictures) and their remark. */
        public List<String> voucherIds = new ArrayList<String>();
        public String voucherRemark;
        /** "1" delivered, "2" picked up. */
        public String deliveryType = "1";
        public Crowd crowd;
        public List<Parcel> parcels = new ArrayList<Parcel>();
        /** What paying it used up, given back on cancel: coupon issue ids, points, pre-paid balance. */
        public List<Long> usedCoupons = new ArrayList<Long>();
        public long usedPoints;
        public long usedPrepay;
        /** The checkout snapshot it came from (a repeated submit gets the same orders). */
        public String uuId;
        /** The invoice asked for with it (cg0048's id) and its receiver, or null. */
        public Long invoiceId;
        public InvoiceTaker invoiceTaker;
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
        /** The receipt deadline may still be extended once. */
        public boolean ifExtendReceive;
        public String activeStatus;
        /** The business hall that sends it (store orders). */
        public String hall;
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

    /** A scan-to-login request of the web site: status "0" waiting, "1" confirmed by usercode. */
    public static class WebLogin {
        public String token;
        public String status;
        public String usercode;
    }

    /** One text message: an SMS code (token, code; used once spent) or a plain text. */
    public static class Sms {
        public String phone;
        public String token;
        public String code;
        public String text;
        public boolean used;
        public long time;
    }

    public static class PhoneChange {
        public String usercode;
        public String oldPhone;
        public String newPhone;
        public String reason;
        public String vfsId;
        public long time;
    }

    public static class ReportMenu {
        public String id;
        public String name;
        /** Path of the report's web page (leaves only). */
        public String url;
        public List<ReportMenu> children = new ArrayList<ReportMenu>();
    }

    /** A goods review. An evaluation of an ordered goods (cg0034) also names its order, sub-order and buyer. */
    public static class Evaluation {
        public String usercode;
        public String orderId;
        public String subOrderId;
        public String gdsId;
        public String skuId;
        public String shopId;
        public String staffName;
        public String staffLevel;
        public String staffLocation;
        /** 1 to 5: 4 and 5 good, 3 middle, 1 and 2 bad; cg0034's first rating (the goods). */
        public int score;
        /** cg0034's other four ratings. */
        public int rating1;
        public int rating2;
        public int rating3;
        public int rating4;
        /** yyyy-MM-dd HH:mm */
        public String time;
        public String body;
        /** Tag names; cg0034 also keeps the chosen tag ids and the user's own tags. */
        public List<String> tags = new ArrayList<String>();
        public List<String> tagIds = new ArrayList<String>();
        public String tagNamesCustom;
        public String orderTime;
        public String reply;
    }

    /** One goods of the gift zone: the tab (cg0042 requestType) and the activity's prices. */
    public static class Gift {
        public String tab;
        public String gdsId;
        public String activityId;
        public String activityType;
        public long price;
        public long giftPrice;
        public int buyCount;
        public String endTime;
        public String adesc;
    }

    public static class Notice {
        public String usercode;
        /** "arrival" (cg0032) or "price" (cg0097). */
        public String kind;
        public String gdsId;
        public String skuId;
        public long wantPrice;
        public String sendType;
        public String phone;
    }

    /** A card box: numbers sold together, bound to one of its packages (a combination box splits its numbers among them). */
    public static class CardBox {
        public String id;
        public String name;
        /** Box type (0 ordinary, 1 promotion, 2 points) and its name. */
        public String type;
        public String typename;
        public boolean special;
        public String refundLimit;
        public List<String> numbers = new ArrayList<String>();
        public List<String> packageIds = new ArrayList<String>();
        /** Combination boxes only: package id -> the numbers that take it. */
        public LinkedHashMap<String, List<String>> packageNumbers;
        /** Order that bought the box; null while it is on sale. */
        public String soldIn;
    }

    public static class CardPackage {
        public String packageId;
        public String name;
        public String shopId;
        public String skuId;
        public String catFirst;
        public String packageSys;
        /** Price of one card with this package. */
        public long price;
        /** The package's parameters as shown: "n_name" -> text. */
        public LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
    }

    /** A model: its brand, name and network standard, and the goods (in any shop) that sell it; each SKU's 颜色 and 内存 give its colour and memory. */
    public static class Spu {
        public String spuId;
        public String brandId;
        public String spuName;
        public String systemStandard;
        /** On the price sheet that a user opens first. */
        public boolean hot;
        public List<String> gdsIds = new ArrayList<String>();
    }

    public static class QuotePromotion {
        public String activityId;
        public String activityName;
        public String shopId;
        /** 1 activity, 2 coupon. */
        public String showType;
        public List<String> skuIds = new ArrayList<String>();
    }

    public static class ShopCollection {
        public String usercode;
        public String shopId;
    }

    public static class StockIn {
        public String usercode;
        public String barCode;
        public long time;
    }

    /** Crowd-funding of an order: type 1 deposit order, 2 final-payment order; status 01/02/03. */
    public static class Crowd {
        public String crowdId;
        public String type;
        public String status;
        public List<CrowdStep> steps = new ArrayList<CrowdStep>();
    }

    public static class CrowdStep {
        public String time;
        public String staff;
        public String message;
    }

    /** One parcel of an order (one sub-order) and its tracking lines, oldest first. */
    public static class Parcel {
        public String express;
        public String expressNo;
        public String expressShortName;
        public String provinceCode;
        public String subOrder;
        public List<ParcelEvent> events = new ArrayList<ParcelEvent>();
    }

    public static class ParcelEvent {
        /** As Order.createTime: negative in the seed is that long before the start. */
        public long time;
        public String address;
        public String status;
    }

    /** An invoice of a user: kind "common" (ordinary) or "tax" (VAT); id is commId or taxId. */
    public static class Invoice {
        public long id;
        public String usercode;
        public String kind;
        public String invoiceType;
        public String invoiceTitle;
        public String taxpayerNo;
        public String contactInfo;
        public String phone;
        public String bankName;
        public String acctInfo;
        public String status;
    }

    public static class InvoiceTaker {
        public String usercode;
        public String takerName;
        public String phone;
        public String contactInfo;
        public String province;
        public String provinceCode;
        public String cityCode;
        public String cityName;
        public String countyCode;
        public String countyName;
        public String townCode;
        public String townName;
    }

    public static class BusinessHall {
        public String hallName;
        public String address;
        public String bussinessTime;
        public String provinceCode;
        public double latitude;
        public double longitude;
    }

    public static class OrderMenu {
        public String name;
        public String iconUrl;
        public String type;
    }

    /** A checkout snapshot (cg0043): the chosen cart lines grouped by shop into pre-orders. */
    public static class PreOrder {
        public String uuId;
        public String usercode;
        public List<PreShop> shops = new ArrayList<PreShop>();
        /** The orders made from it (cg0005), empty until then. */
        public List<String> orderIds = new ArrayList<String>();
    }

    public static class PreShop {
        public String preOrderId;
        public String shopId;
        public List<CartLine> lines = new ArrayList<CartLine>();
        public long freight;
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
