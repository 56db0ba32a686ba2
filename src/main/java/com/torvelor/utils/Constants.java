/*
 * Gathers values shared across the app as static fields of one class: SQLite flag encodings,
 * request and error codes, analytics and argument keys, time spans and per-flavor links. Most
 * fields are static final primitives or strings set from literals, so the compiler copies their
 * values into every class that reads them, and changing one means rebuilding those classes. The
 * METADATA_ fields call BuildHelper.isFlavorPeru() while the class initializes, so they are fixed
 * once per process and read at run time. The non-final booleans and the two encryption strings are
 * shared mutable state that any code can reassign, and every reader sees the latest value.
 */
package com.torvelor.utils;

/**
 * Every member is static, so callers read the fields through the class name. The grouping comments
 * only label blocks; the same number or string can appear in more than one group with a different
 * meaning.
 */
public class Constants {
    /**
     * SQLite has no boolean column type, so flags are stored as integers and read back by
     * comparing against these two values; a stored 1 maps to true and 0 to false.
     */
    public static final int TRUE_BOOLEAN_SQLITE = 1;
    public static final int FALSE_BOOLEAN_SQLITE = 0;
    /**
     * Each METADATA_ field takes the first value of its ternary when isFlavorPeru() returns true
     * and the second otherwise. Because the initializer calls a method, these are not compile-time
     * constants and are resolved once when the class loads.
     */
    public static final String METADATA_FACEBOOK_URL = BuildHelper.isFlavorPeru() ? "https://www.facebook.com/examplecinema" : "https://www.facebook.com/ExampleCinemaChile/";
    public static final String METADATA_TWITTER_URL = BuildHelper.isFlavorPeru() ? "https://twitter.com/examplecinema" : "https://twitter.com/ExampleCinemaChile";
    public static final String METADATA_YOUTUBE_URL = BuildHelper.isFlavorPeru() ? "https://www.youtube.com/c/examplecinema" : "https://www.youtube.com/c/ExampleCinemaChile";
    /**
     * When isFlavorPeru() returns false, this field, METADATA_PRODUCTS_PER_URL and
     * METADATA_RECLAMACIONES are the empty string, so code that shows them has to handle an empty
     * value.
     */
    public static final String METADATA_INSTAGRAM_URL = BuildHelper.isFlavorPeru() ? "https://www.instagram.com/examplecinema" : "";
    /**
     * Both branches hold short numeric strings rather than web addresses, unlike the other
     * METADATA_ fields.
     */
    public static final String METADATA_ALO_PHONE_URL = BuildHelper.isFlavorPeru() ? "010000000" : "*0000";
    public static final String METADATA_PRODUCTS_PER_URL = BuildHelper.isFlavorPeru() ? "https://www.cinema-app.example/productospermitidos" : "";
    public static final String METADATA_RECLAMACIONES = BuildHelper.isFlavorPeru() ? "http://claims.cinema-app.example" : "";
    /**
     * The flavor names are mixed-case literals, and String.equals is case-sensitive, so "peru"
     * would not match FLAVOR_PERU.
     */
    public static final String FLAVOR_PERU = "Peru";
    public static final String FLAVOR_CHILE = "Chile";
    public static final String HAPPY_PATH = "happy-path";
    public static final int STATUS_NO_UPDATE_ITEMS = 0; //no actualiza Items
    public static final int STATUS_UPDATE_ITEMS = 1;//Actualización obligatoria (forzada)
    public static final int STATUS__DISMISS_UPDATE_ITEMS = 2;//Actualización no obligatoria(omitible)
    /**
     * At -1, the default lies outside the voucher codes 0 to 7, so it can mark an unset voucher
     * type without matching a real one.
     */
    public static final int VOUCHER_DEFAULT = -1; //Constant Default
    public static final int VOUCHER_TICKET_WITH_RESTRICTION = 0; //Tipo de entrada con restricción + (Items normales)
    public static final int VOUCHER_TICKET_WITHOUT_RESTRICTION = 1; //Tipo de entrada sin restricción Item(promocion con dialogo)
    public static final int VOUCHER_TICKET_PRIME = 2; //Tipo Voucher Entrada de Prime compuesta por 1 item que se cruza con stock de 2 items
    public static final int VOUCHER_TICKET_PASS_FREE_SIMPLE = 3; // Pase Libre comsumer customer y otras Entradas que son combinables individuales 2x1(cualquier tipo de proceso),
    public static final int VOUCHER_TICKET_PASS_FREE_DOUBLE = 4; //Pase Libre con 2 items que requieren se cruce con stock
    /**
     * The voucher codes are not declared in numeric order: 7 appears here, between 4 and 5, so the
     * highest code in use is 7, not 6.
     */
    public static final int VOUCHER_TICKET_PASS_FREE_SIMPLE_PRIME = 7; //Pase Libre Prime Simple, se compra el paquete y se cruza con stock.
    public static final int VOUCHER_CONSUMER = 5; //Tipo de entrada consumer
    public static final int VOUCHER_CONSUMER_COURTESY = 6; //Tipo de entrada cortesia solo consumer

