/*
 * Part of the backend stand-in (see Backend): the loyalty members. Stands in for the chain's member
 * service and its sign-in service (a plain one: the password is compared with the one in the seed
 * data). Serves sign-in, registration, account activation, profile and password changes, saved
 * card removal, purchases, vouchers, benefits, the ubigeo lists and the mail domains. Members come
 * from seed/members.json and change only in memory; a sign-in ties its user session id to the
 * member, and the member calls name their member by that id.
 */
package com.torvelor.stub.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.HashMap;
import java.util.Map;
import java.util.WeakHashMap;

final class MemberRoutes {

    /** Sign-in results of the loyalty system. */
    private static final int RESULT_OK = 0;
    private static final int RESULT_INVALID_CREDENTIALS = 18;
    /** Registration results: the document or the e-mail belongs to a member already. */
    private static final int RESULT_DOCUMENT_USED = 3;
    private static final int RESULT_EMAIL_USED = 99;

    /** The members of each running backend, for the purchase endpoints. */
    private static final Map<Backend, MemberRoutes> STORES = new WeakHashMap<>();

    private final JsonArray mMembers;
    private final JsonArray mDepartamentos;
    private final JsonArray mMailDomains;
    private final Map<String, JsonObject> mSessions = new HashMap<>();
    private int mNextMemberId;

    private MemberRoutes(Backend backend) {
        mMembers = backend.seed("members").getAsJsonArray().deepCopy();
        mDepartamentos = backend.seed("ubigeo").getAsJsonArray();
        mMailDomains = backend.seed("mail_domains").getAsJsonArray();
        mNextMemberId = 1000000 + mMembers.size() + 1;
    }

    static void register(Backend backend) {
        MemberRoutes members = new MemberRoutes(backend);
        synchronized (STORES) {
            STORES.put(backend, members);
        }
        backend.route("POST", "api/members/validate", members::validate);
        backend.route("POST", "api/members", members::create);
        backend.route("POST", "api/members/validation", members::activate);
        backend.route("POST", "api/members/profile", members::updateProfile);
        backend.route("POST", "api/members/cards/delete", members::deleteCard);
        backend.route("GET", "api/members/data", members::memberData);
        backend.route("GET", "api/members/vouchers", members::vouchers);
        backend.route("GET", "api/ubigeo/departamentos", members::departamentos);
        backend.route("GET", "api/ubigeo/departamentos/{id}/provincias", members::provincias);
        backend.route("GET", "api/ubigeo/provincias/{id}/distritos", members::distritos);
        backend.route("GET", "api/mailsuggestions", call -> Backend.Answer.ok(members.mMailDomains));
    }

    /**
     * For the purchase endpoints: a completed order of a user session signed in as a member joins
     * that member's purchases, earning one visit when it has tickets and one point per S/ 10, and
     * spending the points its redemptions cost (spentPoints). The
     * transaction is a MemberTransactions in JSON (bokingId, transactionDate, cinemaName,
     * loyaltyCinemaId, totalValue, ticketsQty, lineItems, ...). A session without member is left
     * alone.
     */
    static void recordPurchase(Backend backend, String userSessionId, JsonObject transaction, int spentPoints) {
        MemberRoutes members;
        synchronized (STORES) {
            members = STORES.get(backend);
        }
        members.addPurchase(userSessionId, transaction, spentPoints);
    }

