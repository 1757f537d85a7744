/*
 * Holds a title and body text for a dialog.
 */
package com.sec.free.vpn.dialog;

public class DialogText  {
    public String title = "";
    public String content = "";
}
