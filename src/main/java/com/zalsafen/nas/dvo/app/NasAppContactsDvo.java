package com.zalsafen.nas.dvo.app;

import com.google.gson.reflect.TypeToken;
import com.zalsafen.dvo.ScmDataDvo;
import com.zalsafen.nas.dao.app.NasAppContactsDao;
import com.zalsafen.utils.GsonUtils;
import com.zalsafen.utils.TextUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * One contact as the contact screens show it. Phones, emails, addresses, IM addresses and dates
 * are lists of maps holding "type" and the value under "phone", "email", "address", "imaddress"
 * or "date"; in NasAppContactsDao each list is stored as JSON. Contacts are exported and imported
 * as vCard 3.0.
 */
public class NasAppContactsDvo extends ScmDataDvo {
    public static final String KEY_TYPE = "type";
    public static final String KEY_PHONE = "phone";
    public static final String KEY_EMAIL = "email";
    public static final String KEY_ADDRESS = "address";
    public static final String KEY_IM_ADDRESS = "imaddress";
    public static final String KEY_DATE = "date";

    private String resId;
    private String source;
    private String name;
    private String firstName;
    private String middleName;
    private String lastName;
    private String namePrefix;
    private String nameSuffix;
    private String nickname;
    private String company;
    private String title;
    private String department;
    private String website;
    private String note;
    private String photoThumbUri;
    private String photoUri;

    private final List<Map<String, String>> phones = new ArrayList<>();
    private final List<Map<String, String>> emails = new ArrayList<>();
    private final List<Map<String, String>> addresses = new ArrayList<>();
    private final List<Map<String, String>> imAddresses = new ArrayList<>();
    private final List<Map<String, String>> dates = new ArrayList<>();

    private boolean selected;

    /**
     * Copies id, row state and times as well as the contact columns; the JSON list columns are
     * read back into lists (a blank or unreadable column gives an empty list).
     */
    public static NasAppContactsDvo fromDao(NasAppContactsDao dao) {
        NasAppContactsDvo dvo = new NasAppContactsDvo();
        dvo.setId(dao.getId());
        dvo.setRowStatus(dao.getRowStatus());
        dvo.setCreateTime(dao.getCreateTime());
        dvo.setUpdateTime(dao.getUpdateTime());
        dvo.resId = dao.getResId();
        dvo.source = dao.getSource();
        dvo.name = dao.getName();
        dvo.firstName = dao.getFirstName();
        dvo.middleName = dao.getMiddleName();
        dvo.lastName = dao.getLastName();
        dvo.namePrefix = dao.getNamePrefix();
        dvo.nameSuffix = dao.getNameSuffix();
        dvo.nickname = dao.getNickname();
        dvo.company = dao.getCompany();
        dvo.title = dao.getTitle();
        dvo.department = dao.getDepartment();
        dvo.website = dao.getWebsite();
        dvo.note = dao.getNote();
        dvo.photoThumbUri = dao.getPhotoThumbUri();
        dvo.photoUri = dao.getPhotoUri();
        dvo.phones.addAll(parseJsonList(dao.getPhones()));
        dvo.emails.addAll(parseJsonList(dao.getEmails()));
        dvo.addresses.addAll(parseJsonList(dao.getAddresses()));
        dvo.imAddresses.addAll(parseJsonList(dao.getImAddresses()));
        dvo.dates.addAll(parseJsonList(dao.getDates()));
        return dvo;
    }

    /**
     * Writes the contact columns into the given dao and returns it. The dao keeps its own id, row
     * state and sync fields.
     */
    public static NasAppContactsDao toDao(NasAppContactsDvo dvo, NasAppContactsDao dao) {
        dao.setResId(dvo.resId);
        dao.setSource(dvo.source);
        dao.setName(dvo.name);
        dao.setFirstName(dvo.firstName);
        dao.setMiddleName(dvo.middleName);
        dao.setLastName(dvo.lastName);
        dao.setNamePrefix(dvo.namePrefix);
        dao.setNameSuffix(dvo.nameSuffix);
        dao.setNickname(dvo.nickname);
        dao.setCompany(dvo.company);
        dao.setTitle(dvo.title);
        dao.setDepartment(dvo.department);
        dao.setWebsite(dvo.website);
        dao.setNote(dvo.note);
        dao.setPhotoThumbUri(dvo.photoThumbUri);
        dao.setPhotoUri(dvo.photoUri);
        dao.setPhones(GsonUtils.toJson(dvo.phones));
        dao.setEmails(GsonUtils.toJson(dvo.emails));
        dao.setAddresses(GsonUtils.toJson(dvo.addresses));
        dao.setImAddresses(GsonUtils.toJson(dvo.imAddresses));
        dao.setDates(GsonUtils.toJson(dvo.dates));
        return dao;
    }

