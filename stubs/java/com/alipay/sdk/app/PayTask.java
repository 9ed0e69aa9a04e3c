// Stand-in for the Alipay SDK PayTask: there is no Alipay here, so pay() answers "user cancelled"
// ("resultStatus={6001};memo={用户取消};result={}"). Test-only hook: PayTask.setNextResultPaid(true) makes the
// next pay() call (only that one) answer paid, resultStatus 9000.
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.concurrent.atomic.AtomicBoolean;

public class PayTask {
    private static final AtomicBoolean nextPaid = new AtomicBoolean();

    public PayTask(Activity activity) {
    }

    public static void setNextResultPaid(boolean paid) {
        nextPaid.set(paid);
    }

    /**
     * Answers at once, unlike Alipay's pay(), which blocks until the payment flow ends.
     */
    public String pay(String orderInfo, boolean isShowPayLoading) {
        if (nextPaid.getAndSet(false)) {
            return "resultStatus={9000};memo={处理成功};result={}";
        }
        return "resultStatus={6001};memo={用户取消};result={}";
    }
}