    /**
     * TYPE_YAPE and TYPE_PAYMENT_INCORRECT both hold 5, and TYPE_AGORA and TYPE_DISABLED both hold
     * 3. An equality test against either member of a pair therefore also matches the other, and a
     * switch cannot list both as separate cases.
     */
    public static final int TYPE_GENERAL = 1;
    public static final int TYPE_GIFTCARD = 2;
    public static final int TYPE_AGORA = 3;
    public static final int TYPE_CARD = 4;
    public static final int TYPE_YAPE = 5;
    public static final int TYPE_PAYMENT_INCORRECT = 5;
    public static final int TYPE_NO_YAPE = 6;
    public static final int TYPE_NO_SELECT = 0;
    public static final int TYPE_DISABLED = 3;

    /**
     * Sección para prueba de automatización
     */

    public static boolean CRASHLITYCS = true;
    /**
     * These flags are not final, so any code can reassign them while the app runs; the values here
     * are only their starting state.
     */
    public static boolean RESETALLDL = false;
    public static boolean LOGOUT = false;
    public static boolean MAINTENANCE = false;

    /**
     * Sección para obligar mostrar notificaciones push cuando se instala la app por primera vez
     */
    public static boolean NOTIFICATION = true;

    /**
     * flag para pantalla de carga de imagen fail del splash
     */
    public static boolean FAILED_IMAGE = false;
    /**
     * flag para pantalla de carga de imagen success del splash
     */
    public static boolean SUCCESS_IMAGE = true;

    /**
     * SQLite constants
     */
    public static final int CODE_VERSION_SQLITE = 2;
    /**
     * The local error codes are negative, so they cannot coincide with positive HTTP status codes
     * such as CODE_NOT_FOUND or CODE_UNAUTHORIZED.
     */
    public static final int CODE_INSTANTIATION_ERROR = -3;
    public static final int CODE_UNEXPECTED_ERROR = -2;
    public static final int CODE_NETWORK_ERROR = -1;


    /**
     * Language configuration
     */
    public static final String GENDER_MALE = "Male";

    /**
     * Encrypt and Decrypt constants
     */
    public static String defaultKey = "YOUR_DEFAULT_KEY";
    /**
     * Like defaultKey, this is a non-final static String, so assigning it anywhere changes the
     * value every later reader gets.
     */
    public static String defaultIV = "YOUR_DEFAULT_IV";

    /**
     * Worked values: 300000 is 5 × 60 × 1000, and 270000 is 4.5 × 60000, thirty seconds short of
     * FIVE_MINUTES_IN_MILLIS. The first four spans are int and the rest are long.
     */
    public static final int ONE_SECOND_IN_MILLIS = 1000;
    public static final int FIVE_MINUTES_IN_MILLIS = 300000;
    public static final int FOUR_AND_A_HALF_MINUTES_IN_MILLIS = 270000;
    public static final int TEN_MINUTES_IN_MILLIS = 600000;
    /**
     * Products built from the long spans stay in long arithmetic. With the int
     * TEN_MINUTES_IN_MILLIS, 600000 * 4000 = 2,400,000,000 passes Integer.MAX_VALUE
     * (2,147,483,647) and wraps negative, while TEN_MINUTE_IN_MILLIS gives the correct result. The
     * two ten-minute fields hold the same number in different types.
     */
    public static final long ONE_MINUTE_IN_MILLIS = 60000;
    public static final long TEN_MINUTE_IN_MILLIS = 600000;
    public static final long FIVETEEN_MINUTE_IN_MILLIS = 900000;
    public static final long ONE_HOUR_IN_MILLIS = 3600000;
    public static final long THIRTY_MINUTE_IN_MILLIS = 1800000;
    public static final long ONE_IN_MILLIS = 1;




