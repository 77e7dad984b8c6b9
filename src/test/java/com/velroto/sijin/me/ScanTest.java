package com.velroto.sijin.me;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.alibaba.fastjson.JSONObject;
import com.velroto.sijin.AppRunner;
import com.velroto.sijin.R;
import com.velroto.sijin.guide.Person;
import com.velroto.sijin.me.student.ScanJoinClassActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * Scanning: the camera is a device stand-in, so the person picks a photo of the code (made here with zxing), which
 * the scan view decodes for real. Type 1 (a student's sign-in code) is for teachers, type 3 (a class) for students.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ScanTest {

    /** Me's scan button: the scan screen. */
    static Activity scanScreen(Activity main) throws Exception {
        main.findViewById(R.id.ll_main_tab3).performClick();
        // a teacher's Me refuses every tap until it shows the teacher's school
        Person.await(() -> main.findViewById(R.id.btn_scan) != null && (main.findViewById(R.id.tv_school_name) == null
                || ((android.widget.TextView) main.findViewById(R.id.tv_school_name)).length() > 0), 10000);
        main.findViewById(R.id.btn_scan).performClick();
        Activity scan = AppRunner.next(1000);
        assertTrue(String.valueOf(scan), scan instanceof ScanActivity);
        return scan;
    }

    /** Picks a photo of the QR code of that text on the scan screen ("album" in the title bar). */
    static void scanPhotoOf(Activity scan, String text) throws Exception {
        Person.titleRight(scan, R.id.title_scan);
        Person.pick(Person.picture(0, text));
    }

    static String code(int type, long age, Object... fields) {
        JSONObject code = new JSONObject().fluentPut("source_type", "velroto.com").fluentPut("qrcode_type", type)
                .fluentPut("timestamp", System.currentTimeMillis() / 1000 - age);
        for (int i = 0; i < fields.length; i += 2) {
            code.put((String) fields[i], fields[i + 1]);
        }
        return code.toJSONString();
    }

    static boolean shows(Activity a, String text) throws Exception {
        return Person.await(() -> AppRunner.texts(a).contains(text), 10000);
    }

    @Test
    public void aTeacherSignsAStudentIn() throws Exception {
        Person.start();
        Activity scan = scanScreen(AppRunner.loginAs(AppRunner.TEACHER, 2));
        scanPhotoOf(scan, code(1, 60, "courses_class_id", "51", "student_id", "43", "nums", 8));
        assertTrue(AppRunner.texts(scan), shows(scan, "签课成功"));
        AppRunner.shot(scan, "scan-signed");

        scanPhotoOf(scan, code(1, 60, "courses_class_id", "51", "student_id", "44", "nums", 8));
        assertTrue("the server's answer", shows(scan, "张小明不在该班级"));
        scanPhotoOf(scan, code(1, 30 * 24 * 3600, "courses_class_id", "51", "student_id", "43", "nums", 8));
        Person.toastIs("此二维码已过期");
        scanPhotoOf(scan, code(3, 60, "courses_class_id", "53"));
        assertTrue(shows(scan, "请使用学员端扫描此二维码"));
        scanPhotoOf(scan, "https://www.example.com/not-ours");
        assertTrue(shows(scan, "无法识别该二维码"));
    }

    @Test
    public void aStudentOpensJoiningTheClass() throws Exception {
        Person.start();
        Activity scan = scanScreen(AppRunner.loginAs(AppRunner.STUDENT, 1));
        scanPhotoOf(scan, code(1, 60, "courses_class_id", "51", "student_id", "41", "nums", 8));
        assertTrue(shows(scan, "请使用教师端扫描此二维码"));

        String joinCode = code(3, 3600, "courses_class_id", "53", "stores_id", "12", "course_name", "硬笔书法");
        scanPhotoOf(scan, joinCode);
        Activity join = AppRunner.next(10000);
        assertTrue(join instanceof ScanJoinClassActivity);
        assertEquals(JSONObject.parseObject(joinCode), JSONObject.parseObject(join.getIntent().getStringExtra("json")));
        assertTrue(scan.isFinishing());
    }
}
