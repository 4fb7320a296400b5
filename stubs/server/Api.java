package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.io.IOException;
import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.UUID;
import java.util.function.Function;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

import static server.Store.integer;
import static server.Store.number;
import static server.Store.now;
import static server.Store.text;

/**
 * The replacement for the app's backend: one method per call of the app's SJApi, each answering
 * from the Store and the request. Lists answer {"count": all that match, "list": one page};
 * a failure throws Fail.
 */
final class Api {
    private final Store db;

    Api(Store db) {
        this.db = db;
    }

    // ---- account ----

    JsonElement tokenLogin(Request r) {
        return db.user(r.user, r.token);
    }

    JsonElement login(Request r) {
        JsonObject account = db.first("accounts", "account", r.get("account"));
        if (account == null) {
            throw new Fail(401, "账号不存在", true);
        }
        if (!text(account, "password").equals(r.get("password"))) {
            throw new Fail(401, "密码错误", true);
        }
        if (integer(account, "disabled") == 1) {
            throw new Fail(403, "账号已停用，请联系管理员", true);
        }
        String token = UUID.randomUUID().toString().replace("-", "");
        db.tokens.put(token, account);
        return db.user(account, token);
    }

    JsonElement logout(Request r) {
        db.tokens.remove(r.token);
        return obj("status", 1, "info", "已退出登录", "account", text(r.user, "account"));
    }

    /**
     * Badges of the home screen: complaints not dealt with, car reports since temporary_time,
     * blacklisted cars now inside, and the user's unread notices.
     */
    JsonElement complaintsCount(Request r) {
        long since = r.number("temporary_time", 0);
        long alerts = db.rows("blacklist").stream().filter(b -> integer(b, "status") == 1).map(b -> text(b, "car_number")).distinct()
                .filter(plate -> text(latest(db.where("inout", io -> text(io, "car_number").equals(plate)), "time"), "cmd").equals("ins"))
                .count();
        return obj("count", db.where("complaints", c -> integer(c, "deal_status") == 0).size(),
                "temporary_count", db.where("reports", c -> number(c, "create_time") > since).size(),
                "alert_wait", alerts,
                "user_notice_count", db.where("notices", n -> text(n, "account").equals(text(r.user, "account")) && integer(n, "read") == 0).size());
    }

    JsonElement punchClock(Request r) throws IOException {
        if (!r.has("lat") || !r.has("lng") || !r.has("address")) {
            throw new Fail(400, "缺少定位");
        }
        JsonArray photos = keep(r, "photo[]");
        if (photos.size() == 0) {
            throw new Fail(400, "请拍照");
        }
        JsonObject checkin = db.add("checkins", obj("account", text(r.user, "account"), "lat", r.get("lat"), "lng", r.get("lng"),
                "address", r.get("address"), "remark", r.get("remark"), "photo", photos, "time", now()));
        return db.photos(checkin);
    }

    JsonElement checkUpdate(Request r) {
        long code = r.number("version_code", -1);
        if (code < 0) {
            throw new Fail(400, "缺少 version_code");
        }
        if (number(db.update, "version_code") <= code) {
            return obj("status", 0, "info", "已是最新版本", "version_code", number(db.update, "version_code"));
        }
        return obj("status", 1, "info", text(db.update, "info"), "version_code", number(db.update, "version_code"),
                "version_name", text(db.update, "version_name"), "downurls", db.url(text(db.update, "file")));
    }

    // ---- plates and spaces ----

