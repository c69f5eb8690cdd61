/*
 * Maps between a country code string, its display name and its position in the list. Each lookup
 * walks values() from the start and returns the first exact match, falling back to US or to
 * position 0 when nothing matches, so bad input never yields null or -1. getValues and indexOf
 * both follow declaration order, so getValues().get(indexOf(code)) is the display name of that
 * code, which suits a picker that shows names and keeps codes.
 */
package com.obvavan.mobile.enums;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Country codes (the constant names) paired with English display names, in the same order as
 * CountryCodeTypeChina: US and Canada first, then by English name. indexOf reports positions in
 * this order, which is also the order of getValues().
 */
public enum CountryCodeType {
    /**
     * US comes first, so it holds position 0 and is the value every lookup falls back to; moving
     * it changes what unmatched input resolves to.
     */
    US("United States"),
    CA("Canada"),
    AF("Afghanistan"),
    AX("Aland Islands"),
    AL("Albania"),
    DZ("Algeria"),
    AS("American Samoa"),
    AD("Andorra"),
    AO("Angola"),
    AI("Anguilla"),
    AG("Antigua and Barbuda"),
    AR("Argentina"),
    AM("Armenia"),
    AW("Aruba"),
    AU("Australia"),
    AT("Austria"),
    AZ("Azerbaijan"),
    BS("Bahamas"),
    BH("Bahrain"),
    BD("Bangladesh"),
    BB("Barbados"),
    BY("Belarus"),
    BE("Belgium"),
    BZ("Belize"),
    BJ("Benin"),
    BM("Bermuda"),
    BT("Bhutan"),
    BO("Bolivia"),
    BA("Bosnia and Herzegovina"),
    BW("Botswana"),
    BV("Bouvet Island"),
    BR("Brazil"),
    IO("British Indian Ocean Territory"),
    BN("Brunei"),
    BG("Bulgaria"),
    BF("Burkina Faso"),
    BI("Burundi"),
    KH("Cambodia"),
    CM("Cameroon"),
    CV("Cape Verde"),
    KY("Cayman Islands"),
    CF("Central African Republic"),
    TD("Chad"),
    CL("Chile"),
    CN("China"),
    CX("Christmas Island"),
    CC("Cocos (Keeling) Islands"),
    CO("Colombia"),
    KM("Comoros"),
    CG("Congo"),
    CD("Congo, The Democratic Republic of the"),
    CK("Cook Islands"),
    CR("Costa Rica"),
    CI("Cote d'Ivoire"),
    HR("Croatia"),
    CU("Cuba"),
    CY("Cyprus"),
    CZ("Czech Republic"),
    DK("Denmark"),
    DJ("Djibouti"),
    DM("Dominica"),
    DO("Dominican Republic"),
    EC("Ecuador"),
    EG("Egypt"),
    SV("El Salvador"),
    GQ("Equatorial Guinea"),
    ER("Eritrea"),
    EE("Estonia"),
    ET("Ethiopia"),
    FK("Falkland Islands (Malvinas)"),
    FO("Faroe Islands"),
    FJ("Fiji"),
    FI("Finland"),
    FR("France"),
    GF("French Guiana"),
    PF("French Polynesia"),
    TF("French Southern Territories"),
    GA("Gabon"),
    GM("Gambia"),
    GE("Georgia"),
    DE("Germany"),
    GH("Ghana"),
    GI("Gibraltar"),
    GR("Greece"),
    GL("Greenland"),
    GD("Grenada"),
    GP("Guadeloupe"),
    GU("Guam"),
    GT("Guatemala"),
    GN("Guinea"),
    GW("Guinea-Bissau"),
    GY("Guyana"),
    HT("Haiti"),
    HM("Heard Island and McDonald Islands"),
    HN("Honduras"),
    HK("Hong Kong"),
    HU("Hungary"),
    IS("Iceland"),
    IN("India"),
    ID("Indonesia"),
    IR("Iran"),
    IQ("Iraq"),
    IE("Ireland"),
    IM("Isle of Man"),
    IL("Israel"),
    IT("Italy"),
    JM("Jamaica"),
    JP("Japan"),
    JO("Jordan"),
    KZ("Kazakhstan"),
    KE("Kenya"),
    KI("Kiribati"),
    KR("Korea, Republic of"),
    KP("Korea, Democratic People's Republic of"),
    KW("Kuwait"),
    KG("Kyrgyzstan"),
    LA("Laos"),
    LV("Latvia"),
    LB("Lebanon"),
    LS("Lesotho"),
    LR("Liberia"),
    LY("Libya"),
    LI("Liechtenstein"),
    LT("Lithuania"),
    LU("Luxembourg"),
    MO("Macau"),
    MK("Macedonia"),
    MG("Madagascar"),
    MW("Malawi"),
    MY("Malaysia"),
    MV("Maldives"),
    ML("Mali"),
    MT("Malta"),
    MH("Marshall Islands"),
    MQ("Martinique"),
    MR("Mauritania"),
    MU("Mauritius"),
    YT("Mayotte"),
    MX("Mexico"),
    FM("Micronesia"),
    MD("Moldova"),
    MC("Monaco"),
    MN("Mongolia"),
    MS("Montserrat"),
    MA("Morocco"),
    MZ("Mozambique"),
    MM("Myanmar"),
    NA("Namibia"),
    NR("Nauru"),
    NP("Nepal"),
    NL("Netherlands"),
    AN("Netherlands Antilles"),
    NC("New Caledonia"),
    NZ("New Zealand"),
    NI("Nicaragua"),
    NE("Niger"),
    NG("Nigeria"),
    NU("Niue"),
    NF("Norfolk Island"),
    MP("Northern Mariana Islands"),
    NO("Norway"),
    OM("Oman"),
    PK("Pakistan"),
    PW("Palau"),
    PS("Palestinian Territory"),
    PA("Panama"),
    PG("Papua New Guinea"),
    PY("Paraguay"),
    PE("Peru"),
    PH("Philippines"),
    PN("Pitcairn Islands"),
    PL("Poland"),
    PT("Portugal"),
    PR("Puerto Rico"),
    QA("Qatar"),
    RE("Reunion"),
    RO("Romania"),
    RU("Russia"),
    RW("Rwanda"),
    SH("Saint Helena"),
    KN("Saint Kitts and Nevis"),
    LC("Saint Lucia"),
    PM("Saint Pierre and Miquelon"),
    VC("Saint Vincent and Grenadines"),
    WS("Samoa"),
    SM("San Marino"),
    ST("Sao Tome and Principe"),
    SA("Saudi Arabia"),
    SN("Senegal"),
    CS("Serbia and Montenegro"),
    SC("Seychelles"),
    SL("Sierra Leone"),
    SG("Singapore"),
    SK("Slovakia"),
    SI("Slovenia"),
    SB("Solomon Islands"),
    SO("Somalia"),
    ZA("South Africa"),
    GS("South Georgia and South Sandwich Islands"),
    ES("Spain"),
    LK("Sri Lanka"),
    SD("Sudan"),
    SR("Suriname"),
    SJ("Svalbard and Jan Mayen"),
    SZ("Swaziland"),
    SE("Sweden"),
    CH("Switzerland"),
    SY("Syria"),
    TW("Taiwan"),
    TJ("Tajikistan"),
    TZ("Tanzania"),
    TH("Thailand"),
    TL("Timor-Leste"),
    TG("Togo"),
    TK("Tokelau"),
    TO("Tonga"),
    TT("Trinidad and Tobago"),
    TN("Tunisia"),
    TR("Turkey"),
    TM("Turkmenistan"),
    TC("Turks and Caicos Islands"),
    TV("Tuvalu"),
    UM("United States Minor Outlying Islands"),
    UG("Uganda"),
    UA("Ukraine"),
    AE("United Arab Emirates"),
    GB("United Kingdom"),
    UY("Uruguay"),
    UZ("Uzbekistan"),
    VU("Vanuatu"),
    /**
     * VA sits among the V codes although its display name starts with "Holy See", so the list from
     * getValues is not strictly sorted by display name and code that searches it should not assume
     * it is.
     */
    VA("Holy See (Vatican City State)"),
    VE("Venezuela"),
    VN("Vietnam"),
    VG("Virgin Islands, British"),
    VI("Virgin Islands, U.S."),
    WF("Wallis and Futuna"),
    /**
     * BWI is the only constant name with three letters; fromCode and indexOf find it only from the
     * exact string "BWI".
     */
    BWI("West Indies, Caribbean"),
    EH("Western Sahara"),
    YE("Yemen"),
    ZM("Zambia"),
    ZW("Zimbabwe");

