package com.jalvefen.entity;

/** 第三方登录注册时的用户信息 */
public class UserInfo {
}
