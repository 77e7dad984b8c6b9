/*
 * Collects the app's backend endpoints as full URL strings. Each one is built by appending a fixed
 * path to one shared base address. SERVER_API picks that base from the two host constants, and
 * every endpoint constant reads it, so repointing the client is a one-line change. All members are
 * static final strings set from constant expressions, so there is no state to manage and no call
 * order to follow. Paths are joined exactly as written, with no slash handling, so the text after
 * SERVER_API alone decides each route.
 */
package com.velroto.sijin.utils.net;

/**
 * Holds only constants. It declares no constructor, so Java supplies a public no-argument one, but
 * nothing here needs an instance.
 */
public class ServerApis {

    /**
     * Base address for the test host. It takes effect only when SERVER_API is set to it. Like the
     * release base, it ends in a slash, and the endpoint paths below are written to follow that
     * slash.
     */
    public static final String TEST_API = "https://apitest.service.example/";
    /**
     * Base address for the release host. A path written without a leading slash joins directly
     * onto its trailing slash, so LOGIN becomes this base followed by api/account/v1/login.
     */
    public static final String RELEASE_API = "https://api.service.example/";
    /**
     * Switches between environments. Every endpoint below concatenates this value, so setting it
     * to TEST_API moves them all at once. These are compile-time constants, so Java copies the
     * final strings into each class that reads them, and those classes must be rebuilt after this
     * changes. This field must stay declared above the endpoints, because a static initializer may
     * not read a later static field by its simple name.
     */
    public static final String SERVER_API = RELEASE_API;
    /**
     * Holds only a scheme prefix, not a host and path. Unlike the entries below, it is not built
     * from SERVER_API, so switching environments leaves it unchanged.
     */
    public static final String PIC_API = "http";

    /**
     * 公共接口
     **/
    public static final String SEND_TEXT_CAPTCHA = SERVER_API + "api/sms/v1/send_code";
    /**
     * Paths in this shared block have no leading slash. They land directly after the base's
     * trailing slash, giving a single slash between host and path.
     */
    public static final String UPLOAD = SERVER_API + "api/file/v1/upload";
    public static final String DELETE_FILE = SERVER_API + "api/file/v1/delete_file";
    public static final String MULTI_UPLOAD = SERVER_API + "api/file/v1/multi_upload";
    /**
     * Joined as written. The path begins with a slash and the base ends with one, so the final
     * string has two slashes after the host, that is, the base followed by
     * /api/version/v1/version/info. Many entries below use the same form.
     */
    public static final String UPDATE_APP = SERVER_API + "/api/version/v1/version/info";

