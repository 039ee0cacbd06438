/* Part of the API server stand-in (see ApiStub): the services, each answer computed from the request and
 * the data set (stubs/apistub-data/data.json) plus what users did since the start (kept in memory per
 * user: stored, set, saved and deleted rings, follows, leave words, shows, tokens). Requests and replies
 * are read and filled by protobuf field name; a field that the schema lacks reads as empty. */
package com.iflytek.kuyin.apistub;

import static com.iflytek.kuyin.apistub.ApiStub.get;
import static com.iflytek.kuyin.apistub.ApiStub.str;

import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.UUID;
import java.util.stream.Collectors;

/**
 * Holds the data set and all changes in static maps, so load must run first: it clears every map,
 * indexes the users, rings, MVs and both column arrays by id, and moves each user's follows and
 * shown MV into per-user lists, which st creates empty on first use under "usid/what". serve then
 * picks the answer by service name, after refusing a listed set of services when the caller's usid
 * is not a known user. Each answer is an ordered map from r, into which err puts a retcode and
 * retdesc that replace the success values ApiStub sets first. Lists are cut either by page number
 * (page) or by the id of the last item seen (after).
 */
final class ApiStubServices {
    static JSONObject sDb;
    private static final Map<String, Map<String, Object>> USERS = new LinkedHashMap<>(), RINGS = new LinkedHashMap<>(),
            MVS = new LinkedHashMap<>(), COLS = new LinkedHashMap<>(), MVCOLS = new LinkedHashMap<>();
    /** Per-user lists, keyed "usid/what". ACCOUNTS maps "acctp:acc" to a usid, TOKENS "a"/"r" + token to a usid. */
    private static final Map<String, List<Object>> STATE = new HashMap<>();
    private static final Map<String, String> ACCOUNTS = new HashMap<>(), CODES = new HashMap<>(), TOKENS = new HashMap<>();
    /** Accounts whose code was checked since the start ("acctp:acc"). */
    private static final Set<String> VERIFIED = new HashSet<>();
    private static final Random RANDOM = new Random();
    private static int sSeq = 1000;

    @SuppressWarnings("unchecked")
    static void load(JSONObject db) {
        sDb = db;
        for (Map<String, Map<String, Object>> m : List.of(USERS, RINGS, MVS, COLS, MVCOLS)) {
            m.clear();
        }
        STATE.clear();
        ACCOUNTS.clear();
        CODES.clear();
        TOKENS.clear();
        VERIFIED.clear();
        index("users", USERS);
        index("rings", RINGS);
        index("mvs", MVS);
        index("cols", COLS);
        index("mvcols", MVCOLS);
        for (Map<String, Object> u : USERS.values()) {
            String id = str(u.get("id"));
            if (u.get("pno") != null) {
                ACCOUNTS.put("1:" + u.get("pno"), id);
            }
            List<Object> follows = (List<Object>) u.remove("follows");
            st(id, "follows").addAll(follows == null ? List.of() : follows);
            if (u.get("show") != null) {
                st(id, "show").add(u.remove("show"));
            }
        }
        for (Map.Entry<String, Object> e : db.getJSONObject("leavewords").entrySet()) {
            for (Object w : (List<Object>) e.getValue()) {
                st(e.getKey(), "lw").add(word((Map<String, Object>) w, str(((Map<String, Object>) w).get("usid"))));
            }
        }
    }

    /** The rings the user bought: none unless a test's own call placed an order (no payment can be made here). */
    static List<Object> orders(String usid) {
        return st(usid, "orders");
    }

    @SuppressWarnings("unchecked")
    private static void index(String key, Map<String, Map<String, Object>> into) {
        for (Object o : sDb.getJSONArray(key)) {
            into.put(str(((Map<String, Object>) o).get("id")), (Map<String, Object>) o);
        }
    }

    private static List<Object> st(String usid, String what) {
        return STATE.computeIfAbsent(usid + "/" + what, k -> new ArrayList<>());
    }

