/*
 * Declares the contract that UploadPresenterImpl implements: init prepares the token and user
 * state, and the view shows or hides uploading and reports upload success or failure.
 */
package app.contract;

public class UploadContract {

    public interface UploadPresenter {


        /**
         * 这个方法只是用来获取token等
         */
        public void init();
    }

    public interface UploadView {

        void showUploading();

        void hideUploading();

        void showUploadSuccess();

        void showUploadFailed();

    }

}