    public NasAppContactsDao toDao(NasAppContactsDao dao) {
        return toDao(this, dao);
    }

    private static List<Map<String, String>> parseJsonList(String json) {
        if (TextUtils.isNullOrBlank(json)) {
            return new ArrayList<>();
        }
        List<Map<String, String>> list = GsonUtils.fromJson(json, new TypeToken<List<Map<String, String>>>() {}.getType());
        return list == null ? new ArrayList<>() : list;
    }

    // region lists

    private static void addItem(List<Map<String, String>> list, String key, String value, String type) {
        if (TextUtils.isNullOrBlank(value)) {
            return;
        }
        Map<String, String> item = new HashMap<>();
        item.put(KEY_TYPE, type);
        item.put(key, value.trim());
        list.add(item);
    }

    public void addPhone(String phone) {
        addItem(phones, KEY_PHONE, phone, "MOBILE");
    }

    public void addPhoneWithType(String phone, String type) {
        addItem(phones, KEY_PHONE, phone, type);
    }

    public void addEmail(String email) {
        addItem(emails, KEY_EMAIL, email, "HOME");
    }

    public void addEmailWithType(String email, String type) {
        addItem(emails, KEY_EMAIL, email, type);
    }

    public void addAddress(String address, String type) {
        addItem(addresses, KEY_ADDRESS, address, type);
    }

    public void addImAddress(String imAddress, String type) {
        addItem(imAddresses, KEY_IM_ADDRESS, imAddress, type);
    }

    public void addDateWithType(String date, String type) {
        addItem(dates, KEY_DATE, date, type);
    }

    /**
     * The first phone number, or "" when there is none.
     */
    public String getDisplayPhone() {
        for (Map<String, String> item : phones) {
            String phone = item.get(KEY_PHONE);
            if (!TextUtils.isNullOrBlank(phone)) {
                return phone;
            }
        }
        return "";
    }

    // endregion

    // region vCard

    /**
     * Reads every BEGIN:VCARD … END:VCARD block of the text (folded lines are joined, item group
     * prefixes are ignored). A card without FN takes its name from N, then from its first phone.
     */
    public static List<NasAppContactsDvo> parseVCardContent(String content) {
        List<NasAppContactsDvo> result = new ArrayList<>();
        if (TextUtils.isNullOrBlank(content)) {
            return result;
        }
        List<String> lines = new ArrayList<>();
        for (String raw : content.split("\\r?\\n")) {
            if ((raw.startsWith(" ") || raw.startsWith("\t")) && !lines.isEmpty()) {
                int last = lines.size() - 1;
                lines.set(last, lines.get(last) + raw.substring(1));
            } else {
                lines.add(raw);
            }
        }
        NasAppContactsDvo card = null;
        for (String line : lines) {
            int colon = line.indexOf(':');
            if (colon < 0) continue;
            String head = line.substring(0, colon);
            String value = line.substring(colon + 1);
            String[] parts = head.split(";");
            String property = parts[0].toUpperCase(Locale.ROOT);
            int dot = property.indexOf('.');
            if (dot >= 0) property = property.substring(dot + 1);
            if ("BEGIN".equals(property) && "VCARD".equalsIgnoreCase(value.trim())) {
                card = new NasAppContactsDvo();
                continue;
            }
            if (card == null) continue;
            if ("END".equals(property)) {
                if (TextUtils.isNullOrBlank(card.name)) {
                    String joined = joinName(card.namePrefix, card.firstName, card.middleName, card.lastName, card.nameSuffix);
                    card.name = !joined.isEmpty() ? joined : card.getDisplayPhone();
                }
                result.add(card);
                card = null;
                continue;
            }
            String type = getTypeParam(parts);
            switch (property) {
                case "FN":
                    card.name = unescape(value);
                    break;
                case "N": {
                    String[] n = splitValue(value);
                    card.lastName = part(n, 0);
                    card.firstName = part(n, 1);
                    card.middleName = part(n, 2);
                    card.namePrefix = part(n, 3);
                    card.nameSuffix = part(n, 4);
                    break;
                }
                case "NICKNAME":
                    card.nickname = unescape(value);
                    break;
                case "ORG": {
                    String[] org = splitValue(value);
                    card.company = part(org, 0);
                    card.department = part(org, 1);
                    break;
                }
                case "TITLE":
                    card.title = unescape(value);
                    break;
                case "URL":
                    card.website = unescape(value);
                    break;
                case "NOTE":
                    card.note = unescape(value);
                    break;
                case "UID":
                    card.resId = unescape(value);
                    break;
                case "TEL":
                    card.addPhoneWithType(unescape(value), phoneType(type));
                    break;
                case "EMAIL":
                    card.addEmailWithType(unescape(value), homeWorkType(type));
                    break;
                case "ADR": {
                    StringBuilder address = new StringBuilder();
                    for (String component : splitValue(value)) {
                        if (component.isEmpty()) continue;
                        if (address.length() > 0) address.append(' ');
                        address.append(component);
                    }
                    card.addAddress(address.toString(), homeWorkType(type));
                    break;
                }
                case "IMPP":
                case "X-IM":
                    card.addImAddress(unescape(value), type == null ? "OTHER" : type);
                    break;
                case "BDAY":
                    card.addDateWithType(unescape(value), "BIRTHDAY");
                    break;
                case "ANNIVERSARY":
                case "X-ANNIVERSARY":
                    card.addDateWithType(unescape(value), "ANNIVERSARY");
                    break;
                case "X-DATE":
                    card.addDateWithType(unescape(value), type == null ? "OTHER" : type);
                    break;
                default:
                    break;
            }
        }
        return result;
    }