    private synchronized void addPurchase(String userSessionId, JsonObject transaction, int spentPoints) {
        JsonObject member = mSessions.get(userSessionId);
        if (member == null) {
            return;
        }
        float points = BigDecimal.valueOf(transaction.get("totalValue").getAsDouble())
                .divide(BigDecimal.TEN, 2, RoundingMode.DOWN).floatValue();
        int visits = transaction.has("ticketsQty") && transaction.get("ticketsQty").getAsInt() > 0 ? 1 : 0;
        JsonArray earned = new JsonArray();
        earned.add(pointsType(1, points));
        if (visits > 0) {
            earned.add(pointsType(2, visits));
        }
        JsonObject record = transaction.deepCopy();
        record.add("totalPointsType", earned);
        JsonArray lines = record.has("lineItems") ? record.getAsJsonArray("lineItems") : new JsonArray();
        if (lines.size() > 0) {
            lines.get(0).getAsJsonObject().add("pointsAdjustments", earned.deepCopy());
        }
        record.add("lineItems", lines);

        JsonArray purchases = new JsonArray();
        purchases.add(record);
        purchases.addAll(member.getAsJsonArray("transactions"));
        member.add("transactions", purchases);

        JsonObject profile = member.getAsJsonObject("profile");
        for (JsonElement balance : profile.getAsJsonArray("balanceList")) {
            JsonObject b = balance.getAsJsonObject();
            float add = b.get("balanceTypeId").getAsInt() == 1 ? points : visits;
            b.addProperty("lifetimePointsBalanceDisplay", (int) (b.get("lifetimePointsBalanceDisplay").getAsInt() + add));
        }
        for (JsonElement expiring : profile.getAsJsonArray("expiryPointsList")) {
            JsonObject e = expiring.getAsJsonObject();
            if (e.get("balanceTypeId").getAsInt() == 1) {
                e.addProperty("pointsExpiring", e.get("pointsExpiring").getAsFloat() + points - spentPoints);
            }
        }
    }

    private static JsonObject pointsType(int balanceTypeId, float pointEarned) {
        JsonObject type = new JsonObject();
        type.addProperty("balanceTypeId", balanceTypeId);
        type.addProperty("pointEarned", pointEarned);
        return type;
    }

    /** Sign-in: ValidateMemberArgs, encrypted both ways. */
    private synchronized Backend.Answer validate(Backend.Call call) throws Exception {
        JsonObject args = Backend.decryptBody(call);
        JsonObject member = byLogin(string(args, "userName"));
        JsonObject answer = new JsonObject();
        if (member == null || !member.get("password").getAsString().equals(string(args, "password"))) {
            answer.addProperty("result", RESULT_INVALID_CREDENTIALS);
        } else {
            mSessions.put(string(args, "userSessionId"), member);
            answer.addProperty("result", RESULT_OK);
            answer.add("loyaltyMember", member.getAsJsonObject("profile"));
        }
        return Backend.encrypted(answer);
    }

    /** Registration: CreateMemberArgs. The new member can sign in with its document at once. */
    private synchronized Backend.Answer create(Backend.Call call) {
        JsonObject args = call.body;
        JsonObject answer = new JsonObject();
        answer.addProperty("codeError", 0);
        // Only an empty reCAPTCHA token is refused. A real reCAPTCHA token must be checked with
        // Google's verification service, which this stub never calls, so any non-empty text
        // passes.
        if (string(args, "recaptchaToken").isEmpty()) {
            answer.addProperty("codeError", 1);
            answer.addProperty("result", -1);
        } else if (byDocument(string(args, "nationalID")) != null) {
            answer.addProperty("result", RESULT_DOCUMENT_USED);
        } else if (byEmail(string(args, "email")) != null) {
            answer.addProperty("result", RESULT_EMAIL_USED);
        } else {
            mMembers.add(newMember(args));
            answer.addProperty("result", RESULT_OK);
        }
        return Backend.Answer.ok(answer);
    }

