/*
 * Holds the PIN and PUK counters, a PIN status code and the modem main state text. The int setters
 * take an Integer, so null throws a NullPointerException when it is unboxed.
 */
package com.talletia.ztelink.reserved.ahal.bean;

public class PinPukStatus {
    /**
     * The three ints read 0 if they are never set, and modem_main_state reads null.
     */
    private int pinnumber;
    private int puknumber;
    private int pin_status;
    private String modem_main_state;

    public int getPinnumber() {
        return pinnumber;
    }

    public void setPinnumber(Integer pinnumber) {
        this.pinnumber = pinnumber;
    }

    public int getPuknumber() {
        return puknumber;
    }

    public void setPuknumber(Integer puknumber) {
        this.puknumber = puknumber;
    }

    public int getPin_status() {
        return pin_status;
    }

    public void setPin_status(Integer pin_status) {
        this.pin_status = pin_status;
    }

    public String getModem_main_state() {
        return modem_main_state;
    }

    public void setModem_main_state(String modem_main_state) {
        this.modem_main_state = modem_main_state;
    }
}