    /**
     * 用户接口
     **/
    public static final String SEND_PIC_CAPTCHA = SERVER_API + "api/account/v1/captcha";
    /**
     * The account block mixes both path forms. Each constant keeps whatever leading slash its
     * literal has, so neighbouring entries such as LOGIN and GET_ACCOUNT_INFO end up with
     * different slash counts after the host.
     */
    public static final String LOGIN = SERVER_API + "api/account/v1/login";
    public static final String LOGIN_BY_CODE = SERVER_API + "api/account/v1/login_by_code";
    public static final String CHECK_SMS_CODE = SERVER_API + "api/account/v1/check_sms_code";
    public static final String UPDATE_LOGIN_PWD = SERVER_API + "api/account/v1/update_password";
    public static final String GET_ACCOUNT_INFO = SERVER_API + "/api/account/v1/get_account_info";
    public static final String UPDATE_ACCOUNT = SERVER_API + "/api/account/v1/update_account";
    public static final String REFRESH = SERVER_API + "api/account/v1/refresh";
    /**
     * These four sit in the user section but use the merchants prefix. The section comments do not
     * affect any URL; only the literal appended to SERVER_API does.
     */
    public static final String ADD_SCHOOL_ALBUM = SERVER_API + "api/merchants/v1/add_stores_image";
    public static final String DELETE_SCHOOL_ALBUM = SERVER_API + "api/merchants/v1/del_stores_image";
    public static final String GET_SCHOOL_ALBUM_PIC_LIST = SERVER_API + "api/merchants/v1/get_stores_image_list_by_type";
    public static final String GET_SCHOOL_ALBUM_TYPE_LIST = SERVER_API + "api/merchants/v1/get_stores_image_type_list";
    public static final String ADD_TEACHER = SERVER_API + "api/account/v1/add_teacher";
    public static final String EDIT_TEACHER = SERVER_API + "api/account/v1/edit_teacher";
    public static final String DELETE_TEACHER = SERVER_API + "api/account/v1/del_teacher";
    public static final String GET_STUDENT_MANAGE_LIST = SERVER_API + "api/account/v1/get_student_list";
    public static final String GET_STUDENT_MANAGE_INFO = SERVER_API + "api/account/v1/get_student_info";
    public static final String ADD_STUDENT = SERVER_API + "api/account/v1/add_student";
    public static final String EDIT_STUDENT = SERVER_API + "api/account/v1/edit_student";
    public static final String DELETE_STUDENT = SERVER_API + "api/account/v1/del_student";
    public static final String GENERATE_ADD_STUDENT_QRCODE = SERVER_API + "/api/account/v1/get_add_student_qrcode";
    public static final String GET_TEACHER_MANAGE_LIST = SERVER_API + "api/account/v1/get_teacher_list";
    public static final String GET_TEACHER_MANAGE_INFO = SERVER_API + "api/account/v1/get_teacher_info";
    public static final String ADD_SIGN = SERVER_API + "/api/account/v1/add_sign_by_teacher";
    public static final String CHECK_SIGN = SERVER_API + "/api/account/v1/check_sign";
    public static final String GENERATE_SIGN_QRCODE = SERVER_API + "/api/account/v1/get_sign_qrcode";
    public static final String GET_CLASS_QRCODE = SERVER_API + "/api/account/v1/get_new_class_qrcode";
    public static final String GENERATE_CLASS_QRCODE = SERVER_API + "/api/account/v1/get_class_qrcode";
    public static final String JOIN_CLASS_BY_CODE = SERVER_API + "/api/account/v1/add_student_by_qrcode";
    public static final String UP_START_STUDENT = SERVER_API + "api/account/v1/add_star_student";
    public static final String GET_SCHEDULE_STUDENT_LIST = SERVER_API + "api/account/v1/get_arrang_student_list";
    public static final String ADD_MESSAGE = SERVER_API + "/api/account/v1/send/student/news";
    public static final String ADD_COMPLAINT = SERVER_API + "/api/account/v1/add_complaint";
    public static final String GET_COMPLAINT_TYPE = SERVER_API + "/api/account/v1/get_complaint_type";
    public static final String ADD_ADVICE = SERVER_API + "/api/account/v1/add_feedback";
    public static final String ADD_DEVICE_TOKEN = SERVER_API + "/api/account/v1/add_device_token";
    public static final String GET_DEVICE_TOKEN = SERVER_API + "/api/account/v1/get_device_token_info";
    public static final String UNBIND_DEVICE_TOKEN = SERVER_API + "/api/account/v1/unbind_device_token";
    public static final String ADD_COLLECTION_COURSE = SERVER_API + "/api/account/v1/collection/course";
    public static final String ADD_COLLECTION_SCHOOL = SERVER_API + "/api/account/v1/collection/store";
    public static final String MY_COLLECTION_COURSE_LIST = SERVER_API + "/api/account/v1/collection/course/list";
    public static final String MY_COLLECTION_SCHOOL_LIST = SERVER_API + "/api/account/v1/collection/store/list";
    public static final String AWARD_CENTER = SERVER_API + "/api/account/v1/reward/center/info";
    public static final String AWARD_RANK = SERVER_API + "/api/account/v1/reward/center/rank/list";
    public static final String AWARD_TEAM = SERVER_API + "/api/account/v1/reward/center/team/list";
    /**
     * AWARD_OUT_RECORD's path is AWARD_OUT's path plus /record. Each constant is still built from
     * SERVER_API on its own, not from the other, so editing one does not change the other.
     */
    public static final String AWARD_OUT = SERVER_API + "/api/account/v1/account/cash/out";
    public static final String AWARD_OUT_RECORD = SERVER_API + "/api/account/v1/account/cash/out/record";
    public static final String AWARD_DETAILS = SERVER_API + "/api/account/v1/getRewardDetails";
    public static final String UP_LOAD_CLASS_SIGN_IMAGE = SERVER_API + "/api/account/v1/upload/sign/image";
    public static final String TEACHER_SIGN = SERVER_API + "/api/account/v1/add_class_sign";
    public static final String STUDENT_SIGN_DETAIL = SERVER_API + "api/account/v1/get_sign_info";
    public static final String GET_CAN_CHANGE_OFFLINE_STUDENTS = SERVER_API + "/api/account/v1/get_qrcode_student_list";
    public static final String SET_OFFLINE_STUDENTS_PROGRESS = SERVER_API + "/api/account/v1/set_qrcode_progress";
    public static final String GET_CLASS_SIGN_DETAIL = SERVER_API + "/api/account/v1/get_class_num_sign_info";
    public static final String CHANGE_IDENTITY_LIST = SERVER_API + "api/account/v1/get_account_list";
    public static final String GET_SCHOOL_INFO_BY_TEACHER = SERVER_API + "/api/account/v1/get_store_info_by_teacher";
    public static final String GET_SCHOOL_NOTIFY_DETAIL = SERVER_API + "/api/account/v1/get/news/info";
    public static final String DELETE_NOTIFY = SERVER_API + "/api/account/v1/get/news/del";
    public static final String NOTIFY_LIST = SERVER_API + "/api/account/v1/get/news/list";
    public static final String ADD_COMMENT = SERVER_API + "api/account/v1/add_comment";
    public static final String GET_COMMENT_INFO = SERVER_API + "api/account/v1/get_comment_info";
    public static final String GET_MY_EVALUATION_LIST = SERVER_API + "/api/account/v1/get_account_comment_list";
    public static final String GET_COURSE_EVALUATION_LIST = SERVER_API + "/api/account/v1/get_courses_comment_list";
    public static final String GET_SCHOOL_EVALUATION_LIST = SERVER_API + "api/account/v1/get_merchants_comment_list";
    public static final String GET_TEACHER_EVALUATION_LIST = SERVER_API + "api/account/v1/get_teacher_comment_list";
    public static final String GET_COURSE_TEACHER = SERVER_API + "api/account/v1/get_teacher_by_courses";
    /**
     * In this coupon run, from ADD_COUPON through RECEIVE_COUPON, only
     * GET_MY_CAN_USE_COURSE_COUPON starts its path with a slash. The rest join with a single slash
     * after the host.
     */
    public static final String ADD_COUPON = SERVER_API + "api/coupons/v1/add_coupons";
    public static final String EDIT_COUPON = SERVER_API + "api/coupons/v1/edit_coupons";
    public static final String GET_COUPON_MANAGE_LIST = SERVER_API + "api/coupons/v1/get_coupons_list";
    public static final String GET_COUPON_DETAIL = SERVER_API + "api/coupons/v1/get_coupons_info";
    public static final String GET_COUPON_COURSE_LIST = SERVER_API + "api/coupons/v1/get_courses_list_by_coupons_id";
    public static final String UPDATE_COUPON_STATUS = SERVER_API + "api/coupons/v1/update_coupons_status";
    public static final String GET_MY_COUPON = SERVER_API + "api/coupons/v1/get_my_coupons_list";
    public static final String GET_MY_CAN_USE_COURSE_COUPON = SERVER_API + "/api/coupons/v1/get_courses_coupons_list";//获取指定课程可用的优惠券
    public static final String GET_SCHOOL_COUPON = SERVER_API + "api/coupons/v1/get_coupons_by_stores";
    public static final String RECEIVE_COUPON = SERVER_API + "api/coupons/v1/receive_coupons";
    /**
     * This entry follows the coupon entries but uses the account prefix. Declaration order has no
     * effect on any value here, apart from SERVER_API having to come first.
     */
    public static final String REPLY_EVALUATION = SERVER_API + "/api/account/v1/reply_comment";

