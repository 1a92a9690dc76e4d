/*
 * Stores one int per notification source, such as missed calls, short messages, mail and several
 * chat apps, plus a record id. Each accessor reads or writes one field directly with no
 * validation, and unset fields read as 0.
 */
package com.jalvefen.entity;

public class RemindStutasInfo {
    int id;//id
    /**
     * These fields have package access, so code in the same package may bypass the accessors; no
     * value range is enforced on any of them.
     */
    int misscall;
    int shortmsg;
    int mail;
    int qq;
    int wechat;
    int whatapps;
    int facebook;
    int skype;
    int other;

    public int getMisscall() {
        return misscall;
    }

    public void setMisscall(int misscall) {
        this.misscall = misscall;
    }

    public int getShortmsg() {
        return shortmsg;
    }

    public void setShortmsg(int shortmsg) {
        this.shortmsg = shortmsg;
    }

    public int getMail() {
        return mail;
    }

    public void setMail(int mail) {
        this.mail = mail;
    }

    public int getQq() {
        return qq;
    }

    public void setQq(int qq) {
        this.qq = qq;
    }

    public int getWechat() {
        return wechat;
    }

    public void setWechat(int wechat) {
        this.wechat = wechat;
    }

    public int getWhatapps() {
        return whatapps;
    }

    public void setWhatapps(int whatapps) {
        this.whatapps = whatapps;
    }

    public int getFacebook() {
        return facebook;
    }

    public void setFacebook(int facebook) {
        this.facebook = facebook;
    }

    public int getSkype() {
        return skype;
    }

    public void setSkype(int skype) {
        this.skype = skype;
    }

    public int getOther() {
        return other;
    }

    public void setOther(int other) {
        this.other = other;
    }

    /**
     * id is separate from the per-source values, so changing it leaves every source field
     * untouched.
     */
    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }
}
