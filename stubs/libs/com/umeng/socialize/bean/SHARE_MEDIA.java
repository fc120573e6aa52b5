// Stand-in for Umeng share's SHARE_MEDIA (com.umeng.socialize, not served; the share service needs WeChat
// and Umeng's servers): the share targets the app names.
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
    WEIXIN,
    WEIXIN_CIRCLE
}