    /**
     * 首页
     */
    public static final String GET_HOME_LIST = SERVER_API + "api/merchants/v1/index";
    /**
     * The two home-page entries use the merchants prefix with no leading slash, so each URL has a
     * single slash after the host.
     */
    public static final String GET_HOME_AD = SERVER_API + "api/merchants/v1/get_ad_list";

    /**
     * 机构端首页
     */
    public static final String GET_TODAY_COURSE = SERVER_API + "/api/merchants/v1/get_courses_curriculum";
    /**
     * Today's schedule and the weekly schedule are separate endpoints. Both use the slash-prefixed
     * form, so each yields two slashes after the host.
     */
    public static final String GET_WEEK_COURSE = SERVER_API + "/api/merchants/v1/get_week_courses_curriculum";

    public static final String GET_SCHOOL_DETAIL = SERVER_API + "api/merchants/v1/stores_deteail_info";
    public static final String GET_APPOINTMENT_COURSE = SERVER_API + "api/merchants/v1/get_experience_courses";
    /**
     * Path text is sent exactly as it appears in the literal, so editing any segment here changes
     * which route the request reaches. CREATE_APPOINTMENT_ORDER and UPDATE_APPOINTMENT_ORDER
     * differ in their leading slash as well as in their last segment.
     */
    public static final String CREATE_APPOINTMENT_ORDER = SERVER_API + "api/order/v1/create_appointment_oreder";
    public static final String UPDATE_APPOINTMENT_ORDER = SERVER_API + "/api/order/v1/update_appointment_order";