    /**
     * SQLite real section constant
     **/
    public static final String SECTION_ORIGEN = "seccion_origen";
    /**
     * These keys are lowercase text, several of them Spanish, and are matched exactly. CANDY_STORE
     * and DEEP_LINK_CANDY_STORE both hold "dulceria", and ITEMS holds the same text as the field
     * names that follow it.
     */
    public static final String CAMPUS = "sede";
    public static final String MOVIE = "pelicula";
    public static final String SCHEDULE = "horario";
    public static final String DAY = "dia";
    public static final String GENDER = "genero";
    public static final String PRICE = "price";
    public static final String DISCOUNT = "discount";
    public static final String SEATS = "butacas";
    public static final String TRANSACTION_ID = "transaction_id";
    public static final String ITEMS = "items";
    public static final String ITEM_NAME = "item_name";
    public static final String ITEM_ID = "item_id";
    public static final String QUANTITY = "quantity";
    public static final String ITEM_BRAND = "item_brand";
    public static final String ITEM_CATEGORY = "item_category";
    public static final String ITEM_CATEGORY_2 = "item_category2";
    public static final String TYPE_TICKET = "tipo_entrada";
    public static final String TYPE_PROCESS = "tipo_de_proceso";
    public static final String TYPE_SUB_PROCESS = "tipo_de_subproceso";
    public static final String TYPE_TICKET_AGORA = "agora";
    public static final String QUANTITY_CANDY = "num_dulceria";
    public static final String CANDY_STORE = "dulceria";
    public static final String STEP = "paso";
    public static final String TYPE_PAYMENT = "metodo_de_pago";
    public static final String NPS_KEY = "nps";
    public static final String CODE = "codigo";
    public static final String DESCRIPTION = "descripcion";
    public static final String DATA_1 = "dato_1";
    public static final String DATA_2 = "dato_2";
    public static final String DATA_3 = "dato_3";
    public static final String DATA_4 = "dato_4";
    public static final String VALUE = "value";
    public static final String COUPON = "coupon";
    public static final String CURRENCY = "currency";
    /**
     * IMAGE_JPG and IMAGE_PNG are full MIME type strings, unlike JPG further down, which is a bare
     * file extension.
     */
    public static final String IMAGE_JPG = "image/jpeg";
    public static final String IMAGE_PNG = "image/png";
    public static final String EVENT_ECOMMERCE_EVENT = "ecommerce";

    /**
     * Analytics events variable
     **/
    public static final String EVENT_OPEN_SCREEN = "openScreen";
    /**
     * EVENT_ACTION and EVENT_PARAM_ACTION hold the same text, as do EVENT_LABEL and
     * EVENT_PARAM_LABEL, so either name of a pair produces the same key.
     */
    public static final String EVENT_ACTION = "eventAction";
    public static final String EVENT_PARAM_ACTION = "eventAction";
    public static final String EVENT_LABEL = "eventLabel";
    public static final String EVENT_PARAM_LABEL = "eventLabel";
    public static final String EVENT_VIRTUAL_EVENT = "virtualEvent";
    public static final String EVENT_CATEGORY_SCREEN = "categoria_pantalla";
    public static final String EVENT_TYPE_SCREEN = "tipo_pantalla";
    public static final String EVENT_CATEGORY = "eventCategory";
    public static final String EVENT_PARAM_USER_CATEGORY = "userCategory";
    public static final String EVENT_PARAM_USER_ID = "userId";
    /**
     * USER_ID is snake_case, while EVENT_PARAM_USER_ID is camelCase, so the two are different keys
     * even though both name a user id.
     */
    public static final String USER_ID = "user_id";
    public static final String STATUS_USER = "estado_usuario";
    public static final String EVENT_PARAM_USER_LOGIN_STATUS = "userLoginStatus";
    public static final String EVENTS = "eventos";
    public static final String EVENT_PARAM_SCREEN_NAME = "screen_name";
    public static final String EVENT_SCREEN_CLASS = "screen_class";
    public static final String PREVIOUS_SECTION = "seccion_previa";
    public static final String EVENT_PARAM_PAIS = "pais";
    public static final String EVENT_PARAM_AMBIENTE = "ambiente";
    /**
     * The NOTIFY_ values are compared word for word. NOTIFY_CINEMAS holds the same text as
     * CONFIG_PARAM_CINEMAS, so a check on that string cannot tell which group it came from.
     */
    public static final String NOTIFY_DETAIL_MOVIE = "movie";
    public static final String NOTIFY_DETAIL_CINEMA = "cinema";
    public static final String NOTIFY_DETAIL_CONCESSION = "concession";
    public static final String NOTIFY_SOCIO_NEW = "socionew";
    public static final String NOTIFY_SOCIO_PROFILE = "socioprofile";
    public static final String NOTIFY_SOCIO_TORVELOR = "sociocp";
    public static final String NOTIFY_SOCIO_RECOGNITION = "sociorecognitions";
    public static final String NOTIFY_LINK = "link";
    public static final String NOTIFY_CINEMAS = "cinemas";
    public static final String NOTIFY_PROMOTION = "promotions";
    public static final String NOTIFY_MOVIES = "movies";
    public static final String NOTIFY_CONCESSIONS = "concessions";


