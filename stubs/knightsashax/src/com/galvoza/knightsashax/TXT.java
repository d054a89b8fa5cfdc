package com.galvoza.knightsashax;

import java.util.HashMap;
import java.util.Map;

import unnamed.TranslationSource;

/**
 * Stand-in for the optional plug-in's translations: a few of the game's English texts in Chinese.
 */
public class TXT implements TranslationSource {
    @Override
    public Map<String, String> getCN() {
        Map<String, String> cn = new HashMap<>();
        cn.put("confirm", "确定");
        cn.put("enter the game, or press X", "开始游戏 ✕");
        return cn;
    }
}