    /**
     * The contact as one vCard 3.0 block, lines ending in CRLF.
     */
    public String toVCard() {
        StringBuilder sb = new StringBuilder();
        sb.append("BEGIN:VCARD\r\n");
        sb.append("VERSION:3.0\r\n");
        sb.append("FN:").append(escape(name)).append("\r\n");
        sb.append("N:").append(escape(lastName)).append(';').append(escape(firstName)).append(';')
                .append(escape(middleName)).append(';').append(escape(namePrefix)).append(';')
                .append(escape(nameSuffix)).append("\r\n");
        appendLine(sb, "NICKNAME", null, nickname);
        if (!TextUtils.isNullOrBlank(company) || !TextUtils.isNullOrBlank(department)) {
            sb.append("ORG:").append(escape(company)).append(';').append(escape(department)).append("\r\n");
        }
        appendLine(sb, "TITLE", null, title);
        for (Map<String, String> item : phones) {
            appendLine(sb, "TEL", vCardPhoneType(item.get(KEY_TYPE)), item.get(KEY_PHONE));
        }
        for (Map<String, String> item : emails) {
            appendLine(sb, "EMAIL", item.get(KEY_TYPE), item.get(KEY_EMAIL));
        }
        for (Map<String, String> item : addresses) {
            String address = item.get(KEY_ADDRESS);
            if (TextUtils.isNullOrBlank(address)) continue;
            sb.append("ADR");
            appendType(sb, item.get(KEY_TYPE));
            sb.append(":;;").append(escape(address)).append(";;;;\r\n");
        }
        for (Map<String, String> item : imAddresses) {
            appendLine(sb, "IMPP", item.get(KEY_TYPE), item.get(KEY_IM_ADDRESS));
        }
        for (Map<String, String> item : dates) {
            String type = item.get(KEY_TYPE);
            if ("BIRTHDAY".equalsIgnoreCase(type) || "BDAY".equalsIgnoreCase(type)) {
                appendLine(sb, "BDAY", null, item.get(KEY_DATE));
            } else if ("ANNIVERSARY".equalsIgnoreCase(type)) {
                appendLine(sb, "X-ANNIVERSARY", null, item.get(KEY_DATE));
            } else {
                appendLine(sb, "X-DATE", type, item.get(KEY_DATE));
            }
        }
        appendLine(sb, "URL", null, website);
        appendLine(sb, "NOTE", null, note);
        appendLine(sb, "UID", null, resId);
        sb.append("END:VCARD\r\n");
        return sb.toString();
    }

    private static void appendLine(StringBuilder sb, String property, String type, String value) {
        if (TextUtils.isNullOrBlank(value)) return;
        sb.append(property);
        appendType(sb, type);
        sb.append(':').append(escape(value)).append("\r\n");
    }

    private static void appendType(StringBuilder sb, String type) {
        if (!TextUtils.isNullOrBlank(type)) {
            sb.append(";TYPE=").append(type);
        }
    }

    private static String vCardPhoneType(String type) {
        if ("MOBILE".equalsIgnoreCase(type)) return "CELL";
        if ("WORK_FAX".equalsIgnoreCase(type)) return "WORK,FAX";
        if ("HOME_FAX".equalsIgnoreCase(type)) return "HOME,FAX";
        return type;
    }

    private static String phoneType(String type) {
        if (type == null) return "MOBILE";
        boolean fax = type.contains("FAX");
        if (type.contains("CELL") || type.contains("MOBILE")) return "MOBILE";
        if (type.contains("WORK")) return fax ? "WORK_FAX" : "WORK";
        if (type.contains("HOME")) return fax ? "HOME_FAX" : "HOME";
        if (type.contains("PAGER")) return "PAGER";
        if (fax) return "WORK_FAX";
        return "OTHER";
    }

