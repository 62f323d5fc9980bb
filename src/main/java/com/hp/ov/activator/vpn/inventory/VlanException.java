/*
 * Checked exception carrying an optional message; callers must catch or declare it.
 */
package com.hp.ov.activator.vpn.inventory;

public class VlanException extends Exception {

    private static final long serialVersionUID = 42L;

    public VlanException(){
        super();
    }

    public VlanException(String s) {
        super(s);
    }
    
}
