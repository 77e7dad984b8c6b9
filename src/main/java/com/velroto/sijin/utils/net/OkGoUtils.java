/*
 * Builds and sends signed HTTP POST requests to one backend through OkGo, one method per remote
 * operation, and hands each raw string reply to the caller's callback. Each request method except
 * downloadFile first fills a HashMap of string fields. It then passes that map to getSignMap,
 * which adds timestamp, identifier, version and platform fields plus an MD5 signature over the
 * key-sorted fields, and posts the result with the headers from getHeaderWithUserToken. The
 * signing mode picks the secret prefix: captcha and SMS-check calls use VERFY_GRAPHIC, login and
 * refresh use VERFY_LOGIN, file calls use VERFY_UPLOAD, and the rest use VERFY_ACCOUNT. The
 * singleton keeps no state of its own, and the stored user token is read again every time headers
 * are built.
 */
package com.velroto.sijin.utils.net;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.EncryptUtils;
import com.blankj.utilcode.util.LogUtils;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.FileCallback;
import com.lzy.okgo.model.HttpHeaders;
import com.lzy.okgo.request.PostRequest;
import com.velroto.sijin.home.javabean.HomeTypeBean;
import com.velroto.sijin.me.javabean.UserInfoBean;
import com.velroto.sijin.me.organization.javabean.AddTeacherBean;
import com.velroto.sijin.me.organization.javabean.CouponDetailBean;
import com.velroto.sijin.me.organization.javabean.CourseDetailBean;
import com.velroto.sijin.me.organization.javabean.SchoolManageBean;
import com.velroto.sijin.me.organization.javabean.StudentManageDetailBean;
import com.velroto.sijin.utils.UserHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

/**
 * Holder of the request methods. Instance methods are reached through getInstance(), while post,
 * getSignMap, mapToJson and getHeaderWithUserToken are static and work without an instance. Every
 * request is asynchronous, and its outcome arrives only through the callback that was passed in.
 */
public class OkGoUtils {
    /**
     * Created lazily by getInstance() and never replaced afterwards.
     */
    private static OkGoUtils instance;


    /**
     * Signing modes for getSignMap. Each mode picks a literal prefix that starts the signed text
     * and the value of the identifier field. A value outside 0..3 adds neither, so the digest is
     * built from the fields alone.
     */
    public static final int VERFY_GRAPHIC = 0;
    public static final int VERFY_LOGIN = 1;
    public static final int VERFY_ACCOUNT = 2;
    public static final int VERFY_UPLOAD = 3;

    /**
     * Private, so getInstance() is the only way to get an object.
     */
    private OkGoUtils() {
    }

    /**
     * synchronized, so two threads calling at the same moment cannot each create an instance.
     * After the first call, the same object is returned every time.
     */
    public static synchronized OkGoUtils getInstance() {
        if (instance == null) {
            instance = new OkGoUtils();
        }
        return instance;
    }

    /**
     * Builds a new header set on every call, so a token saved after login is picked up by the next
     * request without further work. The Content-Type header is set every time.
     */
    public static HttpHeaders getHeaderWithUserToken() {
        HttpHeaders httpHeaders = new HttpHeaders();
        httpHeaders.put("Content-Type", "application/json");
        // The stored token is split on '=' and only the second piece is used. A stored "token=abc"
        // gives "Authorization: Bearer abc", and "a=b=c" sends only "b".
        String[] tokenParts = UserHelper.getUserToken().split("=");
        // Guard for a token with no '=': there is no second piece, and reading tokenParts[1] would
        // throw. In that case the request goes out with Content-Type only and no Authorization.
        if (tokenParts.length > 1) {
            httpHeaders.put("Authorization", "Bearer " + tokenParts[1]);
        }
        return httpHeaders;
    }

    /**
     * Returns the same headers as getHeaderWithUserToken. The account and captcha methods call
     * this name, and the order and management methods call the static one directly; the result is
     * identical.
     */
    private HttpHeaders getHeader() {
        return getHeaderWithUserToken();
    }


    /**
     * Builds a separate OkHttpClient whose read, write and connect timeouts are each 2 * 60 * 1000
     * = 120000 ms, which is two minutes. A new client is made on every call. It is not installed
     * into OkGo here, so a caller must attach it to a request itself.
     */
    public OkHttpClient getUpLoadClient() {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        builder.readTimeout(2 * 60 * 1000, TimeUnit.MILLISECONDS);//设置超时时间
        builder.writeTimeout(2 * 60 * 1000, TimeUnit.MILLISECONDS);
        builder.connectTimeout(2 * 60 * 1000, TimeUnit.MILLISECONDS);
        return builder.build();
    }


