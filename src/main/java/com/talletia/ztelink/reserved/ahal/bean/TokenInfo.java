package com.talletia.ztelink.reserved.ahal.bean;

/**
 * Queried before every set command; AD = MD5(token + RD) goes with the command when RD is set.
 */
public class TokenInfo {
    private String token = "";
    private String RD = "";

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getRD() {
        return RD;
    }

    public void setRD(String RD) {
        this.RD = RD;
    }
}