    /**
     * Fest constants
     **/
    public static final String CINEMA_ID_FEST_DEV = "0000000036";
    public static final String CINEMA_ID_FEST_PROD = "0000000056";
    /**
     * The value repeats the field name exactly, so the key reads the same in logs and in code.
     */
    public static final String CONCESSION_BUY_ACTIVE_EVENT_FEST = "CONCESSION_BUY_ACTIVE_EVENT_FEST";

    /**
     * Header module util
     **/

    public static final int SECTION_VIEW_CONCESSION = 1;
    public static final int SECTION_VIEW_CINE = 2;
    public static final String ACCOUNT_TYPE = "com.torvelor";
    public static final String APPLICATION_ID_DEV = "dev";
    /**
     * The ARG_ keys share the dotted prefix "authenticator.", which keeps them apart from the
     * other dotted keys under "cinema.", "schedule." and "tickets.".
     */
    public static final String ARG_ACCOUNT_PASSWORD = "authenticator.account.password";
    public static final String ARG_ACCOUNT_TYPE = "authenticator.account.type";
    public static final String ARG_ACCOUNT_USER = "authenticator.account.username";
    public static final String ARG_AUTH_TYPE = "authenticator.auth.type";
    public static final String ARG_IS_ADDING_NEW_ACCOUNT = "authenticator.adding.new.account";
    public static final String AUTHENTICATOR_AUTH_TOKEN_TYPE = "full_access";

    public static final String AVISO_RESERVA_KEY = "avisoReservaWebApp";
    /**
     * DOCX_BASE and PDF_BASE use the prefix "file/" instead of "application/", so they do not
     * equal the standard MIME types in PDF and DOCX below and cannot replace them in a comparison.
     */
    public static final String DOCX_BASE = "file/vnd.openxmlformats-officedocument.wordprocessingml.document";
    public static final String PDF_BASE = "file/pdf";
    public static final String PDF_READER_URL = "PDF_READER_URL";

    /**
     * Urls
     **/
    public static final String URL_PROGRAM_DATA_PDF = "http://www.pdf995.com/samples/pdf.pdf";  //  URL of the file to dowload
    public static final String URL_DISCOVER_PDF = "http://www.pdf995.com/samples/pdf.pdf";  //  URL of the file to dowload
    public static final String URL_DISCOVER_PDF_NOTIF = "https://cms.cinema-app.example/terminos-y-condiciones/notificacionespush.pdf"; //  URL of the file to dowload
    public static final String URL_TERMS_AND_CONDITIONS = "http://www.pdf995.com/samples/pdf.pdf";  //  URL of the file to dowload
    public static final String URL_MORE_INFO_PDF = "http://www.pdf995.com/samples/pdf.pdf";  //  URL of the file to dowload
    /**
     * Without the public modifier, this field is visible only to classes in com.torvelor.utils.
     */
    static final String URL_JOIN_PDF = "http://www.pdf995.com/samples/pdf.pdf";  //  URL of the file to dowload
    public static final String URL_CORPORATE_SALES = "https://www.cinema-app.example/ventas-corporativas";
    /**
     * This name differs from URL_CORPORATE_SALES only by the doubled P, and it holds a different
     * value, so choose by name with care.
     */
    public static final String URL_CORPPORATE_SALES = "https://cdn.cinema-app.example/assets/364ae3ee-d486-422b-9293-7fb87d309a6a.pdf";
    /**
     * The value is the literal word "url", not an address.
     */
    public static final String URL_ADVERTISING = "url";

    /**
     * File module util
     **/

    public static final int FIRST_FILE = 1;
    public static final int SECOND_FILE = 2;
    public static final String JPG = "jpg";

    /**
     * These are the standard MIME type strings for PDF and Word documents.
     */
    public static final String PDF = "application/pdf";
    public static final String DOCX = "application/vnd.openxmlformats-officedocument.wordprocessingml.document";


    /**
     * Movie list filter
     **/

