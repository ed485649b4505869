/*
 * Builds dimension key strings by concatenation from one shared prefix, grouped into two nested
 * holders whose keys all start with "dim-2-". Each nested class reads the outer prefix only when
 * it is first initialized.
 */
package com.igexin.push.dimension;

public final class DimensionKeys {
    /**
     * Not final, so it can be reassigned; a nested class picks up whatever value it holds at that
     * nested class's first use, and every key derived from it follows.
     */
    public static String prefix = "dim-2-";

    public static final class DimensionCodes {
        /**
         * Shadows the outer prefix inside this class, giving "dim-2-1-"; each key below appends
         * its suffix to it, e.g. key10_1 becomes "dim-2-1-10-1".
         */
        public static String prefix = DimensionKeys.prefix + "1-";
        public static String key10_1 = prefix + "10-1";
        public static String key11_1 = prefix + "11-1";
        public static String key12_1 = prefix + "12-1";
        public static String key13_1 = prefix + "13-1";
        public static String key14_1 = prefix + "14-1";
        public static String key15_1 = prefix + "15-1";
        public static String key16_1 = prefix + "16-1";
        public static String key16_2 = prefix + "16-2";
        public static String key17_1 = prefix + "17-1";
        public static String key17_2 = prefix + "17-2";
        public static String key18_1 = prefix + "18-1";
        public static String key18_2 = prefix + "18-2";
        public static String key19_1 = prefix + "19-1";
        public static String key1_1 = prefix + "1-1";
        public static String key1_2 = prefix + "1-2";
        public static String key1_3 = prefix + "1-3";
        public static String key1_4 = prefix + "1-4";
        public static String key20_1 = prefix + "20-1";
        public static String key21_1 = prefix + "21-1";
        public static String key21_2 = prefix + "21-2";
        public static String key21_3 = prefix + "21-3";
        public static String key22_1 = prefix + "22-1";
        public static String key2_1 = prefix + "2-1";
        public static String key2_2 = prefix + "2-2";
        public static String key2_3 = prefix + "2-3";
        public static String key2_4 = prefix + "2-4";
        public static String key3_1 = prefix + "3-1";
        public static String key4_1 = prefix + "4-1";
        public static String key5_1 = prefix + "5-1";
        public static String key6_1 = prefix + "6-1";
        public static String key6_2 = prefix + "6-2";
        public static String key6_3 = prefix + "6-3";
        public static String key6_4 = prefix + "6-4";
        public static String key7_1 = prefix + "7-1";
        public static String key8_1 = prefix + "8-1";
        public static String key9_1 = prefix + "9-1";
    }

    public static final class DimensionSet {
        /**
         * This class declares no prefix of its own, so the name resolves to DimensionKeys.prefix
         * and set2Key becomes "dim-2-2-".
         */
        public static String set2Key = prefix + "2-";
        /**
         * Static initializers run in textual order, so set2Key must stay above these lines;
         * set1Key1 then becomes "dim-2-2-1-1".
         */
        public static String set1Key1 = set2Key + "1-1";
        public static String set2Key1 = set2Key + "2-1";
        public static String set3Key1 = set2Key + "3-1";
    }
}