    /**
     * Display name; fromString matches on it exactly.
     */
    private String mName;

    /**
     * Each constant passes its display name once here; nothing else assigns mName.
     */
    CountryCodeType(String name) {
        mName = name;
    }

    /**
     * Being final, no constant can override the name that fromString compares against.
     */
    public final String getName() {
        return mName;
    }

    /**
     * The display names in declaration order.
     */
    public static List<String> getValues() {
        // A new list is built on each call, so callers may change it without affecting the enum;
        // its last entry is "Zimbabwe".
        List<String> values = new ArrayList<>();
        for (CountryCodeType item : CountryCodeType.values()) {
            values.add(item.getName());
        }
        return values;
    }

    /**
     * Exact, case-sensitive match on the display name. A null or unmatched name returns US.
     */
    public static CountryCodeType fromString(final String name) {
        // The comparison is written as type.getName().equals(name), so a null name compares false
        // against every constant instead of throwing; "Canada" returns CA, while "canada" falls
        // through to US.
        for (CountryCodeType type : CountryCodeType.values()) {
            if (type.getName().equals(name)) {
                return type;
            }
        }
        return US;
    }

    /**
     * Matches the constant name, e.g. "GB". A null or unmatched code returns US.
     */
    public static CountryCodeType fromCode(final String code) {
        // name() is the constant's identifier, so "gb" or " GB" does not match and returns US,
        // while fromCode("CN") returns CN.
        for (CountryCodeType type : CountryCodeType.values()) {
            if (type.name().equals(code)) {
                return type;
            }
        }
        return US;
    }

    /**
     * The position of the code in declaration order; 0 (US) when it is not listed.
     */
    public static int indexOf(String code) {
        // Arrays.asList wraps the fresh array from values() in declaration order, so
        // list.indexOf(item) equals item.ordinal(); "US" gives 0, "CA" 1 and "AF" 2.
        List<CountryCodeType> list = Arrays.asList(CountryCodeType.values());
        for (CountryCodeType item : list) {
            if (item.name().equals(code)) {
                return list.indexOf(item);
            }
        }
        // An unmatched code also gives 0, the same as "US", so a caller cannot tell the two apart
        // from the result alone.
        return 0;
    }
}
