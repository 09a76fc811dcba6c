// Stand-in for the command library's Suggestions: a small working replacement, not the real library.
package com.mojang.brigadier.suggestion;

import java.util.List;

/**
 * The suggested texts for one partly typed token.
 */
public class Suggestions {

    private final List<String> list;

    /**
     * @param list the suggested texts
     */
    public Suggestions(List<String> list) {
        this.list = List.copyOf(list);
    }

    /**
     * @return the suggested texts
     */
    public List<String> getList() {
        return list;
    }
}
