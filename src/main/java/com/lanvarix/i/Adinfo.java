/*
 * Holds the ad settings: an app id, a home banner id, style numbers, on/off flags and five ad
 * units. Three native units cover splash, result and result card, and two interstitial units cover
 * splash and result. Each unit is built from one of five static id lists, which the static block
 * fills when the class is first loaded, before any instance exists. Every Adinfo instance is
 * therefore built from the same shared lists.
 */
package com.lanvarix.i;

import java.util.ArrayList;
import java.util.List;

public class Adinfo {

    public String appId = "";
    public String homeBannerId = "";

    public int splashNativeStyle = 1;
    public int resultNativeStyle = 1;

    /**
     * Each new instance passes the shared static list to AdUnit, so every instance starts from the
     * same entries.
     */
    public AdUnit splashNativeUnit = new AdUnit(splashNativeIds);
    public AdUnit resultNativeUnit = new AdUnit(resultNativeIds);
    public AdUnit resultCardNativeUnit = new AdUnit(resultCardNativeIds);
    public AdUnit splashInUnit = new AdUnit(splashInIds);
    public AdUnit resultInUnit = new AdUnit(resultInIds);

    /**
     * Static field initializers run before any constructor, so these lists are already filled when
     * the instance fields above use them.
     */
    private static List<AdId> splashNativeIds = new ArrayList<>();
    private static List<AdId> resultNativeIds = new ArrayList<>();
    private static List<AdId> resultCardNativeIds = new ArrayList<>();
    private static List<AdId> splashInIds = new ArrayList<>();
    private static List<AdId> resultInIds = new ArrayList<>();


    public boolean splashNativeBack = true;
    public boolean resultNativeBack = true;
    public boolean inLoadingback = false;
    public boolean splash_in = false;
    public boolean result_in = false;

    static {
        // Each list gets three AdId entries, with the numbers 1 to 3 given in insertion order.
        splashNativeIds.add(new AdId("YOUR_SPLASH_NATIVE_AD_UNIT_ID_1", 1));
        splashNativeIds.add(new AdId("YOUR_SPLASH_NATIVE_AD_UNIT_ID_2", 2));
        splashNativeIds.add(new AdId("YOUR_SPLASH_NATIVE_AD_UNIT_ID_3", 3));
        resultNativeIds.add(new AdId("YOUR_RESULT_NATIVE_AD_UNIT_ID_1", 1));
        resultNativeIds.add(new AdId("YOUR_RESULT_NATIVE_AD_UNIT_ID_2", 2));
        resultNativeIds.add(new AdId("YOUR_RESULT_NATIVE_AD_UNIT_ID_3", 3));
        resultCardNativeIds.add(new AdId("YOUR_RESULT_CARD_NATIVE_AD_UNIT_ID_1", 1));
        resultCardNativeIds.add(new AdId("YOUR_RESULT_CARD_NATIVE_AD_UNIT_ID_2", 2));
        resultCardNativeIds.add(new AdId("YOUR_RESULT_CARD_NATIVE_AD_UNIT_ID_3", 3));
        splashInIds.add(new AdId("YOUR_SPLASH_INTERSTITIAL_AD_UNIT_ID_1", 1));
        splashInIds.add(new AdId("YOUR_SPLASH_INTERSTITIAL_AD_UNIT_ID_2", 2));
        splashInIds.add(new AdId("YOUR_SPLASH_INTERSTITIAL_AD_UNIT_ID_3", 3));
        resultInIds.add(new AdId("YOUR_RESULT_INTERSTITIAL_AD_UNIT_ID_1", 1));
        resultInIds.add(new AdId("YOUR_RESULT_INTERSTITIAL_AD_UNIT_ID_2", 2));
        resultInIds.add(new AdId("YOUR_RESULT_INTERSTITIAL_AD_UNIT_ID_3", 3));
    }
}
