/*
 * Maps a fixed set of currencies to lookups between three values. Each currency is an enum entry
 * with a three-letter alphabetic code, a numeric code and an English display name. When the
 * companion is first used, its init block indexes every entry by alphabetic code in a read-only
 * map kept in declaration order, and every lookup except getLocale reads through that map. Lookups
 * by alphabetic code are direct map reads, while lookups by numeric code scan the entries in order
 * and return the first match. getLocale instead asks the Java platform's number formats which
 * locale uses the given code.
 */
package com.eltadex.bbcustomerapp.util

import java.text.NumberFormat
import java.util.Collections
import java.util.Currency
import java.util.Locale

/**
 * Utility class which converts/gets alpha/numeric code of currencies.
 *
 */

enum class HBLCurrencyUtil(
    private val alphaCode: String,
    private val numericCode: Int,
    private val displayName: String
) {
    /**
     * Each entry passes its alphabetic code, numeric code and display name in that order. The
     * alphabetic code equals the entry name and is the key the entry is indexed under, so
     * getNumericCode("AED") returns 784 and getDisplayName(784) returns the name given here.
     */
    AED("AED", 784, "United Arab Emirates dirham"),
    AFN("AFN", 971, "Afghan afghani"),
    ALL("ALL", 8, "Albanian lek"),
    AMD("AMD", 51, "Armenian dram"),
    ANG("ANG", 532, "Netherlands Antillean guilder"),
    AOA("AOA", 973, "Angolan kwanza"),
    ARS("ARS", 32, "Argentine peso"),
    AUD("AUD", 36, "Australian dollar"),
    AWG("AWG", 533, "Aruban florin"),
    AZN("AZN", 944, "Azerbaijani manat"),
    BAM("BAM", 977, "Bosnia and Herzegovina convertible mark"),
    BBD("BBD", 52, "Barbados dollar"),
    BDT("BDT", 50, "Bangladeshi taka"),
    BGN("BGN", 975, "Bulgarian lev"),
    BHD("BHD", 48, "Bahraini dinar"),
    BIF("BIF", 108, "Burundian franc"),
    BMD("BMD", 60, "Bermudian dollar"),
    BND("BND", 96, "Brunei dollar"),
    BOB("BOB", 68, "Boliviano"),
    BOV("BOV", 984, "Bolivian Mvdol"),
    BRL("BRL", 986, "Brazilian real"),
    BSD("BSD", 44, "Bahamian dollar"),
    BTN("BTN", 64, "Bhutanese ngultrum"),
    BWP("BWP", 72, "Botswana pula"),
    BYN("BYN", 933, "Belarusian ruble"),
    BZD("BZD", 84, "Belize dollar"),
    CAD("CAD", 124, "Canadian dollar"),
    CDF("CDF", 976, "Congolese franc"),
    /**
     * CHE and CHW carry the same display name "WIR", so the names returned for 947 and 948 are
     * identical and only the codes tell them apart.
     */
    CHE("CHE", 947, "WIR"),
    CHF("CHF", 756, "Swiss franc"),
    CHW("CHW", 948, "WIR"),
    CLF("CLF", 990, "Unidad de Fomento"),
    CLP("CLP", 152, "Chilean peso"),
    CNY("CNY", 156, "Chinese yuan"),
    COP("COP", 170, "Colombian peso"),
    COU("COU", 970, "Unidad de Valor Real (UVR)"),
    CRC("CRC", 188, "Costa Rican colon"),
    CUC("CUC", 931, "Cuban convertible peso"),
    CUP("CUP", 192, "Cuban peso"),
    CVE("CVE", 132, "Cape Verde escudo"),
    CZK("CZK", 203, "Czech koruna"),
    DJF("DJF", 262, "Djiboutian franc"),
    DKK("DKK", 208, "Danish krone"),
    DOP("DOP", 214, "Dominican peso"),
    DZD("DZD", 12, "Algerian dinar"),
    EGP("EGP", 818, "Egyptian pound"),
    ERN("ERN", 232, "Eritrean nakfa"),
    ETB("ETB", 230, "Ethiopian birr"),
    EUR("EUR", 978, "Euro"),
    FJD("FJD", 242, "Fiji dollar"),
    FKP("FKP", 238, "Falkland Islands pound"),
    GBP("GBP", 826, "Pound sterling"),
    GEL("GEL", 981, "Georgian lari"),
    GHS("GHS", 936, "Ghanaian cedi"),
    GIP("GIP", 292, "Gibraltar pound"),
    GMD("GMD", 270, "Gambian dalasi"),
    GNF("GNF", 324, "Guinean franc"),
    GTQ("GTQ", 320, "Guatemalan quetzal"),
    GYD("GYD", 328, "Guyanese dollar"),
    HKD("HKD", 344, "Hong Kong dollar"),
    HNL("HNL", 340, "Honduran lempira"),
    HRK("HRK", 191, "Croatian kuna"),
    HTG("HTG", 332, "Haitian gourde"),
    HUF("HUF", 348, "Hungarian forint"),
    IDR("IDR", 360, "Indonesian rupiah"),
    ILS("ILS", 376, "Israeli new shekel"),
    INR("INR", 356, "Indian rupee"),
    IQD("IQD", 368, "Iraqi dinar"),
    IRR("IRR", 364, "Iranian rial"),
    ISK("ISK", 352, "Icelandic kr\u00f3na"),
    JMD("JMD", 388, "Jamaican dollar"),
    JOD("JOD", 400, "Jordanian dinar"),
    JPY("JPY", 392, "Japanese yen"),
    KES("KES", 404, "Kenyan shilling"),
    KGS("KGS", 417, "Kyrgyzstani som"),
    KHR("KHR", 116, "Cambodian riel"),
    KMF("KMF", 174, "Comoro franc"),
    KPW("KPW", 408, "North Korean won"),
    KRW("KRW", 410, "South Korean won"),
    KWD("KWD", 414, "Kuwaiti dinar"),
    KYD("KYD", 136, "Cayman Islands dollar"),
    KZT("KZT", 398, "Kazakhstani tenge"),
    LAK("LAK", 418, "Lao kip"),
    LBP("LBP", 422, "Lebanese pound"),
    LKR("LKR", 144, "Sri Lankan rupee"),
    LRD("LRD", 430, "Liberian dollar"),
    LSL("LSL", 426, "Lesotho loti"),
    LYD("LYD", 434, "Libyan dinar"),
    MAD("MAD", 504, "Moroccan dirham"),
    MDL("MDL", 498, "Moldovan leu"),
    MGA("MGA", 969, "Malagasy ariary"),
    MKD("MKD", 807, "Macedonian denar"),
    MMK("MMK", 104, "Myanmar kyat"),
    MNT("MNT", 496, "Mongolian t\u00f6gr\u00f6g"),
    MOP("MOP", 446, "Macanese pataca"),
    MRO("MRO", 478, "Mauritanian ouguiya"),
    MUR("MUR", 480, "Mauritian rupee"),
    MVR("MVR", 462, "Maldivian rufiyaa"),
    MWK("MWK", 454, "Malawian kwacha"),
    MXN("MXN", 484, "Mexican peso"),
    MXV("MXV", 979, "Mexican Unidad de Inversion (UDI)"),
    MYR("MYR", 458, "Malaysian ringgit"),
    MZN("MZN", 943, "Mozambican metical"),
    NAD("NAD", 516, "Namibian dollar"),
    NGN("NGN", 566, "Nigerian naira"),
    NIO("NIO", 558, "Nicaraguan c\u00f3rdoba"),
    NOK("NOK", 578, "Norwegian krone"),
    NPR("NPR", 524, "Nepalese rupee"),
    NZD("NZD", 554, "New Zealand dollar"),
    OMR("OMR", 512, "Omani rial"),
    PAB("PAB", 590, "Panamanian balboa"),
    PEN("PEN", 604, "Peruvian Sol"),
    PGK("PGK", 598, "Papua New Guinean kina"),
    PHP("PHP", 608, "Philippine piso"),
    PKR("PKR", 586, "Pakistani rupee"),
    PLN("PLN", 985, "Polish z\u0142oty"),
    PYG("PYG", 600, "Paraguayan guaran\u00ed"),
    QAR("QAR", 634, "Qatari riyal"),
    RON("RON", 946, "Romanian leu"),
    RSD("RSD", 941, "Serbian dinar"),
    RUB("RUB", 643, "Russian ruble"),
    RWF("RWF", 646, "Rwandan franc"),
    SAR("SAR", 682, "Saudi riyal"),
    SBD("SBD", 90, "Solomon Islands dollar"),
    SCR("SCR", 690, "Seychelles rupee"),
    SDG("SDG", 938, "Sudanese pound"),
    SEK("SEK", 752, "Swedish krona"),
    SGD("SGD", 702, "Singapore dollar"),
    SHP("SHP", 654, "Saint Helena pound"),
    SLL("SLL", 694, "Sierra Leonean leone"),
    SOS("SOS", 706, "Somali shilling"),
    SRD("SRD", 968, "Surinamese dollar"),
    SSP("SSP", 728, "South Sudanese pound"),
    STD("STD", 678, "S\u00e3o Tom\u00e9 and Pr\u00edncipe dobra"),
    SVC("SVC", 222, "Salvadoran col\u00f3n"),
    SYP("SYP", 760, "Syrian pound"),
    SZL("SZL", 748, "Swazi lilangeni"),
    THB("THB", 764, "Thai baht"),
    TJS("TJS", 972, "Tajikistani somoni"),
    TMT("TMT", 934, "Turkmenistan manat"),
    TND("TND", 788, "Tunisian dinar"),
    TOP("TOP", 776, "Tongan pa\u02bbanga"),
    TRY("TRY", 949, "Turkish lira"),
    TTD("TTD", 780, "Trinidad and Tobago dollar"),
    TWD("TWD", 901, "New Taiwan dollar"),
    TZS("TZS", 834, "Tanzanian shilling"),
    UAH("UAH", 980, "Ukrainian hryvnia"),
    UGX("UGX", 800, "Ugandan shilling"),
    USD("USD", 840, "United States dollar"),
    USN("USN", 997, "United States dollar (next day)"),
    UYI("UYI", 940, "Uruguay Peso en Unidades Indexadas (URUIURUI)"),
    UYU("UYU", 858, "Uruguayan peso"),
    UZS("UZS", 860, "Uzbekistan som"),
    VEF("VEF", 937, "Venezuelan bol\u00edvar"),
    VND("VND", 704, "Vietnamese \u0111\u1ed3ng"),
    VUV("VUV", 548, "Vanuatu vatu"),
    WST("WST", 882, "Samoan tala"),
    XAF("XAF", 950, "CFA franc BEAC"),
    XAG("XAG", 961, "Silver"),
    XAU("XAU", 959, "Gold"),
    XBA("XBA", 955, "European Composite Unit"),
    XBB("XBB", 956, "European Monetary Unit"),
    XBC("XBC", 957, "European Unit of Account 9"),
    XBD("XBD", 958, "European Unit of Account 17"),
    XCD("XCD", 951, "East Caribbean dollar"),
    XDR("XDR", 960, "Special drawing rights"),
    XOF("XOF", 952, "CFA franc BCEAO"),
    XPD("XPD", 964, "Palladium"),
    XPF("XPF", 953, "CFP franc"),
    XPT("XPT", 962, "Platinum"),
    XSU("XSU", 994, "SUCRE"),
    XTS("XTS", 963, "Code reserved for testing purposes"),
    XUA("XUA", 965, "ADB Unit of Account"),
    XXX("XXX", 999, "No currency"),
    YER("YER", 886, "Yemeni rial"),
    ZAR("ZAR", 710, "South African rand"),
    ZMW("ZMW", 967, "Zambian kwacha"),
    ZWL("ZWL", 932, "Zimbabwean dollar");

    companion object {
        /**
         * A read-only index keyed by alphabetic code, assigned by the init block below. It keeps
         * declaration order, so scans by numeric code visit entries from AED to ZWL.
         */
        private var currencyEnumList: Map<String, HBLCurrencyUtil>
        /**
         * A shared mutable list that getAvailableCurrencies appends to and returns. As a lateinit
         * property it must be assigned before that method runs, since reading it unassigned
         * throws.
         */
        lateinit var allCurrencies: MutableList<String>

        init {
            // LinkedHashMap keeps insertion order, which here is the order of values(), and a
            // repeated alphabetic code would replace the earlier entry under that key.
            var itemsMap: MutableMap<String, HBLCurrencyUtil> = LinkedHashMap()
            for (obj in values()) {
                itemsMap[obj.alphaCode] = obj
            }
            // The unmodifiable view makes put or remove through this map throw
            // UnsupportedOperationException, so the index stays as built.
            currencyEnumList = Collections.unmodifiableMap(itemsMap)
        }

        /**
         * This method will return the Locale of any supported currency code.
         *
         * @param currencyCode A three-letter currency code.
         * @return [Locale] of provided code or null if code was not found.
         */
        fun getLocale(currencyCode: String): Locale? {
            // Returns the first locale, in the order the platform lists them, whose currency
            // format uses this code, and returns null if none does. The comparison is exact and
            // case-sensitive, so "usd" never matches "USD", and the enum table is not consulted at
            // all.
            for (locale: Locale in NumberFormat.getAvailableLocales()) {
                val format: NumberFormat = NumberFormat.getCurrencyInstance(locale)
                val currency: Currency = format.getCurrency()
                if (currencyCode == currency.getCurrencyCode()) {
                    return locale
                }
            }
            return null
        }

        /**
         * A linear scan by numeric code that returns the first matching entry's alphabetic code:
         * 840 gives "USD", and a number with no entry, such as 0, gives null. getAlphaCodeName
         * computes the same result the same way.
         */
        fun getCurrencyCode(numericCode: Int): String? {
            val values: Collection<HBLCurrencyUtil> = currencyEnumList.values
            for (value: HBLCurrencyUtil in values) {
                if (value.numericCode == numericCode) {
                    return value.alphaCode
                }
            }
            return null
        }

        /**
         * Appends every alphabetic code, in declaration order, to the shared allCurrencies list.
         * It returns that same list object rather than a new one, so the caller also sees whatever
         * the list already held and any later appends.
         */
        fun getAvailableCurrencies(): List<String> {
            val values: Collection<HBLCurrencyUtil> = currencyEnumList.values
            for (value: HBLCurrencyUtil in values) {
                allCurrencies.add(value.alphaCode)
            }
            return allCurrencies
        }

        /**
         * A direct map read. A code that is not a key, including lowercase forms such as "eur",
         * yields null, and the cast to the non-null enum type then throws rather than returning
         * null.
         */
        fun getDisplayName(alphaCode: String): String {
            return (currencyEnumList[alphaCode] as HBLCurrencyUtil).displayName
        }

        /**
         * Uses the same scan as getCurrencyCode but returns the display name, so 978 gives "Euro"
         * and an unknown number gives null rather than throwing.
         */
        fun getDisplayName(numericCode: Int): String? {
            val values: Collection<HBLCurrencyUtil> = currencyEnumList.values
            for (value: HBLCurrencyUtil in values) {
                if (value.numericCode == numericCode) {
                    return value.displayName
                }
            }
            return null
        }

        fun getAlphaCodeName(numericCode: Int): String? {
            val values: Collection<HBLCurrencyUtil> = currencyEnumList.values
            for (value: HBLCurrencyUtil in values) {
                if (value.numericCode == numericCode) {
                    return value.alphaCode
                }
            }
            return null
        }

        /**
         * Builds a fresh list on every read, with one "CODE - name" string per entry, such as "GBP
         * - Pound sterling".
         */
        val alphaCodesWithDisplayNames: List<String>
            get() {
                val list: MutableList<String> = ArrayList<String>()
                val values: Collection<HBLCurrencyUtil> = currencyEnumList.values
                for (value: HBLCurrencyUtil in values) {
                    list.add(value.alphaCode + " - " + value.displayName)
                }
                // Uses a natural string sort. Each string starts with a distinct three-letter
                // uppercase code, so the result is ordered by alphabetic code and "AED - United
                // Arab Emirates dirham" comes first.
                Collections.sort(list)
                return list
            }

        /**
         * A direct map read, so "JPY" gives 392. As with getDisplayName(String), a code that is
         * not a key makes the cast throw, because the Int return type has no null case.
         */
        fun getNumericCode(alphaCode: String): Int {
            return (currencyEnumList[alphaCode] as HBLCurrencyUtil).numericCode
        }
    }
}