    private JsonObject newMember(JsonObject args) {
        String memberId = String.valueOf(mNextMemberId++);
        String idType = idTypeCode(string(args, "idType"));
        int preferredComplex = args.get("preferredComplex").getAsInt();

        JsonObject profile = new JsonObject();
        profile.addProperty("memberId", memberId);
        profile.addProperty("userName", string(args, "nationalID"));
        profile.addProperty("firstName", string(args, "firstName"));
        profile.addProperty("middleName", idType);
        profile.addProperty("lastName", string(args, "lastName"));
        profile.addProperty("secondName", string(args, "secondName"));
        profile.addProperty("fullName", string(args, "firstName") + " " + string(args, "lastName") + " "
                + string(args, "secondName"));
        profile.addProperty("gender", "M".equals(string(args, "gender")) ? "Male" : "Female");
        profile.addProperty("dateOfBirth", string(args, "dateOfBirth") + "T00:00:00");
        profile.addProperty("nationalID", string(args, "nationalID"));
        profile.addProperty("email", string(args, "email"));
        profile.addProperty("mobilePhone", string(args, "mobilePhone"));
        profile.addProperty("homePhone", "");
        profile.addProperty("address", "");
        profile.addProperty("address1", "");
        profile.addProperty("state", string(args, "state"));
        profile.addProperty("city", string(args, "city"));
        profile.addProperty("suburb", string(args, "suburb"));
        profile.addProperty("preferredComplex", preferredComplex);
        JsonArray favourites = new JsonArray();
        if (preferredComplex != 0) {
            favourites.add(String.valueOf(preferredComplex));
        }
        profile.add("preferredComplexList", favourites);
        profile.addProperty("maritalStatus", "S");
        profile.addProperty("sendNewsletter", args.get("sendNewsletter").getAsBoolean());
        profile.addProperty("memberLevelName", "CLASSIC");
        profile.addProperty("cardNumber", "7000" + String.format("%09d", Long.parseLong(memberId)));
        profile.addProperty("workZipCode", idType);
        profile.addProperty("memberIdTag", "TAG-" + memberId);
        profile.addProperty("allowProfilingByThirdParty", false);
        JsonArray balances = new JsonArray();
        balances.add(balance(1, 0));
        balances.add(balance(2, 0));
        profile.add("balanceList", balances);
        JsonArray expiring = new JsonArray();
        expiring.add(balance(1, 0));
        profile.add("expiryPointsList", expiring);

        JsonObject member = new JsonObject();
        member.add("profile", profile);
        member.addProperty("password", string(args, "password"));
        member.add("cards", new JsonArray());
        member.add("transactions", new JsonArray());
        member.add("vouchers", new JsonArray());
        member.add("benefits", new JsonArray());
        return member;
    }

    private static JsonObject balance(int balanceTypeId, int amount) {
        JsonObject balance = new JsonObject();
        balance.addProperty("balanceTypeId", balanceTypeId);
        balance.addProperty("pointsExpiring", amount);
        balance.addProperty("lifetimePointsBalanceDisplay", amount);
        return balance;
    }

    /** The two-letter document codes of the loyalty system: DNI gives DN; CE, PS and RT stay. */
    private static String idTypeCode(String idType) {
        return idType.length() > 2 ? idType.substring(0, 2) : idType;
    }

    /** Account activation: ValidationUpdateArgs of an existing member. */
    private synchronized Backend.Answer activate(Backend.Call call) {
        JsonObject args = call.body;
        JsonObject member = byMemberId(string(args, "memberId"));
        if (member == null) {
            return Backend.Answer.error(404, "404", "El socio no existe.");
        }
        Backend.Answer refused = refuseUsed(member, string(args, "email"), string(args, "nationalID"));
        if (refused != null) {
            return refused;
        }
        JsonObject profile = member.getAsJsonObject("profile");
        for (String field : new String[]{"state", "city", "suburb", "nationalID", "email"}) {
            profile.addProperty(field, string(args, field));
        }
        profile.addProperty("userName", string(args, "nationalID"));
        profile.addProperty("middleName", idTypeCode(string(args, "idType")));
        profile.addProperty("workZipCode", idTypeCode(string(args, "idType")));
        member.addProperty("password", string(args, "password"));
        return Backend.Answer.ok(new JsonObject());
    }