    /**
     * A car by car_number, or a space by place_number, with its lease, owner, month cards and
     * latest in/out records, as ParkingInfoBean reads it.
     */
    JsonElement search(Request r) {
        JsonObject car;
        JsonObject place;
        JsonObject lease;
        if (r.has("car_number")) {
            car = db.rows("cars").stream().filter(c -> text(c, "car_number").equalsIgnoreCase(r.get("car_number"))).findFirst()
                    .orElseThrow(() -> new Fail(404, "没有查询到该车牌"));
            lease = current(db.where("leases", x -> number(x, "car_id") == number(car, "id")));
            place = lease == null ? null : db.byId("places", number(lease, "place_id"));
        } else if (r.has("place_number")) {
            place = db.first("places", "number", r.get("place_number"));
            if (place == null) {
                throw new Fail(404, "没有查询到该车位");
            }
            lease = current(db.where("leases", x -> number(x, "place_id") == number(place, "id")));
            car = lease == null ? null : db.byId("cars", number(lease, "car_id"));
        } else {
            throw new Fail(400, "车位或车牌号码不能为空");
        }
        String plate = text(car, "car_number");
        JsonObject owner = car == null ? null : db.byId("owners", number(car, "owner_id"));
        long now = now();
        JsonObject info = obj("car_id", number(car, "id"), "car_number", plate, "park_photo_url", db.urls(car == null ? null : car.get("photo")),
                "is_blacklist", db.blacklisted(plate) ? 1 : 0, "number_black", db.everBlacklisted(plate) ? "1" : "0",
                "is_temporary", db.where("reports", x -> car != null && number(x, "car_id") == number(car, "id")
                        && number(x, "start_time") <= now && now <= number(x, "finish_time")).isEmpty() ? 0 : 1,
                "illegal_times", car == null ? 0 : db.violations(plate), "now_score", car == null ? "" : String.valueOf(db.score(plate)),
                "owner_id", number(owner, "id"), "name", text(owner, "name"), "mobile", text(owner, "mobile"),
                "owner_remark", text(owner, "remark"), "is_local", integer(owner, "is_local"),
                "lease_id", number(lease, "id"), "place_remark", text(lease, "remark"), "start_time", number(lease, "start_time"),
                "finish_time", number(lease, "finish_time"));
        if (place != null) {
            // a car with no lease has no space: the keys stay out (null in the app)
            info.addProperty("place_id", text(place, "id"));
            info.addProperty("place_number", text(place, "number"));
            info.addProperty("position", text(place, "position"));
        }
        if (car != null) {
            List<JsonObject> cards = db.where("monthcards", m -> number(m, "car_id") == number(car, "id"));
            if (!cards.isEmpty()) {
                info.add("vip_data", obj("monthCardList", list(cards, m -> obj("name", text(m, "name"),
                        "start_time", number(m, "start_time"), "end_time", number(m, "end_time")))));
            }
            List<JsonObject> inout = newest(db.where("inout", io -> text(io, "car_number").equals(plate)), "time");
            info.add("inout_data", list(inout.subList(0, Math.min(3, inout.size())), this::inout));
        }
        return info;
    }

    JsonElement historyRecordTimes(Request r) {
        String plate = r.get("car_number");
        return obj("times", db.violations(plate), "blacklist", db.blacklisted(plate) ? 1 : 0);
    }

    JsonElement placeVerifyDetail(Request r) {
        JsonObject verify = db.need("verifies", r.number("id", 0), "车位记录");
        JsonObject view = db.photos(verify);
        view.addProperty("tag_name", text(db.byId("tags", number(verify, "tag")), "name"));
        return view;
    }

    JsonElement postPlaceVerify(Request r) throws IOException {
        if (!r.has("name") || !r.has("position")) {
            throw new Fail(400, "车位编号和位置不能为空");
        }
        JsonArray photos = new JsonArray();
        for (String url : r.get("photo_name[]").split(",")) {
            if (!url.trim().isEmpty()) {
                photos.add(url.substring(url.lastIndexOf('/') + 1).trim());
            }
        }
        photos.addAll(keep(r, "photo[]"));
        JsonObject verify = db.add("verifies", obj("account", text(r.user, "account"), "name", r.get("name"), "position", r.get("position"),
                "is_public", r.integer("is_public", 0), "type", r.integer("type", 1), "tag", r.integer("tag", -1),
                "photo", photos, "status", 0, "create_time", now()));
        return db.photos(verify);
    }

    JsonElement placeTag(Request r) {
        return list(db.rows("tags"), t -> t);
    }

    /**
     * The signed-in user's own space records (我的记录), newest first.
     */
    JsonElement placeVerifyList(Request r) {
        return page(newest(db.where("verifies", v -> text(v, "account").equals(text(r.user, "account"))), "create_time"), r, 10,
                v -> obj("id", integer(v, "id"), "name", text(v, "name"), "title", text(v, "position"), "status", integer(v, "status"),
                        "status_time", Store.date(number(v, "create_time"), "yyyy-MM-dd HH:mm")));
    }

