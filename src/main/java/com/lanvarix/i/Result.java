/*
 * Holds one set of app settings: banner and splash options, update dialog text, click limits and
 * an owned Adinfo with the ad unit setup.
 */
package com.lanvarix.i;

public class Result {

    public boolean homeBannerShow = false;
    public long noAdTime = 0;

    public int splashWaitCount = 20;
    public boolean splashAdBack = true;

    public boolean splash_native = false;

    public boolean disallow_bt = false;

    public String updateUrl = "";
    public String updateContent = "";
    public String updateTitle = "";
    public Boolean updateDialogCancelable = true;

    public boolean loadAdmob = true;

    /**
     * Each Result creates its own Adinfo.
     */
    public Adinfo adinfo = new Adinfo();

    public boolean alreadClickNoShow = true;
    /**
     * The product is 1000 × 60 × 60 × 3 = 10,800,000 milliseconds.
     */
    public long alreadyClickNoShowTime = 1000 * 60 * 60 * 3 ; // 3 hours

    public boolean bSkipViewShow = true;

    public boolean autoLoadNext = true;

}
