/*
 * Holds one question with a key, its answer choices, a selection type number and a day count.
 */
package com.sec.free.vpn.dialog;

import java.util.ArrayList;
import java.util.List;

public class QuestionInfo {
    public String question = "";
    public String questionKey = "";
    public List<String> items = new ArrayList<>();

    public int selection_type = 0;
    public int dely_day = 0;
}
