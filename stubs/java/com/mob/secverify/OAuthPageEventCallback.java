// Stand-in for Mob SecVerify: the app registers login-page event handlers; SecVerify fires page opened,
// login clicked and page closed (there is no agreement page or checkbox here).
package com.mob.secverify;

public abstract class OAuthPageEventCallback {

    public abstract void initCallback(OAuthPageEventResultCallback cb);

    public interface PageOpenedCallback {
        void handle();
    }

    public interface LoginBtnClickedCallback {
        void handle();
    }

    public interface AgreementPageClosedCallback {
        void handle();
    }

    public interface AgreementClickedCallback {
        void handle();
    }

    public interface CusAgreement1ClickedCallback {
        void handle();
    }

    public interface CusAgreement2ClickedCallback {
        void handle();
    }

    public interface CheckboxStatusChangedCallback {
        void handle(boolean isChecked);
    }

    public interface PageClosedCallback {
        void handle();
    }

    public static class OAuthPageEventResultCallback {
        private PageOpenedCallback pageOpened;
        private LoginBtnClickedCallback loginBtnClicked;
        private PageClosedCallback pageClosed;

        public void pageOpenCallback(PageOpenedCallback cb) {
            pageOpened = cb;
        }

        public void loginBtnClickedCallback(LoginBtnClickedCallback cb) {
            loginBtnClicked = cb;
        }

        /**
         * The agreement and checkbox handlers are dropped here, so they never run, while SecVerify
         * fires them from its login page.
         */
        public void agreementPageClosedCallback(AgreementPageClosedCallback cb) {
        }

        public void agreementPageOpenedCallback(AgreementClickedCallback cb) {
        }

        public void cusAgreement1ClickedCallback(CusAgreement1ClickedCallback cb) {
        }

        public void cusAgreement2ClickedCallback(CusAgreement2ClickedCallback cb) {
        }

        public void checkboxStatusChangedCallback(CheckboxStatusChangedCallback cb) {
        }

        public void pageCloseCallback(PageClosedCallback cb) {
            pageClosed = cb;
        }

        void firePageOpened() {
            if (pageOpened != null) {
                pageOpened.handle();
            }
        }

        void fireLoginBtnClicked() {
            if (loginBtnClicked != null) {
                loginBtnClicked.handle();
            }
        }

        void firePageClosed() {
            if (pageClosed != null) {
                pageClosed.handle();
            }
        }
    }
}
