package com.dortefen.walle.ext.login;

/**
 * Stand-in for the sign-in service, which is not rebuilt here. It starts signed out; only a
 * test's own call to signIn or signOut changes that.
 */
public class LoginClient {

    private static String userId;
    private static String userTicket;
    private static String nickName;

    public static void signIn(String id, String ticket, String name) {
        userId = id;
        userTicket = ticket;
        nickName = name;
    }

    public static void signOut() {
        signIn(null, null, null);
    }

    public static boolean isLogin() {
        return userId != null;
    }

    public static String getUserId() {
        return userId;
    }

    public static String getUserTicket() {
        return userTicket;
    }

    public static String getNickName() {
        return nickName;
    }
}
