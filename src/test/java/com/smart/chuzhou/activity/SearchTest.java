/*
 * Tests the search panel of MainActivity, opened through MainActivityTest.open(). Focusing
 * top_search shows the panel, and search() types a word and presses the search button. Results
 * appear in main_fl, and the word is put at the front of the history list in PreferencesHelper.
 * The tests cover a repeated word, deleting history that stays deleted after a restart, and an
 * empty search that falls back on the backend's hot keywords.
 */
package com.smart.chuzhou.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.smart.chuzhou.Host;
import com.smart.chuzhou.R;
import com.smart.core.tools.PreferencesHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/** The search panel of the main screen. */
@RunWith(RobolectricTestRunner.class)
public class SearchTest {

    private static void search(MainActivity main, String word) {
        ((EditText) main.findViewById(R.id.top_search)).setText(word);
        // The button id is "mian_search", as it is written in the layout's R class.
        main.findViewById(R.id.mian_search).performClick();
        // The settle lets the search and its UI updates finish before the caller asserts.
        Host.settle();
    }

    @Test
    public void searchShowsMatchingNewsAndKeepsTheWordFirstInHistory() {
        MainActivity main = MainActivityTest.open();
        // Focusing the field is what brings up the panel; the tests below do this before every
        // search.
        main.findViewById(R.id.top_search).requestFocus();
        Host.settle();
        assertEquals(View.VISIBLE, main.findViewById(R.id.search_scrollview).getVisibility());
        assertTrue(Host.screen(main).contains("天气"));
        search(main, "市民");
        assertTrue(Host.texts(main.findViewById(R.id.main_fl)).contains("市民广场改造完成"));
        assertEquals("市民", PreferencesHelper.getInstance().getSearch().get(0));
    }

    @Test
    public void aSavedWordSearchedAgainMovesToTheFrontOnce() {
        Host.begin();
        // The seeded history holds empty entries; the assertions only require "市民" once at the
        // front and "广场" kept, not where the blanks go.
        PreferencesHelper.getInstance().saveSearch(Arrays.asList("广场", "", "市民", ""));
        MainActivity main = MainActivityTest.open();
        main.findViewById(R.id.top_search).requestFocus();
        search(main, "市民");
        List<String> saved = PreferencesHelper.getInstance().getSearch();
        assertEquals("市民", saved.get(0));
        assertEquals(1, Collections.frequency(saved, "市民"));
        assertTrue(saved.contains("广场"));
    }

    @Test
    public void deletedHistoryEntriesLeaveThePanel() {
        MainActivity main = MainActivityTest.open();
        main.findViewById(R.id.top_search).requestFocus();
        search(main, "广场");
        search(main, "市民");
        // iv_delete is clicked before the per-word delete buttons are used. Position 0 then holds
        // the newest word, "市民", so deleting it leaves only "广场".
        main.findViewById(R.id.iv_delete).performClick();
        Host.settle();
        View history = main.findViewById(R.id.rv_recommend_bar_history);
        ((android.support.v7.widget.RecyclerView) history).getLayoutManager().findViewByPosition(0)
                .findViewById(R.id.search_word_delete).performClick();
        Host.settle();
        assertEquals(Collections.singletonList("广场"), Host.texts(history));

        // and stay gone at the next start
        MainActivity again = MainActivityTest.open();
        again.findViewById(R.id.top_search).requestFocus();
        Host.settle();
        assertEquals(Collections.singletonList("广场"), Host.texts(again.findViewById(R.id.rv_recommend_bar_history)));
    }

    @Test
    public void anEmptySearchUsesTheHintOrAsksForAWord() {
        // This is the backend's live config array, so changing it changes what the app receives.
        JsonArray words = Host.begin().store.config("hotkeywords").getAsJsonArray();
        MainActivity main = MainActivityTest.open();
        main.findViewById(R.id.top_search).requestFocus();
        search(main, "");
        // An empty search with hot keywords present takes one of them and saves it as the newest
        // history entry.
        assertTrue(words.contains(new com.google.gson.JsonPrimitive(PreferencesHelper.getInstance().getSearch().get(0))));

        JsonArray saved = words.deepCopy();
        // The array is emptied in place rather than replaced, because the backend holds this same
        // object.
        while (words.size() > 0) {
            words.remove(0);
        }
        try {
            MainActivity second = MainActivityTest.open();
            second.findViewById(R.id.top_search).requestFocus();
            search(second, "");
            assertEquals("请输入搜索内容", ShadowToast.getTextOfLatestToast());
        } finally {
            // The words are put back in finally, so a failed assertion still leaves the config
            // whole for other tests.
            for (JsonElement word : saved) {
                words.add(word);
            }
        }
    }
}