    private static Map<String, Object> r(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) {
            m.put((String) kv[i], kv[i + 1]);
        }
        return m;
    }

    private static Map<String, Object> err(String code, String desc) {
        return r("retcode", code, "retdesc", desc);
    }

    private static String s(Object q, String f) {
        return str(get(q, f));
    }

    private static int n(Object q, String f) {
        try {
            return Integer.parseInt(s(q, f));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    @SuppressWarnings("unchecked")
    private static List<String> l(Object q, String f) {
        Object v = get(q, f);
        return v instanceof List ? (List<String>) v : List.of();
    }

    /** Page px (from 0) of ps items (default 10); the reply's px is the next page. */
    private static Map<String, Object> page(List<?> all, Object q) {
        int ps = n(q, "ps") > 0 ? n(q, "ps") : 10, px = n(q, "px");
        int from = Math.min(all.size(), px * ps), to = Math.min(all.size(), from + ps);
        Map<String, Object> out = r("data", new ArrayList<>(all.subList(from, to)), "px", px + 1, "total", all.size(),
                "hasmore", to < all.size());
        if (from == to) {
            out.putAll(err("2001", "no more"));
        }
        return out;
    }

    /** The 10 items after the one with id last (from the start when empty); key names the cursor field. */
    private static Map<String, Object> after(List<Map<String, Object>> all, String last, String key) {
        int from = 0;
        for (int i = 0; i < all.size() && !last.isEmpty(); i++) {
            if (last.equals(str(all.get(i).get("id")))) {
                from = i + 1;
            }
        }
        int to = Math.min(all.size(), from + 10);
        List<Map<String, Object>> data = all.subList(from, to);
        Map<String, Object> out = r("data", new ArrayList<>(data), "hasmore", to < all.size(), key,
                data.isEmpty() ? last : str(data.get(data.size() - 1).get("id")));
        if (data.isEmpty()) {
            out.putAll(err("2001", "no more"));
        }
        return out;
    }

    private static List<Map<String, Object>> of(Map<String, Map<String, Object>> from, List<?> ids) {
        return ids.stream().map(id -> from.get(str(id))).filter(o -> o != null).collect(Collectors.toList());
    }

    private static boolean matches(String w, Object... texts) {
        String all = List.of(texts).stream().map(ApiStub::str).collect(Collectors.joining(" ")).toLowerCase(Locale.ROOT);
        for (String word : w.toLowerCase(Locale.ROOT).trim().split("\\s+")) {
            if (!all.contains(word)) {
                return false;
            }
        }
        return !w.trim().isEmpty();
    }

    private static String hex() {
        return UUID.randomUUID().toString().replace("-", "");
    }

    /** New access and refresh tokens for the user, valid for ep seconds. */
    private static Map<String, Object> session(String usid, Map<String, Object> out) {
        String actk = hex(), rftk = hex();
        TOKENS.put("a" + actk, usid + " " + (System.currentTimeMillis() + 7200_000L));
        TOKENS.put("r" + rftk, usid);
        out.putAll(r("actk", actk, "rftk", rftk, "ep", "7200"));
        return out;
    }

    /** The code check of a phone account: a code must match the last one sent; none is needed once verified. */
    private static boolean verified(String acctp, String acc, String code) {
        if (!code.isEmpty() && "1".equals(acctp) && code.equals(CODES.get(acc))) {
            CODES.remove(acc);
            VERIFIED.add(acctp + ":" + acc);
            return true;
        }
        return code.isEmpty() && VERIFIED.contains(acctp + ":" + acc);
    }

    private static Map<String, Object> word(Map<String, Object> w, String usid) {
        Map<String, Object> u = USERS.getOrDefault(usid, Map.of());
        w.putAll(r("usid", usid, "usnm", u.get("nm"), "uspic", u.get("pic")));
        w.putIfAbsent("id", "w" + ++sSeq);
        w.putIfAbsent("ctm", new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ROOT).format(new java.util.Date()));
        return w;
    }

    private static Map<String, Object> col(Map<String, Object> c, boolean tree) {
        Map<String, Object> out = new LinkedHashMap<>(c);
        out.put("rescnt", of(RINGS, list(c, "rings")).size());
        out.put("cols", tree ? of(COLS, list(c, "subs")).stream().map(s -> col(s, false)).collect(Collectors.toList()) : null);
        return out;
    }

    @SuppressWarnings("unchecked")
    private static List<Object> list(Map<String, Object> m, String key) {
        return m.get(key) == null ? List.of() : (List<Object>) m.get(key);
    }

    /** A user as others see it, with counts computed now; isflw tells whether me follows the user. */
    private static Map<String, Object> user(Map<String, Object> u, String me) {
        String id = str(u.get("id"));
        Map<String, Object> out = new LinkedHashMap<>(u);
        out.putAll(r("diyct", ringsOf(id, false).size(), "mvct", MVS.values().stream().filter(m -> id.equals(m.get("userid"))).count(),
                "fansct", fans(id).size(), "lwct", st(id, "lw").size(), "isflw", st(me, "follows").contains(id) ? 1 : 0));
        return out;
    }

    private static List<Map<String, Object>> users(List<Map<String, Object>> list, String me) {
        return list.stream().map(u -> user(u, me)).collect(Collectors.toList());
    }

    private static Map<String, Object> found(String usid, String me) {
        Map<String, Object> u = USERS.get(usid);
        return u == null ? err("1002", "no such user") : u.get("black") != null ? err("1009", "account blacklisted") : r("data", user(u, me));
    }

    private static List<Map<String, Object>> fans(String usid) {
        return USERS.keySet().stream().filter(id -> st(id, "follows").contains(usid)).map(USERS::get).collect(Collectors.toList());
    }

    /** The MV a user shows to callers: the last one set, else none. */
    private static Map<String, Object> show(String usid) {
        List<Object> s = st(usid, "show");
        return s.isEmpty() ? null : MVS.get(str(s.get(s.size() - 1)));
    }

    private static List<Map<String, Object>> ringsOf(String usid, boolean all) {
        return RINGS.values().stream().filter(g -> usid.equals(g.get("usid")) && (all || !"0".equals(str(g.get("visible")))))
                .collect(Collectors.toList());
    }

    static Map<String, Object> serve(String svc, Object q, String me) {
        String id = s(q, "id"), target = s(q, "qdusid").isEmpty() ? me : s(q, "qdusid");
        Map<String, Object> ring = RINGS.get(id), mv = MVS.get(id);
        if (!USERS.containsKey(me) && List.of("ModifyUserInfoApiService", "AddLeaveWordApiService", "DelLeaveWordApiService",
                "BindApiService", "UnBindApiService", "SetMVApiService", "SetMVLivePhotoApiService", "SaveMVContactsApiService",
                "UpdateMVNetSwithApiService", "OpenMVVipApiService", "StoreRingApiService", "SetLocalRingApiService",
                "SaveRingApiService", "DeleteRingApiService", "StoreUserApiService", "QueryUserSetRingApiService", "QueryUserSetLocalRingApiService",
                "QueryUserOrderRingApiService", "QueryMVLivePhotoSetHistoryApiService", "QueryMVIdolDiyApiService").contains(svc)) {
            return err("1001", "not logged in");
        }
        switch (svc) {
            case "SendRandomCodeSmsApiService": {
                String phone = s(q, "phone");
                if (!phone.matches("1\\d{10}")) {
                    return err("1002", "bad phone number");
                }
                String code = String.format(Locale.ROOT, "%06d", RANDOM.nextInt(1000000));
                CODES.put(phone, code);
                System.out.println("[apistub] SMS code for " + phone + ": " + code);
                return r();
            }
            case "LoginApiService": {
                String acctp = s(q, "acctp"), acc = s(q, "acc");
                if (!verified(acctp, acc, s(q, "code"))) {
                    return err("1003", "verification code wrong or not sent");
                }
                String usid = ACCOUNTS.get(acctp + ":" + acc);
                boolean isNew = usid == null;
                if (isNew) {
                    usid = "u" + ++sSeq;
                    USERS.put(usid, new JSONObject(r("id", usid, "nm", "user" + acc.substring(Math.max(0, acc.length() - 4)),
                            "pno", "1".equals(acctp) ? acc : null)));
                    ACCOUNTS.put(acctp + ":" + acc, usid);
                }
                if (USERS.get(usid).get("black") != null) {
                    return err("1009", "account blacklisted");
                }
                return session(usid, r("user", user(USERS.get(usid), usid), "isnew", isNew ? 1 : 0, "money", 0));
            }
            case "GenAccessTokenByRefreshApiService": {
                String usid = TOKENS.remove("r" + s(q, "rftk"));
                return usid == null ? err("1001", "refresh token unknown") : session(usid, r());
            }
            case "QueryUserByTokenApiService": {
                String[] t = str(TOKENS.get("a" + s(q, "actk"))).split(" ");
                return t.length < 2 || Long.parseLong(t[1]) < System.currentTimeMillis()
                        ? err("1001", "access token unknown or expired") : found(t[0], t[0]);
            }
            case "QueryUserApiService":
                return found(target, me);
            case "QueryUserListApiService":
                return r("data", users(of(USERS, l(q, "usids")), me));
            case "QueryPhoneNoByTokenApiService":
                return err("1001", "operator token not recognised");
            case "WeixinAuthorizeApiService":
                return err("1001", "WeChat code not recognised");
            case "BindApiService": {
                String key = s(q, "acctp") + ":" + s(q, "acc");
                if (!verified(s(q, "acctp"), s(q, "acc"), s(q, "code"))) {
                    return err("1003", "verification code wrong or not sent");
                }
                if (ACCOUNTS.containsKey(key) && !me.equals(ACCOUNTS.get(key))) {
                    return err("1004", "account bound to another user");
                }
                ACCOUNTS.put(key, me);
                return session(me, r());
            }
            case "UnBindApiService":
                return ACCOUNTS.entrySet().removeIf(e -> me.equals(e.getValue()) && e.getKey().startsWith(s(q, "acctp") + ":"))
                        ? r() : err("1002", "nothing bound");
            case "ModifyUserInfoApiService":
                for (String f : List.of("nm", "pic", "sign", "sex")) {
                    if (!s(q, f).isEmpty()) {
                        USERS.get(me).put(f, s(q, f));
                    }
                }
                return r();
            case "SearchUserApiService":
                return ssid(page(users(USERS.values().stream().filter(u -> matches(s(q, "w"), u.get("nm"))).collect(Collectors.toList()), me), q), q);
            case "SearchRingApiService":
                return ssid(page(RINGS.values().stream().filter(g -> !"0".equals(str(g.get("visible")))
                        && matches(s(q, "w"), g.get("title"), g.get("singer"))).collect(Collectors.toList()), q), q);
            case "AddLeaveWordApiService": {
                if (s(q, "cnt").trim().isEmpty() || !USERS.containsKey(target)) {
                    return err("1002", "empty text or no such user");
                }
                Map<String, Object> w = word(r("cnt", s(q, "cnt"), "pri", n(q, "pri")), me);
                for (Object o : st(target, "lw")) {
                    Map<?, ?> re = (Map<?, ?>) o;
                    if (re.get("id").equals(s(q, "reid"))) {
                        w.putAll(r("reid", re.get("id"), "reusid", re.get("usid"), "reusnm", re.get("usnm"), "recnt", re.get("cnt"), "restatus", 1));
                    }
                }
                st(target, "lw").add(0, w);
                return r("id", w.get("id"));
            }
            case "DelLeaveWordApiService":
                for (String owner : USERS.keySet()) {
                    if (st(owner, "lw").removeIf(o -> id.equals(((Map<?, ?>) o).get("id")) && (owner.equals(me) || me.equals(((Map<?, ?>) o).get("usid"))))) {
                        return r();
                    }
                }
                return err("1002", "no such leave word of yours");
            case "QueryLeaveWordApiService":
                return after(cast(st(target, "lw")), s(q, "lastid"), "lastid");
            case "QueryFansApiService":
                return page(users(fans(target), me), q);
            case "QueryStoreUserApiService":
                return page(users(of(USERS, st(target, "follows")), me), q);
            case "QueryTalentApiService":
                return page(users(USERS.values().stream().filter(u -> !ringsOf(str(u.get("id")), false).isEmpty())
                        .sorted(Comparator.comparing(u -> -ringsOf(str(u.get("id")), false).size())).collect(Collectors.toList()), me), q);
            case "QueryRecmUserApiService":
                return r("data", users(USERS.values().stream().filter(u -> !u.get("id").equals(me) && !st(me, "follows").contains(u.get("id"))
                        && u.get("black") == null).limit(10).collect(Collectors.toList()), me));
            case "QuerySysParamApiService":
                return r("data", sDb.getJSONObject("sys").entrySet().stream().map(e -> r("k", e.getKey(), "v", e.getValue()))
                        .collect(Collectors.toList()));
            case "SaveFeedbackApiService":
            case "BindDeviceApiService":
            case "BindDeviceCompatibleApiService": {
                String who = me.isEmpty() ? s(get(q, "breq"), "di") : me;
                st(who, svc).add(svc.startsWith("SaveFeedback") ? s(q, "title") + ": " + s(q, "desc")
                        : (s(get(q, "breq"), "di") + " " + s(q, "token")).trim());
                System.out.println("[apistub] " + svc + " from " + who + ": " + st(who, svc).get(st(who, svc).size() - 1));
                return r();
            }
            case "QueryMVContactsApiService": {
                List<Object> data = new ArrayList<>();
                for (String phone : l(q, "phones")) {
                    String usid = ACCOUNTS.get("1:" + phone);
                    Map<String, Object> m = usid == null ? null : show(usid);
                    if (m != null) {
                        List<Object> ns = st(usid, "netswitch");
                        data.add(r("usid", usid, "phone", phone, "mvid", m.get("id"), "mvurl", m.get("url"), "spic", m.get("simg"),
                                "srctype", m.get("srctype"), "mrs", m.get("mrs"), "picurls", list(m, "picurls"),
                                "revmv", ns.isEmpty() || !"0".equals(str(ns.get(ns.size() - 1))) ? 1 : 0));
                    }
                }
                return r("data", data);
            }
            case "SaveMVContactsApiService":
                st(me, "contacts").addAll(l(q, "phones"));
                return r();
            case "SetMVApiService":
                if (!id.isEmpty() && mv == null) {
                    return err("1002", "no such MV");
                }
                st(me, "show").add(id);
                return r("hasset", id.isEmpty() ? 0 : 1);
            case "SetMVLivePhotoApiService":
                if (mv == null) {
                    return err("1002", "no such MV");
                }
                st(me, "live").remove(id);
                st(me, "live").add(0, id);
                return r();
            case "UpdateMVNetSwithApiService":
                st(me, "netswitch").add(s(q, "on"));
                return r();
            case "QueryMVDiyHistoryApiService": {
                String who = s(q, "queryid").isEmpty() ? me : s(q, "queryid");
                return after(MVS.values().stream().filter(m -> who.equals(m.get("userid"))).collect(Collectors.toList()), s(q, "lresid"), "lresid");
            }
            case "QueryMVIdolDiyApiService":
                return after(MVS.values().stream().filter(m -> st(me, "follows").contains(m.get("userid"))).collect(Collectors.toList()),
                        s(q, "lid"), "lid");
            case "QueryMVLivePhotoSetHistoryApiService":
                return after(of(MVS, st(me, "live")), s(q, "lresid"), "lresid");
            case "QueryMVColumnDetailApiService": {
                Map<String, Object> c = MVCOLS.get(id);
                return c == null ? err("1002", "no such column") : r("data", c, "cols", of(MVCOLS, list(c, "subs")).stream()
                        .map(s -> r("id", s.get("id"), "nm", s.get("nm"), "desc", s.get("desc"), "tp", s.get("tp"), "simg", s.get("simg"),
                                "loc", s.get("loc"), "mrescnt", s.getOrDefault("mrescnt", list(s, "mvs").size()),
                                "mv", list(s, "mvs").isEmpty() ? null : MVS.get(str(list(s, "mvs").get(0)))))
                        .collect(Collectors.toList()));
            }
            case "OpenMVVipApiService":
                return r("data", ApiStub.sBase + "/h5/mvvip-contract.html?usid=" + me);
            case "QueryMVVVipActApiService":
                return r("data", List.of());
            case "QueryMVVipApiService":
                return r("data", r("sts", "0"));
            case "UnsubscribeMVVipApiService":
            case "CancelDiyApiService":
                return err("1002", "not subscribed");
            case "QueryBizApiService":
                return r("ringsts", "0", "diysts", "0", "rights", "");
            case "QueryOperatorNodeApiService":
                return r("data", sDb.getJSONObject("operator"));
            case "QueryPayRingVipApiService":
                return r("paysts", "0", "paystsd", "", "et", "", "rday", "0");
            case "QueryRingOrderStatusApiService":
                return r("rids", l(q, "rids").stream().filter(st(me, "orders")::contains).collect(Collectors.toList()));
            case "QueryUserOrderRingApiService":
                return page(of(RINGS, st(me, "orders")).stream().map(g -> r("ring", g)).collect(Collectors.toList()), q);
            case "SaveRingApiService": {
                if (s(q, "url").isEmpty()) {
                    return err("1002", "no audio url");
                }
                String rid = "r" + ++sSeq;
                RINGS.put(rid, new JSONObject(r("id", rid, "usid", me, "title", s(q, "name"), "singer", USERS.get(me).get("nm"),
                        "duration", s(q, "duration"), "url", s(q, "url"), "visible", s(q, "visible"), "charge", "0")));
                return r("id", rid, "money", 0);
            }
            case "DeleteRingApiService":
                return ring != null && me.equals(ring.get("usid")) && RINGS.remove(id) != null ? r() : err("1002", "no such ring of yours");
            case "QueryUserDiyRingApiService":
                return page(ringsOf(target, target.equals(me)), q);
            case "SetLocalRingApiService":
            case "StoreRingApiService":
            case "StoreUserApiService": {
                if (svc.startsWith("StoreUser") ? !USERS.containsKey(id) || id.equals(me) : ring == null) {
                    return err("1002", "no such ring or user");
                }
                List<Object> list = st(me, svc.startsWith("StoreUser") ? "follows" : svc.startsWith("Store") ? "store" : "set");
                list.remove(id);
                if (!svc.startsWith("Store") || n(q, "tp") == 1) {
                    list.add(0, id);
                }
                return r();
            }
            case "QueryUserSetRingApiService":
            case "QueryUserSetLocalRingApiService":
                return page(of(RINGS, st(me, "set")), q);
            case "QueryUserStoreRingApiService":
                return page(of(RINGS, st(target, "store")), q);
            case "QueryColsApiService":
                return COLS.containsKey(id) ? with(page(of(COLS, list(COLS.get(id), "subs")).stream().map(c -> col(c, true))
                        .collect(Collectors.toList()), q), "rv", "1") : err("1002", "no such column");
            case "QueryColDetailApiService":
                return COLS.containsKey(id) ? r("data", col(COLS.get(id), true)) : err("1002", "no such column");
            case "QueryColRingsApiService":
                return COLS.containsKey(id) ? page(of(RINGS, list(COLS.get(id), "rings")), q) : err("1002", "no such column");
            case "QueryRecmRingApiService":
                return with(page(RINGS.values().stream().filter(g -> g.get("fire") != null)
                        .sorted(Comparator.comparing(g -> -((Number) g.get("fire")).longValue())).collect(Collectors.toList()), q), "recm", "1");
            case "GenDuibaLoginUrlApiService":
                return r("url", ApiStub.sBase + "/h5/credit-mall.html?usid=" + (USERS.containsKey(me) ? me : "not_login")
                        + (s(q, "rdurl").isEmpty() ? "" : "&redirect=" + s(q, "rdurl")));
            case "QuerySearchHotWordApiService":
                return r("data", sDb.getJSONArray("words").stream().limit(n(q, "ps") > 0 ? n(q, "ps") : 10).collect(Collectors.toList()));
            case "QueryRecmWordApiService":
                return r("data", sDb.getJSONArray("words"));
            case "QueryMVDetailApiService":
                return mv == null ? err("2006", "MV deleted") : r("data", mvDetail(mv, me));
            case "StoreMVApiService":
            case "DelMVApiService":
            case "AddMVCommentApiService":
            case "DelMVCommentApiService":
            case "SendMVPresentApiService":
                return USERS.containsKey(me) ? mvChange(svc, q, me) : err("1001", "not logged in");
            case "QueryMVCommentApiService": {
                Map<String, Object> out = after(cast(st(id, "cmt")), s(q, "lastid"), "lastid");
                out.put("hasmore", out.get("hasmore") == Boolean.TRUE ? 1 : 0);
                return out;
            }
            case "QueryMVPresentApiService":
                return r("data", sDb.getJSONArray("presents"), "gold", USERS.getOrDefault(me, Map.of()).get("gold"));
            case "QueryMVColResApiService":
                return MVCOLS.containsKey(id) ? page(of(MVS, list(MVCOLS.get(id), "mvs")), q) : err("1002", "no such column");
            case "QueryAssociationMRingApiService":
                return page(MVS.values().stream().filter(m -> id.equals(m.get("ringid"))).collect(Collectors.toList()), q);
            case "SearchMVApiService":
                return ssid(page(MVS.values().stream().filter(m -> matches(s(q, "w"), m.get("title"), m.get("desc")))
                        .collect(Collectors.toList()), q), q);
            case "QueryMVNewApiService":
                return after(MVS.values().stream().sorted(Comparator.comparing(m -> str(m.get("createtime")), Comparator.reverseOrder()))
                        .collect(Collectors.toList()), s(q, "lid"), "lid");
            case "QueryMVStoreHistoryApiService":
                return after(of(MVS, st(target, "mvstore")), s(q, "lresid"), "lresid");
            case "QueryMVSetHistoryApiService": {
                List<Object> set = new ArrayList<>(st(me, "show"));
                java.util.Collections.reverse(set);
                return after(of(MVS, set.stream().distinct().collect(Collectors.toList())), s(q, "lresid"), "lresid");
            }
            default:
                return err("1002", "service not served: " + svc);
        }
    }

    /** An MV's detail page: the MV, its media, its author as me sees them, and the counts computed now. */
    private static Map<String, Object> mvDetail(Map<String, Object> mv, String me) {
        String id = str(mv.get("id"));
        Map<String, Object> simple = new LinkedHashMap<>(mv);
        simple.putAll(r("commentcnt", st(id, "cmt").size(), "collect", USERS.keySet().stream().filter(u -> st(u, "mvstore").contains(id)).count()));
        Map<String, Object> author = USERS.get(str(mv.get("userid")));
        return r("mv", simple, "srctype", mv.get("srctype"), "url", mv.get("url"), "picurls", mv.get("picurls"), "audiourl", mv.get("audiourl"),
                "flwct", st(id, "flw").stream().mapToLong(n -> ((Number) n).longValue()).sum(), "sharecnt", 0,
                "user", author == null ? null : user(author, me), "ring", RINGS.get(str(mv.get("ringid"))),
                "isstore", st(me, "mvstore").contains(id) ? 1 : 0);
    }

    /** The changes a logged-in user makes on an MV page: collect (tp 0) or uncollect (tp 1), delete one's own MV,
     * comment or reply, delete a comment (its author or the MV's), send a gift (free, coins from the balance, or
     * money: no payment is made here, so a money gift is refused). */
    @SuppressWarnings("unchecked")
    private static Map<String, Object> mvChange(String svc, Object q, String me) {
        String id = s(q, "id");
        Map<String, Object> mv = MVS.get(svc.equals("DelMVCommentApiService") ? s(q, "mvid") : id);
        if (mv == null) {
            return err("1002", "no such MV");
        }
        switch (svc) {
            case "StoreMVApiService":
                st(me, "mvstore").remove(id);
                if (n(q, "tp") == 0) {
                    st(me, "mvstore").add(0, id);
                }
                return r();
            case "DelMVApiService":
                return me.equals(mv.get("userid")) && MVS.remove(id) != null ? r() : err("1002", "not your MV");
            case "AddMVCommentApiService": {
                if (s(q, "cnt").trim().isEmpty()) {
                    return err("1002", "empty comment");
                }
                Map<String, Object> c = word(r("cnt", s(q, "cnt")), me);
                for (Object o : st(id, "cmt")) {
                    Map<String, Object> re = (Map<String, Object>) o;
                    if (re.get("id").equals(s(q, "reid"))) {
                        c.putAll(r("reid", re.get("id"), "reusid", re.get("usid"), "reusnm", re.get("usnm"), "recnt", re.get("cnt"), "restatus", 1));
                    }
                }
                st(id, "cmt").add(0, c);
                return r("data", c);
            }
            case "DelMVCommentApiService":
                return st(s(q, "mvid"), "cmt").removeIf(o -> id.equals(((Map<?, ?>) o).get("id"))
                        && (me.equals(((Map<?, ?>) o).get("usid")) || me.equals(mv.get("userid")))) ? r() : err("1002", "no such comment of yours");
            default: {
                Map<String, Object> gift = null;
                for (Object o : sDb.getJSONArray("presents")) {
                    gift = s(q, "pid").equals(((Map<?, ?>) o).get("id")) ? (Map<String, Object>) o : gift;
                }
                Map<String, Object> u = USERS.get(me);
                long gold = u.get("gold") == null ? 0 : ((Number) u.get("gold")).longValue();
                long coin = gift == null ? 0 : ((Number) gift.get("coin")).longValue();
                Object type = gift == null ? null : gift.get("type");
                if (gift == null || Integer.valueOf(2).equals(type) || coin > gold) {
                    return err("3001", gift == null ? "no such gift" : Integer.valueOf(2).equals(type) ? "not paid" : "not enough coins");
                }
                u.put("gold", gold - coin);
                st(id, "flw").add(((Number) gift.get("num")).longValue());
                return r("gold", gold - coin);
            }
        }
    }

    private static Map<String, Object> ssid(Map<String, Object> out, Object q) {
        return with(out, "ssid", s(q, "ssid").isEmpty() ? hex() : s(q, "ssid"));
    }

    private static Map<String, Object> with(Map<String, Object> out, String k, Object v) {
        out.put(k, v);
        return out;
    }

    @SuppressWarnings("unchecked")
    private static List<Map<String, Object>> cast(List<Object> l) {
        return (List<Map<String, Object>>) (List<?>) l;
    }
}
