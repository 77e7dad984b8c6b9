package com.alipay.sdk.app;

/** Test code only: makes the PayTask stand-in answer paid ("9000") or, again, unpaid. */
public final class AlipayForTests {
    private AlipayForTests() {
    }

    public static void answerPaid(boolean paid) {
        PayTask.resultStatusForTests = paid ? "9000" : null;
    }
}