    JsonElement image(Request r) throws IOException {
        JsonArray names = keep(r, "image[]");
        if (names.size() == 0) {
            throw new Fail(400, "没有图片");
        }
        return obj("url", db.urls(names), "name", names);
    }

    JsonElement parkPhoto(Request r) throws IOException {
        JsonObject car = db.need("cars", r.number("car_id", 0), "车辆");
        JsonArray names = new JsonArray();
        for (String name : r.get("photo").split(",")) {
            if (!name.trim().isEmpty()) {
                if (!db.exists(name.trim())) {
                    throw new Fail(400, "图片不存在：" + name);
                }
                names.add(name.trim());
            }
        }
        car.add("photo", names);
        return obj("car_id", number(car, "id"), "park_photo_url", db.urls(names));
    }

    JsonElement placeRemark(Request r) {
        JsonObject lease = db.need("leases", r.number("lease_id", 0), "租约");
        lease.addProperty("remark", r.get("remark"));
        return obj("lease_id", number(lease, "id"), "remark", text(lease, "remark"));
    }

    /**
     * Who parked on a space, newest lease first.
     */
    JsonElement parkinglotHistory(Request r) {
        JsonObject place = db.need("places", r.number("place_id", 0), "车位");
        JsonObject answer = page(newest(db.where("leases", x -> number(x, "place_id") == number(place, "id")), "start_time"), r, 8, x -> {
            JsonObject car = db.byId("cars", number(x, "car_id"));
            JsonObject owner = db.byId("owners", number(car, "owner_id"));
            return obj("name", text(owner, "name"), "number", text(car, "car_number"), "mobile", text(owner, "mobile"),
                    "start_time", number(x, "start_time"), "finish_time", number(x, "finish_time"));
        });
        answer.addProperty("status", 200);
        answer.addProperty("info", text(place, "number"));
        return answer;
    }

    JsonElement inoutList(Request r) {
        String cmd = r.get("cmd");
        return page(newest(db.where("inout", io -> matches(io, r, "address", "time") && (cmd.isEmpty() || text(io, "cmd").equals(cmd))), "time"),
                r, 10, this::inout);
    }

    JsonElement blacklist(Request r) {
        String status = r.get("status");
        return page(newest(db.where("blacklist", b -> matches(b, r, "title", "time") && (status.isEmpty() || text(b, "status").equals(status))), "time"),
                r, 10, b -> obj("title", text(b, "title"), "status", integer(b, "status"), "time", number(b, "time")));
    }

    // ---- illegal-parking records ----

    /**
     * The records of a tab: is_deal 2 not dealt with, 1 dealt with; deal_type; new_is_lock 1 means
     * locked in the first and unlocked in the second; time_type 2 today, 3 to 6 the last 7, 15, 30,
     * 365 days, 7 start_time..end_time; car_number part of the plate.
     */
    JsonElement illegal(Request r) {
        int deal = r.integer("is_deal", 0);
        boolean lock = r.integer("new_is_lock", 0) == 1;
        String dealType = r.get("deal_type");
        String plate = r.get("car_number").toUpperCase();
        long from = 0;
        long to = Long.MAX_VALUE;
        int timeType = r.integer("time_type", 0);
        if (timeType == 2) {
            ZoneId zone = ZoneId.systemDefault();
            from = LocalDate.ofInstant(Instant.ofEpochSecond(now()), zone).atStartOfDay(zone).toEpochSecond();
        } else if (timeType >= 3 && timeType <= 6) {
            from = now() - new int[]{7, 15, 30, 365}[timeType - 3] * 86400L;
        } else if (timeType == 7) {
            from = r.number("start_time", 0);
            to = r.number("end_time", 0) > 0 ? r.number("end_time", 0) : Long.MAX_VALUE;
        }
        long start = from;
        long end = to;
        return page(newest(db.where("illegal", x -> text(x, "car_number").toUpperCase().contains(plate)
                && (deal == 0 || integer(x, "deal_status") == (deal == 2 ? 0 : 1))
                && (dealType.isEmpty() || text(x, "deal_type").equals(dealType))
                && (!lock || integer(x, "new_is_lock") == (deal == 1 ? 2 : 1))
                && number(x, "create_time") >= start && number(x, "create_time") <= end), "create_time"), r, 20, db::record);
    }

