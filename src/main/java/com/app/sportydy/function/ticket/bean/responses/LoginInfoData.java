/*
 * Holds a login response whose result carries the session token, user id, mobile number, nickname,
 * avatar and member flag.
 */
package com.app.sportydy.function.ticket.bean.responses;

public class LoginInfoData {
    public boolean success;
    public int code;
    public String message;
    public ResultBean result;

    public boolean isSuccess() {
        return success;
    }

    public static class ResultBean {
        public String token;
        public int userId;
        public String mobile;
        public String nickname;
        public String avatar;
        public boolean isMember;
    }
}