    /**
     * Profile change of the member of a user session: the map of a ProfileDataRequest, all values
     * as text (lists as arrays). Ubigeo may come as names, as the profile spinners send them; the
     * codes are kept.
     */
    private synchronized Backend.Answer updateProfile(Backend.Call call) {
        JsonObject args = call.body;
        JsonObject member = mSessions.get(string(args, "userSessionId"));
        if (member == null) {
            return Backend.Answer.error(401, "401", "La sesión no tiene socio.");
        }
        JsonObject profile = member.getAsJsonObject("profile");
        if (args.has("email")) {
            Backend.Answer refused = refuseUsed(member, string(args, "email"), null);
            if (refused != null) {
                return refused;
            }
            profile.addProperty("email", string(args, "email"));
        }
        if (args.has("phone")) {
            profile.addProperty("mobilePhone", string(args, "phone"));
        }
        if (args.has("address1")) {
            profile.addProperty("address", string(args, "address1"));
            profile.addProperty("address1", string(args, "address1"));
        }
        if (args.has("department")) {
            JsonObject departamento = place(mDepartamentos, string(args, "department"));
            JsonObject provincia = departamento == null ? null
                    : place(departamento.getAsJsonArray("provincias"), string(args, "province"));
            JsonObject distrito = provincia == null ? null
                    : place(provincia.getAsJsonArray("distritos"), string(args, "district"));
            if (distrito == null) {
                return Backend.Answer.error(400, "400", "El departamento, la provincia o el distrito no existe.");
            }
            profile.addProperty("state", departamento.get("idUbigeo").getAsString());
            profile.addProperty("city", provincia.get("idUbigeo").getAsString());
            profile.addProperty("suburb", distrito.get("idUbigeo").getAsString());
        }
        if (args.has("preferredComplex")) {
            profile.addProperty("preferredComplex", args.get("preferredComplex").getAsInt());
        }
        if (args.has("maritalStatus")) {
            profile.addProperty("maritalStatus", string(args, "maritalStatus"));
        }
        if (args.has("sendNewsletter")) {
            profile.addProperty("sendNewsletter", args.get("sendNewsletter").getAsBoolean());
        }
        if (args.has("preferredComplexList")) {
            profile.add("preferredComplexList", args.getAsJsonArray("preferredComplexList").deepCopy());
        }
        if (args.has("password")) {
            member.addProperty("password", string(args, "password"));
        }
        return Backend.Answer.ok(new JsonObject());
    }

    /** An ubigeo place of the list by code or by name; null when there is none. */
    private static JsonObject place(JsonArray places, String codeOrName) {
        for (JsonElement element : places) {
            JsonObject place = element.getAsJsonObject();
            if (place.get("idUbigeo").getAsString().equals(codeOrName)
                    || place.get("nombreUbigeo").getAsString().equalsIgnoreCase(codeOrName)) {
                return place;
            }
        }
        return null;
    }