    /**
     * Records with a lock: is_unlock 2 still locked, 1 unlocked, 0 both.
     */
    JsonElement illegalLock(Request r) {
        int unlock = r.integer("is_unlock", 0);
        String plate = r.get("car_number").toUpperCase();
        return page(newest(db.where("illegal", x -> text(x, "car_number").toUpperCase().contains(plate)
                && (unlock == 0 ? integer(x, "new_is_lock") > 0 : integer(x, "new_is_lock") == (unlock == 2 ? 1 : 2))), "create_time"), r, 20, db::record);
    }

    JsonElement recordOptions(Request r) {
        return db.options.deepCopy();
    }

    JsonElement createRecord(Request r) throws IOException {
        if (!r.has("car_number")) {
            throw new Fail(400, "车牌号码不能为空");
        }
        JsonArray types = new JsonArray();
        for (String type : r.get("type").split(",")) {
            if (!type.trim().isEmpty()) {
                if (!db.options.getAsJsonArray("type").contains(new JsonPrimitive(type.trim()))) {
                    throw new Fail(400, "没有这种违停类型：" + type);
                }
                types.add(type.trim());
            }
        }
        int score = r.integer("score", 0);
        if (score < 0 || score > 100) {
            throw new Fail(400, "填写分数不能超过100分");
        }
        JsonObject complaint = null;
        if (r.integer("complaint_id", 0) > 0) {
            complaint = db.need("complaints", r.integer("complaint_id", 0), "投诉");
            if (integer(complaint, "illegal_id") != 0) {
                throw new Fail(400, "该投诉已有违停记录");
            }
        }
        String plate = r.get("car_number").toUpperCase();
        JsonObject record = db.add("illegal", obj("car_number", plate, "type", types, "remark", r.get("remark"),
                "create_time", now(), "deal_status", 0, "new_is_lock", -1, "photo", keep(r, "photo[]"),
                "lat", r.get("lat"), "lng", r.get("lng"), "address", r.get("address"), "deal_user", text(r.user, "nickname"),
                "complaint_id", complaint == null ? 0 : integer(complaint, "id"),
                "score1", r.has("score") ? String.valueOf(score) : "", "score2", String.valueOf(db.score(plate))));
        if (complaint != null) {
            complaint.addProperty("deal_status", 2);
            complaint.addProperty("illegal_id", integer(record, "id"));
        }
        return db.record(record);
    }

    JsonElement record(Request r) {
        return db.record(db.need("illegal", r.number("id", 0), "违停记录"));
    }

    /**
     * Deals with a record by the IllegalDealtype named in deal_type (its name or id) and one of
     * its options: a type with a cost gives deal_type "2" (status "0", to pay online) or "3" with
     * verify_status "2" (status "1", paid offline, to be checked); any other gives the type's id.
     * The complaints that led to the record are dealt with too.
     */
    JsonElement dealRecord(Request r) {
        JsonObject record = db.need("illegal", r.number("id", 0), "违停记录");
        if (integer(record, "deal_status") != 0) {
            throw new Fail(400, "该记录已处理");
        }
        JsonObject type = null;
        for (JsonElement t : db.options.getAsJsonArray("deal_type")) {
            if (text(t.getAsJsonObject(), "name").equals(r.get("deal_type")) || text(t.getAsJsonObject(), "id").equals(r.get("deal_type"))) {
                type = t.getAsJsonObject();
            }
        }
        if (type == null) {
            throw new Fail(400, "请选择处理类型");
        }
        JsonObject option = null;
        for (JsonElement o : type.getAsJsonArray("option")) {
            if (text(o.getAsJsonObject(), "id").equals(r.get("option"))) {
                option = o.getAsJsonObject();
            }
        }
        if (option == null && type.getAsJsonArray("option").size() > 0) {
            throw new Fail(400, "请选择处理方式");
        }
        if (integer(option, "need_remark") == 1 && !r.get("remark").matches("\\d+(\\.\\d{1,2})?")) {
            throw new Fail(400, "请输入金额（单位元）");
        }
        if (integer(option, "need_remark") == 2 && !r.has("remark")) {
            throw new Fail(400, "请填写备注");
        }
        String dealType = text(type, "id");
        if (text(type, "has_cost").equals("1")) {
            if (!r.get("status").equals("0") && !r.get("status").equals("1")) {
                throw new Fail(400, "请选择支付方式");
            }
            dealType = r.get("status").equals("0") ? "2" : "3";
            record.addProperty("verify_status", r.get("status").equals("0") ? "" : "2");
        }
        record.addProperty("deal_status", 1);
        record.addProperty("deal_type", dealType);
        record.addProperty("deal_name", text(type, "name"));
        record.addProperty("deal_option", text(option, "name"));
        record.addProperty("mobile_remark", r.get("remark"));
        record.addProperty("deal_time", now());
        db.where("complaints", c -> integer(c, "illegal_id") == integer(record, "id")).forEach(c -> c.addProperty("deal_status", 1));
        return db.record(record);
    }