    public static final String TICKET_FRAGMENT = "TicketsFragment";
    /**
     * The tab tags are dotted lowercase strings. Like TICKET_FRAGMENT, they are plain text, so
     * renaming a class or tab does not change them.
     */
    public static final String TAG_MOVIES_LIST_BOARD_TAB = "board.tab";
    public static final String TAG_MOVIES_LIST_NEXT_RELEASES_TAB = "next.releases.tab";
    public static final String TAG_MOVIES_LIST_EVENTS_TAB = "events.tab";
    public static final String TYPE_TICKET_BINES = "bines";
    public static final String TYPE_TICKET_CONADIS = "conadis";
    /**
     * The sort codes reuse small numbers: the four types run from 1 to 4, and the TYPE_SORT_ codes
     * take 2 to 4. A value's meaning depends on which group the receiving code compares it
     * against.
     */
    public static final int TYPE_POINTS = 1;
    public static final int TYPE_VISITS = 2;
    public static final int TYPE_PRICE_POSITIVE = 3;
    public static final int TYPE_PRICE_NEGATIVE = 4;
    public static final int TYPE_SORT_MOVIES_LIST_BOARD = 2;
    public static final int TYPE_SORT_MOVIES_LIST_NEXT_RELEASES = 3;
    public static final int TYPE_SORT_DEFAULT = 4;



    /**
     * Payments
     **/
    public static final String TYPE_BANNER_SOCIO = "Socio";
    /**
     * These keys are lowercase, hyphen-joined words. AMERICA_EXPRESS_PDF_LINK is the one entry in
     * this block that holds a full address rather than a key.
     */
    public static final String ONE_CLICK_PDF_KEY = "one-click";
    public static final String MEDIO_DE_PAGO_PDF_KEY = "medio-de-pago";
    public static final String VALIDAR_DATOS_PDF_KEY = "validar-datos";
    public static final String REGISTRO_PDF_KEY = "registro";
    public static final String CONDICIONES_PDF_KEY = "planet-premium-condiciones";
    public static final String DESCUBRELOS_PDF_KEY = "planet-premium-descubrelos";
    public static final String AMERICA_EXPRESS_PDF_KEY = "america-express";
    public static final String AMERICA_EXPRESS_PDF_LINK = "https://www.americanexpress.com/es-pe/network/beneficios/?inav=pe_menu_benefits_viewbenefits";
    public static final String USO_Y_SEGURIDAD_PDF_KEY = "condiciones-de-uso-y-seguridad";
    public static final String INFO_RELEVANTE_DATA_PDF_KEY = "planet-premium-informacion-relevante";
    public static final String PRODUCT_CONDITION_LINK_KEY = "productos-permitidos";
    public static final String REGISTRO_DATA_KEY = "tratamiento-datos";
    public static final String REGISTRO_PRIVACY_KEY = "politica-privacidad";
    public static final String REGISTER_CLIENT_KEY = "register_client";
    public static final String TYPE_USER = "tipo_de_usuario";
    /**
     * The value ends with a slash, so a segment can be appended directly without adding another
     * separator.
     */
    public static final String LINK_HMS = "https://img.youtube.com/vi/";
    public static final String LINK_VALIDATE = "href";
    public static final String BENEFITS_QUERY = "BENEFITS";
    public static final String PURCHASES_QUERY = "PURCHASES";
    public static final String PURCHASE_DETAIL_KEY = "PURCHASE_DETAIL_KEY";
    public static final String PURCHASE_DETAIL_CINEMA_ID_KEY = "PURCHASE_DETAIL_CINEMA_ID_KEY";
    /**
     * At -1, this falls outside valid non-negative benefit positions or ids and serves as the
     * unset value, like VOUCHER_DEFAULT.
     */
    public static final int BENEFIT_DEFAULT = -1;
    public static final String TRAILER_ID = "youtube_video_id";
    public static final String BOOKING_ID = "BOOKING_ID";
    public static final String CINEMA_ID = "CINEMA_ID";
    public static final String CANDY_STORE_PUSH_KEY = "candy_store_push";
    public static final String DEEP_LINK_BILLBOARD = "cartelera";
    public static final String DEEP_LINK_CANDY_STORE = "dulceria";
    public static final String DEEP_LINK_REGISTER = "registro";


    /**
     * Routes
     **/
    public static final String SCREEN = "screen ";
    public static final String UPSELL = "upsell";
    public static final String MSG_SERVICE = "Recuerda llegar con anticipación para completar tu reserva en el cine elegido.";
    public static final String MSG_SERVICE_POPUP = "No te preocupes, podemos guardar tu reserva para que puedas pagarla en el cine \uD83D\uDE0A \n Recuerda llegar con anticipación para completar tu reserva en el cine elegido.";