    /**
     * 课程端 - 课程管理
     */
    public static final String GET_COURSE_MANAGE_LIST = SERVER_API + "api/merchants/v1/get_courses_list";
    public static final String ADD_COURSE = SERVER_API + "api/merchants/v1/add_courses";
    public static final String EDIT_COURSE = SERVER_API + "api/merchants/v1/edit_courses";
    public static final String DELETE_COURSE = SERVER_API + "api/merchants/v1/del_courses";
    public static final String GET_COURSE_INFO = SERVER_API + "api/merchants/v1/get_courses_info";
    public static final String UPDATE_COURSE_STATUS = SERVER_API + "api/merchants/v1/update_courses_status";

    /**
     * 订单模块
     */
    public static final String CREATE_ORDER = SERVER_API + "/api/order/v1/create_order";
    public static final String DELETE_ORDER = SERVER_API + "/api/order/v1/del_order";
    public static final String PAY_ORDER = SERVER_API + "api/order/v1/pay_order";
    public static final String CANCEL_ORDER = SERVER_API + "/api/order/v1/close_order";
    public static final String GET_ORDER_LIST = SERVER_API + "api/order/v1/order_list";
    public static final String GET_ORDER_DETAIL = SERVER_API + "/api/order/v1/get_order_info";
    /**
     * The refund entries cover applying, listing, viewing details, cancelling, a repeated student
     * request, the school's confirmation and the school's payout. They are independent URLs, and
     * this class imposes no order on how they are called.
     */
    public static final String APPLY_REFUND = SERVER_API + "/api/order/v1/refund_order";
    public static final String GET_MY_REFUND_LIST = SERVER_API + "/api/order/v1/refund_order_list";
    public static final String GET_REFUND_DETAIL = SERVER_API + "/api/order/v1/get_refund_order_info";
    public static final String CANCEL_REFUND = SERVER_API + "/api/order/v1/cancle_refund_order";
    public static final String STUDENT_REPLY_REFUND = SERVER_API + "/api/order/v1/refund_order_again";
    public static final String SCHOOL_REPLY_REFUND = SERVER_API + "/api/order/v1/refund_confirm";
    public static final String SCHOOL_REFUND_PAY = SERVER_API + "/api/order/v1/refund_by_store";