    JsonElement unlockRecord(Request r) {
        JsonObject record = db.need("illegal", r.number("id", 0), "违停记录");
        if (integer(record, "new_is_lock") != 1) {
            throw new Fail(400, "该车辆未锁");
        }
        record.addProperty("new_is_lock", 2);
        record.addProperty("unlock_time", now());
        record.addProperty("unlock_user", text(r.user, "nickname"));
        record.addProperty("unlock_remark", r.get("remark"));
        return db.record(record);
    }

    /**
     * The slip for a record: the seed's "lock" template while the car is locked, else "illegal",
     * each {key} filled from the record, the signed-in user (nickname, phone) and {now}.
     */
    JsonElement printData(Request r) {
        JsonObject record = db.record(db.need("illegal", r.number("id", 0), "违停记录"));
        record.addProperty("create_time", Store.date(number(record, "create_time"), "yyyy-MM-dd HH:mm"));
        List<String> types = new ArrayList<>();
        record.getAsJsonArray("type").forEach(type -> types.add(type.getAsString()));
        record.addProperty("type", String.join("、", types));
        record.addProperty("now", Store.date(now(), "yyyy-MM-dd HH:mm:ss"));
        record.addProperty("nickname", text(r.user, "nickname"));
        record.addProperty("phone", text(r.user, "phone"));
        JsonArray data = new JsonArray();
        for (JsonElement item : db.print.getAsJsonArray(integer(record, "new_is_lock") == 1 ? "lock" : "illegal")) {
            JsonObject line = item.getAsJsonObject().deepCopy();
            Matcher key = Pattern.compile("\\{(\\w+)}").matcher(text(line, "content"));
            StringBuffer content = new StringBuffer();
            while (key.find()) {
                key.appendReplacement(content, Matcher.quoteReplacement(text(record, key.group(1))));
            }
            key.appendTail(content);
            line.addProperty("content", content.toString());
            data.add(line);
        }
        return obj("id", integer(record, "id"), "data", data);
    }

    // ---- reports, complaints, contacts ----

    /**
     * Car reports, newest first: one page, or all of car_id.
     */
    JsonElement carReport(Request r) {
        long car = r.number("car_id", -1);
        List<JsonObject> reports = newest(db.where("reports", x -> car < 0 || number(x, "car_id") == car), "create_time");
        Function<JsonObject, JsonElement> view = x -> obj("number", text(x, "number"), "name", text(x, "name"), "mobile", text(x, "mobile"),
                "reason", text(x, "reason"), "position", text(x, "position"), "start_time", number(x, "start_time"), "finish_time", number(x, "finish_time"));
        return car < 0 ? page(reports, r, 10, view) : obj("count", reports.size(), "list", list(reports, view));
    }

    /**
     * Complaints, newest first; status (0 not dealt with, 2 in hand, 1 dealt with) filters.
     */
    JsonElement complaints(Request r) {
        int status = r.integer("status", -1);
        return page(newest(db.where("complaints", c -> status < 0 || integer(c, "deal_status") == status), "create_time"), r, 20, db::photos);
    }

    JsonElement complaintStatus(Request r) {
        JsonObject complaint = db.need("complaints", r.number("id", 0), "投诉");
        int status = r.integer("status", -1);
        if (status < 0 || status > 2) {
            throw new Fail(400, "状态只能是0、1、2");
        }
        complaint.addProperty("deal_status", status);
        return db.photos(complaint);
    }