    /**
     * CODE ERROR
     **/
    public final static int CODE_NOT_FOUND = 404;
    public final static int CODE_UNAUTHORIZED = 401;
    /**
     * Like CODE_NETWORK_ERROR and its siblings, this code is negative, so it stays apart from
     * server status codes.
     */
    public final static int CODE_ERROR_GENERAL_YAPE = -7;
    public final static int CODE_NOTIFICATION = 1;
    public static final int LOGIN_NOTIFICATION_CODE = 101;
    public static final int BENEFIT_NOTIFICATION_CODE = 102;
    public static final int CODE_NOT_DISTURB = 2;
    public final static int CODE_SYSTEM_CONFIGURATION = 3;
    public static final int CODE_INVALID_CREDENTIALS = 18;
    public static final int CODE_REQUEST_SCANNER = 200;


    /**
     * Complete order screen util
     **/
    public static final String COMPLETE_ORDER_KEY = "COMPLETE_ORDER_KEY ";
    public static final String COMPLETE_ORDER_TYPE_PAYMENT = "COMPLETE_ORDER_TYPE_PAYMENT";
    public static final String COMPLETE_ORDER_CINEMA_NAME = "COMPLETE_ORDER_CINEMA_NAME";
    public static final String COMPLETE_ORDER_AREA_NAME = "COMPLETE_ORDER_AREA_NAME ";
    public static final String COMPLETE_ORDER_UPSELL = "COMPLETE_ORDER_UPSELL";
    public static final String COMPLETE_ORDER_FORMATS_AND_LANGUAGES = "COMPLETE_ORDER_FORMATS_AND_LANGUAGES";
    public static final String COMPLETE_ORDER_ACCUMULATED_POINTS = "COMPLETE_ORDER_ACCUMULATED_POINTS";
    public static final String IS_COMPLETE_BOOKING = "IS_COMPLETE_BOOKING";
    public static final String IS_GUEST = "IS_GUEST";
    public static final String IS_REMAINING_POINTS = "IS_REMAINING_POINTS";
    public static final String CHANGE_PASSWORD = "CHANGE_PASSWORD";
    public static final String FORGOT_PASSWORD = "FORGOT_PASSWORD";
    /**
     * The validation types are 1 for mail-and-password checks and 2 for the full check. No value
     * is reserved for no validation.
     */
    public static final int VALIDATION_TYPE_MAIL_AND_PASS = 1;
    public static final int VALIDATION_TYPE_FULL = 2;


    /**
     * Movie display util
     **/
    public static final String FORMAT_SELECT_MOVIE = "select_format_movie";
    public static final String LANGUAGE_SELECT_MOVIE = "select_language_movie";

    /**
     * Movie detail util
     **/
    public static final String MOVIEDETAIL_MOVIE_KEY = "MOVIEDETAIL_MOVIE_KEY";
    public static final String MOVIEDETAIL_MOVIE_ID_KEY = "MOVIEDETAIL_MOVIE_ID_KEY";
    public static final String MOVIEDETAIL_CINEMA_KEY = "MOVIEDETAIL_CINEMA_KEY";
    public static final String MOVIEDETAIL_SESSION_KEY = "MOVIEDETAIL_SESSION_KEY";
    public static final String MOVIEDETAIL_NUMBER_KEY = "MOVIEDETAIL_NUMBER_KEY";
    public static final String MOVIEDETAIL_GOTOBUY_KEY = "MOVIEDETAIL_GOTOBUY_KEY";
    public static final String MOVIEDETAIL_CINEMA_INFO_KEY = "MOVIEDETAIL_CINEMA_INFO_KEY";
    public static final String MOVIEDETAIL_TIME_INFO_KEY = "MOVIEDETAIL_TIME_INFO_KEY";
    public static final String MOVIEDETAIL_CITY_KEY = "MOVIEDETAIL_CITY_KEY";
    public static final String MOVIEDETAIL_CINEMAS_KEY = "MOVIEDETAIL_CINEMAS_KEY";
    public static final String MOVIEDETAIL_DAY_KEY = "MOVIEDETAIL_DAY_KEY";
    public static final String MOVIEDETAIL_MOVIE_SESSIONS_KEY = "MOVIEDETAIL_MOVIE_SESSIONS_KEY";


    /**
     * Ticket purchase process util
     **/
    public static final String BUYPROCESS_REMAINING_TIME_KEY = "BUYPROCESS_REMAINING_TIME_KEY";
    public static final String BUYPROCESS_SEATS_KEY = "BUYPROCESS_SEATS_KEY";
    public static final String BUYPROCESS_ORDER_INFO_KEY = "BUYPROCESS_ORDER_INFO_KEY";
    public static final String BUYPROCESS_UPSELL_INFO_KEY = "BUYPROCESS_UPSELL_INFO_KEY";
    public static final String BUYPROCESS_SELECTED_SEATS_INFO_KEY = "BUYPROCESS_SELECTED_SEATS_INFO_KEY";
    public static final String BUYPROCESS_CAN_SHOW_TICKETS_KEY = "BUYPROCESS_CAN_SHOW_TICKETS_KEY";
    public static final String BUYPROCESS_CAN_SHOW_CANDY_KEY = "BUYPROCESS_CAN_SHOW_CANDY_KEY";
    public static final String BUYPROCESS_CAN_SHOW_CANDY_UPSELL_KEY = "BUYPROCESS_CAN_SHOW_CANDY_UPSELL_KEY";

