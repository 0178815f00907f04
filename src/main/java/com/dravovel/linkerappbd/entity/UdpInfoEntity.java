/*
 * Plain code and description pair with getters, setters and a toString that gives "UdpInfoEntity
 * [code=0, desc=null]" for a fresh instance.
 */
package com.dravovel.linkerappbd.entity;

public class UdpInfoEntity {

    private int code;
    
    private String desc;

    public int getCode() {
        return code;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getDesc() {
        return desc;
    }

    @Override
    public String toString() {
        return "UdpInfoEntity [code=" + code + ", desc=" + desc + "]";
    }
    
    
}
