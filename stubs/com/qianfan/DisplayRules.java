// The app maker's own emoji table (com.qianfan, not published anywhere): written from its callers
// (EmojiUtils, RichTextUtils, the emoji pickers). Each emoji is written in text as a code "[s:N]"
// and drawn from the mipmap emoji_s_N (placeholder art: small solid circles). There is one type, 0,
// the pickers' page of emoji, in code order.
package com.qianfan;

import com.melveto.forum.R;
import com.melveto.forum.emoji.model.EmojiItem;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class DisplayRules {

    private static final int[] TYPE_0 = {
            R.mipmap.emoji_s_1,
            R.mipmap.emoji_s_2,
            R.mipmap.emoji_s_3,
            R.mipmap.emoji_s_4,
            R.mipmap.emoji_s_5,
            R.mipmap.emoji_s_6,
            R.mipmap.emoji_s_7,
            R.mipmap.emoji_s_8,
            R.mipmap.emoji_s_9,
            R.mipmap.emoji_s_10,
            R.mipmap.emoji_s_11,
            R.mipmap.emoji_s_12,
            R.mipmap.emoji_s_13,
            R.mipmap.emoji_s_14,
            R.mipmap.emoji_s_15,
            R.mipmap.emoji_s_16,
            R.mipmap.emoji_s_17,
            R.mipmap.emoji_s_18,
            R.mipmap.emoji_s_19,
            R.mipmap.emoji_s_20,
            R.mipmap.emoji_s_21,
            R.mipmap.emoji_s_22,
            R.mipmap.emoji_s_23,
            R.mipmap.emoji_s_24,
            R.mipmap.emoji_s_25,
            R.mipmap.emoji_s_26,
            R.mipmap.emoji_s_27,
            R.mipmap.emoji_s_28,
            R.mipmap.emoji_s_29,
            R.mipmap.emoji_s_30,
            R.mipmap.emoji_s_31,
            R.mipmap.emoji_s_32,
            R.mipmap.emoji_s_33,
            R.mipmap.emoji_s_34,
            R.mipmap.emoji_s_35,
            R.mipmap.emoji_s_36,
            R.mipmap.emoji_s_37,
            R.mipmap.emoji_s_38,
            R.mipmap.emoji_s_39,
            R.mipmap.emoji_s_40,
    };

    private static Map<String, Integer> mapAll;

    /** Every emoji code ("[s:N]") and the resource id it is drawn from. */
    public static synchronized Map<String, Integer> getMapAll() {
        if (mapAll == null) {
            Map<String, Integer> map = new LinkedHashMap<>();
            for (int i = 0; i < TYPE_0.length; i++) {
                map.put(code(i + 1), TYPE_0[i]);
            }
            mapAll = Collections.unmodifiableMap(map);
        }
        return mapAll;
    }

    /** The emoji of a code such as "[s:12]", or null when there is no such emoji. */
    public static EmojiItem getEmojiFromName(String name) {
        Integer resId = getMapAll().get(name);
        return resId == null ? null : new EmojiItem(resId, 0, name);
    }

    /** The emoji of a type, in code order (a new list each time); empty for an unknown type. */
    public static List<EmojiItem> getAllByType(int type) {
        List<EmojiItem> items = new ArrayList<>();
        if (type == 0) {
            for (int i = 0; i < TYPE_0.length; i++) {
                items.add(new EmojiItem(TYPE_0[i], 0, code(i + 1)));
            }
        }
        return items;
    }

    private static String code(int n) {
        return "[s:" + n + "]";
    }
}