    /**
     * Buy no concession
     **/
    public static final String BUY_NO_CONCESSION = "BUYNOCONCESSION";
    public static final String BUY_REGULAR_NO_CONCESSION = "BUYREGULARNOCONCESSION";

    /**
     * States complete order payment
     **/
    public static final int TB_REQUEST_CODE = 124;
    public static final int TB_RESULT_ERROR = 122;
    public static final int TB_RESULT_TIMEOUT = 123;

    /**
     * Unity generate ticket
     **/
    public static final String TB_USERSESSIONID = "TB_USERSESSIONID";
    public static final String TB_USER_NAME = "TB_USER_NAME";
    public static final String TB_USER_EMAIL = "TB_USER_EMAIL";
    public static final String TB_USER_PHONE = "TB_USER_PHONE";
    public static final String TB_REMAINING_CLOCK_TIME = "TB_REMAINING_CLOCK_TIME";
    public static final String TB_COMPLETE_ORDER_RESPONSE = "TB_COMPLETE_ORDER_RESPONSE";
    public static final String TB_USER_ID = "TB_USER_ID";

    /**
     * Maps
     **/
    public static final int LOCATION_PERMISSION_REQUEST_CODE = 123;

    /**
     * Tickets Recycler
     **/
    public static final String KEY_USER_SESSION_ID = "cinema.detail.key.user.sessionid";
    public static final String KEY_CINEMA = "cinema.detail.key";
    public static final String KEY_ALL_TICKETS = "tickets.user.tickets";
    public static final String KEY_FORMAT = "cinema.format.key";
    public static final String KEY_MOVIES = "movies.detail.key";
    public static final String KEY_SELECTED_SEATS = "tickets.selected.seats";

    public static final String KEY_DIALOG_ARRAY_DATA = "schedule.array.data";
    public static final String KEY_DIALOG_ARRAY_DATA_FORMAT = "schedule.array.data.format";
    public static final String KEY_DIALOG_ARRAY_DATA_LANGUAGE = "schedule.array.data.language";
    public static final String KEY_DIALOG_ARRAY_DATA_CENSURE = "schedule.array.data.censure";
    public static final String KEY_DIALOG_ARRAY_DATA_GENRE = "schedule.array.data.genre";
    public static final String KEY_SELECT_OPTION = "schedule.select.option";
    public static final String KEY_DIALOG_FILTER_SELECTED_POSITION = "schedule.filter.position";
    public static final String KEY_DIALOG_CALLING_CLASS = "schedule.filter.calling.class";
    public static final String KEY_SECTION_TWO = "minimal";
    public static final String KEY_SECTION_FIVE = "planet-premium-down";
    public static final String KEY_DIALOG_FILTER_TYPE = "schedule.filter.type";
    public static final String KEY_DIALOG_DEFAULT_POSITION = "schedule.filter.default.position";


    /**
     * The card tiers are uppercase, partly Spanish words matched case-sensitively, so "oro" would
     * not equal CARD_GOLD.
     */
    public static final String CARD_CLASSIC = "CLASSIC";
    public static final String CARD_GOLD = "ORO";
    public static final String CARD_SILVER = "PLATA";
    public static final String CARD_BLACK = "BLACK";

    public static final String DELIVERY = "delivery";
    public static final String DELIVERY_PRIME = "delivery_prime";

    /**
     * Antimalware barcode
     **/
    public static final int ERROR_701 = 701;
    public static final int ERROR_702 = 702;
    public static final int ERROR_703 = 703;
    public static final int ERROR_704 = 704;

    /**
     * Prime
     **/
    public static final String ID_PRIME = "prime";
    public static final String PRIME = "PRIME";
    /**
     * Within this block the request codes 100, 102, 123 and 163 are distinct, but 123 also appears
     * as TB_RESULT_TIMEOUT and LOCATION_PERMISSION_REQUEST_CODE.
     */
    public static final int LOGIN_REQUEST_CODE = 100;
    public static final int BUYPROCESS_LOGIN_REQUEST_CODE = 123;
    public static final int ADD_NEW_CARD_REQUEST_CODE = 102;
    public static final int RESULT_KEEP_AS_GUEST = 163;
    public static final String LOGIN_CHECKOUT = "IS_CHECKOUT";
    public static final String LOGIN_SHOW_KEEP_AS_GUEST = "LOGIN_SHOW_KEEP_AS_GUEST";
    public static final String LOGIN_GO_TO_JOIN_US = "LOGIN_GO_TO_JOIN_US";
    public static final String LOGIN_USER_SESSION_ID = "LOGIN_USER_SESSION_ID";
    public static final String IS_NOT_VACCINATED = "IS_NOT_VACCINATED";