    private static String homeWorkType(String type) {
        if (type == null) return "OTHER";
        if (type.contains("HOME")) return "HOME";
        if (type.contains("WORK")) return "WORK";
        return "OTHER";
    }

    /**
     * The TYPE parameters of a property, upper-cased and joined by commas ("TEL;TYPE=HOME;VOICE"
     * and "TEL;HOME" both count), or null.
     */
    private static String getTypeParam(String[] parts) {
        StringBuilder types = new StringBuilder();
        for (int i = 1; i < parts.length; i++) {
            String param = parts[i];
            int eq = param.indexOf('=');
            String value;
            if (eq < 0) {
                value = param;
            } else if ("TYPE".equalsIgnoreCase(param.substring(0, eq).trim())) {
                value = param.substring(eq + 1);
            } else {
                continue;
            }
            value = value.replace("\"", "").trim().toUpperCase(Locale.ROOT);
            if (value.isEmpty()) continue;
            if (types.length() > 0) types.append(',');
            types.append(value);
        }
        return types.length() == 0 ? null : types.toString();
    }

    private static String joinName(String... parts) {
        StringBuilder sb = new StringBuilder();
        for (String part : parts) {
            if (TextUtils.isNullOrBlank(part)) continue;
            if (sb.length() > 0) sb.append(' ');
            sb.append(part.trim());
        }
        return sb.toString();
    }

    private static String part(String[] parts, int index) {
        return index < parts.length ? parts[index] : "";
    }

    /**
     * Splits a structured value at unescaped ';' and unescapes each component.
     */
    private static String[] splitValue(String value) {
        List<String> parts = new ArrayList<>();
        StringBuilder current = new StringBuilder();
        for (int i = 0; i < value.length(); i++) {
            char c = value.charAt(i);
            if (c == '\\' && i + 1 < value.length()) {
                current.append(c).append(value.charAt(++i));
            } else if (c == ';') {
                parts.add(unescape(current.toString()));
                current.setLength(0);
            } else {
                current.append(c);
            }
        }
        parts.add(unescape(current.toString()));
        return parts.toArray(new String[0]);
    }

    private static String escape(String value) {
        if (value == null) return "";
        return value.replace("\\", "\\\\").replace("\r\n", "\\n").replace("\n", "\\n")
                .replace(",", "\\,").replace(";", "\\;");
    }

    private static String unescape(String value) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < value.length(); i++) {
            char c = value.charAt(i);
            if (c == '\\' && i + 1 < value.length()) {
                char next = value.charAt(++i);
                sb.append(next == 'n' || next == 'N' ? '\n' : next);
            } else {
                sb.append(c);
            }
        }
        return sb.toString().trim();
    }

    // endregion

    // region getters and setters

    public List<Map<String, String>> getAddresses() {
        return addresses;
    }

    public String getCompany() {
        return company;
    }

    public List<Map<String, String>> getDates() {
        return dates;
    }

    public String getDepartment() {
        return department;
    }

    public List<Map<String, String>> getEmails() {
        return emails;
    }

    public String getFirstName() {
        return firstName;
    }

    public List<Map<String, String>> getImAddresses() {
        return imAddresses;
    }

    public String getLastName() {
        return lastName;
    }

    public String getMiddleName() {
        return middleName;
    }

    public String getName() {
        return name;
    }

    public String getNamePrefix() {
        return namePrefix;
    }

    public String getNameSuffix() {
        return nameSuffix;
    }

    public String getNickname() {
        return nickname;
    }

    public String getNote() {
        return note;
    }

    public List<Map<String, String>> getPhones() {
        return phones;
    }

    public String getPhotoThumbUri() {
        return photoThumbUri;
    }

    public String getPhotoUri() {
        return photoUri;
    }

    public String getResId() {
        return resId;
    }

    public String getSource() {
        return source;
    }

    public String getTitle() {
        return title;
    }

    public String getWebsite() {
        return website;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setCompany(String company) {
        this.company = company;
    }

    public void setDepartment(String department) {
        this.department = department;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public void setMiddleName(String middleName) {
        this.middleName = middleName;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNamePrefix(String namePrefix) {
        this.namePrefix = namePrefix;
    }

    public void setNameSuffix(String nameSuffix) {
        this.nameSuffix = nameSuffix;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public void setPhotoThumbUri(String photoThumbUri) {
        this.photoThumbUri = photoThumbUri;
    }

    public void setPhotoUri(String photoUri) {
        this.photoUri = photoUri;
    }

    public void setResId(String resId) {
        this.resId = resId;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setWebsite(String website) {
        this.website = website;
    }

    // endregion
}
