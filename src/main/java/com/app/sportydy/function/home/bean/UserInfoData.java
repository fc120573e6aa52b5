/*
 * Profile response checked by MinePresenter, which needs isSuccess true and a non-null result
 * before the fragment shows nickname, mobile and avatar.
 */
package com.app.sportydy.function.home.bean;

public class UserInfoData {
    public boolean success;
    public int code;
    public String message;
    public ResultBean result;

    public boolean isSuccess() {
        return success;
    }

    public static class ResultBean {
        public int userId;
        public String nickname;
        public String avatar;
        public String mobile;
    }
}