    /**
     * Contacts: one page, or (page 0, length 0) all whose name, position or phone holds key.
     */
    JsonElement address(Request r) {
        String key = r.get("key");
        return page(db.where("contacts", c -> (text(c, "name") + " " + text(c, "position") + " " + text(c, "phone")).contains(key)), r, 20,
                c -> obj("name", text(c, "name"), "position", text(c, "position"), "phone", text(c, "phone")));
    }

    // ---- cars and owners ----

    JsonElement car(Request r) {
        JsonObject car = db.need("cars", r.number("id", 0), "车辆");
        JsonObject view = db.car(car);
        JsonObject owner = db.byId("owners", number(car, "owner_id"));
        view.add("owner", owner == null ? null : owner.deepCopy());
        view.add("leases", list(newest(db.where("leases", x -> number(x, "car_id") == number(car, "id")), "start_time"), db::lease));
        return view;
    }

    JsonElement owner(Request r) {
        JsonObject owner = db.need("owners", r.number("id", 0), "车主");
        JsonObject view = owner.deepCopy();
        view.add("cars", list(db.where("cars", c -> number(c, "owner_id") == number(owner, "id")), db::car));
        return view;
    }

    // ---- helpers ----

    private JsonObject inout(JsonObject io) {
        return obj("cmd", text(io, "cmd"), "address", text(io, "address"), "time", number(io, "time"));
    }

    /**
     * The car_number, keywords (in the text field) and start_time..end_time filters of the in/out
     * and blacklist lists.
     */
    private static boolean matches(JsonObject row, Request r, String text, String time) {
        return (!r.has("car_number") || text(row, "car_number").equalsIgnoreCase(r.get("car_number")))
                && text(row, text).contains(r.get("keywords"))
                && (!r.has("start_time") || number(row, time) >= r.number("start_time", 0))
                && (!r.has("end_time") || number(row, time) <= r.number("end_time", 0));
    }

    /**
     * The lease that has begun most lately, or null.
     */
    private static JsonObject current(List<JsonObject> leases) {
        return latest(leases.stream().filter(x -> number(x, "start_time") <= now()).collect(Collectors.toList()), "start_time");
    }

    private static JsonObject latest(List<JsonObject> rows, String time) {
        List<JsonObject> sorted = newest(rows, time);
        return sorted.isEmpty() ? null : sorted.get(0);
    }

    private static List<JsonObject> newest(List<JsonObject> rows, String time) {
        rows.sort(Comparator.comparingLong((JsonObject x) -> number(x, time)).reversed());
        return rows;
    }

    /**
     * {"count": all rows, "list": page (from 1) of length rows}; page 0 with length 0 lists all.
     */
    private static JsonObject page(List<JsonObject> rows, Request r, int length, Function<JsonObject, JsonElement> view) {
        int page = r.integer("page", 1);
        int size = r.integer("length", length);
        List<JsonObject> part = rows;
        if (page != 0 || size != 0) {
            int from = Math.max(0, (Math.max(page, 1) - 1) * Math.max(size, 1));
            part = rows.subList(Math.min(from, rows.size()), Math.min(from + Math.max(size, 1), rows.size()));
        }
        return obj("count", rows.size(), "list", list(part, view));
    }

    private static JsonArray list(List<JsonObject> rows, Function<JsonObject, ? extends JsonElement> view) {
        JsonArray list = new JsonArray();
        rows.forEach(row -> list.add(view.apply(row)));
        return list;
    }

    private JsonArray keep(Request r, String field) throws IOException {
        JsonArray names = new JsonArray();
        for (Request.Upload upload : r.files) {
            if (upload.field.equals(field)) {
                names.add(db.keep(upload));
            }
        }
        return names;
    }

    /**
     * A JSON object from key, value pairs.
     */
    static JsonObject obj(Object... pairs) {
        JsonObject o = new JsonObject();
        for (int k = 0; k < pairs.length; k += 2) {
            Object v = pairs[k + 1];
            if (v instanceof JsonElement) {
                o.add((String) pairs[k], (JsonElement) v);
            } else if (v instanceof Number) {
                o.addProperty((String) pairs[k], (Number) v);
            } else {
                o.addProperty((String) pairs[k], String.valueOf(v));
            }
        }
        return o;
    }
}