    /**
     * Removal of a saved card (DeleteCardArgs). Afterwards the card is not kept, whether it was
     * before or not; the answer carries the card forgotten.
     */
    private synchronized Backend.Answer deleteCard(Backend.Call call) {
        String payerId = string(call.body, "payerId");
        String token = string(call.body, "creditCardTokenId");
        JsonObject forgotten = new JsonObject();
        forgotten.addProperty("payerId", payerId);
        forgotten.addProperty("creditCardTokenId", token);
        for (JsonElement element : mMembers) {
            JsonArray cards = element.getAsJsonObject().getAsJsonArray("cards");
            for (int i = 0; i < cards.size(); i++) {
                JsonObject card = cards.get(i).getAsJsonObject();
                if (card.get("payerId").getAsString().equals(payerId)
                        && card.get("creditCardTokenId").getAsString().equals(token)) {
                    forgotten = cards.remove(i).getAsJsonObject();
                    break;
                }
            }
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("code", "SUCCESS");
        answer.add("creditCardToken", forgotten);
        return Backend.Answer.ok(answer);
    }

    /** Benefits and purchases (newest first) of the member of a user session. */
    private synchronized Backend.Answer memberData(Backend.Call call) {
        JsonObject member = mSessions.get(call.param("userSessionId"));
        if (member == null) {
            return Backend.Answer.error(401, "401", "La sesión no tiene socio.");
        }
        JsonObject details = new JsonObject();
        details.add("arrayListTrans", member.getAsJsonArray("transactions"));
        JsonObject data = new JsonObject();
        data.add("benefitList", member.getAsJsonArray("benefits"));
        data.add("memberTransactionDetails", details);
        return Backend.Answer.ok(data);
    }

    private synchronized Backend.Answer vouchers(Backend.Call call) {
        JsonObject member = mSessions.get(call.param("userSessionId"));
        if (member == null) {
            return Backend.Answer.error(401, "401", "La sesión no tiene socio.");
        }
        JsonObject detail = new JsonObject();
        detail.add("vouchers", member.getAsJsonArray("vouchers"));
        return Backend.Answer.ok(detail);
    }

    private Backend.Answer departamentos(Backend.Call call) {
        return Backend.Answer.ok(places(mDepartamentos));
    }

    private Backend.Answer provincias(Backend.Call call) {
        JsonObject departamento = place(mDepartamentos, call.param("id"));
        if (departamento == null) {
            return Backend.Answer.error(404, "404", "Departamento desconocido: " + call.param("id"));
        }
        return Backend.Answer.ok(places(departamento.getAsJsonArray("provincias")));
    }

    private Backend.Answer distritos(Backend.Call call) {
        String provinciaId = call.param("id");
        for (JsonElement departamento : mDepartamentos) {
            for (JsonElement provincia : departamento.getAsJsonObject().getAsJsonArray("provincias")) {
                if (provincia.getAsJsonObject().get("idUbigeo").getAsString().equals(provinciaId)) {
                    return Backend.Answer.ok(provincia.getAsJsonObject().getAsJsonArray("distritos"));
                }
            }
        }
        return Backend.Answer.error(404, "404", "Provincia desconocida: " + provinciaId);
    }

    /** The places as LocationData: code and name only. */
    private static JsonArray places(JsonArray list) {
        JsonArray places = new JsonArray();
        for (JsonElement element : list) {
            JsonObject place = new JsonObject();
            place.add("idUbigeo", element.getAsJsonObject().get("idUbigeo"));
            place.add("nombreUbigeo", element.getAsJsonObject().get("nombreUbigeo"));
            places.add(place);
        }
        return places;
    }

    /** The server's rule: an e-mail or a document belongs to one member only. */
    private Backend.Answer refuseUsed(JsonObject member, String email, String document) {
        JsonObject other = byEmail(email);
        if (other != null && other != member) {
            return Backend.Answer.error(400, String.valueOf(RESULT_EMAIL_USED), "El correo ya se encuentra registrado.");
        }
        other = document == null ? null : byDocument(document);
        if (other != null && other != member) {
            return Backend.Answer.error(400, String.valueOf(RESULT_DOCUMENT_USED), "El documento ya se encuentra registrado.");
        }
        return null;
    }

    /** Members sign in with their document or their e-mail. */
    private JsonObject byLogin(String login) {
        JsonObject member = byDocument(login);
        return member != null ? member : byEmail(login);
    }

    private JsonObject byDocument(String document) {
        return find("nationalID", document, false);
    }

    private JsonObject byEmail(String email) {
        return find("email", email, true);
    }

    private JsonObject byMemberId(String memberId) {
        return find("memberId", memberId, false);
    }

    private JsonObject find(String field, String value, boolean ignoreCase) {
        for (JsonElement element : mMembers) {
            String own = element.getAsJsonObject().getAsJsonObject("profile").get(field).getAsString();
            if (ignoreCase ? own.equalsIgnoreCase(value) : own.equals(value)) {
                return element.getAsJsonObject();
            }
        }
        return null;
    }

    private static String string(JsonObject object, String name) {
        JsonElement value = object.get(name);
        return value == null || value.isJsonNull() ? "" : value.getAsString();
    }
}