    /**
     * Copies every entry of a string map into a fastjson JSONObject and keeps the values as
     * strings; an empty map gives {}. A null map would fail at entrySet() before anything is
     * copied.
     */
    public static JSONObject mapToJson(HashMap<String, String> hashMap) {
        Set<Map.Entry<String, String>> entrySet = hashMap.entrySet();
        JSONObject jsob = new JSONObject();
        for (Iterator<Map.Entry<String, String>> iterator = entrySet.iterator(); iterator.hasNext(); ) {
            Map.Entry<String, String> mapentry = iterator.next();
            String keyvlue = mapentry.getKey();
            String valuevlue = mapentry.getValue();
            // If put throws JSONException for one entry, the stack trace is printed and the loop
            // moves on, so the other entries are still copied.
            try {
                jsob.put(keyvlue, valuevlue);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return jsob;
    }


    /**
     * Key of the field that getSignMap adds with the lowercase MD5 digest.
     */
    private static final String SIGNATURE = "signature";

    /**
     * 获取签名
     */
    public static HashMap<String, String> getSignMap(int timeStamp, int verfyType, HashMap<String, String> params) {
        // Works on the caller's map in place and returns that same map. The fields added here
        // (timestamp, identifier, v, app_type, signature) stay in the caller's map afterwards.
        // timeStamp is written as decimal text and is itself covered by the signature.
        params.put("timestamp", String.valueOf(timeStamp));
        // Any exception in this block is caught and dropped. params then comes back with whatever
        // fields were put before the throw, possibly without a signature field, and the request is
        // still sent by the caller.
        try {
            // The signed text starts with a fixed literal chosen by verfyType, and key+value pairs
            // are appended after it. The literal is never sent as a field; it only goes into the
            // digest.
            StringBuilder stringBuilder = new StringBuilder();
            if (verfyType == VERFY_GRAPHIC) {
                stringBuilder.append("GRAPHIC_SIGN_SECRET");
                params.put("identifier", "graphic");
            } else if (verfyType == VERFY_LOGIN) {
                stringBuilder.append("LOGIN_SIGN_SECRET");
                params.put("identifier", "login");
            } else if (verfyType == VERFY_ACCOUNT) {
                stringBuilder.append("ACCOUNT_SIGN_SECRET");
                params.put("identifier", "account");
            } else if (verfyType == VERFY_UPLOAD) {
                stringBuilder.append("UPLOAD_SIGN_SECRET");
                params.put("identifier", "upload");
            }
            // Added before sorting so that the app version name and the platform are both sent and
            // signed. v is read from the installed package each time.
            params.put("v", AppUtils.getAppVersionName());
            params.put("app_type", "android");
            // The entries are copied into a list because a HashMap has no fixed iteration order.
            // Sorting the list makes the concatenation order depend only on the keys.
            List<Map.Entry<String, String>> infoIds = new ArrayList<>(params.entrySet());
            //排序
            Collections.sort(infoIds, new Comparator<Map.Entry<String, String>>() {
                public int compare(Map.Entry<String, String> o1, Map.Entry<String, String> o2) {
                    return (o1.getKey()).toString().compareTo(o2.getKey());
                }
            });

            for (int i = 0; i < infoIds.size(); i++) {
                Map.Entry<String, String> m = infoIds.get(i);
                if (m.getKey() == null && m.getKey() == "")
                    continue;
                String key = m.getKey();
                String value = m.getValue();
                // A field whose value is null or empty is still sent as a parameter but is left
                // out of the signed text. An empty search name therefore does not change the
                // digest.
                if (TextUtils.isEmpty(value)) {
                    continue;
                }
                // Key and value are joined with no separator. Example with VERFY_UPLOAD, timeStamp
                // 1000 and params {type=1}: the sorted keys are app_type, identifier, timestamp,
                // type, v. The signed text is UPLOAD_SIGN_SECRET + app_typeandroid +
                // identifierupload + timestamp1000 + type1 + v followed by the version name.
                stringBuilder.append(key + value);
            }
            String signature = stringBuilder.toString();
            // The whole text is turned into bytes with the default charset, which is UTF-8 on
            // Android. Those bytes are MD5-hashed, and the hex digest is lowercased before use.
            String secret = EncryptUtils.encryptMD5ToString(signature.getBytes()).toLowerCase();
            // A map that already held a signature from an earlier call had that old value
            // concatenated above like any other field. The new put then replaces it, so reusing a
            // signed map gives a different digest than signing a fresh one.
            params.put(SIGNATURE, secret);
        } catch (Exception e) {
        }
        return params;
    }

    /**
     * Convenience overload that stamps the current time in whole seconds. For example, a
     * currentTimeMillis() of 1234567 gives 1234. The long is narrowed to int before it is passed
     * on.
     */
    public static HashMap<String, String> getSignMap(int verfyType, HashMap<String, String> params) {
        long time = System.currentTimeMillis() / 1000;
        int timeStamp = (int) time;
        return getSignMap(timeStamp, verfyType, params);
    }


    /**
     * @param url          url
     * @param map          参数
     * @param stringCallback 回调
     */
    public static void post(String url, Map map, OkGoStringCallback stringCallback) {
        // Signs a copy of the caller's map, not the map itself, because getSignMap adds fields in
        // place. A null map results in a body with only the signing fields. The request is always
        // signed as VERFY_ACCOUNT and carries the token headers.
        HashMap params = null;
        if (map == null) {
            params = new HashMap();
        }else{
            params = new HashMap(map);
        }
        // Nothing goes over the network until execute. stringCallback receives the reply or the
        // failure.
        OkGo.<String>post(url)
                .params(OkGoUtils.getSignMap(VERFY_ACCOUNT, params))
                .headers(OkGoUtils.getHeaderWithUserToken())
                .execute(stringCallback);
    }

    /**
     * 获取图形码
     *
     * @param strCb
     */
    public void sendPicCaptcha(OkGoStringCallback strCb) {
        // Signed as VERFY_GRAPHIC with no fields of its own, so the body holds only the signing
        // fields. The reply goes to strCb.
        HashMap params = OkGoUtils.getSignMap(VERFY_GRAPHIC, new HashMap());
        OkGo.<String>post("http://api.service.example/api/account/v1/captcha")
                .params(params)
                .headers(getHeader())
                .execute(strCb);
    }


    public void sendTextCaptcha(String phone, String captcha, String cKey, OkGoStringCallback strCb) {
        // Sends phone, the captcha text and cKey under the keys phone, captcha and ckey. cKey is
        // passed through unchanged, and the request is signed in the same VERFY_GRAPHIC mode as
        // sendPicCaptcha.
        HashMap map = new HashMap<>();
        map.put("phone", phone);
        map.put("captcha", captcha);
        map.put("ckey", cKey);
        HashMap params = OkGoUtils.getSignMap(VERFY_GRAPHIC, map);
        OkGo.<String>post("http://api.service.example/api/sms/v1/send_code")
                .params(params)
                .headers(getHeader())
                .execute(strCb);
    }

    public void checkSmsCode(String phone, String code, OkGoStringCallback strCb) {
        // Signed as VERFY_GRAPHIC like the captcha calls, not as VERFY_LOGIN, even though
        // login_by_code takes the same phone and code pair.
        HashMap map = new HashMap<>();
        map.put("phone", phone);
        map.put("code", code);
        HashMap params = OkGoUtils.getSignMap(VERFY_GRAPHIC, map);
        OkGo.<String>post("http://api.service.example/api/account/v1/check_sms_code")
                .params(params)
                .headers(getHeader())
                .execute(strCb);
    }

    public void updatePwd(String phone, String code, String pwd, String loginType, OkGoStringCallback stringCallback) {
        // Signed as VERFY_ACCOUNT. is_login holds the text form of UserHelper.isLoginState() read
        // at call time, not a value supplied by the caller.
        HashMap map = new HashMap();
        map.put("phone", phone);
        map.put("code", code);
        map.put("password", pwd);
        map.put("login_type", loginType);
        map.put("is_login", UserHelper.isLoginState() + "");
        HashMap params = OkGoUtils.getSignMap(VERFY_ACCOUNT, map);
        OkGo.<String>post("http://api.service.example/api/account/v1/update_password")
                .params(params)
                .headers(getHeader())
                .execute(stringCallback);
    }


    public void updateAccount(UserInfoBean userInfoBean, OkGoStringCallback stringCallback) {
        // Reads four fields from the bean. sex and birthday are turned into text with + "". An
        // empty image or nick_name is still sent but is not signed.
        HashMap map = new HashMap();
        map.put("image", userInfoBean.getImage());
        map.put("nick_name", userInfoBean.getNick_name());
        map.put("sex", userInfoBean.getSex() + "");
        map.put("birthday", userInfoBean.getBirthday() + "");
        HashMap params = OkGoUtils.getSignMap(VERFY_ACCOUNT, map);
        OkGo.<String>post("http://api.service.example//api/account/v1/update_account")
                .params(params)
                .headers(getHeader())
                .execute(stringCallback);
    }

    public void getAccountInfo(OkGoStringCallback stringCallback) {
        // Carries no fields of its own, only the signing fields and the token header.
        HashMap params = OkGoUtils.getSignMap(VERFY_ACCOUNT, new HashMap());
        OkGo.<String>post("http://api.service.example//api/account/v1/get_account_info")
                .params(params)
                .headers(getHeader())
                .execute(stringCallback);
    }

    public void loginByCode(String phone, String code, int type, OkGoStringCallback stringCallback) {
        // Signed as VERFY_LOGIN. type is sent as its decimal text, so 1 becomes "1" and is
        // included in the digest.
        HashMap map = new HashMap();
        map.put("phone", phone);
        map.put("code", code);
        map.put("type", type + "");
        HashMap params = OkGoUtils.getSignMap(VERFY_LOGIN, map);
        OkGo.<String>post("http://api.service.example/api/account/v1/login_by_code")
                .params(params)
                .headers(getHeader())
                .execute(stringCallback);
    }

    public void login(String phone, String pwd, int type, OkGoStringCallback stringCallback) {
        // Same shape and signing mode as loginByCode, with password in place of code.
        HashMap map = new HashMap();
        map.put("phone", phone);
        map.put("password", pwd);
        map.put("type", type + "");
        HashMap params = OkGoUtils.getSignMap(VERFY_LOGIN, map);
        OkGo.<String>post("http://api.service.example/api/account/v1/login")
                .params(params)
                .headers(getHeader())
                .execute(stringCallback);
    }

    public void refresh( OkGoStringCallback stringCallback) {
        // Sends only the VERFY_LOGIN signing fields together with whatever token is currently
        // stored.
        HashMap params = OkGoUtils.getSignMap(VERFY_LOGIN, new HashMap());
        OkGo.<String>post("http://api.service.example/api/account/v1/refresh")
                .params(params)
                .headers(getHeaderWithUserToken())
                .execute(stringCallback);
    }


    public void getComplaintType( OkGoStringCallback stringCallback) {
        // Carries only the VERFY_ACCOUNT signing fields and the token header.
        HashMap params = OkGoUtils.getSignMap(VERFY_ACCOUNT, new HashMap());
        OkGo.<String>post("http://api.service.example//api/account/v1/get_complaint_type")
                .params(params)
                .headers(getHeader())
                .execute(stringCallback);
    }

    public void addComplaint(int type, int obj, String desc, String stores_id, String course_id, OkGoStringCallback stringCallback) {
        // obj is sent under the key object, and desc under desc. An empty stores_id or course_id
        // is still sent but is left out of the signature.
        HashMap map = new HashMap();
        map.put("type", type + "");
        map.put("object", obj + "");
        map.put("desc", desc);
        map.put("stores_id", stores_id);
        map.put("course_id", course_id);

        HashMap params = OkGoUtils.getSignMap(VERFY_ACCOUNT, map);
        OkGo.<String>post("http://api.service.example//api/account/v1/add_complaint")
                .params(params)
                .headers(getHeader())
                .execute(stringCallback);
    }

    /**
     * 获取主页搜索列表,搜索校区
     */
    public void getHomeList(String category, String sortType, double latitude, double longitude, String name, int searchType, int page, int pageSize, OkGoStringCallback stringCallback) {
        // The coordinates are sent as Java's default double text, so 31.2 gives "31.2". name is
        // sent under search_name, and an empty name is sent but not signed.
        HashMap map = new HashMap();
        map.put("category", category);
        map.put("sort_type", sortType);
        map.put("latitude", latitude + "");
        map.put("longitude", longitude + "");
        map.put("search_name", name);
        map.put("search_type", searchType + "");
        map.put("page", page + "");
        map.put("page_size", pageSize + "");


        HashMap params = OkGoUtils.getSignMap(VERFY_ACCOUNT, map);
        OkGo.<String>post("http://api.service.example/api/merchants/v1/index")
                .params(params)
                .headers(getHeader())
                .execute(stringCallback);
    }


    public void getHomeAD(OkGoStringCallback stringCallback) {
        // Carries no fields of its own, only the signing fields.
        HashMap params = OkGoUtils.getSignMap(VERFY_ACCOUNT, new HashMap());
        OkGo.<String>post("http://api.service.example/api/merchants/v1/get_ad_list")
                .params(params)
                .headers(getHeader())
                .execute(stringCallback);
    }

    public void searchAllCourse(String name, int page, int pageSize, OkGoStringCallback stringCallback) {
        // Paging values are sent as decimal text; page 1 with pageSize 20 sends "1" and "20".
        HashMap map = new HashMap();
        map.put("name", name);
        map.put("page", page + "");
        map.put("page_size", pageSize + "");
        HashMap params = OkGoUtils.getSignMap(VERFY_ACCOUNT, map);
        OkGo.<String>post("http://api.service.example//api/merchants/v1/get_all_courses_by_name")
                .params(params)
                .headers(getHeader())
                .execute(stringCallback);

    }

    public void getSchoolDetail(String stores_id, OkGoStringCallback stringCallback) {
        // Sends the single stores_id field.
        HashMap map = new HashMap();
        map.put("stores_id", stores_id);
        HashMap params = OkGoUtils.getSignMap(VERFY_ACCOUNT, map);
        OkGo.<String>post("http://api.service.example/api/merchants/v1/stores_deteail_info")
                .params(params)
                .headers(getHeader())
                .execute(stringCallback);
    }


    /**
     * 学校评价
     */
    public void getSchoolEvaluationList(String stores_id, int is_reply, int page, int pageSize, OkGoStringCallback stringCallback) {

        // An is_reply of -1 leaves the field out entirely, so no reply filter is sent. Any other
        // value, such as 0 or 1, is sent as text and signed.
        HashMap map = new HashMap();
        map.put("stores_id", stores_id);
        map.put("page", page + "");
        if (is_reply != -1) {
            map.put("is_reply", is_reply + "");
        }
        map.put("page_size", pageSize + "");
        HashMap params = OkGoUtils.getSignMap(VERFY_ACCOUNT, map);
        OkGo.<String>post("http://api.service.example/api/account/v1/get_merchants_comment_list")
                .params(params)
                .headers(getHeader())
                .execute(stringCallback);
    }

    public void getTeacherEvaluationList(String teacher_id, int is_reply, int page, int pageSize, OkGoStringCallback stringCallback) {
        // Uses the same -1 rule for is_reply as the school and course lists, keyed here by
        // teacher_id.
        HashMap map = new HashMap();
        map.put("teacher_id", teacher_id);
        map.put("page", page + "");
        if (is_reply != -1) {
            map.put("is_reply", is_reply + "");
        }
        map.put("page_size", pageSize + "");
        HashMap params = OkGoUtils.getSignMap(VERFY_ACCOUNT, map);
        OkGo.<String>post("http://api.service.example/api/account/v1/get_teacher_comment_list")
                .params(params)
                .headers(getHeader())
                .execute(stringCallback);
    }


    public void getCourseEvaluationList(String stores_courses_id, int is_reply, int page, int pageSize, OkGoStringCallback stringCallback) {
        // Same -1 rule for is_reply, keyed by stores_courses_id.
        HashMap map = new HashMap();
        map.put("stores_courses_id", stores_courses_id);
        map.put("page", page + "");
        if (is_reply != -1) {
            map.put("is_reply", is_reply + "");
        }
        map.put("page_size", pageSize + "");
        HashMap params = OkGoUtils.getSignMap(VERFY_ACCOUNT, map);
        OkGo.<String>post("http://api.service.example//api/account/v1/get_courses_comment_list")
                .params(params)
                .headers(getHeader())
                .execute(stringCallback);
    }


    public void getStarTeacherDetail(String stores_id, String teacher_id, OkGoStringCallback stringCallback) {
        // Both ids are sent as given; an empty one is sent but not signed.
        HashMap map = new HashMap();
        map.put("stores_id", stores_id);
        map.put("teacher_id", teacher_id);
        HashMap params = OkGoUtils.getSignMap(VERFY_ACCOUNT, map);
        OkGo.<String>post("http://api.service.example/api/account/v1/get_stores_teacher_info")
                .params(params)
                .headers(getHeader())
                .execute(stringCallback);
    }

    public void getStarStudentDetail(String stores_id, String student_id, OkGoStringCallback stringCallback) {
        // Same pattern as the teacher detail, with student_id in place of teacher_id.
        HashMap map = new HashMap();
        map.put("stores_id", stores_id);
        map.put("student_id", student_id);
        HashMap params = OkGoUtils.getSignMap(VERFY_ACCOUNT, map);
        OkGo.<String>post("http://api.service.example/api/account/v1/get_stores_student_info")
                .params(params)
                .headers(getHeader())
                .execute(stringCallback);
    }

    public void getStarStudentList(String id, int page, int pageSize, OkGoStringCallback stringCallback) {

        HashMap map = new HashMap();
        // The id is passed through + "", so a null id is sent as the text "null". That text is not
        // empty, so it is signed.
        map.put("stores_id", id + "");
        map.put("page", page + "");

        map.put("page_size", pageSize + "");
        HashMap params = OkGoUtils.getSignMap(VERFY_ACCOUNT, map);
        OkGo.<String>post("http://api.service.example/api/account/v1/get_star_student_list")
                .params(params)
                .headers(getHeader())
                .execute(stringCallback);
    }

    public void getSchoolCourseCoupon(String stores_id, String course_id, OkGoStringCallback stringCallback) {
        // Headers come from the static getHeaderWithUserToken, the same set getHeader returns.
        HashMap map = new HashMap();
        map.put("stores_id", stores_id);
        map.put("course_id", course_id);
        HashMap params = OkGoUtils.getSignMap(VERFY_ACCOUNT, map);
        OkGo.<String>post("http://api.service.example/api/coupons/v1/get_coupons_by_stores")
                .params(params)
                .headers(OkGoUtils.getHeaderWithUserToken())
                .execute(stringCallback);
    }

    public void getMyCanUseCourseCoupon(String stores_id, String course_id, String teacher_id, int use_status, int page, int pageSize, OkGoStringCallback stringCallback) {
        // use_status and the paging values are sent as decimal text. teacher_id and course_id are
        // sent as given.
        HashMap map = new HashMap();
        map.put("stores_id", stores_id);
        map.put("course_id", course_id);
        map.put("teacher_id", teacher_id);
        map.put("use_status", use_status + "");
        map.put("page", page + "");
        map.put("page_size", pageSize + "");
        HashMap params = OkGoUtils.getSignMap(VERFY_ACCOUNT, map);
        OkGo.<String>post("http://api.service.example//api/coupons/v1/get_courses_coupons_list")
                .params(params)
                .headers(OkGoUtils.getHeaderWithUserToken())
                .execute(stringCallback);
    }

    public void receiveCoupon(String stores_id, String coupons_id, OkGoStringCallback stringCallback) {
        // Sends stores_id and coupons_id.
        HashMap map = new HashMap();
        map.put("stores_id", stores_id);
        map.put("coupons_id", coupons_id);
        HashMap params = OkGoUtils.getSignMap(VERFY_ACCOUNT, map);
        OkGo.<String>post("http://api.service.example/api/coupons/v1/receive_coupons")
                .params(params)
                .headers(OkGoUtils.getHeaderWithUserToken())
                .execute(stringCallback);
    }

    public void getAppointmentCourse(String stores_id, int page, int pageSize, OkGoStringCallback stringCallback) {
        // Paged list keyed by stores_id.
        HashMap map = new HashMap();
        map.put("stores_id", stores_id);
        map.put("page", page + "");
        map.put("page_size", pageSize + "");
        HashMap params = OkGoUtils.getSignMap(VERFY_ACCOUNT, map);
        OkGo.<String>post("http://api.service.example/api/merchants/v1/get_experience_courses")
                .params(params)
                .headers(OkGoUtils.getHeaderWithUserToken())
                .execute(stringCallback);
    }

    public void getCourseTeacher(String course_id, OkGoStringCallback stringCallback) {
        HashMap map = new HashMap();
        // course_id passes through + "", so null turns into the text "null".
        map.put("course_id", course_id + "");

        HashMap params = OkGoUtils.getSignMap(VERFY_ACCOUNT, map);
        OkGo.<String>post("http://api.service.example/api/account/v1/get_teacher_by_courses")
                .params(params)
                .headers(OkGoUtils.getHeaderWithUserToken())
                .execute(stringCallback);
    }

    public void getOrderDetail(String orderId, OkGoStringCallback stringCallback) {
        // Sends order_id only.
        HashMap map = new HashMap();
        map.put("order_id", orderId);
        HashMap params = OkGoUtils.getSignMap(VERFY_ACCOUNT, map);
        OkGo.<String>post("http://api.service.example//api/order/v1/get_order_info")
                .params(params)
                .headers(OkGoUtils.getHeaderWithUserToken())
                .execute(stringCallback);
    }

    public void createOrder(String stores_id, String course_id, String teacher_id, String coupons_id, String realName, String phone, OkGoStringCallback stringCallback) {
        // An empty coupons_id is still posted but is left out of the signed text, like any other
        // empty field.
        HashMap map = new HashMap();
        map.put("course_id", course_id);
        map.put("stores_id", stores_id);
        map.put("teacher_id", teacher_id);
        map.put("coupons_id", coupons_id);
        map.put("phone", phone);
        map.put("real_name", realName);
        map.put("phone", phone);
        HashMap params = OkGoUtils.getSignMap(VERFY_ACCOUNT, map);
        OkGo.<String>post("http://api.service.example//api/order/v1/create_order")
                .params(params)
                .headers(OkGoUtils.getHeaderWithUserToken())
                .execute(stringCallback);

    }

    public void createAppointmentOrder(String stores_id, String course_id, String realName, String phone, long appointment_time, OkGoStringCallback stringCallback) {
        // appointment_time is sent under schedule_time as its long value in decimal, with no unit
        // change here. realName and phone pass through + "", so a null becomes "null".
        HashMap map = new HashMap();
        map.put("stores_id", stores_id);
        map.put("course_id", course_id);
        map.put("real_name", realName + "");
        map.put("phone", phone + "");
        map.put("schedule_time", appointment_time + "");
        HashMap params = OkGoUtils.getSignMap(VERFY_ACCOUNT, map);
        OkGo.<String>post("http://api.service.example/api/order/v1/create_appointment_oreder")
                .params(params)
                .headers(OkGoUtils.getHeaderWithUserToken())
                .execute(stringCallback);
    }

    public void payOrder(String stores_id, String order_id, int pay_type, OkGoStringCallback stringCallback) {
        // pay_type is sent as its decimal text. What the reply means is handled entirely in
        // stringCallback.
        HashMap map = new HashMap();
        map.put("stores_id", stores_id);
        map.put("order_id", order_id);
        map.put("pay_type", pay_type + "");
        HashMap params = OkGoUtils.getSignMap(VERFY_ACCOUNT, map);
        OkGo.<String>post("http://api.service.example/api/order/v1/pay_order")
                .params(params)
                .headers(OkGoUtils.getHeaderWithUserToken())
                .execute(stringCallback);
    }

    public void cancelOrder(String stores_id, String order_id, OkGoStringCallback stringCallback) {
        // Posts to close_order with stores_id and order_id.
        HashMap map = new HashMap();
        map.put("stores_id", stores_id);
        map.put("order_id", order_id);

        HashMap params = OkGoUtils.getSignMap(VERFY_ACCOUNT, map);
        OkGo.<String>post("http://api.service.example//api/order/v1/close_order")
                .params(params)
                .headers(OkGoUtils.getHeaderWithUserToken())
                .execute(stringCallback);
    }


    public void deleteOrder(String stores_id, String order_id, OkGoStringCallback stringCallback) {
        // Posts to del_order with the same two fields as cancelOrder.
        HashMap map = new HashMap();
        map.put("stores_id", stores_id);
        map.put("order_id", order_id);

        HashMap params = OkGoUtils.getSignMap(VERFY_ACCOUNT, map);
        OkGo.<String>post("http://api.service.example//api/order/v1/del_order")
                .params(params)
                .headers(OkGoUtils.getHeaderWithUserToken())
                .execute(stringCallback);
    }

    public void getRefundList(String stores_id, int type, String name, int page, int pageSize, OkGoStringCallback stringCallback) {
        // type and the paging values are sent as decimal text. name may be empty, in which case it
        // is sent but not signed.
        HashMap map = new HashMap();
        map.put("stores_id", stores_id);
        map.put("type", type + "");
        map.put("name", name);
        map.put("page", page + "");
        map.put("page_size", pageSize + "");

        HashMap params = OkGoUtils.getSignMap(VERFY_ACCOUNT, map);
        OkGo.<String>post("http://api.service.example//api/order/v1/refund_order_list")
                .params(params)
                .headers(OkGoUtils.getHeaderWithUserToken())
                .execute(stringCallback);

    }

    public void getRefundDetail(String order_id, OkGoStringCallback stringCallback) {
        // Sends order_id only.
        HashMap map = new HashMap();
        map.put("order_id", order_id);

        HashMap params = OkGoUtils.getSignMap(VERFY_ACCOUNT, map);
        OkGo.<String>post("http://api.service.example//api/order/v1/get_refund_order_info")
                .params(params)
                .headers(OkGoUtils.getHeaderWithUserToken())
                .execute(stringCallback);

    }

    /**
     * 学生评价
     *
     * @param is_reply       是否回复, -1 时不传
     * @param page
     * @param pageSize
     * @param stringCallback
     */
    public void getEvaluationList(int is_reply, int page, int pageSize, OkGoStringCallback stringCallback) {
        // Unlike the store, teacher and course lists, no id field is sent here, only the optional
        // filter and the paging values.
        HashMap map = new HashMap();
        if (is_reply != -1) {
            map.put("is_reply", is_reply + "");
        }
        map.put("page", page + "");
        map.put("page_size", pageSize + "");
        HashMap params = OkGoUtils.getSignMap(VERFY_ACCOUNT, map);
        OkGo.<String>post("http://api.service.example//api/account/v1/get_account_comment_list")
                .params(params)
                .headers(getHeaderWithUserToken())
                .execute(stringCallback);
    }

    /**
     * 获取学生评价详情
     *
     * @param order_id
     * @param stringCallback
     */
    public void getEvaluationInfo(String stores_id, String order_id, OkGoStringCallback stringCallback) {
        // Sends stores_id and order_id.
        HashMap map = new HashMap();
        map.put("stores_id", stores_id);
        map.put("order_id", order_id);

        HashMap params = OkGoUtils.getSignMap(VERFY_ACCOUNT, map);
        OkGo.<String>post("http://api.service.example/api/account/v1/get_comment_info")
                .params(params)
                .headers(getHeaderWithUserToken())
                .execute(stringCallback);

    }

    public void addComment(String storesId, String orderId, int storesScore, String storesDesc, int teacherScore, String teacherDesc, int courseScore, String courseDesc, OkGoStringCallback stringCallback) {
        // Sends three score and text pairs, one each for store, teacher and course. A score of 0
        // becomes "0" and is signed, while an empty description is sent but not signed.
        HashMap map = new HashMap();
        map.put("stores_id", storesId);
        map.put("order_id", orderId);
        map.put("stores_comment_desc", storesDesc);
        map.put("stores_comment_score", storesScore + "");
        map.put("teacher_comment_score", teacherScore + "");
        map.put("teacher_comment_desc", teacherDesc);
        map.put("courses_comment_desc", courseDesc);
        map.put("courses_comment_score", courseScore + "");

        HashMap params = OkGoUtils.getSignMap(VERFY_ACCOUNT, map);
        OkGo.<String>post("http://api.service.example/api/account/v1/add_comment")
                .params(params)
                .headers(getHeaderWithUserToken())
                .execute(stringCallback);
    }

    /**
     * 获取订单列表
     *
     * @param storesId
     * @param page
     * @param pageSize
     */
    public void getOrderList(String storesId, int status, int statusOther, String name, int page, int pageSize, OkGoStringCallback stringCallback) {
        // statusOther is sent under the key type, next to status. Both are decimal text.
        HashMap map = new HashMap();
        map.put("stores_id", storesId);
        map.put("name", name);
        map.put("status", status + "");
        map.put("type", statusOther + "");
        map.put("page", page + "");

        map.put("page_size", pageSize + "");
        HashMap params = OkGoUtils.getSignMap(VERFY_ACCOUNT, map);
        OkGo.<String>post("http://api.service.example/api/order/v1/order_list")
                .params(params)
                .headers(getHeaderWithUserToken())
                .execute(stringCallback);
    }


    public void getTodayCourse(OkGoStringCallback stringCallback) {
        // Carries only the signing fields and the token header.
        HashMap params = OkGoUtils.getSignMap(VERFY_ACCOUNT, new HashMap());
        OkGo.<String>post("http://api.service.example//api/merchants/v1/get_courses_curriculum")
                .params(params)
                .headers(getHeaderWithUserToken())
                .execute(stringCallback);
    }


    public void getWeekCourse(int weekPage, String teacherId, OkGoStringCallback stringCallback) {
        // weekPage is sent as week_page in decimal, so -1 gives "-1".
        HashMap map = new HashMap();
        map.put("week_page", weekPage + "");
        map.put("teacher_id", teacherId);
        HashMap params = OkGoUtils.getSignMap(VERFY_ACCOUNT, map);
        OkGo.<String>post("http://api.service.example//api/merchants/v1/get_week_courses_curriculum")
                .params(params)
                .headers(getHeaderWithUserToken())
                .execute(stringCallback);
    }


    public void getMyClass(String storesId, int status, int page, int pageSize, OkGoStringCallback stringCallback) {
        // status and the paging values are sent as decimal text, keyed by stores_id.
        HashMap map = new HashMap();
        map.put("stores_id", storesId);
        map.put("status", status + "");
        map.put("page", page + "");
        map.put("page_size", pageSize + "");
        HashMap params = OkGoUtils.getSignMap(VERFY_ACCOUNT, map);
        OkGo.<String>post("http://api.service.example/api/merchants/v1/get_my_courses_class_list")
                .params(params)
                .headers(getHeaderWithUserToken())
                .execute(stringCallback);
    }


    /**
     * 申请退款
     *
     * @param stores_id
     * @param order_id
     * @param refund_desc
     * @param reason      退款金额
     * @param stringCallback
     */
    public void applyRefund(String stores_id, String order_id, String refund_desc, String reason, OkGoStringCallback stringCallback) {
        // reason is sent as refund_amount, which matches the javadoc note on that parameter.
        // refund_desc carries the text.
        HashMap map = new HashMap();
        map.put("stores_id", stores_id);
        map.put("order_id", order_id);
        map.put("refund_desc", refund_desc);
        map.put("refund_amount", reason);

        HashMap params = OkGoUtils.getSignMap(VERFY_ACCOUNT, map);
        OkGo.<String>post("http://api.service.example//api/order/v1/refund_order")
                .params(params)
                .headers(getHeaderWithUserToken())
                .execute(stringCallback);
    }

    public void studentReplyRefund(String stores_id, String order_id, String refundDesc, String reason,int refundType, OkGoStringCallback stringCallback) {
        // Same fields as applyRefund plus refund_type in decimal, posted to refund_order_again.
        HashMap map = new HashMap();
        map.put("stores_id", stores_id);
        map.put("order_id", order_id);
        map.put("refund_desc", refundDesc);
        map.put("refund_amount", reason);
        map.put("refund_type", refundType+"");

        HashMap params = OkGoUtils.getSignMap(VERFY_ACCOUNT, map);
        OkGo.<String>post("http://api.service.example//api/order/v1/refund_order_again")
                .params(params)
                .headers(getHeaderWithUserToken())
                .execute(stringCallback);
    }
    public void cancelRefund(String order_id, OkGoStringCallback stringCallback) {
        // Sends order_id only.
        HashMap map = new HashMap();
        map.put("order_id", order_id);

        HashMap params = OkGoUtils.getSignMap(VERFY_ACCOUNT, map);
        OkGo.<String>post("http://api.service.example//api/order/v1/cancle_refund_order")
                .params(params)
                .headers(getHeaderWithUserToken())
                .execute(stringCallback);
    }


    public void schoolReplyRefund(String stores_id, String order_id, String refundDesc, String reason,int refundType, OkGoStringCallback stringCallback) {
        // Same field set as studentReplyRefund, posted to refund_confirm instead.
        HashMap map = new HashMap();
        map.put("stores_id", stores_id);
        map.put("order_id", order_id);
        map.put("refund_desc", refundDesc);
        map.put("refund_amount", reason);
        map.put("refund_type", refundType+"");

        HashMap params = OkGoUtils.getSignMap(VERFY_ACCOUNT, map);
        OkGo.<String>post("http://api.service.example//api/order/v1/refund_confirm")
                .params(params)
                .headers(getHeaderWithUserToken())
                .execute(stringCallback);
    }

    public void schoolRefundPay(String order_id,int pay_type, OkGoStringCallback stringCallback) {
        // pay_type is sent as decimal text next to order_id.
        HashMap map = new HashMap();
        map.put("order_id", order_id);
        map.put("pay_type", pay_type+"");

        HashMap params = OkGoUtils.getSignMap(VERFY_ACCOUNT, map);
        OkGo.<String>post("http://api.service.example//api/order/v1/refund_by_store")
                .params(params)
                .headers(getHeaderWithUserToken())
                .execute(stringCallback);
    }

    //生成课消码

    public void generateSignQRCode(String code_id,OkGoStringCallback stringCallback){
        // code_id is sent under the key courses_class_id.
        HashMap map = new HashMap();
        map.put("courses_class_id", code_id);


        HashMap params = OkGoUtils.getSignMap(VERFY_ACCOUNT, map);
        OkGo.<String>post("http://api.service.example//api/account/v1/get_sign_qrcode")
                .params(params)
                .headers(getHeaderWithUserToken())
                .execute(stringCallback);
    }


    public void checkSign(String code_id,int arrageId,String arrageOrderId,OkGoStringCallback stringCallback){
        // The parameter names do not match the keys: arrageId is sent as nums and arrageOrderId as
        // student_id.
        HashMap map = new HashMap();
        map.put("courses_class_id", code_id);
        map.put("nums", arrageId+"");
        map.put("student_id", arrageOrderId);


        HashMap params = OkGoUtils.getSignMap(VERFY_ACCOUNT, map);
        OkGo.<String>post("http://api.service.example//api/account/v1/check_sign")
                .params(params)
                .headers(getHeaderWithUserToken())
                .execute(stringCallback);
    }




    public void teacherSign(String code_id,OkGoStringCallback stringCallback){
        // code_id is sent as courses_class_id, as in generateSignQRCode.
        HashMap map = new HashMap();
        map.put("courses_class_id", code_id);


        HashMap params = OkGoUtils.getSignMap(VERFY_ACCOUNT, map);
        OkGo.<String>post("http://api.service.example//api/account/v1/add_class_sign")
                .params(params)
                .headers(getHeaderWithUserToken())
                .execute(stringCallback);
    }


    public void addSign(String code_id,int arrageId,String arrageOrderId,OkGoStringCallback stringCallback){
        // Here arrageId is sent as type and arrageOrderId as students. These are different keys
        // from the ones checkSign uses for the same parameter names.
        HashMap map = new HashMap();
        map.put("courses_class_id", code_id);
        map.put("students", arrageOrderId);
        map.put("type", arrageId+"");


        HashMap params = OkGoUtils.getSignMap(VERFY_ACCOUNT, map);
        OkGo.<String>post("http://api.service.example//api/account/v1/add_sign_by_teacher")
                .params(params)
                .headers(getHeaderWithUserToken())
                .execute(stringCallback);
    }



    public void getTeacherClass(String stores_id,String teacher_id,int status,int page,int pageSize,OkGoStringCallback stringCallback){
        // status and the paging values are sent as decimal text, keyed by stores_id and
        // teacher_id.
        HashMap map = new HashMap();
        map.put("stores_id", stores_id);
        map.put("teacher_id", teacher_id);
        map.put("status", status+"");
        map.put("page", page+"");
        map.put("page_size", pageSize+"");


        HashMap params = OkGoUtils.getSignMap(VERFY_ACCOUNT, map);
        OkGo.<String>post("http://api.service.example//api/merchants/v1/get_teacher_courses_class_list")
                .params(params)
                .headers(getHeaderWithUserToken())
                .execute(stringCallback);
    }




    public void getSchoolInfoByTeacher(OkGoStringCallback stringCallback){
        // Carries only the signing fields and the token header.
        HashMap params = OkGoUtils.getSignMap(VERFY_ACCOUNT, new HashMap());
        OkGo.<String>post("http://api.service.example//api/account/v1/get_store_info_by_teacher")
                .params(params)
                .headers(getHeaderWithUserToken())
                .execute(stringCallback);
    }

    public void getSchoolList(OkGoStringCallback stringCallback){
        // Carries only the signing fields and the token header.
        HashMap params = OkGoUtils.getSignMap(VERFY_ACCOUNT, new HashMap());
        OkGo.<String>post("http://api.service.example/api/merchants/v1/get_stores_list")
                .params(params)
                .headers(getHeaderWithUserToken())
                .execute(stringCallback);
    }


    public void getSchoolStatistical(String school_id,int type,OkGoStringCallback stringCallback){
        // type is sent under statistical_type.
        HashMap map = new HashMap();
        map.put("statistical_type", type+"");
        map.put("stores_id", school_id);

        HashMap params = OkGoUtils.getSignMap(VERFY_ACCOUNT, map);
        // The tag is the URL with school_id appended, so "7" gives a tag ending in
        // "get_stores_statistical7". Requests for different schools get different tags, and OkGo
        // can select or cancel requests by tag.
        String tag = "http://api.service.example//api/merchants/v1/get_stores_statistical"+school_id;
        LogUtils.eTag("OkGoUtils","网络请求tag==="+tag);
        OkGo.<String>post("http://api.service.example//api/merchants/v1/get_stores_statistical")
                .tag(tag)
                .params(params)
                .headers(getHeaderWithUserToken())
                .execute(stringCallback);
    }


    public void schoolAccount(String storesId,OkGoStringCallback stringCallback){
        HashMap map = new HashMap();
        // storesId passes through + "", so null is sent as "null".
        map.put("stores_id", storesId+"");


        HashMap params = OkGoUtils.getSignMap(VERFY_ACCOUNT, map);
        OkGo.<String>post("http://api.service.example//api/merchants/v1/get_merchants_account")
                .params(params)
                .headers(getHeaderWithUserToken())
                .execute(stringCallback);
    }



    public void schoolAccountPaid(String storesId,int page,int pageSize,OkGoStringCallback stringCallback){


        HashMap map = new HashMap();
        // Paged list keyed by stores_id.
        map.put("stores_id", storesId);
        map.put("page", page+"");
        map.put("page_size", pageSize+"");
        HashMap params = OkGoUtils.getSignMap(VERFY_ACCOUNT, map);
        OkGo.<String>post("http://api.service.example//api/merchants/v1/get_merchants_account_list")
                .params(params)
                .headers(getHeaderWithUserToken())
                .execute(stringCallback);
    }


    public void schoolAccountDetail(String storesId,long startTime,long endTime,int type,int page,int pageSize,OkGoStringCallback stringCallback){


        HashMap map = new HashMap();
        // start_time and end_time are the caller's long values in decimal, with no unit change
        // here.
        map.put("stores_id", storesId);
        map.put("start_time", startTime+"");
        map.put("end_time", endTime+"");
        map.put("type", type+"");
        map.put("page", page+"");
        map.put("page_size", pageSize+"");
        HashMap params = OkGoUtils.getSignMap(VERFY_ACCOUNT, map);
        OkGo.<String>post("http://api.service.example//api/merchants/v1/get_merchants_account_order_list")
                .params(params)
                .headers(getHeaderWithUserToken())
                .execute(stringCallback);
    }


    public void updateAppointmentOrder(String storesId,String orderId,int optType,OkGoStringCallback stringCallback){
        // optType is sent under operation_type.
        HashMap map = new HashMap();
        map.put("order_id", orderId);
        map.put("stores_id", storesId);
        map.put("operation_type", optType+"");
        HashMap params = OkGoUtils.getSignMap(VERFY_ACCOUNT, map);
        OkGo.<String>post("http://api.service.example//api/order/v1/update_appointment_order")
                .params(params)
                .headers(getHeaderWithUserToken())
                .execute(stringCallback);
    }



    public void setSchoolManageInfo(SchoolManageBean manageBean, OkGoStringCallback stringCallback){
        // Flattens the bean into string fields. months, week_days, merchants_stores_tags and
        // stores_info are each sent as fastjson JSON text, so a list holding 1 and 3 becomes
        // "[1,3]".
        HashMap map = new HashMap();
        // The id passes through + "", so its text form is sent.
        map.put("id", manageBean.getId()+"");
        map.put("image", manageBean.getImage());
        map.put("name", manageBean.getName());
        map.put("phone", manageBean.getPhone());
        map.put("brief_address", manageBean.getBrief_address());
        map.put("address", manageBean.getAddress());
        map.put("province", manageBean.getProvince());
        map.put("city", manageBean.getCity());
        map.put("county", manageBean.getCounty());
        map.put("opend_start", manageBean.getOpend_start());
        map.put("opend_end", manageBean.getOpend_end());
        map.put("longitude", manageBean.getLongitude());
        map.put("latitude", manageBean.getLatitude());
        map.put("months", JSONArray.toJSONString(manageBean.getMonths()));
        map.put("week_days", JSONArray.toJSONString(manageBean.getWeek_days()));
        map.put("merchants_stores_tags", JSONArray.toJSONString(manageBean.getMerchant_stores_tags()));
        map.put("stores_info", JSONArray.toJSONString(manageBean.getStores_info()));
        // Joins the category ids into one comma-separated string.
        StringBuilder typeStr = new StringBuilder();
        for (int i=0;i<manageBean.getCategory().size();i++){
            HomeTypeBean homeTypeBean = manageBean.getCategory().get(i);
            typeStr.append(homeTypeBean.getId());
            // A comma follows every id except the last, so ids 3, 5 and 8 give "3,5,8". An empty
            // list gives "", which is sent but skipped by the signature.
            if (i!=manageBean.getCategory().size()-1){
                typeStr.append(",");
            }
        }


        map.put("category", typeStr.toString());






        HashMap params = OkGoUtils.getSignMap(VERFY_ACCOUNT, map);
        OkGo.<String>post("http://api.service.example/api/merchants/v1/edit_merchants_store")
                .params(params)
                .headers(getHeaderWithUserToken())
                .execute(stringCallback);
    }




    public void getCourseManageListNeedFixTime(String storesId, int status,String name, int level,int page,int pageSize,OkGoStringCallback stringCallback){

        HashMap map = new HashMap();
        // Builds the same fields as getCourseManageList and posts to the same URL.
        map.put("stores_id", storesId);
        map.put("name", name);
        map.put("status", status+"");
        map.put("level", level+"");
        // A fixed fix_time of "2" is the only difference from getCourseManageList.
        map.put("fix_time", "2");
        map.put("page", page+"");
        map.put("page_size", pageSize+"");
        HashMap params = OkGoUtils.getSignMap(VERFY_ACCOUNT, map);
        OkGo.<String>post("http://api.service.example/api/merchants/v1/get_courses_list")
                .params(params)
                .headers(getHeaderWithUserToken())
                .execute(stringCallback);
    }

    public void getCourseManageList(String storesId, int status,String name, int level,int page,int pageSize,OkGoStringCallback stringCallback){

        // Sends the same list query as getCourseManageListNeedFixTime but with no fix_time field.
        HashMap map = new HashMap();
        map.put("stores_id", storesId);
        map.put("name", name);
        map.put("status", status+"");
        map.put("level", level+"");
        map.put("page", page+"");
        map.put("page_size", pageSize+"");
        HashMap params = OkGoUtils.getSignMap(VERFY_ACCOUNT, map);
        OkGo.<String>post("http://api.service.example/api/merchants/v1/get_courses_list")
                .params(params)
                .headers(getHeaderWithUserToken())
                .execute(stringCallback);
    }



    public void replyEvaluation(String storesId, String orderId, int type, String desc, OkGoStringCallback stringCallback){

        // type is sent as decimal text. desc is the reply text.
        HashMap map = new HashMap();
        map.put("stores_id", storesId);
        map.put("order_id", orderId);
        map.put("type", type+"");
        map.put("desc", desc);
        HashMap params = OkGoUtils.getSignMap(VERFY_ACCOUNT, map);
        OkGo.<String>post("http://api.service.example//api/account/v1/reply_comment")
                .params(params)
                .headers(getHeaderWithUserToken())
                .execute(stringCallback);
    }


    public void addCourse(String storesId, CourseDetailBean detailBean, boolean isAdd, OkGoStringCallback stringCallback){
        // Flattens the course bean into string fields. level, is_experience and type pass through
        // + "", and the other getters are sent as they return.
        HashMap map = new HashMap();
        map.put("stores_id", storesId);
        map.put("name", detailBean.getName());
        map.put("short_name", detailBean.getShort_name());
        map.put("info", detailBean.getInfo());
        map.put("price", detailBean.getPrice());
        map.put("image_url", detailBean.getImage_url());
        map.put("course_min", detailBean.getCourse_min());
        map.put("course_number", detailBean.getCourse_number());
        map.put("level", detailBean.getLevel()+"");
        map.put("course_class_number", detailBean.getCourse_class_number());
        map.put("is_experience", detailBean.getIs_experience()+"");
        map.put("experience_time", detailBean.getExperience_time());
        map.put("valid_at", detailBean.getValid_at());
        map.put("type", detailBean.getType()+"");
        map.put("fix_time", detailBean.getFix_time());
        map.put("p_information", detailBean.getP_information());
        // The images list is sent as one fastjson JSON text field.
        map.put("images", JSONArray.toJSONString(detailBean.getImages()));
        map.put("experience_price", detailBean.getExperience_price());
        map.put("experience_duration", detailBean.getExperience_duration());
        String stringUrl = null;
        // isAdd picks the URL. Only the edit path adds id, so an add request carries no id field.
        if (isAdd){
            stringUrl = "http://api.service.example/api/merchants/v1/add_courses";
        }else {
            map.put("id", detailBean.getId());
            stringUrl = "http://api.service.example/api/merchants/v1/edit_courses";
        }
        HashMap params = OkGoUtils.getSignMap(VERFY_ACCOUNT, map);
        OkGo.<String>post(stringUrl)
                .params(params)
                .headers(getHeaderWithUserToken())
                .execute(stringCallback);

    }

    public void getCourseInfo(String id,OkGoStringCallback stringCallback){
        // Sends id only.
        HashMap map = new HashMap();
        map.put("id", id);

        HashMap params = OkGoUtils.getSignMap(VERFY_ACCOUNT, map);
        OkGo.<String>post("http://api.service.example/api/merchants/v1/get_courses_info")
                .params(params)
                .headers(getHeaderWithUserToken())
                .execute(stringCallback);
    }


    public void updateCourse(String id,int status,OkGoStringCallback stringCallback){
        // status is sent as decimal text next to id.
        HashMap map = new HashMap();
        map.put("id", id);
        map.put("status", status+"");

        HashMap params = OkGoUtils.getSignMap(VERFY_ACCOUNT, map);
        OkGo.<String>post("http://api.service.example/api/merchants/v1/update_courses_status")
                .params(params)
                .headers(getHeaderWithUserToken())
                .execute(stringCallback);
    }


    public void deleteCourse(String id,OkGoStringCallback stringCallback){
        // Sends id only.
        HashMap map = new HashMap();
        map.put("id", id);


        HashMap params = OkGoUtils.getSignMap(VERFY_ACCOUNT, map);
        OkGo.<String>post("http://api.service.example/api/merchants/v1/del_courses")
                .params(params)
                .headers(getHeaderWithUserToken())
                .execute(stringCallback);
    }


    public void addCoupon(String storedId, CouponDetailBean couponDetailBean,boolean isAdd, OkGoStringCallback stringCallback){
        // The numeric fields pass through + "", and course_id is handled the same way.
        HashMap map = new HashMap();
        map.put("stores_id", storedId);
        map.put("type", couponDetailBean.getType()+"");
        map.put("title", couponDetailBean.getTitle());
        map.put("amount", couponDetailBean.getAmount());
        map.put("min_amount", couponDetailBean.getMin_amount());
        map.put("limit_start", couponDetailBean.getLimit_start()+"");
        map.put("limit_end", couponDetailBean.getLimit_end()+"");
        map.put("nums", couponDetailBean.getNums()+"");
        map.put("limit", couponDetailBean.getLimit()+"");
        map.put("status", couponDetailBean.getStatus()+"");
        map.put("course_id", couponDetailBean.getCourse_id()+"");
        String stringUrl = null;
        // As in addCourse, isAdd picks the URL and only the edit path adds id.
        if (isAdd){
            stringUrl = "http://api.service.example/api/coupons/v1/add_coupons";
        }else {
            map.put("id", couponDetailBean.getId());
            stringUrl = "http://api.service.example/api/coupons/v1/edit_coupons";
        }
        HashMap params = OkGoUtils.getSignMap(VERFY_ACCOUNT, map);
        OkGo.<String>post(stringUrl)
                .params(params)
                .headers(getHeaderWithUserToken())
                .execute(stringCallback);

    }



    public void getCouponManageList(String storedId, int status,String title,int page,int pageSize, OkGoStringCallback stringCallback){
        // status and the paging values are sent as decimal text. title may be empty.
        HashMap map = new HashMap();
        map.put("stores_id", storedId);
        map.put("status", status+"");
        map.put("title", title);
        map.put("page", page+"");
        map.put("page_size", pageSize+"");
        HashMap params = OkGoUtils.getSignMap(VERFY_ACCOUNT, map);
        OkGo.<String>post("http://api.service.example/api/coupons/v1/get_coupons_list")
                .params(params)
                .headers(getHeaderWithUserToken())
                .execute(stringCallback);
    }




    public void getCouponCourseList(String coupons_id,int page,int pageSize,OkGoStringCallback stringCallback){
        HashMap map = new HashMap();
        map.put("id", coupons_id);
        map.put("page", page+"");
        // This endpoint receives the page size under the key size, not page_size as the other
        // lists do.
        map.put("size", pageSize+"");
        HashMap params = OkGoUtils.getSignMap(VERFY_ACCOUNT, map);
        OkGo.<String>post("http://api.service.example/api/coupons/v1/get_courses_list_by_coupons_id")
                .params(params)
                .headers(getHeaderWithUserToken())
                .execute(stringCallback);
    }


    public void getCouponDetail(String coupons_id, OkGoStringCallback stringCallback){
        // Sends id only.
        HashMap map = new HashMap();
        map.put("id", coupons_id);
        HashMap params = OkGoUtils.getSignMap(VERFY_ACCOUNT, map);
        OkGo.<String>post("http://api.service.example/api/coupons/v1/get_coupons_info")
                .params(params)
                .headers(getHeaderWithUserToken())
                .execute(stringCallback);
    }


    public void updateCouponStatus(String coupons_id,int status,OkGoStringCallback stringCallback){
        // status is sent as decimal text next to id.
        HashMap map = new HashMap();
        map.put("id", coupons_id);
        map.put("status", status+"");

        HashMap params = OkGoUtils.getSignMap(VERFY_ACCOUNT, map);
        OkGo.<String>post("http://api.service.example/api/coupons/v1/update_coupons_status")
                .params(params)
                .headers(getHeaderWithUserToken())
                .execute(stringCallback);
    }



    public void addStudent(StudentManageDetailBean bean,boolean isAdd,OkGoStringCallback stringCallback){
        // Flattens the student bean. images_list is sent as fastjson JSON text, and birthday, sex,
        // sign_up_at and is_star pass through + "".
        HashMap map = new HashMap();
        map.put("stores_id", bean.getStores_id());
        map.put("code_id", bean.getCode_id());
        map.put("name", bean.getName());
        map.put("phone", bean.getPhone());
        map.put("image", bean.getImage());
        map.put("birthday", bean.getBirthday()+"");
        map.put("sex", bean.getSex()+"");
        map.put("sign_up_at", bean.getSign_up_at()+"");
        map.put("stores_courses_class_id", bean.getStores_courses_class_id());
        map.put("teacher_id", bean.getTeacher_id());
        map.put("remark", bean.getRemark());
        map.put("specialty_desc", bean.getSpecialty_desc());
        map.put("images_list", JSONArray.toJSONString(bean.getImages_list()));
        map.put("is_star", bean.getIs_star()+"");
        String url = null;
        // Adding sends now_progress, while editing sends id instead. Neither path sends both
        // fields.
        if (isAdd){
            url = "http://api.service.example/api/account/v1/add_student";

            map.put("now_progress", bean.getNow_progress());
        }else {
            map.put("id", bean.getId());
            url = "http://api.service.example/api/account/v1/edit_student";
        }

        HashMap params = OkGoUtils.getSignMap(VERFY_ACCOUNT, map);
        OkGo.<String>post(url)
                .params(params)
                .headers(getHeaderWithUserToken())
                .execute(stringCallback);

    }



    public void getStudentManageList(String storesId,String searchOption,int status,String name,int page,int pageSize,OkGoStringCallback stringCallback){
        // searchOption is sent under stores_coach_id. name goes last, but key order makes no
        // difference because getSignMap sorts the keys.
        HashMap map = new HashMap();
        map.put("stores_id", storesId);
        map.put("stores_coach_id", searchOption);
        map.put("status", status+"");
        map.put("page", page+"");
        map.put("page_size", pageSize+"");
        map.put("name", name);
        HashMap params = OkGoUtils.getSignMap(VERFY_ACCOUNT, map);
        OkGo.<String>post("http://api.service.example/api/account/v1/get_student_list")
                .params(params)
                .headers(getHeaderWithUserToken())
                .execute(stringCallback);
    }


    public void deleteStudent(List<String> studentIds,OkGoStringCallback stringCallback){
        HashMap map = new HashMap();
        // The ids are sent as one JSON array text, so ["4", "9"] becomes ["4","9"]. An empty list
        // gives "[]", which is non-empty and therefore signed.
        map.put("ids", JSONArray.toJSONString(studentIds));

        HashMap params = OkGoUtils.getSignMap(VERFY_ACCOUNT, map);
        OkGo.<String>post("http://api.service.example/api/account/v1/del_student")
                .params(params)
                .headers(getHeaderWithUserToken())
                .execute(stringCallback);
    }




    public void upStarStudent(String id,String desc,String images,OkGoStringCallback stringCallback){
        // images is sent exactly as passed in, as one already-built string. addStudent, by
        // contrast, serializes its list here.
        HashMap map = new HashMap();
        map.put("id", id);
        map.put("specialty_desc", desc);
        map.put("images", images);
        HashMap params = OkGoUtils.getSignMap(VERFY_ACCOUNT, map);
        OkGo.<String>post("http://api.service.example/api/account/v1/add_star_student")
                .params(params)
                .headers(getHeaderWithUserToken())
                .execute(stringCallback);
    }




    public void getStudentManageInfo(String studentId,OkGoStringCallback stringCallback){
        // Sends id only.
        HashMap map = new HashMap();
        map.put("id", studentId);
        HashMap params = OkGoUtils.getSignMap(VERFY_ACCOUNT, map);
        OkGo.<String>post("http://api.service.example/api/account/v1/get_student_info")
                .params(params)
                .headers(getHeaderWithUserToken())
                .execute(stringCallback);
    }





    public void generateAddStudentQRCode(String courseId,String teacherId, String storesId, OkGoStringCallback stringCallback){
        // Sends course_id, teacher_id and stores_id.
        HashMap map = new HashMap();
        map.put("course_id", courseId);
        map.put("teacher_id", teacherId);
        map.put("stores_id", storesId);
        HashMap params = OkGoUtils.getSignMap(VERFY_ACCOUNT, map);
        OkGo.<String>post("http://api.service.example//api/account/v1/get_add_student_qrcode")
                .params(params)
                .headers(getHeaderWithUserToken())
                .execute(stringCallback);

    }


    public void getTeacherManageList(String storesId,String name,int page,int pageSize,OkGoStringCallback stringCallback){
        // Paged list keyed by stores_id, with an optional name filter.
        HashMap map = new HashMap();
        map.put("name", name);
        map.put("stores_id", storesId);
        map.put("page", page+"");
        map.put("page_size", pageSize+"");
        HashMap params = OkGoUtils.getSignMap(VERFY_ACCOUNT, map);
        OkGo.<String>post("http://api.service.example/api/account/v1/get_teacher_list")
                .params(params)
                .headers(getHeaderWithUserToken())
                .execute(stringCallback);
    }




    public void getTeacherManageInfo(String teacherId,OkGoStringCallback stringCallback){
        // Sends id only.
        HashMap map = new HashMap();
        map.put("id", teacherId);
        HashMap params = OkGoUtils.getSignMap(VERFY_ACCOUNT, map);
        OkGo.<String>post("http://api.service.example/api/account/v1/get_teacher_info")
                .params(params)
                .headers(getHeaderWithUserToken())
                .execute(stringCallback);
    }



    public void addTeacher(AddTeacherBean bean,boolean isAdd,OkGoStringCallback stringCallback){

        // card_image, class_ids, skills and images_list are each sent as fastjson JSON text. sex
        // and c_level pass through + "".
        HashMap map = new HashMap();
        map.put("stores_id", bean.getStores_id());
        map.put("real_name", bean.getReal_name());
        map.put("image", bean.getImage());
        map.put("nick_name", bean.getNick_name());
        map.put("sex", bean.getSex()+"");
        map.put("phone", bean.getPhone());
        map.put("id_card", bean.getId_card());
        map.put("card_image", JSONArray.toJSONString(bean.getCard_image()));
        map.put("c_level", bean.getC_level()+"");
        map.put("position", bean.getPosition());
        map.put("class_ids", JSONArray.toJSONString(bean.getClass_ids()));
        map.put("skills", JSONArray.toJSONString(bean.getSkills()));

        map.put("description", bean.getDescription());
        map.put("images_list", JSONArray.toJSONString(bean.getImages_list()));

        String url = null;
        // Same add/edit split as addCourse: only the edit path adds id.
        if (isAdd){
            url = "http://api.service.example/api/account/v1/add_teacher";
        }else {
            map.put("id", bean.getId());
            url = "http://api.service.example/api/account/v1/edit_teacher";
        }
        HashMap params = OkGoUtils.getSignMap(VERFY_ACCOUNT, map);
        OkGo.<String>post(url)
                .params(params)
                .headers(getHeaderWithUserToken())
                .execute(stringCallback);
    }


    public void deleteTeacher(List<String> teacherIds,OkGoStringCallback stringCallback){
        HashMap map = new HashMap();
        // Same JSON array encoding as deleteStudent.
        map.put("ids", JSONArray.toJSONString(teacherIds));

        HashMap params = OkGoUtils.getSignMap(VERFY_ACCOUNT, map);
        OkGo.<String>post("http://api.service.example/api/account/v1/del_teacher")
                .params(params)
                .headers(getHeaderWithUserToken())
                .execute(stringCallback);
    }


    public void getScheduleCourseList(String storesId,int page,int pageSize,OkGoStringCallback stringCallback){
        // Paged list keyed by stores_id.
        HashMap map = new HashMap();
        map.put("stores_id", storesId);
        map.put("page", page+"");
        map.put("page_size", pageSize+"");
        HashMap params = OkGoUtils.getSignMap(VERFY_ACCOUNT, map);
        OkGo.<String>post("http://api.service.example/api/merchants/v1/get_class_courses_list")
                .params(params)
                .headers(getHeaderWithUserToken())
                .execute(stringCallback);
    }


    public void getScheduleStudentList(String storesId,String coursesId,int status,String name,int page,int pageSize,OkGoStringCallback stringCallback){
        // coursesId is sent as stores_courses_id, and name as search_name.
        HashMap map = new HashMap();
        map.put("stores_id", storesId);
        map.put("stores_courses_id", coursesId);
        map.put("status", status+"");
        map.put("page", page+"");
        map.put("page_size", pageSize+"");
        map.put("search_name", name);

        HashMap params = OkGoUtils.getSignMap(VERFY_ACCOUNT, map);
        OkGo.<String>post("http://api.service.example/api/account/v1/get_arrang_student_list")
                .params(params)
                .headers(getHeaderWithUserToken())
                .execute(stringCallback);
    }


    public void createClass(String storesId, String name,String teacherId,String studentIds,String classesDate,long startTime,OkGoStringCallback stringCallback){
        // studentIds is sent exactly as passed in. startTime is sent as decimal text with no unit
        // change.
        HashMap map = new HashMap();
        map.put("stores_id", storesId);
        map.put("name", name);
        map.put("teacher_id", teacherId);
        map.put("student_ids", studentIds);
        map.put("classes_date", classesDate);
        map.put("start_time",startTime+"");
        HashMap params = OkGoUtils.getSignMap(VERFY_ACCOUNT, map);
        OkGo.<String>post("http://api.service.example/api/merchants/v1/add_course_class")
                .params(params)
                .headers(getHeaderWithUserToken())
                .execute(stringCallback);
    }




    public void getClassList(String storesId, int status,int page,int pageSize,OkGoStringCallback stringCallback){


        // status and the paging values are sent as decimal text.
        HashMap map = new HashMap();
        map.put("stores_id", storesId);
        map.put("status", status+"");
        map.put("page", page+"");
        map.put("page_size", pageSize+"");
        HashMap params = OkGoUtils.getSignMap(VERFY_ACCOUNT, map);
        OkGo.<String>post("http://api.service.example/api/merchants/v1/get_courses_class_list")
                .params(params)
                .headers(getHeaderWithUserToken())
                .execute(stringCallback);
    }


    public void searchClass(String storesId, String courseName,int page,int pageSize,OkGoStringCallback stringCallback){


        // courseName is sent under the key name.
        HashMap map = new HashMap();
        map.put("stores_id", storesId);
        map.put("name", courseName);
        map.put("page", page+"");
        map.put("page_size", pageSize+"");
        HashMap params = OkGoUtils.getSignMap(VERFY_ACCOUNT, map);
        OkGo.<String>post("http://api.service.example/api/merchants/v1/search_courses_class")
                .params(params)
                .headers(getHeaderWithUserToken())
                .execute(stringCallback);
    }



    public void getClassInfo(String id, OkGoStringCallback stringCallback){
        // Sends id only.
        HashMap map = new HashMap();
        map.put("id", id);

        HashMap params = OkGoUtils.getSignMap(VERFY_ACCOUNT, map);
        OkGo.<String>post("http://api.service.example/api/merchants/v1/get_courses_class_info")
                .params(params)
                .headers(getHeaderWithUserToken())
                .execute(stringCallback);
    }




    public void deleteClass(String id,OkGoStringCallback stringCallback){

        // Sends id only.
        HashMap map = new HashMap();
        map.put("id", id);

        HashMap params = OkGoUtils.getSignMap(VERFY_ACCOUNT, map);
        OkGo.<String>post("http://api.service.example/api/merchants/v1/del_courses_class")
                .params(params)
                .headers(getHeaderWithUserToken())
                .execute(stringCallback);
    }



    public void editClass(String stores_id,String id,String name,String teacherId,String classesDate,long startTime,OkGoStringCallback stringCallback){

        // Same fields as createClass except student_ids, plus id to select the class.
        HashMap map = new HashMap();
        map.put("stores_id", stores_id);
        map.put("id", id);
        map.put("name", name);
        map.put("teacher_id", teacherId);
        map.put("classes_date", classesDate);
        map.put("start_time",startTime+"");
        HashMap params = OkGoUtils.getSignMap(VERFY_ACCOUNT, map);
        OkGo.<String>post("http://api.service.example/api/merchants/v1/edit_courses_class")
                .params(params)
                .headers(getHeaderWithUserToken())
                .execute(stringCallback);
    }


    public void getClassStudentList(String coursesClassId, OkGoStringCallback stringCallback){

        // Sends courses_class_id only.
        HashMap map = new HashMap();
        map.put("courses_class_id", coursesClassId);

        HashMap params = OkGoUtils.getSignMap(VERFY_ACCOUNT, map);
        OkGo.<String>post("http://api.service.example/api/merchants/v1/get_courses_class_students_list")
                .params(params)
                .headers(getHeaderWithUserToken())
                .execute(stringCallback);
    }

    public void getClassSignDetail(String coursesClassId, int coursesNum, OkGoStringCallback stringCallback){

        // coursesNum is sent as decimal text under courses_num.
        HashMap map = new HashMap();
        map.put("courses_class_id", coursesClassId);
        map.put("courses_num", coursesNum+"");

        HashMap params = OkGoUtils.getSignMap(VERFY_ACCOUNT, map);
        OkGo.<String>post("http://api.service.example//api/account/v1/get_class_num_sign_info")
                .params(params)
                .headers(getHeaderWithUserToken())
                .execute(stringCallback);
    }

    public void addClassStudent(String coursesClassId, String studentIds, OkGoStringCallback stringCallback){

        // studentIds is sent exactly as passed in.
        HashMap map = new HashMap();
        map.put("courses_class_id", coursesClassId);
        map.put("student_ids", studentIds);

        HashMap params = OkGoUtils.getSignMap(VERFY_ACCOUNT, map);
        OkGo.<String>post("http://api.service.example/api/merchants/v1/add_courses_class_students")
                .params(params)
                .headers(getHeaderWithUserToken())
                .execute(stringCallback);
    }

    public void deleteClassStudent(String coursesClassId, String studentIds, OkGoStringCallback stringCallback){

        // Same two fields as addClassStudent, posted to the delete endpoint.
        HashMap map = new HashMap();
        map.put("courses_class_id", coursesClassId);
        map.put("student_ids", studentIds);

        HashMap params = OkGoUtils.getSignMap(VERFY_ACCOUNT, map);
        OkGo.<String>post("http://api.service.example/api/merchants/v1/del_courses_class_students")
                .params(params)
                .headers(getHeaderWithUserToken())
                .execute(stringCallback);
    }



    public void studentSignDetail(String coursesClassId, String studentId, OkGoStringCallback stringCallback){

        // Sends courses_class_id and student_id.
        HashMap map = new HashMap();
        map.put("courses_class_id", coursesClassId);
        map.put("student_id", studentId);

        HashMap params = OkGoUtils.getSignMap(VERFY_ACCOUNT, map);
        OkGo.<String>post("http://api.service.example/api/account/v1/get_sign_info")
                .params(params)
                .headers(getHeaderWithUserToken())
                .execute(stringCallback);
    }


    public void generateClassQRCode(String course_id,String teacher_id,String stores_id,String name,long class_start_time,String classes_date, OkGoStringCallback stringCallback){

        // course_id is sent under courses_id. The other fields match createClass, without the
        // students.
        HashMap map = new HashMap();
        map.put("courses_id", course_id);
        map.put("teacher_id", teacher_id);
        map.put("stores_id", stores_id);
        map.put("name", name);
        map.put("start_time",class_start_time+"");
        map.put("classes_date", classes_date);
        HashMap params = OkGoUtils.getSignMap(VERFY_ACCOUNT, map);
        OkGo.<String>post("http://api.service.example//api/account/v1/get_class_qrcode")
                .params(params)
                .headers(getHeaderWithUserToken())
                .execute(stringCallback);
    }


    public void getClassQRCode(String coursesClassId,OkGoStringCallback stringCallback){
        // Sends courses_class_id only.
        HashMap map = new HashMap();
        map.put("courses_class_id", coursesClassId);

        HashMap params = OkGoUtils.getSignMap(VERFY_ACCOUNT, map);
        OkGo.<String>post("http://api.service.example//api/account/v1/get_new_class_qrcode")
                .params(params)
                .headers(getHeaderWithUserToken())
                .execute(stringCallback);
    }



    public void joinClassByCode(StudentManageDetailBean bean,OkGoStringCallback stringCallback){
        // Only four fields of the bean are sent: stores_id, name, phone and courses_class_id.
        HashMap map = new HashMap();
        map.put("stores_id", bean.getStores_id());
        map.put("name", bean.getName());
        map.put("phone", bean.getPhone());
        map.put("courses_class_id", bean.getCourses_class_id());

        HashMap params = OkGoUtils.getSignMap(VERFY_ACCOUNT, map);
        OkGo.<String>post("http://api.service.example//api/account/v1/add_student_by_qrcode")
                .params(params)
                .headers(getHeaderWithUserToken())
                .execute(stringCallback);
    }


    public void getCanChangeOffLineStudents(String coursesId,OkGoStringCallback stringCallback){

        // coursesId is sent under courses_class_id.
        HashMap map = new HashMap();
        map.put("courses_class_id", coursesId);
        HashMap params = OkGoUtils.getSignMap(VERFY_ACCOUNT, map);
        OkGo.<String>post("http://api.service.example//api/account/v1/get_qrcode_student_list")
                .params(params)
                .headers(getHeaderWithUserToken())
                .execute(stringCallback);
    }


    public void setOffLineStudentProgress(String progressJson,OkGoStringCallback stringCallback){

        // progressJson is sent unchanged as students, and the whole JSON text is part of the
        // signed string.
        HashMap map = new HashMap();
        map.put("students", progressJson);
        HashMap params = OkGoUtils.getSignMap(VERFY_ACCOUNT, map);
        OkGo.<String>post("http://api.service.example//api/account/v1/set_qrcode_progress")
                .params(params)
                .headers(getHeaderWithUserToken())
                .execute(stringCallback);
    }

    public void getSchoolAlbumTypeList(String schoolId,OkGoStringCallback stringCallback){

        // Sends stores_id only.
        HashMap map = new HashMap();
        map.put("stores_id", schoolId);
        HashMap params = OkGoUtils.getSignMap(VERFY_ACCOUNT, map);
        OkGo.<String>post("http://api.service.example/api/merchants/v1/get_stores_image_type_list")
                .params(params)
                .headers(getHeaderWithUserToken())
                .execute(stringCallback);
    }

    public void getSchoolAlbumPicList(String schoolId,int type,OkGoStringCallback stringCallback){
        // schoolId passes through + "", so null becomes "null".
        HashMap map = new HashMap();
        map.put("type", type+"");
        map.put("stores_id", schoolId+"");
        HashMap params = OkGoUtils.getSignMap(VERFY_ACCOUNT, map);
        OkGo.<String>post("http://api.service.example/api/merchants/v1/get_stores_image_list_by_type")
                .params(params)
                .headers(getHeaderWithUserToken())
                .execute(stringCallback);
    }


    public void addSchoolAlbum(String schoolId,int type,String filePath,OkGoStringCallback stringCallback){
        // filePath is sent under images as a plain string; no file is uploaded by this call.
        HashMap map = new HashMap();
        map.put("stores_id", schoolId);
        map.put("type", type+"");
        map.put("images", filePath);
        HashMap params = OkGoUtils.getSignMap(VERFY_ACCOUNT, map);
        OkGo.<String>post("http://api.service.example/api/merchants/v1/add_stores_image")
                .params(params)
                .headers(getHeaderWithUserToken())
                .execute(stringCallback);
    }

    public void deleteSchoolAlbum(String schoolId,String picId,OkGoStringCallback stringCallback){
        // picId is sent as id next to stores_id.
        HashMap map = new HashMap();
        map.put("stores_id", schoolId);
        map.put("id", picId);
        HashMap params = OkGoUtils.getSignMap(VERFY_ACCOUNT, map);
        OkGo.<String>post("http://api.service.example/api/merchants/v1/del_stores_image")
                .params(params)
                .headers(getHeaderWithUserToken())
                .execute(stringCallback);
    }


    public void changeIdentityList(OkGoStringCallback stringCallback){
        // Carries only the signing fields and the token header.
        HashMap params = OkGoUtils.getSignMap(VERFY_ACCOUNT, new HashMap());
        OkGo.<String>post("http://api.service.example/api/account/v1/get_account_list")
                .params(params)
                .headers(getHeaderWithUserToken())
                .execute(stringCallback);
    }


    public void addAdvice(String desc,int type,String images,String phone,String name,OkGoStringCallback stringCallback){
        // desc is sent under desc_comment. images is sent exactly as passed in.
        HashMap map = new HashMap();
        map.put("desc_comment", desc);
        map.put("images", images);
        map.put("phone", phone);
        map.put("name", name);
        map.put("type", type+"");

        HashMap params = OkGoUtils.getSignMap(VERFY_ACCOUNT, map);
        OkGo.<String>post("http://api.service.example//api/account/v1/add_feedback")
                .params(params)
                .headers(getHeaderWithUserToken())
                .execute(stringCallback);
    }

    public void addDeviceToken(String deviceToken,int status,OkGoStringCallback stringCallback){
        // type is fixed at "2", and status is sent as decimal text.
        HashMap map = new HashMap();
        map.put("device_token", deviceToken);
        map.put("status", status+"");
        map.put("type", "2");

        HashMap params = OkGoUtils.getSignMap(VERFY_ACCOUNT, map);
        OkGo.<String>post("http://api.service.example//api/account/v1/add_device_token")
                .params(params)
                .headers(getHeaderWithUserToken())
                .execute(stringCallback);
    }





    public void upload(File file, int type, OkGoStringCallback stringCallback) {
        // Signed as VERFY_UPLOAD over type and the signing fields only. The file is added as a
        // separate part after signing, so its contents are not covered by the signature.
        HashMap map = new HashMap();
        map.put("type", type + "");

        HashMap params = OkGoUtils.getSignMap(VERFY_UPLOAD, map);
        OkGo.<String>post("http://api.service.example/api/file/v1/upload")
                .params(params)
                .params("file", file)
                .headers(OkGoUtils.getHeaderWithUserToken())
                .execute(stringCallback);
    }

    public void upload(List<File> files, int type, OkGoStringCallback stringCallback) {
        HashMap map = new HashMap();
        map.put("type", type + "");
        // total is the file count in decimal and is signed. An empty list sends "0" with no file
        // parts.
        map.put("total", files.size() + "");

        HashMap params = OkGoUtils.getSignMap(VERFY_UPLOAD, map);
        // Kept as a raw PostRequest so that file parts can be added one at a time in the loop
        // below.
        PostRequest postRequest = OkGo.<String>post("http://api.service.example/api/file/v1/multi_upload")
                .params(params);
        for (int i = 0; i < files.size(); i++) {
            File f = files.get(i);
            LogUtils.eTag("OkGoUtils","上传的图片名字===="+f.getName());
            // Each file is sent under its own numbered key, so three files go out as file0, file1
            // and file2.
            postRequest.params("file" + i, f);
        }
        // Headers are set last, after the file parts, and execute sends the whole request.
        postRequest.headers(OkGoUtils.getHeaderWithUserToken()).execute(stringCallback);
    }

    public void deleteFile(String filePath, int type, OkGoStringCallback strCallback) {
        // filePath is sent under url and signed as VERFY_UPLOAD. No file contents are sent.
        HashMap map = new HashMap();
        map.put("type", type + "");
        map.put("url", filePath);
        HashMap params = OkGoUtils.getSignMap(VERFY_UPLOAD, map);
        OkGo.<String>post("http://api.service.example/api/file/v1/delete_file")
                .params(params)
                .headers(OkGoUtils.getHeaderWithUserToken())
                .execute(strCallback);
    }


    /**
     * 文件下载
     *
     * @param fileUrl  fileUrl
     * @param fileCb fileCb
     */
    public void downloadFile(String fileUrl, FileCallback fileCb) {
        // Plain GET with no signing fields and no token header. The FileCallback decides where the
        // file is written and receives progress and the result.
        OkGo.<File>get(fileUrl).execute(fileCb);
    }

}