    /**
     * 班级模块
     */
    public static final String SEARCH_CLASS_LIST = SERVER_API + "api/merchants/v1/search_courses_class";
    public static final String GET_CLASS_LIST = SERVER_API + "api/merchants/v1/get_courses_class_list";
    public static final String CREATE_CLASS = SERVER_API + "api/merchants/v1/add_course_class";
    public static final String GET_CLASS_INFO = SERVER_API + "api/merchants/v1/get_courses_class_info";
    public static final String GET_CLASS_STUDENT_LIST = SERVER_API + "api/merchants/v1/get_courses_class_students_list";
    public static final String CLASS_ADD_STUDENT = SERVER_API + "api/merchants/v1/add_courses_class_students";
    public static final String CLASS_DELETE_STUDENT = SERVER_API + "api/merchants/v1/del_courses_class_students";
    public static final String EDIT_CLASS = SERVER_API + "api/merchants/v1/edit_courses_class";
    public static final String DELETE_CLASS = SERVER_API + "api/merchants/v1/del_courses_class";
    public static final String GET_TEACHER_CLASS = SERVER_API + "/api/merchants/v1/get_teacher_courses_class_list";
    public static final String GET_MY_CLASS = SERVER_API + "api/merchants/v1/get_my_courses_class_list";

    /**
     * 课程端 - 排课模块
     */
    public static final String GET_SCHEDULE_COURSE_LIST = SERVER_API + "api/merchants/v1/get_class_courses_list";

    /**
     * 机构端 - 机构管理
     */
    public static final String GET_SCHOOL_LIST = SERVER_API + "api/merchants/v1/get_stores_list";
    public static final String GET_STAR_TEACHER_DETAIL = SERVER_API + "api/account/v1/get_stores_teacher_info";
    public static final String GET_STAR_STUDENT_DETAIL = SERVER_API + "api/account/v1/get_stores_student_info";
    public static final String GET_STAR_STUDENT_LIST = SERVER_API + "api/account/v1/get_star_student_list";
    public static final String GET_SCHOOL_TYPE_LIST = SERVER_API + "/api/merchants/v1/get/category/list";

    /**
     * 机构端 - 我的
     */
    public static final String GET_SCHOOL_MANAGE_INFO = SERVER_API + "api/merchants/v1/merchants_stores_info";
    public static final String SET_SCHOOL_MANAGE_INFO = SERVER_API + "api/merchants/v1/edit_merchants_store";
    public static final String GET_SCHOOL_STATISTICAL = SERVER_API + "/api/merchants/v1/get_stores_statistical";

    /**
     * 机构端 - 机构账户
     */
    public static final String SCHOOL_ACCOUNT = SERVER_API + "/api/merchants/v1/get_merchants_account";
    public static final String SCHOOL_ACCOUNT_DETAIL = SERVER_API + "/api/merchants/v1/get_merchants_account_order_list";
    public static final String SCHOOL_ACCOUNT_PAID = SERVER_API + "/api/merchants/v1/get_merchants_account_list";

    /**
     * 机构端 - 课程搜索
     */
    public static final String SEARCH_ALL_COURSE = SERVER_API + "/api/merchants/v1/get_all_courses_by_name";

    /**
     * 公共 - 搜索
     */
    public static final String SEARCH_COURSE_AND_SCHOOL = SERVER_API + "/api/merchants/v1/search/course";

}
