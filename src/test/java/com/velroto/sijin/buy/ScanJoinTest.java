/*
 * Covers two ways a student joins: decoding a generated class QR code through the scan screen, and
 * opening the school add-student screen with a JSON payload. classCode builds the code's JSON
 * content, renders it with ZXing into a black-and-white PNG in a temporary file and returns the
 * file's path. The scan view then decodes that path as it would a picture the person picks. Before
 * each test the server is started, permissions are granted and the student is signed in, and both
 * tests then check the result on that student's Me tab.
 */
package com.velroto.sijin.buy;

import static com.velroto.sijin.AppRunner.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.velroto.sijin.R;
import com.velroto.sijin.me.ScanActivity;
import com.velroto.sijin.me.student.ScanCodeJoinSchoolActivity;
import com.velroto.sijin.me.student.ScanJoinClassActivity;
import com.velroto.sijin.me.student.javabean.MyClassBean;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

import cn.bingoogolapple.qrcode.zxing.ZXingView;

/** Job 10: joining a class from its QR code, and a school through its add-student screen. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ScanJoinTest {
    /**
     * The student's main screen, set before each test, to which both tests return to see what the
     * join produced.
     */
    private Activity main;

    @Before
    public void signIn() throws Exception {
        startServer();
        grantPermissions();
        main = Ui.login(STUDENT, 1);
    }

    /** A picture of the QR code a school shows for one of its classes (QRCodeUtils reads it), made that many hours ago. */
    static String classCode(String classId, long hoursAgo) throws Exception {
        JSONObject content = new JSONObject();
        content.put("source_type", "velroto.com");
        content.put("qrcode_type", 3);
        content.put("courses_class_id", classId);
        content.put("stores_id", "11");
        // The timestamp is in seconds, moved back by hoursAgo hours; 720 hours makes a code about
        // 30 days old, which the app refuses as expired, while a code from 1 hour ago is accepted.
        content.put("timestamp", System.currentTimeMillis() / 1000 - hoursAgo * 3600);
        // Encoded at 300 by 300; the loops below then paint the matrix one pixel per cell.
        BitMatrix m = new QRCodeWriter().encode(content.toJSONString(), BarcodeFormat.QR_CODE, 300, 300);
        BufferedImage img = new BufferedImage(m.getWidth(), m.getHeight(), BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < m.getWidth(); x++) {
            for (int y = 0; y < m.getHeight(); y++) {
                // Set cells become black and unset cells white, in RGB without alpha, so the image
                // reads like a printed code.
                img.setRGB(x, y, m.get(x, y) ? 0 : 0xFFFFFF);
            }
        }
        File file = File.createTempFile("class-qr", ".png");
        // The file is deleted when the JVM exits, so repeated runs leave no images behind.
        file.deleteOnExit();
        ImageIO.write(img, "png", file);
        return file.getPath();
    }

    @Test
    public void joinAClassFromItsQrCode() throws Exception {
        Ui.meTab(main);
        main.findViewById(R.id.btn_scan).performClick();
        Activity scan = Ui.next(3000);
        assertTrue(scan instanceof ScanActivity);
        ZXingView scanner = scan.findViewById(R.id.scan_view);
        // the picture the person picks is decoded as the camera's would be
        scanner.decodeQRCode(classCode("52", 30 * 24));
        // The old code is refused with the expired toast, and the scan screen stays open for a
        // second attempt.
        assertTrue(Ui.until(5000, () -> Ui.toast().equals("此二维码已过期")));
        scanner.decodeQRCode(classCode("52", 1));
        Activity join = Ui.next(5000);
        assertTrue(join instanceof ScanJoinClassActivity);
        // A valid code replaces the scan screen with the join screen instead of stacking on top of
        // it.
        assertTrue(scan.isFinishing());
        // The class name arrives from the server for class 52, so the check waits for it.
        assertTrue(Ui.until(5000, () -> Ui.text(join, R.id.tv_class_name).equals("街舞A班")));
        assertEquals("思进艺术中心(万达校区)", Ui.text(join, R.id.tv_school_name));
        join.findViewById(R.id.btn_confirm).performClick();
        // Name and phone are required, and confirming without them is refused.
        assertEquals("请填写必填项", Ui.toast());
        ((TextView) join.findViewById(R.id.et_name)).setText("张小明");
        ((TextView) join.findViewById(R.id.et_phone)).setText(STUDENT);
        shot(join, "scan-join-class");
        join.findViewById(R.id.btn_confirm).performClick();
        assertTrue(Ui.toasted("加入班级成功"));
        // A successful join closes the join screen and hands control back to the main screen.
        assertTrue(join.isFinishing());
        // the Me tab reloads: the class is among mine
        RecyclerView progress = main.findViewById(R.id.rv_course_progress);
        // The Me tab's course progress list then includes class 52; the check polls because that
        // list reloads asynchronously.
        assertTrue(Ui.until(5000, () -> Ui.row(progress, MyClassBean.class, c -> "52".equals(c.getCourses_class_id())) >= 0));
    }

    @Test
    public void joinASchoolWithItsAddStudentCode() throws Exception {
        JSONObject code = new JSONObject();
        code.put("stores_id", "12");
        code.put("stores_name", "思进书法学堂");
        code.put("course_id", "24");
        code.put("course_name", "硬笔书法");
        code.put("course_number", "16");
        code.put("teacher_id", "33");
        code.put("teacher_name", "孙老师");
        // The payload is passed as a JSON string; its course_number of 16 becomes the hint of the
        // progress field checked below.
        ScanCodeJoinSchoolActivity.start(main, code.toJSONString());
        Activity join = Ui.next(3000);
        assertEquals("思进书法学堂", Ui.text(join, R.id.tv_school_name));
        assertEquals("课程最大节数:16", ((TextView) join.findViewById(R.id.et_course_progress)).getHint().toString());
        ((TextView) join.findViewById(R.id.et_name)).setText("张小明");
        ((TextView) join.findViewById(R.id.et_phone)).setText(STUDENT);
        join.findViewById(R.id.btn_confirm).performClick();
        // Name and phone alone are not enough here, because the current progress is required as
        // well.
        assertEquals("请填写必填项", Ui.toast());
        ((TextView) join.findViewById(R.id.et_course_progress)).setText("3");
        join.findViewById(R.id.btn_confirm).performClick();
        assertTrue(Ui.toasted("学员已添加"));
        // Adding the student closes this screen.
        assertTrue(join.isFinishing());
        // the school's new student is this account, three lessons in
        Ui.meTab(main);
        main.findViewById(R.id.ll_view_class).performClick();
        RecyclerView classes = Ui.loaded(Ui.next(3000).findViewById(R.id.rv_class));
        // The new class is found by its course name together with now_progress 3, the number typed
        // in above.
        assertTrue(Ui.row(classes, MyClassBean.class, c -> c.getStores_courses_name().equals("硬笔书法") && c.getNow_progress() == 3) >= 0);
    }
}