    /**
     * Config version constants
     **/
    public static final String CONFIG_VERSION = "version";
    public static final String CONFIG_PARAM_ACTIVE = "active";
    public static final String CONFIG_PARAM_MESSAGE = "message";
    public static final String CONFIG_PARAM_CODE = "code";
    public static final String CONFIG_PARAM_CINEMAS = "cinemas";
    public static final String CONFIG_AGORA = "agora";
    public static final String CONFIG_FEST24 = "fest24";
    public static final String CONFIG_MAINTENANCE = "maintenance";
    public static final String CONFIG_PAYU = "payu";
    public static final String CONFIG_YAPE = "wallets";
    public static final String CONFIG_EVENTS = "events";
    public static final String CONFIG_PARAM_IMAGE = "image";
    public static final String CONFIG_LOCATION_POINTS = "locationPoints";
    public static final String CONFIG_PROMO_COMBINATIONS = "promos_combinaciones";
    /**
     * CODE_ERROR_INITIAL and CODE_ERROR_FINAL bracket 500 to 511, the span of standard HTTP
     * server-error codes. The other codes here sit at hundreds: 300, 400, 600, 700 and 800.
     */
    public static final int CODE_ERROR_AGORA = 700;
    public static final int CODE_ERROR_BOOKING = 300;
    public static final int CODE_ERROR_EXPIRED_BOOKING = 400;
    public static final int CODE_ERROR_FINAL = 511;
    public static final int CODE_ERROR_INITIAL = 500;
    public static final int CODE_ERROR_SERVICE_YAPE = 800;
    public static final int CODE_LOGIN_MANY_ATTEMPTS = 600;
    /**
     * This code is the String "-1", not an int, so it is matched with equals; comparing it to the
     * number -1 will not compile.
     */
    public static final String CODE_BINE_ERROR = "-1";

    public static final String NUM_SEATS = "num_butacas";
    /**
     * CODE_PRIME shares 1700 with CODE_ALARMS_SETTINGS.
     */
    public static final int CODE_PRIME = 1700;

    /**
     * Configure ALARMS
     **/
    public static final String ID_ALARM = "ID_ALARM";
    /**
     * The alarm kinds take 1 to 5. The settings codes below step by 100 from 1500 to 1700 and stay
     * clear of them.
     */
    public static final int CODE_ALARM_START_FUNCTION = 1;
    public static final int CODE_ALARM_END_FUNCTION = 2;
    public static final int CODE_ALARM_PRIME_CONCESSION = 3;
    public static final int CODE_ALARM_PRIME_CONCESSION_AFTER = 4;
    public static final int CODE_ALARM_CONCESSION = 5;
    public static final int CODE_ALARMS_SETTINGS = 1700;
    public static final int CODE_POLICY_ACCESS_SETTINGS = 1600;
    public static final int CODE_WRITE_SETTINGS = 1500;

    /**
     * Cinema buy detail concession
     **/
    public static final String CONCESSION_BUY_CINEMA_KEY = "CONCESSION_BUY_CINEMA_KEY";
    public static final String CONCESSION_BUY_CINEMA_PRIME_KEY = "CONCESSION_BUY_CINEMA_PRIME_KEY";

    /**
     * Bottom Navigation current fragment
     **/
    public static final String CURRENT_FRAGMENT = "CURRENT_FRAGMENT";
    /**
     * The fragment names are plain string literals, so renaming a class leaves these values as
     * they are.
     */
    public static final String CONCESSION_LANDING_FRAGMENT = "ConcessionsLandingFragment";
    public static final String MOVIE_LIST_FRAGMENT = "MoviesListFragment";
    public static final String MOVIE_THEATER_FRAGMENT = "MovieTheaterListFragment";
    public static final String MORE_FRAGMENT = "MoreFragment";

    /**
     * Favorite cinema util
     **/
    public static final String CINEMA_TO_ADD_TO_FAVS = "CINEMA_TO_ADD_TO_FAVS";
    public static final String MORE_CINEMAS_KEY = "MORE_CINEMAS_KEY";

}
